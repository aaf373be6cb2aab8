/*
 * Runs the scanner screen. onResume either opens the camera or asks for the camera permission, and
 * the preview starts once both the camera and the preview surface exist, whichever comes second.
 * Every preview frame goes to onPreviewFrame, which decodes it with the shared MultiFormatReader;
 * a frame without a code is dropped and the next one is tried. The first decoded frame stops
 * further callbacks and is written to history through HistoryManager. Its result screen is then
 * opened for history position 0, the row just inserted. onPause gives the camera back, so it is
 * opened again on each resume.
 */
package com.google.zxing.client.android;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.history.HistoryManager;
import com.google.zxing.common.HybridBinarizer;
import com.solrevik.zxing.android.R;

import java.io.IOException;

/**
 * Shows the camera preview and decodes its frames. The first code found is added to the history
 * and opened in ResultScanActivity.
 */
public final class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final String TAG = CaptureActivity.class.getSimpleName();
	/**
	 * Request code of the permission prompt; onRequestPermissionsResult does not compare it.
	 */
	private static final int CAMERA_PERMISSION_REQUEST = 1;

	private final MultiFormatReader reader = new MultiFormatReader();
	private HistoryManager historyManager;
	/** The preview surface, once it exists. */
	private SurfaceHolder surfaceHolder;
	/**
	 * Null while no camera is open; package-private, and also read by CaptureActivityTest.
	 */
	Camera camera;
	/**
	 * Size of the frames onPreviewFrame receives, read when the camera opens.
	 */
	private Camera.Size previewSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		historyManager = new HistoryManager(this);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, CAMERA_PERMISSION_REQUEST);
		}
	}

	/** When the permission is granted, onResume follows and opens the camera; without it there is nothing to scan. */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		// The callback is removed before release so no frame reaches onPreviewFrame for a released
		// camera; nulling the field tells surfaceCreated that no camera is open.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void openCamera() {
		camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		// Continuous focus is set only where the camera lists it; otherwise the camera's default
		// focus mode stays.
		if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		previewSize = parameters.getPreviewSize();
		// The activity is held in portrait, and the camera's frames are landscape.
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(this);
		// If the surface is not created yet, surfaceCreated starts the preview later.
		if (surfaceHolder != null) {
			startPreview();
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (IOException e) {
			Log.w(TAG, "preview failed", e);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		// The camera may not be open yet, for example while the permission prompt is shown;
		// openCamera starts the preview in that case.
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// A later openCamera then waits for surfaceCreated instead of previewing to a surface that
		// is gone.
		surfaceHolder = null;
	}

	/** Decodes one NV21 frame; its luminance plane comes first. */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The crop covers the whole frame, and the image is not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
				0, 0, previewSize.width, previewSize.height, false);
		Result result;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (NotFoundException e) {
			return;
		} finally {
			// Runs whether or not a code was found, so no reader state carries over to the next
			// frame.
			reader.reset();
		}
		// The parameter shadows the field but is the same camera; no more frames are decoded
		// before finish.
		camera.setPreviewCallback(null);
		// The insert must come before buildResultIntent(0), since position 0 is the newest row,
		// which is this scan.
		historyManager.addHistoryItem(result);
		startActivity(historyManager.buildResultIntent(0));
		finish();
	}
}
