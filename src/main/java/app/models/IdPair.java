/*
 * Immutable holder of an int id and a label, fixed at construction.
 */
package app.models;

public final class IdPair {
    public final int id;
    public final String label;

    public IdPair(int id, String code, String label, String note) {

        this.id = id;
        this.label = label;
    }
}
