/*
 * Lists devices with an icon, a name and a masked password field, so a new password can be typed
 * for each device. Every getView call builds a fresh row and starts an asynchronous load of the
 * device picture. While editEnabled is true, it also copies typed text into the device's
 * newPassword, which is read back to refill the field whenever the row is rebuilt. focusedPosition
 * remembers the last row touched, so that row can take focus again after the list redraws.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.Laview.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.universalimageloader.core.DisplayImageOptions;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.universalimageloader.core.assist.FailReason;
import com.videogo.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public final class DevicePasswordAdapter extends BaseAdapter {

    /**
     * Controls whether typing writes back into newPassword. While it is false the field still
     * accepts text, but the device objects are left unchanged.
     */
    public boolean editEnabled = false;
    public List<DeviceInfoEx> devices = null;
    public ImageLoader imageLoader = null;
    private final Context context;
    /**
     * Row whose password field was last released under a touch, or -1 before any touch.
     */
    private int focusedPosition = -1;
    private final ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public final void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public final void onLoadingCancelled(String imageUri, View view) {
        }

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Callbacks with no ImageView target or no bitmap are dropped, so the icon stays in
            // the invisible state set in getView.
            if (view == null || !(view instanceof ImageView) || loadedImage == null) {
                return;
            }

            ImageView imageView = (ImageView) view;
            // The tag holds the URL requested by the row's latest bind. A bitmap whose URL no
            // longer matches is discarded instead of showing the wrong picture.
            if (TextUtils.equals(imageUri, (String) imageView.getTag())) {
                imageView.setImageBitmap(loadedImage);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    };

    public DevicePasswordAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public final int getCount() {
        if (devices != null) {
            return devices.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        return getDevice(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    /**
     * Returns null for a null list or an out-of-range position. The text watcher can therefore
     * look up a position after the list has shrunk without throwing.
     */
    public final DeviceInfoEx getDevice(int position) {
        if (devices != null) {
            if (position >= 0 && position < devices.size()) {
                return devices.get(position);
            }
        }
        return null;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // convertView is never reused. Each call inflates a new row, so the watchers added below
        // attach to a field that has no earlier listeners.
        PasswordItemViewHolder holder = new PasswordItemViewHolder();
        view = LayoutInflater.from(context).inflate(R.layout.device_input_pwd_item, parent, false);
        holder.icon = (ImageView) view.findViewById(R.id.item_icon);
        holder.nameView = (TextView) view.findViewById(R.id.device_name_tv);
        holder.passwordEdit = (EditText) view.findViewById(R.id.new_password_et);
        holder.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        holder.passwordEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(16) });
        view.setTag(holder);

        // The icon starts hidden and untagged. It becomes visible only through the loading
        // listener, and only for a bitmap matching the URL tag set below.
        holder.icon.setVisibility(View.INVISIBLE);
        holder.icon.setImageDrawable(null);
        holder.icon.setTag(null);
        DeviceInfoEx device = getDevice(position);

        holder.passwordEdit.setTag(position + 0);
        if (device != null) {
            holder.nameView.setText(device.getName());

            String picUrl = device.getPictureUrl();
            if (!TextUtils.isEmpty(picUrl)) {
                holder.icon.setTag(picUrl);
                // Stops any load still bound to this ImageView before the new one starts.
                imageLoader.cancelDisplayTask(holder.icon);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .build();
                imageLoader.displayImage(picUrl, holder.icon, options, imageLoadingListener);
            }
        }
        // 设定焦点
        holder.passwordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Recorded on finger release. Returning false lets the EditText still handle
                    // the touch and gain focus normally.
                    focusedPosition = position;
                }
                return false;
            }
        });

        // 监听文本框内容变化
        holder.passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
            }
        });

        // Restores text typed before the rebuild and puts the cursor at the end, for example at
        // index 3 after "abc".
        if (device != null && device.newPassword != null) {
            String password = device.newPassword;
            holder.passwordEdit.setText(password);
            holder.passwordEdit.setSelection(password.length());
        } else {
            holder.passwordEdit.setText("");
            holder.passwordEdit.setSelection(0);
        }

        // Focus is cleared on every bind, so only the row equal to focusedPosition takes it back
        // below.
        holder.passwordEdit.clearFocus();
        // Every row gets the watcher that stores typed text, and the focused row takes focus again
        // after the list rebuilds its views.
        // 监听文本框内容变化_2
        holder.passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editEnabled) {
                    // The device is looked up by position when the text changes, and the edit is
                    // ignored if that position no longer exists.
                    DeviceInfoEx device = getDevice(position);
                    if (device != null) {
                        device.newPassword = s.toString();
                    }
                }
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
            }
        });
        if (focusedPosition != -1 && focusedPosition == position) {
            holder.passwordEdit.requestFocus();
        }

        return view;
    }

    static final class PasswordItemViewHolder {
        ImageView icon;
        EditText passwordEdit;
        TextView nameView;
    }
}
