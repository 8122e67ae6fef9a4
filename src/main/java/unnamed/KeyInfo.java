package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.sohu.inputmethod.sogou.animation.KeyAnimationStyle;

public class KeyInfo implements Cloneable {

    public String keyName;
    public int id;

    public KeyboardLayout keyboard;
    public int spacing;

    public float keyX;
    public float keyY;
    public int keyWidth;
    public int keyHeight;

    public int firstState;
    public int secondState;
    public int zeroState;

    public boolean labelled = false;
    public CharSequence plainLabel;
    public CharSequence label;
    public CharSequence shiftLabel;
    public CharSequence hintText;

    public CharSequence popupLabel;
    public CharSequence popupText;

    public int keyFlags;

    public boolean hasCodes;
    public int code;
    public int[] codes;

    private String tagValue;
    public String altTag;
    public String extraTag;

    public int rowIndex;

    public Drawable unsuggestedIcon;
    public Drawable[] suggestedDrawables;

    public Drawable iconDrawable;

    public Drawable pressedIcon;
    public Drawable[] iconsByState;
    public Drawable fallbackIcon;
    public Drawable[] idleIcons;
    public Drawable[] pressedIcons;
    public Drawable backgroundImage;

    public KeyAnimationStyle animationStyle;

    public int keyCodeRepeat;

    public KeyInfo[] heldKeys;
    public KeyInfo[] pressedKeys;
    public KeyInfo[] levelKeys;
    public KeyInfo[] stateKeys;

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

    public int modifier;
    public int stateIndex;
    public int holdState;
    public int state;

    public KeyInfo stateKey;

    public boolean isFirstState() {
        return firstState == 0;
    }

    public boolean isSecondState() {
        return secondState == 0;
    }

    public boolean isAnyState() {
        return isFirstState() || isSecondState();
    }

    public boolean isZeroState() {
        return zeroState == 0;
    }

    public boolean hasLabel() {
        return labelled && label != null;
    }

    public RectF bounds;

    public int keyCode;
    public int[] scratch = new int[4];
    private int pointerId;

    public void setPointerId(int i) {
        pointerId = i;
    }

    public int getPaddingUnused() {
        return pointerId;
    }

    public void setTag(String tag) {
        this.tagValue = tag;
    }

    public String getTag() {
        return tagValue;
    }

    public void setState(int state) {
        int oldState = this.state;
        this.state = state;
        if (oldState != this.state) {
            if (isFirstState()) {
                KeyInfo keyinfo = this;
                if (stateKeys != null && stateKeys.length > this.state)
                    keyinfo = stateKeys[this.state];
                copyFrom(keyinfo);
            }
            if (isSecondState()) {
                KeyInfo keyinfo1 = stateKey;
                if (levelKeys != null && levelKeys.length > this.state)
                    keyinfo1 = levelKeys[this.state];
                stateKey = keyinfo1;
            }
        }
    }

    public void setHoldState(int state) {
        int oldState = this.holdState;
        this.holdState = state;
        if (oldState != this.holdState) {
            if (isZeroState()) {
                KeyInfo keyinfo = this;
                if (heldKeys != null && heldKeys.length > this.holdState && heldKeys[this.holdState] != null)
                    keyinfo = heldKeys[this.holdState];
                copyFrom(keyinfo);
            }
        }
    }

    private void copyFrom(KeyInfo keyinfo) {
        if (keyinfo != null && keyinfo != this) {
            this.keyName = keyinfo.keyName;
            code = keyinfo.code;
            codes = keyinfo.codes;
            popupText = keyinfo.popupText;
            label = keyinfo.label;
            hintText = keyinfo.hintText;
            iconDrawable = keyinfo.iconDrawable;
            pressedIcon = keyinfo.pressedIcon;
            iconsByState = keyinfo.iconsByState;
            fallbackIcon = keyinfo.fallbackIcon;
            idleIcons = keyinfo.idleIcons;
            pressedIcons = keyinfo.pressedIcons;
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
            if (keyFlags == 0)
                layout = keyinfo.layout;
            popupFgLayout = keyinfo.popupFgLayout;
            popupBgInfo = keyinfo.popupBgInfo;
            altPopupBg = keyinfo.altPopupBg;
            plainLabel = keyinfo.plainLabel;
            altTag = keyinfo.altTag;
            extraTag = keyinfo.extraTag;
        }
    }

    public void toggleChecked() {
        pressed ^= true;
    }

    public void release(boolean flag) {
        release(flag, false);
    }

    public void release(boolean flag, boolean flag1) {
        if (!momentary) {
            pressed = false;
            if (checkable && !flag1)
                checked ^= true;
        } else {
            pressed = false;
        }
    }

    public boolean contains(float x, float y) {
        return x >= keyX && x < keyX + keyWidth && y >= keyY
                && y < keyY + keyHeight;
    }

    public int squaredDistance(int x, int y) {
        int xDist = (int) (keyX + keyWidth / 2 - x);
        int yDist = (int) (keyY + keyHeight / 2 - y);
        return xDist * xDist + yDist * yDist;
    }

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

    public int getCodeAt(int i) {
        int j = code;
        if (hasCodes)
            j = codes[i];
        return j;
    }

    public Drawable getIcon() {
        if (disabled && pressedIcon != null)
            return pressedIcon;
        if (pressed && iconsByState != null) {
            return stateIndex >= iconsByState.length ? null : iconsByState[stateIndex];
        } else {
            if (idleIcons == null)
                return iconDrawable;
            return idleIcons.length <= stateIndex ? null : idleIcons[stateIndex];
        }
    }

    public Drawable getPressedIcon() {
        if (pressedIcons == null)
            return fallbackIcon;
        return pressedIcons.length <= stateIndex ? null : pressedIcons[stateIndex];
    }

    @Override
    public Object clone() {
        KeyInfo key = null;
        try {
            key = (KeyInfo) super.clone();
            if (stateKey == this) {
                key.stateKey = key;
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return key;
    }

    KeyInfo() {
        suggestLevel = SuggestLevel.NONE;
    }

    public SuggestLevel suggestLevel;

}
