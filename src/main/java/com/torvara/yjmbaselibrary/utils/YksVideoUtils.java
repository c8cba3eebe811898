/*
 * Reads a local video's duration in milliseconds from its metadata and returns 0 when the source
 * cannot be opened or the duration is missing or not an int. The retriever is released in every
 * case once it has been created.
 */
package com.torvara.yjmbaselibrary.utils;

import android.media.MediaMetadataRetriever;

public class YksVideoUtils {

    public static int getLocalVideoDuration(String path) {
        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            return Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mmr != null) {
                try {
                    mmr.release();
                } catch (Exception ignored) {
                }
            }
        }
        return 0;
    }
}
