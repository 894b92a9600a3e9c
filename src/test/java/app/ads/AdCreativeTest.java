/*
 * Unit tests of AdCreative: setters ignore blank text and map names to numeric codes, and the
 * tracking URL joins the click-through with the given params and a timestamp.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import request.RequestParams;

public class AdCreativeTest {

    @Test
    public void blankTextKeepsTheOldValueAndNamesMapToCodes() {
        AdCreative unit = new AdCreative();
        unit.setCreativeUrl("http://cdn.example/a.png");
        // Blank and null values leave the earlier URL in place.
        unit.setCreativeUrl("  ");
        unit.setCreativeUrl(null);
        assertEquals("http://cdn.example/a.png", unit.getCreativeUrl());

        unit.setMediaType("IMAGE");
        assertEquals(1, unit.getMediaTypeCode());
        // Both html and video are expected to map to code 2.
        unit.setMediaType("html");
        assertEquals(2, unit.getMediaTypeCode());
        unit.setMediaType("video");
        assertEquals(2, unit.getMediaTypeCode());

        unit.setEndCardState("startCard");
        assertEquals(1, unit.getEndCardState());
        unit.setEndCardState("endCard");
        assertEquals(2, unit.getEndCardState());
        // An empty name keeps the previous state, 2.
        unit.setEndCardState("");
        assertEquals(2, unit.getEndCardState());
    }

    @Test
    public void trackingUrlIsTheClickThroughWithParamsAndSuffix() {
        AdCreative unit = new AdCreative();
        // The spaces around the click-through are trimmed, and "a b" is form-encoded as "a+b".
        unit.setClickThroughUrl(" http://click.example/go?id=7 ");
        String url = unit.buildTrackingUrl(new RequestParams().put("event", "view").put("n", "a b"));
        assertTrue(url, url.matches("http://click\\.example/go\\?id=7&event=view&n=a\\+b&ts=\\d+"));
    }
}
