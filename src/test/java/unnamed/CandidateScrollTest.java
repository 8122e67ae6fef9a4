package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.evrovan.candview.NewCandidateViewContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The candidate bar and the more-candidates grid as the service shows them: a drag scrolls them, a candidate that
 * lay off screen can then be tapped, and only a press released on its own cell picks it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w180dp-h180dp-round-xhdpi")
public class CandidateScrollTest {
    private ImeSession ime;

    @Before
    public void typeNi() {
        ime = new ImeSession();
        ime.type("ni");
    }

    @Test
    public void draggedBarShowsCandidatesThatWereOffScreen() {
        CandidateBarView bar = ime.bar();
        List<String> words = ime.candidates();
        int width = bar.getViewWidth();
        int shown = words.size() - 1;
        while (bar.hitRects.get(shown).left >= width) {
            shown--;
        }
        String offScreen = words.get(shown + 1);

        NewCandidateViewContainer container = CandidateInputController.getInstance().getContainer();
        float y = bar.top + bar.getViewHeight() / 2f;
        ime.drag(container, width - 10, y, 10, y);
        assertTrue("scrolled by " + bar.scrollX, bar.scrollX > 0);

        ime.tapCandidate(offScreen);
        assertEquals(offScreen, ime.text());
    }

    @Test
    public void draggedGridShowsRowsBelowItsEdgeAndOnlyAPressReleasedOnItsCellPicks() {
        ime.tapMoreCandsEntrance();
        MoreCandsGridView grid = ime.grid();

        // pressed on one cell, released on another: nothing is picked
        float[] first = ime.cell(0);
        float[] second = ime.cell(1);
        ime.drag(ime.moreCands(), first[0], first[1], second[0], second[1]);
        assertEquals("ni", ime.composing());
        assertEquals("ni", ime.text());

        float x = grid.left + grid.getViewWidth() / 2f;
        int bottom = grid.top + grid.getViewHeight();
        ime.drag(ime.moreCands(), x, bottom - 10, x, grid.top + 10);
        assertTrue("scrolled by " + grid.scrollY, ime.grid().scrollY > 0);

        int below = 0;
        while (grid.hitRects.get(below).top < grid.getViewHeight()) {
            below++;
        }
        RectF cell = grid.hitRects.get(below);
        assertTrue(cell.bottom - grid.scrollY <= grid.getViewHeight());
        String word = grid.candidateList.getWord(below).toString();
        float[] at = ime.cell(below);
        ime.touch(ime.moreCands(), at[0], at[1]);
        assertEquals(word, ime.text());
    }
}
