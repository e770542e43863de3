package app.remote.task;

import org.ksoap2.serialization.PropertyInfo;

import java.util.Vector;

public final class FieldAdder {
    // Adds the property to the request and hands back a fresh property for the next parameter.
    public static PropertyInfo addParam(Vector properties, PropertyInfo prop) {
        properties.addElement(prop);
        // The returned property is not in the vector yet; the caller must fill it and add it.
        return new PropertyInfo();
    }
}
