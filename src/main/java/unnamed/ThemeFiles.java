package unnamed;

import com.sohu.inputmethod.sogou.Environment;

/**
 * 主题目录中的文件名。
 */
public class ThemeFiles {
    // 键盘与视图样式（[Style_n] 段）所在的 INI
    public static final String KEYBOARDS_INI = Environment.CONFIG;
    // 样式 INI：按键模板、标签布局、文字样式、弹出框样式（KeyboardFactory 的 preferences）
    public static final String TEMPLATE_INI = "template.ini";
    // 状态图 INI：各状态下的图片（ThemeUtils 的 fallbackConfig）
    public static final String IMAGES_INI = "images.ini";
    // 键盘：拼音全键盘、英文全键盘
    public static final String PINYIN_KEYBOARD = "py_26.ini";
    public static final String ENGLISH_KEYBOARD = "en_26.ini";
}
