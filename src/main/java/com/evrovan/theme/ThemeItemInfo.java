/*
 * Holds the descriptive, download and state fields of one theme item and flattens them into an
 * Android Parcel so the item can be passed between components. writeToParcel emits every field in
 * one fixed sequence, and the static CREATOR rebuilds instances from a Parcel, so the two sides
 * must agree on that sequence. toString reports only a few identifying fields.
 */
package com.evrovan.theme;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ThemeItemInfoCreator;

public class ThemeItemInfo implements Parcelable {
    public String packageName;
    public String rawName;
    public String displayName;
    public String path;

    /**
     * 作者
     */
    public String author;

    public String versionName;
    public String description;

    public String thumbnailUrl;
    public String previewUrl;
    public String downloadUrl;
    public String md5;

    public String iconUrl;
    public String category;
    public String summary;
    public String license;
    public String updateTime;
    public String createTime;
    public int protocol;
    public int versionCode;
    public int previewCount;
    public int fileSize;
    public String language;

    /**
     * theme tags
     */
    public String tag;

    public boolean installed;   // 标示是否已经下载过
    public boolean selected = false;
    public boolean hidden;
    /**
     * 是否需要锁定
     */
    public boolean locked;
    /**
     * 当前皮肤是否可用
     */
    public boolean enabled;
    /**
     * 是否是内置皮肤
     */
    public boolean builtin;

    public boolean favorite;

    public boolean checked;

    /**
     * Android looks this static field up by name when unparceling; its reads must follow exactly
     * the order used in writeToParcel.
     */
    public static final Creator<ThemeItemInfo> CREATOR = new ThemeItemInfoCreator();
    public String url;
    public String extra;
    public String source;

    @Override
    public String toString() {
        return "item rawname = " + rawName + "  Path = " + path + " " +
                "installed = " + installed + " protocol = " + protocol;
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened content carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is the wire format, so a new field needs a matching read at the same
        // position in the creator.
        parcel.writeString(packageName);
        // displayName is written before rawName, which is not their declaration order.
        parcel.writeString(displayName);
        parcel.writeString(rawName);
        parcel.writeString(path);
        parcel.writeString(author);
        parcel.writeString(versionName);
        parcel.writeString(description);
        parcel.writeString(thumbnailUrl);
        parcel.writeString(previewUrl);
        parcel.writeString(downloadUrl);
        parcel.writeString(md5);
        parcel.writeString(iconUrl);
        parcel.writeString(category);
        parcel.writeString(summary);
        parcel.writeString(license);
        parcel.writeString(updateTime);
        parcel.writeString(createTime);
        parcel.writeInt(protocol);
        parcel.writeInt(versionCode);
        parcel.writeInt(previewCount);
        parcel.writeInt(fileSize);
        parcel.writeString(language);
        parcel.writeString(tag);
        // writeValue stores each boolean boxed behind a type tag, so it must be read back with
        // readValue, and selected comes before installed.
        parcel.writeValue(selected);
        parcel.writeValue(installed);
        parcel.writeValue(hidden);
        parcel.writeValue(locked);
        parcel.writeValue(enabled);
        parcel.writeValue(builtin);
        parcel.writeValue(favorite);
        parcel.writeValue(checked);
        parcel.writeString(url);
        parcel.writeString(extra);
        parcel.writeString(source);
    }
}
