/*
 * Abstract base for a whole ad. Subclasses answer the getters for media urls, timing, replay and
 * end-card behaviour, tracking and companions. This class itself holds only the format type, the
 * cacheable flag and the raw response. AdParser builds a VideoAdConfig as the concrete item.
 */
package app.ads;

import android.content.Context;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import creative.Companion;
import model.MediaFile;
import tracking.TrackingEvent;
import viewability.ViewabilityConfig;

/**
 * One ad as a request yields it. A cacheable ad keeps the raw response it was parsed from.
 */
public abstract class AdItem implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * AdParser sets this to the ordinal of the requested AdFormat, e.g. 0 for VIDEO and 3 for
	 * NATIVE, so reordering AdFormat's constants changes the stored value.
	 */
	public int type;
	/**
	 * False unless the payload's "cacheable" is true, because optBoolean gives false for a missing
	 * key.
	 */
	public boolean cacheable = false;
	/**
	 * AdParser leaves this null, so it stays null until setRawResponse is called.
	 */
	public String rawResponse = null;

	public boolean isCacheable() {
		return cacheable;
	}

	public void setRawResponse(String rawResponse) {
		this.rawResponse = rawResponse;
	}

	/**
	 * Takes an int end-card state, the same kind of value that AdBase.getEndCardState returns.
	 */
	public abstract AdBase findAdUnit(int endCardState);

	public abstract int getCampaignType();

	public abstract String buildUrl(Context ctx, String campaignParams);

	public abstract boolean isReplayed();

	public abstract List<Companion> getCompanionList();

	public abstract long getDurationMillis();

	public abstract String getClickUrl();

	public abstract ViewabilityConfig getViewabilityConfig();

	public abstract String getImageUrl();

	public abstract float getAspectRatio();

	public abstract String getVideoUrl();

	public abstract String getHtmlUrl();

	public abstract double getRating();

	public abstract String getAdId();

	public abstract String getHeadline();

	public abstract String getIconUrl();

	public abstract int getDurationSeconds();

	public abstract ReplayMode getReplayMode();

	public abstract int getReplayDelay();

	public abstract void setReplayDelay(int value);

	public abstract Map<String, List<MediaFile>> getMediaFiles();

	public abstract float getStartDelay();

	public abstract String getBannerUrl();

	public abstract String getPlaceholderTitle(Context ctx);

	public abstract String getPlaceholderText(Context ctx);

	public abstract String getCtaText();

	public abstract String getLinkUrl();

	public abstract List<TrackingEvent> getTrackingEvents();

	public abstract void setImpressionUrl(String impressionUrl);

	public abstract void setReplayed(boolean replayed);

	public abstract boolean isSkippable();

	public abstract boolean isFullscreen();

	public abstract boolean isTrackingEnabled();

	public abstract boolean isMuted();

	public abstract boolean isTimeLimited();

	public abstract boolean isEndCardEnabled();

	public abstract boolean isEndCardShown();

	public abstract boolean isAutoReplay();

	public abstract boolean isPauseAllowed();
}
