/*
 * Shows the camera preview full screen in a SurfaceView built in code, and looks for a QR code in
 * each preview frame on a background thread. The surface callbacks own the camera: surfaceCreated
 * opens and starts it, and surfaceDestroyed or a result releases it. decoding lets only one frame
 * be decoded at a time. found stops scanning for good after the first readable code.
 */
package com.torvara.yjm.act.app;

import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.utils.AppSchemaUtils;
import com.torvara.yjmbaselibrary.core.AppThreadManager;
import com.torvara.yjmbaselibrary.utils.DialogUtils;

/**
 * 扫一扫: 相机预览，逐帧识别二维码。识别到的内容交给AppSchemaUtils(http链接、yjm://协议)，
 * 它不能处理的内容以"识别结果"对话框显示。相机权限由打开本页的IndexActivity申请。
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    /**
     * 有一帧正在识别时不再取新的帧
     */
    private boolean decoding;
    /**
     * 已识别到结果，不再识别
     */
    private boolean found;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout rootLayout = new FrameLayout(this);
        rootLayout.setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(this);
        rootLayout.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView tipView = new TextView(this);
        tipView.setText("将二维码放入框内，即可自动扫描");
        tipView.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams tipParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 80dp is turned into pixels, so at density 3.0 the tip sits 240px above the bottom.
        tipParams.bottomMargin = (int) (80 * getResources().getDisplayMetrics().density);
        rootLayout.addView(tipView, tipParams);
        setContentView(rootLayout);
        // The camera is opened only once the surface exists, in surfaceCreated.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open returns the first back-facing camera, or null when there is none. A null
            // fails on the next call and ends up in the catch.
            camera = Camera.open();
            // The preview is shown in portrait; a QR code reads the same in any rotation, so the
            // frames are decoded as the camera delivers them.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Releases anything opened before the failure, then leaves the page.
            releaseCamera();
            DialogUtils.showToast("无法打开相机");
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames that arrive while one is decoding are dropped, not queued.
        if (decoding || found) {
            return;
        }
        decoding = true;
        // The preview size is read with each frame, so decode is given the dimensions this buffer
        // really has.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        // Decoding a full frame is slow, so it runs off the UI thread; the result is handed back
        // with runOnUiThread.
        AppThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = decode(data, size.width, size.height);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // decoding is cleared on the UI thread, so the next delivered frame can be
                        // taken.
                        decoding = false;
                        if (result != null && !found) {
                            onScanResult(result.getText());
                        }
                    }
                });
            }
        });
    }

    /**
     * 识别一帧预览(NV21)中的二维码，没有时返回null
     */
    private Result decode(byte[] data, int width, int height) {
        // The whole frame is scanned, with no crop: left and top are 0 and the size is the full
        // frame. The source reads only the first width*height bytes, which is the NV21 luminance
        // plane.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            // A frame with no code, or an unreadable one, throws a ReaderException, which is
            // turned into null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        }
    }

    private void onScanResult(String text) {
        // found is set before the camera is released, so a decode still running is ignored when it
        // finishes.
        found = true;
        releaseCamera();
        // If AppSchemaUtils handles the text, the page closes. Otherwise the dialog shows, and the
        // page stays open with the camera already released, so scanning does not resume.
        if (AppSchemaUtils.schemeHandle(text)) {
            finish();
        } else {
            DialogUtils.showDialog("识别结果", text);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview callback is cleared first, so no frame reaches onPreviewFrame for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public String getPageName() {
        return "扫一扫";
    }
}
