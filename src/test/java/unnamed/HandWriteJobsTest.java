package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.evrovan.hwview.HandWriteView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Handwriting (mode 5) from the service bound to an EditText: the full-screen pad, strokes drawn on it as touches,
 * recognized by the recognizer stand-in in stubs/ (stroke directions to characters) on the pad's own thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w180dp-h180dp-round-xhdpi")
public class HandWriteJobsTest {
    private ImeSession ime;
    private HandWriteView pad;

    @Before
    public void start() {
        ime = new ImeSession();
        ime.tap(-31); // 手写
        pad = (HandWriteView) CandidateInputController.getInstance().getContainer().getParent();
    }

    /** The service ends as Android ends it: its input finishes, which closes the pad. */
    @After
    public void stop() {
        ime.ime.onDestroy();
    }

    @Test
    public void switchingToHandwritingOpensTheFullScreenPad() {
        assertTrue(ImeViewManager.getInstance().isDialogShowing());
        assertTrue(pad.isShown());
        assertEquals(Dimens.width, pad.getWidth());
        assertEquals(Dimens.height, pad.getHeight());
        // anchored at the edit line, which the fullscreen input window shows: the pad's window has its parent's token
        assertNotNull(((WindowManager.LayoutParams) pad.getRootView().getLayoutParams()).token);
    }

    @Test
    public void strokesGiveCandidatesOnTheBarAfterTheIdleTime() {
        writeTen();
        assertEquals("十", ime.candidates().get(0));
        assertEquals("", ime.text().substring(0, ime.text().length() - ime.composing().length()));
    }

    @Test
    public void aTappedCandidateIsCommittedAndFollowOnWordsAppear() {
        writeTen();
        tapCandidate("十");
        assertEquals("十", ime.text());
        assertEquals("", ime.composing());
        assertTrue(ime.candidates().toString(), ime.candidates().contains("一月"));
    }

    @Test
    public void theSwipeUpFromTheBottomCommitsTheFirstCandidateAndClosesThePad() {
        writeTen();
        ime.drag(pad, pad.getWidth() / 2f, pad.getHeight() - 2, pad.getWidth() / 2f, pad.getHeight() / 2f);
        assertEquals("十", ime.text());
        assertEquals("", ime.composing());
        assertFalse(ImeViewManager.getInstance().isDialogShowing());
    }

    @Test
    public void aTouchWithoutAStrokeCommitsNothingAndLeavesThePadOpen() {
        ime.touch(pad, pad.getWidth() / 2f, pad.getHeight() * 0.6f);
        idleTime();
        assertEquals(ime.composing(), ime.text());
        assertTrue(ImeViewManager.getInstance().isDialogShowing());
    }

    /** 十: a horizontal stroke, then a vertical one across it, below the candidate bar. */
    private void writeTen() {
        float w = pad.getWidth();
        float h = pad.getHeight();
        ime.drag(pad, w * 0.2f, h * 0.6f, w * 0.8f, h * 0.6f);
        settle();
        ime.drag(pad, w * 0.5f, h * 0.5f, w * 0.5f, h * 0.8f);
        idleTime();
    }

    /** The pad's 500 ms without touches that ends the character, and the recognizer's answer to it. */
    private static void idleTime() {
        settle();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        settle();
    }

    /** Lets the recognizer's thread work through the points sent to it, then runs what it posted to the pad. */
    private static void settle() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        ImeSession.idle();
    }

    /** A touch on the pad where the bar (one of its children) shows the word. */
    private void tapCandidate(String word) {
        int index = ime.candidates().indexOf(word);
        RectF r = ime.bar().hitRects.get(index);
        View bar = CandidateInputController.getInstance().getContainer();
        ime.touch(pad, bar.getLeft() + ime.bar().left + r.centerX() - ime.bar().scrollX, bar.getTop() + ime.bar().top + r.centerY());
    }
}
