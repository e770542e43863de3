/*
 * Immutable int id and label; string conversion yields the label alone.
 */
package app.models;

public final class LabelledId {
    public final int id;
    public final String label;

    public LabelledId(int id, String code, String label, String note, String extra) {

        this.id = id;
        this.label = label;
    }

    public String toString() {
        return this.label;
    }
}
