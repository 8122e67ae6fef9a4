package unnamed;

import android.content.Context;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.evrovan.ime.xiaodianlao.R;

import java.util.Observable;

/**
 * 主题登记处：持有当前主题的按钮图片与各视图的 ThemeStyle，主题变化时通知登记的视图（Observer.update）。
 */
public class AppContext extends Observable {
    private static AppContext instance;

    private final Context context;
    private ButtonImages buttonImages;
    private final SparseArray<ThemeStyle> themeStyles = new SparseArray<ThemeStyle>();
    private boolean blocked;

    private AppContext(Context context) {
        this.context = context;
    }

    public static synchronized AppContext getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new AppContext(app);
        }
        return instance;
    }

    public static AppContext getInstance() {
        return getInstance(AppContextHolder.getContext());
    }

    public static Context getContext() {
        return getInstance().context;
    }

    public synchronized ButtonImages getButtonImages() {
        if (buttonImages == null) {
            buttonImages = new ButtonImages();
        }
        return buttonImages;
    }

    /** 主题 INI（ThemeFiles.KEYBOARDS_INI）中 [Style_index] 段描述的样式，没有这一段时为 null */
    public synchronized ThemeStyle getThemeStyle(int index) {
        ThemeStyle style = themeStyles.get(index);
        if (style == null) {
            IniConfig ini = KeyboardConfig.getInstance().getConfig(ThemeFiles.KEYBOARDS_INI);
            String section = "Style_" + index;
            if (ini == null || !ini.hasSection(section)) {
                return null;
            }
            ScaleConfig scale = new ScaleConfig();
            scale.scale = 1.0;
            style = new ThemeStyle(ini, section, KeyboardFactory.getInstance(KeyboardConfig.getInstance().getConfig(ThemeFiles.TEMPLATE_INI)), scale);
            themeStyles.put(index, style);
        }
        return style;
    }

    public int getGestureTrailColor() {
        return ContextCompat.getColor(context, R.color.slide_input_gesture_trail_color);
    }

    /** 主题已变：下次 refresh 时通知视图 */
    public void setNeedsRefresh(boolean needsRefresh) {
        if (needsRefresh) {
            setChanged();
        } else {
            clearChanged();
        }
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void refresh() {
        if (blocked) {
            return;
        }
        setChanged();
        notifyObservers();
    }

    /** 丢掉读过的主题图片和样式，下次用到时重新读 */
    public synchronized void release() {
        if (buttonImages != null) {
            buttonImages.release();
            buttonImages = null;
        }
        themeStyles.clear();
    }
}
