/*
 * Shows a live back-camera preview in a TextureView and, when the shutter is tapped, finishes with
 * the shown frame written as JPEG to the content Uri from the intent extra "uri". The surface
 * listener and onResume both call openCamera. Its device callback stores cameraDevice and calls
 * startPreview, which creates a session and stores it in session. onPause closes both and clears
 * the resumed flag. takePicture reads pixels straight from the TextureView, so it works even when
 * no camera session exists.
 */
package renterix.com.raworkapp_android.view.custom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

import renterix.com.raworkapp_android.R;

/**
 * 自定义相机：后置摄像头预览在 TextureView 上，按快门把当前画面存成 JPEG，写到调用方传来的
 * "uri"（没有时只拍不存），返回 RESULT_OK；取消返回 RESULT_CANCELED。
 */
public class Camera2Activity extends Activity {

    /**
     * Tag for every log line here; camera and save failures are only logged, never shown to the
     * user.
     */
    private static final String TAG = "Camera2Activity";

    private TextureView textureView;
    /**
     * Set in onOpened and cleared on disconnect, error or pause; while it is non-null, onResume
     * does not open the camera a second time.
     */
    private CameraDevice cameraDevice;
    /**
     * Set once the preview session is configured, and closed in onPause before the device.
     */
    private CameraCaptureSession session;
    private Uri outUri;
    /**
     * True between onResume and onPause. onOpened checks it because opening is asynchronous and
     * the device may arrive after the activity has paused.
     */
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera2);
        // May be null; takePicture then saves nothing but still returns RESULT_OK.
        outUri = getIntent().getParcelableExtra("uri");
        textureView = findViewById(R.id.texture_camera);
        findViewById(R.id.iv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        findViewById(R.id.iv_camera_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // The camera is opened only once the texture exists, because the preview surface is built
        // from it.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                openCamera();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself; a fresh
                // one comes with the next onSurfaceTextureAvailable.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    /** Opens the back camera and previews it; without a camera or the permission the screen stays dark. */
    private void openCamera() {
        // The permission is only checked, never requested; without it no camera opens and
        // takePicture falls back to the dark placeholder frame.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            String back = null;
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                // The first id is taken as a fallback, and any back-facing id replaces it, so the
                // result is the last back camera, or the first camera when none faces back.
                // Example: ids "0" (back) and "1" (front) give "0".
                if (back == null || (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK)) {
                    back = id;
                }
            }
            // Null only when the camera id list is empty.
            if (back == null) {
                return;
            }
            // A null handler delivers the callbacks on the calling thread's looper, here the main
            // thread, the same thread as the lifecycle methods.
            manager.openCamera(back, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    // A device that opens after onPause is closed at once, so a paused activity
                    // holds no camera.
                    if (!resumed) {
                        camera.close();
                        return;
                    }
                    cameraDevice = camera;
                    startPreview();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // Clearing cameraDevice lets the next onResume reopen the camera when the
                    // texture is still available.
                    camera.close();
                    cameraDevice = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    cameraDevice = null;
                }
            }, null);
        } catch (CameraAccessException | RuntimeException e) {
            Log.e(TAG, "openCamera: " + e);
        }
    }

    private void startPreview() {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            // Either may be missing when this runs late; then there is no preview and session
            // stays null.
            if (texture == null || cameraDevice == null) {
                return;
            }
            final Surface surface = new Surface(texture);
            // Final so the session callback can build the repeating request once the session is
            // configured.
            final CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(surface);
            cameraDevice.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession s) {
                    session = s;
                    try {
                        // The repeating request keeps frames flowing into the texture until the
                        // session is closed in onPause.
                        s.setRepeatingRequest(builder.build(), null, null);
                    } catch (CameraAccessException | RuntimeException e) {
                        Log.e(TAG, "preview: " + e);
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession s) {
                    Log.e(TAG, "preview not configured");
                }
            }, null);
        } catch (CameraAccessException | RuntimeException e) {
            Log.e(TAG, "startPreview: " + e);
        }
    }

    /** Saves the frame shown as JPEG to the caller's uri and returns RESULT_OK. */
    private void takePicture() {
        // Copies the TextureView's current pixels at the view's size, not at the sensor's
        // resolution; null when the texture is not available.
        Bitmap frame = textureView.isAvailable() ? textureView.getBitmap() : null;
        if (frame == null) {
            // no preview (no camera): a dark frame of the view's size
            int w = Math.max(textureView.getWidth(), 480);
            int h = Math.max(textureView.getHeight(), 640);
            frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.DKGRAY);
        }
        if (outUri != null) {
            // The stream is closed by try-with-resources on both the success and the failure path.
            try (OutputStream out = getContentResolver().openOutputStream(outUri)) {
                if (out == null) {
                    throw new IOException("no stream for " + outUri);
                }
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "save: " + e);
                // Any stream or write failure ends the screen as cancelled, so RESULT_OK means
                // either a write with no exception or no uri at all.
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // The session is closed before its device, the reverse of the order in which they were
        // created.
        if (session != null) {
            session.close();
            session = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // After a pause the texture can still be available, so the surface listener will not fire
        // again; this reopens the camera in that case.
        if (textureView.isAvailable() && cameraDevice == null) {
            openCamera();
        }
    }
}
