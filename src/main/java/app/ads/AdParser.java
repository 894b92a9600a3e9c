/*
 * Turns an ad payload, the JSON text that AdResponseParser extracts, into a VideoAdConfig. The
 * top-level cacheable flag and settings object become the item's flag and AdSettings, and each
 * entry of units becomes one AdCreative appended in array order. parseSettings reads every field
 * with a default, so only settings itself, and the event and url of each tracking event, are
 * required.
 */
package app.ads;

import android.content.Context;

import com.pokkt.sdk.AdConfig;
import com.pokkt.sdk.adnetworks.AdNetworkInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.AdSettings;
import tracking.TrackingEvent;
import utils.StringHelper;

/**
 * Builds an ad from the payload of an ad response: {"cacheable": true, "settings": {...},
 * "units": [{...}, ...]}.
 */
public final class AdParser {

	/**
	 * Returns null when the payload holds no ad unit.
	 */
	public static AdItem parse(String payload, Context ctx, AdNetworkInfo adNetworkInfo, AdConfig adConfig) throws JSONException {
		// An empty payload, such as the one AdResponseParser returns when a response has no ad,
		// stops here before any JSON is parsed.
		if (!StringHelper.hasText(payload)) {
			return null;
		}
		JSONObject ad = new JSONObject(payload);
		JSONArray units = ad.optJSONArray("units");
		// A missing or empty units array means there is no ad, so no item is built.
		if (units == null || units.length() == 0) {
			return null;
		}
		// adConfig and its adFormat must be non-null, because the ordinal is read here.
		VideoAdConfig item = new VideoAdConfig(adConfig.adFormat.ordinal());
		item.cacheable = ad.optBoolean("cacheable");
		// getJSONObject throws JSONException when settings is absent, so a payload with units but
		// no settings fails instead of returning an item.
		item.setSettings(parseSettings(ad.getJSONObject("settings")));
		for (int i = 0; i < units.length(); i++) {
			JSONObject unit = units.getJSONObject(i);
			AdCreative creative = new AdCreative();
			creative.setTimestamp(System.currentTimeMillis());
			// optString gives empty text for a missing key, so absent urls and names are never
			// null on a unit.
			creative.setCreativeUrl(unit.optString("creative_url"));
			creative.setClickThroughUrl(unit.optString("click_through_url"));
			creative.setMediaType(unit.optString("media_type"));
			creative.setEndCardState(unit.optString("placement"));
			creative.setAdType(unit.optString("ad_type"));
			creative.setLabel(unit.optString("label"));
			// A unit without min_view_percent defaults to 100 percent.
			creative.setMinViewPercent(unit.optInt("min_view_percent", 100));
			item.adUnits.add(creative);
		}
		return item;
	}

	/**
	 * Missing keys keep a default: null for the optional urls and texts, 0 for numbers, false for
	 * flags, and empty text for ad_id.
	 */
	public static AdSettings parseSettings(JSONObject json) throws JSONException {
		AdSettings settings = new AdSettings();
		settings.adId = json.optString("ad_id");
		settings.videoUrl = json.optString("video_url", null);
		settings.imageUrl = json.optString("image_url", null);
		settings.htmlUrl = json.optString("html_url", null);
		settings.iconUrl = json.optString("icon_url", null);
		settings.bannerUrl = json.optString("banner_url", null);
		settings.headline = json.optString("headline", null);
		settings.ctaText = json.optString("cta_text", null);
		settings.linkUrl = json.optString("link_url", null);
		settings.duration = json.optInt("duration");
		settings.durationString = json.optString("duration_string", null);
		settings.replayDelayMillis = json.optLong("replay_delay_ms");
		settings.aspectRatio = json.optDouble("aspect_ratio", 0);
		settings.startDelay = json.optDouble("start_delay", 0);
		settings.rating = json.optDouble("rating", 0);
		settings.replayEnabled = json.optBoolean("replay_enabled");
		settings.skippable = json.optBoolean("skippable");
		settings.fullscreen = json.optBoolean("fullscreen");
		settings.trackingEnabled = json.optBoolean("tracking_enabled");
		settings.muted = json.optBoolean("muted");
		settings.endCardEnabled = json.optBoolean("end_card_enabled");
		settings.endCardShown = json.optBoolean("end_card_shown");
		settings.autoReplay = json.optBoolean("auto_replay");
		settings.pauseAllowed = json.optBoolean("pause_allowed");
		// A click event is always created, and its url is empty text when click_through is
		// missing.
		settings.clickThrough = new TrackingEvent("click", json.optString("click_through"));
		JSONArray events = json.optJSONArray("tracking_events");
		// Putting the null check in the loop condition turns a missing tracking_events array into
		// zero iterations.
		for (int i = 0; events != null && i < events.length(); i++) {
			JSONObject event = events.getJSONObject(i);
			// getString throws for an entry without event or url, and that fails the whole parse.
			settings.trackingEvents.add(new TrackingEvent(event.getString("event"), event.getString("url")));
		}
		return settings;
	}
}
