package unnamed;

/**
 * 符号的附加说明：成对符号的左右部分和注释（sogou_symbols_wear.xml 中 Symbol 的 left/right/comment）
 */
public class SymbolDetail {
    public final String left;
    public final String right;
    public final String comment;

    public SymbolDetail(String left, String right, String comment) {
        this.left = left;
        this.right = right;
        this.comment = comment;
    }
}
