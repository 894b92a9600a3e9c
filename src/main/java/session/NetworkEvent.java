/*
 * A count of one named event for one network id, held in public fields with matching getters.
 */
package session;

/**
 * How often an event happened for one ad network.
 */
public class NetworkEvent {

    public String networkId;
    public String event;
    public int count;

    public NetworkEvent(String networkId, String event, int count) {
        this.networkId = networkId;
        this.event = event;
        this.count = count;
    }

    public String getNetworkId() {
        return networkId;
    }

    public String getEvent() {
        return event;
    }

    public int getCount() {
        return count;
    }
}
