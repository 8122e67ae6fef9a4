package com.sohu.inputmethod.sogou;

import android.animation.AnimatorSet;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.view.StubViewGroup;
import com.sohu.inputmethod.sogou.animation.Decoration;
import com.sohu.inputmethod.sogou.animation.KeyAnimationStyle;
import java.util.HashMap;
import java.util.List;
import unnamed.AppContext;
import unnamed.InputEventListener;
import unnamed.ImeContext;
import unnamed.KeyboardAnimationListener;
import unnamed.KeyEventListener;
import unnamed.InputState;
import unnamed.ThemeManager;
import unnamed.DrawableWrapper;
import unnamed.SlideAnimationBuffer;
import unnamed.KeyStyle;
import unnamed.Key;
import unnamed.TextStyle;
import unnamed.IconDrawable;
import unnamed.KeyboardLayout;
import unnamed.PrefsReader;

// 带动画效果的键盘
public class SogouKeyboardView extends StubViewGroup implements InputEventListener
{
    private Paint gestureTrailPaint;
    private Paint paint;
    public boolean isLabelMode = false;
    private int backgroundAlpha;
    private Animation.AnimationListener animListener = new KeyboardAnimationListener(this);
    private boolean isMoving;
    public static boolean dirty;
    public static boolean debug = false;
    private RectF dirtyRect;
    private Drawable keyBackground;
    private int barHeight;
    private float glideOffset;
    private boolean fullRedraw;
    private boolean isTouchEnabled = true;

    private int currentPage;
    private int _width;
    private int _rawHeight;
    private AnimatorSet animatorSet;
    private Matrix matrix;
    private KeyEventListener inputEventSender;
    private SlideAnimationBuffer accessibilityHelper;
    private HashMap<String, Decoration> decorations;
    private Key[] keys;
    private Rect bounds;
    private float lastTouchX;
    private float lastTouchY;
    private long lastTouchTime;
    private int decorationCount;
    private int keyDiagonalSquared;
    private int lastKeyIndex;
    private int currentKeyIndex;
    private int repeatKeyIndex;
    private boolean isShowingPopup;
    private boolean touchCanceled;
    private boolean touchLocked;
    private boolean previewEnabled = true;
    private boolean fullPreviewEnabled = false;
    private boolean dianhuaEnabled = true;
    private int minDistance = Integer.MAX_VALUE;
    private boolean animating = false;
    private boolean isKeyboardVisible = true;
    private boolean animationEnabled = false;

    private float keyHeight;

    private KeyboardLayout _keyboard = null;

    public KeyboardLayout getKeyboard()
    {
        return _keyboard;
    }


    public void disallowKeyPress(boolean flag){
        if (flag) {
            isLabelMode = false;
        }
    }

    public void setOnKeyboardActionListener(KeyEventListener listener)
    {
        inputEventSender = listener;
    }


    public void setKeyboard(KeyboardLayout keyboardLayout, int alpha){
        clearSkipNextTouch();
        if (keyboardLayout == null || keyboardLayout == _keyboard) {
            applyKeyAlpha(alpha);
            markFullRedraw();
            return;
        }
        cancelTouch();

        _keyboard = keyboardLayout;
        isKeyboardVisible = !ThemeManager.getInstance().isPhoneTheme();
        glideOffset = keyboardLayout.getShadowRadius();
        backgroundAlpha = keyboardLayout.getShadowColor();
        barHeight = keyboardLayout.getVerticalCorrection();
        keyHeight = keyboardLayout.getKeyHeightRatio();
        _width = keyboardLayout.getScreenWidth();
        _rawHeight = keyboardLayout.getRawHeight();
        onKeyboardMetricsChanged();
        if (animationEnabled)
            releaseAnimations();
        updateBackground();
        keyBackground =  _keyboard.getKeyBackground();
        if (keyBackground != null)
            keyBackground.getPadding(bounds);
        minDistance = keyboardLayout.getKeyboardWidth() / 7;
        minDistance *= minDistance;
        List list = _keyboard.getKeyList();
        keys = (Key[])list.toArray(new Key[list.size()]);

        requestLayout();
        accessibilityHelper.clearAnimations();
        if (currentPage != 0)
        {
            animating = true;
            accessibilityHelper.resizeAll(getWidth(), getHeight());
            prepareAnimation(false);
            accessibilityHelper.selectAnimation(currentPage, animListener);
            accessibilityHelper.applyAnimations();
            currentPage = 0;
        }
        applyKeyAlpha(alpha);
        markFullRedraw();
        updateKeyDiagonal(keyboardLayout);
        if (inputEventSender != null)
            inputEventSender.onKeyboardChanged(keyboardLayout);
        refreshKeyboardColors();
        decorationCount = keyboardLayout.getKeyAreaWidth() / 10;
    }


    // 刷新键盘颜色
    public void refreshKeyboardColors(){
        accessibilityHelper.recycleTempBitmap();
        if (ThemeManager.getInstance().isDefaultTheme())
            gestureTrailPaint.setColor(DrawableWrapper.darkenColor(_context.getResources().getColor(R.color.slide_input_gesture_trail_color)));
        else
            gestureTrailPaint.setColor(DrawableWrapper.darkenColor(AppContext.getInstance().getGestureTrailColor()));
    }


    private boolean tryUpdateBackground(){
        if (_keyboard != null) {
            int kbWidth = _keyboard.getScreenWidth();
            int kbHeight = getHeight();
            return updateBackgroundForPhoneTheme(kbWidth, kbHeight);
        }
        return false;
    }


    // 手机主题背景更新
    private boolean updateBackgroundForPhoneTheme(int kbW, int kbH)
    {
        if (ThemeManager.getInstance().isPhoneTheme()) {
            Drawable drawable = _keyboard.getBackgroundImage();
            if (drawable != null) {
                setBackgroundDrawable(DrawableWrapper.applyDarkMode(drawable));
                return true;
            }
            logDebug("   updateBackgroundForPhoneTheme enter ");
            String keyboardId = _keyboard.getKeyboardId();
            if (keyboardId == null)
                return false;
            int keyboardRegion[] = _keyboard.getExtraValues();
            if (keyboardRegion == null || keyboardRegion.length != 6)
                return false;
            isMoving = true;
            logDebug((new StringBuilder()).append("   updateBackgroundForPhoneTheme width = ").append(kbW).append("  height = ").append(kbH).
                            append("   mResetBackgroundEnable = ").append(isMoving).toString());
            if (kbW <= 0 || kbH <= 0)
                return false;
            drawable = PrefsReader.loadScaledDrawable(keyboardId, keyboardRegion, -1F, kbW, kbH);
            logDebug((new StringBuilder()).append("   updateBackgroundForPhoneTheme  bg == null ").append(drawable == null).toString());
            if (drawable != null) {
                setBackgroundDrawable(DrawableWrapper.applyDarkModeFilter(drawable));
                logDebug("   updateBackgroundForPhoneTheme end ");
                isMoving = false;
                return true;
            }
            return false;
        }
        else {
            return false;
        }
    }


    public void updateBackground(){
        if (_keyboard == null) {
            return;
        }
        if (tryUpdateBackground()) {
            return;
        }
        Drawable bgDrawable = _keyboard.getBackgroundImage();
        if (bgDrawable != null && (bgDrawable instanceof BitmapDrawable)) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) bgDrawable;
            bitmapDrawable.setTileModeX(null);
            bitmapDrawable.setTileModeY(null);
            bitmapDrawable.setDither(false);
        }
        setBackgroundDrawable(DrawableWrapper.applyDarkMode(bgDrawable));
    }

    public boolean setKeyHighlighted(int keyCode, boolean highlight) {
        if(_keyboard != null){
            Key key = _keyboard.getKeyByCode(keyCode);
            if(key == null)
                return false;
            key.highlighted = highlight;
            return true;
        }
        else {
            return false;
        }
    }

    public boolean applyShiftState(boolean causeChanged) {
        if (_keyboard != null && _keyboard.toggleShift(causeChanged)) {
            markFullRedraw();
            return true;
        } else {
            return false;
        }
    }


    // Shift 键是否锁定
    public boolean isShiftLocked() {
        if(_keyboard != null)
            return _keyboard.isShiftKeyOn();
        else
            return false;
    }

    public void setPreviewEnabled(boolean e, boolean fullPreview) {
        previewEnabled = e;
        fullPreviewEnabled = fullPreview;
    }

    public void setDianhuaEnabled(boolean e){
        dianhuaEnabled = e;
    }

    public void setIsQwerty(boolean enabled) {
        isTouchEnabled = enabled;
    }

    public void setProximityCorrectionEnabled(boolean proximityCorrection){
        isShowingPopup = proximityCorrection;
    }

    private InputState caseSettings = ImeContext.getInstance().getInputContext().getInputState();

    private CharSequence applyCapsFormat(CharSequence key){
        if(_keyboard.isShiftKeyActive() && key != null && key.length() <= 4 && key.toString().matches("[a-zA-Z]+")){
            key = key.toString().toUpperCase();
        }
        if(key != null && key.length() <= 4 && caseSettings.isMode2() && key.toString().matches("[a-zA-Z]+"))
            key = key.toString().toUpperCase();
        return key;
    }

    private boolean isUppercaseCandidate(CharSequence sequence){
        boolean uppercase = _keyboard.isShiftKeyActive() && sequence != null
                && sequence.length() <= 4 && sequence.toString().matches("[a-zA-Z]+");
        if(sequence != null && sequence.length() <= 4 && caseSettings.isMode2() && sequence.toString().matches("[a-zA-Z]+"))
            uppercase = true;
        return uppercase;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (_keyboard == null)
        {
            setMeasuredDimension(getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
            return;
        }
        int width = _keyboard.getScreenWidth() + getPaddingLeft() + getPaddingRight();
        if (android.view.View.MeasureSpec.getSize(widthMeasureSpec) < width + 10)
            width = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
        int height = _keyboard.getRawHeight() + getPaddingTop() + getPaddingBottom();
        if (getChildCount() > 0)
            super.onMeasure(android.view.View.MeasureSpec.makeMeasureSpec(width, 0x40000000), android.view.View.MeasureSpec.makeMeasureSpec(height, 0x40000000));
        setMeasuredDimension(width, height);
        if (width > 0 && height > 0)
        {
            if (isMoving)
            {
                int defaultWidth = _keyboard.getScreenWidth();
                int defaultHeight = height;
                updateBackgroundForPhoneTheme(defaultWidth, defaultHeight);
            }
            isMoving = false;
        }
    }

    // 计算按键平均对角线长度的平方
    private void updateKeyDiagonal(KeyboardLayout kb){
        if (kb == null || keys == null){
            return;
        }

        int length = keys.length;
        int diagonalTotal = 0;
        for(int i = 0; i < length; i++){
            Key key = keys[i];
            diagonalTotal += Math.min(key.width, key.height) + key.padding;
        }
        if(diagonalTotal < 0 || length == 0){
            return;
        } else {
            keyDiagonalSquared = (int)(diagonalTotal * 1.4F / length);
            keyDiagonalSquared = keyDiagonalSquared * keyDiagonalSquared;
            return;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw != w || oldh != h){
            if (accessibilityHelper == null)
                return;
            accessibilityHelper.recycleBitmaps();
            fullRedraw = true;
        }
    }

    private final void drawKeyTextSimple(Key srcKey, String text, IconDrawable iconStyle, TextStyle textStyle,
                                         float posX, float posY, Paint paint, int keySizeOffset, Canvas canvas)
    {
        int textSize;
        paint.setFakeBoldText(iconStyle.bold);
        int color;
        if (srcKey.highlighted) {
            if ((srcKey).code == -107 && !ThemeManager.getInstance().isDefaultTheme()){
                color = Color.argb(
                        (_keyboard.getGlobalKey().keyStyle.textStyle.color >> 24) & 0x000000FF,
                        255 - ((_keyboard.getGlobalKey().keyStyle.textStyle.color >> 16) & 0x000000FF),
                        255 - ((_keyboard.getGlobalKey().keyStyle.textStyle.color >> 8) & 0x000000FF),
                        255 - (_keyboard.getGlobalKey().keyStyle.textStyle.color & 0x000000FF));
                paint.setColor(DrawableWrapper.darkenColor(color));
            } else {
                paint.setColor(DrawableWrapper.darkenColor(iconStyle.shadowColor));
                paint.setShadowLayer(textStyle.radiusPressed, textStyle.dxPressed, textStyle.dyPressed,
                        DrawableWrapper.darkenColor(textStyle.colorPressed));
            }
        }
        else if ((srcKey).code == -107 && !ThemeManager.getInstance().isDefaultTheme()) {
            paint.setColor(DrawableWrapper.darkenColor(_keyboard.getGlobalKey().keyStyle.textStyle.color));
        } else {
            paint.setColor(DrawableWrapper.darkenColor(iconStyle.color));
            paint.setShadowLayer(textStyle.radiusNormal, textStyle.dxNormal, textStyle.dyNormal,
                    DrawableWrapper.darkenColor(textStyle.colorNormal));
        }
        if (srcKey.dimmed)
            paint.setAlpha(64);
        if (_keyboard != null)
            paint.setTextSize(iconStyle.size - keySizeOffset - 2);
        else
            paint.setTextSize(iconStyle.size - keySizeOffset);
        paint.setTextAlign(iconStyle.align);
        float measuredText = paint.measureText(text);
        textSize = 1;
        do{
            if (measuredText < (double)srcKey.width * 0.90000000000000002D)
                break;
            if (srcKey.getPaddingUnused() > 0 && text.equals(srcKey.getTag())){
                paint.setTextSize(iconStyle.size - srcKey.getPaddingUnused());
                measuredText = this.paint.measureText(text);
                textSize = 0;
                break;
            }
            if (iconStyle.size > textSize){
                paint.setTextSize(iconStyle.size - textSize);
                measuredText = this.paint.measureText(text);
                textSize += 1;
                continue;
            }
            paint.setTextSize(iconStyle.size - 1);
            measuredText = this.paint.measureText(text);
            srcKey.setPointerId(1);
            srcKey.setTag(text);
            textSize = 0;
            break;
        } while(true);
        if (textSize > 0){
            srcKey.setPointerId(textSize - 1);
            srcKey.setTag(text);
        }
        float posY1 = posY + (paint.getTextSize() - paint.descent()) / 2.0F;
        KeyAnimationStyle animStyle = srcKey.animationStyle;
        if (animStyle != null && srcKey.highlighted){
            if (animStyle.keyAnimFlag >= 0){
                canvas.translate(animStyle.currentTranslateX, animStyle.currentTranslateY);
                paint.setAlpha((int)animStyle.currentAlpha);
                canvas.drawText(text, posX, posY1, paint);
                canvas.translate(-animStyle.currentTranslateX, -animStyle.currentTranslateY);
            } else {
                canvas.translate(animStyle.getFgTranslateX(), animStyle.getFgTranslateY());
                paint.setAlpha((int)animStyle.getFgAlpha());
                canvas.drawText(text, posX, posY1, paint);
                canvas.translate(-animStyle.getFgTranslateX(), -animStyle.getFgTranslateY());
            }
        } else {
            paint.setAlpha(255);
            canvas.drawText(text, posX, posY1, paint);
        }
        paint.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
        paint.setFakeBoldText(false);
        paint.setTypeface(null);
    }




    private void drawSplitKeyLabel(Key key, String text, KeyStyle keyStyle, int index, Paint paint, Canvas canvas, int x, int y){
        int align;
        float pressY;
        boolean is_major_label;
        is_major_label = index % 2 == 0;

        align = is_major_label ? ((keyStyle.labelHorizontalOffset)) :  ((keyStyle.minorLabelHorizontalOffset));
        IconDrawable iconDrawable = is_major_label ? keyStyle.labelStyle : keyStyle.minorLabelStyle;
        TextStyle textStyle = is_major_label ? keyStyle.labelShadowStyle : keyStyle.minorLabelShadowStyle;
        RectF position = is_major_label ? keyStyle.labelPosition : keyStyle.minorLabelPosition;
        int height = is_major_label ? keyStyle.labelHeightUnused : keyStyle.minorLabelUnused;

        if(dirtyRect == null)
            dirtyRect = new RectF(position.left * (float)x, position.top * (float)y,
                    position.right * (float)x, position.bottom * (float)y);
        else
            dirtyRect.set(position.left * (float)x, position.top * (float)y, position.right * (float)x, position.bottom * (float)y);

        paint.setFakeBoldText(iconDrawable.bold);
        paint.setColor(DrawableWrapper.darkenColor(iconDrawable.color));

        if (isKeyboardVisible)
            paint.setShadowLayer(textStyle.radiusNormal, textStyle.dxNormal, textStyle.dyNormal, DrawableWrapper.darkenColor(textStyle.colorNormal));
        paint.setTextAlign(iconDrawable.align);

        if (height == 0)
            PrefsReader.fitTextSize(keyStyle, x, y, is_major_label, null);
        paint.setTextSize(iconDrawable.size);
        int label_width = (int)paint.measureText(text);
        float label_center_X;

        label_center_X = dirtyRect.centerX();

        if (align == 1 || align == -1){
            if (align == 1){
                label_center_X = (dirtyRect.left + dirtyRect.width()) - label_width / 2;
            } else if (align == -1){
                label_center_X = dirtyRect.left + label_width / 2;
            }
        }

        Paint.FontMetricsInt fontMetricsInt;

        fontMetricsInt = paint.getFontMetricsInt();
        pressY = (dirtyRect.top + (dirtyRect.height() - (fontMetricsInt.bottom - fontMetricsInt.top)) / 2.0F) - (float)fontMetricsInt.top;

        canvas.drawText(text, label_center_X, pressY, paint);

        paint.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
        paint.setFakeBoldText(false);
        paint.setTypeface(null);
    }

    private void drawKeyLabelAutoSize(Key key, String text, KeyStyle keyStyle, int index, Paint paint, Canvas canvas,
                                      boolean useSimpleColor, int view_width, int view_height)

    {
        int align;
        float YPos;
        boolean is_major_label = index % 2 == 0;

        int height = is_major_label ? keyStyle.labelHeightUnused : keyStyle.minorLabelUnused;
        int textSize = key.textSizes[index];
        align = is_major_label ? keyStyle.labelHorizontalOffset : keyStyle.minorLabelHorizontalOffset;


        paint.setTypeface(Environment.sBASE_TYPEFACE_ROBOTO);

        IconDrawable iconDrawable = is_major_label ? keyStyle.labelStyle : keyStyle.minorLabelStyle;
        TextStyle textStyle = is_major_label ? keyStyle.labelShadowStyle : keyStyle.minorLabelShadowStyle;
        RectF position = is_major_label ? keyStyle.labelPosition : keyStyle.minorLabelPosition;

        if (dirtyRect == null){
            dirtyRect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
        }
        KeyAnimationStyle animationStyle = key.animationStyle;
        if (animationStyle != null && key.highlighted){
            if (animationStyle != null && animationStyle.keyAnimFlag >= 0){
                dirtyRect.set(
                        (position.left - (position.right - position.left) * (animationStyle.currentScaleX - 1.0F) / 2.0F) * (float)view_width,
                        (position.top - (position.bottom - position.top) * (animationStyle.currentScaleY - 1.0F) / 2.0F) * (float)view_height,
                        (position.right + (position.right - position.left) * (animationStyle.currentScaleX - 1.0F) / 2.0F) * (float)view_width,
                        (position.bottom + (position.bottom - position.top) * (animationStyle.currentScaleY - 1.0F) / 2.0F) * (float)view_height);
            } else {
                dirtyRect.set(
                        (position.left - (position.right - position.left) * (animationStyle.getFgScaleX() - 1.0F) / 2.0F) * (float)view_width,
                        (position.top - (position.bottom - position.top) * (animationStyle.getFgScaleY() - 1.0F) / 2.0F) * (float)view_height,
                        (position.right + (position.right - position.left) * (animationStyle.getFgScaleX() - 1.0F) / 2.0F) * (float)view_width,
                        (position.bottom + (position.bottom - position.top) * (animationStyle.getFgScaleY() - 1.0F) / 2.0F) * (float)view_height);
            }
        }
        else{
            dirtyRect.set(position.left * (float)view_width, position.top * (float)view_height, position.right * (float)view_width, position.bottom * (float)view_height);
            paint.setAlpha(255);
        }
        paint.setFakeBoldText(iconDrawable.bold);
        if (useSimpleColor){
            int color;
            if (key.highlighted){
                if (key.code == -107 && !ThemeManager.getInstance().isDefaultTheme()){
                    color = Color.argb(
                           (_keyboard.getGlobalKey().keyStyle.textStyle.color >> 24) & 0x000000FF,
                           255 - ((_keyboard.getGlobalKey().keyStyle.textStyle.color >> 16) & 0x000000FF),
                           255 - ((_keyboard.getGlobalKey().keyStyle.textStyle.color >> 8) & 0x000000FF),
                           255 - (_keyboard.getGlobalKey().keyStyle.textStyle.color & 0x000000FF));
                    paint.setColor(DrawableWrapper.darkenColor(color));
                } else {
                    paint.setColor(DrawableWrapper.darkenColor(iconDrawable.shadowColor));
                    paint.setShadowLayer(textStyle.radiusPressed, textStyle.dxPressed, textStyle.dyPressed,
                            DrawableWrapper.darkenColor(textStyle.colorPressed));
                }
            } else if (key.code == -107 && !ThemeManager.getInstance().isDefaultTheme()){
                paint.setColor(DrawableWrapper.darkenColor(this._keyboard.getGlobalKey().keyStyle.textStyle.color));
            } else {
                paint.setColor(DrawableWrapper.darkenColor(iconDrawable.color));
                paint.setShadowLayer(textStyle.radiusNormal, textStyle.dxNormal, textStyle.dyNormal,
                        DrawableWrapper.darkenColor(textStyle.colorNormal));
            }
            if (key.dimmed)
                paint.setAlpha(64);
        }
        paint.setTextAlign(iconDrawable.align);

        if (key.animationStyle != null || !useSimpleColor || height == 0 || textSize == 0){
            // 逐步调整字号，直到文字刚好放进标签区域
            paint.setTextSize(iconDrawable.size);
            float rect_width_ = dirtyRect.width();
            float rect_height_ = dirtyRect.height();
            int text_width_ = (int)paint.measureText(text);
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            int text_height = fontMetricsInt.bottom - fontMetricsInt.top;
            int textSizeDelta = text_width_ < rect_width_ && text_height < rect_height_ ? 1 : -1;
            do{
                paint.setTextSize(iconDrawable.size + textSizeDelta);
                text_width_ = (int)paint.measureText(text);
                fontMetricsInt = paint.getFontMetricsInt();
                text_height = fontMetricsInt.bottom - fontMetricsInt.top;
                if (rect_width_ <= 0.0F || rect_height_ <= 0.0F){
                    break;
                }
                if (textSizeDelta > 0){
                    if (text_width_ < rect_width_ && text_height < rect_height_){
                        textSizeDelta++;
                    } else {
                        height = iconDrawable.size + textSizeDelta - 1;
                        paint.setTextSize(height);
                        textSizeDelta = 0;
                    }
                } else if (text_width_ < rect_width_ && text_height < rect_height_){
                    height = iconDrawable.size + textSizeDelta;
                    paint.setTextSize(height);
                    textSizeDelta = 0;
                } else {
                    textSizeDelta--;
                }
            } while (textSizeDelta != 0);

            key.textSizes[index] = height;
            if (is_major_label){
                if (keyStyle.labelHeightUnused == 0 || height < keyStyle.labelHeightUnused){
                    keyStyle.labelHeightUnused = height;
                }
            } else if (keyStyle.minorLabelUnused == 0 || height < keyStyle.minorLabelUnused){
                keyStyle.minorLabelUnused = height;
            }
            iconDrawable.size = height;
            if (!useSimpleColor){
                return;
            }
        } else {
            paint.setTextSize(height);
        }

        int text_width = (int)paint.measureText(text);
        float label_center_x = dirtyRect.centerX();

        if (align == 1 || align == -1){
            if (align == 1){
               label_center_x = dirtyRect.left + dirtyRect.width() - text_width / 2;
            } else if (align == -1){
               label_center_x = (dirtyRect.left + text_width / 2);
            }
        }

        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        YPos = dirtyRect.top + (dirtyRect.height() - (fontMetricsInt.bottom - fontMetricsInt.top)) / 2.0F - (float)fontMetricsInt.top;

        if (animationStyle != null && key.highlighted){
            if (animationStyle != null && animationStyle.keyAnimFlag >= 0){
                canvas.translate(animationStyle.currentTranslateX, animationStyle.currentTranslateY);
                paint.setAlpha((int)animationStyle.currentAlpha);
                canvas.save();
                canvas.rotate(animationStyle.currentRotate, key.width / 2, key.height / 2);
                canvas.drawText(text, label_center_x, YPos, paint);
                canvas.restore();
                canvas.translate(-animationStyle.currentTranslateX, -animationStyle.currentTranslateY);
            } else {
                canvas.translate(animationStyle.getFgTranslateX(), animationStyle.getFgTranslateY());
                paint.setAlpha((int)animationStyle.getFgAlpha());
                canvas.save();
                canvas.rotate(animationStyle.getFgRotate(), key.width / 2, key.height / 2);
                canvas.drawText(text, label_center_x, YPos, paint);
                canvas.restore();
                canvas.translate(-animationStyle.getFgTranslateX(), -animationStyle.getFgTranslateY());
            }
        } else {
            canvas.drawText(text, label_center_x, YPos, paint);
        }
        paint.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
        paint.setFakeBoldText(false);
        paint.setTypeface(null);
    }

}
