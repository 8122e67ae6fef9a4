package unnamed;

import android.graphics.Rect;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * For the candidate tests: a candidate source over a fixed word list (the engine's place), a committer that
 * records what reaches it, and a theme style with the values a theme INI's [Style_n] section gives.
 */
final class CandidateFixtures {
    private CandidateFixtures() {
    }

    /** Serves the words page by page through the CandidateSource contract; a trailing null marks the end. */
    static class WordSource extends CandidateSource {
        private final List<String> all;

        WordSource(List<String> all) {
            this.all = all;
        }

        @Override
        public int fillNext(List<CharSequence> words, List<LayoutMetrics> extras, int start, int count) {
            int end = Math.min(all.size(), start + count);
            for (int i = start; i < end; i++) {
                words.add(all.get(i));
            }
            if (end == all.size()) {
                words.add(null);
            }
            return end - start;
        }

        @Override
        public int fetchNext(List<CharSequence> words, List<LayoutMetrics> extras, int count) {
            return 0;
        }

        @Override
        public int fetchPrev(List<CharSequence> words, List<LayoutMetrics> extras, int count) {
            return 0;
        }

        @Override
        public int fillPrev(List<CharSequence> words, List<LayoutMetrics> extras, int start, int count) {
            return 0;
        }
    }

    static class Committer implements KeyHandler {
        final List<Integer> indices = new ArrayList<>();
        final List<CharSequence> words = new ArrayList<>();

        @Override
        public boolean commitCandidate(int index, CharSequence word, int x, int y, String id) {
            indices.add(index);
            words.add(word);
            return true;
        }

        @Override
        public boolean handleKey(int index, CharSequence word) {
            return false;
        }

        @Override
        public boolean handleKeyUp(int index, CharSequence word) {
            return false;
        }
    }

    static List<String> words(int n) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add("词" + i);
        }
        return list;
    }

    /** TEXT_STYLE size/colour, H and an empty PADDINGS, as ThemeStyle reads them from the theme INI. */
    static ThemeStyle style(int textSize, int height) throws Exception {
        ThemeStyle style = (ThemeStyle) allocate(ThemeStyle.class);
        TextStyle text = new TextStyle();
        text.size = textSize;
        text.color = 0xffffffff;
        set(style, "textStyle", text);
        set(style, "height", height);
        set(style, "paddings", new Rect());
        set(style, "margins", new Rect());
        set(style, "popupBackground", allocate(Class.forName("unnamed.BackgroundInfo")));
        return style;
    }

    private static Object allocate(Class<?> type) throws Exception {
        Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Object unsafe = f.get(null);
        return unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
