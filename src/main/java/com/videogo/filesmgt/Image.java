/*
 * Carries one image or video entry between Android components and lists. type, name, the two paths
 * and day are read and written in matching order by writeToParcel and the private parcel
 * constructor. AUTHORITY and ImageContract give the content URIs that ImageProvider matches.
 */
package com.videogo.filesmgt;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

/**
 * Parcelable holder for one image entry. Only type, name, thumbnail path, big image path and day
 * travel through a parcel; visible, downloadComplete and selected revert to their defaults on
 * the receiving side.
 */
public class Image implements Parcelable {
    /**
     * Not final, but ImageContract reads it only once, when that class initializes. Changing it
     * after the URIs are built does not change IMAGES_URI or FOLDERS_URI.
     */
    public static String AUTHORITY = "com.elvoro.Laview.filesmgt.provider.Image";

    /**
     * ImageProvider matches the path "images" as its collection code and "folders" as its
     * distinct-folder code. Appending a numeric id to IMAGES_URI gives the single-row form.
     */
    public static final class ImageContract implements BaseColumns {
        public static final Uri IMAGES_URI = Uri.parse("content://" + AUTHORITY + "/images");
        public static final Uri FOLDERS_URI = Uri.parse("content://" + AUTHORITY + "/folders");
    }

    /**
     * Parcel readers rebuild entries through the private constructor, so they must follow the same
     * field order as writeToParcel.
     */
    public static final Creator<Image> CREATOR = new Creator() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    /**
     * In ImageProvider's scan, 0 marks a still image and 1 marks a video whose thumbnail ends in
     * lowercase ".jpeg".
     */
    public int type = 0;
    public String name = "";
    public String thumbnailPath = "";
    public String bigImagePath = "";
    public String day = "";
    public boolean visible = true;

    /**
     * Starts false on every instance, including ones rebuilt from a parcel.
     */
    public boolean downloadComplete = false;
    public boolean selected = false;

    public Image() {
    }

    public final String getDay() {
        return day;
    }

    public final void setDay(String day) {
        this.day = day;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final String getThumbnailPath() {
        return thumbnailPath;
    }

    public final void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public final String getBigImagePath() {
        return bigImagePath;
    }

    public final void setBigImagePath(String bigImagePath) {
        this.bigImagePath = bigImagePath;
    }

    /**
     * Reads an int and then four strings. This order must stay in step with writeToParcel, or the
     * fields land shifted.
     */
    private Image(Parcel parcel) {
        type = parcel.readInt();
        name = parcel.readString();
        thumbnailPath = parcel.readString();
        bigImagePath = parcel.readString();
        day = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(thumbnailPath);
        dest.writeString(bigImagePath);
        dest.writeString(day);
    }

    @Override
    public String toString() {
        // The labels use m-prefixed names that differ from the field names. Anything parsing this
        // text must use the labels as written.
        String s = String.format("Image{mType=%d,mName=%s,mThumbnailsPath=%s,mBigImagePath=%s," +
                        "mDay=%s}",
                type, name, thumbnailPath, bigImagePath, day);
        return s;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean getDownloadComplete() {
        return downloadComplete;
    }

    public final void setDownloadComplete(boolean downloadComplete) {
        this.downloadComplete = downloadComplete;
    }
}
