package app.remote.task;

import org.ksoap2.serialization.SoapObject;

/**
 * Reads one named property of a SOAP response item. A missing, nil, empty or unparsable property
 * gives "" / 0 / false instead of throwing. (Also known as SoapFieldReader.)
 */
public final class JsonFieldReader {
    private JsonFieldReader() {
    }

    private static String text(SoapObject obj, String name) {
        Object value = obj == null ? null : obj.getProperty(name);
        return value == null || value instanceof SoapObject ? "" : value.toString();
    }

    public static String readString(SoapObject obj, String name) {
        return text(obj, name);
    }

    public static String readNonNullString(SoapObject obj, String name) {
        return text(obj, name);
    }

    public static String getString(SoapObject obj, String name) {
        return text(obj, name);
    }

    public static int readInt(SoapObject obj, String name) {
        try {
            return Integer.parseInt(text(obj, name).trim());
        } catch (NumberFormatException e) {
            return (int) readDouble(obj, name);
        }
    }

    public static int getInt(SoapObject obj, String name) {
        return readInt(obj, name);
    }

    public static long readLong(SoapObject obj, String name) {
        try {
            return Long.parseLong(text(obj, name).trim());
        } catch (NumberFormatException e) {
            return (long) readDouble(obj, name);
        }
    }

    public static long getLong(SoapObject obj, String name) {
        return readLong(obj, name);
    }

    public static double readDouble(SoapObject obj, String name) {
        try {
            return Double.parseDouble(text(obj, name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double getDouble(SoapObject obj, String name) {
        return readDouble(obj, name);
    }

    public static boolean readBoolean(SoapObject obj, String name) {
        return Boolean.parseBoolean(text(obj, name).trim());
    }
}
