/*
 * Shows a full-screen camera preview area with an overlay image that shifts with the phone's tilt.
 * The SensorManager listener is registered once for the accelerometer and once for the
 * magnetometer, but only accelerometer events move the image. They move it relative to a centre
 * point that a one-shot layout listener computes once the views have sizes. When a CameraDevice
 * opens, the state callback builds a preview session on the TextureView's surface, and once
 * configured it starts a repeating auto-mode request. The activity sets the shared
 * AppState.networkReady flag in onStart and onResume and clears it in onDestroy.
 */
package com.solletor.lanrafen;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Bundle;
import android.os.Handler;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import java.util.Arrays;
import java.util.Timer;

import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;

public class Tools_Rukyah_Activity extends AppCompatActivity {

    /**
     * A SparseIntArray keyed by the Surface.ROTATION_* constants, filled once when the class
     * loads.
     */
    private static final SparseIntArray orientationDegrees = new SparseIntArray();

    /**
     * Passed as the handler to setRepeatingRequest; no listener is passed there, so no per-frame
     * callbacks reach it.
     */
    private Handler backgroundHandler;

    protected CameraDevice cameraDevice;
    protected CameraCaptureSession captureSession;
    protected CaptureRequest.Builder previewRequestBuilder;
    private Size previewSize;
    private AppCompatImageView compassImage, secondaryImage, tertiaryImage;
    /**
     * The top-left position that centres compassImage on the root view, set by the layout listener
     * in onCreate; accelerometer offsets are added to it.
     */
    private float overlayX, overlayY;
    private TextureView textureView;
    private TextView statusText;

    private float rawX = 0.0F, rawY = 0.0F, rawZ = 0.0F;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private SensorManager sensorManager = null;
    /**
     * Hold the return values of registerListener, so each is true only if the sensor was found and
     * the listener was accepted.
     */
    boolean accelerometerRegistered = false;
    boolean magnetometerRegistered = false;
    private int screenWidth, screenHeight;

    public float azimuth = 0, pitch = 0, roll = 0;
    public float tiltX = 0, tiltY = 0;
    private float pendingRotation = 0;

    /**
     * Cancelled in onDestroy.
     */
    private Timer refreshTimer = new Timer();
    private final Handler uiHandler = new Handler();

    /**
     * One listener serves both registered sensors, so onSensorChanged must check the event's
     * sensor type; magnetometer events fail that check and change nothing.
     */
    private SensorEventListener orientationListener = new SensorEventListener() {

        float[] accelerometerValues = new float[3];
        float[] magnetometerValues = new float[3];
        float[] rotationMatrix = new float[9];
        float[] inclinationMatrix = new float[9];
        float[] orientationValues = new float[3];

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Events can arrive before the first layout pass; they place the image from 0 until
            // the layout listener centres it.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float dx = event.values[0];
                float dy = event.values[1];
                // The overlay stands off the centre by the raw acceleration in pixels, so it
                // follows the tilt and comes back when the phone lies flat. For example, a phone
                // held upright reads about 9.8 on y, so the image stands about 9.8 px below it.
                compassImage.setX(overlayX + dx);
                compassImage.setY(overlayY + dy);
            }
        }
    };

    // Display rotation to camera orientation in degrees.
    static {
        orientationDegrees.append(Surface.ROTATION_0, 90);
        orientationDegrees.append(Surface.ROTATION_90, 0);
        orientationDegrees.append(Surface.ROTATION_180, 270);
        orientationDegrees.append(Surface.ROTATION_270, 180);
    }

    /**
     * Returning false from onSurfaceTextureDestroyed tells the TextureView not to release the
     * SurfaceTexture itself.
     */
    TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * onOpened builds the preview at once, so textureView's surface texture and previewSize must
     * already be set. onError also nulls cameraDevice, which makes a pending onConfigured return
     * without starting the preview.
     */
    private final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            cameraDevice = camera;
            createPreviewSession();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            cameraDevice.close();
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            cameraDevice.close();
            cameraDevice = null;
        }
    };

    /**
     * Every completed capture reported here calls createPreviewSession again, which builds a new
     * capture session.
     */
    final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
            createPreviewSession();
        }
    };

    /**
     * Start the camera preview.
     */
    protected void createPreviewSession() {
        // getSurfaceTexture returns null until the TextureView's surface exists. Setting the
        // default buffer size makes the camera deliver frames at previewSize. The session
        // callbacks get a null handler, so they run on the calling thread's looper.
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface previewSurface = new Surface(texture);

            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(previewSurface);

            cameraDevice.createCaptureSession(Arrays.asList(previewSurface),
                    new CameraCaptureSession.StateCallback() {

                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            // onError may have closed and nulled the device while the session was
                            // still being configured.
                            if (null == cameraDevice) {
                                return;
                            }
                            captureSession = session;
                            startRepeatingRequest();
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                        }
                    },
                    null
            );
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    protected void startRepeatingRequest() {
        // Requires createPreviewSession to have set previewRequestBuilder and captureSession.
        // CONTROL_MODE_AUTO lets the device run its own 3A routines for the preview.
        previewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
        try {
            // A new repeating request replaces any earlier one on this session.
            captureSession.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it.
        setTheme(AppState.getBackgroundColorResource());
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.toolsRukyah);
        // Lays the content out behind the status bar, so the root view's size used for centring
        // covers the whole screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        textureView = findViewById(ViewIds.rukyahTexture);
        statusText = findViewById(ViewIds.rukyahStatus);

        compassImage = findViewById(ViewIds.rukyahImage);
        secondaryImage = findViewById(ViewIds.rukyahImageSecondary);
        tertiaryImage = findViewById(ViewIds.rukyahImageTertiary);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The same listener goes in for both sensors at the SENSOR_DELAY_GAME rate.
        accelerometerRegistered = sensorManager.registerListener(orientationListener, accelerometer,
                SensorManager.SENSOR_DELAY_GAME);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        magnetometerRegistered = sensorManager.registerListener(orientationListener, magnetometer,
                SensorManager.SENSOR_DELAY_GAME);
        // View sizes are 0 before the first layout, so centring waits for it; the listener removes
        // itself so that it runs once.
        compassImage.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        compassImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Then you can get width and height of a view
                        screenWidth = compassImage.getRootView().getWidth();
                        screenHeight = compassImage.getRootView().getHeight();
                        // The subtraction and halving are int arithmetic, done before the float
                        // store. For example, a 1080x2340 root with a 400x400 image gives 340 and
                        // 970; a width of 1081 also gives 340.
                        overlayX = (screenWidth - compassImage.getWidth()) / 2;
                        overlayY = (screenHeight - compassImage.getHeight()) / 2;
                        compassImage.setX(overlayX);
                        compassImage.setY(overlayY);
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        refreshTimer.cancel();
        // Unregistering without a sensor removes this listener from both sensors.
        sensorManager.unregisterListener(orientationListener);
        AppState.networkReady = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppState.networkReady = true;
        textureView.isAvailable();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppState.networkReady = true;
    }

}
