/*
 * Helpers the screens call for network state, audio length, storage permission, image preparation
 * and input checks. getResizeImage chains ScalingUtilities: it decodes a subsampled bitmap, turns
 * it upright from EXIF, then scales it, and getBytesFromBitmap turns such a result into JPEG
 * bytes. Both duration methods share one reader, so they report 0 in the same failure cases. Only
 * isStoragePermissionGranted acts beyond its return value, since it may start a permission
 * request.
 */
package com.galmerex.aumaujaya.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.Patterns;

import androidx.core.app.ActivityCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Stateless helpers shared by the screens. None keeps state, so all may run on any thread.
 */
public class StaticUtils {

    private static final String TAG = "StaticUtils";

    /**
     * @return true when an active network is connected.
     */
    public static boolean checkInternetConnection(Context context) {
        // getActiveNetworkInfo returns null when no network is active, and an active network may
        // not yet be connected, so both checks are needed.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Length of the audio at url in milliseconds, or 0 when it cannot be read.
     */
    private static long getDurationMillis(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The map form of setDataSource accepts a URL; the empty map sends no extra headers.
            retriever.setDataSource(url, new HashMap<String, String>());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration gives 0. A value that is not a number makes parseLong throw
            // NumberFormatException, a RuntimeException, which the catch below also turns into 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            Log.e(TAG, "getDurationMillis: " + e);
            return 0;
        } finally {
            // Release runs on every path. A failure there is only logged, so it never replaces the
            // value already being returned.
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "getDurationMillis: " + e);
            }
        }
    }

    /**
     * @return the length of the audio at url in whole seconds, 0 when it cannot be read.
     */
    public static int getAudioDuration(String url) {
        // Integer division truncates: 245678 ms gives 245 s, and anything under 1000 ms gives 0.
        return (int) (getDurationMillis(url) / 1000);
    }

    /**
     * @return the length of the audio at url in milliseconds as text, "0" when it cannot be read.
     */
    public static String getDurationMillisText(String url) {
        return String.valueOf(getDurationMillis(url));
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already held; otherwise requests it with
     * request code 1 and returns false at once. Below API 23 the install-time grant is enough.
     */
    public static boolean isStoragePermissionGranted(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {
                Log.v(TAG, "Permission is revoked");
                // The outcome arrives later in the activity's onRequestPermissionsResult under
                // code 1. A caller that got false has to try again after the grant.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    /**
     * @return the file path behind uri, or null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        return FileUtils.getPath(context, uri);
    }

    /**
     * Decodes the image at uri and scales it to dstWidth x dstHeight with scalingLogic. When
     * rotationNeeded is true, the EXIF orientation of the file at path (if readable) is applied
     * first.
     *
     * @return the scaled bitmap, or null when uri holds no image.
     */
    public static Bitmap getResizeImage(Context context, int dstWidth, int dstHeight,
                                        ScalingUtilities.ScalingLogic scalingLogic, boolean rotationNeeded,
                                        String path, Uri uri) throws IOException {
        // Decoding at a reduced size comes first, so the rotation below works on a small bitmap
        // rather than the full-resolution image.
        Bitmap unscaled = ScalingUtilities.decodeUri(context, uri, dstWidth, dstHeight, scalingLogic);
        if (unscaled == null) {
            return null;
        }
        // path is used only for EXIF. Without it, or with rotationNeeded false, the image is
        // scaled exactly as decoded.
        if (rotationNeeded && path != null) {
            int degrees = 0;
            try {
                int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                // Only the three plain rotations are handled; mirrored or other orientation values
                // leave degrees at 0.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    degrees = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    degrees = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    degrees = 270;
                }
            } catch (IOException e) {
                // An unreadable EXIF block is only logged, and the image goes on unrotated.
                Log.e(TAG, "getResizeImage: " + e);
            }
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                // Rotating before scaling matters. A 90 or 270 degree turn swaps width and height,
                // so CROP and FIT then compare the upright aspect with the destination.
                unscaled = Bitmap.createBitmap(unscaled, 0, 0, unscaled.getWidth(), unscaled.getHeight(), matrix, true);
            }
        }
        return ScalingUtilities.createScaledBitmap(unscaled, dstWidth, dstHeight, scalingLogic);
    }

    /**
     * @return the bitmap compressed as JPEG at quality 90.
     */
    public static byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }

    public static boolean isEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * @return true when the number has exactly 10 characters.
     */
    public static boolean isMobile(String mobile) {
        return mobile.length() == 10;
    }
}
