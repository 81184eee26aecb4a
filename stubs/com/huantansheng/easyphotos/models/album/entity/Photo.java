// Stand-in for EasyPhotos' Photo entity (io.github.HuanTanSheng:EasyPhotos): one picked image.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds only name, uri, path, time, size, type and selectedOriginal, unlike the library's Photo,
 * which also carries image width and height.
 */
public class Photo implements Parcelable {
    public String name;
    public Uri uri;
    public String path;
    public long time;
    public long size;
    public String type;
    public boolean selectedOriginal;

    public Photo(String name, Uri uri, String path, long time, long size, String type) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.time = time;
        this.size = size;
        this.type = type;
    }

    protected Photo(Parcel in) {
        name = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
        time = in.readLong();
        size = in.readLong();
        type = in.readString();
        selectedOriginal = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeLong(time);
        dest.writeLong(size);
        dest.writeString(type);
        dest.writeByte((byte) (selectedOriginal ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
