/*
 * Declares the confirm and refuse handlers of a tip dialog, each given the current Activity.
 */
package com.melnetix.callback;

import android.app.Activity;

/**
 * 提示框监听
 */
public interface TipListenerCallback {
    void tipOk(Activity activity);
    void tipRefuse(Activity activity);
}
