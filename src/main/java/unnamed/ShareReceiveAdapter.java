/*
 * Lists received share invitations, each row showing the device name, the owner after the from
 * string, and accept and reject buttons. Each button carries its row's ShareReceiveInfo as its
 * tag, so the single onClick finds the share and routes it to the listener by button id. setData
 * replaces the list but does not call notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.Laview.R;
import com.videogo.pre.model.share.ShareReceiveInfo;

import java.util.ArrayList;
import java.util.List;

public final class ShareReceiveAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * The adapter's own copy, so later changes to the caller's list don't show until setData runs
     * again.
     */
    private List<ShareReceiveInfo> shareList = new ArrayList<>();

    /**
     * Must be set before rows are clicked, as onClick calls it without a null check.
     */
    public ShareActionListener listener;

    public ShareReceiveAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ShareReceiveInfo> shareList) {
        // A null list is ignored and the old rows are kept; an empty list clears them.
        if (shareList == null) {
            return;
        }
        this.shareList.clear();
        this.shareList.addAll(shareList);
    }

    @Override
    public int getCount() {
        return shareList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item is exposed here; clicks carry the ShareReceiveInfo in the button tags instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled: the holder is made once per inflated view and kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.share_receive_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShareReceiveInfo shareInfo = shareList.get(position);
        viewHolder.nameText.setText(shareInfo.getDeviceName());
        viewHolder.fromText.setText(context.getResources().getString(R.string.from) + shareInfo.getOwner());
        // Listeners and tags are reset on every bind, since a recycled row still holds the
        // previous row's share.
        viewHolder.rejectButton.setOnClickListener(this);
        viewHolder.acceptButton.setOnClickListener(this);
        viewHolder.rejectButton.setTag(shareInfo);
        viewHolder.acceptButton.setTag(shareInfo);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        ShareReceiveInfo shareInfo = (ShareReceiveInfo) view.getTag();
        switch (view.getId()) {
            case R.id.accept:
                {
                listener.onAccept(shareInfo);
                break;
            }
            case R.id.reject:
                {
                listener.onReject(shareInfo);
                break;
            }
        }
    }

    static final class ViewHolder {
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            cover = (ImageView) rootView.findViewById(R.id.cover);
            nameText = (TextView) rootView.findViewById(R.id.name);
            fromText = (TextView) rootView.findViewById(R.id.from);
            acceptButton = (TextView) rootView.findViewById(R.id.accept);
            rejectButton = (TextView) rootView.findViewById(R.id.reject);
        }

        final View rootView;
        final ImageView cover;
        final TextView nameText;
        final TextView fromText;
        final TextView acceptButton;
        final TextView rejectButton;
    }

    public interface ShareActionListener {

        void onAccept(ShareReceiveInfo shareInfo);

        void onReject(ShareReceiveInfo shareInfo);
    }
}
