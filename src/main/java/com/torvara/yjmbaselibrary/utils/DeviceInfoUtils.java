/*
 * Gathers facts about the running device and packs them into a DeviceInfo that
 * getDeviceInfoJsonString serializes to JSON. The facts are battery level, free storage, headset
 * and microphone state, media volume, tablet layout, emulator and root signs, airplane mode and
 * Wi-Fi. Most static probes get a Context from AppUtils.getContext() and return false or 0 when it
 * is null, so a missing context gives a default instead of an exception. wifiIsOpen instead uses
 * AppUtils.getActivity() and turns any failure into false. The two speed methods are instance
 * methods that keep the previous byte total and timestamp in fields, so each call measures the
 * rate since the prior call on the same instance.
 */
package com.torvara.yjmbaselibrary.utils;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.torvara.yjmbaselibrary.model.DeviceInfo;
import com.torvara.yjmbaselibrary.utils.hardware.StorageUtils;

import java.math.BigDecimal;

public class DeviceInfoUtils {

    /**
     * Log tag used by the wired-headset scan in isWiredHeadsetOn21.
     */
    private static final String TAG = "设备信息";

    /**
     * 检查设备是否具有相机硬件
     *
     * @return 返回 true, 如果设备具有相机; 如果设备没有相机，则为 false.
     */
    public static boolean checkCameraHardware() {
        Context context = AppUtils.getContext();
        if(null == context){
            return false;
        }
        // FEATURE_CAMERA_ANY matches a front, back or external camera, so a device with only a
        // front camera still returns true.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return true;
        }
        return false;
    }

    /**
     * 检测是否关闭WiFi和飞行模式
     * @param positiveBtnRun
     * @return
     */
    public static boolean checkNet(final Runnable positiveBtnRun) {

        // Wi-Fi is checked before airplane mode, so when both apply only the Wi-Fi prompt is
        // shown. A true result tells the caller a prompt was raised, and positiveBtnRun is handed
        // to DialogUtils.showDialog unchanged.
        if(wifiIsOpen()){
            DialogUtils.showDialog("请关闭WIFI",positiveBtnRun);
            return true;
        }
        if(isFlightModeOn()){
            DialogUtils.showDialog("请关闭飞行模式",positiveBtnRun);
            return true;
        }

        return false;
    }

    /**
     * 获取设备信息
     *
     * @return
     */
    public static String getDeviceInfoJsonString() {
        int remainingBattery = DeviceInfoUtils.getRemainingBattery();
        // Integer division by 1024 twice truncates, e.g. 5,368,709,120 becomes 5242880 and then
        // 5120.
        long availableStorageSize = StorageUtils.getAvailableStorageSize() / 1024 / 1024;

        boolean hasHeadset = DeviceInfoUtils.isHeadsetConnected();
        boolean isCharging = DeviceInfoUtils.isCharging();
        boolean isPad = DeviceInfoUtils.isPad();
        boolean hasMic = DeviceInfoUtils.microphoneAvailable();
        int volume = DeviceInfoUtils.getVolume();
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setRemainingBattery(remainingBattery);
        deviceInfo.setAvailableStorageSize(availableStorageSize);
        // Headset, charging, pad, microphone, simulator and root are set only when true and
        // otherwise keep DeviceInfo's own default. Flight mode and Wi-Fi below are written as 0 or
        // 1 explicitly.
        if (hasHeadset) {
            deviceInfo.setHeadset(1);
        }
        if (isCharging) {
            deviceInfo.setCharging(1);
        }
        if (isPad) {
            deviceInfo.setPad(1);
        }
        //1 安卓
        deviceInfo.setPlatformType(1);
        deviceInfo.setSdkVersion(Build.VERSION.SDK_INT);
        if (hasMic) {
            deviceInfo.setMicrophone(1);
        }
        deviceInfo.setVolume(volume);
        //是否模拟器
        if (DeviceInfoUtils.isSimulator()) {
            deviceInfo.setSimulator(1);
        }
        //是否获得root权限
        if (AppUtils.checkRootPathSU()) {
            deviceInfo.setRoot(1);
        }
        //是否打开飞行模式
        if (isFlightModeOn()) {
            deviceInfo.setFlightMode(1);
        } else {
            deviceInfo.setFlightMode(0);
        }
        //是否打开wifi
        if (wifiIsOpen()) {
            deviceInfo.setWifi(1);
        } else {
            deviceInfo.setWifi(0);
        }
        // JsonUtils.toJson returns null if serialization throws, so callers may receive null here.
        return JsonUtils.toJson(deviceInfo);
    }

    /**
     * 获取当前电量
     *
     * @return
     */
    public static int getRemainingBattery() {
        // Below API 21 the capacity property is unavailable, so a fixed 80 is returned instead of
        // a reading. A null context yields 0.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return 80;
        }
        Context context = AppUtils.getContext();
        if(null == context){
            return 0;
        }
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as an integer percent from 0 to 100.
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * 获取下载的总流量
     *
     * @return 下载的总字节数除以1024（KB）；本应用uid流量统计不受支持时返回0
     */
    private float getTotalRxBytes() {
        Context context = AppUtils.getContext();
        if(null == context){
            return 0;
        }

        // The per-uid receive counter only decides whether a value is returned. The value itself
        // is the device-wide received total in KB, so 2,048,000 bytes gives 2000.0.
        return (TrafficStats.getUidRxBytes(context
                .getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
                : (TrafficStats.getTotalRxBytes() / 1024.0F));// 从byte转成KB
    }

    /**
     * 获取上传的总流量
     *
     * @return
     */
    private float getTotalTxBytes() {
        Context context = AppUtils.getContext();
        if(null == context){
            return 0;
        }

        // Support is tested with the uid receive counter here as well, and the result is the
        // device-wide transmitted total divided by 1024.
        return (TrafficStats.getUidRxBytes(context
                .getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
                : (TrafficStats.getTotalTxBytes() / 1024.0F));
    }

    /**
     * Previous KB totals and millisecond timestamps for the two speed methods. They start at 0, so
     * the first call on a new instance compares the current total against a zero baseline.
     */
    private float lastTotalRxBytes = 0;
    private long lastRxTimeStamp = 0;
    private float lastTotalTxBytes = 0;
    private long lastTxTimeStamp = 0;

    /**
     * 获取下载网速
     *
     * @return
     */
    public String getNetDownSpeed() {
        float totalBytes = getTotalRxBytes();
        long long_time = System.currentTimeMillis();
        // A non-positive interval, from two calls in the same millisecond or a clock moved back,
        // returns "0 KB/s" and leaves the stored baseline unchanged.
        long airtime = long_time - lastRxTimeStamp;
        if (airtime <= 0) {
            return 0 + " KB/s";
        }
        // KB gained times 1000 over elapsed milliseconds gives KB per second: 512 KB more over 250
        // ms is 512 * 1000 / 250 = 2048.
        float rxNetSpeed = ((totalBytes - lastTotalRxBytes) * 1000 / airtime);
        // The baseline is stored before formatting, so the next call measures from this moment.
        lastRxTimeStamp = long_time;
        lastTotalRxBytes = totalBytes;
        System.out.println("获取下载网速：" + rxNetSpeed);
        if (rxNetSpeed == Float.NaN) {
            return 0 + " KB/s";
        } else {
            //保留两位小数显示数字
            float networkRx = new BigDecimal((double) rxNetSpeed).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            // Below 1024 the half-up rounded value is shown as KB/s, e.g. 12.345 gives "12.35
            // KB/s". Otherwise it is divided by 1024 and rounded, so 2048 becomes "2.0 MB/s".
            if (rxNetSpeed < 1024) {
                return networkRx + " KB/s";
            } else {
                double mRunTrainData = rxNetSpeed / 1024.0F;
                return new BigDecimal(mRunTrainData).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + " MB/s";
            }
        }
    }

    /**
     * 获取上传网速
     *
     * @return
     */
    public String getNetUpSpeed() {
        // Same steps as getNetDownSpeed but on the transmitted total with its own baseline fields,
        // so upload and download readings do not disturb each other.
        float totalBytes = getTotalTxBytes();
        long long_time = System.currentTimeMillis();
        long airtime = long_time - lastTxTimeStamp;
        if (airtime <= 0) {
            return 0 + " KB/s";
        }
        // For example, 100 KB more over 500 ms gives 100 * 1000 / 500 = 200 KB/s.
        float txFlow = ((totalBytes - lastTotalTxBytes) * 1000 / airtime);
        lastTxTimeStamp = long_time;
        lastTotalTxBytes = totalBytes;

        if (txFlow == Float.NaN) {
            return 0 + " KB/s";
        } else {
            //保留两位小数显示数字
            float networkTx = new BigDecimal((double) txFlow).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            if (txFlow < 1024) {
                return networkTx + " KB/s";
            } else {
                double mRunTrainTx = txFlow / 1024.0F;
                return new BigDecimal(mRunTrainTx).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + " MB/s";
            }
        }
    }


    /**
     * 检测是否模拟器
     *
     * @return
     */
    public static boolean isSimulator() {
        Context context = AppUtils.getContext();
        if(null == context){
            return false;
        }

        boolean isSimulator = false;

        // First stage compares build properties with emulator naming patterns, and any single
        // match marks an emulator.
        isSimulator |= (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown"))
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                | "QC_Reference_Phone".equals(Build.BOARD)
                | Build.MANUFACTURER.contains("Genymotion") //Genymotion
                | Build.HOST.startsWith("Build")
                | (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                | "google_sdk".equals(Build.PRODUCT);

        // Each stage returns as soon as a match is found, so the property checks run before the
        // package, Bluetooth and sensor lookups below.
        if (isSimulator)
            return isSimulator;

        // 检测是否能处理拨号
        Intent sensorIntent = new Intent();
        sensorIntent.setData(Uri.parse("tel:123456"));
        sensorIntent.setAction("android.intent.action.DIAL");
        // A device with no activity that can resolve a dial intent for a tel: URI is treated as an
        // emulator.
        isSimulator |= sensorIntent.resolveActivity(context.getPackageManager()) == null;

        if (isSimulator)
            return isSimulator;

        // 检测蓝牙信息
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        // No Bluetooth adapter marks an emulator. An adapter whose name is null or empty returns
        // true at once.
        if (ba == null) {
            isSimulator = true;
        } else {
            String blueadd = ba.getName();
            if (TextUtils.isEmpty(blueadd)) {
                return true;
            }
        }

        if (isSimulator)
            return isSimulator;

        SensorManager sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        // Last stage: a missing light sensor reports an emulator, while a device that has one
        // returns false here.
        Sensor ts = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // 检测光线传感器
        if (null == ts) {
            isSimulator = true;
        }
        return isSimulator;
    }


    /**
     * 判断是否在充电
     */
    public static boolean isCharging() {
        Context context = AppUtils.getContext();
        if(null == context){
            return false;
        }
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its
        // last Intent without subscribing, so nothing needs unregistering.
        Intent batteryStatus = context.registerReceiver(null, ifilter);

        // EXTRA_PLUGGED is 0 on battery and a nonzero plug type when plugged in. The -1 default
        // used when the extra is missing also counts as charging.
        int pluggedState = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean isCharging = pluggedState != 0;
        return isCharging;
    }

    /**
     * Return true if the device is a tablet (i.e. its screen layout size
     * is large or bigger).
     *
     * @return boolean result
     */
    public static boolean isPad() {
        Context context = AppUtils.getContext();
        if(null == context){
            return false;
        }

        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 获取设备音量信息
     */
    public static int getVolume() {
        Context context = AppUtils.getContext();
        if(null == context){
            return 0;
        }

        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        int streamType = AudioManager.STREAM_MUSIC;
        int streamVolume = audioManager.getStreamVolume(streamType);
        int streamMaxVolume = audioManager.getStreamMaxVolume(streamType);
        // Scales the music-stream level to a percent: level 7 of max 15 gives 7 * (100 / 15) =
        // 46.67, truncated to 46.
        int currentVolume = (int) (streamVolume * (100f / streamMaxVolume));
        System.out.println("Media Max Volume : " + streamMaxVolume
                + "\nMedia Current Volume : " + currentVolume);
        // Clamping keeps the result within 0 to 100 whatever the stream reports.
        if (currentVolume < 0) {
            currentVolume = 0;
        }
        if (currentVolume > 100) {
            currentVolume = 100;
        }
        return currentVolume;
    }

    /**
     * 判断是否连接了 有线耳机或者 蓝牙耳机
     */
    public static boolean isHeadsetConnected() {
        // Both probes always run, and either one being true is enough.
        boolean hasWiredHeadset = isWiredHeadsetConnected();
        boolean hasBluetoothHeadset = isBluetoothHeadsetConnected();
        return hasWiredHeadset || hasBluetoothHeadset;
    }

    /**
     * 判断是否有 有线耳机。
     */
    public static boolean isWiredHeadsetConnected() {

        Context context = AppUtils.getContext();
        if(null == context){
            return false;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // api<23 时使用 isWiredHeadsetOn，否则遍历音频设备
        boolean hasWiredHeadset = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                ? audioManager.isWiredHeadsetOn()
                : isWiredHeadsetOn21(audioManager);
        return hasWiredHeadset;
    }

    /**
     * 遍历音频设备，查找有线耳机或USB音频设备
     *
     * @param audioManager
     * @return
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean isWiredHeadsetOn21(AudioManager audioManager) {
        // GET_DEVICES_ALL lists inputs and outputs. The first wired headset, wired headphones or
        // USB device found returns true, so a USB audio device counts as wired here.
        AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
        for (AudioDeviceInfo deviceInfo : audioDevices) {

            int type = deviceInfo.getType();
            Log.d("耳机信息", type + "");
            if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                Log.d(TAG, "hasWiredHeadset: found wired headset");
                return true;
            } else if (type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                Log.d(TAG, "hasWiredHeadset: a pair of wired headphone");
                return true;
            } else if (type == AudioDeviceInfo.TYPE_USB_DEVICE) {
                Log.d(TAG, "hasWiredHeadset: found USB audio device");
                return true;
            }
        }
        return false;
    }

    /**
     * 音频模式为 MODE_NORMAL 时认为麦克风可用
     *
     * @return
     */
    public static boolean microphoneAvailable() {
        Context context = AppUtils.getContext();
        if(null == context){
            return false;
        }
        AudioManager audioManager = (AudioManager)
                context.getSystemService(Context.AUDIO_SERVICE);
        // Any other audio mode, such as during a call or in communication mode, makes this return
        // false.
        return audioManager.getMode() == AudioManager.MODE_NORMAL;
    }

    /**
     * 判断蓝牙连接状态
     *
     * @return
     */
    public static boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing or disabled adapter gives false. Otherwise only STATE_CONNECTED on the HEADSET
        // profile counts, so connecting or disconnecting states also give false.
        if (adapter != null && adapter.isEnabled()) {
            return adapter.getProfileConnectionState(BluetoothProfile.HEADSET) ==
                    BluetoothProfile.STATE_CONNECTED;
        }
        return false;
    }

    //检测是否打开飞行模式
    private static boolean isFlightModeOn() {
        Context context = AppUtils.getContext();
        if(null == context){
            return false;
        }
        // Reads the global AIRPLANE_MODE_ON setting with 0 as the default when it is absent, and
        // any nonzero value means on.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    //判断WIFI是否打开
    private static boolean wifiIsOpen(){
        try {
            // Uses the current Activity rather than the app context. If it is null, the call on it
            // throws and the catch returns false, as it does for any Error.
            Context context = AppUtils.getActivity();
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr==null){
                return false;
            }else {
                NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if(wifi==null){
                    return false;
                }else {
                    // True only when the Wi-Fi network is connected, not merely when the Wi-Fi
                    // radio is enabled.
                    if(wifi.isConnected()){
                        return true;
                    }else {
                        return false;
                    }
                }
            }
        } catch (final Exception e) {
            return false;
        } catch (final Error e) {
            return false;
        }
    }


    /**
     * A public constructor is needed because the speed methods and their baseline fields belong to
     * an instance.
     */
    public DeviceInfoUtils() {
    }

}
