/*
 * A plain mutable holder that AdParser.parseSettings fills field by field. The defaults below are
 * the state of a new object, and parseSettings overwrites each parsed field.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracking.TrackingEvent;

/**
 * The settings of a video ad as the ad response gives them. Durations are in seconds, delays as
 * named.
 */
public class AdSettings implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Starts as empty text, and parseSettings also gives empty text when ad_id is missing.
     */
    public String adId = "";
    public String videoUrl;
    public String imageUrl;
    public String htmlUrl;
    public String iconUrl;
    public String bannerUrl;
    public String headline;
    public String ctaText;
    public String linkUrl;
    public int duration = 0;
    public String durationString;
    /**
     * A boxed Long, unlike the other numbers. It starts at 0L, not null.
     */
    public Long replayDelayMillis = 0L;
    public double aspectRatio = 0;
    public double startDelay = 0;
    public double rating = 0;
    public boolean replayEnabled = false;
    public boolean skippable = false;
    public boolean fullscreen = false;
    public boolean trackingEnabled = false;
    public boolean muted = false;
    public boolean endCardEnabled = false;
    public boolean endCardShown = false;
    public boolean autoReplay = false;
    public boolean pauseAllowed = false;
    /**
     * Null in a new object, but parseSettings always sets it.
     */
    public TrackingEvent clickThrough;
    /**
     * Starts empty, and parseSettings appends one event per tracking_events entry.
     */
    public List<TrackingEvent> trackingEvents = new ArrayList<TrackingEvent>();
    /**
     * Starts empty, and parseSettings does not fill it.
     */
    public Map<String, List<MediaFile>> mediaFiles = new HashMap<String, List<MediaFile>>();

    public TrackingEvent getClickThrough() {
        return clickThrough;
    }

    public double getRating() {
        return rating;
    }

    public boolean isReplayEnabled() {
        return replayEnabled;
    }
}
