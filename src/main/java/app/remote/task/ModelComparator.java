package app.remote.task;

import app.models.SessionState;
import app.models.StatsRecord;
import app.models.Transaction;

import java.util.Comparator;

// Each comparator sorts its model in descending order of one field.
public final class ModelComparator implements Comparator {
    /**
     * 0 compares StatsRecord labels, 1 compares SessionState notes, and any other value compares
     * Transaction dates.
     */
    public final int kind;
    public static final ModelComparator byNotes = new ModelComparator(1);
    public static final ModelComparator byLabel = new ModelComparator(0);
    public static final ModelComparator byDate = new ModelComparator(2);

    public ModelComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (this.kind) {
            case 0:
                StatsRecord p1 = (StatsRecord) o1;
                StatsRecord p2 = (StatsRecord) o2;
                // The arguments are swapped to get descending order: labels "a" and "b" sort as
                // "b", "a". A null field throws NullPointerException.
                return p2.label.compareTo(p1.label);
            case 1:
                SessionState c1 = (SessionState) o1;
                SessionState c2 = (SessionState) o2;
                return c2.notes.compareTo(c1.notes);
            default:
                Transaction x1 = (Transaction) o1;
                Transaction x2 = (Transaction) o2;
                return x2.date.compareTo(x1.date);
        }
    }
}
