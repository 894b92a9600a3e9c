/*
 * Pairs an event name with its url. AdParser creates the click event and one event per
 * tracking_events entry, and AdSettings keeps them.
 */
package tracking;

import java.io.Serializable;

/**
 * A url to call when an ad event happens ("click", "start", "complete", ...).
 */
public class TrackingEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public String event;
    public String url;

    public TrackingEvent(String event, String url) {
        this.event = event;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
