/*
 * A plain holder for one usage-summary row. Every field starts as the empty string, so a value
 * that is never set reads as "" rather than null.
 */
package holder;

/**
 * One row of the usage summary, filled by UsagesSummaryActivity. Every value is kept as text.
 */
public final class UsageSummaryRow {
    public String actName = "";
    public String actNo = "";
    public String actid = "";
    public String bytesin = "";
    public String bytesout = "";
    public String internalid = "";
    public String nasNo = "";
    public String pkgDescription = "";
    public String sesNo = "";
    public String total = "";
}
