/*
 * The callback through which a session update reaches a screen: an availability flag, the details
 * and a type string.
 */
package callbacks;

import core.SessionInfo;

/**
 * A screen that shows the hotspot session state (the scanner screen registers itself).
 */
public interface SessionUpdateListener {
    void onSessionUpdated(boolean available, SessionInfo info, String type);
}
