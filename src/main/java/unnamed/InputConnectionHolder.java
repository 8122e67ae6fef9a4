/*
 * Static access point to the current editor connection of the input method service. Text commits
 * go through a batch edit and then push the extracted text to ExtractEditLayout so its mirror
 * stays in step. setInputService must run before any other call, because getInputConnection reads
 * the stored service. The suppress flag is only stored and read here.
 */
package unnamed;

import android.inputmethodservice.InputMethodService;
import android.text.TextUtils;
import android.view.inputmethod.InputConnection;

import com.evrovan.view.ExtractEditLayout;
import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;

/**
 * 封装了InputConnection/输入法服务相关的功能
 */
public class InputConnectionHolder {
    private static InputMethodService inputService;
    private static boolean suppressInput;

    public static void setInputService(InputMethodService inputService) {
        InputConnectionHolder.inputService = inputService;
    }

    public static InputConnection getInputConnection(){
        return inputService.getCurrentInputConnection();
    }

    /**
     * 当前的文本输入
     */
    public static boolean commitSequence(CharSequence text) {
        // Empty or null text commits nothing and returns false.
        if (!TextUtils.isEmpty(text)) {
            if(text.toString().startsWith("\\u")){
                RecentEmojiManager recentEmojiManager = RecentEmojiManager.getInstance();
                String emoji = recentEmojiManager.hexToEmoji(text.toString().substring(2));
                text = emoji;
            }

            InputConnection ic = getInputConnection();
            if(ic!=null){
                ic.beginBatchEdit();
                // A cursor position of 1 places the cursor right after the committed text. The
                // return value is what commitText reports, and it is false when no connection
                // exists.
                boolean result = ic.commitText(text, 1);
                ic.endBatchEdit();
                ExtractEditLayout.getInstance().pushExtractedText();
                return result;
            }
        }
        return false;
    }

    /**
     * 在输出之前先调用jni方法检测是否有限词
     */
    public static void commitFiltered(String text) {
        // Nothing is written when the filter returns empty text or there is no connection.
        String s = BaseJNIInterface.getInstance().filterSensitiveWord(text);
        if (TextUtils.isEmpty(s)) {
            return;
        }
        InputConnection ic = getInputConnection();
        if (ic == null) {
            return;
        }
        ic.beginBatchEdit();
        /** Clear all text **/
        ic.deleteSurroundingText(Integer.MAX_VALUE, Integer.MAX_VALUE);
        ic.commitText(s, 1);
        ic.endBatchEdit();
        ExtractEditLayout.getInstance().pushExtractedText();
    }

    public static void setSuppressInput(boolean enabled) {
        InputConnectionHolder.suppressInput = enabled;
    }

    public static boolean isSuppressInput(){
        return suppressInput;
    }
}
