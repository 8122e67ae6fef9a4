package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A keyboard INI read by KeyboardFactory: keys laid out in rows, looked up by position, shifted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w200dp-h240dp-xhdpi")
public class KeyboardLayoutTest {
    // style INI: the key template, its label layout and the preview popup style
    static final String STYLE = "[Key]\nFG_STYLE=FGStyle\nPOPUP_BG_STYLE=Popup\n"
            + "[FGStyle]\nW=0.25\nH=0.3\nLABEL_STYLE=Label\n[Label]\nTEXT_SIZE=0.05\nTEXT_COLOR=0xff202020\n"
            + "[Popup]\nDELAY=100\n";
    // a 400 x 240 pixel keyboard of two rows of four keys
    static final String KEYBOARD = "[Keyboard]\nW=1\nH=0.5\nROWS=Row1,Row2\n[Key]\nW=0.25\nH=0.5\n"
            + "[Row1]\nKEYS=q,w,e,r\n[Row2]\nKEYS=Shift,a,Space,Del\n"
            + "[q]\nLABEL=q\n[w]\nLABEL=w\n[e]\nLABEL=e\n[r]\nLABEL=r\n[a]\nLABEL=a\n"
            + "[Shift]\nCODE=-1\nLABEL=shift\n[Space]\nCODE=32\nLABEL=space\n[Del]\nCODE=-5\nLABEL=del\n";

    KeyboardFactory factory;
    KeyboardLayout layout;

    static IniConfig ini(String text, String name) {
        return IniLoader.open(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), name);
    }

    /** The layout of KEYBOARD built the way the keyboard view gets it. */
    static KeyboardLayout build(KeyboardFactory factory) {
        return new KeyboardLayout(RuntimeEnvironment.getApplication(), ini(KEYBOARD, "qwer.ini"), factory, new LayoutConfig());
    }

    @Before
    public void setUp() {
        // what SogouInputApp.onCreate does first
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        factory = KeyboardFactory.getInstance(ini(STYLE, "style.ini"));
        layout = build(factory);
    }

    @After
    public void tearDown() {
        factory.release();
    }

    @Test
    public void keysAreLaidOutInRowsWithTheirCodes() {
        List<KeyInfo> keys = layout.getKeys();
        assertEquals(8, keys.size());
        int[] codes = new int[8];
        for (int i = 0; i < 8; i++) {
            codes[i] = keys.get(i).code;
        }
        assertArrayEquals(new int[]{'q', 'w', 'e', 'r', -1, 'a', 32, -5}, codes);
        KeyInfo a = keys.get(5);
        assertEquals(100, (int) a.x);
        assertEquals(120, (int) a.y);
        assertEquals(100, a.width);
        assertEquals(120, a.height);
        assertEquals("a", a.label.toString());
        assertNotNull(a.popupBgInfo);
        assertEquals(100, a.popupBgInfo.delay);
    }

    @Test
    public void keysAtAPointIncludeTheKeyUnderIt() {
        List<KeyInfo> keys = layout.getKeys();
        int[] near = layout.getKeysAt(250, 180);
        int hit = -1;
        for (int index : near) {
            if (keys.get(index).containsPoint(250, 180)) {
                hit = index;
            }
        }
        assertEquals(6, hit);
        // outside the keyboard nothing is near
        assertEquals(0, layout.getKeysAt(250, 400).length);
    }

    @Test
    public void shiftTurnsOnAndOff() {
        assertFalse(layout.isShiftKeyOn());
        assertTrue(layout.toggleShift(true));
        assertTrue(layout.isShiftKeyOn());
        assertEquals(1, layout.getKeyByCode('q').state);
        assertTrue(layout.toggleShift(false));
        assertFalse(layout.isShiftKeyActive());
        assertEquals(0, layout.getKeyByCode('q').state);
    }
}
