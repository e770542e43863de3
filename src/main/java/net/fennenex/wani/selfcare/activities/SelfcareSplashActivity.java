/*
 * Shows the selfcare splash layout, then after 3000 ms runs ScreenRunnable with this activity on
 * the main thread's looper.
 */
package net.fennenex.wani.selfcare.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.billing.responses.ScreenRunnable;

import androidx.appcompat.app.AppCompatActivity;

import com.railtel.railwirewifi.R;

public final class SelfcareSplashActivity extends AppCompatActivity {
    public static final int NONE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfcare_splash);
        new Handler(Looper.getMainLooper()).postDelayed(new ScreenRunnable(this), 3000);
    }
}
