/*
 * Rebuilds ThemeItemInfo objects from a Parcel for the Parcelable machinery: createFromParcel
 * delegates to readThemeItemInfo and newArray to newThemeItemInfoArray. A Parcel carries no field
 * names, so the reads must follow exactly the order and types in which the values were written,
 * and changing one side requires the same change on the other.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovan.theme.ThemeItemInfo;

public final class ThemeItemInfoCreator
implements Parcelable.Creator {
    
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readThemeItemInfo(parcel);
    }
    
    @Override
    public Object[] newArray(int size) {
        return newThemeItemInfoArray(size);
    }
    
    public ThemeItemInfo readThemeItemInfo(Parcel parcel) {
        ThemeItemInfo themeItemInfo = new ThemeItemInfo();
        // Seventeen strings come first, then four ints, two strings, eight Boolean values and
        // three strings; swapping two readString calls would silently exchange those fields.
        themeItemInfo.packageName = parcel.readString();
        themeItemInfo.displayName = parcel.readString();
        themeItemInfo.rawName = parcel.readString();
        themeItemInfo.path = parcel.readString();
        themeItemInfo.author = parcel.readString();
        themeItemInfo.versionName = parcel.readString();
        themeItemInfo.description = parcel.readString();
        themeItemInfo.thumbnailUrl = parcel.readString();
        themeItemInfo.previewUrl = parcel.readString();
        themeItemInfo.downloadUrl = parcel.readString();
        themeItemInfo.md5 = parcel.readString();
        themeItemInfo.iconUrl = parcel.readString();
        themeItemInfo.category = parcel.readString();
        themeItemInfo.summary = parcel.readString();
        themeItemInfo.license = parcel.readString();
        themeItemInfo.updateTime = parcel.readString();
        themeItemInfo.createTime = parcel.readString();
        themeItemInfo.protocol = parcel.readInt();
        themeItemInfo.versionCode = parcel.readInt();
        themeItemInfo.previewCount = parcel.readInt();
        themeItemInfo.fileSize = parcel.readInt();
        themeItemInfo.language = parcel.readString();
        themeItemInfo.tag = parcel.readString();
        // readValue returns the boxed value that was written at this position, and the cast throws
        // ClassCastException if a value of another type is there.
        themeItemInfo.selected = ((Boolean)parcel.readValue(null));
        themeItemInfo.installed = ((Boolean)parcel.readValue(null));
        themeItemInfo.hidden = ((Boolean)parcel.readValue(null));
        themeItemInfo.locked = ((Boolean)parcel.readValue(null));
        themeItemInfo.enabled = ((Boolean)parcel.readValue(null));
        themeItemInfo.builtin = ((Boolean)parcel.readValue(null));
        themeItemInfo.favorite = ((Boolean)parcel.readValue(null));
        themeItemInfo.checked = ((Boolean)parcel.readValue(null));
        themeItemInfo.url = parcel.readString();
        themeItemInfo.extra = parcel.readString();
        themeItemInfo.source = parcel.readString();

        return themeItemInfo;
    }
    
    public ThemeItemInfo[] newThemeItemInfoArray(int size) {
        return new ThemeItemInfo[size];
    }
}
