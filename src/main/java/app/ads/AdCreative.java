/*
 * Holds the data of one creative unit: URLs, type strings, media files and a placement code,
 * filled in through the setters and read back through the matching getters. String setters guarded
 * by StringHelper.hasText keep their earlier value when it rejects the input, so the defaults
 * survive empty input. The endCardState code is what VideoAdConfig.findAdUnit matches on to pick a
 * unit for a slot.
 */
package app.ads;

import utils.StringHelper;
import utils.UrlUtils;
import model.MediaFile;
import request.RequestParams;
import creative.CreativeInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdCreative extends AdBase {
	
	private static final long serialVersionUID = 11L;
	public long timestamp = 0;
	public String creativeUrl;
	public String clickThroughUrl = "";
	public String adType = "";
	public String label = "";
	public CreativeInfo creative;
	/**
	 * Defaults to 100 until setMinViewPercent stores another value; no range check is made.
	 */
	public int minViewPercent = 100;
	
	/**
	 * 0 until set; setEndCardState stores 1 for "startCard" and 2 for "endCard", while
	 * setPlacement stores any int exactly as given.
	 */
	public int endCardState = 0;
	public int mediaType = 0;
	public Map<String, List<MediaFile>> mediaFiles = new HashMap<String, List<MediaFile>>();
	
	public AdCreative() {
	}

	@Override
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

    @Override
    public void setCreativeUrl(String creativeUrl) {
        if (StringHelper.hasText(creativeUrl)) {
            this.creativeUrl = creativeUrl;
        }
    }

    @Override
    public void setMinViewPercent(int minViewPercent) {
        this.minViewPercent = minViewPercent;
    }

    @Override
    public void setClickThroughUrl(String url) {
        if (StringHelper.hasText(url)) {
            // Trimmed here, whereas setCreativeUrl stores its value untouched.
            clickThroughUrl = url.trim();
        }
    }

	@Override
	public void setMediaType(String type) {
		if (StringHelper.hasText(type)) {
			// Matched ignoring case, so "IMAGE" gives 1 and "Html" gives 2; any other text leaves
			// the previous code, which is 0 by default.
			if ("image".equalsIgnoreCase(type)) {
				mediaType = 1;
			} else if ("html".equalsIgnoreCase(type)) {
				mediaType = 2;
			}
		}
	}

    @Override
    public void setPlacement(int placement) {
		endCardState = placement;
	}

	@Override
	public void setMediaFiles(Map<String, List<MediaFile>> files) {
		mediaFiles = files;
	}

	@Override
	public void setAdType(String type) {
		if (StringHelper.hasText(type)) {
			adType = type;
		}
	}

	@Override
	public void setLabel(String label) {
		this.label = label;
	}

    @Override
    public String getAdType() {
		return adType;
	}

	@Override
	public int getMinViewPercent() {
		return minViewPercent;
	}

	@Override
	public int getEndCardState() {
		return endCardState;
	}

	@Override
	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public String getCreativeUrl() {
		return creativeUrl;
	}

	@Override
	public Map<String, List<MediaFile>> getMediaFiles() {
		return mediaFiles;
	}

	@Override
	public String getClickThroughUrl() {
		return clickThroughUrl;
	}

	@Override
	public CreativeInfo getCreative() {
		return creative;
	}

	@Override
	public void setEndCardState(String placement) {
		if (StringHelper.hasText(placement)) {
			if ("startCard".equalsIgnoreCase(placement)) {
				endCardState = 1;
			} else if ("endCard".equalsIgnoreCase(placement)) {
				endCardState = 2;
			}
		}
	}

	@Override
	public void setCreative(CreativeInfo creative) {
		this.creative = creative;
	}

	@Override
	public int getMediaTypeCode() {
		return mediaType;
	}

	@Override
	public String buildTrackingUrl(RequestParams params) {
		// clickThroughUrl starts as "" and is replaced only by accepted text, so the base passed
		// to UrlUtils.appendParams is never null; the params' query string is added first, then
		// the tracking suffix.
		return UrlUtils.appendParams(clickThroughUrl, params.getQueryString()) + UrlUtils.getTrackingSuffix();
	}
}
