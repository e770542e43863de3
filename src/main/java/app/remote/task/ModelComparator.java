/*
 * Supplies three shared Comparator instances that sort StatsRecord, SessionState or Transaction
 * lists by one field each. The kind fixed at construction selects the branch in compare. Each list
 * must hold only the model type of its comparator.
 */
package app.remote.task;

import app.models.SessionState;
import app.models.StatsRecord;
import app.models.Transaction;

import java.util.Comparator;

// Each comparator sorts its model in descending order of one field.
public final class ModelComparator implements Comparator {
    /**
     * 0 compares StatsRecord labels, 1 compares SessionState created dates, and any other value compares
     * Transaction dates.
     */
    public final int kind;
    public static final ModelComparator byCreatedDate = new ModelComparator(1);
    public static final ModelComparator byLabel = new ModelComparator(0);
    /**
     * Any kind other than 0 or 1 reaches the default branch, so 2 selects Transaction dates.
     */
    public static final ModelComparator byDate = new ModelComparator(2);

    public ModelComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Each branch calls compareTo on the second argument with the first, which reverses the
        // natural order. For labels "a" and "b", compare("a", "b") returns "b".compareTo("a"),
        // which is greater than zero, so "b" sorts ahead of "a".
        switch (this.kind) {
            case 0:
                // The casts throw ClassCastException if an element is not the model type for this
                // kind.
                StatsRecord firstStats = (StatsRecord) first;
                StatsRecord secondStats = (StatsRecord) second;
                return secondStats.label.compareTo(firstStats.label);
            case 1:
                SessionState firstSubscription = (SessionState) first;
                SessionState secondSubscription = (SessionState) second;
                // A null createdDate on the second argument would throw when compareTo is called
                // on it.
                return secondSubscription.createdDate.compareTo(firstSubscription.createdDate);
            default:
                Transaction firstTransaction = (Transaction) first;
                Transaction secondTransaction = (Transaction) second;
                return secondTransaction.date.compareTo(firstTransaction.date);
        }
    }
}
