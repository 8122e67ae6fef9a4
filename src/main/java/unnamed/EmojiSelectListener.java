/*
 * Callback that ExpressionGridPanel calls with the tapped item after any update to the recent
 * list.
 */
package unnamed;

public interface EmojiSelectListener {

	void onExpressionSelected(ResultItem item);
}
