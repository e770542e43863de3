// Stand-in for ksoap2-android's SoapObject (the library is not served by the package registries):
// a request or response element with ordered, named properties (a Vector of PropertyInfo).
// Repeated names are kept as separate properties (lists). Only the members the app uses. Unlike
// the library, getProperty(String) answers null for a missing name: the app's readers rely on it.
package org.ksoap2.serialization;

import java.util.Vector;

public class SoapObject {
    protected final String namespace;
    protected final String name;
    public final Vector<PropertyInfo> properties = new Vector<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
        info.value = value;
        return addProperty(info);
    }

    public SoapObject addProperty(PropertyInfo info) {
        properties.addElement(info);
        return this;
    }

    /** Index of the first property of that name, or null when there is none. */
    public Integer propertyIndex(String name) {
        for (int i = 0; i < properties.size(); i++) {
            if (name.equals(properties.elementAt(i).name)) {
                return i;
            }
        }
        return null;
    }

    public boolean hasProperty(String name) {
        return propertyIndex(name) != null;
    }

    /** Value of the first property of that name (SoapObject, SoapPrimitive or null); null when absent. */
    public Object getProperty(String name) {
        Integer i = propertyIndex(name);
        return i == null ? null : properties.elementAt(i).value;
    }

    public Object getProperty(int index) {
        return properties.elementAt(index).value;
    }

    /** The property's text, or null when it is absent or nil. */
    public String getPropertyAsString(String name) {
        // Unlike ksoap2, which throws a RuntimeException for an unknown name, this goes through
        // getProperty and answers null.
        Object value = getProperty(name);
        return value == null ? null : value.toString();
    }

    public int getPropertyCount() {
        return properties.size();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (PropertyInfo p : properties) {
            sb.append(p.name).append('=').append(p.value).append("; ");
        }
        return sb.append('}').toString();
    }
}
