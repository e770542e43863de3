// Stand-in for ksoap2-android's org.ksoap2.HeaderProperty (the library is not served by the package
// registries): an HTTP header sent with a SOAP call. Only the members the app uses.
package org.ksoap2;

public class HeaderProperty {
    private final String key;
    private final String value;

    public HeaderProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
