package app.otp;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.railtel.railwirewifi.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.fennenex.wani.AppController;
import net.fennenex.wani.ui.activity.SyncDatabase;

/**
 * UI step for SyncDatabase chosen by mode: 1 shows the sync dialog, 0 closes it and records the
 * finish time, 2 enables the sync button and closes the dialog, and 3 or any other value disables it. Case order does
 * not matter: mode 0 still reaches its own case although it follows default.
 */
public final class SyncDatabaseRunnable implements Runnable {
    @Override
    public final void run() {
        switch (mode) {
            case 1: {
                SyncDatabase syncDatabase = syncActivity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(syncDatabase, "this$0");
                syncDatabase.progressDialog = new Dialog(syncDatabase);
                // FEATURE_NO_TITLE must be requested before setContentView,
                // because Android rejects the request afterwards.
                syncDatabase.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Because the dialog is not cancelable, Back does not close it; the dismiss in
                // mode 0 or 2 does.
                syncDatabase.getDialog().setCancelable(false);
                syncDatabase.getDialog().setContentView(R.layout.custom_sync_database_alert_dialog_layout);
                syncDatabase.getDialog().show();
                break;
            }
            case 2: {
                SyncDatabase syncDatabase = syncActivity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(syncDatabase, "this$0");
                CardView cardView = syncDatabase.findViewById(R.id.btnSyncDb);
                cardView.setEnabled(true);
                // Every reply ends in this mode, so no outcome leaves the dialog open.
                if (syncDatabase.getDialog() != null && syncDatabase.getDialog().isShowing()) {
                    syncDatabase.getDialog().dismiss();
                }
                break;
            }
            default: {
                SyncDatabase syncDatabase = syncActivity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(syncDatabase, "this$0");
                CardView cardView = syncDatabase.findViewById(R.id.btnSyncDb);
                cardView.setEnabled(false);
                break;
            }
            case 0: {
                SyncDatabase syncDatabase = syncActivity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(syncDatabase, "this$0");
                if (syncDatabase.getDialog().isShowing()) {
                    syncDatabase.getDialog().dismiss();
                }
                Toast.makeText(syncDatabase, "Sync has completed!", Toast.LENGTH_SHORT).show();
                // Saved as local time in "yyyy-MM-dd HH:mm:ss", to the second, with no zone.
                String finishedAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(finishedAt, "sdf.format(Date())");
                Context context = AppController.applicationContext;
                kotlin.jvm.internal.Intrinsics.checkNotNull(context);
                SharedPreferences sharedPreferences = context.getSharedPreferences("inv_preference_data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("key_sync_db_last_modified_date", finishedAt);
                // apply updates the in-memory preferences at once and writes to disk later. If
                // loadLastSyncDate below reads through SharedPreferences, it already sees the new
                // value.
                editor.apply();
                syncDatabase.loadLastSyncDate();
                break;
            }
        }
    }

    public final SyncDatabase syncActivity;
    public final int mode;
    /**
     * Every branch stores the given mode as it is.
     */
    public SyncDatabaseRunnable(SyncDatabase syncDatabase, int mode) {
        switch (mode) {
            case 1:
                this.mode = 1;
                this.syncActivity = syncDatabase;
                break;
            case 2:
                this.mode = 2;
                this.syncActivity = syncDatabase;
                break;
            case 3:
                this.mode = 3;
                this.syncActivity=syncDatabase;
            break;
            default:
            this.mode = mode;
            this.syncActivity = syncDatabase;
        }
    }
}
