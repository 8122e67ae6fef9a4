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
import com.evrovan.view.StubViewGroup;
import com.sohu.inputmethod.sogou.SogouIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The more-candidates window: its grid opens with the candidate list, scrolls, and a tapped cell reaches the committer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoreCandsGridTest {
    private static final int W = 400;
    private static final int H = 400;

    private StubViewGroup window;
    private MoreCandsGridView grid;
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888));

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        window.dispatchTouchEvent(e);
        e.recycle();
        window.draw(canvas);
    }

    private void tap(int index) {
        RectF r = grid.hitRects.get(index);
        float x = grid.left + r.centerX() - grid.scrollX;
        float y = grid.top + r.centerY() - grid.scrollY;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private final CandidateFixtures.Committer committer = new CandidateFixtures.Committer();

    /** Opens the grid over a list of count candidates. */
    private void open(int count) throws Exception {
        SogouInputApp.appContext = RuntimeEnvironment.getApplication();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // the input method service registers itself first thing (the grid's drawing asks the symbol panel, which reads it)
        ImeServiceHolder.setIme(Robolectric.setupService(SogouIME.class));
        // the candidate list the window shows, filled from its source as ImeViewManager.updateKeyboardState does
        CandidateList list = CandidateManager.getCandidateList();
        list.setSource(new CandidateFixtures.WordSource(CandidateFixtures.words(count)));
        list.hasMoreAt(0);

        // the grid as MoreCandsContainer.initViews and ImeViewManager.createMoreCandsWindow set it up
        window = new StubViewGroup(RuntimeEnvironment.getApplication()) {
        };
        grid = new MoreCandsGridView(RuntimeEnvironment.getApplication(), window);
        grid.setVerticalEnabled(true);
        grid.setScrollbarEnabled(true);
        grid.setScrollbarFadeEnabled(true);
        grid.setOverscrollMode(2);
        grid.setPendingShow(true);
        grid.setPendingHidden(true);
        grid.setLongPressActive(true);
        grid.setAnimated(false);
        grid.setGridSize(4, 4);
        window.addChild(grid);
        grid.setTouchedIndex(2);
        grid.applyStyle(AppContext.getInstance(RuntimeEnvironment.getApplication()).getButtonImages(), CandidateFixtures.style(24, 60));
        grid.setViewBounds(20, 40, W - 20, H - 40, false);
        grid.setState2(0);
        grid.setCandidateListener(committer);
        grid.setCandidates(list, false);
        window.draw(canvas);
    }

    @Test
    public void gridOpensWithTheListScrollsAndATappedCellReachesTheCommitter() throws Exception {
        open(30);

        tap(5);
        assertEquals("词5", committer.words.get(0).toString());

        // drag upwards: the grid scrolls to rows that were below its bottom edge
        float x = grid.left + grid.getViewWidth() / 2f;
        int bottom = grid.top + grid.getViewHeight();
        for (float y = bottom - 10; y >= grid.top + 10; y -= 10) {
            touch(y == bottom - 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        touch(MotionEvent.ACTION_UP, x, grid.top + 10);
        assertTrue("scrolled by " + grid.scrollY, grid.scrollY > 0);
        assertEquals(1, committer.words.size());

        int shown = grid.lastVisibleIndex;
        while (grid.hitRects.get(shown).bottom - grid.scrollY > grid.getViewHeight()) {
            shown--;
        }
        assertTrue(grid.hitRects.get(shown).top >= grid.getViewHeight());
        tap(shown);
        assertEquals("词" + shown, committer.words.get(1).toString());
    }

    @Test
    public void onlyAPressReleasedOnItsOwnCellCommits() throws Exception {
        open(3);
        // the fourth column of the only row holds no candidate
        RectF third = grid.hitRects.get(2);
        float y = grid.top + third.centerY();
        touch(MotionEvent.ACTION_DOWN, grid.left + third.right + 10, y);
        touch(MotionEvent.ACTION_UP, grid.left + third.right + 10, y);
        // pressed on one cell, released on another
        touch(MotionEvent.ACTION_DOWN, grid.left + grid.hitRects.get(0).centerX(), y);
        touch(MotionEvent.ACTION_MOVE, grid.left + grid.hitRects.get(1).centerX(), y);
        touch(MotionEvent.ACTION_UP, grid.left + grid.hitRects.get(1).centerX(), y);
        assertEquals(0, committer.words.size());
        tap(2);
        assertEquals("词2", committer.words.get(0).toString());
    }
}
