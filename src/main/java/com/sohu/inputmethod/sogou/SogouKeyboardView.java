package com.sohu.inputmethod.sogou;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.view.StubViewGroup;
import com.sohu.inputmethod.sogou.animation.Decoration;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import unnamed.AnimProperties;
import unnamed.BgAnimation;
import unnamed.ExpandPopup;
import unnamed.GradientStop;
import unnamed.IMEUtil;
import unnamed.ImeContext;
import unnamed.InputEventListener;
import unnamed.InputState;
import unnamed.Key;
import unnamed.KeyAlphaUpdateListener;
import unnamed.KeyAnimatorListener;
import unnamed.KeyEventListener;
import unnamed.KeyIconCache;
import unnamed.KeyRefreshUpdateListener;
import unnamed.KeyTimer;
import unnamed.KeyboardAnimationListener;
import unnamed.KeyboardHandler;
import unnamed.KeyboardLayout;
import unnamed.KeyboardView;
import unnamed.SlideAnimationBuffer;
import unnamed.StyleConfig;
import unnamed.TouchScrollTracker;

public class SogouKeyboardView extends StubViewGroup implements InputEventListener {
    public static int lastTouchAction = Integer.MIN_VALUE;
    public static boolean dirty;
    public static boolean flagLocked;
    private static final int[] defaultCodes = {-5};
    private static int maxCandidateKeys = 12;
    public static boolean sIsPopupWindowAnimationPlaying = false;
    public static int maxPreviewCount = 8;
    public static int currentPageIndex = 0;
    private int lastMoveX;
    private boolean isMoving;
    private int lastMoveY;
    private int touchState;
    private int previewIndex;
    private int previewPopupOffset;
    private float keyPadding;
    private long downTime;
    private AnimatorSet animatorSet;
    private Matrix transformMatrix;
    private Paint paint;
    private RectF drawRectF;
    private Drawable keyBackground;
    private View anchorView;
    private ExpandPopup previewPopup;
    private KeyTimer fadeTimer;
    private KeyEventListener inputEventSender;
    private SlideAnimationBuffer accessibilityHelper;
    private Key currentKey;
    private Method getPointerCountMethod;
    private ArrayList<Decoration> decorations;
    private HashMap<String, Decoration> decorationMap;
    private Key[] keys;
    private String[] sheildLabels;
    private float keyScaleY;
    private long lastUpTime;
    private Paint gestureTrailPaint;
    private Rect dirtyRect;
    private Key drawingKey;
    private Method getXMethod;
    private ArrayList<Decoration> activeDecorations;
    private HashMap<String, AnimatorSet> animSetCache;
    private String[] substituteLabels;
    private float scale;
    private long lastEventTime;
    private Rect clipBounds;
    private Method getYMethod;
    private HashMap<String, ObjectAnimator> decorationAnimatorCache;
    private float density;
    private int keyboardWidth;
    private long animStartTime;
    private Paint textPaint;
    private HashMap<String, ObjectAnimator> objectAnimatorCache;
    private float cornerRadius;
    private int keyboardHeight;
    private long longPressTime;
    private HashMap<Integer, AnimatorSet> keyAnimSets;
    private float fadeAlpha;
    private int columnCount;
    private Rect popupBounds;
    private HashMap<String, AnimProperties> animPropertiesMap;
    private long endTime;
    private int popupHeight;
    private long lastPopupTime;
    private int anchorX;
    private int anchorY;
    private int popupWidth;
    private int popupMargin;
    private int offsetY;
    private boolean hasMoved;
    private int lastKeyIndex;
    private boolean isTextMode;
    private int activePointerId;
    private int activeKeyIndex;
    private boolean isLabelMode;
    private boolean isSettled;
    private boolean popupEnabled;
    private int slideThreshold;
    private boolean isShowingPopup;
    private boolean isClosing;
    private boolean animationEnabled;
    private boolean keyRepeatEnabled;
    private int lastEventX;
    private int lastEventY;
    private KeyboardLayout keyboardLayout = null;
    private int[] windowLocation = new int[2];
    private int[] popupLocation = new int[2];
    private int[] keyLocation = new int[2];
    private int keyboardStateId = -1;
    private boolean isGestureEnabled = true;
    private boolean isEnlarged = false;
    private boolean isKeyboardVisible = true;
    private boolean drawBackground = true;
    private boolean drawForeground = true;
    private TouchScrollTracker bubbleEffect = null;
    private boolean longPressed = false;
    private boolean hasDrawn = false;
    private int pressedIndex = -1;
    private int lastPressedIndex = -1;
    private int currentIndex = -1;
    private final Rect clipRect = new Rect(0, 0, 0, 0);
    private int[] keyPos = new int[2];
    private boolean popupVisible = false;
    private StyleConfig styleConfig = new StyleConfig();
    private int lastPointerCount = 1;
    private boolean fullRedraw = false;
    private int lastSubIndex = -1;
    private int minDistance = Integer.MAX_VALUE;
    private int[] nearestDistances = new int[SogouKeyboardView.maxCandidateKeys];
    private StringBuilder keyBuilder = new StringBuilder(1);
    private Rect drawRect = new Rect();
    private Canvas drawCanvas = new Canvas();
    private boolean animating = false;
    private Canvas offscreenCanvas = new Canvas();
    private Paint labelTextPaint = new TextPaint(5);
    private long lastDrawTime = 0L;
    private boolean redrawPending = false;
    public KeyIconCache keyIconCache = null;
    public boolean forceDraw = false;
    public boolean forceLayout = false;
    private long lastClickTime = 0L;
    private int clickCount = 0;
    private boolean gestureAllowed = true;
    private boolean gestureActive = false;
    private boolean canDrag = false;
    private boolean needsRecompute = false;
    private boolean isHandwritingMode = false;
    Handler handler = new KeyboardHandler(this);
    private Animation.AnimationListener animListener = new KeyboardAnimationListener(this);
    private InputState caseSettings = ImeContext.getIme().getInputManager().getCaseSettings();
    private KeyboardView inputEngine = IMEUtil.exitOnCommit();

    public static int getCurrentIndex(SogouKeyboardView v) {
        return v.currentIndex;
    }

    public static int setCurrentIndex(SogouKeyboardView v, int i) {
        v.currentIndex = i;
        return i;
    }

    public static long getLongPressTime(SogouKeyboardView v) {
        return v.longPressTime;
    }

    public static Rect getPopupBounds(SogouKeyboardView v) {
        return v.popupBounds;
    }

    public static ExpandPopup getPopupWindow(SogouKeyboardView v) {
        return v.previewPopup;
    }

    public static KeyEventListener getKeyboardDelegate(SogouKeyboardView v) {
        return v.inputEventSender;
    }

    public static SlideAnimationBuffer getAccessibilityHelper(SogouKeyboardView v) {
        return v.accessibilityHelper;
    }

    public static ArrayList<Decoration> getActiveDecorations(SogouKeyboardView v) {
        return v.activeDecorations;
    }

    public static void commitKeyAt(SogouKeyboardView v, int keyIndex, int x, int y, long eventTime, int code, int pointerId, boolean fromGesture) {
        v.commitKeyAt(keyIndex, x, y, eventTime, code, pointerId, fromGesture);
    }

    public static void applyKeyAnimation(SogouKeyboardView v, BgAnimation anim, int keyIndex, int animType) {
        v.applyKeyAnimation(anim, keyIndex, animType);
    }

    public static void showPopupAt(SogouKeyboardView v, Key key, int popupIndex, int x, int y) {
        v.showPopupAt(key, popupIndex, x, y);
    }

    public static void addDecoration(SogouKeyboardView v, ArrayList<Decoration> target, Decoration decoration) {
        v.addDecoration(target, decoration);
    }

    public static boolean isPopupVisible(SogouKeyboardView v) {
        return v.popupVisible;
    }

    public static boolean handleTouch(SogouKeyboardView v, MotionEvent event) {
        return v.handleKeyPress(event);
    }

    public static boolean setPopupVisible(SogouKeyboardView v, boolean visible) {
        v.popupVisible = visible;
        return visible;
    }

    public static Key[] getKeys(SogouKeyboardView v) {
        return v.keys;
    }

    public static int getSelectedIndex(SogouKeyboardView v) {
        return v.pressedIndex;
    }

    public static ArrayList<Decoration> getDecorations(SogouKeyboardView v) {
        return v.decorations;
    }

    public static boolean isKeyboardActive(SogouKeyboardView v) {
        return v.fireSelectedKey();
    }

    public static boolean setEditing(SogouKeyboardView v, boolean editing) {
        v.animating = editing;
        return editing;
    }

    public SogouKeyboardView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        fadeTimer = new KeyTimer(context, this, Integer.MIN_VALUE);
        previewPopup = new ExpandPopup(context, this);
        anchorView = this;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Environment.sBASE_TYPEFACE_ROBOTO);
        dirtyRect = new Rect(0, 0, 0, 0);
        clipBounds = new Rect(0, 0, 0, 0);
        scale = 1.0F;
        density = getResources().getDisplayMetrics().density;
        slideThreshold = (int) (density * 300.0F);
        initDefaults();
        accessibilityHelper = new SlideAnimationBuffer(context);
        accessibilityHelper.setName("KeyboardView");
        touchState = 0;
        KeyIconCache cache = this.keyIconCache;
        if (cache != null) {
            cache.release();
        } else {
            this.keyIconCache = new KeyIconCache();
        }
        this.keyIconCache.prepare();
        try {
            getPointerCountMethod = MotionEvent.class.getMethod("getPointerCount");
            getXMethod = MotionEvent.class.getMethod("getX", int.class);
            getYMethod = MotionEvent.class.getMethod("getY", int.class);
        } catch (SecurityException | NoSuchMethodException e) {
            // Multi-touch accessors are optional; leave them unset when unavailable
        }
        sheildLabels = getResources().getStringArray(R.array.sheild_label);
        substituteLabels = getResources().getStringArray(R.array.substitute_label);
        gestureTrailPaint = new Paint();
        previewIndex = -1;
    }

    public void refresh2() {
        resume();
    }

    public void resume() {
        KeyIconCache cache = this.keyIconCache;
        if (cache != null) {
            cache.recycleBitmaps();
        }
    }

    public void release() {
        KeyIconCache cache = this.keyIconCache;
        if (cache != null) {
            cache.release();
            this.keyIconCache = null;
        }
    }

    private void showPopupAt(Key key, int popupIndex, int x, int y) {
        previewPopup.setIndex(popupIndex);
        previewPopup.setRotation(key.animState.getPopupRotate());
        previewPopup.setSize(key.popupWidth, key.popupHeight,
                key.animState.getPopupScaleX(), key.animState.getPopupScaleY());
        popupLocation[0] = x + (int) key.animState.getPopupTranslateX();
        popupLocation[1] = y + (int) key.animState.getPopupTranslateY();
        if (previewPopup.isShowing()) {
            previewPopup.update(0L, popupLocation);
        } else {
            previewPopup.show(0L, popupLocation);
        }
    }

    // Builds an animation (or animation set) from a BgAnimation descriptor;
    // handles both leaf ObjectAnimators and nested AnimatorSets
    private AnimatorSet buildKeyAnimation(BgAnimation anim, int keyIndex, Key key) {
        if (anim == null)
            return null;
        String animName = anim.name;
        if (animName == null)
            return null;
        AnimatorSet set = new AnimatorSet();
        if (anim.children == null) {
            if (objectAnimatorCache == null) {
                objectAnimatorCache = new HashMap<>();
            }
            // Leaf node: create or reuse a cached ObjectAnimator
            ObjectAnimator animator;
            if (!objectAnimatorCache.containsKey(animName)) {
                animator = createObjectAnimator(anim, animName, 2);
                objectAnimatorCache.put(animName, animator);
            } else {
                ObjectAnimator cached = objectAnimatorCache.get(animName);
                animator = cached != null ? cached.clone() : null;
            }
            if (animator != null) {
                animator.setTarget(keys[keyIndex].animState);
                final int px = popupLocation[0];
                final int py = popupLocation[1];
                animator.addUpdateListener(new KeyAlphaUpdateListener(this, anim, key, px, py));
                set.play(animator);
            }
        } else {
            // Branch node: recursively build children and combine them
            if (anim.children.size() <= 0)
                return null;
            AnimatorSet[] children = new AnimatorSet[anim.children.size()];
            for (int i = 0; i < anim.children.size(); i++) {
                children[i] = buildKeyAnimation(anim.children.get(i), keyIndex, key);
            }
            switch (anim.repeatCount) {
                case 0:
                    set.playTogether(children);
                    break;
                case 1:
                    set.playSequentially(children);
                    break;
                default:
                    break;
            }
        }
        return set;
    }

    // Builds a background or foreground animation for a key
    private AnimatorSet buildDecorationAnimation(BgAnimation anim, int keyIndex, int animType, String propertyName) {
        if (anim == null || propertyName == null)
            return null;
        Key[] keyArray = keys;
        if (keyArray == null || keyIndex < 0 || keyIndex >= keyArray.length)
            return null;
        String animName = anim.name;
        if (animName == null)
            return null;
        AnimatorSet set = new AnimatorSet();
        if (anim.children == null) {
            if (objectAnimatorCache == null) {
                objectAnimatorCache = new HashMap<>();
            }
            // Leaf node: create or reuse a cached ObjectAnimator
            ObjectAnimator animator;
            if (!objectAnimatorCache.containsKey(animName)) {
                animator = createObjectAnimator(anim, propertyName, animType);
                objectAnimatorCache.put(animName, animator);
            } else {
                ObjectAnimator cached = objectAnimatorCache.get(animName);
                animator = cached != null ? cached.clone() : null;
            }
            if (animator != null) {
                animator.setTarget(keys[keyIndex].animState);
                // Set animation properties for this key
                if (animPropertiesMap != null && animPropertiesMap.containsKey(propertyName)) {
                    AnimProperties props = animPropertiesMap.get(propertyName);
                    if (props != null) {
                        keys[keyIndex].animState.animProperties = props;
                        animator.addUpdateListener(new KeyRefreshUpdateListener(this, keyIndex));
                        set.play(animator);
                    }
                }
            }
        } else {
            // Branch node: recursively build children and combine them
            if (anim.children.size() <= 0)
                return null;
            AnimatorSet[] children = new AnimatorSet[anim.children.size()];
            for (int i = 0; i < anim.children.size(); i++) {
                children[i] = buildDecorationAnimation(anim.children.get(i), keyIndex, animType, propertyName);
            }
            switch (anim.repeatCount) {
                case 0:
                    set.playTogether(children);
                    break;
                case 1:
                    set.playSequentially(children);
                    break;
                default:
                    break;
            }
        }
        return set;
    }

    public void cancelAnimations() {
        Key[] keyArray = keys;
        if (keyArray == null)
            return;

        for (Key key : keyArray) {
            if (key != null && key.animState != null) {
                key.animState.reset();
                if (key.animState.bgAnimSet != null) {
                    key.animState.bgAnimSet.cancel();
                }
                if (key.animState.fgAnimSet != null) {
                    key.animState.fgAnimSet.cancel();
                }
            }
        }

        if (animatorSet != null) {
            animatorSet.cancel();
        }

        markFullRedraw();
    }

    public void releaseAnimations() {
        cancelAnimations();

        if (animatorSet != null) {
            animatorSet = null;
        }
        if (objectAnimatorCache != null) {
            objectAnimatorCache.clear();
            objectAnimatorCache = null;
        }
        if (keyAnimSets != null) {
            keyAnimSets.clear();
            keyAnimSets = null;
        }
        if (animPropertiesMap != null) {
            animPropertiesMap.clear();
            animPropertiesMap = null;
        }
    }

    // Applies an animation to a key
    private void applyKeyAnimation(BgAnimation anim, int keyIndex, int animType) {
        if (anim == null)
            return;
        if (keyIndex < 0 || keyIndex >= keys.length)
            return;

        Key key = keys[keyIndex];
        key.toggleChecked();
        if (key.animState == null)
            return;

        // Retrieve cached animator set or build a new one
        if (keyAnimSets == null) {
            keyAnimSets = new HashMap<>();
        }
        if (!keyAnimSets.containsKey(key.code) || keyAnimSets.get(key.code) == null) {
            keyAnimSets.put(key.code, buildDecorationAnimation(anim, keyIndex, animType, anim.name));
        }
        AnimatorSet cachedSet = keyAnimSets.get(key.code);
        AnimatorSet set = cachedSet != null ? cachedSet.clone() : null;
        if (set == null)
            return;

        set.setTarget(key.animState);
        AnimProperties props = animPropertiesMap.get(anim.name);
        if (props != null) {
            keys[keyIndex].animState.animProperties = props;
        }

        // Assign the set to the correct animation slot based on animType
        switch (animType) {
            case 0: // background animation
                if (key.animState.bgAnimSet != null) {
                    key.animState.bgAnimSet.cancel();
                }
                key.animState.bgAnimSet = null;
                key.animState.bgAnimSet = set;
                break;
            case 1: // foreground animation
                if (key.animState.fgAnimSet != null) {
                    key.animState.fgAnimSet.cancel();
                }
                key.animState.fgAnimSet = null;
                key.animState.fgAnimSet = set;
                break;
            default:
                break;
        }

        set.removeAllListeners();
        set.addListener(new KeyAnimatorListener(this, key, keyIndex));
        set.start();
    }

    // animType selects the animated layer: 0 background, 1 foreground, 2 popup
    private ObjectAnimator createObjectAnimator(BgAnimation bgAnimation, String keyName, int animType) {
        ObjectAnimator objectAnimator = null;

        // Only a leaf animation maps to a single animator
        if (bgAnimation.children != null) {
            return null;
        }

        // bgAnimation.grid contains keyframe definitions
        GradientStop[][] valueArray = bgAnimation.grid;
        if (animPropertiesMap == null) {
            animPropertiesMap = new HashMap<>();
        }
        AnimProperties props = animPropertiesMap.containsKey(keyName)
                ? animPropertiesMap.get(keyName)
                : new AnimProperties();

        // Process based on animation type
        if ((bgAnimation.propertyType != 1) && (bgAnimation.propertyType != 2)) {
            // Angle or alpha animation
            if (valueArray == null || valueArray[0] == null) {
                return null;
            }
            Keyframe[] keyframeArray = new Keyframe[valueArray[0].length];
            float maxVal = 0.0f;
            for (int i = 0; i < valueArray[0].length; i++) {
                GradientStop stop = valueArray[0][i];
                if (stop == null)
                    continue;
                if (!(maxVal > Math.abs(stop.value))) {
                    maxVal = Math.abs(stop.value);
                }
                Keyframe keyframe = Keyframe.ofFloat(stop.fraction, stop.value);
                keyframe.setInterpolator(getInterpolator(stop.interpolatorType));
                keyframeArray[i] = keyframe;
            }
            PropertyValuesHolder propertyValuesHolder = null;
            if (bgAnimation.propertyType == 3) {
                // Angle animation
                if (animType == 0) {
                    propertyValuesHolder = PropertyValuesHolder.ofKeyframe("bgRotate", keyframeArray);
                } else if (animType == 1) {
                    propertyValuesHolder = PropertyValuesHolder.ofKeyframe("fgRotate", keyframeArray);
                } else if (animType == 2) {
                    propertyValuesHolder = PropertyValuesHolder.ofKeyframe("popupRotate", keyframeArray);
                }
            } else if (bgAnimation.propertyType == 4) {
                // Alpha animation
                if (animType == 0) {
                    propertyValuesHolder = PropertyValuesHolder.ofKeyframe("bgAlpha", keyframeArray);
                } else if (animType == 1) {
                    propertyValuesHolder = PropertyValuesHolder.ofKeyframe("fgAlpha", keyframeArray);
                } else if (animType == 2) {
                    propertyValuesHolder = PropertyValuesHolder.ofKeyframe("popupAlpha", keyframeArray);
                }
            }
            if (propertyValuesHolder != null) {
                objectAnimator = ObjectAnimator.ofPropertyValuesHolder("animStyle", propertyValuesHolder);
            }
            if ((animType == 0 || animType == 1) && (bgAnimation.propertyType == 3)
                    && Math.abs(props.maxRotate) < Math.abs(maxVal)) {
                props.maxRotate = maxVal;
            }
        } else if (valueArray != null && valueArray.length == 2 && valueArray[0] != null && valueArray[1] != null) {
            // Translation and scale animation
            Keyframe[] xArray = new Keyframe[valueArray[0].length];
            Keyframe[] yArray = new Keyframe[valueArray[1].length];

            float xNeg = 0, xPos = 0, yNeg = 0, yPos = 0;

            for (int i = 0; i < valueArray[0].length; i++) {
                if (valueArray[0][i] == null)
                    continue;
                if (valueArray[0][i].value >= 0) {
                    float localXPos = xPos;
                    if (!(xPos > valueArray[0][i].value)) {
                        localXPos = valueArray[0][i].value;
                    }
                    xPos = localXPos;
                } else {
                    float localXNeg = xNeg;
                    if (!(Math.abs(xNeg) > Math.abs(valueArray[0][i].value))) {
                        localXNeg = valueArray[0][i].value;
                    }
                    xNeg = localXNeg;
                }

                xArray[i] = Keyframe.ofFloat(valueArray[0][i].fraction, valueArray[0][i].value);
                xArray[i].setInterpolator(getInterpolator(valueArray[0][i].interpolatorType));
            }

            PropertyValuesHolder xHolder = null;
            if (bgAnimation.propertyType == 1) {
                // Translation animation
                if (animType == 0) {
                    xHolder = PropertyValuesHolder.ofKeyframe("bgTranslateX", xArray);
                } else if (animType == 1) {
                    xHolder = PropertyValuesHolder.ofKeyframe("fgTranslateX", xArray);
                } else if (animType == 2) {
                    xHolder = PropertyValuesHolder.ofKeyframe("popupTranslateX", xArray);
                }
            } else {
                // Scale animation
                if (animType == 0) {
                    xHolder = PropertyValuesHolder.ofKeyframe("bgScaleX", xArray);
                } else if (animType == 1) {
                    xHolder = PropertyValuesHolder.ofKeyframe("fgScaleX", xArray);
                } else if (animType == 2) {
                    xHolder = PropertyValuesHolder.ofKeyframe("popupScaleX", xArray);
                }
            }

            for (int i = 0; i < valueArray[1].length; i++) {
                if (valueArray[1][i] == null)
                    continue;
                if (valueArray[1][i].value >= 0) {
                    float localYPos = yPos;
                    if (!(yPos > valueArray[1][i].value)) {
                        localYPos = valueArray[1][i].value;
                    }
                    yPos = localYPos;
                } else {
                    float localYNeg = yNeg;
                    if (!(Math.abs(yNeg) > Math.abs(valueArray[1][i].value))) {
                        localYNeg = valueArray[1][i].value;
                    }
                    yNeg = localYNeg;
                }

                yArray[i] = Keyframe.ofFloat(valueArray[1][i].fraction, valueArray[1][i].value);
                yArray[i].setInterpolator(getInterpolator(valueArray[1][i].interpolatorType));
            }

            PropertyValuesHolder yHolder = null;
            if (bgAnimation.propertyType == 1) {
                // Translation animation
                if (animType == 0) {
                    yHolder = PropertyValuesHolder.ofKeyframe("bgTranslateY", yArray);
                } else if (animType == 1) {
                    yHolder = PropertyValuesHolder.ofKeyframe("fgTranslateY", yArray);
                } else if (animType == 2) {
                    yHolder = PropertyValuesHolder.ofKeyframe("popupTranslateY", yArray);
                }
            } else {
                // Scale animation
                if (animType == 0) {
                    yHolder = PropertyValuesHolder.ofKeyframe("bgScaleY", yArray);
                } else if (animType == 1) {
                    yHolder = PropertyValuesHolder.ofKeyframe("fgScaleY", yArray);
                } else if (animType == 2) {
                    yHolder = PropertyValuesHolder.ofKeyframe("popupScaleY", yArray);
                }
            }

            objectAnimator = xHolder != null && yHolder != null
                    ? ObjectAnimator.ofPropertyValuesHolder("animStyle", xHolder, yHolder) : null;

            if (animType == 0 || animType == 1) {
                if (bgAnimation.propertyType == 1) {
                    if (Math.abs(props.maxNegTranslateX) < Math.abs(xNeg)) {
                        props.maxNegTranslateX = Math.abs(xNeg);
                    }
                    if (props.maxTranslateX < xPos) {
                        props.maxTranslateX = xPos;
                    }

                    if (Math.abs(props.maxNegTranslateY) < Math.abs(yNeg)) {
                        props.maxNegTranslateY = Math.abs(yNeg);
                    }
                    if (props.maxTranslateY < yPos) {
                        props.maxTranslateY = yPos;
                    }
                } else {
                    if (props.maxScaleX < xPos) {
                        props.maxScaleX = xPos;
                    }
                    if (props.maxScaleY < yPos) {
                        props.maxScaleY = yPos;
                    }
                }
            }
        } else {
            objectAnimator = null;
        }

        if (objectAnimator != null) {
            objectAnimator.setDuration(bgAnimation.duration);
            objectAnimator.setInterpolator(getInterpolator(bgAnimation.interpolatorType));
        }

        animPropertiesMap.put(keyName, props);
        return objectAnimator;
    }

    // Refreshes the pressed key if it is toggleable
    private void refreshSelectedKey() {
        Key[] keyArray = keys;
        if (keyArray == null)
            return;
        if (pressedIndex < 0 || pressedIndex >= keyArray.length)
            return;

        Key key = keys[pressedIndex];
        if (key.toggleable) {
            keys[pressedIndex].setKeyState(true, true);
            invalidateKeyAt(pressedIndex);
        }
    }

    public void setNeedsLayout(boolean needsLayout) {
        this.keyRepeatEnabled = true;
    }
}
