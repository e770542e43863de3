/*
 * Immutable label and int code; toString returns just the label for display.
 */
package app.models;

public final class LabelledCode {
    public final String label;
    public final int code;

    public LabelledCode(String label, int code, int extra) {
        this.label = label;
        this.code = code;
    }

    public String toString() {
        return this.label;
    }
}
