package app.remote.task;

import app.soap.SoapClient;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Vector;

public final class ParamAdder {
    // Adds the property to the request and hands back a fresh client to send it with.
    public static SoapClient addParam(Vector properties, PropertyInfo propertyInfo) {
        // The vector is changed in place, so the caller's request already holds the property.
        properties.addElement(propertyInfo);
        return new SoapClient();
    }
}
