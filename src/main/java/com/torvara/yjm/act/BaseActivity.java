/*
 * Serves as the shared base for the app's activities. It walks the user through runtime permission
 * requests, hands HTTP calls to AppThreadManager with results routed back through a lazily created
 * HttpRespHandleProxy, and hooks page statistics, the activity stack and the current-context
 * holder into the lifecycle. Each checkXxx method tests its permissions in a fixed order and asks
 * for the first missing one. onRequestPermissionsResult then continues the chain from that request
 * code, until it reaches onRequestPermissionsSuccess, a further request or a dialog that leads to
 * the app settings page. The request helpers create or rebind the proxy and call initHandler
 * before queuing work, and onDestroy and finish release it.
 */
package com.torvara.yjm.act;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torvara.yjm.R;
import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.core.AppConfig;
import com.torvara.yjm.http.HttpRespHandleProxy;
import com.torvara.yjm.utils.PageOpStatUtils;
import com.torvara.yjm.utils.SystemUIUtils;
import com.torvara.yjmbaselibrary.YksActivityInterface;
import com.torvara.yjmbaselibrary.YksActivityStack;
import com.torvara.yjmbaselibrary.core.AppThreadManager;
import com.torvara.yjmbaselibrary.db.CacheDataHelper;
import com.torvara.yjmbaselibrary.http.HttpClientHelper;
import com.torvara.yjmbaselibrary.http.HttpRespHandleProxyCallback;
import com.torvara.yjmbaselibrary.listener.DataCacheCallback;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.model.db.YksCacheKey;
import com.torvara.yjmbaselibrary.utils.AppPermissionUtils;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;
import com.bumptech.glide.util.Util;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity implements HttpRespHandleProxyCallback, YksActivityInterface {
    /**
     * Static, so it is shared by every subclass; in debug builds onCreate overwrites it with the
     * concrete class name, so it holds the name of whichever activity was created last.
     */
    protected static String TAG = BaseActivity.class.getSimpleName();
    /**
     * Created on first use by a request helper, getHandler or initHandler, then reused for later
     * requests with only its context refreshed; finish sets it to null, so a request made after
     * that builds a new proxy.
     */
    private HttpRespHandleProxy respHendleProxy = null;
    /**
     * Set to true at the start of every doLogin, doPost and doUpload call; within this class only
     * setLoading, part of the callback interface, sets it back.
     */
    protected boolean isloading = false;

    /**
     * Request codes are passed to requestPermissions and matched in onRequestPermissionsResult,
     * and the same values reach onRequestPermissionsSuccess, so subclasses branch on them too.
     * Each must stay distinct, because the switch chooses the next step from the code alone.
     */
    protected static final int REQ_TAG_PERMISSION_CAMERA = 1;     // 唤起相机 - android.permission.CAMERA
    protected static final int REQ_TAG_PERMISSION_CALENDAR = 2;//日程
    protected static final int REQ_TAG_PERMISSION_CONTACTS = 3;//联系人
    public  static final int REQ_TAG_PERMISSION_LOCATION = 4;  //定位 - android.permission.ACCESS_FINE_LOCATION
    protected static final int REQ_TAG_PERMISSION_MICROPHONE = 5;  // 麦克风
    protected static final int REQ_TAG_PERMISSION_PHONE = 6;//电话
    protected static final int REQ_TAG_PERMISSION_SENSORS = 7;      // 传感器
    protected static final int REQ_TAG_PERMISSION_SMS = 8;//短信
    public static final int REQ_TAG_PERMISSION_STORAGE_PHOTO = 9;  // 存储空间(相册) - android.permission.READ_EXTERNAL_STORAGE
    public static final int REQ_TAG_PERMISSION_STORAGE_CAMERA = 10;  // 存储空间(摄像) - android.permission.WRITE_EXTERNAL_STORAGE
    public static final int REQ_TAG_PERMISSION_CAMERA_VIDEO = 11;// 相机-视频- android.permission.CAMERA
    public static final int REQ_TAG_PERMISSION_STORAGE_VIDEO = 12;  // 存储空间(视频) - android.permission.WRITE_EXTERNAL_STORAGE android.permission.READ_EXTERNAL_STORAGE
    public static final int REQ_TAG_PERMISSION_MICROPHONE_VIDEO = 13;  // 麦克风 - android.permission.RECORD_AUDIO android.permission.MODIFY_AUDIO_SETTINGS
    protected static final int REQ_TAG_PERMISSION_AUDIO_STORAGE=14; //麦克风-存储 - android.permission.WRITE_EXTERNAL_STORAGE
    protected static final int REQ_TAG_PERMISSION_AUDIO=15;  //麦克风语音 - android.permission.RECORD_AUDIO
    protected static final int REQ_TAG_PERMISSION_AUDIO_SETTING=16; //麦克风-设置
    protected static final int REQ_TAG_PERMISSION_AUDIO_FILESYSTEMS =17; //麦克风-文件系统
    protected static final int REQ_TAG_PERMISSION_ONLY_CAMERA =18; //相机 - android.permission.CAMERA
    protected static final int REQ_TAG_PERMISSION_GETUI_STORAGE = 19;// 存储空间 - android.permission.READ_EXTERNAL_STORAGE
    protected static final int REQ_TAG_PERMISSION_GETUI_PHONE = 20; // 读取手机状态和身份 - android.permission.READ_PHONE_STATE
    protected static final int REQ_TAG_PERMISSION_GETUI_LOCATION = 21; //定位 - android.permission.ACCESS_FINE_LOCATION
    protected static final int REQ_TAG_PERMISSION_GETUI_STORAGE_NEW = 22; //存储空间 - android.permission.WRITE_EXTERNAL_STORAGE android.permission.READ_EXTERNAL_STORAGE
    protected static final int REQ_TAG_PERMISSION_GETUI_PHONE_NEW = 23; //读取手机状态和身份 - android.permission.READ_PHONE_STATE
    public static final int REQ_TAG_PERMISSION_WRITE_SETTING = 24; //写入手机设置


    /**
     * Both branches overwrite the initial true: API 23 and later query the activity directly, and
     * older versions go through ContextCompat.
     */
    private boolean selfPermissionGranted(String permission) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = PackageManager.PERMISSION_GRANTED == checkSelfPermission(permission);
        } else {
            result = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, permission);
        }
        return result;
    }

    //检查麦克风权限
    protected boolean checkAudio() {
        // Storage is checked before the microphone. A missing permission starts a system request
        // and returns false at once; the answer arrives later in onRequestPermissionsResult under
        // the code passed here, and that handler checks RECORD_AUDIO itself.
        if (!(selfPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQ_TAG_PERMISSION_AUDIO_STORAGE);
            return false;
        }
        if(!(selfPermissionGranted(Manifest.permission.RECORD_AUDIO))){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQ_TAG_PERMISSION_AUDIO);
            return false;
        }
        // When both permissions are already held, success is reported right away with
        // REQ_TAG_PERMISSION_AUDIO, the same code the asynchronous path ends with, so a subclass
        // handles one code either way.
        onRequestPermissionsSuccess(REQ_TAG_PERMISSION_AUDIO);
        return true;
    }
    //查看摄像头权限
    public boolean checkCamera() {
        // Camera comes first and storage second. A camera grant in onRequestPermissionsResult goes
        // on to request AppPermissionUtils.PERMS_WRITE under REQ_TAG_PERMISSION_STORAGE_CAMERA.
        if (!(selfPermissionGranted(Manifest.permission.CAMERA))) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQ_TAG_PERMISSION_CAMERA);
            return false;
        }
        if (!(selfPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_TAG_PERMISSION_STORAGE_CAMERA);
            return false;
        }
        // Reports REQ_TAG_PERMISSION_STORAGE_CAMERA, which is also the code that ends the
        // asynchronous camera-then-storage chain.
        onRequestPermissionsSuccess(REQ_TAG_PERMISSION_STORAGE_CAMERA);
        return true;
    }

    //查看唯一设备号权限
    protected boolean checkGetuiPem() {
        // The three steps run in the order storage, phone state, location. The result handler
        // follows the same order, and each path ends by reporting
        // REQ_TAG_PERMISSION_GETUI_LOCATION.
        if (!(selfPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE))) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_TAG_PERMISSION_GETUI_STORAGE);
            return false;
        }
        if(!(selfPermissionGranted(Manifest.permission.READ_PHONE_STATE))){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQ_TAG_PERMISSION_GETUI_PHONE);
            return false;
        }
        if(!(selfPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION))){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQ_TAG_PERMISSION_GETUI_LOCATION);
            return false;
        }
        onRequestPermissionsSuccess(REQ_TAG_PERMISSION_GETUI_LOCATION);
        return true;
    }

    //查看唯一设备号权限(新)
    protected boolean checkGetuiPemNew() {
        // Read and write storage are asked for together in one request, but only
        // WRITE_EXTERNAL_STORAGE is tested to decide whether to ask.
        if (!(selfPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_TAG_PERMISSION_GETUI_STORAGE_NEW);
            return false;
        }
        if(!(selfPermissionGranted(Manifest.permission.READ_PHONE_STATE))){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQ_TAG_PERMISSION_GETUI_PHONE_NEW);
            return false;
        }

        // Both the synchronous and the asynchronous path report
        // REQ_TAG_PERMISSION_GETUI_PHONE_NEW.
        onRequestPermissionsSuccess(REQ_TAG_PERMISSION_GETUI_PHONE_NEW);
        return true;
    }

    /**
     * 查看定位权限
     *
     * @return 检查定位权限
     */
    public boolean checkLocationPem() {
        // A single-step chain: a grant in the result handler reports the same
        // REQ_TAG_PERMISSION_LOCATION code that is used here when the permission is already held.
        if (!(selfPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION))) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQ_TAG_PERMISSION_LOCATION);
            return false;
        }
        onRequestPermissionsSuccess(REQ_TAG_PERMISSION_LOCATION);
        return true;
    }

    //检查相机权限
    public boolean checkOnlyCamera() {
        // Unlike checkCamera, storage is not involved; its own code keeps the result handler from
        // continuing on to a storage request.
        if (!(selfPermissionGranted(Manifest.permission.CAMERA))) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQ_TAG_PERMISSION_ONLY_CAMERA);
            return false;
        }
        onRequestPermissionsSuccess(REQ_TAG_PERMISSION_ONLY_CAMERA);
        return true;
    }

    //查看相册读取权限
    public boolean checkPhotoAlbumRead() {
        //检查是否已有存储权限
        if (!(selfPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE))) {
            // A single step; the result handler reports REQ_TAG_PERMISSION_STORAGE_PHOTO on a
            // grant, the same code as the direct path below.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_TAG_PERMISSION_STORAGE_PHOTO);
            return false;
        }
        onRequestPermissionsSuccess(REQ_TAG_PERMISSION_STORAGE_PHOTO);
        return true;
    }
    //查看相机视频录制包括麦克风录制
    public boolean checkVideo() {
        // Four steps run in the order camera, storage, record audio, modify audio settings. The
        // last two both use REQ_TAG_PERMISSION_MICROPHONE_VIDEO, and the handler for that code
        // reports success on a first-entry grant without checking anything further.
        if (!(selfPermissionGranted(Manifest.permission.CAMERA))) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQ_TAG_PERMISSION_CAMERA_VIDEO);
            return false;
        }
        if (!(selfPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_TAG_PERMISSION_STORAGE_VIDEO);
            return false;
        }
        if(!(selfPermissionGranted(Manifest.permission.RECORD_AUDIO))){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQ_TAG_PERMISSION_MICROPHONE_VIDEO);
            return false;
        }
        if(!(selfPermissionGranted(Manifest.permission.MODIFY_AUDIO_SETTINGS))) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS}, REQ_TAG_PERMISSION_MICROPHONE_VIDEO);
            return false;
        }
        onRequestPermissionsSuccess(REQ_TAG_PERMISSION_MICROPHONE_VIDEO);
        return true;
    }

    //查看存储读取权限 针对视频
    public boolean checkVideoAlbumRead() {
        //检查是否已有存储权限
        if (!(selfPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE))) {
            // Uses REQ_TAG_PERMISSION_CAMERA_VIDEO, the code of checkVideo's camera step; the
            // result handler tells the two apart by the first permission name in the result.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_TAG_PERMISSION_CAMERA_VIDEO);
            return false;
        }
        onRequestPermissionsSuccess(REQ_TAG_PERMISSION_CAMERA_VIDEO);
        return true;
    }


    /**
     * 登陆请求
     * */
    public final void doLogin(final String url, final Map<String, Object> args, final Type mType, final int reqTag) {
        // Creates the proxy with this activity as its callback on first use; later calls only
        // point the existing proxy at this activity again.
        if (this.respHendleProxy == null) {
            this.respHendleProxy = new HttpRespHandleProxy(this);
            respHendleProxy.setCallback(this);
        } else {
            this.respHendleProxy.setContext(this);
        }
        // The handler is prepared on the calling thread before the request is queued, so it exists
        // by the time HttpClientHelper delivers a result to the proxy.
        this.respHendleProxy.initHandler();
        isloading = true;
        // Login always shows the progress dialog; doPost makes this optional through its
        // showDialog flag.
        DialogUtils.showProgressDialog();
        // The network call runs inside the Runnable given to AppThreadManager, after this method
        // has returned, and its outcome reaches this activity's callback methods through
        // respHendleProxy.
        AppThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                HttpClientHelper.doLogin(url, args, mType, reqTag, respHendleProxy);
            }
        });
    }

    /**
     * Defaults the request tag to 0 and shows the dialog. It chains through the four-argument
     * overload into the boolean overload.
     */
    protected final void doPost(String url, Map<String, Object> args, Type mType) {
        doPost(url, args, mType, 0);
    }

    public final void doPost(String url, Map<String, Object> args, Type mType, int reqTag) {
        doPost(true, url, args, mType , reqTag);
    }

    /**
     * Passes a null response type and tag 0. It is not final, so a subclass can redirect plain
     * posts.
     */
    protected void doPost(String url, Map<String, Object> args) {
        doPost(url, args, null, 0);
    }

    /**
     * The overload the others reach. It shares doLogin's proxy setup but calls
     * HttpClientHelper.doPost and makes the progress dialog optional.
     */
    public final void doPost(final boolean showDialog, final String url, final Map<String, Object> args, final Type mType, final int reqTag) {
        if (this.respHendleProxy == null) {
            this.respHendleProxy = new HttpRespHandleProxy(this);
            respHendleProxy.setCallback(this);
        } else {
            this.respHendleProxy.setContext(this);
        }
        this.respHendleProxy.initHandler();
        isloading = true;
        if(showDialog) {
            DialogUtils.showProgressDialog();
        }
        AppThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                HttpClientHelper.doPost(url, args, mType, reqTag, respHendleProxy);
            }
        });
    }

    /**
     * Fills in a visible dialog and maxSize 0 for the eight-argument form; the meaning of 0 is
     * left to HttpClientHelper.doUpload.
     */
    public void doUpload(final String url, final Map<String, Object> args, final Type mType,
                         final String filename, final String filepath, final int reqTag) {
        doUpload(true, url, args, mType, filename, filepath, 0, reqTag);
    }

    /**
     * Here isloading is set before the proxy setup rather than after it; both happen on the
     * caller's thread before anything is queued, so the order has no effect.
     */
    public void doUpload(final boolean showDialog, final String url, final Map<String, Object> args, final Type mType,
                         final String filename, final String filepath, final int maxSize, final int reqTag) {
        isloading = true;
        if (this.respHendleProxy == null) {
            this.respHendleProxy = new HttpRespHandleProxy(this);
            respHendleProxy.setCallback(this);
        } else {
            this.respHendleProxy.setContext(this);
        }
        this.respHendleProxy.initHandler();
        if(showDialog) {
            // Uses showOrUpdateProgressDialog, so a dialog already on screen can be updated with
            // the upload text.
            DialogUtils.showOrUpdateProgressDialog("正在上传");
        }

        AppThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                HttpClientHelper.doUpload(url, args, mType, filename, filepath, maxSize, reqTag, respHendleProxy);
            }
        });
    }

    /**
     * Adds a preparation step and always shows the upload dialog. maxSize is fixed at 0.
     */
    public void doUpload(final String url, final Map<String, Object> args, final Type mType,
                         final String filename, final String filepath,  final int reqTag, final Runnable loadPreHandler) {

        isloading = true;
        if (this.respHendleProxy == null) {
            this.respHendleProxy = new HttpRespHandleProxy(this);
            respHendleProxy.setCallback(this);
        } else {
            this.respHendleProxy.setContext(this);
        }
        this.respHendleProxy.initHandler();
        DialogUtils.showProgressDialog(false, "正在上传");

        AppThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                // The optional preparation runs inside the same queued Runnable, just before the
                // upload and after this method has returned; a null value skips it.
                if(loadPreHandler != null) {
                    loadPreHandler.run();
                }
                HttpClientHelper.doUpload(url, args, mType, filename, filepath, 0, reqTag, respHendleProxy);
            }
        });
    }


    /**
     * Runs the same create-or-rebind step as the request helpers without sending anything, and
     * returns whatever initHandler returns. Unlike the public initHandler, it creates the proxy on
     * any thread.
     */
    protected Handler getHandler(){
        if (this.respHendleProxy == null) {
            this.respHendleProxy = new HttpRespHandleProxy(this);
            respHendleProxy.setCallback(this);
        } else {
            this.respHendleProxy.setContext(this);
        }
        return this.respHendleProxy.initHandler();
    }

    /**
     * 查询操作时调用，优先使用缓存数据
     *
     * @param isCache 是否有缓存
     * @param viewId  设置view的ID
     */
    protected void showViewWithCache(boolean isCache, int viewId, long cacheTime, Type mType, int reqTag, DataCacheCallback callback) {
        // Called only to make sure respHendleProxy exists, because the next line dereferences it
        // even when no request has been made yet.
        getHandler();
        respHendleProxy.showViewWithCache(isCache, viewId, 0, cacheTime, mType, reqTag, callback, this);
    }

    // 默认缓存时间 5 分钟
    protected void showViewWithCache(boolean isCache, int viewId, Type mType, int reqTag, DataCacheCallback callback) {
        // Supplies CacheDataHelper.DEFAULT_CACHE_TIME as the cache lifetime and otherwise forwards
        // unchanged.
        showViewWithCache(isCache, viewId, CacheDataHelper.DEFAULT_CACHE_TIME, mType, reqTag, callback);
    }

    /**
     * A hook that subclasses override. It is called synchronously by a check method when
     * everything is already granted, or from onRequestPermissionsResult when a chain finishes,
     * with a code that names the chain, for example REQ_TAG_PERMISSION_STORAGE_CAMERA for
     * checkCamera.
     */
    protected void onRequestPermissionsSuccess(int requestCode) {
    }

    protected void onRequestPermissionsFailed(int requestCode) {
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The platform delivers empty result arrays when a permission request is interrupted. The
        // toast is shown and the method returns before the super call.
        if (grantResults == null || grantResults.length < 1) {
            DialogUtils.showToast("权限获取失败");
            return;
        }
        // Every case judges only grantResults[0], so a request for several permissions at once is
        // decided by its first entry.
        switch (requestCode) {
            case REQ_TAG_PERMISSION_ONLY_CAMERA://相机
                if (!(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // On denial a dialog is shown whose action opens the app's permission
                    // settings, and break skips the success hook; the denial cases below follow
                    // the same pattern.
                    DialogUtils.showDialog("您拒绝了读取手机状态权限\n\n请在系统设置中应用管理项找到\"艺术升\"应用中的权限管理处打开相应权限", new Runnable() {
                        @Override
                        public void run() {
                            gotoAppAuthSetPage();
                        }
                    });
                    break;
                }
                onRequestPermissionsSuccess(REQ_TAG_PERMISSION_ONLY_CAMERA);
                break;
            case REQ_TAG_PERMISSION_CAMERA://拍摄照片
                if (!(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    DialogUtils.showDialog("您拒绝了相机使用权限\n\n请在系统设置中应用管理项找到\"艺术升\"应用中的权限管理处打开相机权限", new Runnable() {
                        @Override
                        public void run() {
                            gotoAppAuthSetPage();
                        }
                    });
                    break;
                }
                // After a camera grant, storage is requested under
                // REQ_TAG_PERMISSION_STORAGE_CAMERA, whose own case then ends the chain.
                ActivityCompat.requestPermissions(this, AppPermissionUtils.PERMS_WRITE,REQ_TAG_PERMISSION_STORAGE_CAMERA);
                break;
            case REQ_TAG_PERMISSION_STORAGE_PHOTO://存储权限相册
                if (!(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    DialogUtils.showDialog("您拒绝了sd卡读写权限\n\n请在系统设置中应用管理项找到\"艺术升\"应用中的权限管理处打开读写手机存储权限", new Runnable() {
                        @Override
                        public void run() {
                            gotoAppAuthSetPage();
                        }
                    });
                    break;
                }
                onRequestPermissionsSuccess(REQ_TAG_PERMISSION_STORAGE_PHOTO);
                break;
            case REQ_TAG_PERMISSION_STORAGE_CAMERA://存储权限摄像头
                if (!(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    DialogUtils.showDialog("您拒绝了sd卡读写权限\n\n请在系统设置中应用管理项找到\"艺术升\"应用中的权限管理处打开读写手机存储权限", new Runnable() {
                        @Override
                        public void run() {
                            gotoAppAuthSetPage();
                        }
                    });
                    break;
                }
                onRequestPermissionsSuccess(REQ_TAG_PERMISSION_STORAGE_CAMERA);
                break;
            case REQ_TAG_PERMISSION_CAMERA_VIDEO://拍摄视频
                if (!(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    DialogUtils.showDialog("您拒绝了相机使用权限\n\n请在系统设置中应用管理项找到\"艺术升\"应用中的权限管理处打开相机权限", new Runnable() {
                        @Override
                        public void run() {
                            gotoAppAuthSetPage();
                        }
                    });
                    break;
                }
                // Read storage alone was requested by checkVideoAlbumRead under this code.
                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[0])) {
                    onRequestPermissionsSuccess(REQ_TAG_PERMISSION_CAMERA_VIDEO);
                    break;
                }
                // Otherwise the request came from checkVideo's camera step, and the chain moves on
                // to storage.
                ActivityCompat.requestPermissions(this, AppPermissionUtils.PERMS_READ,REQ_TAG_PERMISSION_STORAGE_VIDEO);
                break;
            case REQ_TAG_PERMISSION_STORAGE_VIDEO://存储权限视频
                if (!(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    DialogUtils.showDialog("您拒绝了sd卡读写权限\n\n请在系统设置中应用管理项找到\"艺术升\"应用中的权限管理处打开读写手机存储权限", new Runnable() {
                        @Override
                        public void run() {
                            gotoAppAuthSetPage();
                        }
                    });
                    break;
                }
                // A storage grant in the video chain moves on to
                // AppPermissionUtils.PERMS_RECORD_AUDIO under REQ_TAG_PERMISSION_MICROPHONE_VIDEO,
                // whose case reports success on a grant.
                ActivityCompat.requestPermissions(this, AppPermissionUtils.PERMS_RECORD_AUDIO,REQ_TAG_PERMISSION_MICROPHONE_VIDEO);
                break;
            case REQ_TAG_PERMISSION_MICROPHONE_VIDEO://录像
                if (!(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    DialogUtils.showDialog("您拒绝了录音权限\n\n请在系统设置中应用管理项找到\"艺术升\"应用中的权限管理处打开录音权限(麦克风权限)", new Runnable() {
                        @Override
                        public void run() {
                            gotoAppAuthSetPage();
                        }
                    });
                    break;
                }
                onRequestPermissionsSuccess(REQ_TAG_PERMISSION_MICROPHONE_VIDEO);
                break;
            case REQ_TAG_PERMISSION_LOCATION://定位权限
                if (!(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    DialogUtils.showDialog("您拒绝了定位权限\n\n请在系统设置中应用管理项找到\"艺术升\"应用中的权限管理处打开定位权限", new Runnable() {
                        @Override
                        public void run() {
                            gotoAppAuthSetPage();
                        }
                    });
                    break;
                }
                onRequestPermissionsSuccess(REQ_TAG_PERMISSION_LOCATION);
                break;
            case REQ_TAG_PERMISSION_AUDIO_STORAGE://麦克风存储
                if (!(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    DialogUtils.showDialog("您拒绝了sd卡读写权限\n\n请在系统设置中应用管理项找到\"艺术升\"应用中的权限管理处打开读写手机存储权限", new Runnable() {
                        @Override
                        public void run() {
                            gotoAppAuthSetPage();
                        }
                    });
                    break;
                }

                // Declared here, this local is shared by the later cases, because a switch body is
                // a single scope in Java.
                int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
                if (!(permissionState == PackageManager.PERMISSION_GRANTED)) {
                    // Returns rather than breaks, so super.onRequestPermissionsResult is not
                    // reached for this result; the new request's answer comes back under
                    // REQ_TAG_PERMISSION_AUDIO.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQ_TAG_PERMISSION_AUDIO);
                    return;
                }
                onRequestPermissionsSuccess(REQ_TAG_PERMISSION_AUDIO);
                break;
            case REQ_TAG_PERMISSION_AUDIO://麦克风
                if (!(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    DialogUtils.showDialog("您拒绝了录音权限\n\n请在系统设置中应用管理项找到\"艺术升\"应用中的权限管理处打开录音权限(麦克风权限)", new Runnable() {
                        @Override
                        public void run() {
                            gotoAppAuthSetPage();
                        }
                    });
                    break;
                }
                onRequestPermissionsSuccess(REQ_TAG_PERMISSION_AUDIO);
                break;
            case REQ_TAG_PERMISSION_AUDIO_SETTING://麦克风录制设置权限
                if (!(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    DialogUtils.showDialog("您拒绝了sd卡读写权限\n\n请在系统设置中应用管理项找到\"艺术升\"应用中的权限管理处打开读写手机存储权限", new Runnable() {
                        @Override
                        public void run() {
                            gotoAppAuthSetPage();
                        }
                    });
                    break;
                }
                // A grant continues to AppPermissionUtils.PERMS_FILESYSTEMS under
                // REQ_TAG_PERMISSION_AUDIO_FILESYSTEMS.
                ActivityCompat.requestPermissions(this, AppPermissionUtils.PERMS_FILESYSTEMS, REQ_TAG_PERMISSION_AUDIO_FILESYSTEMS);
                break;
            case REQ_TAG_PERMISSION_AUDIO_FILESYSTEMS://麦克风文件系统权限
                if (!(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    DialogUtils.showDialog("您拒绝了定位权限\n\n请在系统设置中应用管理项找到\"艺术升\"应用中的权限管理处打开定位权限", new Runnable() {
                        @Override
                        public void run() {
                            gotoAppAuthSetPage();
                        }
                    });
                    break;
                }
                // Ends with REQ_TAG_PERMISSION_AUDIO, the same code checkAudio's chain ends with.
                onRequestPermissionsSuccess(REQ_TAG_PERMISSION_AUDIO);
                break;
            case REQ_TAG_PERMISSION_GETUI_STORAGE ://存储
                // This case does not read grantResults; it moves on to phone state and then
                // location whatever the storage answer was, mirroring the order in checkGetuiPem.
                permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
                if (!(permissionState == PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQ_TAG_PERMISSION_GETUI_PHONE);
                    break;
                }
                permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (!(permissionState == PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQ_TAG_PERMISSION_GETUI_LOCATION);
                    break;
                }
                onRequestPermissionsSuccess(REQ_TAG_PERMISSION_GETUI_LOCATION);
                break;
            case REQ_TAG_PERMISSION_GETUI_PHONE://读取手机信息权限
                // Continues checkGetuiPem's order from its second step, again without reading
                // grantResults.
                permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (!(permissionState == PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQ_TAG_PERMISSION_GETUI_LOCATION);
                    break;
                }
                onRequestPermissionsSuccess(REQ_TAG_PERMISSION_GETUI_LOCATION);
                break;

            case REQ_TAG_PERMISSION_GETUI_LOCATION ://定位权限
                //这里接受后还可能是拒绝，需要判断
                onRequestPermissionsSuccess(REQ_TAG_PERMISSION_GETUI_LOCATION);
                break;

            case REQ_TAG_PERMISSION_GETUI_STORAGE_NEW ://存储(新)
                // The same idea for checkGetuiPemNew's two-step chain, going from storage to phone
                // state.
                permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
                if (!(permissionState == PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQ_TAG_PERMISSION_GETUI_PHONE_NEW);
                    break;
                }
                onRequestPermissionsSuccess(REQ_TAG_PERMISSION_GETUI_PHONE_NEW);
                break;
            case REQ_TAG_PERMISSION_GETUI_PHONE_NEW://读取手机信息权限(新)
                onRequestPermissionsSuccess(REQ_TAG_PERMISSION_GETUI_PHONE_NEW);
                break;
            case REQ_TAG_PERMISSION_WRITE_SETTING://系统参数写权限
                if (!(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    DialogUtils.showDialog("您拒绝了系统参数写权限\n\n请在系统设置中应用管理项找到\"艺术升\"应用中的权限管理处打开", new Runnable() {
                        @Override
                        public void run() {
                            gotoAppAuthSetPage();
                        }
                    });
                    break;
                }
                // After a settings-write grant, MODIFY_AUDIO_SETTINGS is checked. If it is
                // missing, it is requested under REQ_TAG_PERMISSION_MICROPHONE_VIDEO and the
                // method returns without the super call.
                permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.MODIFY_AUDIO_SETTINGS);
                if (!(permissionState == PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS}, REQ_TAG_PERMISSION_MICROPHONE_VIDEO);
                    return;
                }
                onRequestPermissionsSuccess(REQ_TAG_PERMISSION_MICROPHONE_VIDEO);
                break;
        }

        // Reached by every case that breaks and by unmatched codes; the two cases that return skip
        // it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Default callback answers for subclasses that override nothing: no cache key, success
     * ignored, false from each error and login-state handler, and true from
     * closeProgressWhenSuccess.
     */
    @Override
    public YksCacheKey cacheData(Map<String, Object> args, int reqTag) {
        return null;
    }

    @Override
    public void httpReqSuccess(RespDataBase base, boolean isCache, int reqTag) {
    }

    @Override
    public boolean httpReqDataError(int reqTag, String code, String msg) {
        return false;
    }

    @Override
    public boolean loginStateInvalidHandle(int reqTag) {
        return false;
    }

    @Override
    public boolean httpReqError(int reqTag, String msg) {
        return false;
    }

    @Override
    public boolean closeProgressWhenSuccess(int reqTag) {
        return true;
    }

    /**
     * Returns true for every message, without looking at it.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }

    /**
     * 设置刷新状态
     *
     * @param loading 是否是loading状态
     */
    @Override
    public void setLoading(boolean loading) {
        // Called through the callback interface; it is the only place in this class that can clear
        // isloading.
        isloading = loading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the status bar styling and the page statistics, so the activity is already
        // on YksActivityStack and set as the AppUtils context when those run.
        initCreate();
        SystemUIUtils.setYXV4StatusBar(this);
        HashMap<String, String> pageProperties = new HashMap<>();
        pageProperties.put("pageEnName", getLocalClassName());
        // Records the page opening with the activity's local class name as the pageEnName
        // property.
        PageOpStatUtils.pageOpen("页面打开", pageProperties, 0L);
        if (AppConfig.isDebug()) {
            TAG = getClass().getSimpleName();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops messages still queued on the proxy's handler, so late HTTP results are not
        // delivered to an activity that is being destroyed.
        if (respHendleProxy != null) {
            respHendleProxy.removeCallbacksAndMessages();
        }
        super.onDestroy();
        // Pausing Glide requests runs after super.onDestroy; any exception is swallowed and
        // printed only in debug builds.
        try {
            YXImageUtils.glidePauseRequests(this);
        } catch (Exception e) {
            if(AppConfig.isDebug()){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void finish() {
        // Cuts the proxy loose first so later requests build a fresh one, closes any dialog, and
        // removes this activity from YksActivityStack before the size check.
        respHendleProxy = null;
        DialogUtils.closeDialog();
        YjmApplication application = (YjmApplication) getApplication();
        YksActivityStack.getInstance().removeActivity(this);
        // 最后一个页面关闭且不是首页时回到首页
        if (YksActivityStack.getInstance().getActivityListSize() == 0
                && AppUtils.getActivity().getClass() != IndexActivity.class) {
            application.goHome();
            return;
        }
        super.finish();
    }

    /**
     * Finishes through the framework directly, skipping the proxy reset, dialog close, stack
     * removal and home redirect in finish.
     */
    public void finishSuper() {
        super.finish();
    }


    protected void initCreate() {
        // Makes this activity the current AppUtils context, lets the application clear its reload
        // marker for this class, and registers the activity on the stack that finish later removes
        // it from.
        AppUtils.setContext(this);
        YjmApplication application = (YjmApplication) getApplication();
        application.cleanReloadPage(this.getClass());
        YksActivityStack.getInstance().addActivity(this);
    }

    /**
     * Off the main thread, when no proxy exists yet, it returns null instead of creating one, so
     * callers must handle null. Once a proxy exists, it returns the handler on any thread.
     */
    public Handler initHandler() {
        if (null == respHendleProxy) {
            if (Util.isOnMainThread()) {
                respHendleProxy = new HttpRespHandleProxy(this);
                respHendleProxy.setCallback(this);
            } else {
                return null;
            }
        }
        return respHendleProxy.initHandler();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-registers this activity as the AppUtils context when it is brought back with a new
        // intent; onActivityResult and onResume do the same.
        AppUtils.setContext(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.setContext(this);
    }

    /**
     * Sets the layout without the title lookup and the initViews and initData hooks that the
     * overridden setContentView runs.
     */
    protected void setOriginalContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout must be set first, so the title lookup can find its views. The title is set
        // before initViews, which runs before initData, and a second call runs all three again.
        super.setContentView(layoutResID);
        setTopTitle(getPageName());
        initViews();
        initData();
    }

    public void initData() {

    }

    public void initViews() {

    }


    /**
     * Cached on the first successful lookup; while it stays null, each setTopTitle call searches
     * the layout again.
     */
    private TextView topNavTitleView = null;

    /**
     * Returns null until setTopTitle has found the title view, for example when the layout has no
     * titleLayout.
     */
    public String getTopTitle() {
        if (topNavTitleView == null) {
            return null;
        }
        return topNavTitleView.getText().toString();
    }

    public void setTopTitle(String title) {
        if (topNavTitleView == null) {
            // The title view is looked for inside titleLayout, so a layout without that container
            // gets no title, and the call does nothing.
            View contentView = findViewById(R.id.titleLayout);
            if (contentView != null) {
                topNavTitleView =  contentView.findViewById(R.id.title);
            }
        }
        if (topNavTitleView != null) {
            // A null title clears the text rather than leaving the previous one.
            if (title == null) {
                topNavTitleView.setText("");
            } else {

                String text = title;
                if (title.length() == 2) {
                    text = title.substring(0, 1);
                    text += title.substring(1);
                }
                topNavTitleView.setText(text);
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // The framework entry point keeps the current activity open.
        startActivity(intent, false);
    }

    public void startActivity(Intent intent, boolean isCloseBeforeActivity) {
        // A first failure of any kind retries with FLAG_ACTIVITY_NEW_TASK added. A
        // SecurityException on the retry is swallowed, while other exceptions from the retry
        // propagate.
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                super.startActivity(intent);
            } catch (SecurityException ex1) {
            }
        }
        // Runs after the start attempt whether or not it succeeded, and goes through this class's
        // finish, so the home redirect can still apply.
        if (isCloseBeforeActivity) {
            try {
                finish();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onResume() {
        // Re-registers the AppUtils context, starts page statistics under getPageName, and points
        // an existing proxy back at this activity.
        super.onResume();
        AppUtils.setContext(this);
        PageOpStatUtils.onActivityPageStart(this.getPageName());
        if (respHendleProxy != null) {
            respHendleProxy.setContext(this);
        }
    }

    /**
     * Returns null by default; subclasses override it to supply their own parameters.
     */
    public Map<String, Object> getPageParams() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onActivityPageStart in onResume under the same page name.
        PageOpStatUtils.onActivityPageStop(this.getPageName());
    }


    /**
     * 点击按钮事件
     */
    @Deprecated
    public boolean onClick(View view) {
        // For any view, the toast is cancelled and the keyboard hidden. It returns true only for
        // the two back ids, after finishing the activity, so an overriding subclass can tell
        // whether the click was already handled.
        int id = view.getId();
        DialogUtils.cancelToast();
        AppUtils.hideKeyboard(view);
        boolean isPerform = false;
        if (id == R.id.back_layout || id == R.id.btn_back) {
            isPerform = true;
            finish();
        }
        return isPerform;
    }

    /**
     * Delegates to AppUtils; it is protected so subclasses can send the permission-denial dialogs
     * somewhere else.
     */
    protected void gotoAppAuthSetPage() {
        AppUtils.gotoAppAuthSetPage();
    }
}
