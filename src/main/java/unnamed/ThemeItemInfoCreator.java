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
        themeItemInfo.themeId = parcel.readString();
        themeItemInfo.themeName = parcel.readString();
        themeItemInfo.author = parcel.readString();
        themeItemInfo.version = parcel.readString();
        themeItemInfo.previewUrl = parcel.readString();
        themeItemInfo.downloadUrl = parcel.readString();
        themeItemInfo.iconUrl = parcel.readString();
        themeItemInfo.thumbnailUrl = parcel.readString();
        themeItemInfo.bannerUrl = parcel.readString();
        themeItemInfo.md5 = parcel.readString();
        themeItemInfo.fileSize = parcel.readString();
        themeItemInfo.packageName = parcel.readString();
        themeItemInfo.filePath = parcel.readString();
        themeItemInfo.updateTime = parcel.readString();
        themeItemInfo.fileName = parcel.readString();
        themeItemInfo.tag = parcel.readString();
        themeItemInfo.category = parcel.readString();
        themeItemInfo.type = parcel.readInt();
        themeItemInfo.width = parcel.readInt();
        themeItemInfo.height = parcel.readInt();
        themeItemInfo.state = parcel.readInt();
        themeItemInfo.description = parcel.readString();
        themeItemInfo.sign = parcel.readString();
        themeItemInfo.isFree = ((Boolean)parcel.readValue(null));
        themeItemInfo.isNew = ((Boolean)parcel.readValue(null));
        themeItemInfo.isHot = ((Boolean)parcel.readValue(null));
        themeItemInfo.isRecommended = ((Boolean)parcel.readValue(null));
        themeItemInfo.isSelected = ((Boolean)parcel.readValue(null));
        themeItemInfo.isDownloaded = ((Boolean)parcel.readValue(null));
        themeItemInfo.isDarkMode = ((Boolean)parcel.readValue(null));
        themeItemInfo.isLocal = ((Boolean)parcel.readValue(null));
        themeItemInfo.sourceUrl = parcel.readString();
        themeItemInfo.checksum = parcel.readString();
        themeItemInfo.localPath = parcel.readString();

        return themeItemInfo;
    }
    
    public ThemeItemInfo[] newThemeItemInfoArray(int size) {
        return new ThemeItemInfo[size];
    }
}
