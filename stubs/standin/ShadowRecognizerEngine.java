package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import unnamed.RecognizerEngine;

/**
 * Stands in for the handwriting recognizer, the native library gpen_handwriter behind RecognizerEngine (registered
 * in robolectric.properties). It gathers the points it is fed: (-1, 0) ends a stroke, (-1, -1) ends the character
 * (answered with 1: the ink is cleared). Each stroke is sorted into one of the five classes of the stroke input
 * scheme by its shape and dominant direction: 1 横 (also a rising 提), 2 竖, 3 撇, 4 点/捺, 5 折 (a stroke that
 * turns). The candidates are the characters of a small stroke-order table whose code equals the strokes written,
 * then those it begins (fewest strokes first); when none fits, the last stroke is dropped until one does.
 */
@Implements(value = RecognizerEngine.class, isInAndroidSdk = false)
public class ShadowRecognizerEngine {
    /** Stroke-order codes (classes above) and their characters, roughly by frequency. */
    private static final String[] TABLE = {
            "1 一", "2 丨", "3 丿", "4 丶", "5 乙",
            "11 二", "12 十", "13 厂", "15 七", "24 卜", "34 人八入", "35 儿九", "54 又",
            "111 三", "112 干于", "121 工土士", "124 下", "134 大丈", "211 上", "234 小", "251 口", "252 山", "342 个",
            "1121 王", "1134 天夫", "1234 木", "2511 日曰", "2512 中",
            "12121 正", "12341 本", "25111 目", "25121 田", "31234 禾", "32511 白",
    };

    private final List<int[]> stroke = new ArrayList<>();
    private final StringBuilder code = new StringBuilder();
    private boolean ended;

    @Implementation
    protected int nativeInit() {
        return 0;
    }

    @Implementation
    protected synchronized int nativeFeed(int x, int y) {
        if (ended) {
            code.setLength(0);
            ended = false;
        }
        if (x == -1 && (y == 0 || y == -1)) {
            if (!stroke.isEmpty()) {
                code.append(classify(stroke));
                stroke.clear();
            }
            ended = y == -1;
            return ended ? 1 : 0;
        }
        stroke.add(new int[]{x, y});
        return 0;
    }

    @Implementation
    protected synchronized String[] nativeGetResults() {
        String strokes = code.toString();
        if (stroke.size() > 1) {
            strokes += classify(stroke);
        }
        for (; !strokes.isEmpty(); strokes = strokes.substring(0, strokes.length() - 1)) {
            List<String> found = new ArrayList<>();
            for (int length = strokes.length(); length <= 5; length++) {
                for (String entry : TABLE) {
                    String[] parts = entry.split(" ");
                    if (parts[0].length() == length && parts[0].startsWith(strokes)) {
                        for (char c : parts[1].toCharArray()) {
                            found.add(String.valueOf(c));
                        }
                    }
                }
            }
            if (!found.isEmpty()) {
                return found.toArray(new String[0]);
            }
        }
        return null;
    }

    @Implementation
    protected synchronized void nativeRelease() {
        stroke.clear();
        code.setLength(0);
    }

    /**
     * The stroke's class: 5 when a point lies far off the line from its start to its end, 4 for a single point,
     * else by direction (y grows downwards).
     */
    static char classify(List<int[]> points) {
        int[] first = points.get(0);
        int[] last = points.get(points.size() - 1);
        double dx = last[0] - first[0];
        double dy = last[1] - first[1];
        double chord = Math.hypot(dx, dy);
        double farthest = 0;
        for (int[] p : points) {
            double off = chord == 0 ? Math.hypot(p[0] - first[0], p[1] - first[1])
                    : Math.abs((p[0] - first[0]) * dy - (p[1] - first[1]) * dx) / chord;
            farthest = Math.max(farthest, off);
        }
        if (chord == 0 || farthest > 0.3 * chord) {
            return farthest > 0 ? '5' : '4';
        }
        double slope = Math.tan(Math.toRadians(30));
        if (Math.abs(dy) <= Math.abs(dx) * slope) {
            return '1';
        }
        if (Math.abs(dx) <= Math.abs(dy) * slope) {
            return '2';
        }
        return dy < 0 && dx > 0 ? '1' : dx < 0 ? '3' : '4';
    }
}
