/*
 * Holds the animated state of one key on three layers, background, foreground and popup, each with
 * translation, alpha, rotation and scale, plus a public "current" set of the same six values.
 * Layer values are private and reached only through getter/setter pairs, while the BgState lists
 * and the two animator sets are public fields that other code fills. reset() and recycle() are
 * independent: reset() restores identity transforms and drops animProperties, while recycle()
 * releases and nulls the BgState lists, so a full teardown needs both calls.
 */
package com.sohu.inputmethod.sogou.animation;

import android.animation.AnimatorSet;
import android.graphics.Rect;

import java.util.List;

import unnamed.BgState;
import unnamed.KeyAnimProperties;

public class KeyAnimationStyle {
    /**
     * Layer identifiers 0, 1 and 2, in the same order as the bg, fg and popup groups of lists and
     * values below.
     */
    public final static int KEY_ANIM_TYPE_BG = 0;
    public final static int KEY_ANIM_TYPE_FG = 1;
    public final static int KEY_ANIM_TYPE_POPUP = 2;

    public float currentTranslateX = 0; // current x coordinate
    public float currentTranslateY = 0; // current y coordinate
    public float currentAlpha = 255; // current transparency 0-255
    public float currentRotate = 0; // current rotation angle
    public float currentScaleX = 1; // the horizontal ratio of current scaling
    public float currentScaleY = 1; // the vertical ratio of current scaling
    public int keyAnimFlag;
    public Rect animationRect; // updated range
    public List<BgState> bgAnim; // the background animation corresponding to the keystroke
    public List<BgState> fgAnim; // the home image animation element of the keystroke
    public List<BgState> popupAnim; // the popup animation corresponding to the keystroke

    /**
     * There is no matching animator set for the popup layer, and neither reset() nor recycle()
     * clears these two sets.
     */
    public AnimatorSet bgAnimSet;
    public AnimatorSet fgAnimSet;
    /**
     * reset() sets this to null, unlike the BgState lists, which only recycle() drops.
     */
    public KeyAnimProperties animProperties;

    /**
     * Identity transform for the background layer: no offset, fully opaque at 255, no rotation,
     * scale 1; reset() restores exactly these values.
     */
    private float bgTranslateX = 0;
    private float bgTranslateY = 0;
    private float bgAlpha = 255;
    private float bgRotate = 0;
    private float bgScaleX = 1;
    private float bgScaleY = 1;

    /**
     * Foreground layer values, with the same identity defaults as the background group.
     */
    private float fgTranslateX = 0;
    private float fgTranslateY = 0;
    private float fgAlpha = 255;
    private float fgRotate = 0;
    private float fgScaleX = 1;
    private float fgScaleY = 1;

    /**
     * Popup layer values, with the same identity defaults as the other two groups.
     */
    private float popupTranslateX = 0;
    private float popupTranslateY = 0;
    private float popupAlpha = 255;
    private float popupRotate = 0;
    private float popupScaleX = 1;
    private float popupScaleY = 1;


    public float getBgTranslateX() {
        return bgTranslateX;
    }

    public float getBgTranslateY() {
        return bgTranslateY;
    }

    public float getBgAlpha() {
        return bgAlpha;
    }

    public float getBgRotate() {
        return bgRotate;
    }

    public float getBgScaleX() {
        return bgScaleX;
    }

    public float getBgScaleY() {
        return bgScaleY;
    }

    public float getFgTranslateX() {
        return fgTranslateX;
    }

    public float getFgTranslateY() {
        return fgTranslateY;
    }

    public float getFgAlpha() {
        return fgAlpha;
    }

    public float getFgRotate() {
        return fgRotate;
    }

    public float getFgScaleX() {
        return fgScaleX;
    }

    public float getFgScaleY() {
        return fgScaleY;
    }

    public float getPopupTranslateX() {
        return popupTranslateX;
    }


    public float getPopupTranslateY() {
        return popupTranslateY;
    }

    public float getPopupAlpha() {
        return popupAlpha;
    }

    public float getPopupRotate() {
        return popupRotate;
    }

    public float getPopupScaleX() {
        return popupScaleX;
    }

    public float getPopupScaleY() {
        return popupScaleY;
    }


    public void setBgTranslateX(float bgTranslateX) {
        this.bgTranslateX = bgTranslateX;
    }

    public void setBgTranslateY(float bgTranslateY) {
        this.bgTranslateY = bgTranslateY;
    }

    public void setBgAlpha(float bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    public void setBgRotate(float bgRotate) {
        this.bgRotate = bgRotate;
    }

    public void setBgScaleX(float bgScaleX) {
        this.bgScaleX = bgScaleX;
    }

    public void setBgScaleY(float bgScaleY) {
        this.bgScaleY = bgScaleY;
    }

    public void setFgTranslateX(float fgTranslateX) {
        this.fgTranslateX = fgTranslateX;
    }

    public void setFgTranslateY(float fgTranslateY) {
        this.fgTranslateY = fgTranslateY;
    }

    public void setFgAlpha(float fgAlpha) {
        this.fgAlpha = fgAlpha;
    }

    public void setFgRotate(float fgRotate) {
        this.fgRotate = fgRotate;
    }

    public void setFgScaleX(float fgScaleX) {
        this.fgScaleX = fgScaleX;
    }

    public void setFgScaleY(float fgScaleY) {
        this.fgScaleY = fgScaleY;
    }

    public void setPopupTranslateX(float popupTranslateX) {
        this.popupTranslateX = popupTranslateX;
    }

    public void setPopupTranslateY(float popupTranslateY) {
        this.popupTranslateY = popupTranslateY;
    }

    /**
     * Takes an int, unlike every other setter here, so callers pass whole alpha steps; the value
     * is widened to float when stored.
     */
    public void setPopupAlpha(int popupAlpha) {
        this.popupAlpha = popupAlpha;
    }

    public void setPopupRotate(float popupRotate) {
        this.popupRotate = popupRotate;
    }

    public void setPopupScaleX(float popupScaleX) {
        this.popupScaleX = popupScaleX;
    }

    public void setPopupScaleY(float popupScaleY) {
        this.popupScaleY = popupScaleY;
    }

    /**
     * Leaves keyAnimFlag, animationRect, the three BgState lists and both animator sets untouched,
     * so animations built earlier survive a reset and only their transform values start over.
     */
    public void reset() {
        currentTranslateX = 0; // current x coordinate
        currentTranslateY = 0; // current y coordinate
        currentAlpha = 255; // current transparency 0-255
        currentRotate = 0; // current rotation angle
        currentScaleX = 1; // the horizontal ratio of current scaling
        currentScaleY = 1; // the vertical ratio of current scaling

        bgTranslateX = 0;
        bgTranslateY = 0;
        bgAlpha = 255;
        bgRotate = 0;

        bgScaleX = 1;
        bgScaleY = 1;

        fgTranslateX = 0;
        fgTranslateY = 0;

        fgAlpha = 255;
        fgRotate = 0;

        fgScaleX = 1;
        fgScaleY = 1;

        popupTranslateX = 0;
        popupTranslateY = 0;

        popupAlpha = 255;
        popupRotate = 0;

        popupScaleX = 1;
        popupScaleY = 1;

        animProperties = null;
    }

    /**
     * For each non-null list, every BgState releases its animations before the list is cleared and
     * set to null; a second call therefore finds nulls and does nothing. Transform values are not
     * touched here.
     */
    public void recycle() {
        if (bgAnim != null) {
            for (BgState each : bgAnim) {
                each.releaseAnimations();
            }
            bgAnim.clear();
            bgAnim = null;
        }
        if (fgAnim != null) {
            for (BgState each : fgAnim) {
                each.releaseAnimations();
            }
            fgAnim.clear();
            fgAnim = null;
        }

        if (popupAnim != null) {
            for (BgState each : popupAnim) {
                each.releaseAnimations();
            }
            popupAnim.clear();
            popupAnim = null;
        }

    }

    @Override
    public String toString() {
        // Reports only the background layer values; the foreground, popup and current values are
        // left out.
        return "bgTranslateX = " + bgTranslateX + " ; bgTranslateY = "
                + bgTranslateY + " ; bgAlpha = " + bgAlpha + " ; bgScaleX = "
                + bgScaleX + " ; bgScaleY = " + bgScaleY + " ; bgRotate = "
                + bgRotate + " ; ";
    }
}
