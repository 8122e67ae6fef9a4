package com.sohu.inputmethod.sogou;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import com.evrovan.view.StubViewGroup;
import com.sohu.inputmethod.sogou.animation.Decoration;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import unnamed.InputEventListener;
import unnamed.ImeServiceHolder;
import unnamed.CharTypes;
import unnamed.ExpandPopup;
import unnamed.KeyIconCache;
import unnamed.KeyEventListener;
import unnamed.InputState;
import unnamed.DarkModeHelper;
import unnamed.SlideAnimationBuffer;
import unnamed.KeyInfo;
import unnamed.SuggestLevel;
import unnamed.KeyboardLayout;
import unnamed.KeyboardHelper;
import unnamed.ViewStateSets;

public class SogouKeyboardView extends StubViewGroup implements InputEventListener {

    public static boolean modifierPending;

    public static boolean dirty;

    public static boolean flagLocked = false;

    public static int maxPreviewCount = 8;

    public static int currentPageIndex = 0;

    private Paint paint;
    private RectF dirtyRect;

    private Drawable backgroundDrawable;

    private ExpandPopup previewPopup;

    private KeyEventListener inputEventSender;

    private SlideAnimationBuffer accessibilityHelper;

    private KeyInfo currentKey;

    private HashMap<String, Decoration> decorationMap;

    private KeyInfo[] keys;

    private Rect bounds;
    private KeyInfo drawingKey;//正在绘制的按下状态的按键
    private Method getXMethod;
    private Rect drawRect;
    private Method getYMethod;

    private int columnCount;
    private float keyScaleY;
    private int decorationCount;
    private float cornerRadius;
    private int keyDiagonalSquared;
    private int popupMargin;
    private int downTime;
    private int keyPadding2;
    private int lastEventY;

    private boolean isRepeating;
    private boolean canDrag;
    private boolean cancelled;
    private boolean fadeOut;
    private boolean keyRepeatEnabled;

    private KeyboardLayout keyboardState = null;

    private int keyboardStateId = -1;

    private int pressedIndex = -1;
    private int currentIndex = -1;

    private int lastPointerCount = 1;//上一次触摸事件的触点数量

    private boolean isDirty = false;

    private int activePointerId = -1;

    private int minDistance = Integer.MAX_VALUE;

    private Rect dirtyRect2 = new Rect();

    private Canvas drawCanvas = new Canvas();

    public KeyIconCache keyIconCache = null;

    public boolean forceDraw = false;

    private InputState caseSettings = ImeServiceHolder.getInstance().getSettings().getInputState();

    private void drawKeyboard() {
        Bitmap bitmap;
        if (accessibilityHelper != null) {
            // 如果accessibilityHelper不为null，则使用accessibilityHelper来获取位图
            bitmap = this.accessibilityHelper.flipAndGetBitmap(false);
        } else {
            // 如果accessibilityHelper为null，则创建一个新的SlideAnimationBuffer对象，此时还没有位图
            this.accessibilityHelper = new SlideAnimationBuffer(getContext());
            this.accessibilityHelper.setName("KeyboardView");
            bitmap = null;
        }
        if (bitmap == null) {
            // 如果位图为null，则使用accessibilityHelper来调整大小，并获取位图
            this.accessibilityHelper.resizeCurrent(this.getWidth(), this.getHeight());
            bitmap = this.accessibilityHelper.flipAndGetBitmap(false);
            this.markFullRedraw();
        }
        if (bitmap == null || this.drawCanvas == null) {
            // 如果位图或drawCanvas为null，则直接返回
            return;
        }
        Canvas canvas = this.drawCanvas;
        canvas.setBitmap(bitmap);
        if (Build.VERSION.SDK_INT >= 28) {
            canvas.clipRect(this.dirtyRect2);
        } else {
            canvas.clipRect(this.dirtyRect2, Region.Op.REPLACE);
        }
        if (this.keyboardState == null) {
            //没有键盘布局时不进行绘制
            return;
        }
        Paint paint = this.paint;
        Rect bounds = this.bounds;
        int paddingLeft = this.getPaddingLeft();
        int paddingTop = this.getPaddingTop();
        KeyInfo key = this.drawingKey;
        if (key == null) {
            return;
        }

        // 按键超出画布的部分不绘制
        int keyLeft = (int) (((float) paddingLeft + key.x));
        int keyWidth;
        if (keyLeft + key.width > canvas.getWidth()) {
            keyWidth = canvas.getWidth() - ((int) (((float) paddingLeft + key.x)));
        } else {
            keyWidth = key.width;
        }
        int keyTop = (int) (((float) paddingTop + key.y));
        int keyHeight;
        if (keyTop + key.height > canvas.getHeight()) {
            keyHeight = canvas.getHeight() - ((int) (((float) paddingTop + key.y)));
        } else {
            keyHeight = key.height;
        }
        paint.setAlpha(255);
        if ((this.forceDraw) && (key.code != 10) && (key.code != -23)) {
            // 保存按键区域当前的内容，以便松开后恢复
            this.keyIconCache.key = key;
            this.drawRect.set(((int) (((float) paddingLeft + key.x))),
                    ((int) (((float) paddingTop + key.y))),
                    ((int) ((((float) paddingLeft + key.x) + ((float) keyWidth)))),
                    ((int) ((((float) paddingTop + key.y) + ((float) keyHeight)))));
            Rect srcRect = new Rect(0, 0, keyWidth, keyHeight);
            if (this.keyIconCache.bitmap == null) {
                this.keyIconCache.bitmap = Bitmap.createBitmap(keyWidth, keyHeight, Bitmap.Config.ARGB_8888);
                this.keyIconCache.row = keyWidth;
                this.keyIconCache.column = keyHeight;
                this.keyIconCache.canvas.setBitmap(this.keyIconCache.bitmap);
            } else if ((keyWidth != this.keyIconCache.row) || (keyHeight != this.keyIconCache.column)) {
                if (this.keyIconCache.bitmap != null && !this.keyIconCache.bitmap.isRecycled()) {
                    this.keyIconCache.bitmap.recycle();
                    this.keyIconCache.bitmap = null;
                }
                this.keyIconCache.bitmap = Bitmap.createBitmap(keyWidth == this.keyIconCache.row ? this.keyIconCache.row : keyWidth,
                        keyHeight == this.keyIconCache.column ? this.keyIconCache.column : keyHeight, Bitmap.Config.ARGB_8888);
                this.keyIconCache.row = keyWidth == this.keyIconCache.row ? this.keyIconCache.row : keyWidth;
                this.keyIconCache.column = keyHeight == this.keyIconCache.column ? this.keyIconCache.column : keyHeight;
                this.keyIconCache.canvas.setBitmap(this.keyIconCache.bitmap);
            }
            if (Build.VERSION.SDK_INT >= 28) {
                this.keyIconCache.canvas.clipRect(srcRect);
            } else {
                this.keyIconCache.canvas.clipRect(srcRect, Region.Op.REPLACE);
            }
            this.keyIconCache.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            this.keyIconCache.canvas.drawBitmap(bitmap, this.drawRect, srcRect, paint);
            this.keyIconCache.dirty = true;
            // 已有缓存的按下态位图时直接贴图
            if (((key.code == 32)) && (this.caseSettings.isEnabled()) && (!this.caseSettings.isMode5())) {
                Bitmap cached = this.keyIconCache.bitmaps.get(key.code);
                if ((cached != null) && (cached.getWidth() == keyWidth) && (cached.getHeight() == keyHeight)) {
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    canvas.drawBitmap(cached, srcRect, this.drawRect, paint);
                    this.dirtyRect2.setEmpty();
                    this.drawingKey = null;
                    return;
                }
            } else if ((key.code == 32) && !this.caseSettings.isMode5()) {
                Bitmap cached = this.keyIconCache.popupBitmap;
                if ((cached != null) && (cached.getWidth() == keyWidth) && (cached.getHeight() == keyHeight)) {
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    canvas.drawBitmap(cached, srcRect, this.drawRect, paint);
                    this.dirtyRect2.setEmpty();
                    this.drawingKey = null;
                    return;
                }
            } else if (this.caseSettings.isEnabled() && this.caseSettings.isMode2()) {
                Integer code = key.code;
                if ((code != null) && ((code >= 50) && (code <= 57))) {
                    Bitmap cached = this.keyIconCache.bitmaps.get(code.intValue());
                    if ((cached != null) && (cached.getWidth() == keyWidth) && (cached.getHeight() == keyHeight)) {
                        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        canvas.drawBitmap(cached, srcRect, this.drawRect, paint);
                        this.dirtyRect2.setEmpty();
                        this.drawingKey = null;
                        return;
                    }
                }
            }
        }
        if ((!this.forceDraw) && (this.keyIconCache.dirty) && (key.code != 10) && (key.code != -23) && (key == this.keyIconCache.key)) {
            // 恢复按下前保存的按键区域
            this.drawRect.set(((int) (((float) paddingLeft + key.x))),
                    ((int) (((float) paddingTop + key.y))),
                    ((int) ((((float) paddingLeft + key.x) + ((float) keyWidth)))),
                    ((int) ((key.y + (float) keyHeight) + (float) paddingTop)));
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(this.keyIconCache.bitmap, new Rect(0, 0, this.drawRect.width(), this.drawRect.height()), this.drawRect, paint);
            this.keyIconCache.dirty = false;
            this.keyIconCache.key = null;
            this.dirtyRect2.setEmpty();
            this.drawingKey = null;
            return;
        }
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.translate(key.x + paddingLeft, key.y + paddingTop);
        if (!this.keyboardState.feedbackEnabled && (key.stateIcon != null) && (key.stateIcons != null)
                && (CharTypes.isCharKey(key.code))
                && ((keyboardState.isChangeUnsuggested() && key.suggestLevel == SuggestLevel.NONE)
                || (!this.keyboardState.isChangeUnsuggested() && key.suggestLevel != SuggestLevel.NONE))) {
            // 按建议等级选取按键的状态图标
            Drawable feedbackDrawable;
            if (this.keyboardState.isChangeUnsuggested()) {
                feedbackDrawable = key.stateIcon;
            } else {
                try {
                    int stateIndex = Integer.parseInt(key.suggestLevel.name().substring(key.suggestLevel.name().length() - 1));
                    feedbackDrawable = key.stateIcons[stateIndex - 1];
                } catch (Exception exception) {
                    // 等级无法解析时退回按键背景
                    if (key.overrideDrawable != null) {
                        feedbackDrawable = key.overrideDrawable;
                    } else {
                        feedbackDrawable = this.backgroundDrawable;
                    }
                    feedbackDrawable.setState(key.getStateSet());
                }
            }
            if (feedbackDrawable != null) {
                feedbackDrawable.setState(key.getOppositeStateSet());
                feedbackDrawable.setState(key.getStateSet());
                feedbackDrawable.setBounds(0, 0, keyWidth, keyHeight);
                ((key.darkened) ? DarkModeHelper.applyFilter(feedbackDrawable, false, true) : DarkModeHelper.applyDefaultFilter(feedbackDrawable)).draw(canvas);
            }
        } else {
            Drawable keyBackground;
            if (key.overrideDrawable != null) {
                keyBackground = key.overrideDrawable;
            } else {
                keyBackground = this.backgroundDrawable;
            }
            if (keyBackground != null) {
                int[] preState = key.getStateSet();
                keyBackground.setState(key.getOppositeStateSet());
                keyBackground.setState(preState);
                if ((key.code == 10) && (key.getIcon() != null) && !key.hasLabel()) {
                    keyBackground.setState(ViewStateSets.checkableChecked);
                }
                keyBackground.setBounds(0, 0, keyWidth, keyHeight);
                (key.darkened ? DarkModeHelper.applyFilter(keyBackground, false, true) : DarkModeHelper.applyDefaultFilter(keyBackground)).draw(canvas);
            }
        }
        if (key.overlayDrawable != null) {
            Drawable overlay = key.overlayDrawable;
            RectF overlayBounds = key.overlayBounds;
            int[] preState = key.getStateSet();
            if ((key.label != null) && (isUppercaseCandidate(key.label))) {
                if (preState == ViewStateSets.pressed) {
                    preState = ViewStateSets.pressedCheckableChecked;
                } else if (preState == ViewStateSets.enabled) {
                    preState = ViewStateSets.checkableChecked;
                }
            }
            overlay.setState(key.getOppositeStateSet());
            overlay.setState(preState);
            if ((overlayBounds == null) || (overlayBounds.left >= overlayBounds.right) || (overlayBounds.top >= overlayBounds.bottom)) {
                overlay.setBounds(0, 0, key.width, key.height);
            } else {
                overlay.setBounds(((int) (overlayBounds.left * ((float) key.width))),
                        ((int) (overlayBounds.top * ((float) key.height))),
                        ((int) (overlayBounds.right * ((float) key.width))),
                        ((int) (overlayBounds.bottom * ((float) key.height))));
            }
            (key.darkened ? DarkModeHelper.applyFilter(overlay, false, true) : DarkModeHelper.applyDefaultFilter(overlay)).draw(canvas);
        } else {
            Drawable icon = key.getIcon();
            if ((icon != null) && (!key.hasLabel())) {
                // 图标默认居中，配置了内容区域时按区域缩放
                int iconWidth = icon.getIntrinsicWidth();
                int iconHeight = icon.getIntrinsicHeight();
                int height = key.height;
                this.drawRect.set((key.width - iconWidth) / 2,
                        (height - iconHeight) / 2,
                        (key.width + iconWidth) / 2,
                        (height + iconHeight) / 2);
                if ((key.iconSpec != null) && (key.iconSpec.contentBounds != null)) {
                    RectF contentBounds = key.iconSpec.contentBounds;
                    this.drawRect.set(Math.round(((float) key.width) * contentBounds.left),
                            Math.round(((float) key.height) * contentBounds.top),
                            Math.round(((float) key.width) * contentBounds.right),
                            Math.round(((float) key.height) * contentBounds.bottom));
                    this.drawRect = fitRectToAspect(iconWidth, iconHeight, this.drawRect);
                }
                icon.setBounds(this.drawRect);
                Drawable filteredIcon = DarkModeHelper.applyDarkModeFilter(icon);
                if ((filteredIcon instanceof BitmapDrawable) && !(((BitmapDrawable) filteredIcon).getBitmap().isRecycled())) {
                    filteredIcon.draw(canvas);
                }
            } else if (key.label != null) {
                this.drawKeyContent(key, key.iconSpec, paint, canvas, key.width, key.height, bounds);
            }
        }
        canvas.translate(-key.x - paddingLeft, -key.y - paddingTop);
        this.drawingKey = null;
        this.dirtyRect2.setEmpty();
        if (this.forceDraw && key.code != 10) {
            // 缓存按下态的绘制结果，供下次直接贴图
            if (key.code == 32 && (this.caseSettings.isEnabled() && this.caseSettings.isMode5())) {
                if (this.keyIconCache.bitmaps.get(key.code) == null) {
                    Bitmap keyBitmap = Bitmap.createBitmap(bitmap, keyLeft, keyTop, keyWidth, keyHeight);
                    this.keyIconCache.bitmaps.put(key.code, keyBitmap);
                }
            } else if (key.code == 32 && !this.caseSettings.isMode5()) {
                if (this.keyIconCache.popupBitmap == null) {
                    this.keyIconCache.popupBitmap = Bitmap.createBitmap(bitmap, keyLeft, keyTop, keyWidth, keyHeight);
                }
            } else if (this.caseSettings.isEnabled() && this.caseSettings.isMode2()) {
                Integer code = key.code;
                if (code != null && code.intValue() >= 50 && code.intValue() <= 57
                        && this.keyIconCache.bitmaps.get(code.intValue()) == null) {
                    Bitmap keyBitmap = Bitmap.createBitmap(bitmap, keyLeft, keyTop, keyWidth, keyHeight);
                    this.keyIconCache.bitmaps.put(code, keyBitmap);
                }
            }
        }
    }

    public void updateKeyStates(boolean excludePopupKeys, int stateId) {

        if (!fadeOut && keys != null && stateId != keyboardStateId) {
            keyboardStateId = stateId;
            for (KeyInfo keyInfo : keys) {
                if (keyInfo != null && keyInfo.isAnyState()) {
                    if (!excludePopupKeys || !isSpecialPopupKey(keyInfo)) {
                        int oldKeyCode = keyInfo.getCodeAt(0);
                        keyInfo.setState(stateId);
                        if (oldKeyCode != keyInfo.getCodeAt(0)) {
                            this.keyboardState.addKey(keyInfo);// 如果按键的编码发生变化，则重新添加到键盘状态中
                            List<KeyInfo> keyList = this.keyboardState.getKeyList();//重新获取键盘中的所有按键
                            this.keys = keyList.toArray(new KeyInfo[keyList.size()]);
                            if (((keyInfo.code != -29) && (keyInfo.code != 49))) {
                                invalidateKey(keyInfo);
                            }

                        }
                    }
                }
            }
        }
    }

    private boolean isSpecialPopupKey(KeyInfo keyInfo) {
        boolean special = false;
        if (keyInfo.isAnyState() && keyInfo.isFirstState() && keyInfo.popupKeys != null && keyInfo.popupKeys[0] != null) {
            special = keyInfo.popupKeys[0].code == 10;
        }

        return special;
    }

    public void updateKeyStatesAndRedraw(boolean excludePopupKeys, int keyboardStateId, boolean isForce) {
        this.updateKeyStates(excludePopupKeys, keyboardStateId);
        if (isForce) {
            this.markFullRedraw();
        }
    }

    public void applyKeyAlpha(int alpha) {
        KeyInfo[] keyInfoArray = this.keys;
        if (keyInfoArray == null) {
            SogouKeyboardView.logDebug("mInmultitap=" + this.fadeOut);
            return;
        }
        for (KeyInfo keyInfo : keyInfoArray) {
            if (keyInfo == null || !keyInfo.isZeroState()) continue;
            keyInfo.applyMode(alpha);
        }
    }

    private boolean handleKeyPress(MotionEvent motionEvent) {
        if (this.pressedIndex >= 0 && this.pressedIndex < this.keys.length) {
            this.cancelled = true;
            KeyInfo keyInfo = this.keys[this.pressedIndex];
            if (keyInfo.popupKey != null) {
                this.currentKey = keyInfo.popupKey;
                if (keyInfo.popupKey.label != null || keyInfo.popupKey.popupIconSpec != null || keyInfo.popupKey.popupLayout != null) {
                    this.showKeyPreview(this.pressedIndex, keyInfo.popupKey);
                }
                this.inputEventSender.onKeyPressed(keyInfo.popupKey.getCodeAt(0));
                KeyboardHelper.recordKey(keyInfo.popupKey.bounds);
            }

            return false;
        }

        return false;
    }

    private boolean handleSwipeEvent(MotionEvent motionEvent) {
        MotionEvent syntheticEvent;
        boolean handled = true;
        int action = motionEvent.getAction();
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();

        switch (action) {
            case 0: {
                this.isRepeating = false;
                this.canDrag = false;
                handled = false;
                break;
            }
            case 1: {
                if (this.isRepeating) {
                    syntheticEvent = MotionEvent.obtain(motionEvent.getEventTime(), motionEvent.getEventTime(), 0, (float) x, (float) y, motionEvent.getMetaState());
                    super.onTouchEvent(syntheticEvent);
                    syntheticEvent.recycle();
                    this.isRepeating = false;
                }
                handled = false;
                break;
            }
            case 2: {
                int dx = this.keyPadding2 - x;
                int dy = this.lastEventY - y;
                if (dx * dx + dy * dy > this.minDistance) {
                    if (!this.isRepeating) {
                        this.isRepeating = true;
                        syntheticEvent = MotionEvent.obtain(motionEvent.getEventTime(), motionEvent.getEventTime(), 1, (float) this.keyPadding2, (float) this.lastEventY, motionEvent.getMetaState());
                        super.onTouchEvent(syntheticEvent);
                        syntheticEvent.recycle();
                    }
                    break;
                }
                if (this.isRepeating) break;
                handled = false;
                break;
            }
            default: {
                handled = false;
                break;
            }
        }

        this.keyPadding2 = x;
        this.lastEventY = y;

        return handled;
    }

    private float getPointerX(MotionEvent motionEvent, int pointerIndex) {
        try {
            if (this.getXMethod != null) {
                float x = ((Float) this.getXMethod.invoke((Object) motionEvent, pointerIndex)).floatValue();
                return x;
            }
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException | SecurityException illegalArgumentException) {
            // fall back to the first pointer below
        }
        return motionEvent.getX();
    }

    private float getPointerY(MotionEvent motionEvent, int pointerIndex) {
        try {
            if (this.getYMethod != null) {
                float y = ((Float) this.getYMethod.invoke((Object) motionEvent, pointerIndex)).floatValue();
                return y;
            }
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException | SecurityException illegalArgumentException) {
            // fall back to the first pointer below
        }
        return motionEvent.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        MotionEvent syntheticEvent;
        int pointerCount = motionEvent.getPointerCount();
        int rawAction = motionEvent.getAction();
        long eventTime = motionEvent.getEventTime();

        if (pointerCount > 1) {
            this.canDrag = true;
        }

        boolean handled = false;

        if (this.canDrag) {
            if (rawAction != 1) {
                this.handleSwipeEvent(motionEvent);
            } else {
                this.canDrag = false;
            }
        }

        //当前事件对应的触点索引
        int pointerId = this.getPointerIndex(rawAction);
        int action = this.getActionMasked(rawAction);
        if (pointerCount == this.lastPointerCount) {//触点数量没有变化
            if (pointerCount == 1) {//单触点
                if (!this.isDirty) {
                    handled = this.processTouch(motionEvent, false);
                    this.keyScaleY = motionEvent.getX();
                    this.cornerRadius = motionEvent.getY();
                    this.activePointerId = pointerId;
                    return handled;
                } else {//多点切换后剩下的触点，忽略到其松手为止
                    if (action == 1) {
                        this.isDirty = false;
                    }
                    this.activePointerId = -1;
                    return true;
                }
            } else {//多触点
                if (action == 6) {//有触点松开
                    if (this.activePointerId == pointerId) {//当前处理的触点松开
                        //构建up的event,处理键盘事件
                        syntheticEvent = MotionEvent.obtain(eventTime, eventTime, 1, this.getPointerX(motionEvent, pointerId), this.getPointerY(motionEvent, pointerId), motionEvent.getMetaState());
                        handled = this.processTouch(syntheticEvent, true);
                        syntheticEvent.recycle();
                        --pointerCount;
                    } else {//其他触点松开
                        this.isDirty = false;
                        this.activePointerId = -1;
                    }
                } else if (action == 3) { //事件取消
                    //构建up的event,处理键盘事件
                    syntheticEvent = MotionEvent.obtain(eventTime, eventTime, 1, this.getPointerX(motionEvent, pointerId), this.getPointerY(motionEvent, pointerId), motionEvent.getMetaState());
                    handled = this.processTouch(syntheticEvent, true);
                    syntheticEvent.recycle();
                    this.isDirty = false;
                    this.activePointerId = -1;
                    pointerCount = 1;
                }
            }
        } else {//触摸点数量变动(单变多，多变单)

            if (pointerCount == 1) {//多变单
                if (rawAction == 1 || rawAction == 3) {
                    handled = this.processTouch(motionEvent, true);
                    this.isDirty = false;
                    this.activePointerId = -1;
                }
            } else {//单变多
                if (action == 5) {//新的触点按下，改由新触点作为主触点

                    //原按下点所在的按键索引
                    int pressedKeyIndex = this.findNearestKey((int) this.keyScaleY - this.getPaddingLeft(), (int) this.cornerRadius + this.popupMargin - this.getPaddingTop(), (int[]) null);
                    //新按下点所在的按键索引
                    int touchedKeyIndex = this.findNearestKey((int) this.getPointerX(motionEvent, pointerId) - this.getPaddingLeft(), (int) this.getPointerY(motionEvent, pointerId) + this.popupMargin - this.getPaddingTop(), (int[]) null);

                    if (!isDirty || pressedKeyIndex != touchedKeyIndex) {
                        //编码为-25或-23的按键参与时不切换主触点
                        if (pressedKeyIndex != -1 && pressedKeyIndex >= 0 && pressedKeyIndex < this.keys.length && this.currentIndex != -1 && this.currentIndex >= 0 && this.currentIndex < this.keys.length && (this.keys[pressedKeyIndex].getCodeAt(0) == -25 || this.keys[pressedKeyIndex].getCodeAt(0) == -23 || this.keys[this.currentIndex].getCodeAt(0) == -25 || this.keys[this.currentIndex].getCodeAt(0) == -23)) {
                            return true;
                        }
                        // 通知触摸事件，事件类型为松手
                        syntheticEvent = MotionEvent.obtain(eventTime, eventTime, 1, this.keyScaleY, this.cornerRadius, motionEvent.getMetaState());
                        this.processTouch(syntheticEvent, true);
                        syntheticEvent.recycle();
                        this.isDirty = true;
                    }

                    // 通知触摸事件，事件类型为按下
                    syntheticEvent = MotionEvent.obtain(eventTime, eventTime, 0, this.getPointerX(motionEvent, pointerId), this.getPointerY(motionEvent, pointerId), motionEvent.getMetaState());
                    handled = this.processTouch(syntheticEvent, true);
                    syntheticEvent.recycle();
                    this.keyScaleY = this.getPointerX(motionEvent, pointerId);
                    this.cornerRadius = this.getPointerY(motionEvent, pointerId);
                    this.activePointerId = pointerId;
                } else if (action == 3) {
                    // 通知触摸事件，事件类型为松手
                    syntheticEvent = MotionEvent.obtain(eventTime, eventTime, 1, this.getPointerX(motionEvent, pointerId), this.getPointerY(motionEvent, pointerId), motionEvent.getMetaState());
                    handled = this.processTouch(syntheticEvent, true);
                    syntheticEvent.recycle();
                    this.isDirty = false;
                    this.activePointerId = -1;
                    pointerCount = 1;
                }
            }
        }
        this.lastPointerCount = pointerCount;
        return handled;
    }


}
