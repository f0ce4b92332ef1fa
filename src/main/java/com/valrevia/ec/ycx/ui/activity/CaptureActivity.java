/*
 * Registers for surface callbacks, opens the camera once the preview surface exists and arms a
 * one-shot preview callback. Each delivered frame goes to decode, and the callback is re-armed
 * until decode returns text. mCamera is live from surfaceCreated to surfaceDestroyed, and
 * releaseCamera is the only place that frees it.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.valrevia.ec.ycx.R;

/**
 * Scans a bar or QR code from the camera preview with zxing and returns its text as the
 * "scan_result" extra with RESULT_OK; back returns RESULT_CANCELED.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Non-null only between a successful Camera.open and releaseCamera.
     */
    private Camera mCamera;

    @Override
    public int getContentViewId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void init() {
        super.init();
        ((SurfaceView) findViewById(R.id.surface_view)).getHolder().addCallback(this);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open returns null when the device has no back-facing camera; the next line
            // then throws and the catch below reports the failure.
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            // One-shot mode: the camera delivers a single frame to onPreviewFrame and then stops
            // calling back until re-armed, so frames are decoded one at a time.
            mCamera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // On any failure while opening or starting the camera, the activity closes without
            // setting a result.
            toast(getString(R.string.openCameraFailure));
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Frees the camera as soon as the surface goes away, so a later open, here or elsewhere,
        // can get it.
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read for every frame, so decode always gets dimensions that match data.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text == null) {
            // Nothing readable in this frame: wait for the next one.
            camera.setOneShotPreviewCallback(this);
            return;
        }
        // A successful scan sets the result and finishes; no further callback is armed.
        setResult(RESULT_OK, new Intent().putExtra("scan_result", text));
        finish();
    }

    /**
     * Decodes one NV21 preview frame; null when it holds no readable code.
     */
    static String decode(byte[] data, int width, int height) {
        // The crop rectangle covers the whole frame from (0,0). For a 640x480 preview, the first
        // 307200 bytes (the Y plane of NV21) form the luminance image.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            // HybridBinarizer turns the grey image into black and white, and MultiFormatReader,
            // given no hints, tries its supported formats in turn.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // ReaderException covers no code found as well as checksum and format errors; all of
            // them come back as null.
            return null;
        }
    }

    private void releaseCamera() {
        // Guarded so a repeat call, or a call after a failed open, does nothing.
        if (mCamera != null) {
            // The callback is cleared, the preview stopped and the camera released in that order,
            // and mCamera is then nulled.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
