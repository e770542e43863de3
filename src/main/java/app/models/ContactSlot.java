/*
 * Immutable holder of an identifier string and an int slot, set once by the constructor.
 */
package app.models;

public final class ContactSlot {
    public final String identifier;
    public final int slot;

    public ContactSlot(String commMediumNo, String commSlotNo, String contactNo, String ident, int slot) {

        this.identifier = ident;
        this.slot = slot;
    }
}
