/*
 * Mutable holder of timestamp, unit and label strings with minimum, maximum and average values.
 */
package app.models;

public final class StatsRecord {
    public String timestamp = "";
    public String unit = "";
    public String label = "";
    public double minimum;
    public double maximum;
    public double average;
}
