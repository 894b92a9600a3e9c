/*
 * Keeps one static, volatile session id. startSession replaces it with a new random UUID and
 * returns it, and endSession clears it, so readers see null between sessions.
 */
package session;

import java.util.UUID;

/**
 * The current session, if one is running.
 */
public final class SessionManager {

    public static volatile UUID sessionUuid = null;

    public static UUID startSession() {
        sessionUuid = UUID.randomUUID();
        return sessionUuid;
    }

    public static void endSession() {
        sessionUuid = null;
    }

    /**
     * Null when no session is running.
     */
    public static UUID getSessionUuid() {
        return sessionUuid;
    }
}
