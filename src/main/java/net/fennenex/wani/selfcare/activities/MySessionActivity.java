/*
 * Fetches the user's current sessions through CurrentSessionTask and lists them. onCreate sets up
 * the title bar, attaches a CurrentSessionAdapter to the list view and starts the task with this
 * activity as its SoapResultCallback. onResult turns each SoapObject child of the response's
 * CurrentSession property into a Session, reformats the lastupd and start timestamps, and hands
 * the new list to the adapter. The adapter field is the state the two methods share, and each
 * result replaces the shown list rather than adding to it.
 */
package net.fennenex.wani.selfcare.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.selfcare.adapter.CurrentSessionAdapter;
import app.billing.responses.MySessionClickListener;
import app.models.Session;
import app.soap.SoapResultCallback;
import app.remote.task.CurrentSessionTask;
import app.remote.task.SoapFieldReader;

import androidx.appcompat.app.AppCompatActivity;

import com.railtel.railwirewifi.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.fennenex.wani.selfcare.utils.ObservableListView;

import org.ksoap2.serialization.SoapObject;

/**
 * Shows the current sessions fetched by CurrentSessionTask. The result comes back through
 * onResult.
 */
public final class MySessionActivity extends AppCompatActivity implements SoapResultCallback {
    public CurrentSessionAdapter sessionAdapter;

    @Override
    public void onResult(SoapObject response) {
            // A new list is built on every call, so a null response or a missing CurrentSession
            // property leaves it empty, which clears the adapter and shows the empty-state
            // message.
            ArrayList<Session> sessions = new ArrayList<>();
            if (response != null) {
                SoapObject currentSession = (SoapObject) response.getProperty("CurrentSession");
                if (currentSession != null) {
                    int sessionCount = currentSession.getPropertyCount();
                    if (sessionCount > 0) {
                        for (int i = 0; i < sessionCount; i++) {
                            Object prop = currentSession.getProperty(i);
                            // Children that are not SoapObjects are skipped without adding a row,
                            // so the row count can be lower than sessionCount.
                            if (prop instanceof SoapObject) {
                                SoapObject item = (SoapObject) prop;
                                Session session = new Session();
                                session.serviceName = SoapFieldReader.readString(item, "actId");
                                session.netId = SoapFieldReader.readString(item, "internalid");

                                String lastUpdate = SoapFieldReader.readString(item, "lastupd");
                                SimpleDateFormat inputFormat;
                                // The pattern follows the check for "T". It is the ISO form
                                // with a literal T when the check passes, and the space-separated
                                // form otherwise. Both forms expect milliseconds.
                                if (lastUpdate.contains("T")) {
                                    // XXX, available from API 24 (N), reads offsets written as
                                    // +05:30 or Z; older releases use Z, which reads the +0530
                                    // form.
                                    inputFormat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX") : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                                } else {
                                    inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                                }
                                // This parse overload returns null instead of throwing when the
                                // text does not match, for example when the milliseconds are
                                // missing; any text after the matched part is ignored.
                                Date date = inputFormat.parse(lastUpdate, new ParsePosition(0));
                                // Milliseconds and the offset are dropped, and the output uses the
                                // device's default time zone, so the shown time can differ from
                                // the server's wall-clock value.
                                // A time in another form is shown as sent.
                                String formattedDate = date == null ? lastUpdate : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date).toString();
                                // With an offset of +05:30 and a device zone of UTC, a last-update
                                // time of 10:00:00.000 is shown as 04:30:00, and that formatted
                                // text is what the duration field holds.
                                session.duration = formattedDate;

                                session.ratePlain = SoapFieldReader.readString(item, "pkgDescription");
                                SoapFieldReader.readString(item, "qosId");

                                String startTime = SoapFieldReader.readString(item, "start");
                                SimpleDateFormat startFormat;
                                // The start time goes through the same choice of pattern and the
                                // same fallback to the raw text as the last-update time above.
                                if (startTime.contains("T")) {
                                    startFormat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX") : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                                } else {
                                    startFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                                }
                                Date startDate = startFormat.parse(startTime, new ParsePosition(0));
                                String formattedStartTime = startDate == null ? startTime : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startDate).toString();
                                session.startTime = formattedStartTime;

                                // The byte counts are copied as raw strings with no unit
                                // conversion; bytesin fills upload and bytesout fills download.
                                session.total = SoapFieldReader.readString(item, "totalbyte");
                                session.upload = SoapFieldReader.readString(item, "bytesin");
                                session.download = SoapFieldReader.readString(item, "bytesout");
                                SoapFieldReader.readString(item, "sesNo");
                                SoapFieldReader.readString(item, "actName");
                                sessions.add(session);
                            }
                        }
                    }
                }
            }
            // Reading the field into a local keeps the null check and both adapter calls on the
            // same reference.
            CurrentSessionAdapter adapter = this.sessionAdapter;
            if (adapter != null) {
                adapter.setSessions(sessions);
                adapter.notifyDataSetChanged();
            }
            ((ObservableListView) findViewById(R.id.my_session_listView)).loading = false;
            ((ObservableListView) findViewById(R.id.my_session_listView)).loadMoreEnabled = true;
            // The message view is shown only when no row was parsed, so an empty result after a
            // non-empty one brings it back.
            findViewById(R.id.my_session_msg_text).setVisibility(sessions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run first, because every findViewById below looks up views inside
        // this layout.
        setContentView(R.layout.activity_my_session);
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(new MySessionClickListener(this));
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.mysession));
        // The adapter must exist before the task starts, because onResult fills it only when it
        // is non-null.
        this.sessionAdapter = new CurrentSessionAdapter(this);
        ((ObservableListView) findViewById(R.id.my_session_listView)).setAdapter(this.sessionAdapter);
        // The result arrives through onResult via the SoapResultCallback interface.
        new CurrentSessionTask(this, this).execute(new Long[0]);
    }
}
