package com.sohu.inputmethod.sogou;

import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import com.evrovan.view.StubViewGroup;
import java.util.Arrays;
import java.util.List;
import unnamed.BgAnimation;
import unnamed.BgState;
import unnamed.ExpandPopup;
import unnamed.ImeContext;
import unnamed.InputEventListener;
import unnamed.InputState;
import unnamed.IMEUtil;
import unnamed.KeyStyle;
import unnamed.Key;
import unnamed.KeyboardLayout;
import unnamed.KeyTimer;
import unnamed.PopupDismissListener;
import unnamed.PrefsReader;
import unnamed.ScreenMetrics;
import unnamed.TouchScrollTracker;
import unnamed.ThemeManager;

public class SogouKeyboardView extends StubViewGroup implements InputEventListener {

    public static boolean globalFlag;

    public static boolean globalSwitch = false;

    public static int globalCount = 8;

    public static int globalIndex = 0;

    private int previewIndex;

    private AnimatorSet animatorSet;

    private Paint paint;

    private Drawable backgroundDrawable;

    private View anchorView;

    private ExpandPopup previewPopup;

    private KeyTimer fadeTimer;

    private Key[] keys;

    private long pressStartTime;

    private Key drawingKey;

    private float density;
    private int columnCount;

    private float ascent;

    private float cornerRadius;

    private long lastEventTime;

    private long endTime;

    private int labelTextSize;

    private int previewTextSize;

    private boolean fadeOut;

    // Whether the whole keyboard needs to be redrawn
    private boolean fullRedraw;

    private boolean keyRepeatEnabled;

    private KeyboardLayout keyboardState = null;

    private int[] popupLocation = new int[2];
    private boolean previewEnabled = true;
    private TouchScrollTracker bubbleEffect = null;

    private int[] keyPos = new int[2];

    private CharSequence getPreviewText(Key key) {
        if (fadeOut) {
            keyBuilder.setLength(0);
            keyBuilder.append((char) key.codes[previewIndex >= 0 && previewIndex <key.codes.length? previewIndex : 0]);
            return applyCapsFormat(keyBuilder);
        } else if (key.code == -23) {
            char[] preview = new char[64];
            Arrays.fill(preview, (char)0);
            return applyCapsFormat((CharSequence) new String(preview));
        } else {
            return applyCapsFormat(key.hintText == null ? key.label : key.hintText);
        }
    }

    private Drawable getPreviewDrawable(Key key) {
        if (fadeOut) return null;

        Drawable icon = key.getPressedIcon();
        if (icon != null) {
            return icon;
        }

        if (key.hintText != null) return null;

        final KeyStyle style = key.style;
        if (style == null || style.width <= 0 || style.height <= 0) return null;

        if (!style.minorLabelVisible)
            return null;

        return buildKeyIcon(key, style);
    }

    /**
     * Draws the key content into a cached bitmap of the style's size.
     */
    private Drawable buildKeyIcon(Key key, final KeyStyle style) {
        Bitmap tmpBitmap;
        BitmapDrawable drawable = PrefsReader.getCachedBitmapDrawable(style.layoutName, style.width, style.height);
        if(drawable != null) {
            tmpBitmap = drawable.getBitmap();
            if (tmpBitmap != null) {
                tmpBitmap.eraseColor(0);
                bitmapCanvas.setBitmap(tmpBitmap);
                labelTextPaint.setTextSkewX(0);
                drawKeyContentScaled(key, style, labelTextPaint, bitmapCanvas, tmpBitmap.getWidth(), tmpBitmap.getHeight(), PrefsReader.EMPTY_RECT, true);
            }
        }
        fadeTimer.setActive(true);
        return drawable;
    }

    private boolean animationEnabled = false;

    private void updateFadeTime(int keyIndex) {
        // The fade duration is capped by the key's preview delay.
        int fadeLength = (int)(keyIndex == -1? 0 : Math.min(endTime - lastEventTime, keys[keyIndex].previewInfo.delay));
        fadeTimer.setDuration(fadeLength);

        if(previewPopup != null) {
            previewPopup.setDelay(fadeLength);
        }
    }

    private void showPreview(int keyIndex) {
        if (!previewEnabled) {
            return;
        }

        showKeyPreviewDetail(keyIndex, keys[keyIndex], true);
    }

    private void showKeyPreview(int keyIndex, Key preview) {
        showKeyPreviewDetail(keyIndex, preview, false);
    }

    public boolean isPreviewShowing() {
        return previewPopup != null && previewPopup.isShowing();
    }

    private void showKeyPreviewDetail(int keyIndex, Key preview, boolean showText) {
        if (previewPopup == null) return;

        if (ThemeManager.get().isFastPreview()) {
            previewPopup.setDelay(0);
        }

        previewPopup.reset();
        Key previewKey = keys[keyIndex];
        previewPopup.setPreviewLayout(previewKey.previewInfo, previewKey.previewState);

        int align = previewKey.align;
        int deltaX = 0;

        int layoutMode;
        int type;

        layoutMode = previewPopup.getPreviewView().getLayoutMode();

        final Drawable previewIcon = getPreviewDrawable(preview);
        previewPopup.getPreviewView().setPreviewIcon(previewIcon, null);
        String upperText = null;
        String downText = null;

        // Text for both preview lines
        CharSequence labelPreview = showText ? getPreviewText(preview) : null;
        if (labelPreview != null) {
            upperText = labelPreview.toString();
            if (previewKey.code == -23 && labelPreview.charAt(0) == 0)
                return;
        }

        if (previewKey != null && previewKey.label != null) {
            downText = previewKey.label.toString();
        }

        if ((inputState.isMode2() || inputState.isMode1())
                && !TextUtils.isEmpty(downText) && !downText.equals(upperText))
        {
            type = ImeContext.getIme().getKeyboardHolder().getInputState().getKeyboardMode();
            if (showText || type == 2) {
                type = 0;
            } else {
                type = 1;
            }
        } else {
            type = 0;
        }

        if (preview.style != null && preview.style.labelHeightUnused == 0) {
            PrefsReader.fitTextSize(preview.style, preview.style.width, preview.style.height, true, "1");
        }

        // Choose the preview style
        if (type == 1) { // two-line preview
            previewPopup.setPreviewStyle(previewKey.altStyle, getKeyboard().getWidthScale());
        } else {
            if (preview.style.labelStyle != null) {
                previewPopup.setPreviewStyle(preview.style, getKeyboard().getWidthScale());
            } else {
                previewPopup.setPreviewStyle(previewKey.style, getKeyboard().getWidthScale());
            }
        }

        if (!TextUtils.isEmpty(upperText)) {
            if (isShiftLocked()) {
                upperText = upperText.toUpperCase();
            } else {
                upperText = upperText.toLowerCase();
            }
        }

        if (!TextUtils.isEmpty(downText)) {
            if (IMEUtil.shouldUppercase(IMEUtil.getInputType())) {
                downText = downText.toUpperCase();
            } else if(isShiftLocked()) {
                downText = downText.toUpperCase();
            } else {
                downText = downText.toLowerCase();
            }
        }

        previewPopup.setLabels(upperText, downText, type, align);
        previewPopup.setSize(previewKey.width, previewKey.height - 3);

        if (!showText || previewEnabled) {
            getLocationOnScreen(keyPos);
            float rx = 0f;

            int adjWidth = 3;
            float woffset=0;
            if (type == 1) {// double KeyMode
                switch (align) {
                    case 0:
                        popupLocation[0] = (int) (keyPos[0] + previewKey.x
                                + ScreenMetrics.uiDimens.previewGap);
                        deltaX = 0;
                        woffset = 0 + previewKey.x;
                        break;
                    case 2:
                        popupLocation[0] = (int) (keyPos[0] + previewKey.x
                                - previewKey.width
                                * ScreenMetrics.uiDimens.previewWidthRatio);
                        deltaX = (int) (previewKey.x * (1.f - ScreenMetrics.uiDimens.previewWidthRatio));
                        woffset =  (previewKey.x);
                        woffset -= previewKey.width
                                * ScreenMetrics.uiDimens.previewWidthRatio ;
                        woffset += deltaX*0.5 ;
                        break;
                    case 1:
                        popupLocation[0] = (int) (keyPos[0] + previewKey.x
                                + previewKey.width
                                - ScreenMetrics.uiDimens.previewXOffset
                                - previewPopup.getWidth());
                        deltaX = (int) (ScreenMetrics.uiDimens.previewXOffset
                                + previewPopup.getWidth());
                        woffset = previewKey.x + previewKey.width;
                        woffset -=ScreenMetrics.uiDimens.previewXOffset ;
                        woffset -=previewPopup.getWidth();
                        break;
                    case 4:
                        popupLocation[0] = (int) (keyPos[0] + previewKey.x);
                        deltaX = previewKey.width / 2;
                        woffset = previewKey.x;
                        break;
                    case 5:
                        popupLocation[0] = (int) (keyPos[0] + previewKey.x
                                + previewKey.width - previewPopup.getWidth());
                        deltaX = previewPopup.getWidth() -previewKey.width / 2;
                        woffset =  previewKey.x + previewKey.width
                                - previewPopup.getWidth();
                        break;
                    default:
                        popupLocation[0] = (int) (keyPos[0] + previewKey.x - (previewPopup
                                .getWidth() - previewKey.width) / 2);
                        deltaX = previewPopup.getWidth() / 2;
                        woffset = previewKey.x - (previewPopup
                                .getWidth() - previewKey.width) / 2;
                }
            } else {
                popupLocation[0] = (int) (keyPos[0] + previewKey.x - (previewPopup
                        .getWidth() - previewKey.width) / 2);
                deltaX = previewPopup.getWidth() / 2;
                adjWidth=-11;
            }

            previewPopup.getPreviewView().setDeltaX(deltaX);
            popupLocation[1] = (int) (keyPos[1] + previewKey.y - previewPopup.getHeight()
                    + previewKey.previewInfo.topOffset + keyboardState.getLayoutId() + adjWidth);

            if (previewPopup.isShowing()) {
                previewPopup.updatePosition(0, popupLocation);
                if(layoutMode != 1 && type == 1) {
                    if(bubbleEffect == null) {
                        bubbleEffect =  new TouchScrollTracker(context);
                    }
                    rx =woffset+ previewPopup.getPreviewView().getCenterX();
                    bubbleEffect.updateBubble(rx,
                            previewPopup.getPreviewView().getCenterY(),
                            previewPopup.getPreviewView().getRadius());
                }
            } else {
                if (type == 1) {
                    if(bubbleEffect == null) {
                        bubbleEffect =  new TouchScrollTracker(context);
                    }
                    rx = woffset+
                            previewPopup.getPreviewView().getCenterX();
                    bubbleEffect.updateBubble(rx,
                            previewPopup.getPreviewView().getCenterY(),
                            previewPopup.getPreviewView().getRadius());
                }
                if (animationEnabled && type == 0 && previewKey.animState != null) {
                    if(previewPopup != null && previewPopup.isShowing()) {
                        previewPopup.dismiss();
                    }
                    List<BgState> popups = previewKey.animState.popupAnim;
                    if (popups != null && popups.size()>0 ){
                        for(BgState popup : popups){
                            if(popup != null) {
                                BgAnimation down = popup.getDownAnimation();
                                if (down == null)
                                    return;

                                AnimatorSet animatorSet2 = buildKeyAnimation(down, keyIndex, previewKey);
                                if(animatorSet2 != null){
                                    if(animatorSet != null){
                                        animatorSet.cancel();
                                    }
                                    animatorSet = null;

                                    animatorSet = animatorSet2;
                                    animatorSet2.start();
                                    animatorSet2.addListener(new PopupDismissListener(this));
                                }
                            }
                        }
                    }else{
                        previewPopup.showAt(previewKey.previewInfo.popupAnchor, popupLocation);
                    }
                }else{
                    previewPopup.showAt(previewKey.previewInfo.popupAnchor, popupLocation);
                }
            }
        }
    }

    private void repositionPreview(int keyIndex, int x, int y) {
        if (previewPopup != null && previewPopup.isShowing()
                && previewPopup.getPreviewView().getLayoutMode() != 1) {
            Key pressKey = keys[keyIndex];
            int step;

            step = (int)(1 * density);
            if (step <= 0) {
                step = 1;
            }

            getLocationOnScreen(keyPos);
            int centerx = (int) (keyPos[0] + pressKey.x
                    - (previewPopup.getWidth() - pressKey.width) / 2);

            centerx += (x - previewPopup.getWidth() / 2 - centerx) / step
                    * step;
            keyPos[0] = centerx;

            keyPos[1] = y / step * step - previewPopup.getHeight()
                    - (int) (40 * density);

            previewPopup.updatePosition(0, keyPos);
        }
    }

    /**
     * Marks the whole keyboard as dirty so that it is redrawn completely.
     */
    public void markFullRedraw() {
        dirtyRect2.union(0, 0, getWidth(), getHeight());
        fullRedraw = true;
        invalidate();
    }


    public boolean isFullyDirty() {
        return fullRedraw || (dirtyRect2.width()==getWidth() && dirtyRect2.height()==getHeight());
    }

    public void invalidateKeyAt(int keyIndex){
        final Key[] keys = this.keys;
        if(keys == null){
            return;
        }

        if(keyIndex < 0 || keyIndex >= keys.length){
            return;
        }

        invalidateKey(keys[keyIndex]);
    }

    /**
     * Invalidates a key so that it will be redrawn on the next pass.
     * @param keyIndex the index of the key
     * @param press true if the key is pressed
     */
    public void setKeyPressed(int keyIndex, boolean press) {
        final Key[] keys = this.keys;
        if(keys == null){
            return;
        }

        if(keyIndex < 0 || keyIndex >= keys.length){
            return;
        }

        final Key key = keys[keyIndex];
        if ( !press ) {
            invalidateKey(key);
        } else {
            if(key == null){
                return;
            }

            drawingKey = key;
            if(key.animState != null ) {
                Rect invalidateRect = getKeyAnimationRect(key);
                if(invalidateRect != null) {
                    dirtyRect2.union(invalidateRect);

                    if (isFullyDirty()) {
                        drawKeysToBitmap(false);
                    } else {
                        drawKeysInRect(invalidateRect);
                    }

                    invalidate(invalidateRect);
                }
            }
        }
    }

    /**
     * Invalidates a key so that it will be redrawn on the next pass.
     * @param key the key to be invalidated
     */
    public void invalidateKey(Key key) {
        if (key == null) {
            return;
        }

        drawingKey = key;
        dirtyRect2.union((int)(key.x + getPaddingLeft()),
                (int)(key.y + getPaddingTop()),
                (int)(key.x + key.width + getPaddingLeft()),
                (int)(key.y + key.height + getPaddingTop()));

        if (isFullyDirty()) {
            drawKeysToBitmap(false);
        } else {
            drawKeyboard();
        }

        invalidate((int)(key.x + getPaddingLeft()),
                (int)(key.y + getPaddingTop()),
                (int)(key.x + key.width + getPaddingLeft()),
                (int)(key.y + key.height + getPaddingTop()));
    }

    private Rect getKeyAnimationRect(Key key){
        Rect invalidateRect = key.animState.animationRect;
        if(invalidateRect != null){
            return invalidateRect;
        }

        if(key != null && key.animState != null && key.animState.animProperties != null){
            int keyW = key.width;
            int keyH = key.height;
            int newW = (int) (keyW * key.animState.animProperties.scaleX);
            int newH = (int) (keyH * key.animState.animProperties.scaleY);
            if(key.animState.animProperties.rotation != 0){
                newW = (int) Math.sqrt(Math.pow(key.width, 2)+Math.pow(key.height, 2));
                newH = (int) Math.sqrt(Math.pow(key.width, 2)+Math.pow(key.height, 2));
            }

            float ox = key.x + getPaddingLeft() + (key.width/2);
            float oy = key.y + getPaddingTop() + (key.height/2);
            float nx = newW/2;
            float ny = newH/2;

            int rect_left = (int) (ox - nx);
            rect_left -= key.animState.animProperties.marginLeft;

            int rect_right = (int) (ox + nx);
            rect_right += key.animState.animProperties.marginRight;

            int rect_top = (int) (oy - ny);
            rect_top -= key.animState.animProperties.marginTop;

            int rect_bottom = (int) (oy + ny);
            rect_bottom += key.animState.animProperties.marginBottom;

            invalidateRect = new Rect(rect_left,rect_top,rect_right,rect_bottom);
            key.animState.animationRect = invalidateRect;
        }else{
            invalidateRect = new Rect((int)(key.x + getPaddingLeft()),
                    (int)(key.y + getPaddingTop()),
                    (int)(key.x + key.width + getPaddingLeft()),
                    (int)(key.y + key.height + getPaddingTop()));
        }

        return invalidateRect;
    }

    private boolean intersectsKey(Key key, Rect dirtyMask){
        boolean ret = false;
        if(key == null || dirtyMask == null){
            return ret;
        }

        Rect keyRect = new Rect((int)(key.x + getPaddingLeft()),
                (int)(key.y + getPaddingTop()),
                (int)(key.x + key.width + getPaddingLeft()),
                (int)(key.y + key.height + getPaddingTop()));

        PointF center = new PointF(dirtyMask.left + (dirtyMask.width()/2f), dirtyMask.top + (dirtyMask.height()/2f));
        if(key.animState!=null && key.animState.animProperties!=null){
            Rect animRect = getKeyAnimationRect(key);
            if(animRect != null){
                PointF center2 = new PointF(animRect.left + (animRect.width()/2f), animRect.top + (animRect.height()/2f));
                double deltaX = Math.abs(center2.x - center.x);
                double newWBox = (animRect.width()/2.0) + (dirtyMask.width()/2.0);
                if(deltaX <= newWBox){
                    double deltaY = Math.abs(center.y - center2.y);
                    double newHBox = (animRect.height()/2.0) + (dirtyMask.height()/2.0);
                    if(deltaY <= newHBox){
                        ret = true;
                    }
                }
            }
        }else{
            PointF center2 = new PointF(keyRect.left + (keyRect.width()/2f), keyRect.top + (keyRect.height()/2f));
            double deltaX = Math.abs(center2.x - center.x);
            double newWBox = (keyRect.width()/2.0) + (dirtyMask.width()/2.0);
            if(deltaX <= newWBox){
                double deltaY = Math.abs(center.y - center2.y);
                double newHBox = (keyRect.height()/2.0) + (dirtyMask.height()/2.0);
                if(deltaY <= newHBox){
                    ret = true;
                }
            }
        }

        return ret;
    }

    private StringBuilder keyBuilder = new StringBuilder(1);

    private Rect dirtyRect2 = new Rect();

    private Canvas bitmapCanvas = new Canvas();

    private Paint labelTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    private InputState inputState = ImeContext.getIme().getKeyboardHolder().getInputState();

}
