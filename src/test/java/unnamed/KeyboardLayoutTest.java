package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The keyboards that ship in the default theme, read through KeyboardConfig and KeyboardFactory as the input view gets them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w180dp-h180dp-xhdpi")
public class KeyboardLayoutTest {

    @Test
    public void englishShiftAndKeysFoundByPosition() {
        KeyboardLayout english = KeyboardConfig.getInstance().getKeyboard(1);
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
