/*
 * Holds one keyboard key's geometry, labels, codes, icons, behaviour flags and per-state variants,
 * and swaps its visible content when its state changes. setState and setHoldState pick a variant
 * from shiftKeys, longKeys or toggleKeys by index and copy its fields into this key through
 * copyFrom. Hit testing uses x, y, width and height. getStateSet maps the disabled, checked,
 * checkable and pressed flags to the shared ViewStateSets arrays. clone makes a shallow copy and
 * points a self-referencing longKey at the copy.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.sohu.inputmethod.sogou.animation.KeyAnimationStyle;

public class KeyInfo implements Cloneable {

    public String keyName;
    public int type;

    public KeyboardLayout keyboard;
    public int gap;

    public float x;
    public float y;
    public int width;
    public int height;

    public int shiftFlag;
    public int longFlag;
    public int tapFlag;

    public boolean labelled = false;
    public CharSequence plainLabel;
    public CharSequence label;
    public CharSequence shiftLabel;
    public CharSequence hintText;

    public CharSequence popupLabel;
    public CharSequence popupText;

    public int fgFlag;

    public boolean hasCodes;
    public int code;
    public int[] codes;

    private String tagValue;
    public String altTag;
    public String extraTag;

    public int flickFlag;

    public Drawable unsuggestedIcon;
    public Drawable[] suggestedDrawables;

    public Drawable icon;

    public Drawable disabledIcon;
    public Drawable[] iconsByState;
    public Drawable fallbackIcon;
    public Drawable[] icons;
    public Drawable[] popupIcons;
    public Drawable background;

    public KeyAnimationStyle animationStyle;

    public int shiftStyle;

    public KeyInfo[] toggleKeys;
    public KeyInfo[] flickKeys;
    public KeyInfo[] longKeys;
    public KeyInfo[] shiftKeys;

    public BackgroundInfo popupBgInfo;
    public BackgroundInfo altPopupBg;
    public LabelLayout layout;
    public LabelLayout altLayout;
    public LabelLayout popupFgLayout;
    public LabelLayout longPressFgLayout;

    public BgImageSet bgImageSet;

    public Drawable popupIcon;

    public boolean momentary;
    public boolean sticky;
    public boolean toggleable;
    public boolean checkable;
    public boolean holdable;
    public boolean repeating;
    public boolean disabled;
    public boolean checked;
    public boolean pressed;

    public boolean modifier;
    public int stateIndex;
    public int holdState;
    public int state;

    public KeyInfo longKey;

    /**
     * True when shiftFlag is zero; setState then takes content from shiftKeys. The default key
     * built by KeyInfoCache sets this flag, longFlag and tapFlag to -1, so these checks stay false
     * unless a key definition sets them to 0.
     */
    public boolean isFirstState() {
        return shiftFlag == 0;
    }

    public boolean isSecondState() {
        return longFlag == 0;
    }

    public boolean isAnyState() {
        return isFirstState() || isSecondState();
    }

    public boolean isZeroState() {
        return tapFlag == 0;
    }

    /**
     * Both conditions are required: a non-null label is not shown as a label unless labelled is
     * also set.
     */
    public boolean hasLabel() {
        return labelled && label != null;
    }

    public RectF bounds;

    public int keyCode;
    /**
     * Four slots, allocated for each key; clone copies only the reference, so a clone shares this
     * array with its source.
     */
    public int[] textSizes = new int[4];
    private int labelShrink;

    public void setLabelShrink(int i) {
        labelShrink = i;
    }

    public int getLabelShrink() {
        return labelShrink;
    }

    public void setTag(String tag) {
        this.tagValue = tag;
    }

    public String getTag() {
        return tagValue;
    }

    /**
     * Nothing happens when the state is unchanged. With shiftFlag 0, new state 2 and a shiftKeys
     * array of length 3, shiftKeys[2] is copied in. With length 2 the key copies from itself,
     * which copyFrom ignores, so the current content stays. A null entry is ignored the same way.
     */
    public void setState(int state) {
        int oldState = this.state;
        this.state = state;
        if (oldState != this.state) {
            if (isFirstState()) {
                KeyInfo keyinfo = this;
                if (shiftKeys != null && shiftKeys.length > this.state)
                    keyinfo = shiftKeys[this.state];
                copyFrom(keyinfo);
            }
            // longKey changes only when longKeys has a slot at the state index; if that slot holds
            // null, longKey becomes null.
            if (isSecondState()) {
                KeyInfo keyinfo1 = longKey;
                if (longKeys != null && longKeys.length > this.state)
                    keyinfo1 = longKeys[this.state];
                longKey = keyinfo1;
            }
        }
    }

    /**
     * Same scheme as setState, but keyed on holdState and gated by tapFlag being zero; null
     * toggleKeys entries are skipped explicitly.
     */
    public void setHoldState(int state) {
        int oldState = this.holdState;
        this.holdState = state;
        if (oldState != this.holdState) {
            if (isZeroState()) {
                KeyInfo keyinfo = this;
                if (toggleKeys != null && toggleKeys.length > this.holdState && toggleKeys[this.holdState] != null)
                    keyinfo = toggleKeys[this.holdState];
                copyFrom(keyinfo);
            }
        }
    }

    /**
     * Copies references, not deep copies, so drawables, arrays and layouts end up shared with the
     * variant. Null and self are skipped. Geometry, shiftLabel, background, longKey and the
     * variant arrays are left as they are. layout is copied only while fgFlag is 0, so a key with
     * a nonzero fgFlag keeps its own foreground layout.
     */
    private void copyFrom(KeyInfo keyinfo) {
        if (keyinfo != null && keyinfo != this) {
            this.keyName = keyinfo.keyName;
            code = keyinfo.code;
            codes = keyinfo.codes;
            popupText = keyinfo.popupText;
            label = keyinfo.label;
            hintText = keyinfo.hintText;
            icon = keyinfo.icon;
            disabledIcon = keyinfo.disabledIcon;
            iconsByState = keyinfo.iconsByState;
            popupIcon = keyinfo.popupIcon;
            icons = keyinfo.icons;
            popupIcons = keyinfo.popupIcons;
            momentary = keyinfo.momentary;
            sticky = keyinfo.sticky;
            toggleable = keyinfo.toggleable;
            checkable = keyinfo.checkable;
            holdable = keyinfo.holdable;
            repeating = keyinfo.repeating;
            hasCodes = keyinfo.hasCodes;
            disabled = keyinfo.disabled;
            checked = keyinfo.checked;
            pressed = keyinfo.pressed;
            modifier = keyinfo.modifier;
            stateIndex = keyinfo.stateIndex;
            if (fgFlag == 0)
                layout = keyinfo.layout;
            popupFgLayout = keyinfo.popupFgLayout;
            popupBgInfo = keyinfo.popupBgInfo;
            altPopupBg = keyinfo.altPopupBg;
            plainLabel = keyinfo.plainLabel;
            altTag = keyinfo.altTag;
            extraTag = keyinfo.extraTag;
        }
    }

    /**
     * Flips pressed; checked is left unchanged.
     */
    public void toggleChecked() {
        pressed ^= true;
    }

    public void release(boolean flag) {
        release(flag, false);
    }

    /**
     * pressed is cleared in both branches. A non-momentary checkable key also flips checked,
     * unless flag1 is true. The one-argument form passes false, so such a key toggles on every
     * release.
     */
    public void release(boolean flag, boolean flag1) {
        if (!momentary) {
            pressed = false;
            if (checkable && !flag1)
                checked ^= true;
        } else {
            pressed = false;
        }
    }

    /**
     * The bounds are half-open. For x = 10 and width = 20, points from 10 up to but not including
     * 30 are inside, so adjacent keys never both claim an edge.
     */
    public boolean containsPoint(float x, float y) {
        return x >= this.x && x < this.x + width && y >= this.y
                && y < this.y + height;
    }

    /**
     * width / 2 is integer division before it is added to the float position, and the sum is
     * truncated toward zero. For x = 10, width = 21 and a touch at 25: the centre is 20, xDist is
     * -5, and it contributes 25.
     */
    public int squaredDistanceTo(int x, int y) {
        int xDist = (int) (this.x + width / 2 - x);
        int yDist = (int) (this.y + height / 2 - y);
        return xDist * xDist + yDist * yDist;
    }

    /**
     * Precedence runs disabled, then checked, then checkable, then pressed; checked wins even when
     * checkable is false. The returned arrays are shared static instances, so callers can compare
     * them by identity.
     */
    public int[] getStateSet() {
        int[] ai = ViewStateSets.enabled;
        if (disabled)
            ai = ViewStateSets.empty;
        else if (checked)
            ai = pressed ? ViewStateSets.pressedCheckableChecked : ViewStateSets.checkableChecked;
        else if (checkable)
            ai = pressed ? ViewStateSets.pressedCheckable : ViewStateSets.checkable;
        else if (pressed)
            ai = ViewStateSets.pressed;
        return ai;
    }

    /**
     * Compares by reference. Only the plain enabled set maps to pressed; every other set,
     * including pressed, checked and disabled, maps to enabled.
     */
    public int[] getOppositeStateSet() {
        int[] ai = getStateSet();
        if (ViewStateSets.enabled == ai)
            return ViewStateSets.pressed;
        else
            return ViewStateSets.enabled;
    }

    public void setPerState(boolean flag) {
        hasCodes = flag;
    }

    /**
     * When hasCodes is false, code is returned for any i. When it is true, codes is indexed
     * directly, so i must be within codes' length. setPerState controls the flag.
     */
    public int getCodeAt(int i) {
        int j = code;
        if (hasCodes)
            j = codes[i];
        return j;
    }

    /**
     * Order: disabledIcon when disabled and present; then iconsByState by stateIndex while
     * pressed; otherwise icons by stateIndex, or the single icon when there is no array. An index
     * out of range returns null rather than falling back to icon. For example, stateIndex 2 with a
     * two-element icons array gives null.
     */
    public Drawable getIcon() {
        if (disabled && disabledIcon != null)
            return disabledIcon;
        if (pressed && iconsByState != null) {
            return stateIndex >= iconsByState.length ? null : iconsByState[stateIndex];
        } else {
            if (icons == null)
                return icon;
            return icons.length <= stateIndex ? null : icons[stateIndex];
        }
    }

    /**
     * Same lookup as the unpressed branch of getIcon, using popupIcons with popupIcon as the
     * single-icon case.
     */
    public Drawable getPressedIcon() {
        if (popupIcons == null)
            return popupIcon;
        return popupIcons.length <= stateIndex ? null : popupIcons[stateIndex];
    }

    /**
     * Makes a field-for-field shallow copy. A longKey that points at this key is redirected to the
     * copy, so the copy's long press refers to itself. Returns null if cloning fails.
     */
    @Override
    public Object clone() {
        KeyInfo key = null;
        try {
            key = (KeyInfo) super.clone();
            if (longKey == this) {
                key.longKey = key;
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * Package-private, so keys are created only within this package; every key starts at
     * SuggestLevel.NONE.
     */
    KeyInfo() {
        suggestLevel = SuggestLevel.NONE;
    }

    public SuggestLevel suggestLevel;

    // KeyboardFactory 与 SogouKeyboardView 使用的按键成员
    public CharSequence minorLabel;
    public CharSequence longLabel;
    public CharSequence minorLabelLong;
    public String text;
    public CharSequence fixedText;
    public CharSequence secondaryText;
    public CharSequence spaceKey;
    public String keyboardName;
    public Drawable pressedIcon;
    public Drawable fgImages;
    public RectF fgRect;
    public ShadowStyle shadowStyle;
    public int extraFlags;
    public boolean repeatable;
    public boolean preview;
    public boolean functionFlag;
    public boolean multiCode;
    public boolean isStuck;
    public int align;
    public int maxDecorations;
    public KeyInfo[] childKeys;
    public String sound;
    public String longPressSound;

}
