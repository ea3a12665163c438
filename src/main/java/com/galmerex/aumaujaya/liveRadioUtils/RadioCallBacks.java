/*
 * Control surface for a live radio stream: start or stop it, ask whether it is playing, and add or
 * remove listeners for its state changes.
 */
package com.galmerex.aumaujaya.liveRadioUtils;

public interface RadioCallBacks {

    void stopRadio();

    void startRadio();

    boolean isRadioPlaying();

    void addOnRadioActionChange(OnRadioActionChangeListener onRadioActionChangeListener);

    void removeRadioActionChange(OnRadioActionChangeListener onRadioActionChangeListener);
}
