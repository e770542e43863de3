/*
 * A screen titled Update Hotspot List that shows the last sync date from shared preferences and
 * passes clicks on the sync card to ScreenClickListener. showProgress, hideProgress and
 * onSyncFinished each post a SyncDatabaseRunnable with its own code to the UI thread, so they may
 * be called from any thread. getDialog lets that work reach progressDialog.
 */
package net.fennenex.wani.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import app.billing.responses.ScreenClickListener;

import app.otp.SyncDatabaseRunnable;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.railtel.railwirewifi.R;

import data.ssid.InvDbHelper;

import net.fennenex.wani.AppController;

public final class SyncDatabase extends AppCompatActivity {

    public InvDbHelper dbHelper;
    /**
     * Nothing here assigns it, so getDialog returns null until other code sets it.
     */
    public Dialog progressDialog;

    public final void loadLastSyncDate() {
        
        // The application context is used, so the same preferences file is read whichever activity
        // calls this.
        Context context = AppController.applicationContext;
        SharedPreferences sharedPref =
                context.getSharedPreferences("inv_preference_data",
                        Context.MODE_PRIVATE);
        

        String modifyDate = sharedPref.getString("key_sync_db_last_modified_date", "");

        // A missing or empty value shows the fallback, so a stored "" displays "Last Sync Date:
        // Not sync".
        String lastSyncDate = (modifyDate != null ? modifyDate.length() : 0) > 0 ? modifyDate : "Not sync";
        ((AppCompatTextView) findViewById(R.id.tvLastSyncDate)).setText("Last Sync Date: " + lastSyncDate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_database);

        dbHelper = new InvDbHelper(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Update Hotspot List");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        loadLastSyncDate();

        ((CardView) findViewById(R.id.btnSyncDb)).setOnClickListener(new ScreenClickListener(this));
    }

    // Up navigation is handled like a back press
    @Override
    public boolean onSupportNavigateUp() {
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    public final Dialog getDialog() {
        return this.progressDialog;
    }

    public final void showProgress() {
        runOnUiThread(new SyncDatabaseRunnable(this, 3));
    }

    public final void hideProgress() {
        runOnUiThread(new SyncDatabaseRunnable(this, 2));
    }

    public final void onSyncFinished() {
        runOnUiThread(new SyncDatabaseRunnable(this, 0));
    }
}
