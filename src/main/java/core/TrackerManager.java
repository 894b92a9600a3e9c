/*
 * A singleton map from tracker name to TrackerInfo. The map is wrapped with
 * Collections.synchronizedMap, so registration and lookup can come from different threads.
 */
package core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import config.TrackerInfo;

/**
 * Tracker configurations by name ("app_install_tracker", "failed_tracker", ...). Tasks read theirs
 * when they are built, so the library's caller registers them first.
 */
public final class TrackerManager {

    public static final TrackerManager instance = new TrackerManager();

    public final Map<String, TrackerInfo> trackers = Collections.synchronizedMap(new HashMap<String, TrackerInfo>());

    public static TrackerManager getInstance() {
        return instance;
    }

    /**
     * Registers tracker under name; null removes it.
     */
    public void registerTracker(String name, TrackerInfo tracker) {
        trackers.put(name, tracker);
    }

    /**
     * Returns null for a name that was never registered.
     */
    public TrackerInfo getTracker(String name) {
        return trackers.get(name);
    }
}
