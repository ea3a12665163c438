/*
 * Callbacks for live radio state changes: started, stopped, buffering, or failed with an error
 * message.
 */
package com.galmerex.aumaujaya.liveRadioUtils;

public interface OnRadioActionChangeListener {
    void onRadioStarted();

    void onRadioStopped();

    void onRadioBuffering();

    void onRadioError(String error);
}
