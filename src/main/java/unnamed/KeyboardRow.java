package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 键盘的一行（KeyboardLayout 的 ROWS 中的一段）：KEYS 中的按键从左到右排开。
 * 与 KeyboardColumn 相对：行的竖直位置 V_OFFSET 缺省时接在上一行之下，水平起点 H_OFFSET 缺省为 0。
 * 行中第一个小写字母键的大小记为行的基准（anchor）。
 */
public class KeyboardRow {
	public int vGap;
	public int height;
	public int vOffset;
	public int hGap;
	public int width;
	public int hOffset;
	public boolean anchorSet;
	public int anchorWidth;
	public int anchorHeight;
	private KeyboardLayout keyboard;
	private List<KeyInfo> keys = new ArrayList<KeyInfo>();

	public KeyboardLayout getKeyboard() {
		return keyboard;
	}

	public List<KeyInfo> getKeys() {
		return keys;
	}

	public KeyboardRow(KeyboardLayout parent, String rowName,
			IniConfig config) {
		try {
			this.keyboard = parent;
			this.hOffset = ThemeUtils.readScaledInt(config, rowName,
					"H_OFFSET", parent.keyAreaWidth, 0);
			this.vOffset = ThemeUtils.readScaledInt(config, rowName,
					"V_OFFSET", parent.keyboardHeight, -1);
			this.width = ThemeUtils.readScaledInt(config, rowName, "W",
					parent.keyAreaWidth, parent.keyWidth);
			this.height = ThemeUtils.readScaledInt(config, rowName, "H",
					parent.keyboardHeight, parent.keyHeight);
			this.hGap = ThemeUtils.readScaledInt(config, rowName, "H_GAP",
					parent.keyAreaWidth, parent.horizontalGap);
			this.vGap = ThemeUtils.readScaledInt(config, rowName, "V_GAP",
					parent.keyboardHeight, parent.verticalGap);
		} catch (NullPointerException e) {
		}
	}
}
