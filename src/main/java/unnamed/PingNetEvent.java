package unnamed;

import com.google.gson.annotations.SerializedName;
import com.oblatix.ezvizlog.HCEvent;

/**
 * Result of pinging the server: the average round trip in ms and the share of the four pings
 * that came back.
 */
public class PingNetEvent extends HCEvent {

    @SerializedName("avg")
    public float avgTime;
    @SerializedName("rate")
    public float receivedRate;

    public PingNetEvent(float avgTime, float receivedRate) {
        super("app_net_ping");
        this.avgTime = avgTime;
        this.receivedRate = receivedRate;
    }
}
