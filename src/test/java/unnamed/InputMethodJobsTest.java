package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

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
    public void shiftOnTheEnglishKeyboardTypesHi() {
        ime.tap(-20);
        assertEquals(1, InputModeHelper.getInputMode());
        ime.type("Hi");
        assertEquals("Hi", ime.composing());
        ime.tap(32);
        assertEquals("Hi", ime.text());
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
}
