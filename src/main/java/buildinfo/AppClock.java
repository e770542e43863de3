/*
 * Holds a fixed build instant in milliseconds since the epoch, set in code rather than read at run
 * time.
 */
package buildinfo;

import java.util.Date;

/** When this build was made, shown in the scanner's drawer as "Created at". */
public final class AppClock {
    public static final Date buildDate = new Date(1735689600000L);

    private AppClock() {
    }
}
