package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elvoro.Laview.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one of the existing favorite groups (to add channels to it): a list dialog
 * of the groups' names, shown when the picker is made; the chosen group goes to the listener.
 */
public class FavoriteChannelPicker {

    public interface OnChannelSelectedListener {
        void onChannelSelected(FavoriteGroup group);
    }

    public FavoriteChannelPicker(Context context, final OnChannelSelectedListener listener) {
        final List<FavoriteGroup> groups = new ArrayList<FavoriteGroup>(FavoriteManager.getInstance().getGroups());
        String[] names = new String[groups.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = groups.get(i).getName();
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.add_favorite)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onChannelSelected(groups.get(which));
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
