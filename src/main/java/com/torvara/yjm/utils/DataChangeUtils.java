/*
 * Wraps lists of image URLs into PictureScanInfo objects.
 */
package com.torvara.yjm.utils;

import com.torvara.yjm.model.PictureScanInfo;

import java.util.ArrayList;
import java.util.List;

public class DataChangeUtils {
    /**
     * Null or empty input returns null rather than an empty list; otherwise each URL, nulls
     * included, is wrapped in its own PictureScanInfo in the same order.
     */
    public static List<PictureScanInfo> listString2ListPictureScan(List<String> pictureShowUrls) {
        if (pictureShowUrls == null || pictureShowUrls.size() == 0) {
            return null;
        }

        List<PictureScanInfo> pictureScanInfos = new ArrayList<>();
        for (int i = 0; i < pictureShowUrls.size(); i++) {
            PictureScanInfo videoScanInfo = new PictureScanInfo();
            videoScanInfo.setUrl(pictureShowUrls.get(i));
            pictureScanInfos.add(videoScanInfo);
        }
        return pictureScanInfos;
    }
}
