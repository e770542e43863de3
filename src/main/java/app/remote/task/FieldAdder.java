package app.remote.task;

import v6.i_2;

import java.util.Vector;

public final class FieldAdder {
    // Adds the property to the request and hands back a fresh property for the next parameter.
    public static i_2 addParam(Vector properties, i_2 prop) {
        properties.addElement(prop);
        // The returned property is not in the vector yet; the caller must fill it and add it.
        return new i_2();
    }
}
