package com.sohu.inputmethod.sogou;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import com.evrovan.view.StubViewGroup;
import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;
import java.util.Arrays;
import unnamed.CharTypes;
import unnamed.ComposingText;
import unnamed.DarkModeHelper;
import unnamed.ExpandPopup;
import unnamed.FeatureFlags;
import unnamed.ImeServiceHolder;
import unnamed.InputEventListener;
import unnamed.InputModeHelper;
import unnamed.InputState;
import unnamed.KeyEventListener;
import unnamed.KeyIconCache;
import unnamed.KeyInfo;
import unnamed.KeyboardLayout;
import unnamed.LabelLayout;
import unnamed.SlideAnimationBuffer;
import unnamed.SuggestLevel;
import unnamed.ViewStateSets;

public class SogouKeyboardView extends StubViewGroup implements InputEventListener {
    public static boolean modifierPending;
    public static boolean dirty;
    private static final int[] defaultCodes = {
            -5
    };
    private static int maxCandidateKeys = 12;
    public static boolean flagLocked = false;
    static public int currentPageIndex = 0;
    private int lastKeyIndex;
    private int previewIndex;
    private Matrix drawMatrix;
    private Paint paint;
    private RectF keyRectF;
    private Drawable backgroundDrawable;
    private ExpandPopup previewPopup;
    private KeyEventListener keyInputListener;
    private SlideAnimationBuffer accessibilityHelper;
    private KeyInfo[] keys;
    private long touchStartTime;
    private Rect padding;
    private KeyInfo drawingKey;
    private Rect drawRect;
    private float startX;
    private int lastTouchX;
    private float startY;
    private int lastTouchY;
    private long longPressTime;
    private float density;
    private int currentKeyIndex;
    private Rect keyBounds;
    private int keyDiagonalSquared;
    private int verticalCorrection;
    private int pointerCount;
    private boolean isShowingPopup;
    private boolean longPressHandled;
    private boolean cancelled;
    private boolean inMultiTap;
    private boolean fullRedraw;
    private KeyboardLayout keyboardState = null;
    private boolean preferShortLabel = true;
    private final Rect clipBounds2 = new Rect(0, 0, 0, 0);
    private int[] nearestDistances = new int[maxCandidateKeys];
    private Rect drawDirtyRect = new Rect();
    private Canvas drawCanvas = new Canvas();
    private boolean isAnimating = false;
    private boolean hasDrawn = false;
    public KeyIconCache keyIconCache = null;
    public boolean isLabelMode = false;
    private boolean animationEnabled = false;
    private InputModeHelper caseSettings = ImeServiceHolder.getInstance().getImeService().getInputModeHelper();
    private ComposingText inputEngine = InputState.getComposingText();

    private void drawKeyLabels(KeyInfo key, LabelLayout layout, Paint p, Canvas canvas,
                               boolean usesLayout, int keyWidth, int keyHeight) {
        drawKeyLabelsLayout(key, layout, p, canvas, usesLayout, false, keyWidth, keyHeight);
    }

    private void drawKeyLabelsLayout(KeyInfo key, LabelLayout layout, Paint p,
                                     Canvas canvas, boolean usesLayout, boolean isSplit, int keyWidth, int keyHeight) {
        if (key.label != null && layout.labelVisible && layout.labelPosition != null) {
            String label = KeyboardLayout.isFunctionKey(key) ? key.label.toString()
                    : applyCapsFormat(key.label).toString();

            if (isSplit) {
                drawSplitKeyLabel(key, label, layout, 0, p, canvas, keyWidth, keyHeight);
            } else {
                drawKeyLabelAutoSize(key, label, layout, 0, p, canvas, usesLayout, keyWidth,
                        keyHeight);
            }
        }

        if (key.minorLabel != null && layout.minorLabelVisible
                && layout.minorLabelPosition != null) {
            if (isSplit) {
                drawSplitKeyLabel(key, key.minorLabel.toString(), layout, 1, p, canvas, keyWidth,
                        keyHeight);
            } else {
                drawKeyLabelAutoSize(key, key.minorLabel.toString(), layout, 1, p, canvas,
                        usesLayout, keyWidth, keyHeight);
            }
        }
    }

    private void drawKeyContent(KeyInfo key, LabelLayout layout, Paint p, Canvas canvas,
                                int newKeyWidth, int newKeyHeight, Rect padding) {
        drawKeyContentScaled(key, layout, p, canvas, newKeyWidth, newKeyHeight, padding, false);
    }

    private void drawKeyContentScaled(KeyInfo key, LabelLayout layout, Paint p, Canvas canvas,
                                      int newKeyWidth, int newKeyHeight, Rect padding, boolean isSplit) {
        LabelLayout minorLayout = layout;
        if (layout.labelPosition != null) {
            drawKeyLabelsLayout(key, layout, p, canvas, true, isSplit, newKeyWidth, newKeyHeight);
            return;
        }
        int width = newKeyWidth > layout.width ? layout.width : newKeyWidth;
        int height = newKeyHeight > layout.height ? layout.height : newKeyHeight;
        int dx = (padding.left - padding.right + newKeyWidth - width) / 2;
        int dy = (newKeyHeight + (padding.top - padding.bottom) - height) / 2;
        canvas.translate(dx, dy);
        boolean noMinorOffset = layout.labelMode == 0;
        boolean labelMode = this.isLabelMode;
        if (key.label != null && layout.labelVisible) {
            String label = (KeyboardLayout.isFunctionKey(key) ? key.label : applyCapsFormat(key.label)).toString();
            if (keyboardState != null && labelMode) {
                // choose between the key's label and its alternative label by length
                CharSequence text = key.label.length() < key.altLabel.length() ? key.label : key.altLabel;
                CharSequence longerText = key.label.length() > key.altLabel.length() ? key.label : key.altLabel;
                if (!labelMode || !preferShortLabel) {
                    text = longerText;
                }
                LabelLayout textLayout = text.equals(key.altLabel) ? key.altLayout : layout;
                int labelX = Math.round(textLayout.labelX * width / textLayout.width);
                int labelY = Math.round(textLayout.labelY * height / textLayout.height);
                drawLabelText(key, text.toString(), textLayout.labelStyle, textLayout.labelColor, labelX, labelY,
                        p, 0, canvas);
            } else {
                int labelX = Math.round(layout.labelX * width / layout.width);
                int labelY = Math.round(layout.labelY * height / layout.height);
                drawLabelText(key, label, layout.labelStyle, layout.labelColor, labelX, labelY, p, 0, canvas);
            }
        }
        if (key.minorLabel != null && layout.minorLabelVisible) {
            if (keyboardState != null && labelMode) {
                CharSequence text = key.minorLabel.length() < key.altMinorLabel.length()
                        ? key.minorLabel : key.altMinorLabel;
                CharSequence longerText = key.minorLabel.length() > key.altMinorLabel.length()
                        ? key.minorLabel : key.altMinorLabel;
                if (labelMode && preferShortLabel) {
                    text = longerText;
                }
                if (text.equals(key.altMinorLabel)) {
                    minorLayout = key.altLayout;
                }
                int minorX = Math.round(minorLayout.minorLabelX * width / minorLayout.width);
                int minorY = Math.round(minorLayout.minorLabelY * height / minorLayout.height);
                drawLabelText(key, text.toString(), minorLayout.minorLabelStyle, minorLayout.minorLabelColor,
                        minorX, noMinorOffset ? minorY + 0 : minorY, p, 0, canvas);
            } else {
                int minorX = Math.round(layout.minorLabelX * width / layout.width);
                int minorY = Math.round(layout.minorLabelY * height / layout.height);
                drawLabelText(key, key.minorLabel.toString(), layout.minorLabelStyle, layout.minorLabelColor,
                        minorX, minorY, p, 0, canvas);
            }
        }
        canvas.translate(-dx, -dy);
    }

    @Override
    public void drawForeground(Canvas canvas) {
        boolean localflagLocked = flagLocked;
        if (animationEnabled) {
            drawBackDecorations(canvas);
        }
        if (isAnimating) {
            if (accessibilityHelper == null) {
                return;
            }
            if (fullRedraw) {
                drawKeysToBitmap(true);
            }
            if (accessibilityHelper.drawTransition(canvas)) {
                invalidate();
            }
        } else {
            if (fullRedraw) {
                drawKeysToBitmap(false);
            }
            if (accessibilityHelper.drawCurrent(canvas)) {
                invalidate();
            }
        }
        if (animationEnabled) {
            drawFrontDecorations(canvas);
        }
        hasDrawn = true;
    }

    private Rect fitRectToAspect(int renderWidth, int renderHeight, Rect toSet) {
        int currWidth = (toSet.right - toSet.left);
        int currHeight = (toSet.bottom - toSet.top);
        if (renderWidth - currWidth > renderHeight - currHeight) {
            // limited by width, reduce height
            int heightAdj = currHeight - (int) ((float) renderHeight * currWidth / renderWidth + 0.5f);
            int halfAdj = heightAdj / 2;
            toSet.top += halfAdj;
            toSet.bottom -= (heightAdj - halfAdj);
        } else {
            // limited by height, reduce width
            int widthAdj = currWidth - (int) ((float) renderWidth * currHeight / renderHeight + 0.5f);
            int halfAdj = (int) (widthAdj / 2.0f + 0.5f);
            toSet.left += halfAdj;
            toSet.right -= (widthAdj - halfAdj);
        }
        return toSet;
    }

    private void drawKeysToBitmap(boolean alt) {
        Bitmap renderBuffer;
        if (accessibilityHelper != null) {
            renderBuffer = accessibilityHelper.flipAndGetBitmap(alt);
        } else {
            accessibilityHelper = new SlideAnimationBuffer(getContext());
            accessibilityHelper.setName("KeyboardView");
            renderBuffer = null;
        }
        if (renderBuffer == null) {
            accessibilityHelper.resizeCurrent(getWidth(), getHeight());
            renderBuffer = accessibilityHelper.flipAndGetBitmap(false);
            markFullRedraw();
        }
        if (renderBuffer != null) {
            final Canvas canvas = drawCanvas;
            if (canvas != null) {
                canvas.setBitmap(renderBuffer);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    canvas.clipRect(drawDirtyRect);
                } else {
                    canvas.clipRect(drawDirtyRect, Region.Op.REPLACE);
                }
                canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

                if (keyboardState == null) {
                    return;
                }

                final Paint paint = this.paint;
                final Rect clipRegion = clipBounds2;
                final Rect padding = this.padding;
                final int paddingLeft = getPaddingLeft();
                final int paddingTop = getPaddingTop();
                final KeyInfo[] keys = this.keys;
                final KeyInfo oldKey = this.drawingKey;
                paint.setAlpha(255);
                boolean drawSingleKey = false;
                if (oldKey != null && canvas.getClipBounds(clipRegion)) {
                    // only the invalidated key needs drawing when the clip covers just that key
                    if (oldKey.x + paddingLeft - 1 <= clipRegion.left && oldKey.y + paddingTop - 1 <= clipRegion.top
                            && oldKey.x + oldKey.width + paddingLeft + 1 >= clipRegion.right
                            && oldKey.y + oldKey.height + paddingTop + 1 >= clipRegion.bottom) {
                        drawSingleKey = true;
                    }
                }

                final int keyCount = keys.length;
                if (!keyboardState.isEnabled()) {
                    for (int i = 0; i < keyCount; i++) {
                        final KeyInfo key = keys[i];
                        if (drawSingleKey && oldKey != key) {
                            continue;
                        }
                        canvas.translate(key.x + paddingLeft, key.y + paddingTop);
                        if ((key.getIcon() == null || key.hasLabel())
                                && (key.label != null && key.layout.labelPosition != null)) {
                            drawKeyLabels(key, key.layout, paint, canvas, false, key.width, key.height);
                        }
                        canvas.translate(-key.x - paddingLeft, -key.y - paddingTop);
                    }

                    keyboardState.setEnabled(true);
                }

                for (int i = 0; i < keyCount; i++) {
                    final KeyInfo key = keys[i];
                    if (drawSingleKey && oldKey != key) {
                        continue;
                    }

                    int curKeyLeft = (int) key.x + paddingLeft;
                    int curKeyTop = (int) key.y + paddingTop;
                    canvas.translate(curKeyLeft, curKeyTop);
                    if (!keyboardState.feedbackEnabled && key.stateDrawable != null && key.stateDrawables != null
                            && CharTypes.isLowercaseLetter(key.code)
                            && ((keyboardState.isChangeUnsuggested() && key.suggestLevel == SuggestLevel.NONE)
                                    || (!keyboardState.isChangeUnsuggested() && key.suggestLevel != SuggestLevel.NONE))) {

                        Drawable drawable;
                        if (keyboardState.isChangeUnsuggested()) {
                            drawable = key.stateDrawable;
                        } else {
                            try {
                                // the suggest level's name ends with its level number
                                int state = Integer.parseInt(key.suggestLevel.name()
                                        .substring(key.suggestLevel.name().length() - 1));
                                drawable = key.stateDrawables[state - 1];
                            } catch (Exception ex) {
                                if (key.keyDrawable != null) {
                                    drawable = key.keyDrawable;
                                } else {
                                    drawable = this.backgroundDrawable;
                                }
                                drawable.setState(key.getStateSet());
                            }
                        }
                        if (drawable != null) {
                            drawable.setState(key.getOppositeStateSet());
                            drawable.setState(key.getStateSet());
                            drawable.setBounds(0, 0, key.width, key.height);
                            (key.filterEnabled
                                    ? DarkModeHelper.applyFilter(drawable, false, true)
                                    : DarkModeHelper.applyDefaultFilter(drawable)).draw(canvas);
                        }
                    } else {
                        Drawable drawable = key.keyDrawable;
                        if (drawable == null) {
                            drawable = this.backgroundDrawable;
                        }
                        if (drawable != null) {
                            int[] states = key.getStateSet();
                            drawable.setState(key.getOppositeStateSet());
                            drawable.setState(states);
                            if (key.code == 10 && key.getIcon() != null && !key.hasLabel()) {
                                drawable.setState(ViewStateSets.checkableChecked);
                            }
                            drawable.setBounds(0, 0, key.width, key.height);
                            drawable = key.filterEnabled ?
                                    DarkModeHelper.applyFilter(drawable, false, true) :
                                    DarkModeHelper.applyDefaultFilter(drawable);
                            drawable.setAlpha(255);
                            drawable.draw(canvas);
                        }
                    }

                    if (key.code == ' ') {
                        Bitmap bitmap = keyIconCache.bitmaps.get(key.code);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                            keyIconCache.bitmaps.put(key.code, null);
                        }
                        if (keyIconCache.popupBitmap != null
                                && !keyIconCache.popupBitmap.isRecycled()) {
                            keyIconCache.popupBitmap.recycle();
                            keyIconCache.popupBitmap = null;
                        }
                    }
                    if (key.overlay != null) {
                        Drawable overlay = key.overlay;
                        RectF overlayRect = key.overlayRect;
                        int[] states = key.getStateSet();
                        if (key.label != null && this.isUppercaseCandidate(key.label)) {
                            if (states == ViewStateSets.pressed) {
                                states = ViewStateSets.pressedCheckableChecked;
                            } else if (states == ViewStateSets.enabled) {
                                states = ViewStateSets.checkableChecked;
                            }
                        }
                        overlay.setState(key.getOppositeStateSet());
                        overlay.setState(states);
                        if (overlayRect == null || overlayRect.left >= overlayRect.right
                                || overlayRect.top >= overlayRect.bottom) {
                            overlay.setBounds(0, 0, key.width, key.height);
                        } else {
                            int left = Math.round(overlayRect.left * key.width);
                            int right = Math.round(overlayRect.right * key.width);
                            int top = Math.round(overlayRect.top * key.height);
                            int bottom = Math.round(overlayRect.bottom * key.height);
                            overlay.setBounds(left, top, right, bottom);
                        }
                        overlay = key.filterEnabled ?
                                DarkModeHelper.applyFilter(overlay, false, true) :
                                DarkModeHelper.applyDefaultFilter(overlay);
                        overlay.setAlpha(255);
                        overlay.draw(canvas);
                    } else {
                        Drawable drawable = key.getIcon();
                        if (drawable != null && !key.hasLabel()) {
                            int iconWidth = drawable.getIntrinsicWidth();
                            int iconHeight = drawable.getIntrinsicHeight();
                            int keyHeight = key.height;
                            drawRect.set((key.width - iconWidth) / 2, (keyHeight - iconHeight) / 2,
                                    (key.width + iconWidth) / 2, (keyHeight + iconHeight) / 2);

                            if (key.layout != null && key.layout.iconRect != null) {
                                RectF iconRectLayout = key.layout.iconRect;
                                drawRect.set(Math.round(key.width * iconRectLayout.left),
                                        Math.round(iconRectLayout.top * keyHeight),
                                        Math.round(key.width * iconRectLayout.right),
                                        Math.round(keyHeight * iconRectLayout.bottom));
                                drawRect = fitRectToAspect(iconWidth, iconHeight, drawRect);
                            }
                            drawable.setBounds(drawRect);
                            Drawable filtered = DarkModeHelper.applyDarkModeFilter(drawable);
                            if (filtered instanceof BitmapDrawable
                                    && !((BitmapDrawable) filtered).getBitmap().isRecycled()) {
                                filtered.setAlpha(255);
                                filtered.draw(canvas);
                            }
                        } else if (key.label != null) {
                            drawKeyContent(key, key.layout, paint, canvas, key.width, key.height, padding);
                        }
                        if (FeatureFlags.isEnabled() && (key.code == ' ')) {
                            drawKeyContent(key, key.layout, paint, canvas, key.width, key.height, padding);
                        }
                    }
                    canvas.translate(-curKeyLeft, -curKeyTop);
                }
                drawingKey = null;
                fullRedraw = false;
                drawDirtyRect.setEmpty();
            }
        }
    }

    private int findNearestKey(int x, int y, int[] allKeys) {
        KeyInfo[] keys = this.keys;
        keyboardState.isShiftKeyOn();
        int closestKeyDist = keyDiagonalSquared + 1;
        Arrays.fill(this.nearestDistances, Integer.MAX_VALUE);
        int[] newKeyboardIndices = keyboardState.getKeysAt(x, y);
        int bestKey = -1;

        for (int i = 0; i < newKeyboardIndices.length; i++) {
            KeyInfo key = keys[newKeyboardIndices[i]];
            if (key.containsPoint((float) x, (float) y)) {
                // a key under the touch point wins over any nearby one
                return newKeyboardIndices[i];
            }
            if (!isShowingPopup) {
                continue;
            }
            int dist = key.distanceTo(x, y);
            if (dist >= keyDiagonalSquared) {
                continue;
            }

            int code = key.codes != null ? key.codes.length : 0;

            if (dist < closestKeyDist) {
                closestKeyDist = dist;
                bestKey = newKeyboardIndices[i];
            }

            if (allKeys == null) continue;

            // insert this key's codes into the candidate list, kept sorted by distance
            for (int j = 0; j < nearestDistances.length; j++) {
                if (nearestDistances[j] > dist) {
                    int nearestDist = j + code;
                    if (nearestDist < nearestDistances.length) {
                        System.arraycopy(nearestDistances, j, nearestDistances, nearestDist, nearestDistances.length - j - code);
                    }
                    if (nearestDist < allKeys.length) {
                        System.arraycopy(allKeys, j, allKeys, nearestDist, allKeys.length - j - code);
                    }
                    for (int c = 0; c < code; c++) {
                        if (j + c >= code) {
                            break;
                        }
                        allKeys[j + c] = key.codes[c];
                        nearestDistances[j + c] = dist;
                    }
                    break;
                }
            }
        }

        return bestKey;
    }

    private void commitKeyAt(int index, int x, int y, long downTime, int keyIndex, int categoryIndex, boolean repeat) {
        commitKeyAtWithFlags(index, x, y, downTime, false, keyIndex, categoryIndex, repeat);
    }

    private void commitKeyAtWithFlags(int index, int x, int y, long downTime, boolean siblings, int keyIndex, int categoryIndex, boolean longPress) {
        if (index != -1 && index < keys.length) {
            KeyInfo key = keys[index];

            if (key.fixedText != null) {
                keyInputListener.onTextCommit(key.fixedText);
                keyInputListener.onKeyRepeat(-1);
            } else if (key.outputText != null) {
                if (inputEngine.hasUncommittedText() && caseSettings.isExperimental()) {
                    int[] codes = new int[key.outputText.length()];
                    for (int i = 0; i < codes.length; i++) {
                        codes[i] = key.outputText.charAt(i);
                    }
                    keyInputListener.onKeyEvent(61440, codes, siblings, 0, 0);
                    keyInputListener.onKeyRepeat(-1);
                } else {
                    keyInputListener.onComposingText(key.outputText);
                    keyInputListener.onKeyRepeat(-1);
                }
            } else {
                int code = key.getCodeAt(0);
                int[] extra = new int[maxCandidateKeys];
                Arrays.fill(extra, -1);
                findNearestKey(x, y, extra);

                if (key.childKeys != null) {
                    KeyInfo childKey = key.childKeys[0];
                    extra[0] = childKey.outputText != null ? (int) childKey.outputText.charAt(0) : -1;
                }
                if (inMultiTap) {
                    // replace the previously typed character of the multi-tap cycle
                    if (previewIndex != -1) {
                        keyInputListener.onKeyEvent(-5, defaultCodes, false, 0, 0);
                    } else {
                        previewIndex = 0;
                    }
                    if (previewIndex < 0 || previewIndex >= key.codes.length) {
                        previewIndex = 0;
                    }
                    code = key.codes[previewIndex];
                }
                keyInputListener.onKeyEvent(code, extra, siblings, keyIndex, categoryIndex);

                keyInputListener.onKeyRepeat(code);
            }
            this.lastKeyIndex = index;
            this.longPressTime = downTime;
        }
    }

    private void commitKey(KeyInfo key, boolean longPress) {
        if (key == null) return;

        if (key.fixedText != null) {
            keyInputListener.onTextCommit(key.fixedText);
            keyInputListener.onKeyRepeat(-1);
        } else if (key.outputText != null) {
            if (inputEngine.hasUncommittedText() && caseSettings.isExperimental()
                    || previewPopup.getSource().getCount() != 1) {
                int code = key.code;
                int[] codes = null;
                if (longPress) {
                    codes = new int[key.outputText.length()];
                    for (int i = 0; i < codes.length; i++) {
                        codes[i] = key.outputText.charAt(i);
                    }
                }
                if (cancelled && previewPopup.getSource().getCount() == 1) {
                    codes[0] = previewPopup.getSource().getText().charAt(0);
                }

                keyInputListener.onKeyEvent(longPress && caseSettings.isExperimental() ? 61440 : code,
                        codes, false, 0, 0);
                keyInputListener.onKeyRepeat(code);
            } else {
                // 用于触摸按键时更改字母大小写的开关
                if (cancelled) {
                    String temp = previewPopup.getSource().getText();
                    if (caseSettings.isMode1()) {
                        if (isShiftLocked())
                            temp = temp.toUpperCase();
                        else
                            temp = temp.toLowerCase();
                    }
                    keyInputListener.onComposingText(temp);
                    BaseJNIInterface.getInstance().reset();
                    inputEngine.reset();
                }
                keyInputListener.onKeyRepeat(-1);
            }
        } else {
            final int code = key.code;
            keyInputListener.onKeyEvent(code, null, false, 0, 0);
            keyInputListener.onKeyRepeat(code);
        }

        resetRepeatState();
        cancelled = false;
    }
}
