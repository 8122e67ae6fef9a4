package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.evrovan.view.ExtractEditLayout;
import com.sohu.inputmethod.sogou.SogouKeyboardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The input method's jobs, each from the service bound to an EditText as Android starts it, with touches on the
 * keyboard view at the keys' rectangles and on the candidate bar (the pinyin engine is the stand-in in stubs/).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w180dp-h180dp-round-xhdpi")
public class InputMethodJobsTest {
    private ImeSession ime;

    @Before
    public void start() {
        ime = new ImeSession();
    }

    @Test
    public void typedPinyinComposesAndTappedCandidatesCommitNiHao() {
        ime.type("nihao");
        assertEquals("nihao", ime.composing());
        assertEquals("你", ime.candidates().get(0));

        ime.tapCandidate("你");
        assertEquals("你hao", ime.composing());
        assertTrue(ime.candidates().contains("好"));
        ime.tapCandidate("好");
        assertEquals("你好", ime.text());
        assertEquals("", ime.composing());
    }

    @Test
    public void spaceCommitsTheFirstCandidate() {
        ime.type("ni");
        String first = ime.candidates().get(0);
        ime.tap(32);
        assertEquals(first, ime.text());
        assertEquals("", ime.composing());
    }

    @Test
    public void enterCommitsTheTypedLettersThenANewLine() {
        ime.type("ni");
        ime.tap(10);
        assertEquals("ni", ime.text());
        assertEquals("", ime.composing());
        ime.tap(10);
        assertEquals("ni\n", ime.text());
    }

    @Test
    public void backspaceRemovesALetterThenEditorTextAndNothingOnAnEmptyEditor() {
        ime.type("ni");
        ime.tap(-5);
        assertEquals("n", ime.composing());
        ime.tap(-5);
        assertEquals("", ime.text());

        ime.type("ni");
        ime.tap(32);
        assertEquals(1, ime.text().length());
        ime.tap(-5);
        assertEquals("", ime.text());
        ime.tap(-5);
        assertEquals("", ime.text());
    }

    @Test
    public void holdingBackspaceKeepsDeletingLetters() {
        ime.type("nihao");
        KeyInfo del = ime.key(-5);
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, del.x + del.width / 2f, del.y + del.height / 2f, 0);
        ime.keyboard().dispatchTouchEvent(event);
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        event.setAction(MotionEvent.ACTION_UP);
        ime.keyboard().dispatchTouchEvent(event);
        event.recycle();
        assertEquals("", ime.composing());
    }

    @Test
    public void theEditLineShowsTheTextAndItsDeleteButtonDeletesACharacter() {
        ime.type("nihao");
        ime.tap(32);
        ExtractEditLayout line = ExtractEditLayout.getInstance();
        assertTrue(line.isShown());
        assertEquals("你号", ExtractEditLayout.getInputView(line).getText().toString());
        Rect delete = ExtractEditLayout.getDeleteTouchBounds(line);
        ime.touch(line, delete.centerX(), delete.centerY());
        assertEquals("你", ime.text());
        assertEquals("你", ExtractEditLayout.getInputView(line).getText().toString());
    }

    @Test
    public void shiftOnTheEnglishKeyboardTypesHi() {
        ime.tap(-20);
        assertEquals(1, InputModeHelper.getInputMode());
        ime.type("Hi");
        assertEquals("Hi", ime.composing());
        ime.tap(32);
        assertEquals("Hi", ime.text());
    }

    @Test
    public void backspaceOnTheEnglishKeyboardKeepsTheRestOnTheBar() {
        ime.tap(-20);
        ime.type("OK");
        ime.tap(-5);
        assertEquals("O", ime.composing());
        assertEquals(List.of("O"), ime.candidates());
    }

    @Test
    public void modeKeySwitchesPinyinToEnglishToNumbers() {
        assertEquals(2, InputModeHelper.getInputMode());
        ime.tap(-20);
        assertEquals(1, InputModeHelper.getInputMode());
        ime.key(-1); // the English keyboard, with its shift key, is laid into the keyboard view
        ime.tap(-20);
        assertEquals(9, InputModeHelper.getInputMode());
        assertTrue("the number panel shows", SymbolPanelManager.getInstance().isShowingCands());
    }

    @Test
    public void barEntranceOpensTheMoreCandidatesGridAndACellCommits() {
        ime.type("ni");
        ime.tapMoreCandsEntrance();
        assertTrue(ImeViewManager.getInstance().isShowingMoreCands());
        List<String> bar = ime.candidates();
        float[] cell = ime.cell(2);
        ime.touch(ime.moreCands(), cell[0], cell[1]);
        assertEquals(bar.get(2), ime.text());
        assertFalse(ImeViewManager.getInstance().isShowingMoreCands());
    }

    @Test
    public void exitKeyHidesTheKeyboard() {
        assertTrue(ime.ime.isInputViewShown());
        ime.tapFinish();
        assertFalse(ime.ime.isInputViewShown());
    }

    @Test
    public void aKeyLooksAsBeforeOnceItsTouchEndsOrIsCancelled() {
        int[] normal = keyPixels('n');
        ime.type("ni");
        ime.tapCandidate(ime.candidates().get(0)); // the composing emptied, the keyboard is drawn anew from its keys
        assertArrayEquals(normal, keyPixels('n'));
        KeyInfo h = ime.key('h'); // a touch the system cancels (another window took it)
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, h.x + h.width / 2f, h.y + h.height / 2f, 0);
        ime.keyboard().dispatchTouchEvent(event);
        event.setAction(MotionEvent.ACTION_CANCEL);
        ime.keyboard().dispatchTouchEvent(event);
        event.recycle();
        assertArrayEquals(keyPixels('j'), keyPixels('h'));
    }

    private int[] keyPixels(int code) {
        SogouKeyboardView view = ime.keyboard();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        KeyInfo key = ime.key(code);
        int[] pixels = new int[4];
        bitmap.getPixels(pixels, 0, 2, (int) key.x + view.getPaddingLeft() + key.width / 5, (int) key.y + view.getPaddingTop() + key.height / 5, 2, 2);
        return pixels;
    }
}
