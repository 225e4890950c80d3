/*
 * Feeds a Gallery with image pages and video pages, loading each bitmap asynchronously with Glide.
 * Video items (type 1) inflate a layout with a play button and load the thumbnail. Every other
 * item gets a GalleryItemView sized from setItemSize and loads the big image. setItemSize,
 * heightOffset and playClickListener are read only when a view is first created, so they must be
 * set before the gallery builds its views. setHiddenPositions is read on every bind.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.elvoro.Laview.R;
import com.videogo.filesmgt.Image;

import java.util.List;

public final class PreviewGalleryAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * Subtracted from itemHeight for non-video pages; for example, a height of 800 and an offset
     * of 100 give a GalleryItemView 700 tall.
     */
    public int heightOffset;
    public View.OnClickListener playClickListener = null;
    private int itemHeight = 0;
    private int itemWidth = 0;

    /**
     * Size of the most recently delivered bitmap, whichever index it came from; each successful
     * load overwrites it.
     */
    public int imageHeight;
    public int imageWidth;

    /**
     * The default of -1 hides nothing, because indexes start at 0.
     */
    private int hiddenImagePosition = -1;
    private int hiddenButtonPosition = -1;
    public List<Image> images = null;

    public PreviewGalleryAdapter(Context context, List<Image> images) {
        this.heightOffset = 0;
        this.images = images;
        this.context = context;
    }

    public final void setItemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
    }

    public final void setHiddenPositions(int imagePosition, int buttonPosition) {
        this.hiddenImagePosition = imagePosition;
        this.hiddenButtonPosition = buttonPosition;
    }

    @Override
    public final int getCount() {
        if (this.images != null) {
            return this.images.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int index) {
        return getImage(index);
    }

    public final Image getImage(int index) {
        // Returns null for an index past the end or when no list is set; getItemViewType treats
        // that null as type 0.
        if (this.images == null || getCount() <= index) {
            return null;
        }
        return this.images.get(index);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int index) {
        Image image = getImage(index);
        if (image != null) {
            return image.type == 1 ? 1 : 0;
        }
        return 0;
    }

    @Override
    public final int getViewTypeCount() {
        // Matches the two values getItemViewType can return, 0 and 1.
        return 2;
    }

    @Override
    public final View getView(final int index, View convertView, ViewGroup parent) {
        View view;
        final GalleryViewHolder targetHolder;
        if (convertView == null) {
            targetHolder = new GalleryViewHolder();
            if (getItemViewType(index) == 1) {
                view = LayoutInflater.from(this.context).inflate(R.layout.image_detail_video_item, parent, false);
                targetHolder.imageView = (ImageView) view.findViewById(R.id.imagedetail_video_imageview);
                targetHolder.playButton = (ImageButton) view.findViewById(R.id.imagedetail_playback_play_btn);
                targetHolder.playButton.setOnClickListener(this.playClickListener);
            } else {
                targetHolder.imageView = new GalleryItemView(this.context, this.itemWidth, this.itemHeight - this.heightOffset);
                targetHolder.imageView.setLayoutParams(new Gallery.LayoutParams(-1, -1));
                view = targetHolder.imageView;
            }
            view.setTag(targetHolder);
        }   else {
            view = convertView;
            targetHolder = (GalleryViewHolder) view.getTag();
        }
        // Reads the list directly, unlike getImage, so the index must be in range here.
        Image image = this.images.get(index);
        // Records which index this holder now shows, so a Glide result from an earlier binding of
        // a reused view can be recognised and dropped.
        targetHolder.boundIndex = index;
        if (image != null) {
            Glide.with(this.context).load(image.type == 1 ? image.thumbnailPath : image.bigImagePath).asBitmap().dontAnimate().placeholder(R.drawable.my_cover620).centerCrop().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public final void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                        // Stale result: the holder was rebound to another index before this load
                        // finished.
                        if (targetHolder.boundIndex != index) {
                            return;
                        }
                        targetHolder.imageView.setImageBitmap(bitmap);
                        PreviewGalleryAdapter.this.imageHeight = bitmap.getHeight();
                        PreviewGalleryAdapter.this.imageWidth = bitmap.getWidth();
                        AndroidpnLog.debug("PreviewGalleryAdapter", "widthreal= " + bitmap.getWidth() + ", heightreal=" + bitmap.getHeight());
                    }
                });
        }
        // 4 is View.INVISIBLE, which keeps the page's space, and 0 is View.VISIBLE. Setting
        // visibility both ways on each bind keeps a reused view from staying hidden.
        targetHolder.imageView.setVisibility(index == this.hiddenImagePosition ? 4 : 0);
        if ((getItemViewType(index) == 1)) {
            // playButton exists only on type-1 holders, so this uses the same type check as view
            // creation.
            targetHolder.playButton.setVisibility(index == this.hiddenButtonPosition ? 4 : 0);
        }
        return view;
    }

    public static final class GalleryViewHolder {
        public ImageView imageView;
        public ImageButton playButton;
        public int boundIndex = -1;

        GalleryViewHolder() {
        }
    }
}
