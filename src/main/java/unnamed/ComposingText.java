/*
 * Keeps a snapshot of composing and committed text pulled from a pluggable ComposingSource, along
 * with lists of correction positions. The snapshot changes only when update() runs: it reads the
 * cursor start, refills both builders, rebuilds the correction lists and stores a transition code.
 * getCursor, getOffset, getSelectedLength and getComposingLength ask the source live instead.
 * getCursor and getOffset have no null guard, so they need a source to be set.
 */
package unnamed;

import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;

import java.util.ArrayList;

public class ComposingText implements ComposingBuffer {
    private static final String TAG;
    public int composingLength;
    public ArrayList<Integer> correctLeft = new ArrayList<>();
    public ArrayList<Integer> correctRight = new ArrayList<>();
    /**
     * Cursor start captured by update() and cleared by reset(); getCommittedLength returns this
     * value, not the source's committed length.
     */
    private int cursor;
    private ComposingSource source;
    public StringBuilder composingText = new StringBuilder();
    public StringBuilder committedText = new StringBuilder();
    private int updateState;

    static {
        TAG = "aoh";
    }

    public boolean isComposingFull() {
        if (this.source == null) {
            return false;
        }
        return this.source.isComposingFull();
    }

    @Override
    public CharSequence getComposingText() {
        return this.composingText;
    }

    public CharSequence getCommittedText() {
        return this.committedText;
    }

    public int getCommittedLength() {
        return this.cursor;
    }

    /**
     * Clamps the source's cursor end into 0..composing length, e.g. end 9 with length 6 gives 6,
     * and end -1 gives 0.
     */
    public int getCursor() {
        int cursor = this.source.getCursorEnd();
        int composingLength = this.source.getComposingLength();
        if (cursor < 0) {
            cursor = 0;
        } else if (cursor > composingLength) {
            cursor = composingLength;
        }
        return cursor;
    }

    public int getOffset() {
        return this.source.getCommittedLength();
    }

    public void setSource(ComposingSource composingSource) {
        this.source = composingSource;
    }

    @Override
    public void reset() {
        this.cursor = 0;
        this.composingText.setLength(0);
        this.committedText.setLength(0);
    }

    public int getSelectedLength() {
        return this.source != null ? this.source.getSelectedLength() : 0;
    }

    public int getComposingLength() {
        return this.source != null ? this.source.getComposingLength() : 0;
    }

    /**
     * Returns 0 with no source or when the text stays empty, 1 when the text became empty, 2 when
     * it appeared from empty, and 3 when it is non-empty before and after.
     */
    @Override
    public int update() {
        int i = 0;
        if (this.source != null) {
            this.cursor = this.source.getCursorStart();
            // Captured before fillText overwrites the builder, since the transition code compares
            // old and new lengths.
            int myOldComposingLength = this.composingText.length();
            Logger.debug(TAG, "update before updateText mComposingText=" + this.composingText.toString() + "  mCommittedText=" + this.committedText);
            this.source.fillText(this.composingText, this.committedText);
            Logger.debug(TAG, "update after updateText mComposingText=" + this.composingText.toString() + "  mCommittedText=" + this.committedText);
            // Cleared first because getCorrections appends to the lists it is given.
            this.correctLeft.clear();
            this.correctRight.clear();
            this.composingLength = this.source.getCorrections(this.correctLeft, this.correctRight);
            if (this.composingText.length() > 0) {
                int myComposingLength = myOldComposingLength;
                if (myComposingLength > 0) {
                    i = 3;
                } else {
                    i = 2;
                }
            } else if (myOldComposingLength > 0) {
                i = 1;
            }
        }
        this.updateState = i;
        return i;
    }

    @Override
    public boolean hasText() {
        return !isEmpty();
    }

    /**
     * Asks the native engine directly, independent of the source and of the snapshot.
     */
    public boolean hasUncommittedText() {
        BaseJNIInterface jniInterface = BaseJNIInterface.getInstance();
        return jniInterface.getUnCommittedLengthNative() > 0 || jniInterface.getCommittedLengthNative() > 0;
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }

    public int getUpdateState() {
        return this.updateState;
    }

    @Override
    public boolean isEmpty() {
        return this.composingText.length() == 0;
    }

    @Override
    public String toString() {
        return  " ComposingText=" + getComposingText() + " CommittedText=" + getCommittedText() + " CommittedLength=" + getCommittedLength() + " Cursor=" + getCursor() + " Offset=" + getOffset() + " isComposingFull=" + isComposingFull() + " SelectedLength=" + getSelectedLength() + " ComposingLength=" + getComposingLength();
    }

    /**
     * True only when the selected length is positive and cursor start plus selected length reaches
     * the composing length; e.g. 2 + 4 against 6 is true, and selected length 0 is always false.
     */
    public boolean isAtEnd() {
        int selectedLength = getSelectedLength();
        if (selectedLength <= 0 || getCommittedLength() + selectedLength < getComposingLength()) {
            return false;
        }
        return true;
    }
}
