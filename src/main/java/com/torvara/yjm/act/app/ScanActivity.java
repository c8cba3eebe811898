package com.torvara.yjm.act.app;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.utils.AppSchemaUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫一扫：相机预览帧用 zxing 识别，识别结果交给 AppSchemaUtils 跳转
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private boolean hasSurface = false;
    /**
     * Set after the first decoded frame, so later frames are ignored.
     */
    private boolean decoded = false;
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app_scan);
    }

    @Override
    public String getPageName() {
        return "扫一扫";
    }

    @Override
    public void initViews() {
        SurfaceView surfaceView = findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    private void openCamera() {
        if (camera != null || decoded) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(this);
            if (hasSurface) {
                startPreview();
            }
        } catch (Exception e) {
            closeCamera();
            DialogUtils.showDialog("无法打开相机，请检查相机权限", new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    /**
     * The preview starts once both the camera and the surface exist.
     */
    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeCamera() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (decoded || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        Result result = decode(data, size.width, size.height);
        if (result == null || result.getText() == null) {
            return;
        }
        decoded = true;
        closeCamera();
        handleResult(result.getText());
    }

    /**
     * Decodes one NV21 preview frame; its luminance plane comes first. Returns null when no code
     * is found.
     */
    private Result decode(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            return multiFormatReader.decode(bitmap);
        } catch (ReaderException e) {
            return null;
        } finally {
            multiFormatReader.reset();
        }
    }

    /**
     * Links the app can open are handed to AppSchemaUtils and the scanner closes. Any other text is
     * shown in a dialog that closes the scanner.
     */
    private void handleResult(String text) {
        if (AppSchemaUtils.schemeHandle(text)) {
            finish();
            return;
        }
        DialogUtils.showDialog(text, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }
}
