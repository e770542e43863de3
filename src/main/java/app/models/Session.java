/*
 * Plain holder with public string fields and no initializers, so any field the filler never sets
 * stays null.
 */
package app.models;

/**
 * One current session of the organisation (getCurrentSessionByOrgNo), filled by MySessionActivity
 * and shown by CurrentSessionAdapter.
 */
public final class Session {
    public String serviceName;
    public String netId;
    public String duration;
    public String ratePlain;
    public String startTime;
    public String total;
    public String download;
    public String upload;
}
