/*
 * Describes a video ad by wrapping an AdSettings object together with its AdBase units,
 * companions, viewability data and replay state. Nearly every getter reads straight from settings,
 * so setSettings has to run before them while settings is still null. Units are looked up by their
 * end-card code through findAdUnit, and getReplayMode combines the settings' replay flag with
 * whether a card for code 2 exists.
 */
package app.ads;

import android.content.Context;

import model.AdSettings;
import model.MediaFile;
import utils.ReplayUtils;
import utils.StringHelper;
import utils.UrlUtils;
import viewability.ViewabilityConfig;
import creative.Companion;
import tracking.TrackingEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoAdConfig extends AdItem {
	
	private static final long serialVersionUID = 10L;
	/**
	 * Final list, so units are added to it rather than replaced; findAdUnit scans it in insertion
	 * order.
	 */
	public final List<AdBase> adUnits = new ArrayList<AdBase>();

	public AdSettings settings = null;
	public boolean replayed = false;
	public List<Companion> companions = new ArrayList<Companion>();
	public String impressionUrl = "";
	public ViewabilityConfig viewability = null;
	public String subtitle = "";
	/**
	 * Held in seconds: setSettings converts from milliseconds, but setReplayDelay stores its
	 * argument unchanged, so callers of the latter must pass seconds.
	 */
	public int replayDelay = 0;
	
	public VideoAdConfig(int adType) {
		this.type = adType;
	}
	
	public List<AdBase> getAdUnits() {
		return adUnits;
	}

	public AdSettings getSettings() {
		return settings;
	}
	
	@Override
	public AdBase findAdUnit(int endCardState) {
		for (AdBase unit : adUnits) {
			if (unit.getEndCardState() == endCardState) {
				return unit;
			}
		}
		return null;
	}

	public void setSettings(AdSettings settings) {
		this.settings = settings;
		// Takes the millisecond value from the settings, replacing any delay stored earlier
		// through setReplayDelay.
		replayDelay = settings.replayDelayMillis.intValue();
		//we use replay delay in seconds
		if (replayDelay != 0) {
			// Integer division truncates, so 2500 ms gives 2 and 999 ms gives 0.
			replayDelay = replayDelay / 1000;
		}
	}

	public void setViewability(ViewabilityConfig viewabilityConfig) {
		viewability = viewabilityConfig;
	}

	public void setCompanions(List<Companion> companions) {
		this.companions = companions;
	}

	@Override
	public int getCampaignType() {
		return 0;
	}
	
	@Override
	public String buildUrl(Context ctx, String campaignParams) {
		return UrlUtils.buildUrl(ctx, settings.getClickThrough().getUrl().trim(), campaignParams, UrlUtils.getDefaultParams());
	}

	@Override
	public boolean isReplayed() {
		return replayed;
	}

	@Override
	public List<Companion> getCompanionList() {
		return companions;
	}

	@Override
	public long getDurationMillis() {
		// The long literal forces long arithmetic, so 90 seconds yields 90000 and large durations
		// do not overflow an int.
		return settings.duration * 1000L;
	}

	@Override
	public String getClickUrl() {
		return settings.getClickThrough().getUrl().trim();
	}

	@Override
	public ViewabilityConfig getViewabilityConfig() {
		return viewability;
	}

	@Override
	public String getImageUrl() {
		return settings.imageUrl;
	}

	@Override
	public float getAspectRatio() {
		return (float) settings.aspectRatio;
	}

	@Override
	public String getVideoUrl() {
		return settings.videoUrl;
	}

	@Override
	public String getHtmlUrl() {
		return settings.htmlUrl;
	}

	@Override
	public double getRating() {
		return settings.getRating();
	}

	@Override
	public String getAdId() {
		// Trimmed on each call; the value held in settings is left as it is.
		return settings.adId.trim();
	}

	@Override
	public String getHeadline() {
		// A null headline comes back as "", never null.
		return settings.headline == null ? "" : settings.headline;
	}

	@Override
	public String getIconUrl() {
		return settings.iconUrl;
	}

	@Override
	public int getDurationSeconds() {
		if (StringHelper.hasText(settings.durationString)) {
			// The string must hold a plain integer such as "30"; any other text makes
			// Integer.parseInt throw NumberFormatException.
			return Integer.parseInt(settings.durationString);
		}
		return 0;
	}

	@Override
	public ReplayMode getReplayMode() {
		if (!settings.isReplayEnabled()) {
			return ReplayMode.REPLAY_MODE_NONE;
		}
		// 2 is the code AdCreative.setEndCardState stores for "endCard"; without such a card, an
		// enabled replay falls back to replaying the video.
		if (ReplayUtils.hasCard(this, 2)) {
			return ReplayMode.REPLAY_MODE_END_CARD;
		} else {
			return ReplayMode.REPLAY_MODE_VIDEO;
		}
	}

	@Override
	public int getReplayDelay() {
		return replayDelay;
	}

	@Override
	public void setReplayDelay(int value) {
		replayDelay = value;
	}

	@Override
	public Map<String, List<MediaFile>> getMediaFiles() {
		// Comes from settings, not from the media files of the units in adUnits.
		return settings.mediaFiles;
	}

	@Override
	public float getStartDelay() {
		return (float) settings.startDelay;
	}

	@Override
	public String getBannerUrl() {
		return settings.bannerUrl;
	}

	@Override
	public String getPlaceholderTitle(Context ctx) {
		return "";
	}

	@Override
	public String getPlaceholderText(Context ctx) {
		return "";
	}

	@Override
	public String getCtaText() {
		return settings.ctaText;
	}

	@Override
	public String getLinkUrl() {
		return settings.linkUrl;
	}

	@Override
	public List<TrackingEvent> getTrackingEvents() {
		return settings.trackingEvents;
	}

	@Override
	public void setImpressionUrl(String impressionUrl) {
		this.impressionUrl = impressionUrl;
	}

	@Override
	public void setReplayed(boolean replayed) {
		this.replayed = replayed;
	}

	@Override
	public boolean isSkippable() {
		return settings.skippable;
	}

	@Override
	public boolean isFullscreen() {
		return settings.fullscreen;
	}

    @Override
    public boolean isTrackingEnabled() {
        return settings.trackingEnabled;
    }

	@Override
	public boolean isMuted() {
		return settings.muted;
	}

	@Override
	public boolean isTimeLimited() {
		return false;
	}

	@Override
	public boolean isEndCardEnabled() {
		return settings.endCardEnabled;
	}

	@Override
	public boolean isEndCardShown() {
		return settings.endCardShown;
	}

	@Override
	public boolean isAutoReplay() {
		return settings.autoReplay;
	}

	@Override
	public boolean isPauseAllowed() {
		return settings.pauseAllowed;
	}
}
