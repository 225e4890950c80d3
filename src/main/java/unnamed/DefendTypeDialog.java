package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.elvoro.Laview.R;
import com.videogo.pre.http.bean.isapi.constant.ZoneType;

/**
 * Tells what a zone type does: its name and its introduction. One dialog serves every type; the
 * type set last is shown.
 */
public final class DefendTypeDialog {

    private final Context context;
    public ZoneType zoneType;
    private AlertDialog dialog;

    public DefendTypeDialog(Context context, ZoneType zoneType) {
        this.context = context;
        this.zoneType = zoneType;
    }

    public void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setTitle(zoneType.getResId())
                    .setMessage(zoneType.getIntroduce())
                    .setPositiveButton(R.string.confirm, null)
                    .create();
        } else {
            dialog.setTitle(zoneType.getResId());
            dialog.setMessage(context.getString(zoneType.getIntroduce()));
        }
        dialog.show();
    }
}
