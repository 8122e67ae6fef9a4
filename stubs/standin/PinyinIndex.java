package standin;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the pinyin engine libsogouime (see {@link ShadowBaseJNIInterface}): an index from pinyin
 * syllable (tone dropped, ü written v) to the CJK characters read so, built with pinyin4j over U+4E00..U+9FA5.
 * No frequency list can be had, so characters are ordered: GB2312 level 1 (its 3755 most used characters) first,
 * then GB2312 level 2, then the rest, each group in Unicode order.
 */
final class PinyinIndex {
    private static Map<String, List<String>> bySyllable;
    private static List<String> words;

    private PinyinIndex() {
    }

    private static synchronized Map<String, List<String>> index() {
        if (bySyllable == null) {
            Map<String, List<String>> map = new HashMap<>();
            for (char c = '\u4e00'; c <= '\u9fa5'; c++) {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
                if (readings == null) continue;
                for (String reading : readings) {
                    String syllable = reading.replaceAll("[0-9]", "").replace("u:", "v");
                    if (!syllable.matches("[a-z]+")) continue;
                    List<String> chars = map.computeIfAbsent(syllable, k -> new ArrayList<>());
                    if (!chars.contains(String.valueOf(c))) chars.add(String.valueOf(c));
                }
            }
            CharsetEncoder gb2312 = Charset.forName("GB2312").newEncoder();
            for (List<String> chars : map.values()) {
                chars.sort(Comparator.comparingInt((String s) -> level(gb2312, s.charAt(0))));
            }
            bySyllable = map;
        }
        return bySyllable;
    }

    /** 0 for GB2312 level 1, 1 for level 2, 2 outside GB2312. */
    private static int level(CharsetEncoder gb2312, char c) {
        try {
            ByteBuffer bytes = gb2312.encode(CharBuffer.wrap(new char[]{c}));
            return (bytes.get(0) & 0xff) <= 0xd7 ? 0 : 1;
        } catch (Exception notInGb2312) {
            return 2;
        }
    }

    /**
     * Splits letters into segments, greedily taking the longest valid syllable; failing that the longest start of
     * one ("zh"), failing that one letter. An apostrophe ends a segment and is dropped.
     */
    static List<String> segment(String letters) {
        List<String> segments = new ArrayList<>();
        int i = 0;
        while (i < letters.length()) {
            if (letters.charAt(i) == '\'') {
                i++;
                continue;
            }
            int end = i;
            while (end < letters.length() && letters.charAt(end) != '\'') end++;
            String rest = letters.substring(i, end).toLowerCase();
            int take = 0;
            for (int n = Math.min(6, rest.length()); n > 0 && take == 0; n--) {
                if (index().containsKey(rest.substring(0, n))) take = n;
            }
            for (int n = Math.min(6, rest.length()); n > 0 && take == 0; n--) {
                String start = rest.substring(0, n);
                if (index().keySet().stream().anyMatch(syllable -> syllable.startsWith(start))) take = n;
            }
            if (take == 0) take = 1;
            segments.add(letters.substring(i, i + take));
            i += take;
        }
        return segments;
    }

    /**
     * Follow-on words (the engine's association after a chosen text): the rest of each word of pinyin4j's word list
     * (pinyindb/multi_pinyin.txt, "word (pinyin)" a line) that begins with the text, shorter first.
     */
    static synchronized List<String> followOn(String text) {
        if (words == null) {
            words = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    PinyinHelper.class.getResourceAsStream("/pinyindb/multi_pinyin.txt"), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    words.add(line.split(" ")[0]);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        List<String> rests = new ArrayList<>();
        for (String word : words) {
            if (word.length() > text.length() && word.startsWith(text)) rests.add(word.substring(text.length()));
        }
        rests.sort(Comparator.comparingInt(String::length));
        return rests;
    }

    /** The characters read as the syllable; for the start of syllables, those of every syllable it starts. */
    static List<String> characters(String segment) {
        String key = segment.toLowerCase();
        List<String> exact = index().get(key);
        if (exact != null) return exact;
        List<String> syllables = new ArrayList<>();
        for (String syllable : index().keySet()) {
            if (syllable.startsWith(key)) syllables.add(syllable);
        }
        syllables.sort(null);
        List<String> chars = new ArrayList<>();
        for (String syllable : syllables) {
            for (String c : index().get(syllable)) {
                if (!chars.contains(c)) chars.add(c);
            }
        }
        CharsetEncoder gb2312 = Charset.forName("GB2312").newEncoder();
        chars.sort(Comparator.comparingInt((String s) -> level(gb2312, s.charAt(0))).thenComparing(s -> s));
        return chars;
    }
}
