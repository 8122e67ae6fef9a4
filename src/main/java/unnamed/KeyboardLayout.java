/*
 * Builds one keyboard from an INI-style config and answers touch and state queries on its keys.
 * The constructor takes the screen size and layout insets. loadLayout then reads keyboard-wide
 * sizes, colours, drawables and label styles before placing keys through loadRows, loadColumns and
 * loadFunctionKeys, in that order. Each placed key passes through addKey, which appends it to the
 * key list and records special keys (shift, enter, space, delete, alt, cancel, repeating keys) by
 * code. getKeysAt maps a touch point to candidate key indices through a 10x5 grid built on first
 * use, and the remaining methods switch key states over the shared key list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.evrovan.util.CommonUtil;
import com.sohu.inputmethod.sogou.Environment;

import java.util.ArrayList;
import java.util.List;

public class KeyboardLayout {
	/**
	 * Keys in load order; indices returned by getKeysAt point into this list.
	 */
	private List<KeyInfo> keys;
	private List<KeyInfo> modifierKeys;
	private List<KeyInfo> functionKeys;
	/**
	 * Holds only keys with codes -36, -24, -61 or -62, collected by addKey and updated by
	 * updateRepeatKeys.
	 */
	private List<KeyInfo> repeatKeys;
	private KeyboardFactory styleFactory;
	private LayoutConfig layoutConfig;
	IniConfig config;
	private int skinId;
	private int[] extraValues;
	private String keyboardId;
	private KeyInfo enterKey;
	private KeyInfo shiftKey;
	private KeyInfo deleteKey;
	private KeyInfo spaceKey;
	private KeyInfo altKey;
	private KeyInfo cancelKey;
	private KeyInfo actionKey;
	private KeyInfo globalKey;
	
	private final int touchSlopX = 20;
	private final int touchSlopY = 20;
	private final static int REPEAT_INTERVAL = 76;
	private static final float SWIPE_THRESHOLD = 0.053f;
	/**
	 * Multiplier on key width for the touch hit radius; e.g. keyWidth 104 gives (int) 145.6 = 145,
	 * squared to 21025 in hitRadiusSquared.
	 */
	private static final float HIT_SCALE = 1.4f;

	private int touchMode;

	private boolean hasFgStyle;
	private LabelLayout fgStyle;
	/**
	 * Keyboard-level FG_STYLE, the source copied by buildZoomedStyle and buildPlainStyle.
	 */
	private LabelLayout fgStyleBase;
	private int upTextColor = 0xff000000;
	private int shiftedTextColor = 0xff000000;
	private boolean changeUnsuggested = false;

	private LabelLayout popupFgStyle;
	private BackgroundInfo popupBackground;
	private BackgroundInfo popupStyle;

	private LabelLayout zoomedStyle = null;

	private LabelLayout plainStyle = null;

	private static List<CharSequence> suggestedLabels;

	private static List<CharSequence> shiftLabels;

	private String keyboardName;
	private int keyboardWidth;
	/**
	 * Package-visible so KeyboardColumn can read it; after loadLayout it equals rawHeight minus
	 * the layout's bottom inset.
	 */
	int keyboardHeight;
	/**
	 * Height read from the config before the bottom inset is taken off; the fixed-size key with
	 * code 0 is sized from it.
	 */
	private int rawHeight;

	private Drawable backgroundImage;
	private Drawable handwritingBackground;
	private Drawable keyBackground;

	private float widthZoom = 1.0f;
	private float heightZoom = 1.0f;
	private int verticalCorrection;
	private BgImageSet skin;
	private int currentPage = 0;

	private Rect padding;
	private float shadowRadius;
	private int shadowColor;

	private HandwritingRect handwritingRect;
	private Rect handwritingPadding;
	/**
	 * Cell lists of key indices, 50 cells in rows of 10; null until the first getKeysAt call
	 * builds it.
	 */
	private int[][] gridIndex;
	/**
	 * Holds the pixel width of one grid cell, not a count of columns.
	 */
	private int gridCols;
	/**
	 * Holds the pixel height of one grid cell, not a count of rows.
	 */
	private int gridRows;
	/**
	 * Leftmost key start seen while loading; zero or below counts as unset and is replaced by the
	 * next x.
	 */
	private int minKeyLeft;
	/**
	 * Rightmost key edge seen while loading, with the same zero-or-below-means-unset rule.
	 */
	private int maxKeyRight;

	private String fallbackLabel = null;

	private int screenWidth;

	private int screenHeight;

	private float widthScale;

	/**
	 * This field, verticalGap, keyAreaWidth, keyWidth and keyHeight are package-visible so
	 * KeyboardColumn can use them as defaults.
	 */
	int horizontalGap;

	private float keyHeightRatio;

	private List<KeyboardRow> rows;

	int horizontalGapQwerty;

	int verticalGap;

	/**
	 * Screen width minus the layout's left and right insets; horizontal config values are read
	 * against it.
	 */
	int keyAreaWidth;

	int keyWidth;

	int keyHeight;

	/**
	 * Square of (int)(keyWidth * HIT_SCALE), compared with squared distances so no square root is
	 * needed.
	 */
	private int hitRadiusSquared;

	private boolean enabled = false;

	public boolean feedbackEnabled = true;

	// 键盘所属的输入方式（KeyboardConfig.getKeyboard 的 mode）
	int inputType;

	public int getInputType() {
		return inputType;
	}

	public String getKeyboardId() {
		return keyboardId;
	}
	
	public int[] getExtraValues() {
		return extraValues;
	}

	public int getMinKeyLeft() {
		return minKeyLeft;
	}

	public int getMaxKeyRight() {
		return maxKeyRight;
	}

	public int getTouchMode() {
		return touchMode;
	}

	/**
	 * Starts at page 0 and delegates all loading to the private constructor.
	 */
	KeyboardLayout(Context context, IniConfig config, KeyboardFactory keyboardFactory, LayoutConfig layoutConfig) {
		this(context, config, 0, keyboardFactory, layoutConfig);
	}

	public List<KeyInfo> getKeys() {
		return keys;
	}

	public int getRawHeight() {
		return rawHeight;
	}

	public int getKeyboardHeight() {
		return keyboardHeight;
	}

	public int getKeyboardWidth() {
		return keyboardWidth;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public Drawable getBackgroundImage() {
		return backgroundImage;
	}

	public Drawable getKeyBackground() {
		return keyBackground;
	}

	public float getShadowRadius() {
		return shadowRadius;
	}

	public int getShadowColor() {
		return shadowColor;
	}

	public int getVerticalCorrection() {
		return verticalCorrection;
	}

	public float getKeyHeightRatio() {
		return keyHeightRatio;
	}

	public int getKeyAreaWidth() {
		return keyAreaWidth;
	}

	public LabelLayout getFgStyle() {
		return fgStyle;
	}

	public BackgroundInfo getPopupBackground() {
		return popupBackground;
	}

	public BackgroundInfo getPopupStyle() {
		return popupStyle;
	}

	public int getLayoutId() {
		return layoutConfig.layoutId;
	}

	/**
	 * Ratio of key-area width to screen width, e.g. 1040 / 1080 ≈ 0.963; used to shrink the
	 * configured left and right padding.
	 */
	public float getWidthScale() {
		return widthScale;
	}

	public LabelLayout getPopupFgStyle() {
		return popupFgStyle;
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.enabled = isEnabled;
	}

	public boolean isChangeUnsuggested() {
		return changeUnsuggested;
	}

	
	// Splits the keyboard into a 10x5 grid and records, per cell, the keys within hit range of its corners.
	private void buildKeyGrid() {
        // Cell size is the ceiling of a tenth of the screen width and a fifth of the keyboard
        // height. For example, 1080 x 700 gives cells of 108 x 140, so the grid covers every
        // pixel.
        int horizontalSize = (getScreenWidth() + 10 - 1) / 10;
        this.gridCols = horizontalSize;
        int verticalSize = (getKeyboardHeight() + 5 - 1) / 5;
        this.gridRows = verticalSize;
        this.gridIndex = new int[50][];
        // Scratch buffer as long as the whole key list, since one cell can match every key.
        int[] rootGroup = new int[keys.size()];
        int xMax = horizontalSize * 10;
        int yMax = verticalSize * 5;
        for (int x = 0; x < xMax; x += horizontalSize) {
            for (int y = 0; y < yMax; y += verticalSize) {
                int count = 0;
                for (int i = 0; i < keys.size(); i++) {
                    KeyInfo k = keys.get(i);
                    // Corner distances are compared squared against hitRadiusSquared, so one key
                    // can be listed in several neighbouring cells.
                    if ((k.squaredDistanceTo(x, y) < hitRadiusSquared) 
                    || (k.squaredDistanceTo((horizontalSize + x) - 1, y) < hitRadiusSquared) 
                    || (k.squaredDistanceTo((horizontalSize + x) - 1, (verticalSize + y) - 1) < hitRadiusSquared) 
                    || (k.squaredDistanceTo(x, (verticalSize + y) - 1) < hitRadiusSquared)) {
                        rootGroup[count] = i;
                        count++;
                    }
                }
                // Trim the buffer to the matches so each cell owns an exact-size array.
                int[] group = new int[count];
                System.arraycopy(rootGroup, 0, group, 0, count);
                // Row-major slot: (y / cell height) times 10 plus x / cell width.
                this.gridIndex[((y / verticalSize) * 10) + (x / horizontalSize)] = group;
            }
        }
	}

	/**
	 * Returns indices into keys near (x, y), or an empty array when nothing applies. The grid is
	 * built from the keys present at the first call and is not rebuilt by later addKey calls.
	 */
	public int[] getKeysAt(int x, int y) {
        int[] _ret;
        if (this.gridIndex == null) {
            buildKeyGrid();
        }
        // Points outside the screen width or the keyboard height give no candidates.
        if (x < 0 || x >= getScreenWidth() || y < 0 || y >= getKeyboardHeight()) {
            _ret = new int[0];
        } else if (x < layoutConfig.leftInset || x > getScreenWidth() - layoutConfig.rightInset) {
            if (this.altKey == null || !this.altKey.containsPoint((float) x, (float) y)) {
                if (this.cancelKey == null || !this.cancelKey.containsPoint((float) x, (float) y)) {
                    _ret = new int[0];
                } else {
                    _ret = new int[] { keys.indexOf(this.cancelKey) };
                }
            } else {
                _ret = new int[] { keys.indexOf(this.altKey) };
            }
        } else {
            // Example with 108 x 140 cells: x 500, y 300 gives row 2, column 4, so cell 24.
            int idx = ((y / this.gridRows) * 10) + (x / this.gridCols);
            
            if (idx < 50) {
                // The cell's stored array is returned as is, not a copy.
                _ret = this.gridIndex[idx];
            } else {
            	_ret = new int[0];
            }
        }
        return _ret;
	}

	protected KeyboardRow createRow(KeyboardLayout parent, String rowName, IniConfig config) {
		return new KeyboardRow(parent, rowName, config);
	}

	protected KeyboardColumn createColumn(KeyboardLayout parent, String columnName, IniConfig config) {
		return new KeyboardColumn(parent, columnName, config);
	}

	/**
	 * Adds a key once, then records its role from its code. Code -25 joins the list only when
	 * CommonUtil.isOptionD() is true, but the switch below still runs, so globalKey is set either
	 * way.
	 */
	public void addKey(KeyInfo key) {
		if (!keys.contains(key)) {
			if (key.code == -25) {
				if (CommonUtil.isOptionD()) {
					keys.add(key);
				}
			} else {
				keys.add(key);
			}
		}
		// Codes -46, -29, -28 and -37 get no role; -36, -24, -61 and -62 are added once to
		// repeatKeys.
		switch (key.code) {
		case -71:
			cancelKey = key;
			break;
		case -70:
			altKey = key;
			break;
		case -46:
		case -29:
		case -28:
			break;
		case -37:
			break;
		case -36:
		case -24:
		case -61:
		case -62:
			if (!repeatKeys.contains(key)) {
				repeatKeys.add(key);
			}
			break;
		case -25:
			globalKey = key;
			break;
		case -20:
			actionKey = key;
			break;
		default:
			// Remaining codes: -5 becomes deleteKey, 32 spaceKey, 10 enterKey, and -1 shiftKey,
			// the last only on first sight when it is also added to modifierKeys. Codes accepted
			// by isFunctionKey go to functionKeys.
			if (key.code != -5) {
				if (key.code != 32) {
					if (key.code != 10) {
						if (key.code == -1) {
							if (!modifierKeys.contains(key)) {
								shiftKey = key;
								modifierKeys.add(key);
							}
						} else if (isFunctionKey(key)) {
							functionKeys.add(key);
						}
					} else {
						enterKey = key;
					}
				} else {
					spaceKey = key;
				}
			} else {
				deleteKey = key;
			}
			break;
		}
	}

	/**
	 * Places the keys listed in the Function_Keys section, choosing the TANGMAO_KEYS or
	 * NORMAL_KEYS entry by CommonUtil.isOptionH().
	 */
	private void loadFunctionKeys(IniConfig config) {

		try {

			String layoutNames = ThemeUtils.readStringWithFallback(config, "Function_Keys",

			CommonUtil.isOptionH() ? "TANGMAO_KEYS" : "NORMAL_KEYS", null);

			if (layoutNames != null) {

				DelimitedTokenizer layoutTokenizer = new DelimitedTokenizer(layoutNames, ',');

				// Base size for fixed layouts, 17.5% of Dimens.keyboardBaseHeight, e.g. 800 gives
				// 140.
				int minKeyHeight = (int) (Dimens.keyboardBaseHeight * 0.175f);

				while (layoutTokenizer.hasMoreTokens()) {

					String layoutName = layoutTokenizer.nextToken();

					KeyInfo key = createKey(this, layoutName, config);

					// With fixed sizes the configured size is overridden by code. With base 140
					// and rawHeight 700, code 0 becomes 420 wide and 280 high, enter and -20 keys
					// 280 x 140, space 140 x 140, and -5 only gets height 140.
					if (Dimens.useFixedSizes) {

						switch (key.codes[0]) {

						case 0:

							key.width = minKeyHeight * 3;

							key.height = this.rawHeight - (int) key.width;

							break;

						case 10:

							key.height = minKeyHeight;

							key.width = minKeyHeight * 2;

							break;

						case 32:

							key.height = minKeyHeight;

							key.width = minKeyHeight;

							break;

						case -20:

							key.height = minKeyHeight;

							key.width = minKeyHeight * 2;

							break;

						case -5:

							key.height = minKeyHeight;

							break;

						}

					}

					// Config x is relative to the padded area; padding.left already includes the
					// left inset.
					key.x += this.padding.left;

					// maxKeyRight is widened to this key's right edge, with zero or below meaning
					// unset.
					if (this.maxKeyRight <= 0 || this.maxKeyRight < (key.x + key.width)) {

						this.maxKeyRight = (int) key.x + key.width;

					}

					addKey(key);

				}

			}

		} catch (Exception e) {

			// Any failure ends the loop, so keys after the failing entry are not placed.
			e.printStackTrace();

		}

	}

	/**
	 * Places keys in vertical columns listed under Keyboard COLS. Each column section needs a KEYS
	 * list, and columns without one are skipped without moving x.
	 */
	protected void loadColumns(Context context, IniConfig config) {
		try {
			String colNames = ThemeUtils.readStringWithFallback(config, "Keyboard", "COLS", null);
			if (colNames == null) {
				return;
			}
			int currentX = this.padding.left;
			DelimitedTokenizer tokenizer = new DelimitedTokenizer(colNames, ',');
			while (tokenizer.hasMoreTokens()) {
				String currentColName = tokenizer.nextToken();
				String rawKeys = ThemeUtils.readStringWithFallback(config, currentColName, "KEYS", null);
				if (rawKeys != null) {
					KeyboardColumn currentCol = createColumn(this, currentColName, config);
					// hOffset -1 keeps the running x; any other value restarts from padding.left
					// plus that offset.
					if (currentCol.hOffset != -1) {
						currentX = this.padding.left + currentCol.hOffset;
					}
					if (this.minKeyLeft <= 0 || currentX < this.minKeyLeft) {
						this.minKeyLeft = currentX;
					}
					// Every column starts at its own vOffset below the top padding; y is not
					// carried between columns.
					int currentY = this.padding.top + currentCol.vOffset;
					DelimitedTokenizer colTokenizer = new DelimitedTokenizer(rawKeys, ',');
					while (colTokenizer.hasMoreTokens()) {
						String colLabel = colTokenizer.nextToken();
						KeyInfo colKey = createKeyInColumn(currentCol, currentX, currentY, colLabel, config);
						addKey(colKey);
						// Keys stack downward by each key's height plus its gap.
						currentY += colKey.gap + colKey.height;
						if (this.maxKeyRight <= 0 || this.maxKeyRight < colKey.width + currentX) {
							this.maxKeyRight = colKey.width + currentX;
						}
					}
					// Advance by the column's width and gap, not by its keys' widths; e.g. x 10,
					// width 100, hGap 4 puts the next column at 114.
					currentX += currentCol.hGap + currentCol.width;
				}
			}
		} catch (Exception e) {
			// A parse error stops the remaining columns from loading.
			Log.e("UI-Keyboard", "Parse error:" + e);
			e.printStackTrace();
		}
	}

	/**
	 * Places keys in horizontal rows listed under Keyboard ROWS, using the same KEYS lookup; each
	 * row object is kept in rows once.
	 */
	protected void loadRows(Context context, IniConfig config) {
		try {
			String rowNames = ThemeUtils.readStringWithFallback(config, "Keyboard", "ROWS", null);
			if (rowNames == null) {
				return;
			}
			int currentY = this.padding.top;
			DelimitedTokenizer tokenizer = new DelimitedTokenizer(rowNames, ',');
			while (tokenizer.hasMoreTokens()) {
				String currentRowName = tokenizer.nextToken();
				String rawKeys = ThemeUtils.readStringWithFallback(config, currentRowName, "KEYS", null);
				if (rawKeys != null) {
					KeyboardRow currentRow = createRow(this, currentRowName, config);
					if (!this.rows.contains(currentRow)) {
						this.rows.add(currentRow);
					}
					// A row vOffset of -1 continues from the running y; other values restart from
					// the top padding.
					if (currentRow.vOffset != -1) {
						currentY = this.padding.top + currentRow.vOffset;
					}
					// Every row restarts x at the left padding plus its own hOffset.
					int currentX = this.padding.left + currentRow.hOffset;
					if (this.minKeyLeft <= 0 || currentX < this.minKeyLeft) {
						this.minKeyLeft = currentX;
					}
					DelimitedTokenizer rowTokenizer = new DelimitedTokenizer(rawKeys, ',');
					int lastGap = 0;
					while (rowTokenizer.hasMoreTokens()) {
						String rowLabel = rowTokenizer.nextToken();
						KeyInfo rowKey = createKeyInRow(currentRow, currentX, currentY, rowLabel, config);
						addKey(rowKey);
						// Keys flow rightward by width plus gap, and the last gap is kept for the
						// edge computed below.
						currentX += rowKey.gap + rowKey.width;
						lastGap = rowKey.gap;
					}
					// The trailing gap is removed so the edge is the last key's right side; e.g. x
					// 10 with three keys of width 100 and gap 5 ends at 325, giving an edge of
					// 320.
					if (this.maxKeyRight <= 0 || this.maxKeyRight < currentX - lastGap) {
						this.maxKeyRight = currentX - lastGap;
					}
					// The next row's y follows this row's height and vGap, whatever its keys'
					// heights.
					currentY = currentY + currentRow.vGap + currentRow.height;
				}
			}
		} catch (Exception e) {
			Log.e("UI-Keyboard", "Parse error:" + e);
			e.printStackTrace();
		}
	}

	/**
	 * Sets screen-derived defaults, creates the key lists and then loads. loadLayout must run last
	 * because addKey and the size reads depend on these fields.
	 */
	private KeyboardLayout(Context context, IniConfig config, int startPage, KeyboardFactory styleFactory,
			LayoutConfig layoutConfig) {
		this.config = config;
		this.styleFactory = styleFactory;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenW = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
		// Example: 1080 px wide with insets 20 and 20 gives a 1040 key area and default keys 104
		// square.
		this.keyAreaWidth = screenW - layoutConfig.leftInset - layoutConfig.rightInset;
		this.screenWidth = screenW;
		this.verticalGap = 0;
		this.horizontalGap = 0;
		this.horizontalGapQwerty = 0;
		this.keyWidth = this.keyAreaWidth / 10;
		this.keyHeight = this.keyWidth;
		this.rows = new ArrayList();
		this.keys = new ArrayList();
		this.modifierKeys = new ArrayList();
		this.functionKeys = new ArrayList();
		this.repeatKeys = new ArrayList<KeyInfo>();
		this.layoutConfig = layoutConfig;
		this.widthScale = ((float) this.keyAreaWidth) / ((float) this.screenWidth);
		loadLayout(context, config);
	}

	private void loadLayout(Context context, IniConfig config) {
		try {
			// The keyboard name is the config header after its last path separator.
			this.keyboardName = config.getHeader().substring(
					config.getHeader().lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1);
			this.keyboardWidth = ThemeUtils.readScaledInt(config, "Keyboard", "W", this.keyAreaWidth, this.keyAreaWidth);
			// Default height is three quarters of the keyboard width, e.g. 1040 gives 780.
			this.keyboardHeight = ThemeUtils.readScaledInt(config, "Keyboard", "H", this.screenHeight,
					(this.keyboardWidth * 3) / 4);
			this.rawHeight = this.keyboardHeight;
			// The bottom inset is taken off the usable height while rawHeight keeps the full
			// value.
			this.keyboardHeight = this.rawHeight - layoutConfig.bottomInset;
			this.padding = ThemeUtils.readRectScaled(config, "Keyboard", "PADDINGS", this.screenWidth,
					this.keyboardHeight, ThemeUtils.EMPTY_RECT);
			// Configured side padding is shrunk by widthScale and the inset is added, so key x
			// positions already sit inside the insets; e.g. left 20 becomes round(19.26) = 19 plus
			// inset 20, giving 39.
			this.padding.left = layoutConfig.leftInset + Math.round(((float) this.padding.left) * this.widthScale);
			this.padding.right = layoutConfig.rightInset + Math.round(((float) this.padding.right) * this.widthScale);
			// Zoom rates and text colours must be read before buildZoomedStyle and buildPlainStyle
			// use them.
			this.heightZoom = ThemeUtils.readFloat(config, "Keyboard", "HZOOMRATE", 1.0f);
			this.widthZoom = ThemeUtils.readFloat(config, "Keyboard", "WZOOMRATE", 1.0f);
			this.upTextColor = ThemeUtils.readInt(config, "Keyboard", "US_TEXT_COLOR", -16777216);
			this.shiftedTextColor = ThemeUtils.readInt(config, "Keyboard", "S_TEXT_COLOR", -16777216);
			this.changeUnsuggested = ThemeUtils.readBoolean(config, "Keyboard", "CHANGE_UNSUGGESTED", true);
			this.horizontalGap = ThemeUtils.readScaledInt(config, "Keyboard", "H_GAP", this.keyAreaWidth, 0);
			this.horizontalGapQwerty = ThemeUtils.readScaledInt(config, "Keyboard", "H_GAP_QWERTY", this.keyAreaWidth, 0);
			this.verticalGap = ThemeUtils.readScaledInt(config, "Keyboard", "V_GAP", this.keyboardHeight, 0);
			this.touchMode = ThemeUtils.readIntWithFallback(config, "Keyboard", "TOUCH_MODE", 1);
			// The background falls back from a state drawable to a named drawable to a colour
			// drawable; readBackgroundInfo near the end can still replace it.
			this.backgroundImage = ThemeUtils.readStateDrawableFromBase(config, "Keyboard", "BG_IMAGE", false);
			if (this.backgroundImage == null) {
				this.backgroundImage = ThemeUtils.readDrawableByName(config, "Keyboard", "BG_IMAGE");
			}
			if (this.backgroundImage == null) {
				this.backgroundImage = ThemeUtils.readColorDrawable(config, "Keyboard", "BG_COLOR");
			}
			this.keyHeightRatio = 0.5f;
			// Key size is read after the keyboard size; the constructor's tenth-of-width square
			// stays when the entries are absent.
			this.keyWidth = ThemeUtils.readScaledInt(config, "Key", "W", this.keyAreaWidth, this.keyWidth);
			this.keyHeight = ThemeUtils.readScaledInt(config, "Key", "H", this.keyboardHeight, this.keyHeight);
			this.keyBackground = ThemeUtils.readBgImage(config, "Key");
			this.verticalCorrection = ThemeUtils.readScaledInt(config, "Key", "VERTICAL_CORRECTION",
					Dimens.verticalCorrectionBase, 0);
			this.shadowRadius = ThemeUtils.readFloat(config, "Key", "SHADOW_RADIUS", 0.0f);
			this.shadowColor = ThemeUtils.readInt(config, "Key", "SHADOW_COLOR", -1157627904);
			// Depends on the key width just read, so it must follow it.
			this.hitRadiusSquared = (int) (((float) this.keyWidth) * HIT_SCALE);
			this.hitRadiusSquared *= this.hitRadiusSquared;
			String defaultLabelStyleName = ThemeUtils.readStringWithFallback(config, "Keyboard", "FG_STYLE", null);
			if (defaultLabelStyleName != null) {
				this.fgStyleBase = this.styleFactory.getStyle(defaultLabelStyleName);
			}
			// Zoomed and plain styles are built only when the keyboard-level FG_STYLE resolves.
			if (this.fgStyleBase != null) {
				this.hasFgStyle = true;
				buildZoomedStyle();
				buildPlainStyle();
			}
			String labelStyleName = ThemeUtils.readStringWithFallback(config, "Key", "FG_STYLE", null);
			if (labelStyleName != null) {
				this.fgStyle = this.styleFactory.getStyle(labelStyleName);
			}
			String popupBgStyleName = ThemeUtils.readStringWithFallback(config, "Key", "POPUP_BG_STYLE", null);
			if (popupBgStyleName != null) {
				// With two or more names, the first sets both popupBackground and popupStyle, and
				// exactly two lets the second replace popupStyle. A single name is ignored.
				String[] styleSet = popupBgStyleName.split(",");
				if (styleSet != null && styleSet.length > 1) {
					this.popupStyle = StyleRegistry.getInstance(this.styleFactory.getPreferences()).getBackgroundInfo(
							styleSet[0]);
					this.popupBackground = this.popupStyle;
					if (styleSet.length == 2) {
						this.popupStyle = StyleRegistry.getInstance(this.styleFactory.getPreferences())
								.getBackgroundInfo(styleSet[1]);
					}
				}
			}
			String popupLabelStyle = ThemeUtils.readStringWithFallback(config, "Key", "POPUP_FG_STYLE", null);
			if (popupLabelStyle != null) {
				this.popupFgStyle = this.styleFactory.getStyle(popupLabelStyle);
			}
			// The handwriting area defaults to x 0, y 0, width 1, height 1 when its entries are
			// missing.
			if (config.hasSection("HW_RECT")) {
				this.handwritingRect = new HandwritingRect();
				this.handwritingRect.x = ThemeUtils.readFloat(config, "HW_RECT", "X", 0.0f);
				this.handwritingRect.y = ThemeUtils.readFloat(config, "HW_RECT", "Y", 0.0f);
				this.handwritingRect.width = ThemeUtils.readFloat(config, "HW_RECT", "W", 1.0f);
				this.handwritingRect.height = ThemeUtils.readFloat(config, "HW_RECT", "H", 1.0f);
				this.handwritingPadding = ThemeUtils.readRect(config, "HW_RECT", "PADDINGS", this.keyAreaWidth, null);
				this.handwritingBackground = ThemeUtils.readStateDrawableFromBase(config, "HW_RECT", "BG_IMAGE", false);
			}
			// Rows, then columns, then function keys; all rely on the padding and sizes already
			// set above.
			loadRows(context, config);
			loadColumns(context, config);
			loadFunctionKeys(config);
			// A background entry found here sets the skin id, keyboard id and extra values, and
			// replaces the background drawable when it has one.
			StateDrawableItem stateDrawableItem = ThemeUtils.readBackgroundInfo("Keyboard", false);
			if (stateDrawableItem != null) {
				this.skinId = stateDrawableItem.resId;
				this.keyboardId = stateDrawableItem.name;
				this.extraValues = stateDrawableItem.states;
				if (stateDrawableItem.drawable != null) {
					this.backgroundImage = stateDrawableItem.drawable;
				}
			}

		} catch (Exception e) {

			// Any exception ends loading at that step, leaving later fields at their defaults.
			logError("Parse error:" + e);

			e.printStackTrace();

		}
	}

	public BgImageSet getSkin() {
		return this.skin;
	}

	public int getCurrentPage() {
		return this.currentPage;
	}

	/**
	 * Copy of the base label layout with unchanged positions and sizes, and both label colours set
	 * to shiftedTextColor.
	 */
	private void buildPlainStyle() {
		this.plainStyle = new LabelLayout();
		this.plainStyle.minorLabelStyle = new TextStyle();
		this.plainStyle.labelStyle = new TextStyle();
		this.plainStyle.height = this.fgStyleBase.height;
		this.plainStyle.width = this.fgStyleBase.width;
		this.plainStyle.labelVisible = this.fgStyleBase.labelVisible;
		this.plainStyle.minorLabelVisible = this.fgStyleBase.minorLabelVisible;
		this.plainStyle.minorLabelX = this.fgStyleBase.minorLabelX;
		this.plainStyle.minorLabelY = this.fgStyleBase.minorLabelY;
		this.plainStyle.labelX = this.fgStyleBase.labelX;
		this.plainStyle.labelY = this.fgStyleBase.labelY;
		this.plainStyle.mode = this.fgStyleBase.mode;
		this.plainStyle.layoutName = this.fgStyleBase.layoutName;
		this.plainStyle.minorLabelStyle.align = this.fgStyleBase.minorLabelStyle.align;
		this.plainStyle.minorLabelStyle.color = this.shiftedTextColor;
		this.plainStyle.minorLabelStyle.fontName = this.fgStyleBase.minorLabelStyle.fontName;
		this.plainStyle.minorLabelStyle.size = this.fgStyleBase.minorLabelStyle.size;
		this.plainStyle.minorLabelStyle.typeface = this.fgStyleBase.minorLabelStyle.typeface;
		this.plainStyle.labelStyle.align = this.fgStyleBase.labelStyle.align;
		this.plainStyle.labelStyle.color = this.shiftedTextColor;
		this.plainStyle.labelStyle.fontName = this.fgStyleBase.labelStyle.fontName;
		this.plainStyle.labelStyle.size = this.fgStyleBase.labelStyle.size;
		this.plainStyle.labelStyle.typeface = this.fgStyleBase.labelStyle.typeface;
	}

	// Label positions are scaled around the style's centre by the zoom rates.
	private void buildZoomedStyle() {
		this.zoomedStyle = new LabelLayout();
		this.zoomedStyle.minorLabelStyle = new TextStyle();
		this.zoomedStyle.labelStyle = new TextStyle();
		this.zoomedStyle.height = this.fgStyleBase.height;
		this.zoomedStyle.width = this.fgStyleBase.width;
		this.zoomedStyle.minorLabelVisible = this.fgStyleBase.minorLabelVisible;
		this.zoomedStyle.minorLabelX = this.fgStyleBase.minorLabelX;
		this.zoomedStyle.minorLabelY = this.fgStyleBase.minorLabelY;
		this.zoomedStyle.labelVisible = this.fgStyleBase.labelVisible;
		this.zoomedStyle.labelX = this.fgStyleBase.labelX;
		this.zoomedStyle.labelY = this.fgStyleBase.labelY;
		// E.g. width 100, labelX 70, widthZoom 1.2 gives 50 + 20 x 1.2 = 74; the half width uses
		// integer division.
		this.zoomedStyle.minorLabelX = (int) (((float) (this.fgStyleBase.width / 2)) + ((((float) this.fgStyleBase.minorLabelX) - ((float) (this.fgStyleBase.width / 2))) * this.widthZoom));
		this.zoomedStyle.minorLabelY = (int) (((float) (this.fgStyleBase.height / 2)) + ((((float) this.fgStyleBase.minorLabelY) - ((float) (this.fgStyleBase.height / 2))) * this.heightZoom));
		this.zoomedStyle.labelX = (int) (((float) (this.fgStyleBase.width / 2)) + ((((float) this.fgStyleBase.labelX) - ((float) (this.fgStyleBase.width / 2))) * this.widthZoom));
		this.zoomedStyle.labelY = (int) (((float) (this.fgStyleBase.height / 2)) + ((((float) this.fgStyleBase.labelY) - ((float) (this.fgStyleBase.height / 2))) * this.heightZoom));
		this.zoomedStyle.mode = this.fgStyleBase.mode;
		this.zoomedStyle.layoutName = this.fgStyleBase.layoutName;
		this.zoomedStyle.minorLabelStyle.align = this.fgStyleBase.minorLabelStyle.align;
		// Zoomed labels take upTextColor, unlike the plain style.
		this.zoomedStyle.minorLabelStyle.color = this.upTextColor;
		this.zoomedStyle.minorLabelStyle.fontName = this.fgStyleBase.minorLabelStyle.fontName;
		// Text size scales by both rates and is truncated, e.g. 30 x 1.2 x 1.0 = 36.
		this.zoomedStyle.minorLabelStyle.size = (int) (((float) this.fgStyleBase.minorLabelStyle.size) * this.heightZoom * this.widthZoom);
		this.zoomedStyle.minorLabelStyle.typeface = this.fgStyleBase.minorLabelStyle.typeface;
		this.zoomedStyle.labelStyle.align = this.fgStyleBase.labelStyle.align;
		this.zoomedStyle.labelStyle.color = this.upTextColor;
		this.zoomedStyle.labelStyle.fontName = this.fgStyleBase.labelStyle.fontName;
		this.zoomedStyle.labelStyle.size = (int) (((float) this.fgStyleBase.labelStyle.size) * this.heightZoom * this.widthZoom);
		this.zoomedStyle.labelStyle.typeface = this.fgStyleBase.labelStyle.typeface;
	}

	/**
	 * Key construction for function keys, column keys and row keys is delegated to the style
	 * factory.
	 */
	private KeyInfo createKey(KeyboardLayout parent, String layoutName, IniConfig config) {
		return this.styleFactory.loadKey(parent, layoutName, config);
	}

	private KeyInfo createKeyInColumn(KeyboardColumn parent, int x, int y, String layoutName, IniConfig config) {
		return this.styleFactory.loadRowKey(parent, x, y, layoutName, config);
	}

	private KeyInfo createKeyInRow(KeyboardRow parent, int x, int y, String layoutName, IniConfig config) {
		return this.styleFactory.loadFlowKey(parent, x, y, layoutName, config);
	}

	static final void logError(String message) {
		Log.e("UI-Keyboard", message);
	}

	/**
	 * True only for codes strictly between -20000 and -10000, e.g. -15000 yes, -10000 and -20000
	 * no.
	 */
	public static final boolean isFunctionKey(KeyInfo key) {
		return key.code < -10000 && key.code > -20000;
	}

	public KeyInfo getGlobalKey() {
		return this.globalKey;
	}

	/**
	 * Sets shift on or off without force, so turning it on reports a change only from state 0.
	 */
	public boolean toggleShift(boolean flag) {
		return setKeyStateSimple(this.shiftKey, flag);
	}
	public boolean setShiftLocked(boolean flag) {
		// Sets shift checked through setKeyOn.
		return setKeyOn(this.shiftKey, flag);
	}
	public boolean isShiftKeyOn() {
		return isKeyActive(this.shiftKey);
	}
	/**
	 * Linear search on each key's first code; the first match wins, and null means none.
	 */
	public KeyInfo getKeyByCode(int code) {
		for (KeyInfo key : keys) {
			if (key.getCodeAt(0) == code) {
				return key;
			}
		}
		return null;
	}

	/**
	 * Reports a change whenever state was not already 1, whatever isOn is. false clears checked
	 * but leaves state as it is, while true sets state 1. A changed shift key (-1) copies its
	 * state to keys above code 32.
	 */
	public boolean setKeyOn(KeyInfo keyInfo, boolean isOn) {
		boolean changed = false;
		if (keyInfo != null) {
			if (keyInfo.state != 1) {
				changed = true;
			}
			keyInfo.checked = isOn;
			if (isOn) {
				keyInfo.state = 1;
			}
			if (changed && keyInfo.code == -1) {
				setFunctionKeysState(keyInfo.state);
			}
		}
		return changed;
	}

	public final boolean isShiftKeyActive() {
		return isKeyActive(this.shiftKey);
	}
	
	public final boolean isKeyActive(KeyInfo keyInfo) {
		return keyInfo != null && keyInfo.state == 1;
	}

	/**
	 * false sets state 0 and clears checked, changed only if state was non-zero. true sets state
	 * 1, changed if it was 0 or force is set. A changed shift key pushes its state through
	 * setFunctionKeysState.
	 */
	public boolean setKeyState(KeyInfo keyInfo, boolean flag1, boolean force) {
		boolean changed = false;
		if (keyInfo != null) {
			if (!flag1) {
				changed = keyInfo.state == 0 ? false : true;
				keyInfo.checked = false;
				keyInfo.state = 0;
			} else {
				if (keyInfo.state == 0 || force) {
					changed = true;
				}
				keyInfo.state = 1;
			}
			if (changed && keyInfo.code == -1) {
				setFunctionKeysState(keyInfo.state);
			}
		}
		return changed;
	}

	public boolean setKeyStateSimple(KeyInfo keyInfo, boolean flag) {
		return setKeyState(keyInfo, flag, false);
	}

	/**
	 * Applies to every key whose first code is above 32, so space itself is excluded.
	 */
	public void setFunctionKeysState(int state) {
		for (KeyInfo key : keys) {
			if (key.getCodeAt(0) > 32) {
				key.state = state;
			}
		}
	}

	/**
	 * Last value passed to setShifted; starts false.
	 */
	boolean shifted;
	/**
	 * Acts only when the value changes, then sets state 1 or 0 on every key whose first code is 32
	 * or more, space included.
	 */
	public void setShifted(boolean shifted) {
	    if (shifted != this.shifted) {
	        this.shifted = shifted;
	
	        for (KeyInfo key : this.keys) {
	            if (key.getCodeAt(0) >= 32) {
	                key.setState(shifted ? 1 : 0);
	            }
	        }
	    }
	}

	/**
	 * Sets repeat flags per code. -36 repeats at shiftState 3, or at 2 when
	 * InputModeUtil.isMode(typeImageId) holds. -24 mirrors isMode(layoutId) in state and checked
	 * and repeats for any non-zero shiftState. -61 and -62 repeat at shiftState 2 or more.
	 */
	public final void updateRepeatKeys(int shiftState, int layoutId, int typeImageId) {
	    for (KeyInfo key : this.repeatKeys) {
	        switch (key.code) {
	            case -36:
	                key.repeating = (shiftState == 2 && InputModeUtil.isMode(typeImageId)) || shiftState == 3;
	                break;
	            case -24:
	                key.state = (InputModeUtil.isMode(layoutId)) ? 1 : 0;
	                key.checked = InputModeUtil.isMode(layoutId);
	                key.repeating = shiftState != 0;
	                break;
	            default:
	                key.repeating = shiftState >= 2;
	                break;
	        }
	    }
	}
}
