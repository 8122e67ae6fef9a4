package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.evrovan.app.SogouInputApp;
import com.evrovan.candview.NewCandidateViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The candidate bar built by CandidateInputController: a tapped candidate reaches the committer, a drag scrolls the bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CandidateBarTest {
    private static final int W = 200;
    private static final int H = 40;

    private NewCandidateViewContainer bar;
    private CandidateView2 view;
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888));

    private void touch(int action, float x) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, H / 2f, 0);
        bar.dispatchTouchEvent(e);
        e.recycle();
        bar.drawChildren(canvas);
    }

    private float centerOf(int index) {
        RectF r = view.hitRects.get(index);
        return r.centerX() - view.scrollX;
    }

    @Test
    public void tappedCandidateReachesTheCommitterAndTheBarScrolls() throws Exception {
        // what SogouInputApp.onCreate does first
        SogouInputApp.appContext = RuntimeEnvironment.getApplication();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        CandidateInputController controller = CandidateInputController.getInstance();
        controller.init(RuntimeEnvironment.getApplication(), null, null, new CandidateFixtures.WordSource(CandidateFixtures.words(12)));
        controller.start();
        bar = controller.getContainer();
        view = controller.getCandidateView();
        view.applyStyle(null, CandidateFixtures.style(24, H));
        view.setLayoutOffset(H);
        view.setViewBounds(0, 0, W, H, true);
        CandidateFixtures.Committer committer = new CandidateFixtures.Committer();
        view.setCandidateListener(committer);

        controller.refreshNative();
        bar.drawChildren(canvas);

        touch(MotionEvent.ACTION_DOWN, centerOf(1));
        touch(MotionEvent.ACTION_UP, centerOf(1));
        assertEquals("词1", committer.words.get(0).toString());
        assertEquals(1, (int) committer.indices.get(0));

        // drag right to left: the bar scrolls and shows candidates that were off screen
        for (float x = W - 10; x >= 10; x -= 10) {
            touch(x == W - 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x);
        }
        touch(MotionEvent.ACTION_UP, 10);
        assertTrue("scrolled by " + view.scrollX, view.scrollX > 100);

        // a candidate that lay beyond the right edge before the drag is now on screen and can be tapped
        int shown = view.lastVisibleIndex;
        while (view.hitRects.get(shown).right - view.scrollX > W) {
            shown--;
        }
        assertTrue(view.hitRects.get(shown).left >= W);
        touch(MotionEvent.ACTION_DOWN, centerOf(shown));
        touch(MotionEvent.ACTION_UP, centerOf(shown));
        assertEquals("词" + shown, committer.words.get(1).toString());
    }
}
