/*
 * Builds a plain-text ACTION_SEND intent whose text is the given text with the image link
 * appended. It then opens that intent through the system chooser from the given activity.
 */
package com.galmerex.aumaujaya;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a text and an image link through the system chooser. All the work happens in the
 * constructor; callers do not keep the object.
 */
public class ShareData {

    /**
     * @param text     the share body; may be ""
     * @param imageUrl the image link, appended to the text when non-empty
     * @param title    the subject and chooser title; may be ""
     */
    public ShareData(Activity activity, String text, String imageUrl, String title) {
        String body = text;
        if (imageUrl != null && !imageUrl.equals("")) {
            // Text that does not already end with a line break gets a blank line before the link.
            if (body.equals("") || body.endsWith("\n")) {
                body = body + imageUrl;
            } else {
                // Example: text "Hello" with link L gives "Hello\n\nL", text "Hello\n" gives
                // "Hello\nL", and an empty text gives just "L".
                body = body + "\n\n" + imageUrl;
            }
        }
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The link travels inside the text rather than as an attached image, so receiving apps get
        // a URL string.
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(sendIntent, title));
    }
}
