package com.torvara.yjmbaselibrary.http;

/**
 * 文件下载
 * @ClassName HttpDownloadCallback
 */
public interface HttpDownloadCallback {
	/**
	 * 下载成功
	 * @param filePath 文件路径
	 * @param tag 标识
	 */
	void onSuccess(String filePath, int tag);

	/**
	 * 下载失败
	 * @param errorCode 错误码
	 * @param message 描述
	 * @param tag 标识
	 */
	void onFail(int errorCode, String message, int tag);
}
