package com.torvara.yjmbaselibrary.http;

/**
 * @ClassName HttpUploadProgressListener
 */
public interface HttpUploadProgressListener extends HttpRespObjCallback{
	/**
	 * 上传进度
	 * @param total 总长度
	 * @param current 当前进度
	 */
	void onProgress(long total, long current);
}
