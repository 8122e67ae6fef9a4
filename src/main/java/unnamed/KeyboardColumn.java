/*
 * Reads one column's geometry from its own config section. Horizontal values are read against the
 * parent's key-area width and vertical ones against its keyboard height, defaulting to the
 * parent's key size and gaps.
 */
package unnamed;

public class KeyboardColumn {
	public int vGap;
	public int height;
	public int vOffset;
	public int hGap;
	public int width;
	public int hOffset;
	private KeyboardLayout keyboard;
	public KeyboardLayout getKeyboard() {
		return keyboard;
	}

	public KeyboardColumn(KeyboardLayout parent, String columnName,
			IniConfig config) {
		// A null parent throws at the first read and the exception is swallowed, so every int
		// field stays zero, including hOffset.
		try {
			this.keyboard = parent;
			// The -1 default means no offset, and loadColumns then keeps its running x.
			this.hOffset = ThemeUtils.readScaledInt(config, columnName,
					"H_OFFSET", parent.keyAreaWidth, -1);
			this.vOffset = ThemeUtils.readScaledInt(config, columnName,
					"V_OFFSET", parent.keyboardHeight, 0);
			this.width = ThemeUtils.readScaledInt(config, columnName, "W",
					parent.keyAreaWidth, parent.keyWidth);
			this.height = ThemeUtils.readScaledInt(config, columnName, "H",
					parent.keyboardHeight, parent.keyHeight);
			this.hGap = ThemeUtils.readScaledInt(config, columnName, "H_GAP",
					parent.keyAreaWidth, parent.horizontalGap);
			this.vGap = ThemeUtils.readScaledInt(config, columnName, "V_GAP",
					parent.keyboardHeight, parent.verticalGap);
		} catch (NullPointerException e) {
		}
	}
}
