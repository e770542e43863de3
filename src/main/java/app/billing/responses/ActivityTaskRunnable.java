/*
 * Runs nine different UI follow-ups through one Runnable class. Each constructor fixes kind to a
 * value from 0 to 8, keeps the screen or adapter in target, and keeps its data in payload, both
 * typed as Object. run switches on kind and casts both fields back, so each kind works only with
 * the pair its own constructor stores. Callers post an instance to the UI thread;
 * AddTicketCallback does this with kind 0 for a 200 reply that has a body. Ticket, login, OTP and
 * Wi-Fi scan results each get their own branch.
 */
package app.billing.responses;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.railtel.railwirewifi.R;

import java.util.ArrayList;
import java.util.List;

import net.fennenex.wani.selfcare.activities.AddTicketActivity;
import net.fennenex.wani.selfcare.activities.EditTicketActivity;
import net.fennenex.wani.selfcare.activities.TicketActivity;
import net.fennenex.wani.ui.activity.LoginActivity;
import net.fennenex.wani.ui.activity.VerifyOTP;
import net.fennenex.wani.ui.activity.WIFIScannerActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.otp.DelayedUiTask;
import app.otp.LoginProgressTask;
import app.wifi.DelayedTask;
import app.wifi.WifiListAdapter;
import kotlin.jvm.internal.Ref;
import callbacks.SessionUpdateListener;
import app.selfcare.adapter.TicketListAdapter;
import app.wifi.ProgressDialogUtils;
import data.ssid.InvDbHelper;

public final class ActivityTaskRunnable implements Runnable {
    /**
     * Set by the constructor and never changed. run sends 8, and any value that no case matches,
     * to its default branch.
     */
    public final int kind;
    public final Object target;
    /**
     * Holds a JSONObject for kinds 0, 1, 4 and 5, the ticket list for kind 2, a Ref.ObjectRef
     * holding the scan list for kind 6, and a message or error string for kinds 3, 7 and 8.
     */
    public final Object payload;

    public ActivityTaskRunnable(AddTicketActivity view, JSONObject res) {
        this.kind = 0;
        this.target = view;
        this.payload = res;
    }

    public ActivityTaskRunnable(EditTicketActivity view, JSONObject res) {
        this.kind = 1;
        this.target = view;
        this.payload = res;
    }

    /**
     * The list is stored as given and later passed straight to the ticket adapter's setList.
     */
    public ActivityTaskRunnable(TicketActivity view, ArrayList ticketRecord) {
        this.kind = 2;
        this.target = view;
        this.payload = ticketRecord;
    }

    /**
     * The two LoginActivity constructors differ only by payload type: a String gives kind 3 and a
     * JSONObject gives kind 4.
     */
    public ActivityTaskRunnable(LoginActivity view, String msg) {
        this.kind = 3;
        this.target = view;
        this.payload = msg;
    }

    public ActivityTaskRunnable(LoginActivity view, JSONObject res) {
        this.kind = 4;
        this.target = view;
        this.payload = res;
    }

    public ActivityTaskRunnable(VerifyOTP view, JSONObject res) {
        this.kind = 5;
        this.target = view;
        this.payload = res;
    }

    public ActivityTaskRunnable(WIFIScannerActivity view, Ref.ObjectRef scanResultsRef) {
        this.kind = 6;
        this.target = view;
        this.payload = scanResultsRef;
    }

    /**
     * A String here gives kind 7, while the Ref.ObjectRef constructor above gives kind 6.
     */
    public ActivityTaskRunnable(WIFIScannerActivity view, String msg) {
        this.kind = 7;
        this.target = view;
        this.payload = msg;
    }

    public ActivityTaskRunnable(WifiListAdapter adapter, String err) {
        this.kind = 8;
        this.target = adapter;
        this.payload = err;
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                case 0: {
                    AddTicketActivity addTicketActivity = (AddTicketActivity) target;
                    JSONObject responseData = (JSONObject) payload;
                    // Each branch checks its target through Intrinsics before touching any view,
                    // and kinds 2, 3, 6, 7 and 8 also check their payload; a null makes the check
                    // throw.
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(addTicketActivity, "this$0");
                    // optString gives null when "msg" is absent, so such a reply shows the fallback
                    // text below.
                    String message = responseData.optString("msg", null);
                    if (message == null) {
                        message = "Something went wrong";
                    }
                    Toast.makeText(addTicketActivity, message, Toast.LENGTH_SHORT).show();
                    // finish runs after the toast is shown, so the screen closes for every reply
                    // that reaches this branch, whatever msg says.
                    addTicketActivity.finish();
                    break;
                }
                case 1: {
                    EditTicketActivity editTicketActivity = (EditTicketActivity) target;
                    JSONObject responseData = (JSONObject) payload;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(editTicketActivity, "this$0");
                    // Same handling as kind 0, for the edit screen: an absent msg shows the
                    // fallback text, then the screen closes.
                    String message = responseData.optString("msg", null);
                    if (message == null) {
                        message = "Something went wrong";
                    }
                    Toast.makeText(editTicketActivity, message, Toast.LENGTH_SHORT).show();
                    editTicketActivity.finish();
                    break;
                }
                case 2: {
                    TicketActivity ticketActivity = (TicketActivity) target;
                    ArrayList ticketRecord = (ArrayList) payload;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ticketActivity, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ticketRecord, "$ticketRecord");
                    ((TextView) ticketActivity.findViewById(R.id.ticket_msg_text)).setVisibility(View.GONE);
                    TicketListAdapter ticketListAdapter = ticketActivity.ticketAdapter;
                    if (ticketListAdapter != null) {
                        ticketListAdapter.setList(ticketRecord);
                        // The whole list has been replaced, so every row is redrawn.
                        ticketListAdapter.notifyDataSetChanged();
                        break;
                    }
                    break;
                }
                case 3: {
                    LoginActivity loginActivity = (LoginActivity) target;
                    String error = (String) payload;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "$error");
                    ((CardView) loginActivity.findViewById(R.id.btnSubmit)).setEnabled(true);
                    loginActivity.runOnUiThread(new LoginProgressTask(loginActivity, 1));
                    // Any exception while showing the message is swallowed here, so it never
                    // leaves run.
                    try {
                        loginActivity.runOnUiThread(new DelayedUiTask(loginActivity, error, Toast.LENGTH_SHORT));
                    } catch (Exception ignored) {
                    }
                    break;
                }
                case 4: {
                    LoginActivity loginActivity = (LoginActivity) target;
                    JSONObject responseData = (JSONObject) payload;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                    ((CardView) loginActivity.findViewById(R.id.btnSubmit)).setEnabled(true);
                    // Unlike optString in kinds 0 and 1, getString throws JSONException when msg
                    // is absent. The catch at the end of run rethrows it unchecked, and no message
                    // shows.
                    String message = responseData.getString("msg");
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "responseData.getString(\"msg\")");
                    try {
                        loginActivity.runOnUiThread(new DelayedUiTask(loginActivity, message, Toast.LENGTH_SHORT));
                    } catch (Exception ignored) {
                    }
                    break;
                }
                case 5: {
                    VerifyOTP verifyOTP = (VerifyOTP) target;
                    JSONObject responseData = (JSONObject) payload;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(verifyOTP, "this$0");
                    ((CardView) verifyOTP.findViewById(R.id.btnVerify)).setEnabled(true);
                    String message = responseData.getString("msg");
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "responseData.getString(\"msg\")");
                    try {
                        verifyOTP.runOnUiThread(new DelayedUiTask(verifyOTP, message, Toast.LENGTH_SHORT));
                    } catch (Exception ignored) {
                    }
                    break;
                }
                case 6: {
                    WIFIScannerActivity scannerActivity = (WIFIScannerActivity) target;
                    Ref.ObjectRef scanResultsRef = (Ref.ObjectRef) payload;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scanResultsRef, "$tempData");
                    scannerActivity.notifyConnectionChanged();
                    ((RelativeLayout) scannerActivity.findViewById(R.id.llScanningSmall)).setVisibility(View.GONE);
                    // A new vertical, non-reversed layout manager replaces the activity's previous
                    // one on every scan result.
                    scannerActivity.layoutManager = new LinearLayoutManager(scannerActivity, LinearLayoutManager.VERTICAL, false);
                    ((RecyclerView) scannerActivity.findViewById(R.id.rvWifiList)).setLayoutManager(scannerActivity.layoutManager);
                    // element is read when run executes, so the list is whatever the holder
                    // contains at that moment, not what it held when the task was built.
                    List hotspots = (List) scanResultsRef.element;
                    SessionUpdateListener connectionListener = scannerActivity.connectionListener;
                    InvDbHelper dbHelper = scannerActivity.getDbHelper();
                    WifiListAdapter.Callback listener = scannerActivity.mListener;
                    if (listener != null) {
                        // A new adapter is built over the hotspots list every time and set on
                        // rvWifiList, replacing the old one.
                        scannerActivity.wifiListAdapter = new WifiListAdapter(scannerActivity, hotspots, connectionListener, dbHelper, listener);
                        ((RecyclerView) scannerActivity.findViewById(R.id.rvWifiList)).setAdapter(scannerActivity.wifiListAdapter);
                        break;
                    } else {
                        // With mListener unset, this call throws with the property name and the
                        // list is never shown. The statement after it is not reached.
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mListener");
                        throw null;
                    }
                }
                case 7: {
                    WIFIScannerActivity scannerActivity = (WIFIScannerActivity) target;
                    String error = (String) payload;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "$error");
                    // The progress dialog is hidden before the message is posted.
                    ProgressDialogUtils.dismiss();
                    try {
                        // Both the normal path and a swallowed exception leave the switch, so a
                        // failure while posting the message does not escape run.
                        scannerActivity.runOnUiThread(new DelayedUiTask(scannerActivity, error, Toast.LENGTH_SHORT));
                        break;
                    } catch (Exception ignored) {
                        break;
                    }
                }
                // Kind 8 and any unmatched kind land here.
                default: {
                    WifiListAdapter wifiListAdapter = (WifiListAdapter) target;
                    String error = (String) payload;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wifiListAdapter, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "$error");
                    ((WIFIScannerActivity) wifiListAdapter.context).runOnUiThread(new DelayedTask(wifiListAdapter, 12));
                    // The raw error text goes only to the log, under the tag ServerDown; the user
                    // sees the fixed text below.
                    Log.e("ServerDown", error);
                    Toast.makeText(wifiListAdapter.context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        } catch (JSONException e) {
            // Only kinds 4 and 5 can raise JSONException, through getString. The same exception
            // object is rethrown without a throws clause on run.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check runs and the original exception is thrown. The
        // RuntimeException return type only lets callers write throw before the call; the method
        // never returns.
        throw (T) thrown;
    }
}
