/*
 * Wraps an Activity to take a photo with the device camera, either as a small thumbnail or as a
 * full-size image saved to a file, or to open the image gallery, all through
 * startActivityForResult. The host activity has to pass its onActivityResult data to resultPhoto
 * on the same instance that launched the camera. That instance turns the result into a Bitmap held
 * in mResultBitmap, which the getters return as a Bitmap, a Base64 string or JPEG bytes. For
 * full-size photos, openCameraHighRes stores the target file and its content Uri in fields, and
 * resultPhotoHighRes later reads that same file back.
 */
package com.mobile.skustack.camera;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Time;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.ProductImageGalleryActivity;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.log.GenericFileProvider;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PermissionManager;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.BitmapUtilities;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.io.File;
import java.util.HashMap;

/**
 * Holds state between the launch of the camera and the arrival of its result, so one instance
 * should serve one capture flow at a time.
 */
public class SkustackCamera {


    // Camera request codes:
    public static final int CAMERA_PIC_REQUEST_LOW_RES = 1;
    /**
     * The request codes 1, 2 and 3 come back to the activity with the result and tell resultPhoto
     * which decoding path to take.
     */
    public static final int CAMERA_PIC_REQUEST_HIGH_RES = 2;

    public static final int PICK_IMAGE = 3;


    /**
     * Set by generateTimeStampPhotoFileUri and read by resultPhotoHighRes. If it is still null
     * when a high-res result arrives, getPath throws, the exception is caught, and the result
     * bitmap becomes null.
     */
    private File mImageFile;
    private final Activity mActivity;
    /**
     * The content Uri handed to the camera app as the output target. After that it is only logged
     * and exposed through its getter.
     */
    private Uri mHighQualityImageUri;
    /**
     * Replaced on every successful result and set to null when decoding fails. A cancelled capture
     * leaves the previous bitmap in place.
     */
    private Bitmap mResultBitmap;

    public SkustackCamera(Activity activity) {
        mActivity = activity;
    }

    // Opens the camera in low res
    public void openCamera() {
        openCamera(CAMERA_PIC_REQUEST_LOW_RES);
    }

    /**
     * Any code other than the two camera codes is only logged, and no activity is started.
     */
    public void openCamera(int requestCode) {

        switch (requestCode) {
            case CAMERA_PIC_REQUEST_LOW_RES:
                openCameraLowRes();
                break;
            case CAMERA_PIC_REQUEST_HIGH_RES:
                openCameraHighRes();
                break;
            default:
                final String msg = "Invalid requestCode. requestCode = " + requestCode;
                Trace.logErrorAndErrorConsoleWithMethodName(getClass(), msg, new Object() {
                });
                break;
        }
    }

    public void openCameraLowRes() {
        try {
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With no EXTRA_OUTPUT, the camera app returns only a small thumbnail Bitmap in the
            // "data" extra. If no app can take the intent, the exception is caught and an error
            // toast is shown.
            mActivity.startActivityForResult(intent, CAMERA_PIC_REQUEST_LOW_RES);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
            ToastMaker.error(Skustack.getContext().getString(R.string.camera_not_found));
        }
    }

    public void openCameraHighRes() {
        try {
            // A null Uri means storage was not mounted or the directory could not be created, so
            // the method returns without launching the camera.
            mHighQualityImageUri = generateTimeStampPhotoFileUri();
            if (mHighQualityImageUri == null)
                return;
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full-size image to this Uri, which is why
            // the high-res result is read from mImageFile rather than from the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mHighQualityImageUri);

            mActivity.startActivityForResult(intent, CAMERA_PIC_REQUEST_HIGH_RES);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
            ToastMaker.error(Skustack.getContext().getString(R.string.camera_not_found));
        }
    }


    /**
     * Opens the camera if the camera permission is granted, otherwise requests the permission
     * (explaining first why it is needed when the system says so).
     */
    public void openCameraHighResWithPermission() {
        // With permission granted, the product image gallery screen follows the downsize setting,
        // while every other activity always gets the high-res capture.
        if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            if (mActivity instanceof ProductImageGalleryActivity) {
                if (AppSettings.isDownsizeWarehouseImages())
                    openCameraLowRes();
                else
                    openCameraHighRes();
            } else
                openCameraHighRes();
        } else {
            // check for permission
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                    android.Manifest.permission.CAMERA)) {
                // if true, explain to the user why we need this -

                showShouldRequestPermissionDialog_WithCancelOption(
                        "Some features of SkuStack allow the user to use the camera to take pictures. If you want to " +
                                "utilize this functionality, please allow permission to the camera.",
                        new SimpleDialogClickListener() {
                            @Override
                            public void listenForPositiveClick(DialogInterface dialog) {
                                // The grant result goes to the activity's
                                // onRequestPermissionsResult. Nothing here reopens the camera
                                // afterwards, so the caller has to call this method again.
                                ActivityCompat.requestPermissions(mActivity,
                                        new String[]{android.Manifest.permission.CAMERA},
                                        PermissionManager.MY_PERMISSIONS_REQUEST_CAMERA);
                            }
                        });
            } else {
                // This branch covers the first request and the case where the user chose not to be
                // asked again, because shouldShowRequestPermissionRationale returns false in both.
                ActivityCompat.requestPermissions(mActivity, new String[]{android.Manifest.permission.CAMERA},
                        PermissionManager.MY_PERMISSIONS_REQUEST_CAMERA);
            }
        }
    }

    /**
     * Meant to be called from the activity's onActivityResult. A result other than RESULT_OK, for
     * example a cancel, is only logged and mResultBitmap stays unchanged.
     */
    public void resultPhoto(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA_PIC_REQUEST_LOW_RES:
                    resultPhotoLowRes(intent);
                    break;
                case CAMERA_PIC_REQUEST_HIGH_RES:
                    resultPhotoHighRes(intent);
                    break;
                default:
                    final String msg = "Invalid requestCode. requestCode = " + requestCode;
                    Trace.logErrorAndErrorConsoleWithMethodName(getClass(), msg, new Object() {
                    });
                    break;
            }
        } else {
            final String msg = "resultCode != Activity.RESULT_OK. resultCode = " + resultCode;
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(), msg, new Object() {
            });
        }
    }

    private void resultPhotoLowRes(Intent data) {
        try {
            // A null intent or null extras throws here, and the catch turns that into a null
            // bitmap.
            mResultBitmap = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            mResultBitmap = null;
            String errMessage = "resultPhotoLowRes(int requestCode, int resultCode, Intent data) failed";
            Trace.printStackTrace(getClass(), e, errMessage);
        }
    }

    private void resultPhotoHighRes(Intent data) {
        // The default target size is 768 by 1024. How the image is fitted to it is decided inside
        // BitmapUtilities.getScaledBitmap.
        resultPhotoHighRes(data, 768, 1024);
    }

    private void resultPhotoHighRes(Intent data, int scaledW, int scaledH) {
        try {
            // These branches only log which source is available. The decode below always uses
            // mImageFile.
            if (mHighQualityImageUri != null) {
                ConsoleLogger.infoConsole(getClass(), "mHighQualityImageUri.toString = " +
                        mHighQualityImageUri.toString());
                ConsoleLogger.infoConsole(getClass(), "mHighQualityImageUri.getPath = " +
                        mHighQualityImageUri.getPath());
            } else if (mImageFile != null)
                ConsoleLogger.infoConsole(getClass(), "mImageFile.getPath = " +
                        mImageFile.getPath());
            else
                ConsoleLogger.infoConsole(getClass(), "mHighQualityImageUri = null");

            // Decodes from the file path the camera wrote to, not from the intent, because an
            // EXTRA_OUTPUT capture does not return image data in the intent.
            mResultBitmap = BitmapUtilities.getScaledBitmap(mImageFile.getPath(), scaledW, scaledH);
        } catch (Exception e) {
            mResultBitmap = null;
            final String errMessage = "resultPhotoHighRes(int requestCode, int resultCode, Intent data) failed";
            Trace.printStackTrace(getClass(), e, errMessage);
        }
    }

    /**
     * Generates a File, and returns the Uri of that file. The name of the file will contain the current time stamp.
     *
     * @return {@link Uri} the Uri of the newly generated {@link File}, null if the file could not be generated.
     */
    private Uri generateTimeStampPhotoFileUri() {
        Uri fileUri = null;
        final File outputDir = getPhotoDirectory();
        if (outputDir != null) {
            final Time time = new Time();
            time.setToNow();

            // Create an image file name
            final File photoFile = new File(outputDir, (System.currentTimeMillis() + ".jpg"));
            // The file is recorded before the Uri is built. If getUriForFile throws, the field
            // already points at the new file, and openCameraHighRes catches the exception and
            // shows the camera error toast.
            mImageFile = photoFile;
            // The authority string has to match the provider declared in the manifest, otherwise
            // the Uri cannot be built.
            fileUri = GenericFileProvider.getUriForFile(Skustack.getContext(),
                    "com.mobile.skustack.provider", photoFile);
            ConsoleLogger.infoConsole(getClass(), "photoFile = " + mImageFile.getAbsolutePath());
        }
        if (fileUri != null) {
            ConsoleLogger.infoConsole(getClass(), "photoFileUri = " + fileUri);
            ConsoleLogger.infoConsole(getClass(), "photoFileUri.getPath() = " + fileUri.getPath());
        } else {
            ConsoleLogger.infoConsole(getClass(), "photoFileUri = null");
        }
        return fileUri;
    }

    /**
     * Gets the {@link File} that represents the location where photos will be stored
     *
     * @return {@link File} The path where photos will be stored, on the user's device
     */
    private File getPhotoDirectory() {
        // Returns null when external storage is not mounted or the directory cannot be created. An
        // existing directory is reused as it is.
        File outputDir = null;
        String externalStorageState = Environment.getExternalStorageState();
        if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            final File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            outputDir = new File(pictureDir, mActivity.getString(R.string.app_name_common));

            if (!outputDir.exists()) {
                // mkdirs also creates missing parent directories. If it fails, the path is shown
                // in a toast and logged, and null is returned so that no capture is started.
                if (!outputDir.mkdirs()) {
                    final String errMessage = "Failed to create directory " + outputDir.getAbsolutePath();

                    Toast.makeText(mActivity, errMessage, Toast.LENGTH_SHORT).show();
                    Trace.logErrorAndErrorConsoleWithMethodName(getClass(), errMessage, new Object() {
                    });
                    outputDir = null;
                }
            }
        }
        if (outputDir != null)
            ConsoleLogger.infoConsole(getClass(), "outputDir = " + outputDir.getAbsolutePath());
        else
            ConsoleLogger.infoConsole(getClass(), "outputDir = null");
        return outputDir;
    }

    //region Getters and setters

    public Bitmap getResultBitmap() {
        return mResultBitmap;
    }

    /**
     * Any exception during encoding is logged and an empty string is returned instead.
     */
    public String getResultBitmapBase64() {
        try {
            return BitmapUtilities.getBase64FromBitmap(mResultBitmap, Bitmap.CompressFormat.JPEG);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
        return "";
    }

    /**
     * Any exception during compression is logged and a zero-length array is returned.
     */
    public byte[] getResultBitmapByte() {
        try {
            return BitmapUtilities.getBytesFromBitmap(mResultBitmap, Bitmap.CompressFormat.JPEG);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
        return new byte[0];
    }

    public Uri getmHighQualityImageUri() {
        return mHighQualityImageUri;
    }

    //endregion

    public void setResultBitmap(Bitmap result) {
        mResultBitmap = result;
    }

    /**
     * The picked image reaches the activity under PICK_IMAGE, a code that resultPhoto does not
     * dispatch, so the caller handles that result itself.
     */
    public void openGallery() {
        try {
            // create a picker activity for picking images
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pick.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mActivity.startActivityForResult(pick, PICK_IMAGE);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
            ToastMaker.error(Skustack.getContext().getString(R.string.gallery_not_found));
        }
    }

    //region message-er

    protected void showShouldRequestPermissionDialog_WithCancelOption(String message, DialogClickListener dialogClickListener) {
        ConsoleLogger.infoConsole(getClass(), "showShouldRequestPermissionDialog called. message = " + message);
        try {
            // DialogManager reads the "title", "msg", "pos" and "neg" entries. The listener's
            // positive callback fires on the OK button, and the deny button requests nothing.
            final HashMap map = new HashMapBuilder<>()
                    .add("title", "Permission")
                    .add("msg", message)
                    .add("pos", Skustack.getContext().getString(R.string.OK))
                    .add("neg", Skustack.getContext().getString(R.string.deny))
                    .build();
            DialogManager.showMessage(mActivity, map, dialogClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion

}
