/*
 * Scans codes from the camera: each preview frame goes to ZXing, and the first text found is
 * posted on EventBus before the screen closes. The camera opens only when all three conditions
 * hold: the preview surface exists, camera permission is granted, and no camera is already open.
 * onResume, surfaceCreated and a granted permission result each try to open it, and whichever
 * comes last succeeds. Frames are asked for one at a time, and the request is re-armed after each
 * miss. onPause, surfaceDestroyed, a success and any open failure all release the camera through
 * stopCamera.
 */
package com.zaltarex.zxing;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.QrCodeTO;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫一扫：相机预览帧（YUV）逐帧交给ZXing识别二维码或条形码，识别成功后以
 * ParamEvent(QrCodeTO)发给等待结果的页面（登录邀请、注册、快递单号）并关闭。
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener {
    private static final int RC_CAMERA = 1;

    private SurfaceHolder holder;
    /**
     * Set only by the surface callbacks, because setPreviewDisplay needs a live surface.
     */
    private boolean hasSurface = false;
    /**
     * Non-null exactly while the camera is open, so repeated startCamera calls open it only once.
     */
    private Camera camera;
    /**
     * Read once per open and used by decode to lay out each frame buffer.
     */
    private Camera.Size previewSize;
    /**
     * Reused for every frame and reset after each attempt in decode.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        ImageView title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
        TextView title_tv_back = (TextView) findViewById(R.id.title_tv_back);
        TextView title_tv_title = (TextView) findViewById(R.id.title_tv_title);
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("返回");
        title_tv_title.setText("扫一扫");
        title_iv_back.setOnClickListener(this);
        title_tv_back.setOnClickListener(this);

        holder = ((SurfaceView) findViewById(R.id.scan_sv_preview)).getHolder();
        holder.addCallback(this);
        // Until this request is granted, startCamera returns early, and onRequestPermissionsResult
        // then opens the camera.
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RC_CAMERA);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private boolean hasCameraPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != RC_CAMERA) {
            return;
        }
        // An empty grantResults, as when the request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            CommUtility.ShowMsgShort(this, "获取相机权限失败");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCamera();
    }

    @Override
    protected void onPause() {
        // Releases the camera while the screen is in the background, and onResume opens it again.
        stopCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        hasSurface = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        hasSurface = false;
        stopCamera();
    }

    private void startCamera() {
        if (camera != null || !hasSurface || !hasCameraPermission()) {
            return;
        }
        try {
            // Camera.open() returns null on a device with no back-facing camera, so that case
            // joins the failure path below.
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no back camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            // The focus mode is set only when the device lists it as supported.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            previewSize = parameters.getPreviewSize();
            // This rotates only what the screen shows, and frames keep the sensor's orientation,
            // which is why decode also tries a rotated copy.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // A one-shot callback delivers a single frame, so frames never queue up while one is
            // being decoded.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // Releases a camera that was opened before the failure, so it is not left held.
            stopCamera();
            CommUtility.ShowMsgShort(this, "无法打开相机");
            finish();
        }
    }

    private void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Guards against a frame that arrives after stopCamera has released the camera.
        if (camera == null || data == null) {
            return;
        }
        String text = decode(data, previewSize);
        if (text == null) {
            // 本帧没有识别出二维码，取下一帧
            camera.setOneShotPreviewCallback(this);
            return;
        }
        // Stopping first ensures that no later frame is decoded after a success.
        stopCamera();
        QrCodeTO qrCodeTO = new QrCodeTO();
        qrCodeTO.qrCode = text;
        EventBus.getDefault().post(new ParamEvent<>(QrCodeTO.class.getName(), qrCodeTO));
        finish();
    }

    /**
     * 预览帧为NV21格式，前width*height字节即亮度平面。先按原帧识别；识别不出时，亮度平面按显示方向旋转90度后再识别，使屏幕上水平的条形码也能识别。
     */
    private String decode(byte[] data, Camera.Size size) {
        // Rotates the luminance plane 90° clockwise: source pixel (x, y) goes to row x, column
        // height-1-y. For example, with width 4 and height 3, pixel (0,0) lands at index 2, the
        // end of row 0 in a 3-wide, 4-tall image.
        byte[] rotated = new byte[size.width * size.height];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                rotated[x * size.height + size.height - 1 - y] = data[y * size.width + x];
            }
        }
        // The second source swaps width and height to match the rotated buffer.
        PlanarYUVLuminanceSource[] sources = {
                new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false),
                new PlanarYUVLuminanceSource(rotated, size.height, size.width, 0, 0, size.height, size.width, false)};
        for (PlanarYUVLuminanceSource source : sources) {
            try {
                Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
                return result.getText();
            } catch (ReaderException e) {
                // Not found in this orientation; the next one is tried.
            } finally {
                // Runs after success and failure alike, so no reader state carries into the next
                // attempt or frame.
                reader.reset();
            }
        }
        // Neither orientation was read, so onPreviewFrame asks for another frame.
        return null;
    }
}
