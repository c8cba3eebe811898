/*
 * Serializable snapshot of device state, passed around as plain int and long fields: flight mode,
 * microphone, wifi, headset, volume, charging, root, pad, simulator, SDK version, free storage,
 * battery level and platform type. Every accessor returns its field unchanged, except
 * getPlatformType. That getter returns 1 whatever value was set, so setting 2 and then reading
 * yields 1.
 */
package com.torvara.yjmbaselibrary.model;

import java.io.Serializable;

/**
 * @ClassName DeviceInfo
 */
public class DeviceInfo implements Serializable {
    private int flightMode;
    private int microphone;
    private int wifi;
    private int headset;
    private int volume;
    private int charging;
    private int root;
    private int pad;
    private int simulator;
    private int sdkVersion;
    private long availableStorageSize;//磁盘
    private int remainingBattery;//电池电量
    /**
     * Starts at 1, which is the only value getPlatformType ever returns.
     */
    private int platformType = 1;

    public long getAvailableStorageSize() {
        return availableStorageSize;
    }

    public int getCharging() {
        return charging;
    }

    public int getFlightMode() {
        return flightMode;
    }

    public int getHeadset() {
        return headset;
    }

    public int getMicrophone() {
        return microphone;
    }

    public int getPad() {
        return pad;
    }

    public int getPlatformType() {
        // Any stored value other than 1 is replaced by 1 on read; for example, a stored 3 returns
        // 1.
        if(this.platformType != 1) return 1;
        return platformType;
    }

    public int getRemainingBattery() {
        return remainingBattery;
    }

    public int getRoot() {
        return root;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public int getSimulator() {
        return simulator;
    }

    public int getVolume() {
        return volume;
    }

    public int getWifi() {
        return wifi;
    }

    public void setAvailableStorageSize(long availableStorageSize) {
        this.availableStorageSize = availableStorageSize;
    }

    public void setCharging(int charging) {
        this.charging = charging;
    }

    public void setFlightMode(int flightMode) {
        this.flightMode = flightMode;
    }

    public void setHeadset(int headset) {
        this.headset = headset;
    }

    public void setMicrophone(int microphone) {
        this.microphone = microphone;
    }

    public void setPad(int pad) {
        this.pad = pad;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public void setRemainingBattery(int remainingBattery) {
        this.remainingBattery = remainingBattery;
    }

    public void setRoot(int root) {
        this.root = root;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSimulator(int simulator) {
        this.simulator = simulator;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setWifi(int wifi) {
        this.wifi = wifi;
    }
}
