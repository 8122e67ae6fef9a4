package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.inputview.SogouInputView;
import com.sohu.inputmethod.sogou.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The symbol panel (symbol key -23) and the emoji panel (mode 11), from the service bound to an EditText, with
 * touches on the panels' views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w180dp-h180dp-round-xhdpi")
public class PanelsJobsTest {
    private static final String[] EMOJI = {"\\u1F600", "\\u1F602", "\\u1F44C_1F3FB"};
    private static final int[] EMOJI_COLOURS = {0xffffcc33, 0xffffaa33, 0xfff0be96}; // assets emoji/emoji_1..3.png
    private ImeSession ime;

    @Before
    public void start() {
        ime = new ImeSession();
    }

    @After
    public void stop() {
        ime.ime.onDestroy();
    }

    @Test
    public void symbolKeyOpensTheSymbolPanelOnTheNumbers() {
        ime.tap(-23);
        assertTrue(SymbolPanelManager.getInstance().isShowingCands());
        assertEquals(List.of("1", "2", "3", "4"), topRow());
    }

    @Test
    public void tabsSwitchTheGridToTheirCategory() {
        ime.tap(-23);
        String[] tabs = {"symbolTab", "abcTab", "upperAbcTab", "numberTab"};
        String[] firsts = {"，", "a", "A", "1"};
        for (int i = 0; i < tabs.length; i++) {
            ScrollContainer tab = ReflectionHelpers.getField(symbolGrid().view, tabs[i]);
            ime.touch(symbolGrid().view, (tab.left + tab.right) / 2f, (tab.top + tab.bottom) / 2f);
            assertTrue(tabs[i], topRow().contains(firsts[i]));
        }
    }

    @Test
    public void aTappedSymbolIsCommitted() {
        ime.tap(-23);
        tapSymbol("5");
        assertEquals("5", ime.text());
        assertTrue(SymbolPanelManager.getInstance().isShowingCands());
    }

    @Test
    public void phoneSymbolSwitchesToPhoneInput() {
        ime.tap(-23);
        tapSymbol("+*#");
        assertEquals(10, InputModeHelper.getInputMode());
        assertEquals("", ime.text());
    }

    @Test
    public void aPhoneNumberEditorGetsTheDigitPanelWhoseKeysCommit() {
        ime.ime.onDestroy();
        ime = new ImeSession(InputType.TYPE_CLASS_PHONE);
        assertEquals(9, InputModeHelper.getInputMode());
        assertTrue(SymbolPanelManager.getInstance().isShowingCands());
        for (String digit : new String[]{"1", "3", "8"}) {
            tapSymbol(digit);
        }
        assertEquals("138", ime.text());
    }

    @Test
    public void emojiModeShowsTheEmojiOfTheShippedXmlWithTheirIcons() throws InterruptedException {
        GridView grid = emojiGrid();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            ResultItem item = (ResultItem) grid.getItemAtPosition(i);
            shown.add(item.id + "=" + item.url);
            ImageView icon = (ImageView) ((ViewGroup) grid.getChildAt(i)).getChildAt(0);
            for (int wait = 0; wait < 100 && icon.getDrawable() == null; wait++) {
                Thread.sleep(20); // decoded from assets/emoji/<name>.png on the loader's thread
                ShadowLooper.idleMainLooper();
            }
            assertNotNull(item.title, icon.getDrawable());
        }
        assertEquals(List.of("60049=1F600", "58386=1F602", "62386=1F44C_1F3FB", "60050=1F60D", "60051=1F62D",
                "60052=1F44D", "60053=2764", "60054=1F64F"), shown);
        assertEquals("\uD83D\uDC4C\uD83C\uDFFB", EmojiUtil.getUnicodeBySoftbank(62386));
    }

    @Test
    public void tappedEmojiAreCommittedAndKeptAsRecentAcrossARestart() {
        tapEmoji(0);
        tapEmoji(2);
        assertEquals("\uD83D\uDE00\uD83D\uDC4C\uD83C\uDFFB", ime.text());
        assertEquals(List.of("1F44C_1F3FB", "1F600"), savedRecent());

        ime.ime.onDestroy();
        ime = new ImeSession();
        tapEmoji(0);
        assertEquals("\uD83D\uDE00", ime.text());
        assertEquals(List.of("1F600", "1F44C_1F3FB"), savedRecent());
    }

    @Test
    public void theWayBackFromEmojiReturnsToTheKeyboardTheUserCameFrom() {
        ime.tap(-20);
        emojiGrid();
        assertEquals(11, InputModeHelper.getInputMode());
        ime.tapFunctionBarLeft();
        assertEquals(1, InputModeHelper.getInputMode());
        ime.key(-1); // the English keyboard, with its shift key
    }

    private MoreCandsGridView symbolGrid() {
        return SymbolPanelManager.getInstance().symbolView;
    }

    /** The grid laid out by drawing its window; the symbols of its first row in view. */
    private List<String> topRow() {
        MoreCandsGridView grid = symbolGrid();
        View window = grid.view;
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        List<String> row = new ArrayList<>();
        Float top = null;
        for (int i = 0; i < grid.hitRects.size(); i++) {
            RectF r = grid.hitRects.get(i);
            if (r.top >= grid.scrollY - 1 && (top == null || r.top == top)) {
                top = r.top;
                row.add(String.valueOf(grid.candidateList.getWord(i)));
            }
        }
        return row;
    }

    private void tapSymbol(String symbol) {
        MoreCandsGridView grid = symbolGrid();
        topRow();
        for (int i = 0; i < grid.hitRects.size(); i++) {
            if (symbol.contentEquals(grid.candidateList.getWord(i))) {
                RectF r = grid.hitRects.get(i);
                ime.touch(grid.view, grid.left + r.centerX() - grid.scrollX, grid.top + r.centerY() - grid.scrollY);
                return;
            }
        }
        throw new AssertionError(symbol + " is not in the grid");
    }

    @Test
    public void afterACommitTheBarShowsTheDefaultEmojiAsTheirIcons() {
        ime.type("ni");
        ime.tapCandidate("你"); // the bar then offers the default list

        List<String> words = ime.candidates();
        View container = CandidateInputController.getInstance().getContainer();
        Bitmap bar = Bitmap.createBitmap(container.getRootView().getWidth(), container.getRootView().getHeight(),
                Bitmap.Config.ARGB_8888);
        container.getRootView().draw(new Canvas(bar));
        int[] origin = new int[2];
        container.getLocationInWindow(origin);
        for (int i = 0; i < EMOJI.length; i++) {
            RectF cell = ime.bar().hitRects.get(words.indexOf(EMOJI[i]));
            int x = (int) (ime.bar().left + cell.centerX() - ime.bar().scrollX) + origin[0];
            int y = (int) (ime.bar().top + cell.centerY()) + origin[1];
            assertEquals(EMOJI[i], EMOJI_COLOURS[i], bar.getPixel(x, y));
        }
        ime.tapCandidate(EMOJI[0]);
        assertEquals("你\uD83D\uDE00", ime.text());
    }

    @Test
    public void theGridOnTheDefaultListDrawsTheEmojiAsTheirIcons() {
        ime.tapMoreCandsEntrance();
        MoreCandsGridView grid = ime.grid();
        Bitmap drawn = Bitmap.createBitmap(ime.moreCands().getWidth(), ime.moreCands().getHeight(), Bitmap.Config.ARGB_8888);
        ime.moreCands().draw(new Canvas(drawn));
        for (int i = 0; i < EMOJI.length; i++) {
            int index = 0;
            while (!EMOJI[i].contentEquals(grid.candidateList.getWord(index))) {
                index++;
            }
            float[] cell = ime.cell(index);
            assertEquals(EMOJI[i], EMOJI_COLOURS[i], drawn.getPixel((int) cell[0], (int) cell[1]));
        }
    }

    /** The emoji panel's grid, once the input view has been laid out in mode 11. */
    private GridView emojiGrid() {
        if (InputModeHelper.getInputMode() != 11) {
            ime.tap(-30); // 表情
        }
        View panel = RecentEmojiManager.getEmojiView();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return panel.findViewById(R.id.expression_grid_view);
    }

    /** A touch on the emoji's cell through the input view; the grid clicks once the pressed state has shown. */
    private void tapEmoji(int position) {
        GridView grid = emojiGrid();
        View cell = grid.getChildAt(position);
        SogouInputView input = SogouInputView.getInstance();
        int[] at = new int[2];
        int[] origin = new int[2];
        cell.getLocationInWindow(at);
        input.getLocationInWindow(origin);
        ime.touch(input, at[0] - origin[0] + cell.getWidth() / 2f, at[1] - origin[1] + cell.getHeight() / 2f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private List<String> savedRecent() {
        List<String> codes = new ArrayList<>();
        for (ResultItem item : ExpressionManager.parseExpressionList(Environment.EXPRESSION_EMOJI_RECENT_XML_PATH)) {
            codes.add(item.url);
        }
        return codes;
    }
}
