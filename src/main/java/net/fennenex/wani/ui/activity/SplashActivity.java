/*
 * Does no routing itself: after BaseActivity's setup, onCreate runs a ScreenRunnable directly on
 * the main thread, and that runnable decides where to go.
 */
package net.fennenex.wani.ui.activity;

import android.os.Bundle;

import app.billing.responses.ScreenRunnable;
import app.otp.BaseActivity;

/**
 * The launcher: sends a registered user to the scanner, anyone else to login.
 */
public final class SplashActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ScreenRunnable(this).run();
    }
}
