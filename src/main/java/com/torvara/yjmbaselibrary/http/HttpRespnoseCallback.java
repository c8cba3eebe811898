package com.torvara.yjmbaselibrary.http;

/**
 * 请求后的响应处理
 * @ClassName HttpRespnoseCallback
 */
public interface HttpRespnoseCallback {
	/**
	 * 请求失败
	 * @param errorCode 错误码
	 * @param message 失败描述
	 * @param tag 标识
	 */
	void onFail(int errorCode, String message, int tag);
}
