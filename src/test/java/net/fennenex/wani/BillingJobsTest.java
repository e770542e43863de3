/*
 * Robolectric tests of the selfcare billing flow against the stub server. They cover picking a
 * coupon type from a subscription row, the billing screen's tax, total and prefilled form,
 * submitting a bill through the payment fragment, coupon history and PIN recharge. setUp routes
 * every AsyncTask onto one worker thread and counts those in flight, resets the server and stores
 * the login values the screens read from preferences. finishTasks waits until that count is zero,
 * so no task outlives its test. Helpers open the subscriptions screen on subscription 7001, build
 * a billing screen for a plan and find the newest showing dialog that holds a given view.
 */
package net.fennenex.wani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.railtel.railwirewifi.R;

import app.models.ChargeDetails;
import app.models.SessionState;
import app.payment.PaymentFragment;
import net.fennenex.wani.selfcare.activities.BillingActivity;
import net.fennenex.wani.selfcare.activities.CouponHistoryActivity;
import net.fennenex.wani.selfcare.activities.SubscriptionsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import wani.stub.StubServer;

/** Issue 11: coupons, billing and payment against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BillingJobsTest {
    /**
     * Set by subscriptionRow; tests then read the activities it started through its shadow.
     */
    private SubscriptionsActivity subscriptions;
    // AsyncTasks run one at a time, as on a device; counted so that a test ends only after its tasks
    private final ExecutorService tasks = Executors.newSingleThreadExecutor();
    /**
     * Incremented before a task is queued and decremented when it finishes, even if it throws.
     */
    private final AtomicInteger running = new AtomicInteger();

    @Before
    public void setUp() {
        // Replaces the AsyncTask executor, so background bodies really run on the worker thread
        // while their results still come back through the main looper, which Await idles.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            // Counting happens before the hand-off, so a task that is queued but not yet started
            // already keeps finishTasks waiting.
            tasks.execute(() -> { try { task.run(); } finally { running.decrementAndGet(); } });
        });
        // Job 4 expects its first bill to be number 1, so each test starts from a reset server.
        StubServer.start().reset();
        // What the selfcare login of the server's first account stores
        RuntimeEnvironment.getApplication().getSharedPreferences("inv_preference_data", Context.MODE_PRIVATE).edit()
                .putInt("orgno", 2001).putString("credentialNo", "4001").putString("contactNo", "3001")
                .putInt("domno", 1).putString("currencySymbol", "\u20b9").apply();
    }

    @After
    public void finishTasks() {
        // Loops because a task's result, handled on the main looper, can start another task: the
        // count may rise again after it reached zero and the looper ran.
        do {
            Await.until(() -> running.get() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (running.get() > 0);
        // Each test instance owns its executor, so it is shut down here once no task is left.
        tasks.shutdown();
    }

    /** The row of subscription 7001 (plan 11) on the subscriptions screen. */
    private View subscriptionRow() {
        // setupActivity takes the screen through create, start and resume, which begins the
        // subscriptions load awaited next.
        subscriptions = Robolectric.setupActivity(SubscriptionsActivity.class);
        ListView list = subscriptions.findViewById(R.id.subscriptions_listView);
        // The stub's account has three subscriptions; waiting for all of them avoids searching a
        // partial list.
        Await.until(() -> list.getAdapter().getCount() == 3);
        int i = 0;
        while (((SessionState) list.getAdapter().getItem(i)).subscriptionNo != 7001) i++;
        // Asks the adapter for a fresh row view (no convertView) instead of reading the ListView's
        // children.
        View row = list.getAdapter().getView(i, null, list);
        row.findViewById(R.id.rel_click).performClick(); // the row's details: coupon history and the prepaid block
        return row;
    }

    /**
     * Searches newest first, so when several dialogs have been shown the latest one that is still
     * showing and contains the view wins. Returns null if there is none.
     */
    private static Dialog shownDialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) return dialogs.get(i);
        }
        return null;
    }

    /**
     * Builds a billing screen for subscription 7001 with amount 100.0 and the given top-up plan;
     * plan 0 is the no-plan case tested below.
     */
    private static BillingActivity billing(int plan) {
        ChargeDetails charge = new ChargeDetails();
        charge.amount = 100.0;
        charge.topupNo = plan;
        charge.subscriptionNo = 7001;
        // The cast selects the Parcelable overload of putExtra, matching the getParcelable("data")
        // that reads it back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillingActivity.class).putExtra("data", (Parcelable) charge);
        return Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the process button's colour; this assumes its background is a plain ColorDrawable,
     * otherwise the cast throws.
     */
    private static int processColour(Activity a) {
        return ((ColorDrawable) a.findViewById(R.id.btn_process).getBackground()).getColor();
    }

    /** Billing with plan 801 once the contact, country and city have filled the form. */
    private static BillingActivity filledBilling() {
        BillingActivity a = billing(801);
        // Waits for both the city text and a non-empty email, the fields whose arrival marks the
        // form as filled.
        Await.until(() -> text(a, R.id.auto_complete_city).equals("Bengaluru") && text(a, R.id.input_email).length() > 0);
        return a;
    }

    // Job 1
    @Test
    public void couponDialogListsThePlansTypesAndOpensBillingWithTheChoice() {
        // Opens the coupon-type dialog from the row that subscriptionRow prepared.
        subscriptionRow().findViewById(R.id.tv_coupon_type).performClick();
        Dialog dialog = shownDialogWith(R.id.spinner_coupon_type);
        Spinner spinner = dialog.findViewById(R.id.spinner_coupon_type);
        // The spinner gets its adapter only when the plan types arrive, so the adapter may be null
        // at first.
        Await.until(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 3);
        // Three entries: position 0 is the initial choice that Recharge refuses, and positions 1
        // and 2 are plans.
        assertEquals("Top-up 25 GB", spinner.getAdapter().getItem(2).toString());

        // With the spinner still on position 0, Recharge shows a toast and starts nothing.
        dialog.findViewById(R.id.btn_recharge).performClick();
        assertEquals("Please Select Coupon Type", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(subscriptions).getNextStartedActivity());

        // Lets delayed main-thread work from the first click run before position 1 is selected
        // without animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        spinner.setSelection(1, false);
        // Runs the selection listener, which fills the MRP label for the chosen plan.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MRP: 100.0", text(dialog, R.id.tv_mrp));
        dialog.findViewById(R.id.btn_recharge).performClick();
        // Only now is an activity started, carrying the chosen plan.
        Intent started = shadowOf(subscriptions).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), started.getComponent().getClassName());
        ChargeDetails charge = started.getExtras().getParcelable("data");
        // The plan at position 1 is plan 801 costing 100.0, sent for subscription 7001 inside the
        // ChargeDetails extra.
        assertEquals(100.0, charge.amount, 0);
        assertEquals(801, charge.topupNo);
        assertEquals(7001, charge.subscriptionNo);
        // Recharge also dismisses the dialog once billing is started.
        assertFalse(dialog.isShowing());
    }

    /**
     * Dialog counterpart of text(Activity, int); the two types share findViewById but no common
     * interface.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    // Job 2
    @Test
    public void billingShowsTaxAndTotalWithTheCurrencySymbol() {
        BillingActivity a = billing(801);
        // Tax arrives from the server; 18 on an amount of 100 gives the total 100 + 18 = 118.0
        // that is checked next.
        Await.until(() -> text(a, R.id.tv_tax).equals("18"));
        assertEquals("118.0", text(a, R.id.tv_total));
        assertEquals("100.0", text(a, R.id.tv_amount));
        // The label takes the currency symbol stored in preferences during setUp.
        assertEquals("Total(\u20b9)", text(a, R.id.lbl_total));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_tax).getVisibility());
        assertEquals("7001", text(a, R.id.tv_subsno));
    }

    // Job 3
    @Test
    public void billingFormOffersGatewaysPrefillsAndColoursProcess() {
        BillingActivity a = filledBilling();
        RadioGroup gateways = a.findViewById(R.id.radio_group);
        // Domain 1 offers two gateways as radio buttons; the checked id 0 is the first button's.
        assertEquals(2, gateways.getChildCount());
        assertEquals("Cards and UPI", ((RadioButton) gateways.getChildAt(0)).getText().toString());
        assertEquals(0, gateways.getCheckedRadioButtonId());
        assertEquals("Asha Rao", text(a, R.id.input_name));
        assertEquals("asha@example.org", text(a, R.id.input_email));
        // Non-digits are dropped, so any spacing the phone field adds does not affect the
        // comparison.
        assertEquals("9876543210", text(a, R.id.input_phone).replaceAll("\\D", ""));
        assertEquals("India", text(a, R.id.auto_complete_country));
        assertEquals("560001", text(a, R.id.input_pinCode));
        int accent = ContextCompat.getColor(a, R.color.colorAccent);
        // Process is accent-coloured while every required field holds text.
        assertEquals(accent, processColour(a));
        ((TextView) a.findViewById(R.id.input_address)).setText("");
        // Emptying the address turns the button grey at once, so the colour follows text changes
        // and not only submission.
        assertEquals(ContextCompat.getColor(a, R.color._gray), processColour(a));

        // Choosing a country lists its cities
        AutoCompleteTextView country = a.findViewById(R.id.auto_complete_country);
        // The country listener is called directly with a TextView holding the name and a null
        // parent, so the chosen country must come from the view.
        TextView nepal = new TextView(a);
        nepal.setText("Nepal");
        country.getOnItemClickListener().onItemClick(null, nepal, 1, 1);
        AutoCompleteTextView city = a.findViewById(R.id.auto_complete_city);
        // Cities load asynchronously; the wait ends once Kathmandu is the first suggestion, and it
        // is then the only one.
        Await.until(() -> "Kathmandu".equals(String.valueOf(city.getAdapter().getItem(0))));
        assertEquals(1, city.getAdapter().getCount());

        // A domain without gateways gets the not-integrated message
        RuntimeEnvironment.getApplication().getSharedPreferences("inv_preference_data", Context.MODE_PRIVATE).edit().putInt("domno", 2).apply();
        // A fresh billing screen reads domain 2, which has no gateways on the stub server.
        billing(801);
        // The not-integrated alert appears only after the gateway lookup returns.
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Supported Payment Gateway is not Integrated!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Where the server's payment page ends (it redirects to the success or failure page). */
    private static String finalUrl(String url) throws Exception {
        // HttpURLConnection follows same-protocol redirects by default, and getResponseCode forces
        // the request, so getURL then reports the page where the redirects ended.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.getResponseCode();
        return connection.getURL().toString();
    }

    /**
     * Clicks Process, accepts the confirmation alert, then waits until the payment fragment is
     * added under its class-name tag.
     */
    private static PaymentFragment processAndConfirm(BillingActivity a) {
        a.findViewById(R.id.btn_process).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String tag = PaymentFragment.class.getName();
        Await.until(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (PaymentFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    // Job 4
    @Test
    public void processSubmitsTheBillAndThePaymentPageReportsTheResult() throws Exception {
        BillingActivity a = filledBilling();
        PaymentFragment payment = processAndConfirm(a);
        // The first bill on a reset server is number 1; the second submission below gets 2.
        assertEquals("http://127.0.0.1:8089/pay/bill/1", payment.paymentUrl);
        // By default the billing activity itself receives the payment result.
        assertEquals(a, payment.resultListener);

        // The portal's stand-in answers unpaid
        payment.new PaymentJsBridge().onUrlChange(finalUrl(payment.paymentUrl));
        // An unpaid end page, passed to the bridge as the page's new address, yields the failure
        // toast.
        assertEquals("Payment failed, please try again", ShadowToast.getTextOfLatestToast());
        // Fragment removal is posted to the main looper, so the looper is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag(PaymentFragment.class.getName()));

        // Makes the server report payments as paid for the rest of this test.
        StubServer.start().setPaymentSucceeds(true);
        payment = processAndConfirm(a);
        assertEquals("http://127.0.0.1:8089/pay/bill/2", payment.paymentUrl);
        boolean[] told = {false};
        // Replaces the listener to observe the success callback; the one-element array lets the
        // lambda record it.
        payment.resultListener = () -> told[0] = true;
        payment.new PaymentJsBridge().onUrlChange(finalUrl(payment.paymentUrl));
        assertEquals("Payment has been successfully submitted", ShadowToast.getTextOfLatestToast());
        // The listener is told only on the success path.
        assertTrue(told[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag(PaymentFragment.class.getName()));

        // Back asks whether to close the payment; "Yes" closes it
        payment = processAndConfirm(a);
        // Back shows a confirmation instead of closing the fragment directly.
        payment.getView().findViewById(R.id.iv_back).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Yes removes the fragment once the looper runs.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag(PaymentFragment.class.getName()));
    }

    // Job 5
    @Test
    public void couponHistoryListsTheSubscriptionsCoupons() {
        // Coupon history opens in a separate activity, which the test builds from the recorded
        // intent.
        subscriptionRow().findViewById(R.id.tv_coupon_history).performClick();
        Intent intent = shadowOf(subscriptions).getNextStartedActivity();
        CouponHistoryActivity history = Robolectric.buildActivity(CouponHistoryActivity.class, intent).setup().get();
        ListView list = history.findViewById(R.id.coupon_history_listView);
        // The subscription has a single coupon on the server.
        Await.until(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("CPNo: 777788889999", ((TextView) row.findViewById(R.id.tv_coupon_no)).getText().toString());
        assertEquals("Top-up 10 GB", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        // Only the prefix is compared, so the exact timestamp format is not pinned.
        assertTrue(((TextView) row.findViewById(R.id.tv_used_on)).getText().toString().startsWith("Used on: 20"));
    }

    // Job 6
    @Test
    public void pinRechargeSendsThePinAndShowsTheAnswer() {
        subscriptionRow().findViewById(R.id.tv_pin).performClick();
        Dialog dialog = shownDialogWith(R.id.ed_pin);
        // The PIN dialog hides its coupon section.
        assertEquals(View.GONE, dialog.findViewById(R.id.liner_coupon).getVisibility());
        // An empty PIN is refused with a toast before any call.
        dialog.findViewById(R.id.btn_recharge).performClick();
        assertEquals("Pin can't Empty", ShadowToast.getTextOfLatestToast());

        ((TextView) dialog.findViewById(R.id.ed_pin)).setText("111122223333");
        // A filled PIN is sent; the dialog closes when the answer arrives and an alert names the
        // plan added.
        dialog.findViewById(R.id.btn_recharge).performClick();
        Await.until(() -> !dialog.isShowing());
        assertEquals("Recharge successful: Top-up 10 GB", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    // Rules: without a plan only the amount shows; an incomplete form marks its empty fields and submits nothing
    @Test
    public void noPlanShowsTheAmountAloneAndAnIncompleteFormIsNotSubmitted() {
        // Plan 0 means no plan: the amount label carries the currency symbol, and tax and total
        // are hidden.
        BillingActivity a = billing(0);
        assertEquals("Amount(\u20b9)", text(a, R.id.tv_amount_with_symbol));
        assertEquals("100.0", text(a, R.id.tv_amount));
        assertEquals(View.GONE, a.findViewById(R.id.tv_tax).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lbl_total).getVisibility());

        // Waits for the prefill first, so the pin code cleared next is not refilled by it.
        Await.until(() -> text(a, R.id.auto_complete_city).equals("Bengaluru"));
        ((TextView) a.findViewById(R.id.input_pinCode)).setText("");
        // Records the latest dialog, so the check below shows that Process opened no confirmation.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.btn_process).performClick();
        // The empty pin-code field gets the Required error on its layout.
        assertEquals("Required", String.valueOf(((TextInputLayout) a.findViewById(R.id.input_layout_pincode)).getError()));
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    // Issue 24: Recharge before the coupon types have loaded asks for a type and starts nothing
    @Test
    public void couponRechargeBeforeTheTypesLoadAsksForAType() {
        // Recharge is clicked at once, before the type list has arrived.
        subscriptionRow().findViewById(R.id.tv_coupon_type).performClick();
        Dialog dialog = shownDialogWith(R.id.spinner_coupon_type);
        dialog.findViewById(R.id.btn_recharge).performClick();
        assertEquals("Please Select Coupon Type", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(subscriptions).getNextStartedActivity());
        // The dialog stays open for another try.
        assertTrue(dialog.isShowing());
    }
}
