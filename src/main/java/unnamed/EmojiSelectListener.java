package unnamed;

public interface EmojiSelectListener {

	void onExpressionSelected(EmojiItem item);
}
