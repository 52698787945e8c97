/*
 * Unity player activity that passes lifecycle, activity-result, permission, focus and new-intent
 * events to the JALNOMEX singleton. It also turns the back key into a call to that singleton's
 * exitLogin.
 */
package com.zalbetro.sdk.juefengsdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zalbetro.sdk.juefengsdk.JALNOMEX;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Forwards each lifecycle callback to the JALNOMEX singleton. Every override calls super first and
 * then the SDK, so the Unity player has handled the event before the SDK sees it.
 */
public class JfUnityActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is passed through unchanged; it is null on a fresh launch.
        JALNOMEX.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JALNOMEX.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        JALNOMEX.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JALNOMEX.getInstance().onRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JALNOMEX.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JALNOMEX.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The SDK is notified only after super.onDestroy has returned, so the activity's own
        // teardown has already run when the SDK sees it.
        super.onDestroy();
        JALNOMEX.getInstance().onDestroy(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JALNOMEX.getInstance().onStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JALNOMEX.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the focus flag is passed on, not the activity.
        JALNOMEX.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JALNOMEX.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Only the first down event of a back press is consumed. It calls exitLogin and returns true,
     * so super never sees it and the default back handling does not run. Held-key repeats (repeat
     * count above 0) and all other keys fall through to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// 返回键弹出退出提示
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                JALNOMEX.getInstance().exitLogin(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
