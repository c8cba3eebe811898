/*
 * Sends the app's HTTP traffic through OkHttp: form-encoded API posts, login posts, multipart file
 * and bitmap uploads with progress, plain and API GETs, and streamed downloads to disk. Most entry
 * points, when called on the main thread, re-submit themselves to AppThreadManager and then either
 * execute synchronously on that worker or enqueue an asynchronous call. They share one lazily
 * built OkHttpClient, and all but doGet and downloadAndSaveFile attach the common headers from
 * buildHttpHeader. Every request path except doLogin, doGet and downloadAndSaveFile also sends the
 * stored token as "ticket" when it is longer than 8 characters. Tags 5000 to 5999 are reserved for
 * uploads, and results reach the caller as onSuccess or as onFail with an HTTP status, 500 for a
 * non-JSON body, or 400/404 after an exception.
 */
package com.torvara.yjmbaselibrary.http;

import android.graphics.Bitmap;
import android.util.Log;

import com.torvara.yjmbaselibrary.YksActivityInterface;
import com.torvara.yjmbaselibrary.core.AppBaseConfig;
import com.torvara.yjmbaselibrary.core.AppThreadManager;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.model.YksUserBaseModel;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.JsonUtils;
import com.torvara.yjmbaselibrary.utils.MyImageUtils;
import com.torvara.yjmbaselibrary.utils.SysParamsUtils;
import com.torvara.yjmbaselibrary.utils.UserAgentUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;


import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * @description:http请求工具类
 */
public class HttpClientHelper {

    /**
     * Inclusive lower bound of the request-tag range reserved for uploads; TAG_UPLOAD_END is the
     * exclusive upper bound, so 5000 through 5999 count as upload tags. doUpload and uploadBitmap
     * demand a tag in this range, while doPost and doDownload refuse one, so a tag of 5999 only
     * works for uploads and a tag of 6000 only for the others.
     */
    public static final int TAG_UPLOAD_START = 5000;
    private static final int TAG_UPLOAD_END = 6000;
    /**
     * Generic binary media type given to the file part in doUpload, whatever the real type of the
     * file on disk.
     */
    private static final MediaType MEDIA_OBJECT_STREAM = MediaType.parse("application/octet-stream");
    /**
     * Shared client, created on first use by whichever entry point runs first, with 30-second
     * connect, write and read timeouts. Uploads derive a copy with a 50-second write timeout
     * through newBuilder, and downloadAndSaveFile builds its own client instead of using this one.
     */
    private static OkHttpClient httpClient = null;
    public static final String APP_ERROR_DATA_TIP4 = "文件上传失败";
    /**
     * Message passed to onFail for most failures; upload failures caused by an HTTP status or an
     * exception pass an empty message instead.
     */
    public final static String TITLE_HTTP_REQ_ERROR = "当前网络不太稳定哦~";

    /**
     * Wraps the arguments in the envelope {"p":<args>,"m":""}; for example a map holding id=3
     * becomes {"p":{"id":3},"m":""}. A null or empty map, or a map for which JsonUtils returns
     * null, becomes {"p":{},"m":""}.
     */
    private static final String map2json(Map<String, Object> argMap){
        if(argMap==null || argMap.size()==0){
            return "{\"p\":{},\"m\":\"\"}";
        }
        String argsJson = JsonUtils.toJson(argMap);
        if(argsJson == null){
            return "{\"p\":{},\"m\":\"\"}";
        }
        return  "{\"p\":"+argsJson+",\"m\":\"\"}";
    }

    /**
     * Builds a GET URL carrying the same fields that buildArgs puts in a form body: ts as the
     * current epoch milliseconds, ticket when the token is longer than 8 characters, and data as
     * the map2json envelope. HttpUrl.parse returns null for a malformed URL, so newBuilder then
     * throws and doDownload's exception handling takes over.
     */
    private static final HttpUrl buildAdArgs(String url,Map<String,Object> argMap){
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        builder.addQueryParameter("ts",""+System.currentTimeMillis());
        String token = YksUserBaseModel.getInstance().getToken();
        if(token!=null && token.length()>8){
            builder.addQueryParameter("ticket",token);
        }
        String argsJson = map2json(argMap);
        builder.addQueryParameter("data",argsJson);
        return builder.build();
    }
    /**
     * Form body for doPost: the whole argument map goes into one "data" field as JSON, followed by
     * a timestamp and, for a token longer than 8 characters, the "ticket" field. A null or short
     * token is simply left out, so the request still posts data and ts.
     */
    private static final RequestBody buildArgs(Map<String, Object> argMap) {
        String argsJson = map2json(argMap);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("data", argsJson);
        builder.add("ts",""+System.currentTimeMillis());
        String token = YksUserBaseModel.getInstance().getToken();
        if(token!=null && token.length()>8){
			builder.add("ticket",token);
		}
        return builder.build();
    }
    /**
     * Login form posts each argument as its own field using toString(), skipping null values,
     * instead of the JSON envelope and without ts or ticket. A null map throws inside the loop and
     * is caught, leaving an empty form body.
     */
    private static final RequestBody buildLoginArgs(Map<String, Object> argMap) {
        FormBody.Builder builder = new FormBody.Builder();
        try{
            for (String key:argMap.keySet()){
                Object value = argMap.get(key);
                if(value ==null)
                    continue;
                builder.add(key, value.toString());
            }
        }catch (Exception e){
        }

        return builder.build();
    }
    /**
     * Browser-style GET used by doGet, with a fixed mobile-browser User-Agent and HTML Accept
     * header and none of the app headers or the token.
     */
    private static Request buildWWWHttpHeader(String url){
        return new Request.Builder()
                .url(url)
                .header("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 11_0 like Mac OS X) AppleWebKit/604.1.38 (KHTML, like Gecko) Version/11.0 Mobile/15A372 Safari/604.1")
                .addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3")
                .get()
                .build();
    }
    private static Request buildHttpHeader(String url, RequestBody body) {
        return buildHttpHeader(null, url, body);
    }
    private static Request buildHttpHeader(HttpUrl url, RequestBody body) {
        return buildHttpHeader(url, null, body);
    }
    /**
     * Common request builder: fUrl, when non-null, wins over the parsed url. The request gets the
     * client User-Agent, a JSON Accept header, fixed platform headers, and the run and install
     * identifiers from HttpApiReqHeader and UserAgentUtils; a null body yields a GET and any other
     * body a POST.
     */
    private static Request buildHttpHeader(HttpUrl url, String fUrl, RequestBody body) {
        final Request.Builder builder = new Request.Builder();
        if(fUrl!=null)
            builder.url(fUrl);
        else
            builder.url(url);

        HttpApiReqHeader h = HttpApiReqHeader.getInstance();

        double[] longlatt= SysParamsUtils.getLocationArray(AppUtils.getContext());

        builder
                .header("User-Agent", UserAgentUtils.getClientInfo(null))
                .addHeader("Accept", "application/json; q=0.5")
                .addHeader("platformType", "1")
                .addHeader("yks", "1")
                .addHeader("tkn", "yx001")
                .addHeader("app_run_ord", "" + h.getApiReqNo())
                .addHeader("app_run_udid", h.getApiReqUUID())
                .addHeader("app_install_udid", h.getApkInstallUUID())
                .addHeader("udid", UserAgentUtils.getDeviceInfo(AppUtils.getContext()))
        ;
        // Location headers are added only when SysParamsUtils returns exactly two values, element
        // 0 sent as longitude and element 1 as latitude; a null array or any other length sends
        // neither header.
        if(longlatt!=null && longlatt.length==2){
            builder	.addHeader("longitude", ""+longlatt[0])
                    .addHeader("latitude", ""+longlatt[1]);
        }
        Request request = null;
        if (body == null) {
            request = builder.get().build();
        } else {
            request = builder.post(body).build();
        }
        return request;
    }

    private static void logReqTime(String url,String detail,long reqTime){
    }

    /**
     * Returns true unconditionally, so each failure branch that guards its onFail call with this
     * result reaches the callback whenever the callback is non-null and the activity check passes.
     */
    public static boolean sendErrorInfo(String reqUrl,String msg){
        return true;
    }

    /**
     * Same as the full overload with isService false, so delivery of results depends on the
     * AppUtils activity checks.
     */
    public static void doPost(String url, final Map<String, Object> args, final Type mType, final int reqTag, final HttpRespnoseCallback callback) {
        doPost( url,  args,  mType,  reqTag,  false,  callback);
    }

    /**
     * Posts the map2json form synchronously on a worker thread and calls the callback on that same
     * thread. Success goes to an HttpRespJsonCallback as the raw JSON string or to an
     * HttpRespObjCallback as a RespDataBase parsed with mType; a callback of neither type gets
     * nothing on success. With isService true the activity checks are skipped for both success and
     * failure.
     */
    public static void doPost(final String url, final Map<String, Object> args, final Type mType, final int reqTag, final boolean isService, final HttpRespnoseCallback callback) {
        if (url == null) {
            return;
        }
        // A main-thread call re-submits the same arguments to AppThreadManager and returns at
        // once, because the blocking execute() below must not run on the UI thread; the re-run
        // then passes this check on the worker.
        if (AppUtils.isOnMainThread()) {
            AppThreadManager.execute(new Runnable() {
                public void run() {
                    doPost(url, args, mType, reqTag, isService, callback);
                }
            });
            return;
        }
        // Upload tags (5000 to 5999) are refused here with a dialog posted to the UI thread and no
        // callback at all, so a caller using such a tag never hears back.
        if (reqTag >= TAG_UPLOAD_START && reqTag < TAG_UPLOAD_END) {
            AppUtils.runOnUiThread(new Runnable() {
                public void run() {
                    DialogUtils.showDialog(
                            "Tag值与文件上传约定值范围(" + TAG_UPLOAD_START + "-" + TAG_UPLOAD_END + ")冲突,请检查您的代码",
                            new Runnable() {
                                public void run() {

                                }
                            }
                    );
                }
            });
            return;
        }
        // Captured before the blocking call and later passed to AppUtils.bindActFinished and
        // isCurrentActivity to decide whether results are still delivered.
        final YksActivityInterface actInterface = AppUtils.getActivityInterface();
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        RequestBody body = buildArgs(args);
        final long reqTime_ = System.currentTimeMillis();
        // Held outside the try so the finally block can close it on every exit, including the
        // early return for a null callback.
        ResponseBody responseBody = null;
        try {
            Request request = buildHttpHeader(url, body);
            Response resp = httpClient.newCall(request).execute();
            responseBody = resp.body();
            // With no callback the response is discarded unread; the finally block still closes
            // the body.
            if (callback == null) {
                logReqTime(url, null, reqTime_);
                return;
            }
            if (resp.isSuccessful()) {
                // For non-service calls a successful response is read only while
                // AppUtils.bindActFinished reports false for the captured interface; otherwise the
                // body is dropped unread and no callback runs.
                if (isService || !AppUtils.bindActFinished(actInterface)) {
                    responseBody = resp.body();
                    String str = responseBody.string();

                    // Only a body starting with "{" counts as success; anything else, such as an
                    // HTML page or empty text, is reported as onFail(500). If onSuccess itself
                    // throws, the catch below also reports onFail(400), so the same callback can
                    // see both.
                    if (str != null && str.startsWith("{")) {
                        logReqTime(url, null, reqTime_);
                        if (callback instanceof HttpRespJsonCallback) {
                            HttpRespJsonCallback jsonCallback = (HttpRespJsonCallback) callback;
                            jsonCallback.onSuccess(args, str, mType, reqTag);
                        } else if (callback instanceof HttpRespObjCallback) {
                            HttpRespObjCallback objCallback = (HttpRespObjCallback) callback;
                            RespDataBase resData = JsonUtils.parseRespJson(str, mType);
                            objCallback.onSuccess(args, resData, reqTag);
                        }
                    } else {
                        sendErrorInfo(url,"url:"+url+ "\nresult:" + str);
                        callback.onFail(500, TITLE_HTTP_REQ_ERROR, reqTag);
                    }
                }else{

                    logReqTime(url, null, reqTime_);
                }
            } else {
                System.out.println("===responseCode:" + resp.code());

                logReqTime(url, "responseCode:" + resp.code(), reqTime_);
                sendErrorInfo(url,"reqUrl:"+url+ "\nresponseCode:" + resp.code());

                // HTTP error statuses pass the server's code to onFail, for example 404 or 503;
                // non-service calls report it only if the captured interface is still the current
                // activity.
                if(isService){
                    callback.onFail(resp.code(), TITLE_HTTP_REQ_ERROR, reqTag);
                }else{
                    if(AppUtils.isCurrentActivity(actInterface))
                        callback.onFail(resp.code(), TITLE_HTTP_REQ_ERROR, reqTag);
                }

            }
        } catch (Exception ex) {
            // Any exception, from a connection timeout to a failed read of the body or JSON
            // parsing, is reported as code 400 under the same isService and current-activity
            // rules.
            String errMsg = ex.getMessage();
            System.out.println("===resp error:"+errMsg);
            logReqTime(url, errMsg, reqTime_);

            if(sendErrorInfo(url,"reqUrl:"+url+ "\n"+ex.getMessage()) && callback != null ){
                if(isService){
                    callback.onFail(400,  TITLE_HTTP_REQ_ERROR, reqTag);
                }else{
                    if(AppUtils.isCurrentActivity(actInterface))
                        callback.onFail(400, TITLE_HTTP_REQ_ERROR, reqTag);
                }
            }
        } catch (Error ex) {
            // Errors are handled like exceptions here, so the callback still receives onFail(400)
            // under the same rules.
            logReqTime(url, ex.getMessage(), reqTime_);

            if(sendErrorInfo(url,"reqUrl:"+url+ "\n"+ex.getMessage()) && callback != null ){
                if(isService){
                    callback.onFail(400,  TITLE_HTTP_REQ_ERROR, reqTag);
                }else{
                    if(AppUtils.isCurrentActivity(actInterface))
                        callback.onFail(400, TITLE_HTTP_REQ_ERROR, reqTag);
                }
            }
        } finally {
            if (responseBody != null) {
                responseBody.close();
            }
        }
    }
    /**
     * Login post: same threading and delivery as doPost without isService, but with the flat form
     * from buildLoginArgs, no upload-tag check, and a response that is cleaned up before the JSON
     * test. Success depends on bindActFinished and failure on isCurrentActivity, both checked with
     * the interface captured below.
     */
    public static void doLogin(final String url, final Map<String, Object> args, final Type mType, final int reqTag, final HttpRespnoseCallback callback) {
        if (url == null) {
            return;
        }
        if (AppUtils.isOnMainThread()) {
            AppThreadManager.execute(new Runnable() {

                public void run() {
                    doLogin(url, args, mType, reqTag, callback);
                }
            });
            return;
        }

        final YksActivityInterface actInterface = AppUtils.getActivityInterface();
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        RequestBody body = buildLoginArgs(args);
        final long reqTime_ = System.currentTimeMillis();
        ResponseBody responseBody = null;
        try {
            Request request = buildHttpHeader(url, body);
            Response resp = httpClient.newCall(request).execute();
            responseBody = resp.body();

            if (callback == null) {
                logReqTime(url, null, reqTime_);
                return;
            }

            if (resp.isSuccessful()) {
                // If the captured interface is reported finished the response is ignored, leaving
                // the finally block to close the unread body.
                if (AppUtils.bindActFinished(actInterface)) {
                    logReqTime(url, null, reqTime_);
                    return;
                }
                responseBody = resp.body();
                String str = responseBody.string();

                // 截掉响应中附带的样式和脚本
                int idx = 0;
                // Cuts the text at the first "<style>" and then at the first "<script>", keeping
                // only what precedes each; for example {"a":1}<script>x</script> becomes {"a":1}.
                // The style cut runs first, so a script tag inside the kept part is still removed
                // by the second cut.
                if((idx = str.indexOf("<style>")) !=-1){
                    str = str.substring(0,idx);
                }
                if((idx = str.indexOf("<script>")) !=-1){
                    str = str.substring(0,idx);
                }
                // A response that is a quoted string is unwrapped: the outer quotes are dropped
                // and Java escapes resolved, so "{\"code\":0}" becomes {"code":0} and passes the
                // "{" test below.
                if(str.startsWith("\"") && str.endsWith("\"")){
                    str = StringEscapeUtils.unescapeJava(str.substring(1, str.length()-1));
                }
                // After cleanup the same rule as doPost applies: JSON goes to the typed callback,
                // any other text to onFail(500).
                if (str != null && str.startsWith("{")) {
                    logReqTime(url, null, reqTime_);
                    if (callback instanceof HttpRespJsonCallback) {
                        HttpRespJsonCallback jsonCallback = (HttpRespJsonCallback) callback;
                        jsonCallback.onSuccess(args, str, mType, reqTag);
                    } else if (callback instanceof HttpRespObjCallback) {
                        HttpRespObjCallback objCallback = (HttpRespObjCallback) callback;
                        RespDataBase resData = JsonUtils.parseRespJson(str, mType);
                        objCallback.onSuccess(args, resData, reqTag);
                    }
                } else {
                    sendErrorInfo(url,"url:"+url+ "\nresult:" + str);
                    callback.onFail(500, TITLE_HTTP_REQ_ERROR, reqTag);
                }
            } else {
                logReqTime(url, "responseCode:" + resp.code(), reqTime_);
                String errMsg = "reqUrl:"+url+ "\nresponseCode:" + resp.code();
                // In debug builds an HTTP error status also opens a dialog with the URL and status
                // code on the UI thread, in addition to the onFail below.
                if(AppBaseConfig.isDebug()){
                    AppUtils.runOnUiThread(new Runnable() {
                        public void run() {
                            DialogUtils.showDialog(
                                    HttpClientHelper.TITLE_HTTP_REQ_ERROR,
                                    errMsg
                            );
                        }
                    });
                }
                sendErrorInfo(url,errMsg);

                // The failure reaches the callback only when the captured interface is still the
                // current activity; otherwise it is dropped silently.
                if(AppUtils.isCurrentActivity(actInterface))
                    callback.onFail(resp.code(), TITLE_HTTP_REQ_ERROR, reqTag);
            }
        } catch (Exception ex) {
            logReqTime(url, ex.getMessage(), reqTime_);

            if(sendErrorInfo(url,"reqUrl:"+url+ "\n"+ex.getMessage()) && callback != null ){
                if(AppUtils.isCurrentActivity(actInterface))
                    callback.onFail(400, TITLE_HTTP_REQ_ERROR, reqTag);
            }
        } catch (Error ex) {
            logReqTime(url, ex.getMessage(), reqTime_);

            if(sendErrorInfo(url,"reqUrl:"+url+ "\n"+ex.getMessage()) && callback != null ){
                if(AppUtils.isCurrentActivity(actInterface))
                    callback.onFail(400, TITLE_HTTP_REQ_ERROR, reqTag);
            }
        } finally {
            if (responseBody != null) {
                responseBody.close();
            }
        }
    }

    /**
     * Multipart upload of a file from disk. Validation and the file-name choice run on a worker
     * thread, then the request is enqueued, so onProgress, onSuccess and onFail run on OkHttp's
     * callback thread. Success is delivered only to an HttpRespObjCallback with the body parsed by
     * mType; a non-JSON body gives onFail(500), an HTTP error its status code, and a network
     * failure 404.
     */
    public static void doUpload(final String url, final Map<String, Object> args, final Type mType, final String newFileName, final String filepath, final int maxSize, final int reqTag, final HttpUploadProgressListener callback) {
        // The tag must lie in 5000 to 5999, otherwise a dialog is shown and nothing is sent. This
        // check runs before the thread hop, on whatever thread the caller used, and the dialog
        // itself is posted to the UI thread.
        if (reqTag < TAG_UPLOAD_START || reqTag >= TAG_UPLOAD_END) {
            AppUtils.runOnUiThread(new Runnable() {
                public void run() {
                    DialogUtils.showDialog(
                            "Tag值不在约定范围(" + TAG_UPLOAD_START + "-" + TAG_UPLOAD_END + "),请检查您的代码",
                            new Runnable() {
                                public void run() {

                                }
                            }
                    );
                }
            });
            return;
        }
        if (AppUtils.isOnMainThread()) {
            AppThreadManager.execute(new Runnable() {
                public void run() {
                    doUpload(url, args, mType, newFileName, filepath, maxSize, reqTag, callback);
                }
            });
            return;
        }
        // A missing path or callback closes any progress dialog and returns without a request or a
        // callback.
        if (filepath == null || callback == null) {
            DialogUtils.closeProgress();
            return;
        }
        // The caller's own map is used, so the "ticket" entry added next stays in that map
        // afterwards and is also present in the args later handed to onSuccess; a null args stays
        // null in onSuccess.
        Map<String, Object> argMap = (args == null) ? new HashMap<String, Object>() : args;
        String token = YksUserBaseModel.getInstance().getToken();
        if (token != null && token.length() > 8) {
            argMap.put("ticket", token);
        }
        // A path that does not exist or names a directory shows the upload-failure toast and
        // returns without calling the callback.
        File file = new File(filepath);
        if (!file.exists()) {
            AppUtils.runOnUiThread(new Runnable() {
                public void run() {
                    DialogUtils.showToast(APP_ERROR_DATA_TIP4);
                }
            });
            return;
        }
        if (file.isDirectory()) {
            AppUtils.runOnUiThread(new Runnable() {
                public void run() {
                    DialogUtils.showToast(APP_ERROR_DATA_TIP4);
                }
            });
            return;
        }
        // Picks the uploaded file name: a null or blank newFileName falls back to the file's own
        // name. A name with no dot is treated as an image unless it contains "video": "avatar"
        // becomes "avatar.jpg" and the file is first compressed by MyImageUtils toward maxSize,
        // while "myvideo" becomes "myvideo.mp4" with no compression. A name such as "a.png" is
        // sent unchanged and uncompressed.
        String tmpNewFileName = (newFileName == null) ? "file" : newFileName;
        if (newFileName == null || "".equals(newFileName.trim())) {
            tmpNewFileName = file.getName();
        }
        // 无扩展名时按图片处理(先压缩),名称含video时按视频处理
        if (tmpNewFileName.indexOf(".") == -1) {
            if (tmpNewFileName.indexOf("video") == -1) {
                tmpNewFileName += ".jpg";
                String cmpFilePath = MyImageUtils.compressImgFile(filepath, maxSize);
                // The compressed copy replaces the file only when compression returned a different
                // path; a null or identical result keeps the file at filepath.
                if (cmpFilePath != null && !cmpFilePath.equals(filepath)) {
                    file = new File(cmpFilePath);
                }
            } else {
                tmpNewFileName += ".mp4";
            }
        }

        final long reqTime_ = System.currentTimeMillis();
        try {

            if (httpClient == null) {
                httpClient = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();
            }
            // Each non-null argument becomes a text form part via toString(), null values are
            // skipped, and the file follows as the "file" part.
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            Set<String> keys = argMap.keySet();
            for (String key : keys) {
                Object val = argMap.get(key);
                if (val == null) continue;
                builder.addFormDataPart(key, val.toString());
            }
            builder.addFormDataPart(
                    "file", // form field "file" (server side)
                    tmpNewFileName, // form field file name (client side)
                    createProgressRequestBody(MEDIA_OBJECT_STREAM, file, callback));

            RequestBody body = builder.build();

            Request request = buildHttpHeader(url, body);
            // Derives a client from the shared one with a 50-second write timeout for the larger
            // body, while the other settings, including the 30-second read timeout, carry over.
            Call byCall = httpClient.newBuilder()
                    .writeTimeout(50, TimeUnit.SECONDS)
                    .build().newCall(request);
            // Enqueued rather than executed, so doUpload returns before the upload finishes; the
            // surrounding try/catch only covers building and enqueuing the request.
            byCall.enqueue(new Callback() {
                public void onFailure(Call call, IOException e) {
                    String errMsg = e != null ? e.getMessage() : "null";
                    logReqTime(url, errMsg, reqTime_);
                    callback.onFail(404, "", reqTag);
                }

                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        String str = null;
                        if (body != null) {
                            str = body.string();
                        }
                        logReqTime(url, null, reqTime_);
                        // A JSON body sent to a listener that is not an HttpRespObjCallback is
                        // neither delivered nor reported as a failure.
                        if (str != null && str.startsWith("{")) {
                            if (callback instanceof HttpRespObjCallback) {
                                HttpRespObjCallback objCallback = (HttpRespObjCallback) callback;
                                RespDataBase resData = JsonUtils.parseRespJson(str, mType);
                                objCallback.onSuccess(args, resData, reqTag);
                            }
                        } else {
                            callback.onFail(500, TITLE_HTTP_REQ_ERROR, reqTag);
                        }
                    } else {
                        // HTTP error statuses pass their code to onFail with an empty message,
                        // unlike doPost which passes TITLE_HTTP_REQ_ERROR.
                        String errMsg = "responseCode:" + response.code();
                        logReqTime(url, errMsg, reqTime_);
                        callback.onFail(response.code(), "", reqTag);
                    }
                }

            });
        } catch (Exception e) {
            // Exceptions while building the request are reported as 404, the same code as a
            // network failure in onFailure.
            logReqTime(url, e.getMessage(), reqTime_);
            callback.onFail(404, "", reqTag);
        } catch (Error e) {
            logReqTime(url, e.getMessage(), reqTime_);
            callback.onFail(404, "", reqTag);
        }
    }

    /**
     * Request body that streams the file and reports progress after each chunk. contentLength is
     * the file size, so the multipart body keeps a known length. writeTo copies at most 2048 bytes
     * per read and calls onProgress(total, sentSoFar); for a 5000-byte file read in full chunks
     * the calls report 2048, 4096 and 5000.
     */
    public static RequestBody createProgressRequestBody(final MediaType contentType, final File file, final HttpUploadProgressListener callBack) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(file);
                    Buffer buf = new Buffer();
                    long total = contentLength();
                    long contentLen = 0;
                    for (long readCount; (readCount = source.read(buf, 2048)) != -1; ) {
                        sink.write(buf, readCount);

                        contentLen += readCount;
                        callBack.onProgress(total, contentLen);
                    }
                } catch (Exception ex) {
                    // Copy errors are printed here rather than propagated to OkHttp; the source is
                    // closed in finally on every path.
                    ex.printStackTrace();
                } finally {
                    if (source != null) {
                        source.close();
                    }
                }
            }
        };
    }

    /**
     * Bitmap body that encodes the image as JPEG at quality 100 straight into the request stream.
     * contentLength returns -1, meaning unknown, so OkHttp treats the whole multipart body as
     * having an unknown length.
     */
    public static RequestBody createProgressRequestBody(final Bitmap bitmap, final HttpUploadProgressListener callBack) {
        return new RequestBody() {
            @Override
            public long contentLength() {
                try {
                    return -1;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
            }

            @Override
            public MediaType contentType() {
                return MediaType.parse("image/jpeg");
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, sink.outputStream());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    /**
     * Uploads an in-memory bitmap as the "file" part with the same tag rule, threading and result
     * handling as doUpload, except that a null URL or bitmap returns silently.
     */
    public static void uploadBitmap(final String url, final Bitmap bitmap, final Map<String, Object> args, final Type mType, final int reqTag, final HttpUploadProgressListener callback) {
        {
            // The null check comes before the tag check, so a null URL or bitmap returns without a
            // dialog even for an out-of-range tag.
            if (url == null || bitmap == null) {
                return;
            }
            if (reqTag < TAG_UPLOAD_START || reqTag >= TAG_UPLOAD_END) {
                AppUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        DialogUtils.showDialog(
                                "Tag值不在约定范围(" + TAG_UPLOAD_START + "-" + TAG_UPLOAD_END + "),请检查您的代码",
                                new Runnable() {
                                    public void run() {

                                    }
                                }
                        );
                    }
                });
                return;
            }

            if (AppUtils.isOnMainThread()) {
                AppThreadManager.execute(new Runnable() {
                    public void run() {
                        uploadBitmap(url, bitmap, args, mType, reqTag, callback);
                    }
                });
                return;
            }
            // As in doUpload, a non-null args map is used directly and receives the "ticket"
            // entry.
            final Map<String, Object> tempArgs = (args == null) ? new HashMap<String, Object>() : args;
            String token = YksUserBaseModel.getInstance().getToken();
            if (token != null && token.length() > 8) {
                tempArgs.put("ticket", token);
            }

            try {
                if (httpClient == null) {
                    httpClient = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                Set<String> keys = tempArgs.keySet();
                for (String key : keys) {
                    Object val = tempArgs.get(key);
                    if (val == null) continue;
                    builder.addFormDataPart(key, val.toString());
                }

                // The client-side file name is fixed, so the server sees every bitmap upload under
                // this same name.
                String fileName = "photo.png";
                builder.addFormDataPart(
                        "file", // form field "file" (server side)
                        fileName, // form field file name (client side)
                        createProgressRequestBody(bitmap, callback));
                RequestBody body = builder.build();

                Request request = buildHttpHeader(url, body);
                Call byCall = httpClient
                        .newBuilder()
                        .writeTimeout(50, TimeUnit.SECONDS)
                        .build()
                        .newCall(request);
                byCall.enqueue(new Callback() {
                    public void onFailure(Call call, IOException e) {
                        callback.onFail(404, "", reqTag);
                    }

                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            ResponseBody body = response.body();
                            String str = null;
                            if (body != null) {
                                str = body.string();
                            }
                            if (str != null && str.startsWith("{")) {
                                if (callback instanceof HttpRespObjCallback) {
                                    HttpRespObjCallback objCallback = (HttpRespObjCallback) callback;
                                    RespDataBase resData = JsonUtils.parseRespJson(str, mType);
                                    objCallback.onSuccess(args, resData, reqTag);
                                }
                            } else {

                                    callback.onFail(500, TITLE_HTTP_REQ_ERROR, reqTag);
                            }
                        } else {
                            callback.onFail(response.code(), "", reqTag);
                        }
                    }

                });
            } catch (Exception ex) {
                ex.printStackTrace();
                if (callback != null)
                    callback.onFail(404, "", reqTag);
            }

        }
    }

    /**
     * Plain GET with browser headers: runs synchronously on a worker, hands the whole body string
     * to onSuccess, and has no tag check, token or activity check. HTTP errors pass their status,
     * while exceptions and errors give 400.
     */
    public static void doGet(final String url, final int reqTag, final HttpDownloadCallback callback) {
        if (url == null) {
            return;
        }
        if (AppUtils.isOnMainThread()) {
            AppThreadManager.execute(new Runnable() {
                public void run() {
                    doGet(url, reqTag, callback);
                }
            });
            return;
        }
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }

        ResponseBody responseBody = null;
        try {
            Request request = buildWWWHttpHeader(url);
            Response resp = null;

            resp = httpClient.newCall(request).execute();
            responseBody = resp.body();
            if (callback == null) {
                return;
            }
            if (resp.isSuccessful()) {
                responseBody = resp.body();
                String str = responseBody.string();

                callback.onSuccess(str, reqTag);
            } else {

                callback.onFail(resp.code(), TITLE_HTTP_REQ_ERROR, reqTag);

            }
        } catch (Exception ex) {
            if (callback != null)
                callback.onFail(400, TITLE_HTTP_REQ_ERROR, reqTag);
        } catch (Error ex) {
            if (callback != null)
                callback.onFail(400, TITLE_HTTP_REQ_ERROR, reqTag);
        } finally {
            if (responseBody != null) {
                responseBody.close();
            }
        }
    }

    /**
     * API GET: the URL gets ts, ticket and the empty envelope {"p":{},"m":""} from buildAdArgs,
     * and buildHttpHeader with a null body makes it a GET with the common headers. The body string
     * goes to onSuccess unless the captured interface is reported finished; failures reach onFail
     * only while it is the current activity.
     */
    public static void doDownload(final String url, final int reqTag, final HttpDownloadCallback callback) {
        if (url == null) {
            return;
        }
        if (AppUtils.isOnMainThread()) {
            AppThreadManager.execute(new Runnable() {
                public void run() {
                    doDownload(url, reqTag, callback);
                }
            });
            return;
        }
        // Here the tag check sits after the main-thread hop, unlike doPost, so the refusal dialog
        // is posted from the worker; upload tags still get no callback.
        if (reqTag >= TAG_UPLOAD_START && reqTag < TAG_UPLOAD_END) {
            AppUtils.runOnUiThread(new Runnable() {
                public void run() {
                    DialogUtils.showDialog(
                            "Tag值与文件上传约定值范围(" + TAG_UPLOAD_START + "-" + TAG_UPLOAD_END + ")冲突,请检查您的代码",
                            new Runnable() {
                                public void run() {

                                }
                            }
                    );
                }
            });
            return;
        }
        final YksActivityInterface actInterface = AppUtils.getActivityInterface();
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        final long reqTime_ = System.currentTimeMillis();
        ResponseBody responseBody = null;
        try {
            Request request = buildHttpHeader(buildAdArgs(url, null), null);
            Response resp = null;

            resp = httpClient.newCall(request).execute();
            responseBody = resp.body();
            if (callback == null) {
                logReqTime(url, null, reqTime_);
                return;
            }
            if (resp.isSuccessful()) {
                if (AppUtils.bindActFinished(actInterface)) {
                    logReqTime(url, null, reqTime_);
                    return;
                }
                responseBody = resp.body();
                String str = responseBody.string();

                logReqTime(url, null, reqTime_);
                callback.onSuccess(str, reqTag);
            } else {

                logReqTime(url, "responseCode:" + resp.code(), reqTime_);
                sendErrorInfo(url,"reqUrl:"+url+ "\nresponseCode:" + resp.code());

                if(AppUtils.isCurrentActivity(actInterface))
                    callback.onFail(resp.code(), TITLE_HTTP_REQ_ERROR, reqTag);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logReqTime(url, ex.getMessage(), reqTime_);

            if(sendErrorInfo(url,"reqUrl:"+url+ "\n"+ex.getMessage()) && callback != null ){
                if(AppUtils.isCurrentActivity(actInterface))
                    callback.onFail(400, TITLE_HTTP_REQ_ERROR, reqTag);
            }
        } catch (Error ex) {
            logReqTime(url, ex.getMessage(), reqTime_);

            if(sendErrorInfo(url,"reqUrl:"+url+ "\n"+ex.getMessage()) && callback != null ){
                if(AppUtils.isCurrentActivity(actInterface))
                    callback.onFail(400, TITLE_HTTP_REQ_ERROR, reqTag);
            }
        } finally {
            if (responseBody != null) {
                responseBody.close();
            }
        }
    }

    /**
     * Streams a file to path/fileName asynchronously and reports progress in whole-percent steps.
     * It needs no main-thread hop because enqueue already runs the transfer on OkHttp's threads,
     * and it uses a fresh OkHttpClient with default timeouts and a Connection: close header
     * instead of the shared client and app headers. A null URL, path or name returns without a
     * callback.
     */
    public static void downloadAndSaveFile(final String url, final int reqTag, final String path, final String fileName, final HttpDownloadProgressListener callback) {
        if (url == null || path == null || fileName == null) {
            return;
        }
        File filePath_ = new File(path);
        if (!filePath_.exists()) {
            // If the folder cannot be created, the failure surfaces later when FileOutputStream
            // opens the file, which the catch reports as onFail(400).
            filePath_.mkdirs(); //创建目录
        }
        final long reqTime_ = System.currentTimeMillis();
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Connection", "close")
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                if (callback != null) {
                    callback.onFail(400, TITLE_HTTP_REQ_ERROR, reqTag);
                }
                e.printStackTrace();
                Log.d("文本本地下载", "download failed");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException { // 下载的方法
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                InputStream is = null;
                try {
                    // A non-success status closes the response and passes its code to onFail
                    // without creating the file.
                    if (!response.isSuccessful()) {
                        response.close();
                        if (callback != null) {
                            callback.onFail(response.code(), TITLE_HTTP_REQ_ERROR, reqTag);
                        }
                        return;
                    }
                    is = response.body().byteStream(); // 获取返回数据
                    // contentLength is -1 when the server sends no length, which affects the
                    // progress calculation below.
                    long total = response.body()
                            .contentLength();
                    File file = new File(filePath_, fileName); // 创建文件
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int preProgress = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Whole-percent progress: with total 10000, reading 2048 then 4096 bytes
                        // gives 20 then 40. onProgress fires only when the percentage rises, so
                        // several small reads within one percent produce a single call. With an
                        // unknown length of -1 the percentage is negative and keeps falling, so no
                        // progress is reported at all.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        Log.d("文本本地下载", "download progress : " + progress);

                        if (progress > preProgress && callback != null) {
                            callback.onProgress(total, sum);
                        }
                        preProgress = progress;
                    }
                    fos.flush();
                    // 下载完成

                    Log.d("文本本地下载", "download success");
                    Log.d("文本本地下载", "totalTime=" + (System.currentTimeMillis() - reqTime_));
                    // The reported path is rebuilt from path and fileName as an absolute path,
                    // naming the same file written above.
                    if (callback != null) {
                        File dbFile = new File(path, fileName);
                        String fileFullPath = dbFile.getAbsolutePath();
                        callback.onSuccess(fileFullPath, reqTag);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFail(400, TITLE_HTTP_REQ_ERROR, reqTag);
                    }
                    e.printStackTrace();
                    Log.d("文本本地下载", "" + e.getMessage());
                } finally {
                    // 关闭资源
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }
}
