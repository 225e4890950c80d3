package unnamed;

import com.google.gson.annotations.SerializedName;
import com.oblatix.ezvizlog.HCEvent;

/**
 * One HTTP API call as the log records it: url, method, the HTTP / business result codes and the
 * time it took in ms.
 */
public class HttpApiEvent extends HCEvent {

    @SerializedName("url")
    public String url;
    @SerializedName("m")
    public String method;
    @SerializedName("rc")
    public int resultCode;
    @SerializedName("brc")
    public int bizResultCode;
    @SerializedName("ct")
    public int costTime;

    public HttpApiEvent(String url, String method) {
        super("app_http_api");
        this.url = url;
        this.method = method;
    }
}
