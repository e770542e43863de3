package net.fennenex.wani.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import app.billing.responses.ScreenClickListener;

import app.otp.SyncDatabaseRunnable;

import c.f_2;

import com.railtel.railwirewifi.R;

import data.ssid.InvDbHelper;

import net.fennenex.wani.AppController;

public final class SyncDatabase extends f_2 {

    public InvDbHelper presenter;
    public Dialog progressDialog;

    /**
     * Only the value stored under key_sync_db_last_modified_date in inv_preference_data is shown.
     */
    public final void loadLastSyncDate() {
        
        Context context = AppController.appContext;
        SharedPreferences sharedPref =
                context.getSharedPreferences("inv_preference_data",
                        Context.MODE_PRIVATE);
        

        String modifyDate = sharedPref.getString("key_sync_db_last_modified_date", "");

        // A missing or empty date shows "Last Sync Date: Not sync". Any other stored text is shown
        // unchanged.
        String LastSyncDate = (modifyDate != null ? modifyDate.length() : 0) > 0 ? modifyDate : "Not sync";
        ((AppCompatTextView) findViewById(R.id.tvLastSyncDate)).setText("Last Sync Date: " + LastSyncDate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_database);

        InvDbHelper invDbHelper = new InvDbHelper(this);
        presenter = invDbHelper;

        c.a_2 actionBar = u();
        actionBar.r("Update Hotspot List");
        actionBar.n(true);
        actionBar.n(true);

        loadLastSyncDate();

        ((CardView) findViewById(R.id.btnSyncDb)).setOnClickListener(new ScreenClickListener(this));
    }

    // Up navigation is handled like a back press
    @Override
    public boolean v() {
        l.b();
        return true;
    }

    public final Dialog getDialog() {
        return this.progressDialog;
    }

    /**
     * Posts to the UI thread, so this and the two methods below can be called from a background
     * sync thread.
     */
    public final void showSyncFailure() {
        runOnUiThread(new SyncDatabaseRunnable(this, 3));
    }

    public final void showSyncSuccess() {
        runOnUiThread(new SyncDatabaseRunnable(this, 2));
    }

    public final void dismissProgress() {
        runOnUiThread(new SyncDatabaseRunnable(this, 0));
    }
}
