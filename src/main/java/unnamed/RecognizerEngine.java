package unnamed;

import com.sohu.inputmethod.sogou.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写识别引擎（本地库 gpen_handwriter）的 Java 封装：逐点送入笔迹，取识别出的候选字。
 */
public class RecognizerEngine {
    private static RecognizerEngine instance;

    public static synchronized RecognizerEngine getInstance() {
        if (instance == null) {
            System.loadLibrary(Environment.LIB_HW_ENGINE);
            RecognizerEngine engine = new RecognizerEngine();
            if (engine.nativeInit() < 0) {
                return null;
            }
            instance = engine;
        }
        return instance;
    }

    public static synchronized void release() {
        if (instance != null) {
            instance.nativeRelease();
            instance = null;
        }
    }

    /**
     * 送入一个点 {x, y}：(-1, 0) 结束一笔，(-1, -1) 结束一个字。
     * 返回值小于 0 为出错，1 为笔迹已清空，其余为 0。
     */
    public int feed(int[] point) {
        return nativeFeed(point[0], point[1]);
    }

    /** 当前笔迹的候选字，没有新结果时为空 */
    public List<CharSequence> getResults() {
        List<CharSequence> results = new ArrayList<>();
        String[] words = nativeGetResults();
        if (words != null) {
            for (String word : words) {
                results.add(word);
            }
        }
        return results;
    }

    private native int nativeInit();

    private native int nativeFeed(int x, int y);

    private native String[] nativeGetResults();

    private native void nativeRelease();
}
