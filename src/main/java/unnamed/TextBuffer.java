/*
 * Turns a growing recognition string into a series of ever longer prefixes, one for each newly
 * added character. buffer holds the text already emitted, and charQueue holds the characters still
 * to emit. update splits new content between the two. getAccumulatedTexts then appends each queued
 * character to buffer and records the text after each one. updateAndGet runs both steps under the
 * instance lock, and reset empties both.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Vector;

public class TextBuffer {
    private StringBuffer buffer;
    private Vector<Character> charQueue;

    public TextBuffer() {
    }

    /**
     * Moves the queued characters into buffer but leaves the queue filled. The next update that
     * finds buffer non-empty clears it, so call this once after each update.
     */
    public ArrayList<String> getAccumulatedTexts() {
        if (buffer == null) {
            buffer = new StringBuffer();
        }
        if (charQueue == null) {
            charQueue = new Vector<Character>();
        }
        ArrayList<String> list = new ArrayList<String>();
        if (charQueue != null && charQueue.size() > 0) {

            for (Character c : charQueue) {

                String s = String.valueOf(c);


                // String.valueOf turns a null element into the text null, and this skips it.
                if (!"null".equals(s)) {
                    buffer.append(s);
                }
                list.add(buffer.toString());
            }
        }
        return list;
    }


    public void update(String content, boolean checkOverlap) {
        if (TextUtils.isEmpty(content) || charQueue == null) {
            return;
        }
        if (buffer == null) {
            buffer = new StringBuffer();
        }
        if (charQueue == null) {
            charQueue = new Vector<Character>();
        }

        // First content after an empty buffer: every character is queued, so all of it is emitted
        // prefix by prefix.
        if (TextUtils.isEmpty(buffer)) {
            char[] chars;
            int len = (chars = content.toCharArray()).length;
            for (int i = 0; i < len; i++) {
                charQueue.add(chars[i]);
            }
            return;
        }
        int oldBufferLen = buffer.length();
        int newContentLen = content.length();

        charQueue.clear();
        // Content no longer than what was already emitted adds nothing. With checkOverlap it
        // replaces buffer, so later growth is measured against it; for example, buffer abc with
        // content xy gives buffer xy and an empty result list.
        if (newContentLen <= oldBufferLen) {
            if (checkOverlap) {
                buffer.delete(0, oldBufferLen);
                buffer.append(content);
            }
            return;
        }
        // Longer content keeps its first oldBufferLen chars as the emitted part and queues the
        // rest. For example, buffer ab with content abcd queues c and d, and the next read yields
        // abc and abcd.
        buffer.delete(0, oldBufferLen);
        buffer.append(content.substring(0, oldBufferLen));
        for (int i = oldBufferLen; i < newContentLen; i++) {
            charQueue.add(Character.valueOf(content.charAt(i)));
        }
    }

    public ArrayList<String> updateAndGet(String content, boolean isFinal) {
        if (buffer == null) {
            buffer = new StringBuffer();
        }
        // The update and the read share one lock with reset, so a reset cannot land between them.
        synchronized (this) {
            if (charQueue == null) {
                charQueue = new Vector<Character>();
            }
            if (!TextUtils.isEmpty(content)) {
                if (content.equals(buffer)) {
                    return null;
                }
                update(content, isFinal);
                return getAccumulatedTexts();
            }
        }
        return null;
    }

    public void reset() {
        synchronized (this) {
            if (buffer != null) {
                buffer.delete(0, buffer.length());
            }
            if (charQueue != null) {
                charQueue.clear();
            }
        }
    }
}
