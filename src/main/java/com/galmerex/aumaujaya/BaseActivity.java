/*
 * Gives every screen that extends it one lazily created loading dialog and forward or back
 * navigation with matching slide animations. showLoadingDialog creates the dialog on first use and
 * updates its message and cancelability on each call. hideLoadingDialog and onDestroy dismiss it,
 * so a subclass that shows the dialog before a request only has to hide it in its reply handlers.
 */
package com.galmerex.aumaujaya;

import android.app.ProgressDialog;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common parent of the app's screens: one loading dialog per activity and the two navigation
 * helpers with their slide animations.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Null until the first showLoadingDialog call, then kept and reused for the rest of the
     * activity's life.
     */
    private ProgressDialog progressDialog;

    /**
     * Shows the loading dialog with msg. A dialog that is already showing is reused, so repeated
     * calls never stack dialogs.
     *
     * @param cancelable false keeps the dialog up until hideLoadingDialog is called.
     */
    public void showLoadingDialog(String msg, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        // Set on every call, so a later call can make a dialog that is already showing blocking or
        // cancelable.
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses the loading dialog. Does nothing when no dialog is showing.
     */
    public void hideLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Forward navigation: starts the intent and, when finishCurrent is true, finishes this screen.
     */
    public void navigateActivity(Intent intent, boolean finishCurrent) {
        startActivity(intent);
        if (finishCurrent) {
            finish();
        }
        // Called right after startActivity and finish so it replaces the default animation of the
        // transition they start: the new screen comes in from the right and this one leaves to the
        // left.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    /**
     * Same as navigateActivity, with the back animation pair.
     */
    public void navigateActivityBack(Intent intent, boolean finishCurrent) {
        startActivity(intent);
        if (finishCurrent) {
            finish();
        }
        // Mirror image of the forward pair: the new screen comes in from the left and this one
        // leaves to the right.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    /**
     * A dialog still showing when the activity goes away would leak its window.
     */
    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        super.onDestroy();
    }
}
