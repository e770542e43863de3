// Stand-in for ksoap2-android's PropertyInfo (the library is not served by the package registries):
// one named, typed property of a SoapObject. Only the members the app uses.
package org.ksoap2.serialization;

public class PropertyInfo {
    public static final Class<?> OBJECT_CLASS = Object.class;
    public static final Class<?> STRING_CLASS = String.class;
    public static final Class<?> INTEGER_CLASS = Integer.class;

    public String name;
    public Object type = OBJECT_CLASS;
    public Object value;

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
