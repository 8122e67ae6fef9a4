package unnamed;

/** 符号面板当前显示的符号类别 */
public class SymbolModel {
    private final SymbolCategory category;

    public SymbolModel(SymbolCategory category) {
        this.category = category;
    }
}
