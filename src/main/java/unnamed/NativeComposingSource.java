/*
 * Composing source that reads everything from the BaseJNIInterface singleton. Lengths and cursor
 * bounds come from getComposingInfo with fixed codes, and the text comes from
 * getComposingTextNative through the shared char buffer. Correction pairs come from getCorrectInfo
 * through the short buffer. fillText uses the native inputStatus to decide which builder receives
 * the text and which is emptied.
 */
package unnamed;

import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;

import java.util.ArrayList;

public class NativeComposingSource extends ComposingSource {
    final String tag = NativeComposingSource.class.getSimpleName();

    @Override
    public void fillText(StringBuilder composingText, StringBuilder committedText) {
        fillNativeText(composingText, committedText);
    }

    @Override
    public int getCursorStart() {
        return BaseJNIInterface.getInstance().getComposingInfo(2);
    }

    @Override
    public boolean isComposingFull() {
        return BaseJNIInterface.getInstance().isComposingFullNative() == 1;
    }

    @Override
    public int getCorrections(ArrayList<Integer> correctLeft, ArrayList<Integer> correctRight) {
        // The returned count says how many buffer entries are valid, and each short packs two
        // values: the low 8 bits go to correctRight and the bits above go to correctLeft through
        // an arithmetic shift. E.g. 0x0305 gives right 5 and left 3.
        int composingPageCount = BaseJNIInterface.getInstance().getCorrectInfo(2, -1, this.buffer);
        int correctionBufferIndex = 0;
        while (correctionBufferIndex < composingPageCount) {
            correctRight.add(Integer.valueOf(this.buffer[correctionBufferIndex] & 255));
            correctLeft.add(Integer.valueOf(this.buffer[correctionBufferIndex] >> 8));
            correctionBufferIndex++;
        }
        return composingPageCount;
    }

    @Override
    public int getCursorEnd() {
        int end = BaseJNIInterface.getInstance().getComposingInfo(14);
        Logger.debug(this.tag, "get cursor=" + end);
        return end;
    }

    @Override
    public int getComposingLength() {
        return BaseJNIInterface.getInstance().getComposingInfo(7);
    }

    @Override
    public int getCommittedLength() {
        return BaseJNIInterface.getInstance().getComposingInfo(5);
    }

    @Override
    public int getSelectedLength() {
        return BaseJNIInterface.getInstance().getComposingInfo(6);
    }

    /**
     * Status 0 reads into composingText. Otherwise mask 8 routes the native text to committedText
     * and empties composing, or failing that, mask 1 routes it to composingText. With status 0
     * both mask tests fail, so only the first branch runs.
     */
    private void fillNativeText(StringBuilder composingText, StringBuilder committedText) {
        int inputStatus = BaseJNIInterface.getInstance().inputStatus();
        if (inputStatus == 0) {
            readComposingText(composingText);
            committedText.setLength(0);
        }
        if ((inputStatus & 8) != 0) {
            readComposingText(committedText);
            composingText.setLength(0);
        } else if ((inputStatus & 1) != 0) {
            readComposingText(composingText);
            committedText.setLength(0);
        }
    }

    private void readComposingText(StringBuilder dst) {
        dst.setLength(0);
        // Reads at most 1024 characters; a count of zero or less leaves dst empty because it was
        // cleared first.
        int charsRead = BaseJNIInterface.getInstance().getComposingTextNative(this.charBuffer, 1024);
        if (charsRead > 0) {
            dst.append(this.charBuffer, 0, charsRead);
        }
    }
}
