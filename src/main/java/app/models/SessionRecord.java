/*
 * Plain holder with public fields; the "" defaults mean an unset field reads as empty text rather
 * than null.
 */
package app.models;

/**
 * One row of the session history, filled by SessionHistoryActivity. Strings start empty.
 */
public final class SessionRecord {
    public String bytesIn = "";
    public String bytesOut = "";
    public String total = "";
    public String actName = "";
    public String startDate = "";
    public String ipAddress = "";
    public String macAddress = "";
    public String closeReason = "";
    public String duration = "";
}
