/*
 * Reuses all of QuotationFragment's request, parsing and tap handling, and changes only the action
 * sent.
 */
package com.galmerex.aumaujaya.fragments;

/**
 * The quotation grid filled from the "wallpaper_images" action. A tap opens QuotationActivity
 * with the image link, as in QuotationFragment; no wallpaper screen exists.
 */
public class WallpaperFragment extends QuotationFragment {

    @Override
    String getAction() {
        return "wallpaper_images";
    }
}
