/*
 * Declares, as abstract getters and setters, the data of one ad unit: its creative, creative and
 * click-through urls, media type and files, placement, end-card state, minimum view percent and
 * timestamp. Subclasses supply the storage, and AdParser fills one unit per entry of a payload's
 * units array through these setters.
 */
package app.ads;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import creative.CreativeInfo;
import model.MediaFile;
import request.RequestParams;

/**
 * One unit of an ad: a creative, where a click goes, and where it is shown.
 */
public abstract class AdBase implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract void setTimestamp(long timestamp);

	public abstract void setCreativeUrl(String creativeUrl);

	public abstract void setMinViewPercent(int minViewPercent);

	public abstract void setClickThroughUrl(String url);

	public abstract void setMediaType(String type);

	public abstract void setPlacement(int placement);

	public abstract void setMediaFiles(Map<String, List<MediaFile>> files);

	public abstract void setAdType(String type);

	public abstract void setLabel(String label);

	public abstract String getAdType();

	public abstract int getMinViewPercent();

	public abstract int getEndCardState();

	public abstract long getTimestamp();

	public abstract String getCreativeUrl();

	public abstract Map<String, List<MediaFile>> getMediaFiles();

	public abstract String getClickThroughUrl();

	public abstract CreativeInfo getCreative();

	/**
	 * Takes the unit's text value, while getEndCardState returns an int, so how one maps to the
	 * other is up to the subclass.
	 */
	public abstract void setEndCardState(String placement);

	public abstract void setCreative(CreativeInfo creative);

	public abstract int getMediaTypeCode();

	public abstract String buildTrackingUrl(RequestParams params);
}
