/*
 * An activity with no lifecycle code of its own. Its only member is the public dialog field that
 * other code dismisses.
 */
package net.fennenex.wani.selfcare.activities;

import androidx.appcompat.app.AppCompatActivity;

import dialog.LoadingDialog;

/**
 * Holds the loading dialog that ScreenRunnable kind 1 dismisses; nothing in the app starts this
 * screen.
 */
public final class BillingWebViewActivity extends AppCompatActivity {
    public LoadingDialog loadingDialog;
}
