package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The keyboards that ship in the default theme, read through KeyboardConfig and KeyboardFactory as the input view gets them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w180dp-h180dp-xhdpi")
public class KeyboardLayoutTest {

    /** code -> label of the keys whose code isn't their label's character, in order */
    static Map<Integer, String> functionKeys(KeyboardLayout keyboard) {
        Map<Integer, String> keys = new LinkedHashMap<>();
        for (KeyInfo key : keyboard.getKeys()) {
            if (key.label.length() != 1 || key.label.charAt(0) != key.code) {
                keys.put(key.code, key.label.toString());
            }
        }
        return keys;
    }

    static String row(KeyboardLayout keyboard, int from, int to) {
        StringBuilder row = new StringBuilder();
        for (KeyInfo key : keyboard.getKeys().subList(from, to)) {
            row.append((char) key.code);
        }
        return row.toString();
    }

    @Test
    public void eachInputGetsItsKeyboardWithItsFunctionKeys() {
        KeyboardConfig config = KeyboardConfig.getInstance();
        KeyboardLayout pinyin = config.getKeyboard(2, InputType.TYPE_CLASS_TEXT);
        KeyboardLayout english = config.getKeyboard(1, InputType.TYPE_CLASS_TEXT);
        KeyboardLayout number = config.getKeyboard(2, InputType.TYPE_CLASS_NUMBER);
        assertEquals(List.of(-5, -23, -20, -106, 32, 10), List.copyOf(functionKeys(pinyin).keySet()));
        assertEquals("空格", functionKeys(pinyin).get(32));
        assertEquals("中/英", functionKeys(pinyin).get(-20));
        assertEquals(List.of(-1, -5, -23, -20, -106, 32, 10), List.copyOf(functionKeys(english).keySet()));
        assertEquals("space", functionKeys(english).get(32));
        assertEquals(List.of(-5, -23, 10, 32), List.copyOf(functionKeys(number).keySet()));
        assertEquals(functionKeys(number), functionKeys(config.getKeyboard(1, InputType.TYPE_CLASS_PHONE)));
        assertNull(config.getKeyboard(6, InputType.TYPE_CLASS_TEXT));

        assertEquals("qwertyuiop", row(pinyin, 0, 10));
        assertEquals("asdfghjkl", row(english, 10, 19));
        assertEquals("zxcvbnm", row(english, 20, 27));
        assertEquals("123", row(number, 0, 3));
        assertEquals("*0#", row(number, 12, 15));
        for (KeyboardLayout keyboard : List.of(pinyin, english, number)) {
            List<KeyInfo> keys = keyboard.getKeys();
            // below the candidate bar, rows one under the other, within the keyboard
            assertTrue(keys.get(0).y >= keyboard.getKeyboardHeight() / 5);
            assertTrue(keys.get(keys.size() - 1).y > keys.get(0).y);
            for (KeyInfo key : keys) {
                assertTrue(key.keyName, key.x >= 0 && key.x + key.width <= keyboard.getKeyboardWidth());
                assertTrue(key.keyName, key.y + key.height <= keyboard.getKeyboardHeight());
                // the images load, and the view reads every key's preview delay on release
                assertNotNull(key.keyName, key.background);
                assertEquals(100, key.popupBgInfo.delay);
            }
        }
    }

    @Test
    public void englishShiftAndKeysFoundByPosition() {
        KeyboardLayout english = KeyboardConfig.getInstance().getKeyboard(1, InputType.TYPE_CLASS_TEXT);
        KeyInfo a = english.getKeyByCode('a');
        int x = (int) a.x + a.width / 2;
        int y = (int) a.y + a.height / 2;
        int hit = -1;
        for (int index : english.getKeysAt(x, y)) {
            if (english.getKeys().get(index).containsPoint(x, y)) {
                hit = index;
            }
        }
        assertEquals(a, english.getKeys().get(hit));

        assertFalse(english.isShiftKeyOn());
        assertTrue(english.toggleShift(true));
        assertEquals(1, a.state);
        assertTrue(english.toggleShift(false));
        assertEquals(0, a.state);
    }
}
