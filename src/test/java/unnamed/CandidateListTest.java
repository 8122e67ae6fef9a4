package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** CandidateList pages: it asks its source for a page when a laid-out page runs past what it holds, until the source marks the end. */
public class CandidateListTest {

    /** n words "w0".."w(n-1)"; a trailing null after the last one marks the end, as the engine's source does. */
    private static CandidateSource source(int n) {
        return new CandidateSource() {
            @Override
            public int fillNext(List<CharSequence> words, List<LayoutMetrics> extras, int start, int count) {
                int end = Math.min(n, start + count);
                for (int i = start; i < end; i++) {
                    words.add("w" + i);
                }
                if (end == n) {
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
        };
    }

    @Test
    public void pagesAreFetchedAsTheLayoutReachesThemUntilTheSourceEnds() {
        CandidateList list = new CandidateList(16);
        list.setSource(source(40));
        assertTrue(list.hasMoreAt(0));
        assertEquals(16, list.getTotalCount());
        assertFalse(list.isEnded());

        // the view lays out page 0 as 16 words; page 1 starts past what is held, so the next page is fetched
        list.indices.add(16);
        assertTrue(list.hasMoreAt(1));
        assertEquals(32, list.getTotalCount());
        assertEquals(16, list.getLength(0));

        list.indices.add(32);
        assertTrue(list.hasMoreAt(2));
        assertEquals(40, list.getTotalCount());
        assertTrue(list.isEnded());
        assertEquals("w39", list.getWord(39).toString());
        assertNull(list.getWord(40));

        // a page starting at the end has nothing to show
        list.indices.add(40);
        assertFalse(list.hasMoreAt(3));
        assertFalse(list.hasMoreAt(7));
    }

    @Test
    public void aShortListEndsWithItsFirstPageAndANewSourceStartsOver() {
        CandidateList list = new CandidateList(16);
        list.setSource(source(5));
        assertTrue(list.hasMoreAt(0));
        assertEquals(5, list.getTotalCount());
        assertTrue(list.isEnded());

        list.indices.add(5);
        list.setSource(source(3));
        assertEquals(0, list.getTotalCount());
        assertEquals(1, list.indices.size());
        assertTrue(list.hasMoreAt(0));
        assertEquals("w2", list.getWord(2).toString());
    }
}
