/*
 * Serializable holder of a view tag's fields, set through public fields and read through getters;
 * every field stays null until it is set.
 */
package viewability;

import java.io.Serializable;

/**
 * What a view tag reports: the measuring client, the ad it was shown, and where the tag goes.
 */
public class ViewabilityConfig implements Serializable {

    /**
     * A fixed version id keeps stored instances readable for as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;
    public String clientId;
    public String campaign;
    public String creative;
    public String placement;
    public String assetId;
    public String trackingUrl;

    public String getClientId() {
        return clientId;
    }

    public String getCampaign() {
        return campaign;
    }

    public String getCreative() {
        return creative;
    }

    public String getPlacement() {
        return placement;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }
}
