/*
 * A singleton that owns the emoji expression panel, commits a chosen emoji to the focused editor
 * and writes the recent list back to XML. The constructor builds the panel and starts
 * RecentEmojiLoader on a separate thread. Because of that, recentEmojis can still be the empty
 * initial list right after getInstance returns. The instance registers with ComponentRegistry and
 * is torn down by clearFunctionSelectConnecter, after which getInstance builds a new one.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;

import com.evrovan.view.ExtractEditLayout;
import com.sohu.inputmethod.sogou.Environment;

import java.util.ArrayList;

public class RecentEmojiManager implements ManagedComponent, EmojiSelectListener {
    final private String tag = RecentEmojiManager.class.getSimpleName();
    private static RecentEmojiManager instance;
    private ExpressionPanel emojiPanel;
    /**
     * Package-visible so the loader thread can replace it.
     */
    ArrayList<ResultItem> recentEmojis = new ArrayList<ResultItem>();

    private RecentEmojiManager() {
        emojiPanel = new ExpressionPanel(ImeServiceHolder.getContext(), this);
        new Thread(new RecentEmojiLoader(this)).start();
    }

    public static RecentEmojiManager getInstance() {
        if (instance == null) {
            instance = new RecentEmojiManager();
            // Registration happens only when a new instance is created, so each instance is added
            // once.
            ComponentRegistry.getInstance().addListener(instance);
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.clearFunctionSelectConnecter();
        }
    }

    @Override
    public void clearFunctionSelectConnecter() {
        if (emojiPanel != null) {
            emojiPanel.recycle();
            emojiPanel = null;
        }
        // Clearing the static reference makes getEmojiView return null and makes the next
        // getInstance build a new manager.
        instance = null;
    }

    public void refreshEmojiView() {
        View view = emojiPanel.getView(false, 0);
        new ScreenScaler(emojiPanel.context);
        // The panel height follows the base keyboard height, rounded to whole pixels.
        int height = Math.round(ImeViewManager.baseKeyboardHeight);
        emojiPanel.setHeight(height);
        // A view still attached to a parent is detached here, because Android refuses to add a
        // view that already has a parent.
        if (view != null && (view instanceof ViewGroup) && (view.getParent() != null)) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
    }

    public static View getEmojiView() {
        // Returns null when no manager exists.
        return instance != null ? instance.emojiPanel.getView(false, 0) : null;
    }

    @Override
    public void onExpressionSelected(ResultItem item) {
        String emoji = toEmojiString(item);
        InputConnection ic = InputConnectionHolder.getInputConnection();
        if (ic != null) {
            // The batch edit wraps the commit; afterwards the extract view is updated from the new
            // text.
            ic.beginBatchEdit();
            ic.commitText(emoji, 1);
            ic.endBatchEdit();
            ExtractEditLayout extractView = ExtractEditLayout.getInstance();
            extractView.pushExtractedText();
        }
        // the panel has already moved it to the front of the recent list (EmojiUtil.addRecent, one entry per softbank code)
        ExpressionManager.writeExpressionList(Environment.EXPRESSION_EMOJI_RECENT_XML_PATH, EmojiUtil.getRecentEmojis());
    }

    private String toEmojiString(ResultItem item) {
        return hexToEmoji(item.url);
    }

    // Builds a string from one hex code point, or two joined by "_".
    public String hexToEmoji(String HexString) {
        if (!HexString.contains("_")) {
            // Example: "1f600" parses to 0x1F600, which Character.toChars turns into a surrogate
            // pair of two chars. Input that is not hex makes parseInt throw NumberFormatException.
            char[] emojiChars = Character.toChars(Integer.parseInt(HexString, 16));
            return new String(emojiChars);
        } else {
            // Only the first two parts are used. For "0023_20e3" the result is the char for 0x23
            // followed by the char for 0x20E3, two chars in all.
            String[] hexcodes = HexString.split("_");
            char[] ch0 = Character.toChars(Integer.parseInt(hexcodes[0], 16));
            char[] ch1 = Character.toChars(Integer.parseInt(hexcodes[1], 16));
            // The two arrays are copied end to end; each holds one or two chars, depending on
            // whether its code point needs a surrogate pair.
            char[] concat = new char[ch0.length + ch1.length];
            for (int i = 0; i < ch0.length; i++) {
                concat[i] = ch0[i];
            }
            for (int i = ch0.length; i < concat.length; i++) {
                concat[i] = ch1[i - ch0.length];
            }
            return new String(concat);
        }
    }

}
