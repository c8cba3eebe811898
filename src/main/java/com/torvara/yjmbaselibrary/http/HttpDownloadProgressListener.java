package com.torvara.yjmbaselibrary.http;

/**
 * @ClassName HttpDownloadProgressListener
 */
public interface HttpDownloadProgressListener{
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
	
	/**
	 * 下载进度
	 * @param total 总长度
	 * @param current 当前长度
	 */
	void onProgress(long total, long current);
}
