/*
 * Shows a paged, sortable history of past sessions. onCreate adds a header with sort controls,
 * attaches a SessionHistoryAdapter and requests the first page with loadSessions(0); when the list
 * view reports its bottom, onBottomReached asks for the next page, using the loaded row count as
 * offset. Each SessionHistoryTask answers through onResult, which appends records to the shared
 * sessions list, hands that list to the adapter and clears the list's loading flags. Taps on the
 * sort icon or text open a popup menu handled by FilterMenuListener, and every request reads
 * sortOption at the moment it is sent.
 */
package net.fennenex.wani.selfcare.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import app.selfcare.adapter.SessionHistoryAdapter;
import app.otp.BaseActivity;
import app.billing.responses.FilterMenuListener;
import app.billing.responses.SessionHistoryClickListener;
import app.models.SessionRecord;
import network.NetworkUtils;
import app.soap.AppConfig;
import app.soap.SoapResultCallback;
import app.remote.task.SoapFieldReader;
import app.remote.task.SessionHistoryTask;

import com.railtel.railwirewifi.R;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import org.ksoap2.serialization.SoapObject;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import net.fennenex.wani.selfcare.utils.ObservableListView;

public final class SessionHistoryActivity extends BaseActivity implements SoapResultCallback, View.OnClickListener, ObservableListView.ListViewListener {
    /**
     * Holds every page loaded so far. onResult appends to this same list.
     */
    public ArrayList<SessionRecord> sessions = new ArrayList<>();
    /**
     * Anchor for the sort popup, taken from the inflated header in onCreate.
     */
    public ImageView sortIcon;
    /**
     * Passed to NetworkUtils.getSortFilter on every request; it starts at 1.
     */
    public int sortOption = 1;
    public SessionHistoryAdapter historyAdapter;
    public TextView sortText;

    @Override
    public void onBottomReached() {
        // getCount includes the header row added in onCreate, so the number of loaded records is
        // one less than this count.
        int count = ((ObservableListView) findViewById(R.id.session_history_listView)).getCount();
        // Throws NullPointerException when no AppConfig instance has been set, before pageSize is
        // read from the companion.
        Objects.requireNonNull(AppConfig.instance);
        // With fewer rows than pageSize nothing is requested, so a short list never triggers
        // another page and the loading flags stay as they are.
        if (count >= AppConfig.Companion.pageSize) {
            ((ObservableListView) findViewById(R.id.session_history_listView)).loading = true;
            ((ObservableListView) findViewById(R.id.session_history_listView)).loadMoreEnabled = false;
            // Subtracting the header gives the number of loaded records as the offset, so 21
            // entries gives offset 20. The loading flag stays set until onResult clears it (or
            // loadSessions, when there is no network).
            loadSessions(((ObservableListView) findViewById(R.id.session_history_listView)).getCount() - 1);
        }
    }

    @Override
    public void onResult(SoapObject response) {
            // New records are appended to the already loaded ones.
            if (response != null) {
                SoapObject listObject = (SoapObject) response.getProperty("SessionHistoryList");
                if (listObject != null) {
                    int propertyCount = listObject.getPropertyCount();
                    // Children are read from last to first, so each page is appended in the
                    // reverse of the server's order; children at indexes 0, 1 and 2 are added as
                    // 2, 1, 0.
                    for (int index = propertyCount - 1; index >= 0; index--) {
                        Object prop = listObject.getProperty(index);
                        if (prop instanceof SoapObject) {
                            SoapObject item = (SoapObject) prop;
                            SessionRecord record = new SessionRecord();
                            SoapFieldReader.readString(item, "actNo");
                            SoapFieldReader.readString(item, "actid");
                            // The byte counts and the total stay as the strings that were sent,
                            // with no unit conversion.
                            record.bytesIn = SoapFieldReader.readString(item, "bytesin");
                            record.bytesOut = SoapFieldReader.readString(item, "bytesout");
                            record.total = SoapFieldReader.readString(item, "total");
                            SoapFieldReader.readString(item, "nasNo");
                            SoapFieldReader.readString(item, "sesNo");
                            record.actName = SoapFieldReader.readString(item, "actName");
                            String startDt = SoapFieldReader.readString(item, "startDt");
                            // The ISO form with a literal T is used when the contains check on "T"
                            // passes, with XXX from API 24 and Z before. Otherwise the
                            // space-separated form is used.
                            SimpleDateFormat inFormat = StringsKt.contains(startDt, "T", false) ?
                                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX") : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")) :
                                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                            // This overload returns null instead of throwing when the text does
                            // not match, for example when the milliseconds are missing.
                            Date parsedDate = inFormat.parse(startDt, new ParsePosition(0));
                            // Milliseconds and the offset are dropped, and the output uses the
                            // device's default time zone.
                            // A date in another form is shown as sent.
                            String formattedDate = parsedDate == null ? startDt : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(parsedDate).toString();
                            // A space-separated value such as 10:15:30.250 carries no offset, so
                            // it is read and written in the device zone and shown as 10:15:30;
                            // only the milliseconds change.
                            record.startDate = formattedDate;

                            record.ipAddress = SoapFieldReader.readString(item, "ipaddr");
                            record.macAddress = SoapFieldReader.readString(item, "macaddr");
                            record.closeReason = SoapFieldReader.readString(item, "closeReason");
                            record.duration = SoapFieldReader.readString(item, "duration");
                            // Appending to the shared list is what makes the row count, and with
                            // it the next offset in onBottomReached, grow page by page.
                            this.sessions.add(record);
                        }
                    }
                }
            }
            // The message view is checked for null before use; it is shown only when no record has
            // been loaded on any page so far.
            if (findViewById(R.id.session_history_msg_text) != null) {
                findViewById(R.id.session_history_msg_text).setVisibility(this.sessions.isEmpty() ? View.VISIBLE : View.GONE);
            }
            SessionHistoryAdapter sessionHistoryAdapter = this.historyAdapter;
            if (sessionHistoryAdapter != null) {
                // The adapter receives the same list object that later pages are appended to, so
                // new rows show after the next notifyDataSetChanged.
                sessionHistoryAdapter.sessions = this.sessions;
                sessionHistoryAdapter.notifyDataSetChanged();
            }
            if (findViewById(R.id.session_history_listView) != null) {
                ((ObservableListView) findViewById(R.id.session_history_listView)).loading = false;
                ((ObservableListView) findViewById(R.id.session_history_listView)).loadMoreEnabled = true;
            }
    }

    @Override
    public void onClick(View v) {
        // The sort icon and the sort text open the same popup, both anchored on the icon; any
        // other view id falls through and does nothing.
        if (v != null) {
            switch (v.getId()) {
                case R.id.iv_sort:
                case R.id.tv_sort_text:
                    // checkNotNull throws if onCreate has not set the icon, instead of building a
                    // popup with a null anchor.
                    Intrinsics.checkNotNull(this.sortIcon);
                    PopupMenu popup = new PopupMenu(this, this.sortIcon);
                    popup.getMenuInflater().inflate(R.menu.sorted_items, popup.getMenu());
                    popup.setOnMenuItemClickListener(new FilterMenuListener(this));
                    popup.show();
                    return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_history);
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(new SessionHistoryClickListener(this));
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.session_histroy));
        // Inflating with the list as parent but attachToRoot false gives the header the list's
        // layout params without attaching it; addHeaderView then puts it at position 0.
        View header = LayoutInflater.from(this).inflate(R.layout.list_header1, findViewById(R.id.session_history_listView), false);
        ((ObservableListView) findViewById(R.id.session_history_listView)).addHeaderView(header);
        this.sortIcon = header.findViewById(R.id.iv_sort);
        this.sortText = header.findViewById(R.id.tv_sort_text);
        Intrinsics.checkNotNull(this.sortIcon);
        this.sortIcon.setOnClickListener(this);
        Intrinsics.checkNotNull(this.sortText);
        this.sortText.setOnClickListener(this);
        this.sortText.setText(getString(R.string.last_seven_day));
        this.historyAdapter = new SessionHistoryAdapter(this);
        ((ObservableListView) findViewById(R.id.session_history_listView)).setAdapter(this.historyAdapter);
        ((ObservableListView) findViewById(R.id.session_history_listView)).setListViewListener(this);
        // The list listener is registered before this first request, so once rows arrive, reaching
        // the bottom can ask for later pages.
        loadSessions(0);
    }

    public final void loadSessions(int offset) {
        // Without a network the request is dropped, a toast is shown and the list may ask again.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_internet_avaliable), Toast.LENGTH_SHORT).show();
            ((ObservableListView) findViewById(R.id.session_history_listView)).loading = false;
            ((ObservableListView) findViewById(R.id.session_history_listView)).loadMoreEnabled = true;
            return;
        }
        // The filter is derived from sortOption at call time, so a change to that field applies
        // from the next request on.
        String sortFilter = NetworkUtils.getSortFilter(this.sortOption);
        // The offset, the filter and the session key travel with the task, which reports back to
        // this activity's onResult.
        SessionHistoryTask task = new SessionHistoryTask(this, this, offset, sortFilter, NetworkUtils.getSessionKey());
        task.execute(new String[0]);
    }
}
