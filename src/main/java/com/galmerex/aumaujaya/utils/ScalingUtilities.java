/*
 * Produces a bitmap of a requested size from an image URI in two stages. decodeUri reads only the
 * bounds first, derives an integer sample size from them, and decodes again subsampled, so memory
 * stays near the target size. createScaledBitmap then draws that bitmap onto a new one:
 * calculateSrcRect chooses which part of the source to keep, and calculateDstRect sets the size of
 * the result. Both stages take the same ScalingLogic, so subsampling keeps the dimension the later
 * crop or fit relies on at least as large as the destination.
 */
package com.galmerex.aumaujaya.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images at a reduced size and scales them to an exact destination size.
 */
public class ScalingUtilities {

    /**
     * CROP fills the destination and cuts off what overflows; FIT keeps the whole image inside it.
     */
    public enum ScalingLogic {
        CROP, FIT
    }

    /**
     * Sample size for decoding a srcWidth x srcHeight image so it is no smaller than needed for
     * dstWidth x dstHeight with the given logic.
     */
    private static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
                                          ScalingLogic scalingLogic) {
        final float srcAspect = (float) srcWidth / (float) srcHeight;
        final float dstAspect = (float) dstWidth / (float) dstHeight;
        // FIT is limited by the side that overflows most, and CROP by the side that overflows
        // least. With a 4000 x 3000 source and an 800 x 800 target, FIT samples by width, 4000 /
        // 800 = 5, and CROP samples by height, 3000 / 800 = 3 (integer division).
        boolean byWidth = scalingLogic == ScalingLogic.FIT ? srcAspect > dstAspect : srcAspect <= dstAspect;
        int sampleSize = byWidth ? srcWidth / dstWidth : srcHeight / dstHeight;
        // A source smaller than the target gives 0 from the division; 1 means no subsampling.
        return Math.max(1, sampleSize);
    }

    /**
     * Decodes the image at uri (content or file), subsampled for the destination size.
     *
     * @return the bitmap, or null when the data is not an image.
     */
    public static Bitmap decodeUri(Context context, Uri uri, int dstWidth, int dstHeight,
                                   ScalingLogic scalingLogic) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds only: outWidth and outHeight are filled in without allocating any pixels.
        options.inJustDecodeBounds = true;
        InputStream in = resolver.openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        // Zero or negative bounds mean the decoder could not read the data as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // The second decode is the real one. The first stream has already been read and closed, so
        // it is opened again below.
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight,
                scalingLogic);
        in = resolver.openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * Returns a new dstWidth x dstHeight (CROP) or aspect-kept (FIT) bitmap drawn from unscaled.
     */
    public static Bitmap createScaledBitmap(Bitmap unscaled, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        Rect srcRect = calculateSrcRect(unscaled.getWidth(), unscaled.getHeight(), dstWidth, dstHeight, scalingLogic);
        Rect dstRect = calculateDstRect(unscaled.getWidth(), unscaled.getHeight(), dstWidth, dstHeight, scalingLogic);
        // The canvas size comes from dstRect, so FIT can return a bitmap smaller than dstWidth x
        // dstHeight in one direction.
        Bitmap scaled = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaled);
        // FILTER_BITMAP_FLAG smooths the image when it is scaled during drawing.
        canvas.drawBitmap(unscaled, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaled;
    }

    /** The centred part of the source that CROP keeps; FIT keeps all of it. */
    private static Rect calculateSrcRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
                                         ScalingLogic scalingLogic) {
        if (scalingLogic == ScalingLogic.CROP) {
            final float srcAspect = (float) srcWidth / (float) srcHeight;
            final float dstAspect = (float) dstWidth / (float) dstHeight;
            // Example: a 1000 x 500 source for a 200 x 200 target is wider, so a strip 500 wide is
            // kept. It starts at (1000 - 500) / 2 = 250, giving the rectangle (250, 0, 750, 500).
            if (srcAspect > dstAspect) {
                final int srcRectWidth = (int) (srcHeight * dstAspect);
                final int srcRectLeft = (srcWidth - srcRectWidth) / 2;
                return new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth, srcHeight);
            } else {
                final int srcRectHeight = (int) (srcWidth / dstAspect);
                final int srcRectTop = (srcHeight - srcRectHeight) / 2;
                return new Rect(0, srcRectTop, srcWidth, srcRectTop + srcRectHeight);
            }
        }
        return new Rect(0, 0, srcWidth, srcHeight);
    }

    /** The full destination for CROP; for FIT the largest rectangle with the source's aspect. */
    private static Rect calculateDstRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
                                         ScalingLogic scalingLogic) {
        if (scalingLogic == ScalingLogic.FIT) {
            final float srcAspect = (float) srcWidth / (float) srcHeight;
            final float dstAspect = (float) dstWidth / (float) dstHeight;
            // The same 1000 x 500 source fitted into 200 x 200 is wider, so it keeps the full
            // width and becomes 200 x (200 / 2) = 200 x 100.
            if (srcAspect > dstAspect) {
                return new Rect(0, 0, dstWidth, (int) (dstWidth / srcAspect));
            } else {
                return new Rect(0, 0, (int) (dstHeight * srcAspect), dstHeight);
            }
        }
        return new Rect(0, 0, dstWidth, dstHeight);
    }
}
