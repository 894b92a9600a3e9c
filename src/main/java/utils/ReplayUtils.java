/*
 * Tells whether an ad item holds a unit for the given card state by looking that unit up.
 */
package utils;

import app.ads.AdItem;

public final class ReplayUtils {

    /**
     * Whether item holds a unit in the given end-card state (1 start card, 2 end card).
     */
    public static boolean hasCard(AdItem item, int endCardState) {
        return item.findAdUnit(endCardState) != null;
    }
}
