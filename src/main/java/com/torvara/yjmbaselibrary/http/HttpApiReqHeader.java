/*
 * Provides per-process request metadata from one lazily created shared instance. It holds two
 * counters, one for API requests and one for log operations, a timestamp string fixed at first
 * use, and an install identifier kept in shared storage. The counters advance under the instance
 * monitor. The two lazy strings are created under the shared LOCK object, so at most one thread
 * builds each of them.
 */
package com.torvara.yjmbaselibrary.http;

import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.MyTimeUtils;
import com.torvara.yjmbaselibrary.utils.SysParamsUtils;

/**
 * 提供一些请求参数
 */
public class HttpApiReqHeader {

	public long apiReqNo = 1;
	public long logOpNo = 1;
	public String apiReqUUID = null;
	public String apkInstallUUID = null;

	private static final String APK_INSTALL_UDID_KEY = "yks_app_first_open_timeudid";
	private static HttpApiReqHeader instance = null;
	private static final Object LOCK = new Object();

	public static HttpApiReqHeader getInstance(){
		if(instance == null){
			synchronized (LOCK) {
				if(instance == null){
					instance = new HttpApiReqHeader();
					instance.apiReqNo = 1;
					instance.apiReqUUID = null;
				}
			}
		}
		return instance;
	}

	public synchronized long getApiReqNo() {
		// Post-increment returns the current value and then advances it, so the first call returns
		// 1, the next 2, and so on.
		return apiReqNo++;
	}

	public String getApiReqUUID() {
		if(apiReqUUID == null){
			synchronized (LOCK) {
				if(apiReqUUID == null){
					// Formatted as yyyyMMddHHmmss, giving 14 digits, and fixed for the life of the
					// process at the time of the first call.
					apiReqUUID = MyTimeUtils.getNowFormatTime("yyyyMMddHHmmss");
				}
			}
		}
		return apiReqUUID;
	}

	public String getApkInstallUUID() {
		if(apkInstallUUID == null){
			synchronized (LOCK) {
				if(apkInstallUUID == null){
					String svid = SysParamsUtils.getShare(AppUtils.getContext(), APK_INSTALL_UDID_KEY);
					// On the first run nothing is stored, so a fresh timestamp is saved. It is
					// returned with "_$" appended only in that process, and later processes read
					// the stored value back without the suffix.
					if(svid == null || svid.length() == 0){
						svid = MyTimeUtils.getNowFormatTime("yyyyMMddHHmmss");
						SysParamsUtils.putShare(AppUtils.getContext(), APK_INSTALL_UDID_KEY, svid);
						svid = svid +"_$";
					}
					apkInstallUUID = svid;
				}
			}
		}
		return apkInstallUUID;
	}

	/**
	 * Writes to storage only. The cached apkInstallUUID field stays as it was, so
	 * getApkInstallUUID keeps returning the old value until the process restarts.
	 */
	public void updateApkInstallUUID(String svid){
		SysParamsUtils.putShare(AppUtils.getContext(), APK_INSTALL_UDID_KEY, svid);
	}
	
	public synchronized long getLogOpNo() {
		return logOpNo++;
	}

}
