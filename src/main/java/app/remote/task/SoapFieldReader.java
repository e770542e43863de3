/*
 * Turns properties of a SOAP response item into Java values. text() yields the property's string
 * or "", and the numeric readers parse that string, falling back from integer parsing to double
 * parsing to zero. The get* and readNonNullString methods are aliases of the same calls.
 */
package app.remote.task;

import org.ksoap2.serialization.SoapObject;

/**
 * Reads one named property of a SOAP response item. A missing, nil, empty or unparsable property
 * gives "" / 0 / false instead of throwing.
 */
public final class SoapFieldReader {
    private SoapFieldReader() {
    }

    private static String text(SoapObject item, String name) {
        Object value = item == null ? null : item.getProperty(name);
        // A nested SoapObject is treated like a missing value and yields "", not the text of its
        // structure.
        return value == null || value instanceof SoapObject ? "" : value.toString();
    }

    public static String readString(SoapObject item, String name) {
        return text(item, name);
    }

    public static String readNonNullString(SoapObject item, String name) {
        return text(item, name);
    }

    public static String getString(SoapObject item, String name) {
        return text(item, name);
    }

    public static int readInt(SoapObject item, String name) {
        try {
            // A decimal such as "12.7" fails parseInt and goes through readDouble, giving 12.
            // "3000000000" becomes Integer.MAX_VALUE because the double-to-int cast saturates.
            return Integer.parseInt(text(item, name).trim());
        } catch (NumberFormatException e) {
            return (int) readDouble(item, name);
        }
    }

    public static int getInt(SoapObject item, String name) {
        return readInt(item, name);
    }

    public static long readLong(SoapObject item, String name) {
        try {
            return Long.parseLong(text(item, name).trim());
        } catch (NumberFormatException e) {
            return (long) readDouble(item, name);
        }
    }

    public static long getLong(SoapObject item, String name) {
        return readLong(item, name);
    }

    public static double readDouble(SoapObject item, String name) {
        try {
            return Double.parseDouble(text(item, name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double getDouble(SoapObject item, String name) {
        return readDouble(item, name);
    }

    public static boolean readBoolean(SoapObject item, String name) {
        // parseBoolean accepts "true" in any letter case; every other text, "1" included, gives
        // false.
        return Boolean.parseBoolean(text(item, name).trim());
    }
}
