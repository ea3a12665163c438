/*
 * Every public dialog goes through buildDialog, which lays out the message over an empty
 * horizontal row. The public method then fills that row with addButton before showing the dialog.
 * Buttons appear left to right in the order added and are pushed to the end edge. Each dialog
 * closes differently: alertDialog closes on OK and cannot be cancelled, exitDialog closes on No,
 * and chooseImageDialog leaves closing to its caller.
 */
package com.galmerex.aumaujaya.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's small dialogs, built in code: a message and one or two buttons.
 */
public class PopUtils {

    /**
     * Builds an untitled dialog with message on top and a row for the buttons below it.
     */
    private static Dialog buildDialog(Context context, String message, LinearLayout buttonRow) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp to pixels. On a density-2.0 screen pad is 32 px; at 1.33 it is 21.28,
        // which the cast truncates to 21.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView text = new TextView(context);
        text.setText(message);
        text.setTextSize(16);
        text.setPadding(0, 0, 0, pad);
        root.addView(text);

        // The row is configured here, so callers only need to supply an empty LinearLayout.
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.END);
        root.addView(buttonRow);

        dialog.setContentView(root);
        return dialog;
    }

    private static Button addButton(LinearLayout row, String label, View.OnClickListener listener) {
        // The button takes its context from the row, so it matches the dialog's.
        Button button = new Button(row.getContext());
        button.setText(label);
        button.setOnClickListener(listener);
        row.addView(button);
        return button;
    }

    /**
     * Shows message with an OK button. OK dismisses the dialog and then runs ok, when given. The
     * dialog closes only through OK.
     */
    public static void alertDialog(Context context, String message, final View.OnClickListener ok) {
        LinearLayout row = new LinearLayout(context);
        // dialog is final so the anonymous OK handler can dismiss it.
        final Dialog dialog = buildDialog(context, message, row);
        addButton(row, "OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before ok, so ok sees the dialog already closed.
                dialog.dismiss();
                if (ok != null) {
                    ok.onClick(v);
                }
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shows title with two buttons labelled firstLabel and secondLabel, which run first and
     * second. The buttons do not dismiss the dialog; the caller does.
     *
     * @return the dialog, already shown.
     */
    public static Dialog chooseImageDialog(Activity activity, String title, View.OnClickListener first,
                                           View.OnClickListener second, String firstLabel, String secondLabel) {
        LinearLayout row = new LinearLayout(activity);
        Dialog dialog = buildDialog(activity, title, row);
        addButton(row, firstLabel, first);
        addButton(row, secondLabel, second);
        dialog.show();
        return dialog;
    }

    /**
     * Shows message with Yes and No buttons. Yes runs yes (which dismisses the dialog itself); No
     * only dismisses.
     *
     * @return the dialog, already shown.
     */
    public static Dialog exitDialog(Activity activity, String message, View.OnClickListener yes) {
        LinearLayout row = new LinearLayout(activity);
        final Dialog dialog = buildDialog(activity, message, row);
        // No is added first, so it sits to the left of Yes.
        addButton(row, "No", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // yes receives only the button view, not the dialog, so it needs the returned reference to
        // dismiss it.
        addButton(row, "Yes", yes);
        dialog.show();
        return dialog;
    }

    public static boolean checkInternetConnection(Context context) {
        // Returns the same result as StaticUtils.checkInternetConnection.
        return StaticUtils.checkInternetConnection(context);
    }
}
