/*
 * Robolectric tests drive the selfcare report screens (session history, usage summary,
 * transactions and invoices) against StubServer's data for org 2001, with the prefs a selfcare
 * login leaves in place. Each test builds an activity, waits with Await.until for its list adapter
 * to fill, then reads rows through helpers that skip the list's header views. Sort periods are
 * picked through the sort control's popup menu. Paging is driven through the ObservableListView's
 * bottom-reached listener and its loading and loadMoreEnabled flags. The invoice test follows the
 * view-PDF intent into InvoicesViewerActivity and prints through the PrintableWebView shadow.
 */
package net.fennenex.wani.selfcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.railtel.railwirewifi.R;
import java.nio.charset.StandardCharsets;
import net.cachapa.expandablelayout.ExpandableLayout;
import net.fennenex.wani.Await;
import net.fennenex.wani.selfcare.activities.InvoicesActivity;
import net.fennenex.wani.selfcare.activities.InvoicesViewerActivity;
import net.fennenex.wani.selfcare.activities.SessionHistoryActivity;
import net.fennenex.wani.selfcare.activities.TransactionActivity;
import net.fennenex.wani.selfcare.activities.UsagesSummaryActivity;
import net.fennenex.wani.selfcare.utils.ObservableListView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;
import wani.stub.StubServer;

/** Issue 9 jobs 6-8: session history, usage summary, transactions, invoices (stub data of org 2001). */
@RunWith(RobolectricTestRunner.class)
public class SelfcareReportsTest {

    /**
     * StubServer is started and reset before every test, so each test begins from the same server
     * state. commit() rather than apply() writes the prefs synchronously, so they are stored
     * before the activity built next reads them.
     */
    @Before
    public void loggedIn() {
        StubServer.start().reset();
        // what a selfcare login of asha.rao (org 2001) leaves in prefs
        RuntimeEnvironment.getApplication().getSharedPreferences("inv_preference_data", Context.MODE_PRIVATE).edit()
                .putInt("orgno", 2001).putString("credentialNo", "4001").putString("currencySymbol", "₹")
                .putString("username", "asha.rao").commit();
    }

    /**
     * The click has to open a PopupMenu first, because the latest popup Robolectric recorded is
     * the one used. Its listener is then called directly with the chosen item, as a tap on that
     * menu entry would do.
     */
    private static void sortBy(View sortControl, int itemId) {
        sortControl.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /**
     * Counts data rows only, because getCount includes header views. A list with one header and
     * two items gives 3 - 1 = 2.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount();
    }

    /**
     * Row numbers are 0-based data rows, and the header count is added so that row 0 is the first
     * item. getView gets no recycled view, so a fresh row is bound on every call.
     */
    private static View row(ListView list, int row) {
        return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView, and
     * NullPointerException if the row has no such view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void sessionHistoryFirstPageNextPageAndPeriods() {
        SessionHistoryActivity activity = Robolectric.buildActivity(SessionHistoryActivity.class).setup().get();
        ObservableListView list = activity.findViewById(R.id.session_history_listView);
        Await.until(() -> rows(list) == 2); // last 7 days
        assertEquals("asha.rao", text(row(list, 0), R.id.tv_service_name));
        assertEquals("IP address: 10.20.0.15", text(row(list, 0), R.id.tv_ip_address));

        sortBy(activity.sortText, R.id._last); // 730 days: 22 sessions, pages of 20
        assertEquals("Last 730 days", activity.sortText.getText().toString());
        Await.until(() -> rows(list) == 20);
        // Calls the listener directly instead of scrolling, so the list asks for the second page,
        // which holds rows 21 and 22.
        list.loadMoreListener.onBottomReached();
        Await.until(() -> rows(list) == 22);
        // After the 2-row second page, paging is still enabled and the loading flag has been
        // cleared.
        assertTrue(list.loadMoreEnabled);
        assertFalse(list.loading);
    }

    @Test
    public void usageSummaryAndTransactionsRowsReachTheirAdapters() {
        UsagesSummaryActivity usages = Robolectric.buildActivity(UsagesSummaryActivity.class).setup().get();
        ListView usageList = usages.findViewById(R.id.usages_summary_listView);
        Await.until(() -> rows(usageList) == 2);
        // The first usage row shows the plan name in the view with id tv_date.
        assertEquals("Home 50 Mbps", text(row(usageList, 0), R.id.tv_date));

        TransactionActivity transactions = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        ListView list = transactions.findViewById(R.id.transaction_listView);
        Await.until(() -> rows(list) == 1);
        assertEquals("Receipt", text(row(list, 0), R.id.tv_vouchar_type));
        // The amount is the currencySymbol pref, a space, then the number written as a double, so
        // 250 shows as "₹ 250.0".
        assertEquals("₹ 250.0", text(row(list, 0), R.id.tv_amount));
        assertEquals("RCPT-66001", text(row(list, 0), R.id.tv_vouchar));
        // The _this item selects the last 365 days, which hold 4 transactions instead of the
        // default period's 1.
        sortBy(transactions.sortText, R.id._this);
        Await.until(() -> rows(list) == 4);
        assertEquals("Last 365 days", transactions.sortText.getText().toString());
    }

    /** Robolectric's WebView makes no print adapter; this one does and records the job name. */
    @Implements(WebView.class)
    public static class PrintableWebView extends ShadowWebView {
        /**
         * The field is static so the test can read the name without a handle on the shadow
         * instance.
         */
        static String printed;

        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
            // Only documentName is checked. The adapter's onLayout and onWrite do nothing.
            printed = documentName;
            return new PrintDocumentAdapter() {
                @Override
                public void onLayout(PrintAttributes old, PrintAttributes now, CancellationSignal cancel, LayoutResultCallback callback, Bundle extras) {
                }

                @Override
                public void onWrite(PageRange[] pages, ParcelFileDescriptor out, CancellationSignal cancel, WriteResultCallback callback) {
                }
            };
        }
    }

    @Test
    @Config(shadows = PrintableWebView.class)
    public void invoicesExpandViewPdfAndPrint() throws Exception {
        InvoicesActivity activity = Robolectric.buildActivity(InvoicesActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.invoice_listView);
        Await.until(() -> rows(list) == 2);
        View newest = row(list, 0);
        assertEquals("Invoice no: INV-2001-02", text(newest, R.id.tv_invoice_num));
        assertEquals("Opening balance ₹ 500.0", text(newest, R.id.tv_opening_balance));
        assertEquals("Unpaid balance ₹ 250.0", text(newest, R.id.tv_unpaid_balance));
        ExpandableLayout balances = newest.findViewById(R.id.expandable_layout);
        assertFalse(balances.isExpanded());
        newest.findViewById(R.id.liner_click).performClick(); // the tapped row shows its balances
        assertTrue(balances.isExpanded());
        // Each click on liner_click toggles the same row's layout, so a second click collapses it
        // again.
        newest.findViewById(R.id.liner_click).performClick();
        assertFalse(balances.isExpanded());

        newest.findViewById(R.id.btn_view_pdf).performClick();
        // getNextStartedActivity hands back the intent that the PDF button started. The invoice
        // HTML travels in its "data" extra.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvoicesViewerActivity.class.getName(), view.getComponent().getClassName());
        String html = view.getStringExtra("data");
        assertTrue(html.contains("<h2>Invoice INV-2001-02</h2>"));
        // The viewer is built from that same intent, so it receives exactly that HTML.
        InvoicesViewerActivity viewer = Robolectric.buildActivity(InvoicesViewerActivity.class, view).setup().get();
        WebView web = viewer.findViewById(R.id.invoice_webview);
        // The WebView's last load holds the HTML as Base64 data. Decoding it as UTF-8 must give
        // back the extra unchanged.
        assertEquals(html, new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.iv_setting).getVisibility());
        viewer.findViewById(R.id.iv_setting).performClick();
        // Only the ending of the print job name is checked.
        assertTrue(PrintableWebView.printed.endsWith(" Print Test"));
        assertEquals(View.GONE, newest.findViewById(R.id.iv_mail).getVisibility()); // no share: the mail icon stays hidden
    }

    @Test
    public void eachSortPeriodAsksItsDateRangeAndPagingWaitsForAFullPage() {
        UsagesSummaryActivity activity = Robolectric.buildActivity(UsagesSummaryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.usages_summary_listView);
        Await.until(() -> rows(list) == 2);
        // The counts add up over the dated rows. 30 days holds the rows 1, 3 and 20 days old (3),
        // 365 days adds the 120-day row (4), 730 days adds the 500-day row (5), and 7 days goes
        // back to the first two (2).
        int[] items = {R.id._30, R.id._this, R.id._last, R.id._7};
        int[] expected = {3, 4, 5, 2}; // usage rows dated 1, 3, 20, 120 and 500 days ago
        for (int i = 0; i < items.length; i++) {
            sortBy(activity.sortText, items[i]);
            // n is needed because the lambda cannot capture i, which the loop keeps changing.
            int n = expected[i];
            Await.until(() -> rows(list) == n);
        }

        SessionHistoryActivity history = Robolectric.buildActivity(SessionHistoryActivity.class).setup().get();
        ObservableListView sessions = history.findViewById(R.id.session_history_listView);
        Await.until(() -> rows(sessions) == 2);
        history.onBottomReached(); // 2 rows + header < page size: no next page
        assertFalse(sessions.loading);
    }

    /** A response holding one list of one item with these name/value fields. */
    private static SoapObject response(String list, String... fields) {
        // Builds return, then the named list, then one item, which is the nesting the activities'
        // onResult reads. Fields come as alternating name and value, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        SoapObject item = new SoapObject("", "item");
        for (int i = 0; i < fields.length; i += 2) item.addProperty(fields[i], fields[i + 1]);
        return new SoapObject("", "return").addProperty(list, new SoapObject("", list).addProperty("item", item));
    }

    @Test
    public void sessionHistoryAsksForTheNextPageAgainWhenTheNetworkIsBack() {
        SessionHistoryActivity activity = Robolectric.buildActivity(SessionHistoryActivity.class).setup().get();
        ObservableListView list = activity.findViewById(R.id.session_history_listView);
        Await.until(() -> rows(list) == 2);
        sortBy(activity.sortText, R.id._last);
        Await.until(() -> rows(list) == 20);
        // The active network is saved and then cleared, so the next bottom-reached call sees no
        // connection.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        list.loadMoreListener.onBottomReached();
        // With no network the call leaves loading false and paging enabled, so a later
        // bottom-reached call can still ask for the second page.
        assertFalse(list.loading);
        assertTrue(list.loadMoreEnabled);
        // Restoring the saved NetworkInfo lets the same call fetch rows 21 and 22.
        shadowOf(cm).setActiveNetworkInfo(network);
        list.loadMoreListener.onBottomReached();
        Await.until(() -> rows(list) == 22);
    }

    @Test
    public void datesInAnotherFormAreShownAsSent() {
        SessionHistoryActivity history = Robolectric.buildActivity(SessionHistoryActivity.class).setup().get();
        ObservableListView sessions = history.findViewById(R.id.session_history_listView);
        Await.until(() -> rows(sessions) == 2);
        // onResult is called directly with a hand-built response. Its row is added after the two
        // already shown, as index 2, and a date in a form other than the expected one appears
        // unchanged after "Date: ".
        history.onResult(response("SessionHistoryList", "actName", "asha.rao", "startDt", "01/05/2024 10:00", "total", "0", "bytesin", "0", "bytesout", "0"));
        assertEquals(3, rows(sessions));
        assertEquals("Date: 01/05/2024 10:00", text(row(sessions, 2), R.id.tv_date));

        InvoicesActivity invoices = Robolectric.buildActivity(InvoicesActivity.class).setup().get();
        ListView list = invoices.findViewById(R.id.invoice_listView);
        Await.until(() -> rows(list) == 2);
        // An invoice response replaces the list instead of adding to it, so two rows become one.
        // An empty invoicedt shows as an empty date.
        invoices.onResult(response("InvoiceList", "invoiceNo", "INV-2001-03", "invoicedt", ""));
        assertEquals(1, rows(list));
        assertEquals("", text(row(list, 0), R.id.tv_date));
    }
}
