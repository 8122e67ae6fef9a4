package com.sohu.inputmethod.sogou.animation;

import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.sohu.inputmethod.sogou.SogouKeyboardView;

/**
 * <p>
 * Special effect: graphic elements decorate the keyboard during the special
 * effect
 * </p>.
 */
public class Decoration implements Cloneable {
    // current color alpha
    public float alpha;
    // the rate of current horizontal stretching
    public float scaleX;
    // the rate of current vertical stretching
    public float scaleY;
    // current rotation angle
    public float rote;
    // whether to rotate or not
    private boolean isRote = false;
    // current x coordinate
    public float x;
    // current y coordinate
    public float y;
    // name of the group this element belongs to
    public String group_name;
    // original x coordinate
    public float rawX;
    // original y coordinate
    public float rawY;
    // whether it is visible
    public boolean visible;

    public int componentWidth = 0;
    public int componentHeight = 0;

    // special effect component drawn on the keyboard
    public Bitmap component;
    // the animation set of this element
    public AnimatorSet animatorSet;
    // parent object
    public SogouKeyboardView decoOwner;

    // invalid rectangle for re-drawing, the area used for each regional UI
    // update during the UI update.
    public Rect mDirtyRect;
    // rectangle given in last re-drawing
    public Rect mOldRect;

    public Decoration(SogouKeyboardView parent) {
        this(parent, null);
    }

    /**
     * Caches the bitmap size once. With a null bitmap the size stays 0 and requestInvalidate
     * returns at once, so the setters only change fields and never trigger a redraw.
     */
    public Decoration(SogouKeyboardView parent, Bitmap bitmap) {
        this.component = bitmap;
        if (component != null) {
            componentWidth = component.getWidth();
            componentHeight = component.getHeight();
        }
        this.visible = false;
        this.decoOwner = parent;

        mDirtyRect = new Rect();
        mOldRect = new Rect();

        // Must run after both rects exist, because reset clears them. rawX and rawY are still 0
        // here, so x and y start at 0.
        this.reset();
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
        this.visible = true;
        requestInvalidate();
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
        this.visible = true;
        requestInvalidate();
    }

    public float getRote() {
        return rote;
    }

    /**
     * Once rotated, isRote stays true until reset, so every later redraw uses the larger square
     * covered by the diagonal.
     */
    public void setRote(float rote) {
        this.rote = rote;
        this.visible = true;
        this.isRote = true;
        requestInvalidate();
    }

    public float getX() {
        return x;
    }

    /**
     * The argument is an offset from rawX, not a position. With rawX 100, setX(20) makes x 120,
     * and getX then returns 120, not 20.
     */
    public void setX(float x) {
        this.x = rawX + x;
        this.visible = true;
        requestInvalidate();
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = rawY + y;
        this.visible = true;
        requestInvalidate();
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        this.visible = true;
        requestInvalidate();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * The copy shares the bitmap, owner and both rects with this object. Only animatorSet is
     * duplicated.
     */
    @Override
    protected Object clone() {
        Decoration res = null;
        try {
            res = (Decoration) super.clone();
            res.animatorSet = (AnimatorSet) animatorSet.clone();
        } catch (Exception ignored) {
        }
        return res;
    }

    /*
     * Computes the area covered by the scaled (and possibly rotated) component,
     * joins it with the previously drawn area and asks the owner to redraw it.
     */
    private void requestInvalidate() {
        if ((component == null) || component.isRecycled()) {
            return;
        }
        // The scaled image stays centred on the unscaled one. For a 100x40 bitmap at scale 1.5, sw
        // is 150 and sh is 60, so dx = x + 50 - 75 = x - 25 and dy = y + 20 - 30 = y - 10.
        int sw = Math.round(componentWidth * scaleX);
        int sh = Math.round(componentHeight * scaleY);
        int dx = (int) (x + componentWidth / 2 - sw / 2);
        int dy = (int) (y + componentHeight / 2 - sh / 2);
        // a rotated component may cover a square as wide as its diagonal
        int left, right, top, bottom;
        if (isRote) {
            // For sw 30 and sh 40 the diagonal is 50, giving left = dx - 10 and top = dy - 5, a
            // 52x52 area.
            int diagonal = (int) Math.round(Math.sqrt(sw * sw + sh * sh));
            left = dx - (diagonal - sw) / 2;
            top = dy - (diagonal - sh) / 2;
            right = left + diagonal + 2;
            bottom = top + diagonal + 2;
        } else {
            left = dx;
            top = dy;
            right = left + sw + 2;
            bottom = top + sh + 2;
        }
        mDirtyRect.set(left, top, right, bottom);
        // Adding the previous area also redraws the pixels the last frame left behind.
        mDirtyRect.union(mOldRect);
        decoOwner.addDirtyRect(mDirtyRect);
        // This must follow the union, or the previous area would be lost before it is redrawn.
        mOldRect.set(left, top, right, bottom);
    }

    /**
     * Clearing mOldRect keeps the next redraw from including an area drawn before the reset.
     */
    public void reset() {
        visible = false;
        isRote = false;
        rote = 0;
        alpha = 255;
        scaleX = 1.0f;
        scaleY = 1.0f;
        x = rawX;
        y = rawY;

        mDirtyRect.setEmpty();
        mOldRect.setEmpty();
    }
}
