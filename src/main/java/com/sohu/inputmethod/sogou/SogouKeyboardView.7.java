package com.sohu.inputmethod.sogou;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import com.evrovan.view.ExtractEditLayout;
import com.evrovan.view.StubViewGroup;
import com.sohu.inputmethod.sogou.animation.Decoration;
import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CandidateManager;
import unnamed.ComposingText;
import unnamed.InputEventListener;
import unnamed.InputEventDispatcher;
import unnamed.ImeServiceHolder;
import unnamed.Dimens;
import unnamed.InputModeHelper;
import unnamed.CharTypes;
import unnamed.ExpandPopup;
import unnamed.KeyTimer;
import unnamed.KeyboardHandler;
import unnamed.DecorationSequenceListener;
import unnamed.DecorationFadeListener;
import unnamed.KeyEventListener;
import unnamed.BgAnimation;
import unnamed.BgImageSpec;
import unnamed.BgImageSet;
import unnamed.InputConnectionHolder;
import unnamed.InputState;
import unnamed.SlideAnimationBuffer;
import unnamed.KeyInfo;
import unnamed.KeyboardLayout;
import unnamed.TouchScrollTracker;
import unnamed.StyleConfig;

public class SogouKeyboardView extends StubViewGroup implements InputEventListener {
    public static int lastTouchAction = Integer.MIN_VALUE;
    public static boolean modifierPending;
    public static boolean keyboardShown;
    public static boolean debugLogEnabled = false;
    public static int keyboardMode = 0;
    private int lastKeyIndex;
    private int previewIndex;
    private int currentPage;
    private int activeKeyIndex;
    private long downTime;
    private Drawable backgroundDrawable;
    private View anchorView;
    private ExpandPopup previewPopup;
    private KeyTimer fadeTimer;
    private KeyEventListener inputEventSender;
    private SlideAnimationBuffer animationBuffer;
    private KeyInfo currentKey;
    private ArrayList<Decoration> decorations;
    private HashMap<String, Decoration> decorationCache;
    private KeyInfo[] keys;
    private long downTime2;
    private ArrayList<Decoration> activeDecorations;
    private long lastUpTime;
    private float keyScaleX;
    private long animStartTime;
    private float keyScaleY;
    private int extraHeight;
    private long longPressTime;
    private float keyScale;
    private long downWallTime;
    private int popupMargin;
    private long upWallTime;
    private int keyboardWidth;
    private int lastX;
    private int lastY;
    private int downX;
    private int downY;
    private int lastKeyIndex2;
    private boolean isClosing;
    private int anchorX;
    private int anchorY;
    private boolean hasMoved;
    private boolean layoutChanged;
    private int touchSlop;
    private boolean cancelled;
    private boolean fadeOut;
    private boolean sizeChanged;
    private int hoverSubIndex;
    private int lastSubIndex;
    private KeyboardLayout keyboardState = null;
    private boolean fullPreviewEnabled = false;
    private boolean isTouchEnabled = true;
    private boolean dianhuaEnabled = true;
    private TouchScrollTracker scrollTracker = null;
    private boolean gestureActive = false;
    private boolean isLocked = false;
    private int pressedIndex = -1;
    private int currentIndex = -1;
    private int currentIndex2 = -1;
    private boolean popupVisible = false;
    private StyleConfig styleConfig = new StyleConfig();
    private Canvas drawCanvas = new Canvas();
    public boolean forceDraw = false;
    private boolean animationEnabled = false;
    private boolean isPopupShowing = false;
    Handler touchHandler = new KeyboardHandler(this);
    private InputState caseSettings = ImeServiceHolder.getIme().getInputState().getModeState();
    private ComposingText inputEngine = InputModeHelper.exitOnCommit();

    private boolean processTouch(MotionEvent motionEvent, boolean flag) {
        int x = (int) motionEvent.getX() - getPaddingLeft();
        int y = ((int) motionEvent.getY()) + popupMargin - getPaddingTop();
        int action = motionEvent.getAction();
        long eventTime = motionEvent.getEventTime();
        int index = findNearestKey(x, y, (int[]) null);
        this.hasMoved = flag;
        if (action == MotionEvent.ACTION_DOWN) {
            this.styleConfig.reset();
        }
        this.styleConfig.record(motionEvent);

        /*选中的按键*/
        this.activeKeyIndex = -1;

        if (action != MotionEvent.ACTION_DOWN) {
            updateSwipe(motionEvent);
        }

        this.currentPage = 0;
        if (index != -1 && this.keys[index].skipTouch) {
            cancelTouch();
            return true;
        }
        this.forceDraw = false;
        lastTouchAction = action;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.downWallTime = System.currentTimeMillis();
                this.forceDraw = true;
                modifierPending = false;
                this.cancelled = false;
                this.isClosing = false;
                this.downX = x;
                this.downY = y;
                this.anchorX = x;
                this.anchorY = y;
                this.lastUpTime = 0L;
                this.animStartTime = 0L;
                this.lastKeyIndex2 = -1;
                this.pressedIndex = index;
                this.currentIndex = index;
                this.downTime = motionEvent.getEventTime();
                this.downTime2 = this.downTime;
                updateRepeatState(eventTime, index);
                this.popupVisible = false;
                this.touchHandler.removeMessages(6);

                updateSwipe(motionEvent);

                if (index >= 0 && index < this.keys.length) {
                    KeyInfo key = this.keys[index];
                    int codeAt = index != -1 ? this.keys[index].getCodeAt(0) : 0;

                    this.inputEventSender.onTextInput(codeAt, key.label);

                    this.currentKey = key;
                    key.toggleChecked();
                    invalidateKeyAt(index);
                    if (!this.isLocked) {
                        if (this.inputEngine.hasUncommittedText() && this.caseSettings.isExperimental() && !this.caseSettings.isLocked() && key.code == -23) {
                            showKeyPreviewDetail(index, this.keys[index], true);
                        } else if (this.fullPreviewEnabled) {
                            if (key.isRepeatable) {
                                showPreview(index);
                            }
                        } else if (!this.isTouchEnabled) {
                        } else {
                            if ((CharTypes.isLowercaseLetter(key.code) || CharTypes.isDigit(key.code)) && key.isRepeatable) {
                                showPreview(index);
                            }
                        }
                    } else {
                        this.isLocked = false;
                    }

                    if (key != key.alternateKey) {
                        Message obtainMessage = this.touchHandler.obtainMessage(4, motionEvent);
                        if (key.code == 32) {
                            this.touchHandler.sendMessageDelayed(obtainMessage, 300L);
                        } else {
                            this.touchHandler.sendMessageDelayed(obtainMessage, 500L);
                        }
                    } else if (this.keys[index].holdRepeat) {
                        if (this.keys[index].getCodeAt(0) == -5) {
                            Message obtainMessage2 = this.touchHandler.obtainMessage(3);
                            obtainMessage2.arg1 = index;
                            this.touchHandler.sendMessageDelayed(obtainMessage2, 400L);
                        } else {
                            this.currentIndex2 = index;
                            commitKeyAt(index, (int) key.keyX, (int) key.keyY, this.longPressTime, 0, 0, false);
                            Message obtainMessage3 = this.touchHandler.obtainMessage(3);
                            obtainMessage3.arg1 = -1;
                            this.touchHandler.sendMessageDelayed(obtainMessage3, 400L);
                        }
                    }
                }

                this.lastSubIndex = -1;
                this.hoverSubIndex = -1;

                if (this.isPopupShowing) {
                    dismissPreview(true);
                }

                if (this.animationEnabled && index >= 0 && index < this.keys.length) {
                    KeyInfo key2 = this.keys[index];
                    if (key2 != null && (this.keyboardState.getSkin() != null && this.keyboardState.getSkin().bitmap != null
                            || key2.imageSpec != null && key2.imageSpec.bitmap != null || key2.animSpec != null)) {
                        Message obtainMessage4 = this.touchHandler.obtainMessage();
                        obtainMessage4.what = 8;
                        obtainMessage4.arg1 = index;
                        obtainMessage4.arg2 = 0;
                        this.touchHandler.sendMessage(obtainMessage4);
                    }
                }
                break;
            case MotionEvent.ACTION_UP: {
                this.upWallTime = System.currentTimeMillis();
                this.touchHandler.removeMessages(3);
                this.touchHandler.removeMessages(4);

                if (index == this.pressedIndex) {
                    this.animStartTime += eventTime - this.downTime2;
                } else {
                    resetRepeatState();
                    this.lastKeyIndex2 = this.pressedIndex;
                    this.lastUpTime = this.animStartTime + eventTime - this.downTime2;
                    this.animStartTime = 0L;
                }

                if (this.animStartTime < this.lastUpTime && this.lastKeyIndex2 != -1 && !this.cancelled) {
                    x = this.anchorX;
                    y = this.anchorY;
                }

                if (this.pressedIndex == index) {
                    updateFadeTime(index);
                } else {
                    updateFadeTime(-1);
                }

                int releasedIndex = this.pressedIndex;
                boolean z3;
                if (releasedIndex >= 0 && releasedIndex < this.keys.length && this.keys[releasedIndex].stateToggle) {
                    if (this.animationEnabled && this.keys[this.pressedIndex].animSpec != null
                            && (this.keys[this.pressedIndex].animSpec.bgAnim != null || this.keys[this.pressedIndex].animSpec.fgAnim != null)) {
                        z3 = true;
                    } else {
                        this.keys[this.pressedIndex].setPressed(true);
                        invalidateKeyAt(this.pressedIndex);
                        z3 = true;
                    }
                } else {
                    z3 = false;
                }

                if (modifierPending) {
                    if (this.currentKey != null && this.currentKey.spaceKey != null) {
                        this.inputEventSender.onTextCommit(this.currentKey.spaceKey);
                        this.inputEventSender.onKeyRepeat(-1);
                    } else if (this.currentKey != null && this.currentKey.secondaryText != null) {
                        if (this.cancelled) {
                            BaseJNIInterface.getInstance().handleInput(-5, 0, 0);
                            this.inputEngine.update();
                            if (!this.inputEngine.isEmpty()) {
                                BaseJNIInterface.getInstance().handleInput(-255, 0, 65536);
                                this.inputEngine.update();
                                CharSequence committedText = this.inputEngine.getCommittedText();
                                String str = committedText == null ? "" : committedText.toString();
                                InputConnection inputConnection = InputConnectionHolder.getInputConnection();
                                if (inputConnection != null) {
                                    inputConnection.commitText(str, 1);
                                    ExtractEditLayout.getInstance().pushExtractedText();
                                }
                            }
                        }

                        if (this.currentIndex2 == -1 && !this.isClosing && this.currentKey != null) {
                            int keyIndex = this.pressedIndex;
                            if (keyIndex == index && !this.cancelled) {
                                commitKeyAt(keyIndex, x, y, eventTime, 0, 0, true);
                                this.currentKey = null;
                            } else if (this.pressedIndex != -1) {
                                commitKey(this.currentKey, true);
                                releaseKey(this.currentKey);
                                InputEventDispatcher.dispatchKey(this.currentKey.getCodeAt(0), true);
                                this.currentKey = null;
                            }
                        }

                        this.inputEventSender.onKeyRepeat(-1);
                    } else {
                        releaseKey(this.currentKey);
                        InputEventDispatcher.dispatchKey(this.currentKey.getCodeAt(0), true);
                    }
                    resetRepeatState();
                    this.cancelled = false;
                    this.currentKey = null;
                } else if (this.currentIndex2 == -1 && !this.isClosing && this.currentKey != null) {
                    int keyIndex = this.pressedIndex;
                    if (keyIndex == index && !this.cancelled) {
                        if (keyIndex >= 0 && keyIndex < this.keys.length) {
                            commitKeyAt(keyIndex, x, y, eventTime, 0, 0, false);
                        } else {
                            commitKeyAt(this.pressedIndex, x, y, eventTime, 0, 0, false);
                        }
                    } else {
                        if (this.cancelled) {
                            int cancelledIndex = this.pressedIndex;
                            if (cancelledIndex >= 0 && cancelledIndex < this.keys.length) {
                                int keyCode = this.keys[cancelledIndex].code;
                            }
                        }
                        int upIndex = this.pressedIndex;
                        if (upIndex >= 0 && upIndex < this.keys.length && this.keys[upIndex].getCodeAt(0) == -5 && this.hoverSubIndex == 1) {
                            commitKey(this.currentKey, true);
                        }
                        if (!this.currentKey.isStuck) {
                            if (ImeServiceHolder.getIme().getInputState().getModeState().getKeyboardType() == 2) {
                                int typedIndex = this.pressedIndex;
                                if (typedIndex >= 0 && typedIndex < this.keys.length) {
                                    commitKeyAt(typedIndex, x, y, eventTime, 0, 0, false);
                                } else {
                                    commitKeyAt(this.pressedIndex, x, y, eventTime, 0, 0, false);
                                }
                            } else {
                                commitKey(this.currentKey, true);
                            }
                        }
                    }
                    this.currentKey = null;
                }

                if (index != this.pressedIndex || !z3) {
                    if (this.animationEnabled) {
                        if (this.keys != null && index >= 0 && index < this.keys.length && this.keys[index].animSpec != null
                                && (this.keys[index].animSpec.bgAnim != null || this.keys[index].animSpec.fgAnim != null)) {
                            setKeyPressed(index, true);
                        } else {
                            invalidateKeyAt(index);
                        }
                    } else {
                        invalidateKeyAt(index);
                    }
                }
                this.currentIndex2 = -1;
                this.popupVisible = false;
                if (this.animationEnabled && index >= 0 && index < this.keys.length) {
                    KeyInfo key3 = this.keys[index];
                    if (key3 != null && (this.keyboardState.getSkin() != null && this.keyboardState.getSkin().bitmap2 != null
                            || key3.imageSpec != null && key3.imageSpec.bitmap2 != null || key3.animSpec != null)) {
                        Message obtainMessage7 = this.touchHandler.obtainMessage();
                        obtainMessage7.what = 8;
                        obtainMessage7.arg1 = index;
                        obtainMessage7.arg2 = 1;
                        this.touchHandler.sendMessage(obtainMessage7);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int movedFrom = this.pressedIndex;
                boolean isCancel;
                if (movedFrom == -1) {
                    this.pressedIndex = index;
                    this.animStartTime = eventTime - this.downTime;
                    this.lastSubIndex = -1;
                    this.hoverSubIndex = -1;
                    isCancel = false;
                } else if (index == movedFrom) {
                    this.animStartTime += eventTime - this.downTime2;
                    this.hoverSubIndex = -1;
                    isCancel = true;
                } else if (movedFrom >= 0 && movedFrom < this.keys.length) {
                    if (this.keyboardState.getTouchMode() == 1 && index != -1) {
                        if (this.currentIndex2 == -1) {
                            resetRepeatState();
                            int previousKey = this.lastKeyIndex2 = this.pressedIndex;
                            this.anchorX = this.lastX;
                            this.anchorY = this.lastY;
                            this.lastUpTime = this.animStartTime + eventTime - this.downTime2;
                            this.keys[previousKey].setPressedState(false, true);
                            invalidateKeyAt(this.pressedIndex);
                            this.keys[index].toggleChecked();
                            invalidateKeyAt(index);
                            this.pressedIndex = index;
                            this.animStartTime = 0L;
                        }
                        if (this.fadeTimer.isShowing()) {
                            this.fadeTimer.cancel();
                            this.fadeTimer.dismiss();
                        }
                    } else if (this.keyboardState.getTouchMode() == 2 && this.dianhuaEnabled) {
                        int i = (int) (this.keys[this.pressedIndex].keyX + this.keys[this.pressedIndex].keyWidth / 2);
                        int i2 = (int) (this.keys[this.pressedIndex].keyY + this.keys[this.pressedIndex].keyHeight / 2);
                        int hoverSubIndex = this.hoverSubIndex;
                        if (this.keys[this.pressedIndex].layoutType == 1) {
                            this.hoverSubIndex = computeSwipeDirection(i, i2, x, y, this.keys[this.pressedIndex].subKeys);
                        }
                        if (this.hoverSubIndex != -1) {
                            repositionPreview(this.pressedIndex, (int) motionEvent.getRawX(), (int) motionEvent.getRawY());
                            this.gestureActive = false;
                        } else if (hoverSubIndex == 0) {
                            updateFadeTime(-1);
                        }
                    }
                    isCancel = false;
                } else {
                    isCancel = false;
                }
                if (!isCancel) {
                    this.touchHandler.removeMessages(4);
                    this.keyboardState.getTouchMode();
                }
                if (this.keyboardState.getTouchMode() == 2 && this.lastSubIndex != this.hoverSubIndex && this.dianhuaEnabled) {
                    int hoveredKey = this.pressedIndex;
                    if (hoveredKey >= 0 && hoveredKey < this.keys.length) {
                        this.touchHandler.removeMessages(3);
                        this.currentIndex2 = -1;
                        if (this.hoverSubIndex == 1 && this.keys[this.pressedIndex].getCodeAt(0) == -5) {
                            if (CandidateManager.hasCandidates()) {
                                this.currentKey = this.hoverSubIndex == -1 ? this.keys[this.pressedIndex] : this.keys[this.pressedIndex].subKeys[this.hoverSubIndex];
                                this.lastSubIndex = this.hoverSubIndex;
                            }
                        } else {
                            int subIndex = this.hoverSubIndex;
                            if (subIndex == -1) {
                                if (this.pressedIndex >= 0 && this.pressedIndex < this.keys.length) {
                                    this.currentKey = this.keys[this.pressedIndex];
                                }
                            } else if (this.pressedIndex >= 0 && this.pressedIndex < this.keys.length && subIndex >= 0 && subIndex < this.keys[this.pressedIndex].subKeys.length) {
                                this.currentKey = this.keys[this.pressedIndex].subKeys[this.hoverSubIndex];
                            }
                            if (this.hoverSubIndex == 0 && this.keys[this.pressedIndex].getCodeAt(0) != -5
                                    && (!this.previewPopup.isShowing() || this.previewPopup.getState().getMode() != 1)) {
                                showKeyPreviewDetail(this.pressedIndex, this.currentKey, true);
                            }
                            this.lastSubIndex = this.hoverSubIndex;
                        }
                    }
                }
                if (this.cancelled && this.pressedIndex >= 0 && this.pressedIndex < this.keys.length && this.keys[this.pressedIndex].code == 32) {
                    float f = (float) (this.downY - y);
                    float dialogMargin = Environment.FRACTION_BASE_DENSITY * 30.0f;

                    int state = f > dialogMargin ? 1 : f == dialogMargin ? 0 : -1;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                cancelTouch();
                this.popupVisible = false;
                break;
            default:
                break;
        }
        this.lastX = x;
        this.lastY = y;
        return true;
    }

    public void cancelTouch() {
        refreshSelectedKey();
        updateFadeTime(-1);
        this.touchHandler.removeMessages(4);
        this.touchHandler.removeMessages(3);
        this.touchHandler.removeMessages(8);
        this.pressedIndex = -1;
    }

    private void updateSwipe(MotionEvent motionEvent) {
        if (this.scrollTracker == null) {
            this.scrollTracker = new TouchScrollTracker(context);
        }

        if (motionEvent.getAction() == 0) {
            this.scrollTracker.start(motionEvent.getX());
            this.gestureActive = true;
        } else if (motionEvent.getAction() == 1) {
            this.touchHandler.removeMessages(5);
        }

        if (this.gestureActive) {
            float onTouchMove = 0.0f;
            if (!this.cancelled && this.scrollTracker.exceedsTouchSlop(motionEvent.getX())) {
                this.touchHandler.removeMessages(4);
                this.gestureActive = false;
                return;
            }
            boolean isMoving = this.scrollTracker.isMoving();
            if (this.previewPopup != null && this.previewPopup.isShowing() && this.previewPopup.getState().getMode() == 1) {
                onTouchMove = this.scrollTracker.onTouchMove(motionEvent);
            }
            if (isMoving && this.scrollTracker.isMoving()) {
                this.previewPopup.setOffset(onTouchMove, motionEvent.getAction());
            }
        }
    }

    // Picks the sub-key index from the swipe direction between the key centre and the touch point.
    private int computeSwipeDirection(int i, int i2, int i3, int i4, KeyInfo[] keyInfoArr) {
        int i5 = -1;
        if (keyInfoArr == null) {
            return -1;
        }
        int i6 = 0;
        if (i != i3) {
            if ((float) Math.abs(i4 - i2) / Math.abs(i3 - i) < 0.5f) {
                i6 = i > i3 ? 1 : 3;
            } else if (!(i2 - i4 > Dimens.dimensionUnit * 50.0f)) {
                i6 = 2;
            }
        } else if (!(i2 - i4 > Dimens.dimensionUnit * 50.0f)) {
            i6 = 2;
        }
        return i6 < keyInfoArr.length ? i6 : i5;
    }

    private boolean fireSelectedKey() {
        if (this.currentIndex2 >= 0 && this.currentIndex2 < this.keys.length) {
            KeyInfo key = this.keys[this.currentIndex2];
            commitKeyAtWithFlags(this.pressedIndex, (int) key.keyX, (int) key.keyY, this.longPressTime, true, 0, 0, true);
            return true;
        }
        return false;
    }

    @Override
    public void refresh() {
        release();

        this.backgroundDrawable = null;
        setBackgroundDrawable(null);

        this.drawCanvas = null;

        if (this.animationBuffer != null)
            this.animationBuffer.recycleBitmaps();
        this.animationBuffer = null;

        this.fadeTimer.release();

        if (this.animationEnabled) {
            resetAnimations();
            releaseAnimations();
        }
    }

    public void hidePreview() {
        if (this.previewPopup != null && this.previewPopup.isShowing()) {
            this.previewPopup.setDelay(0L);
            this.previewPopup.refreshPopup();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void resetRepeatState() {
        this.lastKeyIndex = -1;
        this.previewIndex = 0;
        this.longPressTime = -1L;
        this.fadeOut = false;
    }

    private void updateRepeatState(long j, int i) {
        if (i == -1) {
            return;
        }
        KeyInfo key = this.keys[i];
        int length = key.stateCodes != null ? key.stateCodes.length : 0;
        if (key.cycleStates && length > 1) {
            this.fadeOut = true;
            if (j < this.longPressTime + 700L && i == this.lastKeyIndex) {
                this.previewIndex = (this.previewIndex + 1) % key.stateCodes.length;
                return;
            }
            this.previewIndex = -1;
            return;
        }
        if (j > this.longPressTime + 700L || i != this.lastKeyIndex) {
            resetRepeatState();
        }
    }

    public void clearSkipNextTouch() {
        this.isLocked = false;
    }

    protected void drawFrontDecorations(Canvas canvas) {
        if (this.decorations != null && this.decorations.size() > 0) {
            drawDecorations(canvas, this.decorations);
        }
    }

    protected void drawBackDecorations(Canvas canvas) {
        if (this.activeDecorations != null && this.activeDecorations.size() > 0) {
            drawDecorations(canvas, this.activeDecorations);
        }
    }

    public void loadDecorations(BgImageSet bgImageSet, String str) {
        if (bgImageSet == null || bgImageSet.idleImages == null || bgImageSet.idleIds == null || bgImageSet.idleImages.length != bgImageSet.idleIds.length) {
            return;
        }

        int length2 = bgImageSet.idleImages.length;
        for (int i = 0; i < length2; i++) {
            int i2 = bgImageSet.idleIds[i];
            BgImageSpec bgImageSpec = bgImageSet.idleImages[i];
            if (bgImageSpec != null && bgImageSpec.animations != null) {
                Decoration createDecoration = createDecoration(bgImageSpec, str, (KeyInfo) null);
                BgAnimation[] bgAnimationArr = bgImageSpec.animations;
                if (createDecoration != null) {
                    while (i2 > 0) {
                        i2--;
                        Decoration cloneDecoration = cloneDecoration(createDecoration, str);
                        configureDecoration(bgImageSpec, cloneDecoration, (KeyInfo) null);
                        int i3 = -2;
                        int i4;
                        if (bgAnimationArr.length > 1) {
                            BgAnimation pickSection = pickSection(bgAnimationArr);
                            if (pickSection == null) {
                                continue;
                            }
                            i4 = pickSection.repeatCount;
                            if (pickSection.children != null) {
                                i3 = pickSection.width;
                            }
                            logDebug("loadBackgroundDecrotions count=" + i2 + " section=" + pickSection.name + " playmethod=" + i4);
                            addSectionDecoration(pickSection, cloneDecoration);
                        } else {
                            i4 = bgAnimationArr[0].repeatCount;
                            if (bgAnimationArr[0].children != null) {
                                i3 = bgAnimationArr[0].width;
                            }
                        }

                        if (cloneDecoration.animatorSet != null) {
                            if (i4 == 0) {
                                AnimatorSet animatorSet2 = new AnimatorSet();
                                ValueAnimator.ofFloat(0.0f, 1.0f);
                                ValueAnimator duration = ValueAnimator.ofFloat(0.0f, 1.0f);
                                duration.setDuration(0L);
                                animatorSet2.play(duration).before(cloneDecoration.animatorSet);
                                cloneDecoration.animatorSet = animatorSet2;
                            }
                            cloneDecoration.animatorSet.removeAllListeners();
                            cloneDecoration.animatorSet.addListener(new DecorationSequenceListener(this, i3, cloneDecoration));
                            this.activeDecorations.add(cloneDecoration);
                            cloneDecoration.animatorSet.start();
                        }
                    }
                }
            }
        }
    }

    public void loadKeyDecorations(BgImageSpec[] bgImageSpecArr, int[] iArr, String str, KeyInfo keyInfo) {
        if (bgImageSpecArr == null || iArr == null) {
            return;
        }
        if (bgImageSpecArr != null) {
            int length = bgImageSpecArr.length;
            for (int i = 0; i < length; i++) {
                int i2 = iArr[i];
                BgImageSpec bgImageSpec = bgImageSpecArr[i];
                if (bgImageSpec != null && bgImageSpec.animations != null) {
                    BgAnimation[] bgAnimationArr = bgImageSpec.animations;
                    Decoration createDecoration2 = createDecoration(bgImageSpec, str, keyInfo);
                    if (createDecoration2 != null) {
                        while (i2 > 0) {
                            i2--;
                            Decoration cloneDecoration = cloneDecoration(createDecoration2, str);
                            configureDecoration(bgImageSpec, cloneDecoration, keyInfo);
                            if (bgAnimationArr.length > 1) {
                                BgAnimation pickSection = pickSection(bgAnimationArr);
                                if (pickSection == null) {
                                    continue;
                                }
                                addSectionDecoration(pickSection, cloneDecoration);
                            }
                            if (cloneDecoration.animatorSet == null) {
                                continue;
                            }
                            cloneDecoration.animatorSet.removeAllListeners();
                            cloneDecoration.animatorSet.addListener(new DecorationFadeListener(this, cloneDecoration));
                            this.decorations.add(cloneDecoration);
                            cloneDecoration.animatorSet.start();
                        }
                    }
                }
            }
        }
    }

}
