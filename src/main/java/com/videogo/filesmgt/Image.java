package com.videogo.filesmgt;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

/**
 * Parcelable holder for one image entry. Only type, name, thumbnail path, big image path and day
 * travel through a parcel; mVisible, mDownloadComplete and mSelected revert to their defaults on
 * the receiving side.
 */
public class Image implements Parcelable {
    public static String AUTHORITY = "com.elvoro.Laview.filesmgt.provider.Image";

    public static final class ImageContract implements BaseColumns {
        public static final Uri IMAGES_URI = Uri.parse("content://" + AUTHORITY + "/images");
        public static final Uri FOLDERS_URI = Uri.parse("content://" + AUTHORITY + "/folders");
    }

    /**
     * Rebuilds an Image through the private Parcel constructor, so its read order must match
     * writeToParcel.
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

    public int mType = 0;
    public String mName = "";
    public String mThumbnailPath = "";
    public String mBigImagePath = "";
    public String mDay = "";
    public boolean mVisible = true;

    public boolean mDownloadComplete = false;
    public boolean mSelected = false;

    public Image() {
    }

    public final String getDay() {
        return mDay;
    }

    public final void setDay(String day) {
        mDay = day;
    }

    public final void setName(String name) {
        mName = name;
    }

    public final int getType() {
        return mType;
    }

    public final void setType(int type) {
        mType = type;
    }

    public final String getThumbnailPath() {
        return mThumbnailPath;
    }

    public final void setThumbnailPath(String thumbnailPath) {
        mThumbnailPath = thumbnailPath;
    }

    public final String getBigImagePath() {
        return mBigImagePath;
    }

    public final void setBigImagePath(String mBigImagePath) {
        this.mBigImagePath = mBigImagePath;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: int type, then name, thumbnail
     * path, big image path, day. Reordering either side silently shifts the strings into the wrong
     * fields.
     */
    private Image(Parcel parcel) {
        mType = parcel.readInt();
        mName = parcel.readString();
        mThumbnailPath = parcel.readString();
        mBigImagePath = parcel.readString();
        mDay = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must also be read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType);
        dest.writeString(mName);
        dest.writeString(mThumbnailPath);
        dest.writeString(mBigImagePath);
        dest.writeString(mDay);
    }

    @Override
    public String toString() {
        String s = String.format("Image{mType=%d,mName=%s,mThumbnailsPath=%s,mBigImagePath=%s," +
                        "mDay=%s}",
                mType, mName, mThumbnailPath, mBigImagePath, mDay);
        return s;
    }

    public final void setVisible(boolean visible) {
        mVisible = visible;
    }

    public final boolean getDownloadComplete() {
        return mDownloadComplete;
    }

    public final void setDownloadComplete(boolean downloadComplete) {
        mDownloadComplete = downloadComplete;
    }
}
