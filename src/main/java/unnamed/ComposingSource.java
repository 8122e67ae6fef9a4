/*
 * Base for sources feeding ComposingText: subclasses fill the composing and committed builders and
 * report lengths, cursor bounds and correction pairs, using the arrays as scratch space.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ComposingSource {
    protected char[] charBuffer = new char[2240];
    protected short[] buffer = new short[2048];

    abstract void fillText(StringBuilder composingText, StringBuilder committedText);

    abstract int getComposingLength();

    abstract int getCorrections(ArrayList<Integer> correctLeft, ArrayList<Integer> correctRight);

    abstract int getCommittedLength();

    abstract int getCursorEnd();

    abstract int getCursorStart();

    abstract int getSelectedLength();

    abstract boolean isComposingFull();
}
