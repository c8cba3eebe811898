/*
 * Reports an image load into an ImageView: the Bitmap on success, or the URL and exception on
 * failure.
 */
package com.torvara.yjmbaselibrary.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface YXImageLoadCallback {

	void loadSuccess(ImageView imageView, Bitmap bitmap);

	void loadFail(ImageView imageView, String url, Exception exception);

}
