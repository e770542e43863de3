/*
 * A mutable record of one scanned hotspot. It is built with all fifteen values at once, and every
 * field is public so it can be updated later.
 */
package model;

/**
 * One hotspot row of table t_ssid_list. cpUrl is the hotspot's captive-portal URL.
 */
public final class AccessPoint {
    public String macId;
    public String ssid;
    public int signalStrength;
    public double lat;
    public double lng;
    /**
     * isOpen and syncStatus are ints rather than booleans, and this class gives their values no
     * meaning.
     */
    public int isOpen;
    public double locationAccuracy;
    public long timestamp;
    public int syncStatus;
    public String cpUrl;
    public String status;
    public String name;
    public String locationState;
    public String type;
    public String tags;

    /**
     * Parameters follow the field order exactly. Several String and double parameters sit side by
     * side, so swapping two of the same type still compiles; callers must keep this order.
     */
    public AccessPoint(String macId, String ssid, int signalStrength, double lat, double lng, int isOpen,
                       double locationAccuracy, long timestamp, int syncStatus, String cpUrl, String status,
                       String name, String locationState, String type, String tags) {
        this.macId = macId;
        this.ssid = ssid;
        this.signalStrength = signalStrength;
        this.lat = lat;
        this.lng = lng;
        this.isOpen = isOpen;
        this.locationAccuracy = locationAccuracy;
        this.timestamp = timestamp;
        this.syncStatus = syncStatus;
        this.cpUrl = cpUrl;
        this.status = status;
        this.name = name;
        this.locationState = locationState;
        this.type = type;
        this.tags = tags;
    }
}
