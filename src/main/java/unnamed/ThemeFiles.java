package unnamed;

import com.sohu.inputmethod.sogou.Environment;

/**
 * 主题目录中的文件名。
 */
public class ThemeFiles {
    // 键盘与视图样式（[Style_n] 段）所在的 INI
    public static final String KEYBOARDS_INI = Environment.CONFIG;
}
