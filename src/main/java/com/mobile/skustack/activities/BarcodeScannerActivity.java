/*
 * Reads a barcode from camera preview frames with ZXing, or from the text field, and hands the
 * first one found to the open dialog or the opening screen. The camera opens only when the
 * permission is granted and the surface exists; onResume, surfaceCreated and the permission result
 * each try, and startCamera opens it only once both hold. Preview frames are decoded one at a time
 * on a worker thread, both straight and turned a quarter. The done flag lets only one barcode
 * through, whether it comes from the camera or the field. The camera is released on pause and when
 * the surface is destroyed.
 */
package com.mobile.skustack.activities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.AddKitComponentDialogView;
import com.mobile.skustack.dialogs.AddProductToBinDialog;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.DialogView;
import com.mobile.skustack.dialogs.PickListSearchDialogView;
import com.mobile.skustack.dialogs.ProductActionScanToAddQtyDialog;
import com.mobile.skustack.dialogs.ProductProgressQtyDialog;
import com.mobile.skustack.dialogs.ProductSearchDialogView;
import com.mobile.skustack.dialogs.PutAwayListSearchDialogView;
import com.mobile.skustack.dialogs.ReceiveContainerSearchDialogView;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a barcode with the phone's camera (ZXing), or takes it typed or scanned into the text
 * field, and hands it back to the screen or dialog that opened this one, then closes.
 *
 * Extra "TextFieldType": "Product" or "Bin", the field of the opening dialog the barcode is for.
 */
public class BarcodeScannerActivity extends CommonActivity implements SurfaceHolder.Callback, Camera.PreviewCallback
{
	/**
	 * Matches the permission result to this activity's own camera request.
	 */
	private static final int REQUEST_CODE_CAMERA = 201;

	/**
	 * Defaults to "" when the extra is missing, so the bin-field routes in returnBarcode never
	 * match.
	 */
	private String textFieldType = "";
	private SurfaceView surfaceView;
	private TextView hintView;
	private EditText barcodeField;

	private Camera camera;
	/**
	 * Set by the surface callbacks; the preview needs a created surface to draw on.
	 */
	private boolean surfaceReady = false;
	/**
	 * Volatile because the worker thread clears it while the camera callback reads it.
	 */
	private volatile boolean decoding = false;
	/**
	 * Volatile because it is set on the worker thread and read on the main thread.
	 */
	private volatile boolean done = false;
	/**
	 * The permission is asked once per activity instance, so a denial does not prompt again on
	 * every onResume.
	 */
	private boolean cameraPermissionAsked = false;

	/**
	 * A single reader shared by all frames; the decoding flag keeps two decodes from using it at
	 * the same time.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_barcode_scanner);
		setTitle(getString(R.string.scr_scan_barcode));

		final String type = getIntent().getStringExtra("TextFieldType");
		textFieldType = type != null ? type : "";

		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		// TRY_HARDER makes ZXing spend more time per frame in exchange for finding more barcodes.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);

		hintView = findViewById(R.id.hintView);
		surfaceView = findViewById(R.id.surfaceView);
		surfaceView.getHolder().addCallback(this);

		barcodeField = findViewById(R.id.barcodeField);
		barcodeField.setOnEditorActionListener((v, actionId, event) ->
		{
			// Any key event, such as Enter from a hardware scanner, counts as a submit; a repeat
			// submit is stopped by the done flag.
			if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || event != null)
			{
				onManualEntry();
				return true;
			}
			return false;
		});
		Button okButton = findViewById(R.id.okButton);
		okButton.setOnClickListener(v -> onManualEntry());
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
		{
			startCamera();
		}
		else if (!cameraPermissionAsked)
		{
			cameraPermissionAsked = true;
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
		}
	}

	@Override
	protected void onPause()
	{
		// Releases the camera on every pause; onResume opens it again.
		stopCamera();
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		if (requestCode != REQUEST_CODE_CAMERA)
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}

		// An empty result array, as when the request is interrupted, counts as a denial.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			startCamera();
		}
		else
		{
			// without the camera the barcode can still be typed or scanned into the field
			hintView.setText(R.string.scr_camera_not_allowed);
		}
	}

	// =====================================================================
	// Camera
	// =====================================================================

	private void startCamera()
	{
		// Both onResume and surfaceCreated call this; whichever runs second, once permission and
		// surface are both in place, actually opens the camera.
		if (camera != null || !surfaceReady) return;

		try
		{
			// Camera.open() opens the first back-facing camera and returns null when there is
			// none.
			camera = Camera.open();
			if (camera == null)
			{
				hintView.setText(R.string.scr_camera_not_available);
				return;
			}
			// Turns only the on-screen preview to portrait; the frames passed to onPreviewFrame
			// keep the sensor's orientation, which is why decode also tries them rotated.
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			// Continuous focus is set only when the device lists it; otherwise the camera's
			// default focus mode stays.
			if (parameters.getSupportedFocusModes() != null
					&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
			{
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			camera.setPreviewDisplay(surfaceView.getHolder());
			camera.setPreviewCallback(this);
			camera.startPreview();
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Could not start the camera");
			hintView.setText(R.string.scr_camera_not_available);
			// Releases a partly opened camera and resets the field to null, so a later call can
			// try again.
			stopCamera();
		}
	}

	private void stopCamera()
	{
		if (camera == null) return;

		try
		{
			// The callback is cleared first, so no frame reaches onPreviewFrame for a camera that
			// is being released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
		// Set to null even if stopping or releasing threw, so the next start opens a fresh camera.
		camera = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		surfaceReady = true;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
		{
			startCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		surfaceReady = false;
		stopCamera();
	}

	/**
	 * Decodes preview frames one at a time on a worker thread; frames that arrive meanwhile are
	 * dropped.
	 */
	@Override
	public void onPreviewFrame(final byte[] data, final Camera cam)
	{
		// Drops the frame while a decode is running, after a barcode has been taken, or when there
		// is no data.
		if (decoding || done || data == null) return;

		final Camera.Size size;
		try
		{
			// getParameters can fail on a camera that is being released; that frame is then
			// skipped.
			size = cam.getParameters().getPreviewSize();
		}
		catch (Exception e)
		{
			return;
		}

		// Set before the thread starts, so the frames that follow are dropped until this decode
		// ends.
		decoding = true;
		final int width = size.width;
		final int height = size.height;
		new Thread(() ->
		{
			final String barcode = decode(data, width, height);
			// Cleared before the done check, so the next frame can be decoded at once if this one
			// had no barcode.
			decoding = false;
			if (barcode != null && !done)
			{
				done = true;
				// returnBarcode changes screens and dialogs, so it is posted to the main thread.
				mainHandler.post(() -> returnBarcode(barcode));
			}
		}).start();
	}

	/**
	 * The sensor frame is landscape while the screen is portrait, so a frame is tried as it comes
	 * and turned a quarter.
	 */
	private String decode(byte[] data, int width, int height)
	{
		// On a failure the frame is retried rotated with its sides swapped: a 640x480 frame is
		// tried again as 480x640.
		String text = decodeFrame(data, width, height);
		if (text == null)
		{
			text = decodeFrame(rotate(data, width, height), height, width);
		}
		return text;
	}

	private String decodeFrame(byte[] data, int width, int height)
	{
		try
		{
			// Reads only the first width*height bytes, the luminance plane of a preview frame,
			// over the whole frame without a crop; false means the image is not mirrored.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			// decodeWithState throws when no barcode is found, which the catch below turns into
			// null.
			return result.getText();
		}
		catch (Exception e)
		{
			// no barcode in this frame
			return null;
		}
		finally
		{
			// Clears the reader's state from this frame before the next decode.
			reader.reset();
		}
	}

	/**
	 * Turns the luminance plane of a frame a quarter clockwise.
	 */
	private static byte[] rotate(byte[] data, int width, int height)
	{
		// Holds only the luminance plane, width*height bytes; chroma is not needed, since the
		// luminance source reads nothing else.
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				// Pixel (x, y) goes to row x, column height-1-y of an image height wide; with
				// width 4 and height 2, (0,0) lands at index 1 and (3,1) lands at index 6.
				rotated[x * height + height - y - 1] = data[y * width + x];
			}
		}
		return rotated;
	}

	// =====================================================================
	// Result
	// =====================================================================

	private void onManualEntry()
	{
		// Trimmed; a blank entry is ignored.
		final String barcode = barcodeField.getText().toString().trim();
		if (barcode.length() > 0 && !done)
		{
			done = true;
			returnBarcode(barcode);
		}
	}

	/**
	 * Closes this screen and hands the barcode to the dialog that asked for it (by the field
	 * type), or else to the screen below.
	 */
	private void returnBarcode(String barcode)
	{
		ConsoleLogger.infoConsole(getClass(), "barcode = " + barcode + ", TextFieldType = " + textFieldType);
		stopCamera();
		// the screen that opened this one; leaving pops it from the launcher's stack
		final Activity opener = ActivityLauncher.getInstance().getPreviousActivity();
		// This screen closes before the barcode is delivered, so the receiving dialog or screen
		// handles it with this one already gone.
		ActivityLauncher.getInstance().onBackPressedWithSlideTransition(this);

		try
		{
			final DialogView dialog = DialogManager.getInstance().getDialog();

			// Order matters: "Bin" sends the barcode to the bin field of only these two dialog
			// types, the later dialog types are matched whatever the field type, and the opener is
			// tried only when no listed dialog matched. When nothing matches, the barcode is
			// dropped.
			if ("Bin".equalsIgnoreCase(textFieldType) && dialog instanceof AddProductToBinDialog)
			{
				((AddProductToBinDialog) dialog).onReturnFromCameraScannerBinField(barcode);
			}
			else if ("Bin".equalsIgnoreCase(textFieldType) && dialog instanceof ProductProgressQtyDialog)
			{
				((ProductProgressQtyDialog) dialog).onReturnFromCameraScannerBinField(barcode);
			}
			else if (dialog instanceof ProductActionScanToAddQtyDialog)
			{
				((ProductActionScanToAddQtyDialog) dialog).onReturnFromCameraScannerProductField(barcode);
			}
			else if (dialog instanceof ProductSearchDialogView)
			{
				((ProductSearchDialogView) dialog).onReturnFromCameraScanner(barcode);
			}
			else if (dialog instanceof PickListSearchDialogView)
			{
				((PickListSearchDialogView) dialog).onReturnFromCameraScanner(barcode);
			}
			else if (dialog instanceof PutAwayListSearchDialogView)
			{
				((PutAwayListSearchDialogView) dialog).onReturnFromCameraScanner(barcode);
			}
			else if (dialog instanceof ReceiveContainerSearchDialogView)
			{
				((ReceiveContainerSearchDialogView) dialog).onReturnFromCameraScanner(barcode);
			}
			else if (dialog instanceof AddKitComponentDialogView)
			{
				((AddKitComponentDialogView) dialog).onReturnFromCameraScanner(barcode);
			}
			else if (opener instanceof SkuToSkuTransferActivity)
			{
				((SkuToSkuTransferActivity) opener).onReturnFromCameraScanner(barcode);
			}
		}
		catch (Exception e)
		{
			// An error in the receiving dialog is only traced; by this point the scanner has
			// already closed.
			Trace.printStackTrace(getClass(), e);
		}
	}
}
