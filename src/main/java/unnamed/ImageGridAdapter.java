/*
 * Lays out local images as a grid grouped by folder, flattened into one list of rows. Each group
 * contributes a header row with its folder name formatted as a day, followed by one row for every
 * three images, rounded up. getCount, getItemViewType and getView all walk the groups with the
 * same arithmetic to map a flat position to a header or to the index of the first image in a row.
 * bindImage fills each of the three cells and overlays the state of any matching download task
 * from DownloadHelper. Taps go to clickListener, and download retry and long press go to
 * actionListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.filesmgt.ImagesManagerActivity;
import com.elvoro.Laview.R;
import com.videogo.filesmgt.Image;
import com.videogo.universalimageloader.core.DisplayImageOptions;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.widget.RoundProgressBar;

import java.util.List;

public final class ImageGridAdapter extends BaseAdapter {

    public ImageClickListener clickListener;
    public ImageActionListener actionListener;
    public List<ImagesManagerActivity.FolderItem> groups = null;
    private final Context context;
    private ImageLoader imageLoader = null;
    /**
     * Shared by every cell, so all three thumbnails in every row get the same size.
     */
    private LinearLayout.LayoutParams itemLayoutParams = null;
    private DownloadHelper downloadManager;

    public ImageGridAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();

        // 设置缩略图大小
        int size = LocalInfoManager.getInstance().width / 3;
        // Each cell is a third of the stored width, with a height of 0.5625 times that. For
        // example, a width of 1080 gives 360 by 202, since 202.5 is truncated.
        itemLayoutParams = new LinearLayout.LayoutParams(size, (int) (size * 0.5625f));

        downloadManager = DownloadHelper.getInstance();
    }

    /**
     * Clears the image loader's memory cache, then empties each group and the group list itself,
     * after which getCount returns 0.
     */
    public final void releaseResources() {
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
        }

        if (groups != null) {
            for (int i = 0, size = groups.size(); i < size; i++) {
                groups.get(i).clear();
            }
            groups.clear();
        }
    }

    @Override
    public final int getViewTypeCount() {
        // Type 1 is an image row and type 0 is a header row. getItemViewType must classify
        // positions exactly as getView does, or a recycled view could arrive with the wrong holder
        // fields.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // 计算实际的数字
        int count = 0, content = -1, index;

        for (index = 0; index < groups.size(); index++) {
            ImagesManagerActivity.FolderItem group = groups.get(index);
            // This step counts the group's header row. A match here means the position is that
            // header, so content stays -1.
            count++;
            if (count == position + 1) {
                break;
            }

            if (group.images != null) {
                int size = group.images.size();
                // Adds ceil(size / 3) image rows. For example, 7 images give 2 + 1 = 3 rows.
                count += (size / 3 + (size % 3 > 0 ? 1 : 0));
                if (count >= position + 1) {
                    // Converts the position into the index of the row's first image. With one
                    // group of 7 images, position 2 leaves count at 4, so content is (3 - 4 - 1 +
                    // 3) * 3 = 3 and the row shows images 3 to 5.
                    content = (position + 1 - count - 1 + (size / 3 + (size % 3 > 0 ? 1 : 0))) * 3;
                    break;
                }
            }
        }

        if (content >= 0)
            return 1;
        else
            return 0;
    }

    @Override
    public final int getCount() {
        int count = 0;
        if (groups == null)
            return count;

        // Every group adds one header row plus ceil(size / 3) image rows. Groups of 7 and 3 images
        // give (1 + 3) + (1 + 1) = 6 rows.
        for (int i = 0; i < groups.size(); i++) {
            count++;
            ImagesManagerActivity.FolderItem group = groups.get(i);

            if (group.images != null) {
                int size = group.images.size();
                count += (size / 3 + (size % 3 > 0 ? 1 : 0));
            }
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // 计算实际的数字
        int count = 0, content = -1;
        ImagesManagerActivity.FolderItem group = null;
        Image image = null;
        String day = null;

        // Same walk as getItemViewType. On exit, group is the group that owns the position and
        // content is either -1 for its header or the index of the row's first image.
        for (int index = 0; index < groups.size(); index++) {
            group = groups.get(index);
            count++;
            if (count == position + 1) {
                break;
            }

            if (group.images != null) {
                int size = group.images.size();
                count += (size / 3 + (size % 3 > 0 ? 1 : 0));
                if (count >= position + 1) {
                    content = (position + 1 - count - 1 + (size / 3 + (size % 3 > 0 ? 1 : 0))) * 3;
                    break;
                }
            }
        }

        ImageGridViewHolder holder;
        if (convertView == null) {
            holder = new ImageGridViewHolder();
            View view;
            // The layout is chosen from content only when the view is new. A recycled view relies
            // on getItemViewType having matched the same type.
            if (content >= 0) {
                view = LayoutInflater.from(context).inflate(R.layout.images_manager_infoitem, parent, false);
                holder.leftLayout = (RelativeLayout) view.findViewById(R.id.imageview_layout1);
                holder.leftLayout.setLayoutParams(itemLayoutParams);

                holder.middleLayout = (RelativeLayout) view.findViewById(R.id.imageview_layout2);
                holder.middleLayout.setLayoutParams(itemLayoutParams);

                holder.rightLayout = (RelativeLayout) view.findViewById(R.id.imageview_layout3);
                holder.rightLayout.setLayoutParams(itemLayoutParams);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.images_manager_dateitem, parent, false);
                holder.dayView = (TextView) view.findViewById(R.id.day);
            }
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ImageGridViewHolder) convertView.getTag();
        }

        convertView.setId(position);

        if (group != null && content >= 0) {
            // image
            int size = group.images.size();
            // Slots past the end of the group get a null image, which hides that cell. With 7
            // images, the row starting at 6 shows one cell and hides two.
            image = size > content ? group.images.get(content) : null;
            bindImage(image, holder.leftLayout, group);

            image = size > content + 1 ? group.images.get(content + 1) : null;
            bindImage(image, holder.middleLayout, group);

            image = size > content + 2 ? group.images.get(content + 2) : null;
            bindImage(image, holder.rightLayout, group);
        } else if (holder != null && group != null) {
            String name = group.folderName;
            // Only an eight-character name is split as 4.2.2, so "12345678" becomes "1234.56.78".
            // Any other length leaves day null and the header text empty.
            if (name.length() == 8) {
                day = name.subSequence(0, 4) + "." + name.substring(4, 6) + "." + name.substring(6, 8);
            }

            if (holder.dayView != null) {
                holder.dayView.setText(day);
            }
        }

        return convertView;
    }

    private void bindImage(final Image image, View view, final ImagesManagerActivity.FolderItem group) {
        ImageView thumbnailView = (ImageView) view.findViewById(R.id.imageview1);
        ImageView waterMark = (ImageView) view.findViewById(R.id.video_file_watermark1);
        final ImageView select_bg = (ImageView) view.findViewById(R.id.select_bg_iv);

        final View download_view = view.findViewById(R.id.llyDownload1);
        final View dowload_retry_view = view.findViewById(R.id.imgRetry1);
        final TextView dowload_info_view = (TextView) view.findViewById(R.id.tvDownloadInfo1);
        final RoundProgressBar download_progress_view = (RoundProgressBar) view.findViewById(R.id.pbRound1);

        if (image != null) {
            view.setVisibility(View.VISIBLE);
            int visibility = View.GONE;
            // The selection background is shown only for images whose downloadComplete flag is
            // set.
            if (image.downloadComplete) {
                visibility = View.VISIBLE;
            }
            select_bg.setVisibility(visibility);

            // Any download task is found by the image's large-image path.
            final DownloadTask task = downloadManager.findTask(image.bigImagePath);

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.my_cover)
                    .showImageForEmptyUri(R.drawable.my_cover)
                    .showImageOnFail(R.drawable.my_cover)
                    .cacheInMemory(true)
                    .considerExifParams(true)
                    .build();

            imageLoader.cancelDisplayTask(thumbnailView);
            // The thumbnail path is a local file, so it is turned into a file URI for the loader.
            // The loader's cover drawable fills in while loading, for an empty URI or on failure.
            imageLoader.displayImage("file://" + image.thumbnailPath, thumbnailView, options, null);
            thumbnailView.setVisibility(View.VISIBLE);

            // 如果是视频显示标记
            visibility = View.INVISIBLE;
            if (image.type == 1) {
                visibility = View.VISIBLE;
            }
            waterMark.setVisibility(visibility);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onImageClick(image, select_bg);
                    }
                }
            });

            /**********对下载进行状态处理************/
            if (task != null) {
                // The watermark is hidden whenever a task exists and shown again only by the
                // status 3 branch.
                waterMark.setVisibility(View.INVISIBLE);
                view.setTag(task.taskKey);
                AndroidpnLog.logDebug("DownloadHelper", "bean.getFilePath()" + task.taskKey);

                // White is restored before the status check because the status 5 branch turns the
                // ring and text gray, and recycled cells would otherwise keep that color.
                download_progress_view.setCricleColor(context.getResources().getColor(R.color.white));
                download_progress_view.invalidate();
                dowload_info_view.setTextColor(context.getResources().getColor(R.color.white));
                // Status 3 hides the overlay. Status 1 shows progress, status 5 shows a gray
                // waiting state, and any other value shows the retry control with the failed text.
                if (task.status == 3) {
                    download_view.setVisibility(View.GONE);
                    waterMark.setVisibility(View.VISIBLE);
                } else if (task.status == 1) {
                    download_view.setVisibility(View.VISIBLE);
                    download_progress_view.setVisibility(View.VISIBLE);
                    dowload_retry_view.setVisibility(View.GONE);
                    // A zero file size gives 0 progress instead of dividing by zero. For example,
                    // 512 of 2048 bytes gives 0.25, shown as 25.
                    float progress = task.file.getFileSize() == 0 ? 0 : task.bytesDone * 1.0f / task.file.getFileSize();
                    download_progress_view.setProgress((int) (progress * 100));
                    dowload_info_view.setText(R.string.dowloading);
                } else if (task.status == 5) {
                    download_view.setVisibility(View.VISIBLE);
                    dowload_retry_view.setVisibility(View.GONE);
                    download_progress_view.setVisibility(View.VISIBLE);
                    dowload_info_view.setText(R.string.wait_to_download);
                    download_progress_view.setProgress(0);
                    download_progress_view.setCricleColor(context.getResources().getColor(R.color.upgrade_gray));
                    download_progress_view.invalidate();
                    dowload_info_view.setTextColor(context.getResources().getColor(R.color.upgrade_gray));
                } else {
                    download_view.setVisibility(View.VISIBLE);
                    dowload_retry_view.setVisibility(View.VISIBLE);
                    download_progress_view.setVisibility(View.GONE);
                    dowload_info_view.setText(R.string.dowload_failed);
                }

                // Long press on either the overlay or the retry icon passes the task, image and
                // group to actionListener.onClick. A plain tap on the retry icon requests a retry.
                download_view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        actionListener.onClick(task, image, group);
                        return true;
                    }
                });

                dowload_retry_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onRetryDownload(task);
                    }
                });

                dowload_retry_view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        actionListener.onClick(task, image, group);
                        return true;
                    }
                });
            } else {
                download_view.setVisibility(View.GONE);
                // Cells without a task get an empty tag, so a tag match by task key only finds
                // cells that have a live task.
                view.setTag("");
            }
        } else {
            // Empty slots are hidden, and their thumbnail tag and bitmap are cleared so a recycled
            // cell shows nothing stale.
            view.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.INVISIBLE);
            waterMark.setVisibility(View.INVISIBLE);
            thumbnailView.setTag(null);
            thumbnailView.setImageBitmap(null);
        }
    }

    public interface ImageClickListener {
        void onImageClick(Image image, ImageView selectedIndicator);
    }

    public interface ImageActionListener {
        void onRetryDownload(DownloadTask task);

        void onClick(DownloadTask task, Image image, ImagesManagerActivity.FolderItem group);
    }

    final static class ImageGridViewHolder {
        public RelativeLayout leftLayout;
        public RelativeLayout rightLayout;
        public RelativeLayout middleLayout;
        public TextView dayView;
    }
}
