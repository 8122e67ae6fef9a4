/*
 * Composing source backed by the static text field: fillText clears both builders and copies text
 * into the composing one, and both cursor bounds equal its length, or 0 when it is null. All other
 * lengths and correction counts are 0, and only isComposingFull asks the native engine.
 */
package unnamed;

import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;

import java.util.ArrayList;

public class FallbackComposingSource extends ComposingSource {
    /**
     * Nothing here assigns it; while it is null, fillText leaves both builders empty.
     */
    public static String text;

    @Override
    public void fillText(StringBuilder composingText, StringBuilder committedText) {
        composingText.setLength(0);
        committedText.setLength(0);
        if (text != null) {
            composingText.append(text);
        }
    }

    @Override
    public int getCursorStart() {
        if (text == null) {
            return 0;
        }
        return text.length();
    }

    @Override
    public int getCursorEnd() {
        if (text == null) {
            return 0;
        }
        return text.length();
    }

    @Override
    public boolean isComposingFull() {
        return BaseJNIInterface.getInstance().isComposingFullNative() == 1;
    }

    @Override
    public int getCorrections(ArrayList<Integer> correctLeft, ArrayList<Integer> correctRight) {
        return 0;
    }

    @Override
    public int getComposingLength() {
        return 0;
    }

    @Override
    public int getCommittedLength() {
        return 0;
    }

    @Override
    public int getSelectedLength() {
        return 0;
    }
}
