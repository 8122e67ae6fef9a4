package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sohu.inputmethod.sogou.Environment;
import com.sohu.inputmethod.sogou.SogouIME;
import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Typing through the engine as the handlers and committers call it (the engine is the stand-in in stubs/):
 * composing text from NativeComposingSource, candidates from JniCandidateSource.
 */
@RunWith(RobolectricTestRunner.class)
public class PinyinEngineTest {
    private final BaseJNIInterface engine = BaseJNIInterface.getInstance();
    private final ComposingText composing = new ComposingText();

    @Before
    public void startEngine() {
        SogouIME ime = Robolectric.setupService(SogouIME.class);
        ImeServiceHolder.setIme(ime);
        Environment.getInstance(ime);
        BaseJNIInterface.loadEngine();
        assertFalse("the stand-in holds no key", BaseJNIInterface.securityCheck(ime));
        BaseJNIInterface.loadDictionaries(ime);
        BaseJNIInterface.initEngine();
        BaseJNIInterface.postIMEParamsToNative();
        engine.reset();
        composing.setSource(ComposingSourceFactory.getNative());
        CandidateManager.source = new JniCandidateSource();
    }

    /** KeyInputHandler (pinyin) / ShiftInputHandler (English) hand each letter to the engine, then update. */
    private void type(String keys, boolean english) {
        for (char c : keys.toCharArray()) {
            boolean caps = Character.isUpperCase(c);
            engine.handleInput(Character.toLowerCase(c), Character.toLowerCase(c), english ? (caps ? 1 : 0) << 4 | 1 : 0);
            composing.update();
        }
    }

    /** The bar's list refilled from the source, once per engine state (the engine hands each candidate out once). */
    private List<String> candidates() {
        CandidateManager.setListener(CandidateManager.source);
        CandidateManager.canLoadPage(0);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < CandidateManager.getTotalCount(); i++) {
            words.add(String.valueOf(CandidateManager.getCandidate(i)));
        }
        return words;
    }

    /** CandidateCommitHandler: choose, update; once all is chosen EditCommitter commits candidate 0. */
    private boolean choose(int index) {
        assertTrue(engine.handleInput(-255, 0, index | 0x1000000) != 0);
        composing.update();
        return composing.isAtEnd() && engine.getComposingInfo(11) > 0;
    }

    @Test
    public void nihaoComposesAndChoosingItsCandidatesCommitsNiHao() {
        type("nihao", false);
        assertEquals("nihao", composing.getComposingText().toString());
        assertEquals("你", candidates().get(0));

        assertFalse(choose(0));
        assertEquals("你hao", composing.getComposingText().toString());
        assertTrue(choose(candidates().indexOf("好")));

        engine.handleInput(-255, 0, 0 | 65536);
        composing.update();
        assertEquals("你好", composing.getCommittedText().toString());
        assertTrue(composing.isEmpty());
    }

    @Test
    public void backspaceRemovesAComposingLetter() {
        type("nih", false);
        engine.handleInput(-5, 0, 0);
        composing.update();
        assertEquals("ni", composing.getComposingText().toString());
        engine.handleInput(-5, 0, 0);
        engine.handleInput(-5, 0, 0);
        composing.update();
        assertTrue(composing.isEmpty());
    }

    @Test
    public void englishModePassesLettersThrough() {
        engine.initSetting(InputModeUtil.packModeKey(1, 1), 1);
        type("Hi", true);
        assertEquals("Hi", composing.getComposingText().toString());
        assertEquals("[Hi]", candidates().toString());
        engine.handleInput(-255, 0, 65536);
        composing.update();
        assertEquals("Hi", composing.getCommittedText().toString());
    }
}
