package com.sohu.inputmethod.sogou;

import android.animation.AnimatorSet;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import com.evrovan.view.StubViewGroup;
import com.sohu.inputmethod.sogou.animation.KeyAnimationStyle;
import unnamed.CharTypes;
import unnamed.DarkModeHelper;
import unnamed.FeatureFlags;
import unnamed.InputEventListener;
import unnamed.KeyInfo;
import unnamed.KeyboardLayout;
import unnamed.SuggestLevel;
import unnamed.ViewStateSets;

public class SogouKeyboardView extends StubViewGroup
        implements InputEventListener {
    public static int currentPageIndex = 0;
    public static boolean dirty;
    private Paint paint;
    private AnimatorSet animatorSet;
    private Drawable backgroundDrawable;
    private KeyboardLayout keyboardState = null;
    private KeyInfo drawingKey;
    private Canvas drawCanvas = new Canvas();
    private KeyInfo[] keys;
    private int keyDiagonalSquared;
    private Rect bounds;
    private int columnCount;
    private int rowCount;
    private int lastKeyIndex;
    private RectF dirtyRect;
    private Rect drawRect;
    private Rect dirtyRect2 = new Rect();

    private void drawKeysInRect(Rect rect) {
        if (this.drawingKey == null) return;
        if (this.drawCanvas == null) return;
        System.currentTimeMillis();
        KeyInfo keyInfo1 = this.drawingKey;
        Canvas canvas = this.drawCanvas;
        Rect bounds = this.bounds;
        if (Build.VERSION.SDK_INT >= 28) {
            canvas.clipRect(this.dirtyRect2);
        } else {
            canvas.clipRect(this.dirtyRect2, Region.Op.REPLACE);
        }

        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        if (this.keyboardState == null) return;
        Paint paint = this.paint;
        KeyInfo[] keys = this.keys;
        int length = keys.length;
        paint.setAlpha(255);
        KeyInfo keyInfo2;
        // The extra last pass draws the current key on top of the others.
        for (int i = 0; i < length + 1; ++i) {
            if (i == length) {
                keyInfo2 = keyInfo1;
            } else {
                keyInfo2 = keys[i];
                if (!this.intersectsKey(keyInfo2, rect)) {
                    continue;
                }
                if (keyInfo1 == keyInfo2) {
                    continue;
                }
            }

            KeyAnimationStyle keyAnimationStyle = keyInfo2.animation;
            if (keyAnimationStyle != null) {
                keyAnimationStyle.currentTranslateX = keyAnimationStyle.getBgTranslateX();
                keyAnimationStyle.currentTranslateY = keyAnimationStyle.getBgTranslateY();
                keyAnimationStyle.currentAlpha = keyAnimationStyle.getBgAlpha();
                keyAnimationStyle.currentScaleX = keyAnimationStyle.getBgScaleX();
                keyAnimationStyle.currentScaleY = keyAnimationStyle.getBgScaleY();
                keyAnimationStyle.currentRotate = keyAnimationStyle.getBgRotate();
            }

            canvas.translate(keyInfo2.x + this.getPaddingLeft(), keyInfo2.y + this.getPaddingTop());
            if (!this.keyboardState.feedbackEnabled && keyInfo2.stateDrawable != null && keyInfo2.stateDrawables != null && CharTypes.isLowercaseLetter(keyInfo2.code) && (this.keyboardState.isChangeUnsuggested() && keyInfo2.suggestLevel == SuggestLevel.NONE || !this.keyboardState.isChangeUnsuggested() && keyInfo2.suggestLevel != SuggestLevel.NONE)) {
                Drawable drawable3;
                if (this.keyboardState.isChangeUnsuggested()) {
                    drawable3 = keyInfo2.stateDrawable;
                } else {
                    try {
                        // The level's name ends with its 1-based index into stateDrawables.
                        int index = Integer.parseInt(keyInfo2.suggestLevel.name().substring(keyInfo2.suggestLevel.name().length() - 1));
                        drawable3 = keyInfo2.stateDrawables[index - 1];
                    } catch (Exception ex) {
                        if (keyInfo2.fallbackDrawable != null) {
                            drawable3 = keyInfo2.fallbackDrawable;
                        } else {
                            drawable3 = this.backgroundDrawable;
                        }
                        drawable3.setState(keyInfo2.getStateSet());
                    }
                }

                if (drawable3 != null) {
                    drawable3.setState(keyInfo2.getOppositeStateSet());
                    drawable3.setState(keyInfo2.getStateSet());
                    drawable3.setBounds(0, 0, keyInfo2.width, keyInfo2.height);
                    Drawable drawable4 = keyInfo2.darkMode ? DarkModeHelper.applyFilter(drawable3, false, true) : DarkModeHelper.applyDefaultFilter(drawable3);
                    drawable4.draw(canvas);
                }
            } else {
                Drawable drawable5;
                if (keyInfo2.fallbackDrawable != null) {
                    drawable5 = keyInfo2.fallbackDrawable;
                } else {
                    drawable5 = this.backgroundDrawable;
                }

                if (drawable5 != null) {
                    int[] keyStateSet = keyInfo2.getStateSet();
                    drawable5.setState(keyInfo2.getOppositeStateSet());
                    drawable5.setState(keyStateSet);
                    if (keyInfo2.code == 10 && keyInfo2.getIcon() != null && !keyInfo2.hasLabel()) {
                        drawable5.setState(ViewStateSets.checkableChecked);
                    }

                    Drawable drawable6 = keyInfo2.darkMode ? DarkModeHelper.applyFilter(drawable5, false, true) : DarkModeHelper.applyDefaultFilter(drawable5);
                    if (keyAnimationStyle != null && keyInfo2.darkMode) {
                        drawable6.setBounds((int) ((float) keyInfo2.width * (1.0F - keyAnimationStyle.currentScaleX) / 2.0F), (int) ((float) keyInfo2.height * (1.0F - keyAnimationStyle.currentScaleY) / 2.0F), (int) ((float) keyInfo2.width * (keyAnimationStyle.currentScaleX + 1.0F) / 2.0F), (int) ((float) keyInfo2.height * (keyAnimationStyle.currentScaleY + 1.0F) / 2.0F));
                        drawable6.setAlpha((int) keyAnimationStyle.currentAlpha);
                        canvas.translate(keyAnimationStyle.currentTranslateX, keyAnimationStyle.currentTranslateY);
                        canvas.save();
                        canvas.rotate(keyAnimationStyle.currentRotate, keyInfo2.width / 2, keyInfo2.height / 2);
                        drawable6.draw(canvas);
                        canvas.restore();
                        canvas.translate(-keyAnimationStyle.currentTranslateX, -keyAnimationStyle.currentTranslateY);
                    } else {
                        drawable6.setAlpha(255);
                        drawable6.setBounds(0, 0, keyInfo2.width, keyInfo2.height);
                        drawable6.draw(canvas);
                    }
                }

            }

            Drawable drawable7;
            if (keyInfo2.overlayDrawable != null) {
                drawable7 = keyInfo2.overlayDrawable;
                RectF rect2 = keyInfo2.hitArea;
                int[] keyStateSet = keyInfo2.getStateSet();
                if (keyInfo2.label != null && this.isUppercaseCandidate(keyInfo2.label)) {
                    if (keyStateSet == ViewStateSets.pressed) {
                        keyStateSet = ViewStateSets.pressedCheckableChecked;
                    } else if (keyStateSet == ViewStateSets.enabled) {
                        keyStateSet = ViewStateSets.checkableChecked;
                    }
                }

                drawable7.setState(keyInfo2.getOppositeStateSet());
                drawable7.setState(keyStateSet);
                Drawable drawable8 = keyInfo2.darkMode ? DarkModeHelper.applyFilter(drawable7, false, true) : DarkModeHelper.applyDefaultFilter(drawable7);
                if (rect2 != null && !(rect2.left >= rect2.right) && !(rect2.top >= rect2.bottom)) {
                    this.drawRect.set(Math.round(rect2.left * (float) keyInfo2.width), Math.round(rect2.top * (float) keyInfo2.height), Math.round(rect2.right * (float) keyInfo2.width), Math.round(rect2.bottom * (float) keyInfo2.height));
                } else {
                    this.drawRect.set(0, 0, keyInfo2.width, keyInfo2.height);
                }

                if (keyAnimationStyle != null && keyInfo2.darkMode) {
                    if (keyAnimationStyle != null && keyAnimationStyle.keyAnimFlag >= 0) {
                        drawable8.setAlpha((int) keyAnimationStyle.currentAlpha);
                        this.drawRect.left = Math.round((float) keyInfo2.width * (rect2.left - (rect2.right - rect2.left) * (keyAnimationStyle.currentScaleX - 1.0F) / 2.0F));
                        this.drawRect.top = Math.round((float) keyInfo2.height * (rect2.top - (rect2.bottom - rect2.top) * (keyAnimationStyle.currentScaleY - 1.0F) / 2.0F));
                        this.drawRect.right = Math.round((float) keyInfo2.width * (rect2.right + (rect2.right - rect2.left) * (keyAnimationStyle.currentScaleX - 1.0F) / 2.0F));
                        this.drawRect.bottom = Math.round((float) keyInfo2.height * (rect2.bottom + (rect2.bottom - rect2.top) * (keyAnimationStyle.currentScaleY - 1.0F) / 2.0F));
                        drawable8.setBounds(this.drawRect);
                        canvas.translate(keyAnimationStyle.currentTranslateX, keyAnimationStyle.currentTranslateY);
                        canvas.save();
                        canvas.rotate(keyAnimationStyle.currentRotate, keyInfo2.width / 2, keyInfo2.height / 2);
                        drawable8.draw(canvas);
                        canvas.restore();
                        canvas.translate(-keyAnimationStyle.currentTranslateX, -keyAnimationStyle.currentTranslateY);
                    } else {
                        drawable8.setAlpha((int) keyAnimationStyle.getFgAlpha());
                        this.drawRect.left = Math.round((float) keyInfo2.width * (rect2.left - (rect2.right - rect2.left) * (keyAnimationStyle.getFgScaleX() - 1.0F) / 2.0F));
                        this.drawRect.top = Math.round((float) keyInfo2.height * (rect2.top - (rect2.bottom - rect2.top) * (keyAnimationStyle.getFgScaleY() - 1.0F) / 2.0F));
                        this.drawRect.right = Math.round((float) keyInfo2.width * (rect2.right + (rect2.right - rect2.left) * (keyAnimationStyle.getFgScaleX() - 1.0F) / 2.0F));
                        this.drawRect.bottom = Math.round((float) keyInfo2.height * (rect2.bottom + (rect2.bottom - rect2.top) * (keyAnimationStyle.getFgScaleY() - 1.0F) / 2.0F));
                        drawable8.setBounds(this.drawRect);
                        canvas.translate(keyAnimationStyle.getFgTranslateX(), keyAnimationStyle.getFgTranslateY());
                        canvas.save();
                        canvas.rotate(keyAnimationStyle.getFgRotate(), keyInfo2.width / 2, keyInfo2.height / 2);
                        drawable8.draw(canvas);
                        canvas.restore();
                        canvas.translate(-keyAnimationStyle.getFgTranslateX(), -keyAnimationStyle.getFgTranslateY());
                    }
                } else {
                    drawable8.setBounds(this.drawRect);
                    drawable8.draw(canvas);
                }
            } else {
                drawable7 = keyInfo2.getIcon();
                int scaledWidth;
                int scaledHeight;
                if (drawable7 != null && !keyInfo2.hasLabel()) {
                    int iconWidth = drawable7.getIntrinsicWidth();
                    int iconHeight = drawable7.getIntrinsicHeight();
                    if (keyAnimationStyle == null) {
                        this.drawRect.set((keyInfo2.width - iconWidth) / 2, (keyInfo2.height - iconHeight) / 2, (keyInfo2.width + iconWidth) / 2, (keyInfo2.height + iconHeight) / 2);
                        if (keyInfo2.labelInfo != null && keyInfo2.labelInfo.textRect != null) {
                            RectF rect4 = keyInfo2.labelInfo.textRect;
                            this.drawRect.set(Math.round((float) keyInfo2.width * rect4.left), Math.round((float) keyInfo2.height * rect4.top), Math.round((float) keyInfo2.width * rect4.right), Math.round((float) keyInfo2.height * rect4.bottom));
                            this.drawRect = this.fitRectToAspect(iconWidth, iconHeight, this.drawRect);
                        }
                    } else if (keyAnimationStyle != null && keyAnimationStyle.keyAnimFlag >= 0) {
                        scaledWidth = (int) ((float) iconWidth * keyAnimationStyle.currentScaleX);
                        scaledHeight = (int) ((float) iconHeight * keyAnimationStyle.currentScaleY);
                        this.drawRect.set((keyInfo2.width - scaledWidth) / 2, (keyInfo2.height - scaledHeight) / 2, (keyInfo2.width + scaledWidth) / 2, (keyInfo2.height + scaledHeight) / 2);
                        if (keyInfo2.labelInfo != null && keyInfo2.labelInfo.textRect != null) {
                            RectF rect5 = keyInfo2.labelInfo.textRect;
                            this.drawRect.set(Math.round((float) keyInfo2.width * (rect5.left - (rect5.right - rect5.left) * (keyAnimationStyle.currentScaleX - 1.0F) / 2.0F)), Math.round((float) keyInfo2.height * (rect5.top - (rect5.bottom - rect5.top) * (keyAnimationStyle.currentScaleY - 1.0F) / 2.0F)), Math.round((float) keyInfo2.width * (rect5.right + (rect5.right - rect5.left) * (keyAnimationStyle.currentScaleX - 1.0F) / 2.0F)), Math.round((float) keyInfo2.height * (rect5.bottom + (rect5.bottom - rect5.top) * (keyAnimationStyle.currentScaleY - 1.0F) / 2.0F)));
                            this.drawRect = this.fitRectToAspect(scaledWidth, scaledHeight, this.drawRect);
                        }
                    } else {
                        scaledWidth = (int) ((float) iconWidth * keyAnimationStyle.getFgScaleX());
                        scaledHeight = (int) ((float) iconHeight * keyAnimationStyle.getFgScaleY());
                        this.drawRect.set((keyInfo2.width - scaledWidth) / 2, (keyInfo2.height - scaledHeight) / 2, (keyInfo2.width + scaledWidth) / 2, (keyInfo2.height + scaledHeight) / 2);
                        if (keyInfo2.labelInfo != null && keyInfo2.labelInfo.textRect != null) {
                            RectF rect6 = keyInfo2.labelInfo.textRect;
                            this.drawRect.set(Math.round((float) keyInfo2.width * (rect6.left - (rect6.right - rect6.left) * (keyAnimationStyle.getFgScaleX() - 1.0F) / 2.0F)), Math.round((float) keyInfo2.height * (rect6.top - (rect6.bottom - rect6.top) * (keyAnimationStyle.getFgScaleY() - 1.0F) / 2.0F)), Math.round((float) keyInfo2.width * (rect6.right + (rect6.right - rect6.left) * (keyAnimationStyle.getFgScaleX() - 1.0F) / 2.0F)), Math.round((float) keyInfo2.height * (rect6.bottom + (rect6.bottom - rect6.top) * (keyAnimationStyle.getFgScaleY() - 1.0F) / 2.0F)));
                            this.drawRect = this.fitRectToAspect(scaledWidth, scaledHeight, this.drawRect);
                        }
                    }

                    Drawable drawable9 = DarkModeHelper.applyDarkModeFilter(drawable7);
                    if (drawable9 instanceof BitmapDrawable && !((BitmapDrawable) drawable9).getBitmap().isRecycled()) {
                        if (keyAnimationStyle != null && keyInfo2.darkMode) {
                            if (keyAnimationStyle.keyAnimFlag >= 0) {
                                drawable9.setAlpha((int) keyAnimationStyle.currentAlpha);
                                drawable9.setBounds(this.drawRect);
                                canvas.translate(keyAnimationStyle.currentTranslateX, keyAnimationStyle.currentTranslateY);
                                canvas.save();
                                canvas.rotate(keyAnimationStyle.currentRotate, keyInfo2.width / 2, keyInfo2.height / 2);
                                drawable9.draw(canvas);
                                canvas.restore();
                                canvas.translate(-keyAnimationStyle.currentTranslateX, -keyAnimationStyle.currentTranslateY);
                            } else {
                                drawable9.setAlpha((int) keyAnimationStyle.getFgAlpha());
                                drawable9.setBounds(this.drawRect);
                                canvas.translate(keyAnimationStyle.getFgTranslateX(), keyAnimationStyle.getFgTranslateY());
                                canvas.save();
                                canvas.rotate(keyAnimationStyle.getFgRotate(), keyInfo2.width / 2, keyInfo2.height / 2);
                                drawable9.draw(canvas);
                                canvas.restore();
                                canvas.translate(-keyAnimationStyle.getFgTranslateX(), -keyAnimationStyle.getFgTranslateY());
                            }
                        } else {
                            drawable9.setAlpha(255);
                            drawable9.setBounds(this.drawRect);
                            drawable9.draw(canvas);
                        }
                    }
                } else if (keyInfo2.label != null) {
                    this.drawKeyContent(keyInfo2, keyInfo2.labelInfo, paint, canvas, keyInfo2.width, keyInfo2.height, bounds);
                }

                if (FeatureFlags.isEnabled() && keyInfo2.code == 32) {
                    this.drawKeyContent(keyInfo2, keyInfo2.labelInfo, paint, canvas, keyInfo2.width, keyInfo2.height, bounds);
                }
            }

            canvas.translate(-keyInfo2.x - this.getPaddingLeft(), -keyInfo2.y - this.getPaddingTop());
        }

        this.drawingKey = null;
        this.dirtyRect2.setEmpty();
    }

}
