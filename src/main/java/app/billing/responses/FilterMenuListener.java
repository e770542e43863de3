/*
 * Handles the period filter popup for four list screens. The constructor chosen fixes kind, 0 to
 * 3, and the target activity, and onMenuItemClick casts target back to that activity type. It maps
 * the picked item to a period code. For sessions it stores that code and reloads from offset 0.
 * For subscriptions it clears the list and starts a SubscriptionTask. For transactions and usage
 * it builds a yyyy-MM-dd range from today minus the period up to today and starts a DateRangeTask.
 * Every click returns true, marking the event as consumed.
 */
package app.billing.responses;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.railtel.railwirewifi.R;

import app.remote.task.DateRangeTask;
import app.remote.task.SubscriptionTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;

import net.fennenex.wani.selfcare.activities.SessionHistoryActivity;
import net.fennenex.wani.selfcare.activities.SubscriptionsActivity;
import net.fennenex.wani.selfcare.activities.TransactionActivity;
import net.fennenex.wani.selfcare.activities.UsagesSummaryActivity;

public final class FilterMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Set only by the constructors, so it is always 0 (sessions), 1 (subscriptions), 2
     * (transactions) or 3 (usage); it must match target's runtime type or the cast in
     * onMenuItemClick throws ClassCastException.
     */
    public final int kind;
    /**
     * Held as Object because four unrelated activity types share one listener class.
     */
    public final Object target;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Fallback look-back in days. Option 4 keeps this value because the ternaries leave days
        // unchanged for 4, so _last spans 730 days.
        int days = 730;
        // Menu entry chosen: 1 = _7, 2 = _30, 3 = _this, 4 = _last, 0 = none of them
        int option;
        switch (this.kind) {
            case 0:
                SessionHistoryActivity sessionActivity = (SessionHistoryActivity) this.target;
                // Same period mapping as the switch statements in the other branches, written as a
                // chained ternary; this branch never computes a day count, leaving the period to
                // the activity's sortOption.
                int picked = item.getItemId() == R.id._7 ? 1 : item.getItemId() == R.id._30 ? 2 : item.getItemId() == R.id._this ? 3 : item.getItemId() == R.id._last ? 4 : 0;
                String label = item.getTitle().toString();
                // The title becomes the sort label, and the list is cleared and reloaded from 0,
                // only when the item is one of the four periods; otherwise the click changes nothing.
                if (picked != 0) {
                    TextView sessionSortText = sessionActivity.sortText;
                    sessionSortText.setText(label);
                    // Set before clear and loadSessions so that the reload at offset 0 already
                    // sees the new period.
                    sessionActivity.sortOption = picked;
                    sessionActivity.sessions.clear();
                    sessionActivity.loadSessions(0);
                }
                return true;
            case 1:
                SubscriptionsActivity subscriptionsActivity = (SubscriptionsActivity) this.target;
                TextView subscriptionsMessage = (TextView) subscriptionsActivity.findViewById(R.id.subscriptions_msg_text);
                // The message shows the item's title even for items outside the four periods.
                subscriptionsMessage.setText(item.getTitle());
                switch (item.getItemId()) {
                    case R.id._7:
                        option = 1;
                        break;
                    case R.id._30:
                        option = 2;
                        break;
                    case R.id._this:
                        option = 3;
                        break;
                    case R.id._last:
                        option = 4;
                        break;
                    default:
                        option = 0;
                        break;
                }
                // The list is emptied before the option check, so a non-period item leaves it
                // empty without starting a task.
                subscriptionsActivity.subscriptions.clear();
                if (option != 0) {
                    if (option == 1) {
                        days = 7;
                    } else if (option != 2) {
                        // Reads as: option 3 gives 365, option 4 keeps 730, anything else gives 7;
                        // with option 2 handled in the else, _this gives 365 days.
                        days = option != 3 ? option != 4 ? 7 : days : 365;
                    } else {
                        days = 30;
                    }
                    Calendar sinceCalendar = GregorianCalendar.getInstance();
                    sinceCalendar.setTime(new Date());
                    // DAY_OF_YEAR subtracts whole days, and month and
                    // year boundaries roll over; _30 yields the date 30 days before today.
                    sinceCalendar.add(Calendar.DAY_OF_YEAR, -days);
                    Date sinceDate = sinceCalendar.getTime();
                    // SimpleDateFormat without a Locale uses the default locale; "yyyy-MM-dd"
                    // gives a four-digit year with zero-padded month and day.
                    String since = new SimpleDateFormat("yyyy-MM-dd").format(sinceDate);
                    Objects.requireNonNull(since);
                    // The activity is passed twice, as the two constructor arguments, and 0 as the
                    // third; the formatted date is not among them.
                    new SubscriptionTask(subscriptionsActivity, subscriptionsActivity, 0).execute();
                }
                return true;
            case 2:
                TransactionActivity transactionActivity = (TransactionActivity) this.target;
                // Unlike the session branch, the sort label is updated before the option is known,
                // so any item's title is shown.
                TextView transactionSortText = transactionActivity.sortText;
                transactionSortText.setText(item.getTitle());
                switch (item.getItemId()) {
                    case R.id._7:
                        option = 1;
                        break;
                    case R.id._30:
                        option = 2;
                        break;
                    case R.id._this:
                        option = 3;
                        break;
                    case R.id._last:
                        option = 4;
                        break;
                    default:
                        option = 0;
                        break;
                }
                if (option != 0) {
                    if (option == 1) {
                        days = 7;
                    } else if (option != 2) {
                        // Same mapping as the subscription branch: 1 gives 7 days, 2 gives 30, 3
                        // gives 365, 4 gives 730.
                        days = option != 3 ? option != 4 ? 7 : days : 365;
                    } else {
                        days = 30;
                    }
                    Calendar fromCalendar = GregorianCalendar.getInstance();
                    fromCalendar.setTime(new Date());
                    // from is today minus days and to is today, so _7 covers eight calendar dates,
                    // both ends included if the server treats them so.
                    fromCalendar.add(Calendar.DAY_OF_YEAR, -days);
                    Date fromDate = fromCalendar.getTime();
                    String from = new SimpleDateFormat("yyyy-MM-dd").format(fromDate).toString();
                    // A fresh Calendar.getInstance() is already set to now, so "to" is today's
                    // date in the default time zone.
                    Calendar toCalendar = Calendar.getInstance();
                    String to = new SimpleDateFormat("yyyy-MM-dd").format(toCalendar.getTime());
                    // The activity is given twice to DateRangeTask along with the two date
                    // strings; nothing runs when option is 0.
                    new DateRangeTask(transactionActivity, transactionActivity, from, to).execute();
                }
                return true;
            default:
                // Reached for kind 3; the constructors never set any other value.
                UsagesSummaryActivity usagesActivity = (UsagesSummaryActivity) this.target;
                TextView usagesSortText = usagesActivity.sortText;
                usagesSortText.setText(item.getTitle());
                switch (item.getItemId()) {
                    case R.id._7:
                        option = 1;
                        break;
                    case R.id._30:
                        option = 2;
                        break;
                    case R.id._this:
                        option = 3;
                        break;
                    case R.id._last:
                        option = 4;
                        break;
                    default:
                        option = 0;
                        break;
                }
                if (option != 0) {
                    if (option == 1) {
                        days = 7;
                    } else if (option != 2) {
                        days = option != 3 ? option != 4 ? 7 : days : 365;
                    } else {
                        days = 30;
                    }
                    Calendar usagesFromCalendar = GregorianCalendar.getInstance();
                    usagesFromCalendar.setTime(new Date());
                    usagesFromCalendar.add(Calendar.DAY_OF_YEAR, -days);
                    Date usagesFromDate = usagesFromCalendar.getTime();
                    String usagesFrom = new SimpleDateFormat("yyyy-MM-dd").format(usagesFromDate).toString();
                    Calendar usagesToCalendar = Calendar.getInstance();
                    String usagesTo = new SimpleDateFormat("yyyy-MM-dd").format(usagesToCalendar.getTime());
                    // Same range logic as the transaction branch, with the usage activity as both
                    // task arguments.
                    new DateRangeTask(usagesActivity, usagesActivity, usagesFrom, usagesTo).execute();
                }
                return true;
        }
    }

    /**
     * Each constructor pairs a kind code with its activity, keeping kind and target consistent.
     */
    public FilterMenuListener(SessionHistoryActivity sessionHistoryActivity) {
        kind = 0;
        target = sessionHistoryActivity;
    }

    public FilterMenuListener(SubscriptionsActivity subscriptionsActivity) {
        kind = 1;
        target = subscriptionsActivity;
    }

    public FilterMenuListener(TransactionActivity transactionActivity) {
        kind = 2;
        target = transactionActivity;
    }

    public FilterMenuListener(UsagesSummaryActivity usagesSummaryActivity) {
        kind = 3;
        target = usagesSummaryActivity;
    }
}
