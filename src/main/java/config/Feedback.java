/*
 * An offer id and a message, which AdNetworkUrls puts into a tracker query as offer_id and
 * feedback.
 */
package config;

/**
 * A user's feedback on one offer.
 */
public class Feedback {

    public String offerId;
    public String message;

    public Feedback(String offerId, String message) {
        this.offerId = offerId;
        this.message = message;
    }

    public String getOfferId() {
        return offerId;
    }
}
