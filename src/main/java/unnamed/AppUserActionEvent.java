package unnamed;

import com.google.gson.annotations.SerializedName;
import com.oblatix.ezvizlog.CommonEvent;

/**
 * A user action for the log server: its numeric id (which button or screen) and, for some, an
 * extra text such as the kind of device or the window count.
 */
public class AppUserActionEvent extends CommonEvent {
    @SerializedName("key")
    private final int key;
    @SerializedName("ext")
    private final String ext;

    public AppUserActionEvent(int key) {
        this(key, null);
    }

    public AppUserActionEvent(int key, String ext) {
        super("app_user_action");
        this.key = key;
        this.ext = ext;
    }

    public int getKey() {
        return key;
    }

    public String getExt() {
        return ext;
    }
}
