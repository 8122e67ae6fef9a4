package unnamed;

import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.EditorInfo;

/**
 * 当前编辑框所在应用的信息，取自输入法服务的 EditorInfo。
 */
public class AppPackageInfo {

    private static EditorInfo getEditorInfo() {
        InputMethodService service = ImeServiceHolder.getInputMethodService();
        return service == null ? null : service.getCurrentInputEditorInfo();
    }

    /** 编辑框的回车动作（EditorInfo.IME_ACTION_*），没有编辑框时为 IME_ACTION_UNSPECIFIED */
    public static int getImeAction() {
        EditorInfo info = getEditorInfo();
        return info == null ? EditorInfo.IME_ACTION_UNSPECIFIED : info.imeOptions & EditorInfo.IME_MASK_ACTION;
    }

    public static String getPackageName() {
        EditorInfo info = getEditorInfo();
        return info == null ? null : info.packageName;
    }
}
