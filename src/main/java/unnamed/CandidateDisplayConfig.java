package unnamed;

import android.view.View;

import com.evrovan.candview.MoreCandsEntranceView;

/**
 * 更多候选入口的显示状态：候选栏有候选时显示入口，收起或提交默认候选后隐藏。
 * 登记过的入口在状态变化时立即更新。
 */
public final class CandidateDisplayConfig {
    private static boolean showPopup;
    private static boolean compactMode;
    private static MoreCandsEntranceView entrance;

    private CandidateDisplayConfig() {
    }

    public static void register(MoreCandsEntranceView view) {
        entrance = view;
    }

    public static void setShowPopup(boolean show) {
        showPopup = show;
        apply(entrance);
    }

    public static void setCompactMode(boolean compact) {
        compactMode = compact;
        apply(entrance);
    }

    public static void apply(MoreCandsEntranceView view) {
        if (view != null) {
            view.setVisibility(showPopup && !compactMode ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static void reset() {
        showPopup = false;
        compactMode = false;
    }
}
