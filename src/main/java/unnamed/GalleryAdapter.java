/*
 * Supplies Gallery pages for a list of Image entries. A video entry inflates a layout with a play
 * button; a picture entry becomes a GalleryItemView sized from setItemSize and topOffset. Each
 * bind loads the thumbnail (video) or big image (picture) through Glide with a centre crop and a
 * placeholder. The bitmap's size is written to imageWidth and imageHeight. setHiddenPositions
 * makes one position's image and one position's play button invisible.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.videogo.filesmgt.Image;

import java.util.List;

public final class GalleryAdapter extends BaseAdapter {
    private static final int TYPE_PICTURE = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int MAX_ITEM_VIEW_TYPE = 2;
    /**
     * imageWidth and imageHeight are overwritten by whichever load finishes last, which need not
     * be the page currently shown.
     */
    public int imageWidth;
    public int imageHeight;
    public List<Image> images;
    private Context context;
    public View.OnClickListener playClickListener = null;
    private int containerHeight = 0;
    private int itemWidth = 0;
    public int topOffset = 0;
    /**
     * -1 matches no position, so by default nothing is hidden.
     */
    private int hiddenPosition = -1;
    private int hiddenButtonPosition = -1;

    public GalleryAdapter(Context context, List<Image> images) {
        this.images = images;
        this.context = context;
    }

    public void setItemSize(int itemWidth, int containerHeight) {
        this.itemWidth = itemWidth;
        this.containerHeight = containerHeight;
    }

    public void setHiddenPositions(int imagePosition, int buttonPosition) {
        this.hiddenPosition = imagePosition;
        this.hiddenButtonPosition = buttonPosition;
    }

    @Override
    public int getCount() {
        if (images != null)
            return images.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    public Image getImage(int position) {
        // Returns null for a missing list or a position at or past the end, and getItemViewType
        // then treats that position as a picture.
        if ((images == null) || (getCount() <= position)) {
            return null;
        }
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return MAX_ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemViewType(int position) {
        Image img = getImage(position);
        if (img != null) {
            // An image of type 1 is a video; every other type is shown as a picture.
            return img.type == 1 ? TYPE_VIDEO : TYPE_PICTURE;
        }
        return TYPE_PICTURE;
    }

    public static final class ViewHolder {
        public ImageView imageView;
        public ImageButton playButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            if (getItemViewType(position) == TYPE_VIDEO) {
                convertView = LayoutInflater.from(context).inflate(R.layout.preview_gallery_item, parent, false);
                holder.imageView = convertView.findViewById(R.id.imagedetail_video_imageview);
                holder.playButton = convertView.findViewById(R.id.imagedetail_playback_play_btn);
                // playClickListener is read only when a video view is created, so it must be set
                // before the first bind. The same listener serves all video pages and is given no
                // position.
                holder.playButton.setOnClickListener(playClickListener);
            } else {
                // The size is fixed when the view is built. For example, itemWidth 1080,
                // containerHeight 1920 and topOffset 200 give a 1080 by 1720 view. Recycled
                // picture views keep that size even after setItemSize or topOffset change.
                holder.imageView = new GalleryItemView(context, itemWidth, containerHeight - topOffset);
                holder.imageView.setLayoutParams(new Gallery.LayoutParams(-1, -1));
                convertView = holder.imageView;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Image image = null;
        if (images.size() > position) {
            image = images.get(position);
        }
        if (image != null) {
            // A final copy lets the Glide callback reach the holder that was bound when the load
            // started.
            final ViewHolder target = holder;
            ((GlideRequestManager) ImageLoader.with(context)).asBitmap().centerCrop()
                    .placeholder(R.drawable.my_cover620)
                    .load(image.type == 1 ? image.thumbnailPath : image.bigImagePath)
                    .dontAnimate()
                    .into(new SimpleTarget() {

                        @Override
                        public void a(Object resource, ResourceTransition transition) {
                            Bitmap bitmap = (Bitmap) resource;
                            target.imageView.setImageBitmap(bitmap);
                            imageHeight = bitmap.getHeight();
                            imageWidth = bitmap.getWidth();
                        }
                    });
        }
        // Visibility is set on every bind because a recycled view may still be hidden from another
        // position.
        holder.imageView.setVisibility(position == hiddenPosition ? View.INVISIBLE : View.VISIBLE);
        if (getItemViewType(position) == TYPE_VIDEO) {
            holder.playButton.setVisibility(position == hiddenButtonPosition ? View.INVISIBLE : View.VISIBLE);
        }
        return convertView;
    }
}
