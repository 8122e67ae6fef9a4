/*
 * Renders the keys of a KeyboardLayout into an off-screen buffer held by a SlideAnimationBuffer
 * and turns touches into key commits sent to a KeyEventListener. setKeyboard installs a layout and
 * copies its keys. onTouchEvent narrows multi-touch to one driving pointer and hands events to
 * processTouch, which hit-tests with findNearestKey, shows previews through ExpandPopup, posts
 * delayed messages to touchHandler and commits through commitKeyAt or commitKey. Invalidation
 * methods collect dirty areas in dirtyRect2 and drawingKey; drawKeysToBitmap, drawKeysInRect and
 * drawKeyboard repaint them before drawForeground composites the buffer. BgAnimation descriptors
 * become cached property animations for key styles and for floating Decoration bitmaps drawn
 * around the keys.
 */
package com.sohu.inputmethod.sogou;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputConnection;

import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.view.ExtractEditLayout;
import com.evrovan.view.StubViewGroup;
import com.sohu.inputmethod.sogou.animation.Decoration;
import com.sohu.inputmethod.sogou.animation.KeyAnimationStyle;
import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;
import unnamed.AppContext;
import unnamed.BgAnimation;
import unnamed.BgImageSet;
import unnamed.BgImageSpec;
import unnamed.BgState;
import unnamed.CandidateManager;
import unnamed.CharTypes;
import unnamed.ComposingText;
import unnamed.DarkModeHelper;
import unnamed.DecorationFadeListener;
import unnamed.DecorationSequenceListener;
import unnamed.Dimens;
import unnamed.ExpandPopup;
import unnamed.FeatureFlags;
import unnamed.GradientStop;
import unnamed.ImeServiceHolder;
import unnamed.InputConnectionHolder;
import unnamed.InputEventDispatcher;
import unnamed.InputEventListener;
import unnamed.InputModeHelper;
import unnamed.InputState;
import unnamed.KeyAlphaUpdateListener;
import unnamed.KeyAnimProperties;
import unnamed.KeyAnimatorListener;
import unnamed.KeyDrawCache;
import unnamed.KeyEventListener;
import unnamed.KeyInfo;
import unnamed.KeyRefreshUpdateListener;
import unnamed.KeyTimer;
import unnamed.KeyboardAnimationListener;
import unnamed.KeyboardHandler;
import unnamed.KeyboardHelper;
import unnamed.KeyboardConfig;
import unnamed.KeyboardLayout;
import unnamed.LayoutConstants;
import unnamed.LabelLayout;
import unnamed.MotionEvaluator;
import unnamed.PopupDismissListener;
import unnamed.ShadowStyle;
import unnamed.SlideAnimationBuffer;
import unnamed.StyleConfig;
import unnamed.SuggestLevel;
import unnamed.TextStyle;
import unnamed.ThemeUtils;
import unnamed.TouchScrollTracker;
import unnamed.ViewStateSets;

// 带动画效果的键盘
public class SogouKeyboardView extends StubViewGroup implements InputEventListener, Observer {
    /**
     * Holds the action of the most recent event handled by processTouch. It is static, so every
     * instance shares it, and it starts at Integer.MIN_VALUE so that no real action matches before
     * the first touch.
     */
    public static int lastTouchAction = Integer.MIN_VALUE;
    /**
     * Set by onKey while modifierPending is true, and cleared by onRelease and handleKeyRelease.
     * It is static, so all keyboard views see the same value.
     */
    public static boolean dirty;
    /**
     * Raised by onKey whenever no modifier is pending; drawForeground copies it into a local each
     * frame.
     */
    public static boolean flagLocked = false;
    /**
     * Single-entry extra-codes array that commitKeyAtWithFlags passes along when it sends code -5
     * ahead of the next character of a multi-tap cycle.
     */
    private static final int[] defaultCodes = {-5};
    /**
     * Capacity of the proximity candidate lists. nearestDistances and the extra-codes array that
     * commitKeyAtWithFlags fills through findNearestKey both use this length.
     */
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
    private AnimatorSet animatorSet;
    private Matrix transformMatrix;
    private Paint paint;
    private RectF drawRectF;
    private View anchorView;
    private ExpandPopup previewPopup;
    /**
     * Timer whose duration updateFadeTime sets from the press length. Touch mode 1 cancels and
     * dismisses it when the finger slides to another key, and buildKeyIcon marks it active.
     */
    private KeyTimer fadeTimer;
    private KeyEventListener inputEventSender;
    /**
     * Double-buffered bitmap store for the rendered keys. flipAndGetBitmap hands the drawing
     * methods their target, and drawCurrent or drawTransition copies it to the screen. refresh
     * drops it, and the drawing methods recreate it lazily.
     */
    private SlideAnimationBuffer accessibilityHelper;
    /**
     * Key that the next ACTION_UP commits. A long press swaps in the key's longKey and a flick
     * move swaps in one of its flickKeys; every commit path clears it afterwards.
     */
    private KeyInfo currentKey;
    /**
     * Reflective handles to MotionEvent's per-pointer accessors. init fills them, and getPointerX
     * and getPointerY fall back to the first pointer when they are null.
     */
    private Method getPointerCountMethod;
    /**
     * Foreground decorations started by loadKeyDecorations and painted after the keys. clearCaches
     * and updateAnimationState set it to null, so readers must check for null.
     */
    private ArrayList<Decoration> decorations;
    private HashMap<String, Decoration> decorationMap;
    /**
     * Copy of the layout's key list. Indices from findNearestKey, pressedIndex and the handler
     * messages all index into this array, and updateKeyStates rebuilds it when a key's first code
     * changes.
     */
    private KeyInfo[] keys;
    private String[] sheildLabels;
    /**
     * Despite its name, it stores the x of the pointer that currently drives the keyboard.
     * onTouchEvent writes it and uses it to synthesize an ACTION_UP when a second pointer takes
     * over.
     */
    private float keyScaleY;
    private long lastUpTime;
    private Paint gestureTrailPaint;
    private KeyInfo drawingKey;
    private Method getXMethod;
    /**
     * Background decorations started by loadDecorations and painted beneath the keys;
     * clearActiveDecorations stops and empties them.
     */
    private ArrayList<Decoration> activeDecorations;
    private HashMap<String, AnimatorSet> animSetCache;
    private String[] substituteLabels;
    private float scale;
    private long lastEventTime;
    private Method getYMethod;
    private HashMap<String, ObjectAnimator> decorationAnimatorCache;
    private float density;
    private int keyboardWidth;
    private long animStartTime;
    private Paint textPaint;
    /**
     * ObjectAnimator prototypes keyed by BgAnimation name, shared by the key-animation and
     * decoration builders. Entries may be null when a descriptor yields no animator, and users
     * clone an entry before starting it.
     */
    private HashMap<String, ObjectAnimator> objectAnimatorCache;
    /**
     * Holds the y of the driving pointer, paired with keyScaleY.
     */
    private float cornerRadius;
    private int keyboardHeight;
    /**
     * Event time passed to the last commit; resetRepeatState sets it to -1. updateRepeatState
     * treats a new press on the same key within 700 ms of this time as the next multi-tap step.
     */
    private long longPressTime;
    /**
     * Animator-set prototypes per key code, built the first time a key with that code animates and
     * cloned for each run.
     */
    private HashMap<Integer, AnimatorSet> keyAnimSets;
    private float fadeAlpha;
    private int columnCount;
    /**
     * Union of decoration areas that need repainting, clipped to the keyboard size.
     * drawDecorations empties it after every pass, so each frame collects a fresh area.
     */
    private Rect popupBounds;
    /**
     * Translate, scale and rotation extents per animation name. createObjectAnimator fills it, and
     * getKeyAnimationRect reads it through each key's animProperties.
     */
    private HashMap<String, KeyAnimProperties> animPropertiesMap;
    private long endTime;
    private int popupHeight;
    private long lastPopupTime;
    private int anchorX;
    private int anchorY;
    private int popupWidth;
    /**
     * Added to every touch y before hit testing, both in processTouch and in the pointer-switch
     * lookups of onTouchEvent.
     */
    private int popupMargin;
    private int offsetY;
    private boolean hasMoved;
	/**
	 * Index of the last committed key; updateRepeatState compares it with the new press to decide
	 * whether that press continues a multi-tap cycle.
	 */
	private int lastKeyIndex = -1;
	/**
	 * Value of animationEnabled recorded by the last updateAnimationState, so the next call knows
	 * whether there are caches to tear down.
	 */
	private boolean isTextMode = false;
    /**
     * Action pointer index of the pointer driving the keyboard, or -1 while none does.
     */
    private int activePointerId = -1;
    private int activeKeyIndex;
    public boolean isLabelMode = false;
	/**
	 * Set by handleDownAnimator and handleUpAnimator; updateDecorations cancels foreground
	 * decorations only while it is true.
	 */
	private boolean isSettled = false;
    private boolean popupEnabled;
    private int slideThreshold;
    private boolean proximityCorrectionEnabled;
    private boolean isClosing;
    public static boolean animationEnabled = false;
    private boolean keyRepeatEnabled;
    private int lastEventX;
    private int lastEventY;
    private int[] windowLocation = new int[2];
    private int[] popupLocation = new int[2];
    private int[] keyLocation = new int[2];
    /**
     * State id last applied by updateKeyStates. Starting at -1 lets the first call run with any
     * state id.
     */
    private int keyboardStateId = -1;
    private boolean isGestureEnabled = true;
    private boolean isEnlarged = false;
    /**
     * False under a phone theme, as set in setKeyboard; drawSplitKeyLabel draws label shadows only
     * while it is true.
     */
    private boolean isKeyboardVisible = true;
    private boolean drawBackground = true;
    private boolean drawForeground = true;
    private boolean longPressed = false;
    private boolean hasDrawn = false;
    /**
     * Index of the key under the finger for the current gesture, or -1. cancelTouch resets it, and
     * the move handler may switch it to another key.
     */
    private int pressedIndex = -1;
    private int lastPressedIndex = -1;
    /**
     * Index found at ACTION_DOWN. onTouchEvent reads it when a second pointer lands, to decide
     * whether to keep the first pointer.
     */
    private int currentIndex = -1;
    private final Rect clipRect = new Rect(0, 0, 0, 0);
    private int[] keyPos = new int[2];
    private boolean popupVisible = false;
    private StyleConfig styleConfig = new StyleConfig();
    private int lastPointerCount = 1;//上一次触摸事件的触点数量
    /**
     * Set when the whole buffer must be repainted. drawForeground then calls drawKeysToBitmap,
     * which clears the flag once the buffer is repainted.
     */
    private boolean fullRedraw = false;
    private int lastSubIndex = -1;
    /**
     * Squared pixel distance a pointer must travel between two events for handleSwipeEvent to
     * treat the movement as a drag. setKeyboard sets it to the square of one seventh of the
     * keyboard width: a 1080 px keyboard gives 154 squared, which is 23716.
     */
    private int minDistance = Integer.MAX_VALUE;
    /**
     * Distances that run parallel to the candidate codes in findNearestKey, kept in ascending
     * order and refilled with Integer.MAX_VALUE on every lookup.
     */
    private int[] nearestDistances = new int[SogouKeyboardView.maxCandidateKeys];
    private Rect drawRect = new Rect();
    /**
     * Single canvas retargeted at whichever buffer bitmap is being drawn. refresh sets it to null,
     * which stops drawKeysToBitmap and drawKeyboard from painting.
     */
    private Canvas drawCanvas = new Canvas();
    /**
     * True while a page transition runs; drawForeground then repaints the alternate buffer and
     * lets the helper composite the transition. setEditing writes it.
     */
    private boolean animating = false;
    private Canvas offscreenCanvas = new Canvas();
    private long lastDrawTime = 0L;
    private boolean redrawPending = false;
    /**
     * Holds saved pixels and pressed-state bitmaps. drawKeyboard uses them to restore a key after
     * release and to avoid repainting keys whose pressed image is cached.
     */
    public KeyDrawCache keyIconCache = null;
    /**
     * Set on ACTION_DOWN and cleared at the start of the next processed event. While it is set,
     * drawKeyboard saves the key's old pixels and caches pressed bitmaps.
     */
    public boolean forceDraw = false;
    public boolean forceLayout = false;
    private long lastClickTime = 0L;
    private int clickCount = 0;
    private boolean gestureAllowed = true;
    /**
     * True from ACTION_DOWN until the finger passes the touch slop or a flick direction is found;
     * while it is true, updateSwipe feeds moves to the preview popup.
     */
    private boolean gestureActive = false;
    /**
     * Set as soon as an event carries more than one pointer and cleared on ACTION_UP. While it is
     * set, every event also passes through handleSwipeEvent.
     */
    private boolean canDrag = false;
    private boolean needsRecompute = false;
    private boolean isHandwritingMode = false;
    private Animation.AnimationListener animListener = new KeyboardAnimationListener(this);
    private int backgroundAlpha;
    public static boolean debug = false;
    /**
     * Reusable rectangle for a label's box in key coordinates, shared by the label drawing
     * methods.
     */
    private RectF dirtyRect;
    private int barHeight;
    private float glideOffset;
    private boolean isQwerty = true;
    /**
     * Page transition to play on the next setKeyboard; any non-zero value makes setKeyboard
     * animate. Both setKeyboard and processTouch reset it to 0.
     */
    private int currentPage;
    private Matrix matrix;
    private Rect bounds;
    private float lastTouchX;
    private float lastTouchY;
    private long lastTouchTime;
    private int decorationCount;
    /**
     * Squared proximity radius for findNearestKey, which updateKeyDiagonal computes from the
     * average key size.
     */
    private int keyDiagonalSquared;
    private int currentKeyIndex;
    private int repeatKeyIndex;
    private boolean touchCanceled;
    private boolean touchLocked;
    private boolean previewEnabled = true;
    private boolean fullPreviewEnabled = false;
    private boolean dianhuaEnabled = true;
    private float keyHeight;
    /**
     * Layout currently shown. Most drawing and touch paths return early or skip work while it is
     * null.
     */
    private KeyboardLayout keyboardState = null;
    /**
     * Static flag cleared on every ACTION_DOWN. While it is true, ACTION_UP takes the branch that
     * commits spaceKey or secondaryText, and onKey and onRelease toggle dirty instead of
     * refreshing key states.
     */
    public static boolean modifierPending;
    private Matrix drawMatrix;
    private RectF keyRectF;
    /**
     * Layout-wide key background, used for any key without a background drawable of its own.
     */
    private Drawable backgroundDrawable;
    private long touchStartTime;
    private float startX;
    private float startY;
    private Rect keyBounds;
    private int verticalCorrection;
    private int pointerCount;
    private boolean longPressHandled;
    private boolean cancelled;
    /**
     * True while the pressed key is multi-tap with several codes. previewIndex then selects which
     * code a commit sends and which character the preview shows.
     */
    private boolean fadeOut;
    /**
     * Chooses between a key's label and its long label while label mode is on.
     */
    private boolean preferShortLabel = true;
    /**
     * Receives the canvas clip bounds in drawKeysToBitmap, which uses them to test whether only
     * drawingKey needs painting.
     */
    private final Rect clipBounds2 = new Rect(0, 0, 0, 0);
    /**
     * Dirty area of the key buffer in view coordinates. The invalidation methods union into it,
     * and the drawing methods clip to it and then empty it.
     */
    private Rect dirtyRect2 = new Rect();
    public static boolean globalFlag;
    public static boolean globalSwitch = false;
    public static int globalCount = 8;
    public static int globalIndex = 0;
    private long pressStartTime;
    private float ascent;
    private int labelTextSize;
    private int previewTextSize;
    /**
     * Reused one-character builder for the multi-tap preview text.
     */
    private StringBuilder keyBuilder = new StringBuilder(1);
    private Paint labelTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Canvas bitmapCanvas = new Canvas();
    /**
     * Input state captured at construction. Its modes decide upper-casing, experimental composing
     * and which pressed bitmaps are cached.
     */
    private InputState caseSettings = ImeServiceHolder.getIme().getInputState();
    private int rowCount;
    /**
     * Used by handleSwipeEvent: true after a drag has sent a synthetic ACTION_UP to the superclass
     * and until the matching synthetic ACTION_DOWN.
     */
    private boolean isRepeating;
    /**
     * True after the driving pointer switched between fingers. Single-pointer events are then
     * swallowed until an ACTION_UP clears it.
     */
    private boolean isDirty = false;
    public static boolean keyboardShown;
    public static boolean debugLogEnabled = false;
    public static int keyboardMode = 0;
    private long downTime;
    private HashMap<String, Decoration> decorationCache;
    private long downTime2;
    private float keyScaleX;
    private int extraHeight;
    private float keyScale;
    /**
     * Wall-clock times of the last down and up; updateFadeTime uses their difference as the press
     * length.
     */
    private long downWallTime;
    private long upWallTime;
    private int lastX;
    private int lastY;
    /**
     * Key-space coordinates of the last down. anchorX and anchorY hold the point used for the
     * commit when a slide left a key that was held longer than the final one.
     */
    private int downX;
    private int downY;
    private int lastKeyIndex2;
    private boolean layoutChanged;
    private int touchSlop;
    private boolean sizeChanged;
    /**
     * Flick direction index chosen by computeSwipeDirection in touch mode 2, or -1 for none.
     */
    private int hoverSubIndex;
    private TouchScrollTracker bubbleEffect = null;
    /**
     * When true, the next ACTION_DOWN shows no preview and clears the flag. clearSkipNextTouch,
     * which setKeyboard calls, also clears it.
     */
    private boolean isLocked = false;
    /**
     * Index of a repeatable key that was already committed on down, or -1. While it is set,
     * ACTION_UP commits nothing further.
     */
    private int currentIndex2 = -1;
    /**
     * True while the keyboard background decorations loaded by startBackgroundAnimator are
     * running; clearActiveDecorations clears it.
     */
    private boolean isPopupShowing = false;
    /**
     * Receives the delayed messages posted during touch handling; each cancel path removes them by
     * their what value.
     */
    Handler touchHandler = new KeyboardHandler(this);
    /**
     * Composing-text engine. Its emptiness and update state drive refreshFromInputState and the
     * text commit paths.
     */
    private ComposingText inputEngine = InputModeHelper.getComposingText();
	private int pressedIndex2;


    /**
     * The static accessors below let code outside the class read and write private state and reach
     * private methods, with the view passed explicitly.
     */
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

    /**
     * The code and pointerId arguments arrive as the keyIndex and categoryIndex that the
     * listener's onKeyEvent receives.
     */
    public static void commitKeyAt(SogouKeyboardView v, int keyIndex, int x, int y, long eventTime, int code, int pointerId, boolean fromGesture) {
        v.commitKeyAt(keyIndex, x, y, eventTime, code, pointerId, fromGesture);
    }

    public static void applyKeyAnimation(SogouKeyboardView v, BgAnimation anim, int keyIndex, int animType) {
        v.applyKeyAnimation(anim, keyIndex, animType);
    }

    public static void showPopupAt(SogouKeyboardView v, KeyInfo key, int popupIndex, int x, int y) {
        v.showPopupAt(key, popupIndex, x, y);
    }

    public static void resetDecoration(SogouKeyboardView v, ArrayList<Decoration> target, Decoration decoration) {
        v.removeDecoration(target, decoration);
    }

    public static boolean isPopupVisible(SogouKeyboardView v) {
        return v.popupVisible;
    }

    /**
     * Runs handleKeyPress, which switches the pressed key to its long-press variant; the result is
     * false in every case.
     */
    public static boolean handleTouch(SogouKeyboardView v, MotionEvent event) {
        return v.handleKeyPress(event);
    }

    public static boolean setPopupVisible(SogouKeyboardView v, boolean visible) {
        v.popupVisible = visible;
        return visible;
    }

    public static KeyInfo[] getKeys(SogouKeyboardView v) {
        return v.keys;
    }

    public static int getSelectedIndex(SogouKeyboardView v) {
        return v.pressedIndex;
    }

    public static ArrayList<Decoration> getDecorations(SogouKeyboardView v) {
        return v.decorations;
    }

    /**
     * Despite its name, it calls fireSelectedKey, which commits the pressed key when a repeat
     * index is set and reports whether it did.
     */
    public static boolean isKeyboardActive(SogouKeyboardView v) {
        return v.fireSelectedKey();
    }

    /**
     * Writes the animating flag that makes drawForeground play the page transition.
     */
    public static boolean setEditing(SogouKeyboardView v, boolean editing) {
        v.animating = editing;
        return editing;
    }

    public SogouKeyboardView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Builds the helpers the view needs before any layout arrives: the preview popup and its
     * timer, a centred anti-aliased paint, the decoration caches and the key bitmap buffer.
     * slideThreshold is 300 density-independent pixels, for example 900 px at density 3.
     */
    private void init(Context context) {
        fadeTimer = new KeyTimer(context, this, Integer.MIN_VALUE);
        previewPopup = new ExpandPopup(context, this);
        anchorView = this;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Environment.sBASE_TYPEFACE_ROBOTO);
        bounds = new Rect(0, 0, 0, 0);
        clipBounds = new Rect(0, 0, 0, 0);
        scale = 1.0F;
        density = getResources().getDisplayMetrics().density;
        slideThreshold = (int) (density * 300.0F);
        // initCaches creates the decoration lists and popupBounds, which the decoration paths
        // assume are non-null.
        initCaches();
        accessibilityHelper = new SlideAnimationBuffer(context);
        accessibilityHelper.setName("KeyboardView");
        touchState = 0;
        // Reuses an existing icon cache after releasing it, otherwise creates one; either way
        // init() prepares it before any key is drawn.
        KeyDrawCache cache = this.keyIconCache;
        if (cache != null) {
            cache.release();
        } else {
            this.keyIconCache = new KeyDrawCache();
        }
        this.keyIconCache.init();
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
        // -1 marks that no multi-tap character has been sent yet, so the first tap adds a
        // character instead of replacing one.
        previewIndex = -1;
    }

    public void refresh2() {
        resume();
    }

    /**
     * Asks the icon cache to recycle its bitmaps; refresh2 goes through here as well.
     */
    public void resume() {
        KeyDrawCache cache = this.keyIconCache;
        if (cache != null) {
            cache.recycleBitmaps();
        }
    }

    /**
     * Releases the icon cache and clears the field. refresh calls this first, and drawKeyboard
     * needs a cache again before the next single-key draw.
     */
    public void release() {
        KeyDrawCache cache = this.keyIconCache;
        if (cache != null) {
            cache.release();
            this.keyIconCache = null;
        }
    }

    /**
     * Places the preview popup for an animated key. The popup index, rotation and scale come from
     * the key's KeyAnimationStyle, and its translate values shift the given screen point. A popup
     * that is already showing is only moved; otherwise it is shown with anchor 0.
     */
    private void showPopupAt(KeyInfo key, int popupIndex, int x, int y) {
        previewPopup.setIndex(popupIndex);
        previewPopup.setRotation(key.animationStyle.getPopupRotate());
        previewPopup.setSize(key.width, key.height,
                key.animationStyle.getPopupScaleX(), key.animationStyle.getPopupScaleY());
        popupLocation[0] = x + (int) key.animationStyle.getPopupTranslateX();
        popupLocation[1] = y + (int) key.animationStyle.getPopupTranslateY();
        if (previewPopup.isShowing()) {
            previewPopup.updatePosition(0L, popupLocation);
        } else {
            previewPopup.showAt(0, popupLocation);
        }
    }

    // Builds an animation (or animation set) from a BgAnimation descriptor;
    // handles both leaf ObjectAnimators and nested AnimatorSets
    private AnimatorSet buildKeyAnimation(BgAnimation anim, int keyIndex, KeyInfo key) {
        // Works recursively. A leaf descriptor becomes one ObjectAnimator for the popup properties
        // (animType 2) targeting the key's animation style. A group plays its children together
        // when repeatCount is 0 or in sequence when it is 1; any other repeatCount leaves the
        // group set empty. A null descriptor or name yields null.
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
            // The first build stores the uncloned animator in the cache and uses a clone, so the
            // cached prototype is never started or retargeted. Later builds with the same name
            // only clone it.
            if (!objectAnimatorCache.containsKey(animName)) {
                animator = createObjectAnimator(anim, animName, 2);
                objectAnimatorCache.put(animName, animator);
                animator = animator != null ? animator.clone() : null;
            } else {
                ObjectAnimator cached = objectAnimatorCache.get(animName);
                animator = cached != null ? cached.clone() : null;
            }
            if (animator != null) {
                animator.setTarget(keys[keyIndex].animationStyle);
                final int px = popupLocation[0];
                final int py = popupLocation[1];
                // The update listener receives the popup position captured now, so later changes
                // to popupLocation do not affect this run.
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
        // Same recursion as buildKeyAnimation, but leaves animate the background or foreground
        // properties selected by animType. A leaf is added only when extents are recorded under
        // propertyName, and a key index out of range returns null before anything is built.
        if (anim == null || propertyName == null)
            return null;
        KeyInfo[] keyArray = keys;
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
                animator = animator != null ? animator.clone() : null;
            } else {
                ObjectAnimator cached = objectAnimatorCache.get(animName);
                animator = cached != null ? cached.clone() : null;
            }
            if (animator != null) {
                animator.setTarget(keys[keyIndex].animationStyle);
                // Set animation properties for this key
                if (animPropertiesMap != null && animPropertiesMap.containsKey(propertyName)) {
                    KeyAnimProperties props = animPropertiesMap.get(propertyName);
                    if (props != null) {
                        keys[keyIndex].animationStyle.animProperties = props;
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
                // Children inherit the top-level propertyName, so all leaves of one key animation
                // share a single extents record.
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

    /**
     * Stops all running key animations. Every key's style is reset and its background and
     * foreground sets are cancelled, then the popup set is cancelled. Finally the whole keyboard
     * is marked for redraw so keys are painted with the reset values.
     */
    public void cancelAnimations() {
        KeyInfo[] keyArray = keys;
        if (keyArray == null)
            return;

        for (KeyInfo key : keyArray) {
            if (key != null && key.animationStyle != null) {
                key.animationStyle.reset();
                if (key.animationStyle.bgAnimSet != null) {
                    key.animationStyle.bgAnimSet.cancel();
                }
                if (key.animationStyle.fgAnimSet != null) {
                    key.animationStyle.fgAnimSet.cancel();
                }
            }
        }

        if (animatorSet != null) {
            animatorSet.cancel();
        }

        markFullRedraw();
    }

    /**
     * Cancels everything, then drops the animator caches and recorded extents so the next
     * animation is rebuilt from its descriptors. setKeyboard calls this when animations are on,
     * since the cached sets target the old keys.
     */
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
        // Starts a background (animType 0) or foreground (animType 1) animation on one key;
        // keyIndex must be within keys. The key's checked state toggles even when the key has no
        // animation style.
        if (anim == null)
            return;
        if (keyIndex < 0 || keyIndex >= keys.length)
            return;

        KeyInfo key = keys[keyIndex];
        key.toggleChecked();
        if (key.animationStyle == null)
            return;

        // Retrieve cached animator set or build a new one
        if (keyAnimSets == null) {
            keyAnimSets = new HashMap<>();
        }
        // Animator sets are cached per key code, so two keys that share a code also share the
        // built set. A null cached entry is built again.
        if (!keyAnimSets.containsKey(key.code) || keyAnimSets.get(key.code) == null) {
            keyAnimSets.put(key.code, buildDecorationAnimation(anim, keyIndex, animType, anim.name));
        }
        AnimatorSet cachedSet = keyAnimSets.get(key.code);
        // Each run uses a clone, so the cached set can be reused while earlier clones are still
        // running.
        AnimatorSet set = cachedSet != null ? cachedSet.clone() : null;
        if (set == null)
            return;

        set.setTarget(key.animationStyle);
        KeyAnimProperties props = animPropertiesMap.get(anim.name);
        if (props != null) {
            keys[keyIndex].animationStyle.animProperties = props;
        }

        // Assign the set to the correct animation slot based on animType
        switch (animType) {
            // Cancelling the old set before replacing it keeps two animations from writing the
            // same style fields at once.
            case 0: // background animation
                if (key.animationStyle.bgAnimSet != null) {
                    key.animationStyle.bgAnimSet.cancel();
                }
                key.animationStyle.bgAnimSet = null;
                key.animationStyle.bgAnimSet = set;
                break;
            case 1: // foreground animation
                if (key.animationStyle.fgAnimSet != null) {
                    key.animationStyle.fgAnimSet.cancel();
                }
                key.animationStyle.fgAnimSet = null;
                key.animationStyle.fgAnimSet = set;
                break;
            default:
                break;
        }

        // Clearing listeners first keeps any listener copied along with the cached set from firing
        // beside the new KeyAnimatorListener.
        set.removeAllListeners();
        set.addListener(new KeyAnimatorListener(this, key, keyIndex));
        set.start();
    }

    // animType selects the animated layer: 0 background, 1 foreground, 2 popup
    private ObjectAnimator createObjectAnimator(BgAnimation bgAnimation, String keyName, int animType) {
        // Turns one leaf descriptor into an ObjectAnimator over named float properties of a key's
        // KeyAnimationStyle, and records under keyName the largest offsets it can reach.
        // bgAnimation.x picks the kind: 1 translate, 2 scale, 3 rotate, 4 alpha; translate and
        // scale need a two-row grid, and anything else yields null. Each GradientStop gives one
        // keyframe: offset is the time fraction, alpha the value, color the interpolator code.
        ObjectAnimator objectAnimator = null;

        // Only a leaf animation maps to a single animator
        if (bgAnimation.children != null) {
            return null;
        }

        // bgAnimation.grid contains keyframe definitions
        GradientStop[][] valueArray = bgAnimation.grid;
        // The extents record persists across calls, so several animations under the same name
        // widen one shared record instead of replacing it.
        if (animPropertiesMap == null) {
            animPropertiesMap = new HashMap<>();
        }
        KeyAnimProperties props = animPropertiesMap.containsKey(keyName)
                ? animPropertiesMap.get(keyName)
                : new KeyAnimProperties();

        // Process based on animation type
        if ((bgAnimation.x != 1) && (bgAnimation.x != 2)) {
            // Angle or alpha animation
            if (valueArray == null || valueArray[0] == null) {
                return null;
            }
            // A single-row grid gives rotation or alpha keyframes from row 0. maxVal tracks the
            // largest absolute value: stops of 0, -30 and 15 degrees give 30.
            Keyframe[] keyframeArray = new Keyframe[valueArray[0].length];
            float maxVal = 0.0f;
            for (int i = 0; i < valueArray[0].length; i++) {
                GradientStop stop = valueArray[0][i];
                if (stop == null)
                    continue;
                if (!(maxVal > Math.abs(stop.alpha))) {
                    maxVal = Math.abs(stop.alpha);
                }
                Keyframe keyframe = Keyframe.ofFloat(stop.offset, stop.alpha);
                keyframe.setInterpolator(getInterpolator(stop.color));
                keyframeArray[i] = keyframe;
            }
            PropertyValuesHolder propertyValuesHolder = null;
            if (bgAnimation.x == 3) {
                // Angle animation
                if (animType == 0) {
                    propertyValuesHolder = PropertyValuesHolder.ofKeyframe("bgRotate", keyframeArray);
                } else if (animType == 1) {
                    propertyValuesHolder = PropertyValuesHolder.ofKeyframe("fgRotate", keyframeArray);
                } else if (animType == 2) {
                    propertyValuesHolder = PropertyValuesHolder.ofKeyframe("popupRotate", keyframeArray);
                }
            } else if (bgAnimation.x == 4) {
                // Alpha animation
                if (animType == 0) {
                    propertyValuesHolder = PropertyValuesHolder.ofKeyframe("bgAlpha", keyframeArray);
                } else if (animType == 1) {
                    propertyValuesHolder = PropertyValuesHolder.ofKeyframe("fgAlpha", keyframeArray);
                } else if (animType == 2) {
                    propertyValuesHolder = PropertyValuesHolder.ofKeyframe("popupAlpha", keyframeArray);
                }
            }
            // Callers replace the target given here through setTarget; only the property holders
            // carry over.
            if (propertyValuesHolder != null) {
                objectAnimator = ObjectAnimator.ofPropertyValuesHolder("animStyle", propertyValuesHolder);
            }
            // Only rotation extents are kept, since alpha never changes the area a key covers.
            // Popup animations (animType 2) record nothing.
            if ((animType == 0 || animType == 1) && (bgAnimation.x == 3)
                    && Math.abs(props.maxRotate) < Math.abs(maxVal)) {
                props.maxRotate = maxVal;
            }
        } else if (valueArray != null && valueArray.length == 2 && valueArray[0] != null && valueArray[1] != null) {
            // Translation and scale animation
            Keyframe[] xArray = new Keyframe[valueArray[0].length];
            Keyframe[] yArray = new Keyframe[valueArray[1].length];

            float xNeg = 0, xPos = 0, yNeg = 0, yPos = 0;

            // Tracks the largest positive x and the most negative x separately: values 0, 12, -5
            // and -8 leave xPos at 12 and xNeg at -8.
            for (int i = 0; i < valueArray[0].length; i++) {
                if (valueArray[0][i] == null)
                    continue;
                if (valueArray[0][i].alpha >= 0) {
                    float localXPos = xPos;
                    if (!(xPos > valueArray[0][i].alpha)) {
                        localXPos = valueArray[0][i].alpha;
                    }
                    xPos = localXPos;
                } else {
                    float localXNeg = xNeg;
                    if (!(Math.abs(xNeg) > Math.abs(valueArray[0][i].alpha))) {
                        localXNeg = valueArray[0][i].alpha;
                    }
                    xNeg = localXNeg;
                }

                xArray[i] = Keyframe.ofFloat(valueArray[0][i].offset, valueArray[0][i].alpha);
                xArray[i].setInterpolator(getInterpolator(valueArray[0][i].color));
            }

            PropertyValuesHolder xHolder = null;
            if (bgAnimation.x == 1) {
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
                if (valueArray[1][i].alpha >= 0) {
                    float localYPos = yPos;
                    if (!(yPos > valueArray[1][i].alpha)) {
                        localYPos = valueArray[1][i].alpha;
                    }
                    yPos = localYPos;
                } else {
                    float localYNeg = yNeg;
                    if (!(Math.abs(yNeg) > Math.abs(valueArray[1][i].alpha))) {
                        localYNeg = valueArray[1][i].alpha;
                    }
                    yNeg = localYNeg;
                }

                yArray[i] = Keyframe.ofFloat(valueArray[1][i].offset, valueArray[1][i].alpha);
                yArray[i].setInterpolator(getInterpolator(valueArray[1][i].color));
            }

            PropertyValuesHolder yHolder = null;
            if (bgAnimation.x == 1) {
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

            // Both axes must produce a holder; if either is missing, the whole descriptor yields
            // no animator.
            objectAnimator = xHolder != null && yHolder != null
                    ? ObjectAnimator.ofPropertyValuesHolder("animStyle", xHolder, yHolder) : null;

            // Translation extents are stored as magnitudes on each side, so the example above
            // records maxTranslateX 12 and maxNegTranslateX 8. Scale records only the largest
            // positive factor per axis.
            if (animType == 0 || animType == 1) {
                if (bgAnimation.x == 1) {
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

        // Duration and the overall interpolator come from the descriptor's duration and y fields;
        // each keyframe also keeps its own interpolator.
        if (objectAnimator != null) {
            objectAnimator.setDuration(bgAnimation.duration);
            objectAnimator.setInterpolator(getInterpolator(bgAnimation.y));
        }

        // The record is stored even when no animator was built, so callers still find extents
        // under keyName.
        animPropertiesMap.put(keyName, props);
        return objectAnimator;
    }

    // Releases the key still pressed when its touch is cancelled
    private void refreshSelectedKey() {
        KeyInfo[] keyArray = keys;
        if (keyArray == null)
            return;
        // A pressedIndex of -1 or out of range means no key is held, so nothing is released.
        if (pressedIndex < 0 || pressedIndex >= keyArray.length)
            return;

        KeyInfo key = keys[pressedIndex];
        if (key.pressed) {
            keys[pressedIndex].release(true, true);
            invalidateKeyAt(pressedIndex);
        }
    }

    public void setNeedsLayout(boolean needsLayout) {
        this.keyRepeatEnabled = true;
    }

    public KeyboardLayout getKeyboard()
    {
        return keyboardState;
    }


    /**
     * Passing true leaves label mode; passing false changes nothing.
     */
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
        // A pending skip of the next preview belongs to the old layout and is dropped.
        clearSkipNextTouch();
        // Null or the same layout only reapplies the hold state and redraws. A new layout first
        // cancels the current touch, so indices into the old key array never reach the new one,
        // and then copies the layout's metrics.
        if (keyboardLayout == null || keyboardLayout == keyboardState) {
            applyKeyAlpha(alpha);
            markFullRedraw();
            return;
        }
        cancelTouch();

        keyboardState = keyboardLayout;
        isKeyboardVisible = !KeyboardConfig.getInstance().isPhoneTheme();
        glideOffset = keyboardLayout.getShadowRadius();
        backgroundAlpha = keyboardLayout.getShadowColor();
        barHeight = keyboardLayout.getVerticalCorrection();
        keyHeight = keyboardLayout.getKeyHeightRatio();
        keyboardWidth = keyboardLayout.getScreenWidth();
        keyboardHeight = keyboardLayout.getRawHeight();
        LayoutConstants.applyRowMetrics(keyboardLayout.getMinKeyLeft(), keyboardLayout.getMaxKeyRight());
        if (animationEnabled)
            releaseAnimations();
        updateBackground();
        backgroundDrawable =  keyboardState.getKeyBackground();
        if (backgroundDrawable != null)
            backgroundDrawable.getPadding(bounds);
        // The threshold is kept squared so handleSwipeEvent can compare squared distances without
        // taking a square root.
        minDistance = keyboardLayout.getKeyboardWidth() / 7;
        minDistance *= minDistance;
        List list = keyboardState.getKeys();
        // A snapshot of the layout's list; updateKeyStates rebuilds it after keys are re-added to
        // the layout.
        keys = (KeyInfo[])list.toArray(new KeyInfo[list.size()]);

        requestLayout();
        accessibilityHelper.clearAnimations();
        // A pending page transition first renders the new keys into a buffer so the helper has
        // both pages. Resetting currentPage afterwards makes later layout changes switch without
        // animation.
        if (currentPage != 0)
        {
            animating = true;
            accessibilityHelper.resizeAll(getWidth(), getHeight());
            drawKeysToBitmap(false);
            accessibilityHelper.selectAnimation(currentPage, animListener);
            accessibilityHelper.applyAnimations();
            currentPage = 0;
        }
        applyKeyAlpha(alpha);
        markFullRedraw();
        // The proximity radius must follow the new key array, since findNearestKey uses it from
        // the next touch on.
        updateKeyDiagonal(keyboardLayout);
        if (inputEventSender != null)
            inputEventSender.onKeyboardChanged(keyboardLayout);
        refreshKeyboardColors();
        // One tenth of the key area width, for example 108 for a 1080 px area.
        decorationCount = keyboardLayout.getKeyAreaWidth() / 10;
    }


    // 刷新键盘颜色
    public void refreshKeyboardColors(){
        accessibilityHelper.recycleTempBitmap();
        // The default theme takes the trail colour from resources and other themes from
        // AppContext; both pass through darkenColor so dark mode applies.
        if (KeyboardConfig.getInstance().isDefaultTheme())
            gestureTrailPaint.setColor(DarkModeHelper.darkenColor(context.getResources().getColor(R.color.slide_input_gesture_trail_color)));
        else
            gestureTrailPaint.setColor(DarkModeHelper.darkenColor(AppContext.getInstance().getGestureTrailColor()));
    }


    /**
     * Uses the layout's screen width with the view's current height. Before the first layout the
     * height is 0, and the phone-theme path then defers to onMeasure.
     */
    private boolean tryUpdateBackground(){
        if (keyboardState != null) {
            int kbWidth = keyboardState.getScreenWidth();
            int kbHeight = getHeight();
            return updateBackgroundForPhoneTheme(kbWidth, kbHeight);
        }
        return false;
    }


    // 手机主题背景更新
    private boolean updateBackgroundForPhoneTheme(int kbW, int kbH)
    {
        // Only phone themes reach the scaled-background path, and a ready background image is used
        // directly.
        if (KeyboardConfig.getInstance().isPhoneTheme()) {
            Drawable drawable = keyboardState.getBackgroundImage();
            if (drawable != null) {
                setBackgroundDrawable(DarkModeHelper.applyDarkMode(drawable));
                return true;
            }
            logDebug("   updateBackgroundForPhoneTheme enter ");
            String keyboardId = keyboardState.getKeyboardId();
            if (keyboardId == null)
                return false;
            int keyboardRegion[] = keyboardState.getExtraValues();
            // The region must have exactly six values; anything else leaves the background
            // unchanged.
            if (keyboardRegion == null || keyboardRegion.length != 6)
                return false;
            // Set before the size check, so that when the view is not measured yet or loading
            // fails, onMeasure retries with real dimensions. Only success clears it here.
            isMoving = true;
            logDebug((new StringBuilder()).append("   updateBackgroundForPhoneTheme width = ").append(kbW).append("  height = ").append(kbH).
                            append("   mResetBackgroundEnable = ").append(isMoving).toString());
            if (kbW <= 0 || kbH <= 0)
                return false;
            drawable = ThemeUtils.loadScaledDrawable(keyboardId, keyboardRegion, -1F, kbW, kbH);
            logDebug((new StringBuilder()).append("   updateBackgroundForPhoneTheme  bg == null ").append(drawable == null).toString());
            if (drawable != null) {
                setBackgroundDrawable(DarkModeHelper.applyDarkModeFilter(drawable));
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
        // The phone-theme path wins when it succeeds. Otherwise the layout image is used, possibly
        // null, which clears the view background.
        if (keyboardState == null) {
            return;
        }
        if (tryUpdateBackground()) {
            return;
        }
        Drawable bgDrawable = keyboardState.getBackgroundImage();
        // Clearing both tile modes makes a bitmap background stretch over the view instead of
        // repeating.
        if (bgDrawable != null && (bgDrawable instanceof BitmapDrawable)) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) bgDrawable;
            bitmapDrawable.setTileModeX(null);
            bitmapDrawable.setTileModeY(null);
            bitmapDrawable.setDither(false);
        }
        setBackgroundDrawable(DarkModeHelper.applyDarkMode(bgDrawable));
    }

    /**
     * Sets only the pressed flag of the key found by code and redraws nothing, so callers must
     * invalidate it themselves. Returns false when there is no layout or no matching key.
     */
    public boolean setKeyHighlighted(int keyCode, boolean highlight) {
        if(keyboardState != null){
            KeyInfo key = keyboardState.getKeyByCode(keyCode);
            if(key == null)
                return false;
            key.pressed = highlight;
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Redraws the whole keyboard only when the layout reports that shift actually changed.
     */
    public boolean applyShiftState(boolean causeChanged) {
        if (keyboardState != null && keyboardState.toggleShift(causeChanged)) {
            markFullRedraw();
            return true;
        } else {
            return false;
        }
    }


    // Shift 键是否锁定
    public boolean isShiftLocked() {
        if(keyboardState != null)
            return keyboardState.isShiftKeyOn();
        else
            return false;
    }

    /**
     * previewEnabled gates showPreview. fullPreview makes every key with preview set show it on
     * down, instead of only letter and digit keys on QWERTY.
     */
    public void setPreviewEnabled(boolean e, boolean fullPreview) {
        previewEnabled = e;
        fullPreviewEnabled = fullPreview;
    }

    /**
     * Gates the touch-mode-2 flick handling in the move branch of processTouch.
     */
    public void setDianhuaEnabled(boolean e){
        dianhuaEnabled = e;
    }

    /**
     * When false and full preview is off, a press shows no preview at all.
     */
    public void setIsQwerty(boolean enabled) {
        isQwerty = enabled;
    }

    /**
     * findNearestKey considers keys near the touch point only while this is on; otherwise only a
     * key containing the point is found.
     */
    public void setProximityCorrectionEnabled(boolean proximityCorrection){
        proximityCorrectionEnabled = proximityCorrection;
    }

    /**
     * Upper-cases short, pure Latin-letter labels when shift is active or the input state is in
     * mode 2. "abc" becomes "ABC", while "abcde" (too long) and "a1" (not all letters) stay
     * unchanged. Null passes through unchanged.
     */
    private CharSequence applyCapsFormat(CharSequence key){
        if(keyboardState.isShiftKeyActive() && key != null && key.length() <= 4 && key.toString().matches("[a-zA-Z]+")){
            key = key.toString().toUpperCase();
        }
        if(key != null && key.length() <= 4 && caseSettings.isMode2() && key.toString().matches("[a-zA-Z]+"))
            key = key.toString().toUpperCase();
        return key;
    }

    /**
     * Same test as applyCapsFormat, but it only reports whether the text would be upper-cased; the
     * drawing code uses the answer to switch overlay images to their checked states.
     */
    private boolean isUppercaseCandidate(CharSequence sequence){
        boolean uppercase = keyboardState.isShiftKeyActive() && sequence != null
                && sequence.length() <= 4 && sequence.toString().matches("[a-zA-Z]+");
        if(sequence != null && sequence.length() <= 4 && caseSettings.isMode2() && sequence.toString().matches("[a-zA-Z]+"))
            uppercase = true;
        return uppercase;
    }


    /**
     * Without a layout the view is only as large as its padding. Otherwise the width is the layout
     * width plus padding, replaced by the spec size whenever that size is less than 10 px above
     * it. For a needed 1080, a spec of 1085 gives 1085, a spec of 1000 gives 1000, and 1200 keeps
     * 1080. The height ignores the spec.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (keyboardState == null)
        {
            setMeasuredDimension(getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
            return;
        }
        int width = keyboardState.getScreenWidth() + getPaddingLeft() + getPaddingRight();
        if (android.view.View.MeasureSpec.getSize(widthMeasureSpec) < width + 10)
            width = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
        int height = keyboardState.getRawHeight() + getPaddingTop() + getPaddingBottom();
        // Children get exact measure specs (0x40000000 is MeasureSpec.EXACTLY) for the view's own
        // size.
        if (getChildCount() > 0)
            super.onMeasure(android.view.View.MeasureSpec.makeMeasureSpec(width, 0x40000000), android.view.View.MeasureSpec.makeMeasureSpec(height, 0x40000000));
        setMeasuredDimension(width, height);
        if (width > 0 && height > 0)
        {
            // Retries a phone-theme background that was deferred because the size was unknown.
            if (isMoving)
            {
                int defaultWidth = keyboardState.getScreenWidth();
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

        // Averages the shorter side plus the gap of every key, scales the average by 1.4 and
        // squares it. Keys with a shorter side of 100 and a gap of 8 give 108 × 1.4 = 151, so
        // 22801. A negative sum or an empty array leaves the previous value.
        int length = keys.length;
        int diagonalTotal = 0;
        for(int i = 0; i < length; i++){
            KeyInfo key = keys[i];
            diagonalTotal += Math.min(key.width, key.height) + key.gap;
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
        // A real size change drops the buffers, so the next draw allocates them at the new size
        // and repaints everything.
        if (oldw != w || oldh != h){
            if (accessibilityHelper == null)
                return;
            accessibilityHelper.recycleBitmaps();
            fullRedraw = true;
        }
    }

    /**
     * Draws one label at a layout point with the style's colour and shadow, shrinking the font
     * until the text is narrower than 90% of the key. The shrink found is stored on the key with
     * the text as tag, so the next draw of the same text jumps straight to that size. The paint is
     * shared, so shadow, bold and typeface are reset at the end.
     */
    private final void drawKeyTextSimple(KeyInfo srcKey, String text, TextStyle iconStyle, ShadowStyle textStyle,
                                         float posX, float posY, Paint paint, int keySizeOffset, Canvas canvas)
    {
        int textSize;
        paint.setFakeBoldText(iconStyle.bold);
        int color;
        if (srcKey.pressed) {
            // Under a non-default theme, a pressed key with code -107 uses the inverse of the
            // global label colour and keeps its alpha: 0xFF336699 becomes 0xFFCC9966.
            if ((srcKey).code == -107 && !KeyboardConfig.getInstance().isDefaultTheme()){
                color = Color.argb(
                        (keyboardState.getGlobalKey().layout.labelStyle.color >> 24) & 0x000000FF,
                        255 - ((keyboardState.getGlobalKey().layout.labelStyle.color >> 16) & 0x000000FF),
                        255 - ((keyboardState.getGlobalKey().layout.labelStyle.color >> 8) & 0x000000FF),
                        255 - (keyboardState.getGlobalKey().layout.labelStyle.color & 0x000000FF));
                paint.setColor(DarkModeHelper.darkenColor(color));
            } else {
                paint.setColor(DarkModeHelper.darkenColor(iconStyle.shadowColor));
                paint.setShadowLayer(textStyle.radiusPressed, textStyle.dxPressed, textStyle.dyPressed,
                        DarkModeHelper.darkenColor(textStyle.colorPressed));
            }
        }
        else if ((srcKey).code == -107 && !KeyboardConfig.getInstance().isDefaultTheme()) {
            paint.setColor(DarkModeHelper.darkenColor(keyboardState.getGlobalKey().layout.labelStyle.color));
        } else {
            paint.setColor(DarkModeHelper.darkenColor(iconStyle.color));
            paint.setShadowLayer(textStyle.radiusNormal, textStyle.dxNormal, textStyle.dyNormal,
                    DarkModeHelper.darkenColor(textStyle.colorNormal));
        }
        // Disabled keys draw at a quarter alpha, 64 of 255.
        if (srcKey.disabled)
            paint.setAlpha(64);
        // Starts 2 px smaller whenever a layout exists, before any shrinking.
        if (keyboardState != null)
            paint.setTextSize(iconStyle.size - keySizeOffset - 2);
        else
            paint.setTextSize(iconStyle.size - keySizeOffset);
        paint.setTextAlign(iconStyle.align);
        float measuredText = paint.measureText(text);
        textSize = 1;
        // textSize counts the reduction being tried. If the text is too wide and no cached shrink
        // applies, sizes size-1, size-2 and so on are tried until one fits; if all are exhausted
        // it settles at size-1. For size 40, a 100 px key and text measuring 95, it tries 39, then
        // 38; if 38 is the first below 90, the loop ends with textSize 3 and stores a shrink of 2.
        do{
            if (measuredText < (double)srcKey.width * 0.90000000000000002D)
                break;
            if (srcKey.getLabelShrink() > 0 && text.equals(srcKey.getTag())){
                paint.setTextSize(iconStyle.size - srcKey.getLabelShrink());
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
            srcKey.setLabelShrink(1);
            srcKey.setTag(text);
            textSize = 0;
            break;
        } while(true);
        if (textSize > 0){
            srcKey.setLabelShrink(textSize - 1);
            srcKey.setTag(text);
        }
        // Shifts the baseline so the glyphs are vertically centred on posY.
        float posY1 = posY + (paint.getTextSize() - paint.descent()) / 2.0F;
        KeyAnimationStyle animStyle = srcKey.animationStyle;
        // Pressed animated keys draw with the running offset and alpha: the current values when
        // keyAnimFlag is non-negative, and the foreground animation values otherwise. The
        // translation is undone right after drawing.
        if (animStyle != null && srcKey.pressed){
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




    /**
     * Draws the main label (even index) or the minor label (odd index) inside its layout box,
     * where the position holds fractions of the key size x by y: left 0.1 on a 120 px key is 12
     * px. A horizontal offset of 1 right-aligns, -1 left-aligns, and anything else centres. The
     * baseline centres the font's full top-to-bottom height in the box.
     */
    private void drawSplitKeyLabel(KeyInfo key, String text, LabelLayout keyStyle, int index, Paint paint, Canvas canvas, int x, int y){
        int align;
        float pressY;
        boolean is_major_label;
        is_major_label = index % 2 == 0;

        align = is_major_label ? ((keyStyle.labelHorizontalOffset)) :  ((keyStyle.minorLabelHorizontalOffset));
        TextStyle iconDrawable = is_major_label ? keyStyle.labelStyle : keyStyle.minorLabelStyle;
        ShadowStyle textStyle = is_major_label ? keyStyle.labelShadowStyle : keyStyle.minorLabelShadowStyle;
        RectF position = is_major_label ? keyStyle.labelPosition : keyStyle.minorLabelPosition;
        int height = is_major_label ? keyStyle.labelHeightUnused : keyStyle.minorLabelUnused;

        if(dirtyRect == null)
            dirtyRect = new RectF(position.left * (float)x, position.top * (float)y,
                    position.right * (float)x, position.bottom * (float)y);
        else
            dirtyRect.set(position.left * (float)x, position.top * (float)y, position.right * (float)x, position.bottom * (float)y);

        paint.setFakeBoldText(iconDrawable.bold);
        paint.setColor(DarkModeHelper.darkenColor(iconDrawable.color));

        if (isKeyboardVisible)
            paint.setShadowLayer(textStyle.radiusNormal, textStyle.dxNormal, textStyle.dyNormal, DarkModeHelper.darkenColor(textStyle.colorNormal));
        paint.setTextAlign(iconDrawable.align);

        // A cached height of zero means the size has not been fitted yet, so ThemeUtils fits it
        // before use.
        if (height == 0)
            ThemeUtils.fitTextSize(keyStyle, x, y, is_major_label, null);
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

    /**
     * Draws a main or minor label in its layout box, fitting the font size to the box and caching
     * the result on the key and the layout. With useSimpleColor false it only fits and caches
     * without drawing; drawKeysToBitmap uses that as a measuring pass.
     */
    private void drawKeyLabelAutoSize(KeyInfo key, String text, LabelLayout keyStyle, int index, Paint paint, Canvas canvas,
                                      boolean useSimpleColor, int view_width, int view_height)

    {
        int align;
        float YPos;
        boolean is_major_label = index % 2 == 0;

        int height = is_major_label ? keyStyle.labelHeightUnused : keyStyle.minorLabelUnused;
        int textSize = key.textSizes[index];
        align = is_major_label ? keyStyle.labelHorizontalOffset : keyStyle.minorLabelHorizontalOffset;


        paint.setTypeface(Environment.sBASE_TYPEFACE_ROBOTO);

        TextStyle iconDrawable = is_major_label ? keyStyle.labelStyle : keyStyle.minorLabelStyle;
        ShadowStyle textStyle = is_major_label ? keyStyle.labelShadowStyle : keyStyle.minorLabelShadowStyle;
        RectF position = is_major_label ? keyStyle.labelPosition : keyStyle.minorLabelPosition;

        if (dirtyRect == null){
            dirtyRect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
        }
        // For a pressed animated key the box grows around its centre by the current scale. Left
        // 0.2, right 0.8 and scale 1.5 widen it by 0.6 × 0.5 / 2 = 0.15 per side, to 0.05 and
        // 0.95.
        KeyAnimationStyle animationStyle = key.animationStyle;
        if (animationStyle != null && key.pressed){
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
            if (key.pressed){
                if (key.code == -107 && !KeyboardConfig.getInstance().isDefaultTheme()){
                    color = Color.argb(
                           (keyboardState.getGlobalKey().layout.labelStyle.color >> 24) & 0x000000FF,
                           255 - ((keyboardState.getGlobalKey().layout.labelStyle.color >> 16) & 0x000000FF),
                           255 - ((keyboardState.getGlobalKey().layout.labelStyle.color >> 8) & 0x000000FF),
                           255 - (keyboardState.getGlobalKey().layout.labelStyle.color & 0x000000FF));
                    paint.setColor(DarkModeHelper.darkenColor(color));
                } else {
                    paint.setColor(DarkModeHelper.darkenColor(iconDrawable.shadowColor));
                    paint.setShadowLayer(textStyle.radiusPressed, textStyle.dxPressed, textStyle.dyPressed,
                            DarkModeHelper.darkenColor(textStyle.colorPressed));
                }
            } else if (key.code == -107 && !KeyboardConfig.getInstance().isDefaultTheme()){
                paint.setColor(DarkModeHelper.darkenColor(this.keyboardState.getGlobalKey().layout.labelStyle.color));
            } else {
                paint.setColor(DarkModeHelper.darkenColor(iconDrawable.color));
                paint.setShadowLayer(textStyle.radiusNormal, textStyle.dxNormal, textStyle.dyNormal,
                        DarkModeHelper.darkenColor(textStyle.colorNormal));
            }
            if (key.disabled)
                paint.setAlpha(64);
        }
        paint.setTextAlign(iconDrawable.align);

        // Fitting starts one step above the style size when the text fits and one step below when
        // it does not. Growing continues until the text stops fitting and then steps back one;
        // shrinking stops at the first size that fits. For a base of 30 that fits and a failure at
        // 35, it settles at 34. A box with no area stops at once.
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

            // The layout keeps the smallest size fitted so far for its label, so every key sharing
            // it draws alike. The style's own size is overwritten too, so the next fit starts from
            // this size.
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
            // With a cached size and no animation, fitting is skipped.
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

        // The rotation is about the key centre and wrapped in save and restore, so it does not
        // leak into the next key.
        if (animationStyle != null && key.pressed){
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

    private void drawKeyLabels(KeyInfo key, LabelLayout layout, Paint p, Canvas canvas,
                               boolean usesLayout, int keyWidth, int keyHeight) {
        drawKeyLabelsLayout(key, layout, p, canvas, usesLayout, false, keyWidth, keyHeight);
    }

    private void drawKeyLabelsLayout(KeyInfo key, LabelLayout layout, Paint p,
                                     Canvas canvas, boolean usesLayout, boolean isSplit, int keyWidth, int keyHeight) {
        // Function keys keep their label case, while other labels go through applyCapsFormat.
        // Split rendering serves the preview bitmaps; the auto-sizing path serves the keyboard
        // itself.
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
        // Layouts with a label box take the fraction-based path. Other labels are placed at layout
        // points scaled to the drawn size, which is the key size capped by the layout size and
        // centred with the padding. A 120 px key, a 100 px layout and padding of 4 on both sides
        // shift by (4 − 4 + 120 − 100) / 2 = 10.
        if (layout.labelPosition != null) {
            drawKeyLabelsLayout(key, layout, p, canvas, true, isSplit, newKeyWidth, newKeyHeight);
            return;
        }
        int width = newKeyWidth > layout.width ? layout.width : newKeyWidth;
        int height = newKeyHeight > layout.height ? layout.height : newKeyHeight;
        int dx = (padding.left - padding.right + newKeyWidth - width) / 2;
        int dy = (newKeyHeight + (padding.top - padding.bottom) - height) / 2;
        canvas.translate(dx, dy);
        boolean noMinorOffset = layout.mode == 0;
        boolean labelMode = this.isLabelMode;
        if (key.label != null && layout.labelVisible) {
            String label = (KeyboardLayout.isFunctionKey(key) ? key.label : applyCapsFormat(key.label)).toString();
            // In label mode the label and long label are compared by length, and the chosen text
            // decides whether the alternate layout supplies position and style.
            if (keyboardState != null && labelMode) {
                // choose between the key's label and its alternative label by length
                CharSequence text = key.label.length() < key.longLabel.length() ? key.label : key.longLabel;
                CharSequence longerText = key.label.length() > key.longLabel.length() ? key.label : key.longLabel;
                if (!labelMode || !preferShortLabel) {
                    text = longerText;
                }
                LabelLayout textLayout = text.equals(key.longLabel) ? key.altLayout : layout;
                int labelX = Math.round(textLayout.labelX * width / textLayout.width);
                int labelY = Math.round(textLayout.labelY * height / textLayout.height);
                drawKeyTextSimple(key, text.toString(), textLayout.labelStyle, textLayout.labelShadowStyle, labelX, labelY,
                        p, 0, canvas);
            } else {
                int labelX = Math.round(layout.labelX * width / layout.width);
                int labelY = Math.round(layout.labelY * height / layout.height);
                drawKeyTextSimple(key, label, layout.labelStyle, layout.labelShadowStyle, labelX, labelY, p, 0, canvas);
            }
        }
        if (key.minorLabel != null && layout.minorLabelVisible) {
            if (keyboardState != null && labelMode) {
                CharSequence text = key.minorLabel.length() < key.minorLabelLong.length()
                        ? key.minorLabel : key.minorLabelLong;
                CharSequence longerText = key.minorLabel.length() > key.minorLabelLong.length()
                        ? key.minorLabel : key.minorLabelLong;
                if (labelMode && preferShortLabel) {
                    text = longerText;
                }
                // The minor label uses the alternate layout only when the long minor text was
                // chosen.
                if (text.equals(key.minorLabelLong)) {
                    minorLayout = key.altLayout;
                }
                int minorX = Math.round(minorLayout.minorLabelX * width / minorLayout.width);
                int minorY = Math.round(minorLayout.minorLabelY * height / minorLayout.height);
                drawKeyTextSimple(key, text.toString(), minorLayout.minorLabelStyle, minorLayout.minorLabelShadowStyle,
                        minorX, noMinorOffset ? minorY + 0 : minorY, p, 0, canvas);
            } else {
                int minorX = Math.round(layout.minorLabelX * width / layout.width);
                int minorY = Math.round(layout.minorLabelY * height / layout.height);
                drawKeyTextSimple(key, key.minorLabel.toString(), layout.minorLabelStyle, layout.minorLabelShadowStyle,
                        minorX, minorY, p, 0, canvas);
            }
        }
        // Undoing the centring translation puts the canvas origin back at the key's corner for the
        // caller.
        canvas.translate(-dx, -dy);
    }

    @Override
    public void drawForeground(Canvas canvas) {
        // Paints in layers: background decorations, then the key buffer, then foreground
        // decorations. A pending full redraw refills the buffer first, and while the draw call
        // reports ongoing work the view invalidates itself to run another frame.
        boolean localflagLocked = flagLocked;
        if (animationEnabled) {
            drawBackDecorations(canvas);
        }
        // During a page transition the alternate buffer is repainted, and the helper composites
        // the transition in place of the current page.
        if (animating) {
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
        // Shrinks toSet symmetrically to the aspect ratio renderWidth to renderHeight. For a 40 ×
        // 20 icon in 0,0,100,100, the width differs by -60 and the height by -80. The height is
        // therefore reduced by 100 − 50 = 50, giving top 25 and bottom 75: a 100 × 50 box with
        // ratio 2:1.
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
        // Repaints the dirty area of a buffer bitmap; alt picks the alternate buffer used by page
        // transitions. When no bitmap exists, the current one is sized to the view and the whole
        // view is marked dirty. The canvas is clipped to dirtyRect2 and cleared there first, so
        // only that area changes.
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

                // clipRect with Region.Op.REPLACE is rejected from API 28 on, so newer releases
                // intersect instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    canvas.clipRect(dirtyRect2);
                } else {
                    canvas.clipRect(dirtyRect2, Region.Op.REPLACE);
                }
                canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

                if (keyboardState == null) {
                    return;
                }

                final Paint paint = this.paint;
                final Rect clipRegion = clipBounds2;
                final Rect padding = this.bounds;
                final int paddingLeft = getPaddingLeft();
                final int paddingTop = getPaddingTop();
                final KeyInfo[] keys = this.keys;
                final KeyInfo oldKey = this.drawingKey;
                paint.setAlpha(255);
                boolean drawSingleKey = false;
                // If the clip lies within drawingKey's bounds, allowing 1 px of slack, only that
                // key is repainted.
                if (oldKey != null && canvas.getClipBounds(clipRegion)) {
                    // only the invalidated key needs drawing when the clip covers just that key
                    if (oldKey.x + paddingLeft - 1 <= clipRegion.left && oldKey.y + paddingTop - 1 <= clipRegion.top
                            && oldKey.x + oldKey.width + paddingLeft + 1 >= clipRegion.right
                            && oldKey.y + oldKey.height + paddingTop + 1 >= clipRegion.bottom) {
                        drawSingleKey = true;
                    }
                }

                final int keyCount = keys.length;
                // A disabled layout first runs a measuring pass over its labelled keys
                // (drawKeyLabelAutoSize with useSimpleColor false draws nothing). It then marks
                // itself enabled, so this pass happens once per enable.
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
                    // With feedback off, a lowercase-letter key shows a suggestion drawable when
                    // its level matches the layout's mode. That is the unsuggested icon for keys
                    // at NONE when isChangeUnsuggested holds, and one of suggestedDrawables
                    // otherwise.
                    if (!keyboardState.feedbackEnabled && key.unsuggestedIcon != null && key.suggestedDrawables != null
                            && CharTypes.isLowercaseLetter(key.code)
                            && ((keyboardState.isChangeUnsuggested() && key.suggestLevel == SuggestLevel.NONE)
                                    || (!keyboardState.isChangeUnsuggested() && key.suggestLevel != SuggestLevel.NONE))) {

                        Drawable drawable;
                        if (keyboardState.isChangeUnsuggested()) {
                            drawable = key.unsuggestedIcon;
                        } else {
                            try {
                                // the suggest level's name ends with its level number
                                int state = Integer.parseInt(key.suggestLevel.name()
                                        .substring(key.suggestLevel.name().length() - 1));
                                // A level name ending in 2 selects suggestedDrawables[1]. A name
                                // without a trailing digit throws, and the key background is used
                                // instead.
                                drawable = key.suggestedDrawables[state - 1];
                            } catch (Exception ex) {
                                if (key.background != null) {
                                    drawable = key.background;
                                } else {
                                    drawable = this.backgroundDrawable;
                                }
                                drawable.setState(key.getStateSet());
                            }
                        }
                        if (drawable != null) {
                            // Setting the opposite state first makes the real state differ from
                            // the current one, so the drawable refreshes even if it already held
                            // that state.
                            drawable.setState(key.getOppositeStateSet());
                            drawable.setState(key.getStateSet());
                            drawable.setBounds(0, 0, key.width, key.height);
                            (key.functionFlag
                                    ? DarkModeHelper.applyFilter(drawable, false, true)
                                    : DarkModeHelper.applyDefaultFilter(drawable)).draw(canvas);
                        }
                    } else {
                        Drawable drawable = key.background;
                        if (drawable == null) {
                            drawable = this.backgroundDrawable;
                        }
                        if (drawable != null) {
                            int[] states = key.getStateSet();
                            drawable.setState(key.getOppositeStateSet());
                            drawable.setState(states);
                            // Keys with code 10 that show only an icon draw their background as
                            // checked.
                            if (key.code == 10 && key.getIcon() != null && !key.hasLabel()) {
                                drawable.setState(ViewStateSets.checkableChecked);
                            }
                            drawable.setBounds(0, 0, key.width, key.height);
                            drawable = key.functionFlag ?
                                    DarkModeHelper.applyFilter(drawable, false, true) :
                                    DarkModeHelper.applyDefaultFilter(drawable);
                            drawable.setAlpha(255);
                            drawable.draw(canvas);
                        }
                    }

                    // A full repaint discards the cached space-key bitmaps so that drawKeyboard
                    // captures them again from the new content.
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
                    if (key.fgImages != null) {
                        Drawable overlay = key.fgImages;
                        RectF overlayRect = key.fgRect;
                        int[] states = key.getStateSet();
                        // Keys whose label would be upper-cased show the overlay's checked
                        // variants: pressed maps to pressed-checked and enabled to checked. The
                        // states are compared by identity with the shared arrays in ViewStateSets.
                        if (key.label != null && this.isUppercaseCandidate(key.label)) {
                            if (states == ViewStateSets.pressed) {
                                states = ViewStateSets.pressedCheckableChecked;
                            } else if (states == ViewStateSets.enabled) {
                                states = ViewStateSets.checkableChecked;
                            }
                        }
                        overlay.setState(key.getOppositeStateSet());
                        overlay.setState(states);
                        // An empty or missing overlay box fills the whole key; otherwise the box
                        // fractions are scaled to the key.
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
                        overlay = key.functionFlag ?
                                DarkModeHelper.applyFilter(overlay, false, true) :
                                DarkModeHelper.applyDefaultFilter(overlay);
                        overlay.setAlpha(255);
                        overlay.draw(canvas);
                    } else {
                        Drawable drawable = key.getIcon();
                        // Icon keys without labels centre the icon at its intrinsic size, or fit
                        // it into the layout's icon box while keeping its aspect. Recycled bitmaps
                        // are skipped.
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
                        // When FeatureFlags.isDisabled() is true, space keys (code ' ') also draw
                        // their labels on top of what was already drawn.
                        if (FeatureFlags.isDisabled() && (key.code == ' ')) {
                            drawKeyContent(key, key.layout, paint, canvas, key.width, key.height, padding);
                        }
                    }
                    canvas.translate(-curKeyLeft, -curKeyTop);
                }
                // Everything dirty is now painted, so the pending key, the full-redraw flag and
                // the dirty area are cleared.
                drawingKey = null;
                fullRedraw = false;
                dirtyRect2.setEmpty();
            }
        }
    }

    private int findNearestKey(int x, int y, int[] allKeys) {
        // Returns the index of the key that contains (x, y) in key space. Failing that, when
        // proximity correction is on, it returns the nearest key whose squared distance is below
        // keyDiagonalSquared; otherwise -1. When allKeys is given, it also collects the codes of
        // nearby keys sorted by distance.
        KeyInfo[] keys = this.keys;
        keyboardState.isShiftKeyOn();
        int closestKeyDist = keyDiagonalSquared + 1;
        Arrays.fill(this.nearestDistances, Integer.MAX_VALUE);
        // Only the keys the layout reports near this point are examined, not the whole array.
        int[] newKeyboardIndices = keyboardState.getKeysAt(x, y);
        int bestKey = -1;

        for (int i = 0; i < newKeyboardIndices.length; i++) {
            KeyInfo key = keys[newKeyboardIndices[i]];
            if (key.containsPoint((float) x, (float) y)) {
                // a key under the touch point wins over any nearby one
                return newKeyboardIndices[i];
            }
            if (!proximityCorrectionEnabled) {
                continue;
            }
            int dist = key.squaredDistanceTo(x, y);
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
                        if (j + c >= allKeys.length) {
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
        // Sends the key at index to the listener. Fixed text is committed; text goes either as key
        // event 61440 with its characters or as composing text; any other key sends its code with
        // the nearby candidates. The key and time are recorded so updateRepeatState can recognise
        // a multi-tap sequence. An index of -1 or past the array does nothing.
        if (index != -1 && index < keys.length) {
            KeyInfo key = keys[index];

            if (key.fixedText != null) {
                inputEventSender.onTextCommit(key.fixedText);
                inputEventSender.onKeyRepeat(-1);
            } else if (key.text != null) {
                // With uncommitted text in experimental input, the text's characters travel as a
                // code array instead of as composing text.
                if (inputEngine.hasUncommittedText() && caseSettings.isExperimental()) {
                    int[] codes = new int[key.text.length()];
                    for (int i = 0; i < codes.length; i++) {
                        codes[i] = key.text.charAt(i);
                    }
                    inputEventSender.onKeyEvent(61440, codes, siblings, 0, 0);
                    inputEventSender.onKeyRepeat(-1);
                } else {
                    inputEventSender.onComposingText(key.text);
                    inputEventSender.onKeyRepeat(-1);
                }
            } else {
                int code = key.getCodeAt(0);
                // Candidate slots start at -1 so unused entries can be told apart from codes.
                int[] extra = new int[maxCandidateKeys];
                Arrays.fill(extra, -1);
                findNearestKey(x, y, extra);

                // A key with child keys puts the first child's first character in the first
                // candidate slot, or -1 when that child has no text.
                if (key.childKeys != null) {
                    KeyInfo childKey = key.childKeys[0];
                    extra[0] = childKey.text != null ? (int) childKey.text.charAt(0) : -1;
                }
                if (fadeOut) {
                    // replace the previously typed character of the multi-tap cycle
                    if (previewIndex != -1) {
                        inputEventSender.onKeyEvent(-5, defaultCodes, false, 0, 0);
                    } else {
                        previewIndex = 0;
                    }
                    // An index past the codes array restarts the cycle at the first code.
                    if (previewIndex < 0 || previewIndex >= key.codes.length) {
                        previewIndex = 0;
                    }
                    code = key.codes[previewIndex];
                }
                inputEventSender.onKeyEvent(code, extra, siblings, keyIndex, categoryIndex);

                inputEventSender.onKeyRepeat(code);
            }
            this.lastKeyIndex = index;
            // The time passed in becomes the start of the 700 ms multi-tap window.
            this.longPressTime = downTime;
        }
    }

    private void commitKey(KeyInfo key, boolean longPress) {
        // Commits a key chosen by something other than a plain tap, such as a long press or a
        // flick sub-key. Fixed text is committed directly. Text is sent as a key event when
        // composing is experimental or the preview does not show exactly one character; otherwise
        // a cancelled press commits the preview's current character. Other keys send their code
        // alone. Repeat state and the cancelled flag are reset afterwards.
        if (key == null) return;

        if (key.fixedText != null) {
            inputEventSender.onTextCommit(key.fixedText);
            inputEventSender.onKeyRepeat(-1);
        } else if (key.text != null) {
            if (inputEngine.hasUncommittedText() && caseSettings.isExperimental()
                    || previewPopup.getPreviewView().getCharCount() != 1) {
                int code = key.code;
                int[] codes = null;
                // The character array is built only for long presses, and code 61440 is sent only
                // when experimental mode also holds.
                if (longPress) {
                    codes = new int[key.text.length()];
                    for (int i = 0; i < codes.length; i++) {
                        codes[i] = key.text.charAt(i);
                    }
                }
                if (cancelled && previewPopup.getPreviewView().getCharCount() == 1) {
                    codes[0] = previewPopup.getPreviewView().getCurrentChar().charAt(0);
                }

                inputEventSender.onKeyEvent(longPress && caseSettings.isExperimental() ? 61440 : code,
                        codes, false, 0, 0);
                inputEventSender.onKeyRepeat(code);
            } else {
                // 用于触摸按键时更改字母大小写的开关
                if (cancelled) {
                    String temp = previewPopup.getPreviewView().getCurrentChar();
                    // In mode 1 the character follows the shift lock, upper case while locked and
                    // lower case otherwise. BaseJNIInterface and the composing engine are reset
                    // after the commit.
                    if (caseSettings.isMode1()) {
                        if (isShiftLocked())
                            temp = temp.toUpperCase();
                        else
                            temp = temp.toLowerCase();
                    }
                    inputEventSender.onComposingText(temp);
                    BaseJNIInterface.getInstance().reset();
                    inputEngine.reset();
                }
                inputEventSender.onKeyRepeat(-1);
            }
        } else {
            final int code = key.code;
            inputEventSender.onKeyEvent(code, null, false, 0, 0);
            inputEventSender.onKeyRepeat(code);
        }

        resetRepeatState();
        cancelled = false;
    }

    private CharSequence getPreviewText(KeyInfo key) {
        // During multi-tap the preview shows the character at previewIndex, falling back to the
        // first code. A key with code -23 gets 64 NUL characters, which showKeyPreviewDetail
        // treats as nothing to show. Other keys show their hint text or label. All results pass
        // through applyCapsFormat.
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

    private Drawable getPreviewDrawable(KeyInfo key) {
        // Gives no icon during multi-tap or when a hint text exists, and the pressed icon when the
        // key has one. Otherwise it renders a bitmap of the key's labels, provided the layout has
        // a positive size and a visible minor label.
        if (fadeOut) return null;

        Drawable icon = key.getPressedIcon();
        if (icon != null) {
            return icon;
        }

        if (key.hintText != null) return null;

        final LabelLayout style = key.layout;
        if (style == null || style.width <= 0 || style.height <= 0) return null;

        if (!style.minorLabelVisible)
            return null;

        return buildKeyIcon(key, style);
    }

    /**
     * Draws the key content into a cached bitmap of the style's size.
     */
    private Drawable buildKeyIcon(KeyInfo key, final LabelLayout style) {
        Bitmap tmpBitmap;
        // Renders the labels into a bitmap cached by layout name and size, cleared first because
        // it is reused across keys. The returned drawable may be null when no cached bitmap is
        // available.
        BitmapDrawable drawable = ThemeUtils.getCachedBitmapDrawable(style.layoutName, style.width, style.height);
        if(drawable != null) {
            tmpBitmap = drawable.getBitmap();
            if (tmpBitmap != null) {
                tmpBitmap.eraseColor(0);
                bitmapCanvas.setBitmap(tmpBitmap);
                labelTextPaint.setTextSkewX(0);
                drawKeyContentScaled(key, style, labelTextPaint, bitmapCanvas, tmpBitmap.getWidth(), tmpBitmap.getHeight(), ThemeUtils.EMPTY_RECT, true);
            }
        }
        fadeTimer.setActive(true);
        return drawable;
    }

    private void updateFadeTime(int keyIndex) {
        // The fade duration is capped by the key's preview delay.
        int fadeLength = (int)(keyIndex == -1? 0 : Math.min(upWallTime - downWallTime, keys[keyIndex].popupBgInfo.delay));
        // A 120 ms press on a key with delay 200 gives 120; -1 means no key and gives 0. Both the
        // timer and the popup delay receive the value.
        fadeTimer.setDuration(fadeLength);

        if(previewPopup != null) {
            previewPopup.setDelay(fadeLength);
        }
    }

    private void showPreview(int keyIndex) {
        // Shows the key's own preview text when previews are enabled; keyIndex must be valid.
        if (!previewEnabled) {
            return;
        }

        showKeyPreviewDetail(keyIndex, keys[keyIndex], true);
    }

    private void showKeyPreview(int keyIndex, KeyInfo preview) {
        // Shows another key, such as a long-press variant, at keyIndex's position, with its icon
        // but without preview text.
        showKeyPreviewDetail(keyIndex, preview, false);
    }

    public boolean isPreviewShowing() {
        return previewPopup != null && previewPopup.isShowing();
    }

    private void showKeyPreviewDetail(int keyIndex, KeyInfo preview, boolean showText) {
        // Builds and positions the popup over keys[keyIndex], taking content from preview, which
        // may be a sub-key. It picks a one-line or two-line style, sets case-adjusted upper and
        // lower texts and places the popup by the key's align value. It then moves an open popup,
        // runs the key's popup animations, or shows the popup.
        if (previewPopup == null) return;

        if (KeyboardConfig.getInstance().isFastPreview()) {
            previewPopup.setDelay(0);
        }

        previewPopup.reset();
        KeyInfo previewKey = keys[keyIndex];
        previewPopup.setPreviewLayout(previewKey.popupBgInfo, previewKey.altPopupBg);

        int align = previewKey.align;
        int deltaX = 0;

        int layoutMode;
        int type;

        layoutMode = previewPopup.getPreviewView().getMode();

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

        // Two-line type 1 is used only in mode 1 or 2, when the label differs from the preview
        // text, no preview text was requested and the mode is not 2. Everything else is one line.
        if ((caseSettings.isMode2() || caseSettings.isMode1())
                && !TextUtils.isEmpty(downText) && !downText.equals(upperText))
        {
            type = this.caseSettings.getMode();
            if (showText || type == 2) {
                type = 0;
            } else {
                type = 1;
            }
        } else {
            type = 0;
        }

        // A preview layout whose size was never fitted is fitted now.
        if (preview.layout != null && preview.layout.labelHeightUnused == 0) {
            ThemeUtils.fitTextSize(preview.layout, preview.layout.width, preview.layout.height, true, "1");
        }

        // Choose the preview style
        if (type == 1) { // two-line preview
            previewPopup.setPreviewStyle(previewKey.altLayout, getKeyboard().getWidthScale());
        } else {
            if (preview.layout.labelStyle != null) {
                previewPopup.setPreviewStyle(preview.layout, getKeyboard().getWidthScale());
            } else {
                previewPopup.setPreviewStyle(previewKey.layout, getKeyboard().getWidthScale());
            }
        }

        // The shift lock alone sets the case of both texts, overriding what applyCapsFormat
        // produced.
        if (!TextUtils.isEmpty(upperText)) {
            if (isShiftLocked()) {
                upperText = upperText.toUpperCase();
            } else {
                upperText = upperText.toLowerCase();
            }
        }

        if (!TextUtils.isEmpty(downText)) {
            if (isShiftLocked()) {
                downText = downText.toUpperCase();
            } else if(isShiftLocked()) {
                downText = downText.toUpperCase();
            } else {
                downText = downText.toLowerCase();
            }
        }

        previewPopup.setLabels(upperText, downText, type, align);
        previewPopup.setSize(previewKey.width, previewKey.height - 3);

        // Always true when showText is false; otherwise it follows previewEnabled.
        if (!showText || previewEnabled) {
            getLocationOnScreen(keyPos);
            float rx = 0f;

            int adjWidth = 3;
            float woffset=0;
            if (type == 1) {// double KeyMode
                // The align value sets where a two-line popup sits relative to the key. 0 starts
                // at the key's left plus a gap, 1 ends inside the key's right edge, 2 extends left
                // by a width ratio, 4 starts at the key's left, 5 ends at its right, and any other
                // value centres it. deltaX is the key's offset inside the popup, and woffset is
                // the popup's left edge in keyboard space for the scroll tracker.
                switch (align) {
                    case 0:
                        popupLocation[0] = (int) (keyPos[0] + previewKey.x
                                + Dimens.dimens2.previewGap);
                        deltaX = 0;
                        woffset = 0 + previewKey.x;
                        break;
                    case 2:
                        popupLocation[0] = (int) (keyPos[0] + previewKey.x
                                - previewKey.width
                                * Dimens.dimens2.previewWidthRatio);
                        deltaX = (int) (previewKey.x * (1.f - Dimens.dimens2.previewWidthRatio));
                        woffset =  (previewKey.x);
                        woffset -= previewKey.width
                                * Dimens.dimens2.previewWidthRatio ;
                        woffset += deltaX*0.5 ;
                        break;
                    case 1:
                        popupLocation[0] = (int) (keyPos[0] + previewKey.x
                                + previewKey.width
                                - Dimens.dimens2.previewXOffset
                                - previewPopup.getWidth());
                        deltaX = (int) (Dimens.dimens2.previewXOffset
                                + previewPopup.getWidth());
                        woffset = previewKey.x + previewKey.width;
                        woffset -=Dimens.dimens2.previewXOffset ;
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
                // One-line popups are centred over the key. A key at x 100 and 80 wide with a 120
                // px popup starts at 80 plus the view's screen x, with deltaX 60.
                popupLocation[0] = (int) (keyPos[0] + previewKey.x - (previewPopup
                        .getWidth() - previewKey.width) / 2);
                deltaX = previewPopup.getWidth() / 2;
                adjWidth=-11;
            }

            previewPopup.getPreviewView().setDeltaX(deltaX);
            // The popup's bottom sits at the key top, moved by the preview background's offset,
            // the layout id value and a fixed 3 px (two-line) or −11 px (one-line) adjustment.
            popupLocation[1] = (int) (keyPos[1] + previewKey.y - previewPopup.getHeight()
                    + previewKey.popupBgInfo.topOffset + keyboardState.getLayoutId() + adjWidth);

            if (previewPopup.isShowing()) {
                previewPopup.updatePosition(0, popupLocation);
                // For an open popup not in mode 1, the scroll tracker gets the new cell layout so
                // that sliding picks characters at the right places.
                if(layoutMode != 1 && type == 1) {
                    if(bubbleEffect == null) {
                        bubbleEffect =  new TouchScrollTracker(context);
                    }
                    rx =woffset+ previewPopup.getPreviewView().getCellPadding();
                    bubbleEffect.setItemLayout(rx,
                            previewPopup.getPreviewView().getScaledCellWidth(),
                            previewPopup.getPreviewView().getCharCount());
                }
            } else {
                if (type == 1) {
                    if(bubbleEffect == null) {
                        bubbleEffect =  new TouchScrollTracker(context);
                    }
                    rx = woffset+
                            previewPopup.getPreviewView().getCellPadding();
                    bubbleEffect.setItemLayout(rx,
                            previewPopup.getPreviewView().getScaledCellWidth(),
                            previewPopup.getPreviewView().getCharCount());
                }
                // With animations on, a one-line preview of an animated key plays the key's popup
                // down animations instead of showing the popup now. A popup state without a down
                // animation ends the whole method. Keys without popup states show the popup
                // normally.
                if (animationEnabled && type == 0 && previewKey.animationStyle != null) {
                    if(previewPopup != null && previewPopup.isShowing()) {
                        previewPopup.dismiss();
                    }
                    List<BgState> popups = previewKey.animationStyle.popupAnim;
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

                                    // Only the newest popup animation is kept in animatorSet, so a
                                    // later cancel stops the last one started.
                                    animatorSet = animatorSet2;
                                    animatorSet2.start();
                                    animatorSet2.addListener(new PopupDismissListener(this));
                                }
                            }
                        }
                    }else{
                        previewPopup.showAt(previewKey.popupBgInfo.popupAnchor, popupLocation);
                    }
                }else{
                    previewPopup.showAt(previewKey.popupBgInfo.popupAnchor, popupLocation);
                }
            }
        }
    }

    private void repositionPreview(int keyIndex, int x, int y) {
        // Moves an open popup that is not in mode 1 to follow the finger in raw screen
        // coordinates, snapping positions to steps of one density unit: at density 3 they move in
        // multiples of 3 px. The popup centres on the finger's x, with its bottom 40 dp above the
        // finger.
        if (previewPopup != null && previewPopup.isShowing()
                && previewPopup.getPreviewView().getMode() != 1) {
            KeyInfo pressKey = keys[keyIndex];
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
    // 主题变了：按新主题重铺背景、整个键盘重画
    @Override
    public void update(Observable observable, Object data) {
        updateBackground();
        markFullRedraw();
    }

    public void markFullRedraw() {
        // Extends the dirty area to the whole view, flags a full redraw and invalidates, so
        // drawForeground repaints every key.
        dirtyRect2.union(0, 0, getWidth(), getHeight());
        fullRedraw = true;
        invalidate();
    }


    public boolean isFullyDirty() {
        // True when a full redraw is pending or the dirty area already spans the view's width and
        // height.
        return fullRedraw || (dirtyRect2.width()==getWidth() && dirtyRect2.height()==getHeight());
    }

    public void invalidateKeyAt(int keyIndex){
        final KeyInfo[] keys = this.keys;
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
        final KeyInfo[] keys = this.keys;
        if(keys == null){
            return;
        }

        if(keyIndex < 0 || keyIndex >= keys.length){
            return;
        }

        final KeyInfo key = keys[keyIndex];
        // A release just repaints the key. A press does extra work only for animated keys: their
        // whole animation extent joins the dirty area, so neighbouring keys it overlaps are
        // redrawn too. Presses on keys without animation only set drawingKey.
        if ( !press ) {
            invalidateKey(key);
        } else {
            if(key == null){
                return;
            }

            drawingKey = key;
            if(key.animationStyle != null ) {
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
    public void invalidateKey(KeyInfo key) {
        if (key == null) {
            return;
        }

        drawingKey = key;
        // The key's rectangle in view coordinates, padding included, joins the dirty area. A dirty
        // area covering the whole view repaints the entire buffer; otherwise drawKeyboard repaints
        // just this key.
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

    private Rect getKeyAnimationRect(KeyInfo key){
        // Gives the area an animated key can cover, cached on its style after the first
        // computation. The key's size is scaled by the largest recorded scale, or replaced by its
        // diagonal when it can rotate; the result is centred on the key and widened by the
        // translation extents. A 100 × 60 key with scale 1.2 × 1.5 covers 120 × 90, and with
        // rotation both sides become 116.
        Rect invalidateRect = key.animationStyle.animationRect;
        if(invalidateRect != null){
            return invalidateRect;
        }

        if(key != null && key.animationStyle != null && key.animationStyle.animProperties != null){
            int keyW = key.width;
            int keyH = key.height;
            int newW = (int) (keyW * key.animationStyle.animProperties.maxScaleX);
            int newH = (int) (keyH * key.animationStyle.animProperties.maxScaleY);
            if(key.animationStyle.animProperties.maxRotate != 0){
                newW = (int) Math.sqrt(Math.pow(key.width, 2)+Math.pow(key.height, 2));
                newH = (int) Math.sqrt(Math.pow(key.width, 2)+Math.pow(key.height, 2));
            }

            float ox = key.x + getPaddingLeft() + (key.width/2);
            float oy = key.y + getPaddingTop() + (key.height/2);
            float nx = newW/2;
            float ny = newH/2;

            int rect_left = (int) (ox - nx);
            rect_left -= key.animationStyle.animProperties.maxNegTranslateX;

            int rect_right = (int) (ox + nx);
            rect_right += key.animationStyle.animProperties.maxTranslateX;

            int rect_top = (int) (oy - ny);
            rect_top -= key.animationStyle.animProperties.maxNegTranslateY;

            int rect_bottom = (int) (oy + ny);
            rect_bottom += key.animationStyle.animProperties.maxTranslateY;

            invalidateRect = new Rect(rect_left,rect_top,rect_right,rect_bottom);
            key.animationStyle.animationRect = invalidateRect;
        }else{
            invalidateRect = new Rect((int)(key.x + getPaddingLeft()),
                    (int)(key.y + getPaddingTop()),
                    (int)(key.x + key.width + getPaddingLeft()),
                    (int)(key.y + key.height + getPaddingTop()));
        }

        return invalidateRect;
    }

    private boolean intersectsKey(KeyInfo key, Rect dirtyMask){
        // Tests axis-aligned overlap by comparing the distance between centres with half the
        // summed sizes on each axis, so rectangles that merely touch count. Animated keys are
        // tested with their animation extent, others with their own rectangle.
        boolean ret = false;
        if(key == null || dirtyMask == null){
            return ret;
        }

        Rect keyRect = new Rect((int)(key.x + getPaddingLeft()),
                (int)(key.y + getPaddingTop()),
                (int)(key.x + key.width + getPaddingLeft()),
                (int)(key.y + key.height + getPaddingTop()));

        PointF center = new PointF(dirtyMask.left + (dirtyMask.width()/2f), dirtyMask.top + (dirtyMask.height()/2f));
        if(key.animationStyle!=null && key.animationStyle.animProperties!=null){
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

    private void drawKeysInRect(Rect rect) {
        // Repaints every key overlapping rect, then drawingKey once more on top so neighbours do
        // not hide its animation. Each animated style's current values are copied from its
        // background animation before drawing, and the dirty area is cleared at the end.
        if (this.drawingKey == null) return;
        if (this.drawCanvas == null) return;
        System.currentTimeMillis();
        KeyInfo keyInfo1 = this.drawingKey;
        Canvas canvas = this.drawCanvas;
        Bitmap targetBitmap = this.accessibilityHelper != null ? this.accessibilityHelper.flipAndGetBitmap(false) : null;
        if (targetBitmap != null) {
            canvas.setBitmap(targetBitmap);
        }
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

            KeyAnimationStyle keyAnimationStyle = keyInfo2.animationStyle;
            if (keyAnimationStyle != null) {
                keyAnimationStyle.currentTranslateX = keyAnimationStyle.getBgTranslateX();
                keyAnimationStyle.currentTranslateY = keyAnimationStyle.getBgTranslateY();
                keyAnimationStyle.currentAlpha = keyAnimationStyle.getBgAlpha();
                keyAnimationStyle.currentScaleX = keyAnimationStyle.getBgScaleX();
                keyAnimationStyle.currentScaleY = keyAnimationStyle.getBgScaleY();
                keyAnimationStyle.currentRotate = keyAnimationStyle.getBgRotate();
            }

            canvas.translate(keyInfo2.x + this.getPaddingLeft(), keyInfo2.y + this.getPaddingTop());
            if (!this.keyboardState.feedbackEnabled && keyInfo2.unsuggestedIcon != null && keyInfo2.suggestedDrawables != null && CharTypes.isLowercaseLetter(keyInfo2.code) && (this.keyboardState.isChangeUnsuggested() && keyInfo2.suggestLevel == SuggestLevel.NONE || !this.keyboardState.isChangeUnsuggested() && keyInfo2.suggestLevel != SuggestLevel.NONE)) {
                Drawable drawable3;
                if (this.keyboardState.isChangeUnsuggested()) {
                    drawable3 = keyInfo2.unsuggestedIcon;
                } else {
                    try {
                        // The level's name ends with its 1-based index into stateDrawables.
                        int index = Integer.parseInt(keyInfo2.suggestLevel.name().substring(keyInfo2.suggestLevel.name().length() - 1));
                        drawable3 = keyInfo2.suggestedDrawables[index - 1];
                    } catch (Exception ex) {
                        if (keyInfo2.background != null) {
                            drawable3 = keyInfo2.background;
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
                    Drawable drawable4 = keyInfo2.functionFlag ? DarkModeHelper.applyFilter(drawable3, false, true) : DarkModeHelper.applyDefaultFilter(drawable3);
                    drawable4.draw(canvas);
                }
            } else {
                Drawable drawable5;
                if (keyInfo2.background != null) {
                    drawable5 = keyInfo2.background;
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

                    Drawable drawable6 = keyInfo2.functionFlag ? DarkModeHelper.applyFilter(drawable5, false, true) : DarkModeHelper.applyDefaultFilter(drawable5);
                    // Animated function keys scale their background about the key centre: at scale
                    // 1.2, a 100 px wide key spans -10 to 110. Alpha, translation and rotation
                    // apply too.
                    if (keyAnimationStyle != null && keyInfo2.functionFlag) {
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
            if (keyInfo2.fgImages != null) {
                drawable7 = keyInfo2.fgImages;
                RectF rect2 = keyInfo2.fgRect;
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
                Drawable drawable8 = keyInfo2.functionFlag ? DarkModeHelper.applyFilter(drawable7, false, true) : DarkModeHelper.applyDefaultFilter(drawable7);
                if (rect2 != null && !(rect2.left >= rect2.right) && !(rect2.top >= rect2.bottom)) {
                    this.drawRect.set(Math.round(rect2.left * (float) keyInfo2.width), Math.round(rect2.top * (float) keyInfo2.height), Math.round(rect2.right * (float) keyInfo2.width), Math.round(rect2.bottom * (float) keyInfo2.height));
                } else {
                    this.drawRect.set(0, 0, keyInfo2.width, keyInfo2.height);
                }

                // The foreground overlay of an animated function key is scaled about the centre of
                // its own box, then translated and rotated like the background.
                if (keyAnimationStyle != null && keyInfo2.functionFlag) {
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
                // Icons are scaled by the running scale factor before being centred or fitted into
                // the scaled icon box.
                if (drawable7 != null && !keyInfo2.hasLabel()) {
                    int iconWidth = drawable7.getIntrinsicWidth();
                    int iconHeight = drawable7.getIntrinsicHeight();
                    if (keyAnimationStyle == null) {
                        this.drawRect.set((keyInfo2.width - iconWidth) / 2, (keyInfo2.height - iconHeight) / 2, (keyInfo2.width + iconWidth) / 2, (keyInfo2.height + iconHeight) / 2);
                        if (keyInfo2.layout != null && keyInfo2.layout.iconRect != null) {
                            RectF rect4 = keyInfo2.layout.iconRect;
                            this.drawRect.set(Math.round((float) keyInfo2.width * rect4.left), Math.round((float) keyInfo2.height * rect4.top), Math.round((float) keyInfo2.width * rect4.right), Math.round((float) keyInfo2.height * rect4.bottom));
                            this.drawRect = this.fitRectToAspect(iconWidth, iconHeight, this.drawRect);
                        }
                    } else if (keyAnimationStyle != null && keyAnimationStyle.keyAnimFlag >= 0) {
                        scaledWidth = (int) ((float) iconWidth * keyAnimationStyle.currentScaleX);
                        scaledHeight = (int) ((float) iconHeight * keyAnimationStyle.currentScaleY);
                        this.drawRect.set((keyInfo2.width - scaledWidth) / 2, (keyInfo2.height - scaledHeight) / 2, (keyInfo2.width + scaledWidth) / 2, (keyInfo2.height + scaledHeight) / 2);
                        if (keyInfo2.layout != null && keyInfo2.layout.iconRect != null) {
                            RectF rect5 = keyInfo2.layout.iconRect;
                            this.drawRect.set(Math.round((float) keyInfo2.width * (rect5.left - (rect5.right - rect5.left) * (keyAnimationStyle.currentScaleX - 1.0F) / 2.0F)), Math.round((float) keyInfo2.height * (rect5.top - (rect5.bottom - rect5.top) * (keyAnimationStyle.currentScaleY - 1.0F) / 2.0F)), Math.round((float) keyInfo2.width * (rect5.right + (rect5.right - rect5.left) * (keyAnimationStyle.currentScaleX - 1.0F) / 2.0F)), Math.round((float) keyInfo2.height * (rect5.bottom + (rect5.bottom - rect5.top) * (keyAnimationStyle.currentScaleY - 1.0F) / 2.0F)));
                            this.drawRect = this.fitRectToAspect(scaledWidth, scaledHeight, this.drawRect);
                        }
                    } else {
                        scaledWidth = (int) ((float) iconWidth * keyAnimationStyle.getFgScaleX());
                        scaledHeight = (int) ((float) iconHeight * keyAnimationStyle.getFgScaleY());
                        this.drawRect.set((keyInfo2.width - scaledWidth) / 2, (keyInfo2.height - scaledHeight) / 2, (keyInfo2.width + scaledWidth) / 2, (keyInfo2.height + scaledHeight) / 2);
                        if (keyInfo2.layout != null && keyInfo2.layout.iconRect != null) {
                            RectF rect6 = keyInfo2.layout.iconRect;
                            this.drawRect.set(Math.round((float) keyInfo2.width * (rect6.left - (rect6.right - rect6.left) * (keyAnimationStyle.getFgScaleX() - 1.0F) / 2.0F)), Math.round((float) keyInfo2.height * (rect6.top - (rect6.bottom - rect6.top) * (keyAnimationStyle.getFgScaleY() - 1.0F) / 2.0F)), Math.round((float) keyInfo2.width * (rect6.right + (rect6.right - rect6.left) * (keyAnimationStyle.getFgScaleX() - 1.0F) / 2.0F)), Math.round((float) keyInfo2.height * (rect6.bottom + (rect6.bottom - rect6.top) * (keyAnimationStyle.getFgScaleY() - 1.0F) / 2.0F)));
                            this.drawRect = this.fitRectToAspect(scaledWidth, scaledHeight, this.drawRect);
                        }
                    }

                    Drawable drawable9 = DarkModeHelper.applyDarkModeFilter(drawable7);
                    if (drawable9 instanceof BitmapDrawable && !((BitmapDrawable) drawable9).getBitmap().isRecycled()) {
                        if (keyAnimationStyle != null && keyInfo2.functionFlag) {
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
                    this.drawKeyContent(keyInfo2, keyInfo2.layout, paint, canvas, keyInfo2.width, keyInfo2.height, bounds);
                }

                if (FeatureFlags.isDisabled() && keyInfo2.code == 32) {
                    this.drawKeyContent(keyInfo2, keyInfo2.layout, paint, canvas, keyInfo2.width, keyInfo2.height, bounds);
                }
            }

            canvas.translate(-keyInfo2.x - this.getPaddingLeft(), -keyInfo2.y - this.getPaddingTop());
        }

        this.drawingKey = null;
        this.dirtyRect2.setEmpty();
    }

    private void drawKeyboard() {
        // Repaints only drawingKey into the current buffer, clipped to the dirty area. On a press
        // (forceDraw) it first saves the pixels under the key in keyIconCache, and may paste a
        // cached pressed bitmap instead of painting. On the first later draw of the same key
        // without forceDraw, the saved pixels are pasted back instead of repainting. Codes 10 and
        // -23 bypass both.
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
            // The save bitmap is reallocated only when the key size changes; row and column record
            // its width and height.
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
            // Copies the key's current pixels out of the buffer before the pressed state is
            // painted over them.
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
        // The restore applies only to the key whose pixels were saved, and only once, since the
        // dirty flag and key are cleared afterwards.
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
        if (!this.keyboardState.feedbackEnabled && (key.unsuggestedIcon != null) && (key.suggestedDrawables != null)
                && (CharTypes.isLowercaseLetter(key.code))
                && ((keyboardState.isChangeUnsuggested() && key.suggestLevel == SuggestLevel.NONE)
                || (!this.keyboardState.isChangeUnsuggested() && key.suggestLevel != SuggestLevel.NONE))) {
            // 按建议等级选取按键的状态图标
            Drawable feedbackDrawable;
            if (this.keyboardState.isChangeUnsuggested()) {
                feedbackDrawable = key.unsuggestedIcon;
            } else {
                try {
                    int stateIndex = Integer.parseInt(key.suggestLevel.name().substring(key.suggestLevel.name().length() - 1));
                    feedbackDrawable = key.suggestedDrawables[stateIndex - 1];
                } catch (Exception exception) {
                    // 等级无法解析时退回按键背景
                    if (key.background != null) {
                        feedbackDrawable = key.background;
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
                ((key.functionFlag) ? DarkModeHelper.applyFilter(feedbackDrawable, false, true) : DarkModeHelper.applyDefaultFilter(feedbackDrawable)).draw(canvas);
            }
        } else {
            Drawable keyBackground;
            if (key.background != null) {
                keyBackground = key.background;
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
                (key.functionFlag ? DarkModeHelper.applyFilter(keyBackground, false, true) : DarkModeHelper.applyDefaultFilter(keyBackground)).draw(canvas);
            }
        }
        if (key.fgImages != null) {
            Drawable overlay = key.fgImages;
            RectF overlayBounds = key.fgRect;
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
            (key.functionFlag ? DarkModeHelper.applyFilter(overlay, false, true) : DarkModeHelper.applyDefaultFilter(overlay)).draw(canvas);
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
                if ((key.layout != null) && (key.layout.iconRect != null)) {
                    RectF contentBounds = key.layout.iconRect;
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
                this.drawKeyContent(key, key.layout, paint, canvas, key.width, key.height, bounds);
            }
        }
        canvas.translate(-key.x - paddingLeft, -key.y - paddingTop);
        this.drawingKey = null;
        this.dirtyRect2.setEmpty();
        // After a forced draw, the freshly painted key area is copied out of the buffer as a
        // pressed bitmap, at most once per code, for the cases listed above.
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

        // Applies state stateId to every multi-state key, skipping keys whose first shift variant
        // has code 10 when excludePopupKeys is set. Nothing runs during multi-tap or when stateId
        // equals the last applied id.
        if (!fadeOut && keys != null && stateId != keyboardStateId) {
            keyboardStateId = stateId;
            for (KeyInfo keyInfo : keys) {
                if (keyInfo != null && keyInfo.isAnyState()) {
                    if (!excludePopupKeys || !isSpecialPopupKey(keyInfo)) {
                        int oldKeyCode = keyInfo.getCodeAt(0);
                        keyInfo.setState(stateId);
                        // A key whose first code changed is re-added to the layout and the key
                        // array is rebuilt to match. Keys with code -29 or 49 are not repainted
                        // here.
                        if (oldKeyCode != keyInfo.getCodeAt(0)) {
                            this.keyboardState.addKey(keyInfo);// 如果按键的编码发生变化，则重新添加到键盘状态中
                            List<KeyInfo> keyList = this.keyboardState.getKeys();//重新获取键盘中的所有按键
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
        // True only for a multi-state key in its first state whose first shift variant has code
        // 10.
        boolean special = false;
        if (keyInfo.isAnyState() && keyInfo.isFirstState() && keyInfo.shiftKeys != null && keyInfo.shiftKeys[0] != null) {
            special = keyInfo.shiftKeys[0].code == 10;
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
        // Passes the value to setHoldState on every key in its zero state. Without keys, it only
        // logs the multi-tap flag.
        KeyInfo[] keyInfoArray = this.keys;
        if (keyInfoArray == null) {
            SogouKeyboardView.logDebug("mInmultitap=" + this.fadeOut);
            return;
        }
        for (KeyInfo keyInfo : keyInfoArray) {
            if (keyInfo == null || !keyInfo.isZeroState()) continue;
            keyInfo.setHoldState(alpha);
        }
    }

    private boolean handleKeyPress(MotionEvent motionEvent) {
        // Switches an active press to its long-press variant. The press is marked cancelled, the
        // variant becomes the key to commit on release, its preview shows when it has a label or
        // popup image, and the listener receives its code. Returns false in every case.
        if (this.pressedIndex >= 0 && this.pressedIndex < this.keys.length) {
            this.cancelled = true;
            KeyInfo keyInfo = this.keys[this.pressedIndex];
            if (keyInfo.longKey != null) {
                this.currentKey = keyInfo.longKey;
                if (keyInfo.longKey.label != null || keyInfo.longKey.popupIcon != null || keyInfo.longKey.popupFgLayout != null) {
                    this.showKeyPreview(this.pressedIndex, keyInfo.longKey);
                }
                this.inputEventSender.onKeyPressed(keyInfo.longKey.getCodeAt(0));
                KeyboardHelper.recordKey(keyInfo.longKey.bounds);
            }

            return false;
        }

        return false;
    }

    private boolean handleSwipeEvent(MotionEvent motionEvent) {
        // Watches multi-pointer drags. A move of more than the square root of minDistance since
        // the previous event sends one synthetic ACTION_UP to the superclass, and the next
        // ACTION_UP then sends a synthetic ACTION_DOWN. With minDistance 23716, a jump of more
        // than 154 px between two events starts a drag. Returns true only for moves while a drag
        // is active.
        MotionEvent syntheticEvent;
        boolean handled = true;
        int action = motionEvent.getAction();
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                this.isRepeating = false;
                this.canDrag = false;
                handled = false;
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (this.isRepeating) {
                    syntheticEvent = MotionEvent.obtain(motionEvent.getEventTime(), motionEvent.getEventTime(), MotionEvent.ACTION_DOWN, (float) x, (float) y, motionEvent.getMetaState());
                    super.onTouchEvent(syntheticEvent);
                    syntheticEvent.recycle();
                    this.isRepeating = false;
                }
                handled = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int dx = this.lastEventX - x;
                int dy = this.lastEventY - y;
                if (dx * dx + dy * dy > this.minDistance) {
                    if (!this.isRepeating) {
                        this.isRepeating = true;
                        syntheticEvent = MotionEvent.obtain(motionEvent.getEventTime(), motionEvent.getEventTime(), MotionEvent.ACTION_UP, (float) this.lastEventX, (float) this.lastEventY, motionEvent.getMetaState());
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

        this.lastEventX = x;
        this.lastEventY = y;

        return handled;
    }

    // 事件动作中的触点索引（高 8 位）
    private int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }

    /**
     * The lower 8 bits hold the action itself: 0x0105 masks to 5, ACTION_POINTER_DOWN, while
     * getPointerIndex gives 1.
     */
    private int getActionMasked(int action) {
        return action & MotionEvent.ACTION_MASK;
    }

    private float getPointerX(MotionEvent motionEvent, int pointerIndex) {
        // Reads a pointer's x by reflection. Without the method, or when the call fails, the first
        // pointer's x is returned whatever the index.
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

    /**
     * Reduces multi-touch to one driving pointer before processTouch sees events. A second finger
     * ends the first press with a synthetic ACTION_UP at the stored position and starts a press at
     * the new finger; the leftover finger is then ignored until it lifts. Pointer ups and cancels
     * become synthetic ACTION_UPs. The stored position lives in keyScaleY and cornerRadius.
     */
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

        // Once several pointers have appeared, every event except ACTION_UP also feeds the drag
        // detector, whose result is ignored here.
        if (this.canDrag) {
            if (rawAction != MotionEvent.ACTION_UP) {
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
                    if (action == MotionEvent.ACTION_UP) {
                        this.isDirty = false;
                    }
                    this.activePointerId = -1;
                    return true;
                }
            } else {//多触点
                if (action == MotionEvent.ACTION_POINTER_UP) {//有触点松开
                    if (this.activePointerId == pointerId) {//当前处理的触点松开
                        //构建up的event,处理键盘事件
                        syntheticEvent = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_UP, this.getPointerX(motionEvent, pointerId), this.getPointerY(motionEvent, pointerId), motionEvent.getMetaState());
                        handled = this.processTouch(syntheticEvent, true);
                        syntheticEvent.recycle();
                        // The count drops by one, so the next event carrying one fewer pointer
                        // counts as unchanged.
                        --pointerCount;
                    } else {//其他触点松开
                        this.isDirty = false;
                        this.activePointerId = -1;
                    }
                } else if (action == MotionEvent.ACTION_CANCEL) { //事件取消
                    //构建up的event,处理键盘事件
                    syntheticEvent = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_UP, this.getPointerX(motionEvent, pointerId), this.getPointerY(motionEvent, pointerId), motionEvent.getMetaState());
                    handled = this.processTouch(syntheticEvent, true);
                    syntheticEvent.recycle();
                    this.isDirty = false;
                    this.activePointerId = -1;
                    pointerCount = 1;
                }
            }
        } else {//触摸点数量变动(单变多，多变单)

            if (pointerCount == 1) {//多变单
                if (rawAction == MotionEvent.ACTION_UP || rawAction == MotionEvent.ACTION_CANCEL) {
                    handled = this.processTouch(motionEvent, true);
                    this.isDirty = false;
                    this.activePointerId = -1;
                }
            } else {//单变多
                if (action == MotionEvent.ACTION_POINTER_DOWN) {//新的触点按下，改由新触点作为主触点

                    //原按下点所在的按键索引
                    int pressedKeyIndex = this.findNearestKey((int) this.keyScaleY - this.getPaddingLeft(), (int) this.cornerRadius + this.popupMargin - this.getPaddingTop(), null);
                    //新按下点所在的按键索引
                    int touchedKeyIndex = this.findNearestKey((int) this.getPointerX(motionEvent, pointerId) - this.getPaddingLeft(), (int) this.getPointerY(motionEvent, pointerId) + this.popupMargin - this.getPaddingTop(), null);

                    // If the leftover finger is already being ignored and both fingers hit the
                    // same key, the old press is not ended a second time.
                    if (!isDirty || pressedKeyIndex != touchedKeyIndex) {
                        //编码为-25或-23的按键参与时不切换主触点
                        if (pressedKeyIndex != -1 && pressedKeyIndex >= 0 && pressedKeyIndex < this.keys.length && this.currentIndex != -1 && this.currentIndex >= 0 && this.currentIndex < this.keys.length && (this.keys[pressedKeyIndex].getCodeAt(0) == -25 || this.keys[pressedKeyIndex].getCodeAt(0) == -23 || this.keys[this.currentIndex].getCodeAt(0) == -25 || this.keys[this.currentIndex].getCodeAt(0) == -23)) {
                            return true;
                        }
                        // 通知触摸事件，事件类型为松手
                        syntheticEvent = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_UP, this.keyScaleY, this.cornerRadius, motionEvent.getMetaState());
                        this.processTouch(syntheticEvent, true);
                        syntheticEvent.recycle();
                        this.isDirty = true;
                    }

                    // 通知触摸事件，事件类型为按下
                    syntheticEvent = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_DOWN, this.getPointerX(motionEvent, pointerId), this.getPointerY(motionEvent, pointerId), motionEvent.getMetaState());
                    handled = this.processTouch(syntheticEvent, true);
                    syntheticEvent.recycle();
                    this.keyScaleY = this.getPointerX(motionEvent, pointerId);
                    this.cornerRadius = this.getPointerY(motionEvent, pointerId);
                    this.activePointerId = pointerId;
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    // 通知触摸事件，事件类型为松手
                    syntheticEvent = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_UP, this.getPointerX(motionEvent, pointerId), this.getPointerY(motionEvent, pointerId), motionEvent.getMetaState());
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

    private boolean processTouch(MotionEvent motionEvent, boolean flag) {
        // Handles one single-pointer event in key coordinates. It hit-tests with findNearestKey;
        // on down it presses and previews the key and schedules timers, on move it tracks slides
        // and flicks, and on up it commits the right key and schedules decoration messages. flag
        // records whether the event was synthesized. Returns true in every case.
        int x = (int) motionEvent.getX() - getPaddingLeft();
        // Padding is removed and popupMargin added so the coordinates match the layout's key
        // space.
        int y = ((int) motionEvent.getY()) + popupMargin - getPaddingTop();
        int action = motionEvent.getAction();
        long eventTime = motionEvent.getEventTime();
        int index = findNearestKey(x, y, null);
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
        // Touching a disabled key cancels the gesture outright.
        if (index != -1 && this.keys[index].disabled) {
            cancelTouch();
            return true;
        }
        // forceDraw is on only after a down, so the pressed repaint saves the key's pixels first.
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
                // updateRepeatState decides whether this press continues a multi-tap cycle before
                // anything is committed.
                updateRepeatState(eventTime, index);
                this.popupVisible = false;
                this.touchHandler.removeMessages(6);

                updateSwipe(motionEvent);

                if (index >= 0 && index < this.keys.length) {
                    KeyInfo key = this.keys[index];
                    int codeAt = index != -1 ? this.keys[index].getCodeAt(0) : 0;

                    this.inputEventSender.onTextInput(codeAt, key.label == null ? null : key.label.toString());

                    this.currentKey = key;
                    key.toggleChecked();
                    invalidateKeyAt(index);
                    // isLocked skips the preview for this one press and is then cleared.
                    if (!this.isLocked) {
                        if (this.inputEngine.hasUncommittedText() && this.caseSettings.isExperimental() && !this.caseSettings.isLocked() && key.code == -23) {
                            showKeyPreviewDetail(index, this.keys[index], true);
                        } else if (this.fullPreviewEnabled) {
                            if (key.preview) {
                                showPreview(index);
                            }
                        } else if (!this.isQwerty) {
                        } else {
                            if ((CharTypes.isLowercaseLetter(key.code) || CharTypes.isDigit(key.code)) && key.preview) {
                                showPreview(index);
                            }
                        }
                    } else {
                        this.isLocked = false;
                    }

                    // Ordinary keys schedule message 4 carrying the event, after 300 ms for code
                    // 32 and 500 ms otherwise; moving to another key, passing the slop or lifting
                    // removes it. A repeatable key that is its own longKey schedules message 3
                    // after 400 ms. For code -5 the message carries the key index; other keys
                    // commit at once and set currentIndex2, so release does not commit again.
                    if (key != key.longKey) {
                        Message obtainMessage = this.touchHandler.obtainMessage(4, motionEvent);
                        if (key.code == 32) {
                            this.touchHandler.sendMessageDelayed(obtainMessage, 300L);
                        } else {
                            this.touchHandler.sendMessageDelayed(obtainMessage, 500L);
                        }
                    } else if (this.keys[index].repeatable) {
                        if (this.keys[index].getCodeAt(0) == -5) {
                            Message obtainMessage2 = this.touchHandler.obtainMessage(3);
                            obtainMessage2.arg1 = index;
                            this.touchHandler.sendMessageDelayed(obtainMessage2, 400L);
                        } else {
                            this.currentIndex2 = index;
                            commitKeyAt(index, (int) key.x, (int) key.y, this.longPressTime, 0, 0, false);
                            Message obtainMessage3 = this.touchHandler.obtainMessage(3);
                            obtainMessage3.arg1 = -1;
                            this.touchHandler.sendMessageDelayed(obtainMessage3, 400L);
                        }
                    }
                }

                this.lastSubIndex = -1;
                this.hoverSubIndex = -1;

                if (this.isPopupShowing) {
                    hidePreview();
                }

                // With animations on, keys with down images or an animation style get message 8
                // with arg2 0; the up path sends the same message with arg2 1.
                if (this.animationEnabled && index >= 0 && index < this.keys.length) {
                    KeyInfo key2 = this.keys[index];
                    if (key2 != null && (this.keyboardState.getSkin() != null && this.keyboardState.getSkin().downImages != null
                            || key2.bgImageSet != null && key2.bgImageSet.downImages != null || key2.animationStyle != null)) {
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

                // Releasing on a different key resets repeat state and stores the time since the
                // press in lastUpTime, recording the previous key. If that key was held longer
                // than the final one and the press was not cancelled, the commit uses the anchor
                // point instead of the release point.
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

                // z3 records that a pressed key was released here, either immediately or left for
                // its running animation to release.
                int releasedIndex = this.pressedIndex;
                boolean z3;
                if (releasedIndex >= 0 && releasedIndex < this.keys.length && this.keys[releasedIndex].pressed) {
                    if (this.animationEnabled && this.keys[this.pressedIndex].animationStyle != null
                            && (this.keys[this.pressedIndex].animationStyle.bgAnim != null || this.keys[this.pressedIndex].animationStyle.fgAnim != null)) {
                        z3 = true;
                    } else {
                        this.keys[this.pressedIndex].release(true);
                        invalidateKeyAt(this.pressedIndex);
                        z3 = true;
                    }
                } else {
                    z3 = false;
                }

                // The modifier branch commits the current key's space text or secondary text. A
                // cancelled secondary press first sends -5 and, when the engine still holds text,
                // -255 to BaseJNIInterface, then commits the engine's committed text through the
                // input connection.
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
                                handleKeyRelease(this.currentKey);
                                InputEventDispatcher.dispatchKey(this.currentKey.getCodeAt(0), true);
                                this.currentKey = null;
                            }
                        }

                        this.inputEventSender.onKeyRepeat(-1);
                    } else {
                        handleKeyRelease(this.currentKey);
                        if (this.currentKey != null) {
                            InputEventDispatcher.dispatchKey(this.currentKey.getCodeAt(0), true);
                        }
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
                            if (this.caseSettings.getMode() == 2) {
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

                // The released key is repainted unless it is the pressed key already handled
                // above. Animated keys go through setKeyPressed so their whole animation area is
                // redrawn.
                if (index != this.pressedIndex || !z3) {
                    if (this.animationEnabled) {
                        if (this.keys != null && index >= 0 && index < this.keys.length && this.keys[index].animationStyle != null
                                && (this.keys[index].animationStyle.bgAnim != null || this.keys[index].animationStyle.fgAnim != null)) {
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
                    if (key3 != null && (this.keyboardState.getSkin() != null && this.keyboardState.getSkin().upImages != null
                            || key3.bgImageSet != null && key3.bgImageSet.upImages != null || key3.animationStyle != null)) {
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
                // Move handling depends on the layout's touch mode: mode 1 slides the press to
                // whichever key is under the finger, and mode 2 (when dianhuaEnabled) picks a
                // flick direction around the pressed key.
                int movedFrom = this.pressedIndex;
                boolean isCancel;
                // A gesture that started on no key adopts the first key it reaches.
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
                    // Sliding in mode 1 releases the old key and presses the new one, remembering
                    // the old key's time and point as the anchor, unless a repeat is running.
                    if (this.keyboardState.getTouchMode() == 1 && index != -1) {
                        if (this.currentIndex2 == -1) {
                            resetRepeatState();
                            int previousKey = this.lastKeyIndex2 = this.pressedIndex;
                            this.anchorX = this.lastX;
                            this.anchorY = this.lastY;
                            this.lastUpTime = this.animStartTime + eventTime - this.downTime2;
                            this.keys[previousKey].release(false, true);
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
                        int i = (int) (this.keys[this.pressedIndex].x + this.keys[this.pressedIndex].width / 2);
                        int i2 = (int) (this.keys[this.pressedIndex].y + this.keys[this.pressedIndex].height / 2);
                        int hoverSubIndex = this.hoverSubIndex;
                        if (this.keys[this.pressedIndex].flickFlag == 1) {
                            this.hoverSubIndex = computeSwipeDirection(i, i2, x, y, this.keys[this.pressedIndex].flickKeys);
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
                // When the flick direction changes, the repeat stops and the key to commit becomes
                // the flicked sub-key, or the key itself for -1. For a -5 key, direction 1 is
                // adopted only while candidates exist.
                if (this.keyboardState.getTouchMode() == 2 && this.lastSubIndex != this.hoverSubIndex && this.dianhuaEnabled) {
                    int hoveredKey = this.pressedIndex;
                    if (hoveredKey >= 0 && hoveredKey < this.keys.length) {
                        this.touchHandler.removeMessages(3);
                        this.currentIndex2 = -1;
                        if (this.hoverSubIndex == 1 && this.keys[this.pressedIndex].getCodeAt(0) == -5) {
                            if (CandidateManager.hasCandidates()) {
                                this.currentKey = this.hoverSubIndex == -1 ? this.keys[this.pressedIndex] : this.keys[this.pressedIndex].flickKeys[this.hoverSubIndex];
                                this.lastSubIndex = this.hoverSubIndex;
                            }
                        } else {
                            int subIndex = this.hoverSubIndex;
                            if (subIndex == -1) {
                                if (this.pressedIndex >= 0 && this.pressedIndex < this.keys.length) {
                                    this.currentKey = this.keys[this.pressedIndex];
                                }
                            } else if (this.pressedIndex >= 0 && this.pressedIndex < this.keys.length && subIndex >= 0 && subIndex < this.keys[this.pressedIndex].flickKeys.length) {
                                this.currentKey = this.keys[this.pressedIndex].flickKeys[this.hoverSubIndex];
                            }
                            if (this.hoverSubIndex == 0 && this.keys[this.pressedIndex].getCodeAt(0) != -5
                                    && (!this.previewPopup.isShowing() || this.previewPopup.getPreviewView().getMode() != 1)) {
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
        // Releases any held key, sets the fade time to zero, removes messages 3, 4 and 8 and
        // forgets the pressed index, so nothing scheduled for this gesture fires later.
        refreshSelectedKey();
        updateFadeTime(-1);
        this.touchHandler.removeMessages(4);
        this.touchHandler.removeMessages(3);
        this.touchHandler.removeMessages(8);
        this.pressedIndex = -1;
    }

    private void updateSwipe(MotionEvent motionEvent) {
        // Feeds the gesture to the scroll tracker, which a down starts at the touch x. While
        // tracking is active, passing the touch slop (unless the press is cancelled) ends tracking
        // and removes message 4, and in popup mode 1 the movement scrolls the preview. An up
        // removes message 5.
        if (this.bubbleEffect == null) {
            this.bubbleEffect = new TouchScrollTracker(context);
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.bubbleEffect.start(motionEvent.getX());
            this.gestureActive = true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.touchHandler.removeMessages(5);
        }

        if (this.gestureActive) {
            float onTouchMove = 0.0f;
            if (!this.cancelled && this.bubbleEffect.exceedsTouchSlop(motionEvent.getX())) {
                this.touchHandler.removeMessages(4);
                this.gestureActive = false;
                return;
            }
            boolean isMoving = this.bubbleEffect.isMoving();
            if (this.previewPopup != null && this.previewPopup.isShowing() && this.previewPopup.getPreviewView().getMode() == 1) {
                onTouchMove = this.bubbleEffect.onTouchMove(motionEvent);
            }
            if (isMoving && this.bubbleEffect.isMoving()) {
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
        // A move flatter than 1:2 counts as sideways: a touch left of centre gives 1, right gives
        // 3. Steeper or vertical moves give 0 when the finger rose more than 50 dimension units,
        // and 2 otherwise. From centre (100, 100), a touch at (40, 110) gives 1 and a touch at
        // (100, 160) gives 2. An index past keyInfoArr gives -1.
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
        // When currentIndex2 is valid, commits pressedIndex at the position of the key at
        // currentIndex2, with siblings set.
        if (this.currentIndex2 >= 0 && this.currentIndex2 < this.keys.length) {
            KeyInfo key = this.keys[this.currentIndex2];
            commitKeyAtWithFlags(this.pressedIndex, (int) key.x, (int) key.y, this.longPressTime, true, 0, 0, true);
            return true;
        }
        return false;
    }

    @Override
    public void refresh() {
        // Drops every bitmap resource: the icon cache, the backgrounds, the draw canvas and the
        // buffer helper. The drawing methods recreate the helper lazily, while a null draw canvas
        // stops buffer painting. Decoration caches and animators go too when animations are on.
        release();

        this.backgroundDrawable = null;
        setBackgroundDrawable(null);

        this.drawCanvas = null;

        if (this.accessibilityHelper != null)
            this.accessibilityHelper.recycleBitmaps();
        this.accessibilityHelper = null;

        this.fadeTimer.release();

        if (this.animationEnabled) {
            clearCaches();
            releaseAnimations();
        }
    }

    public void hidePreview() {
        if (this.previewPopup != null && this.previewPopup.isShowing()) {
            // A zero delay is set first so the popup closes immediately instead of after a fade.
            this.previewPopup.setDelay(0L);
            this.previewPopup.refreshPopup();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void resetRepeatState() {
        // Ends any multi-tap cycle: no last key, the first code selected, and no window start.
        this.lastKeyIndex = -1;
        this.previewIndex = 0;
        this.longPressTime = -1L;
        this.fadeOut = false;
    }

    private void updateRepeatState(long j, int i) {
        // For a multi-code key, a press on the same key within 700 ms of the last commit advances
        // previewIndex cyclically: with 3 codes, index 2 is followed by 0. Otherwise previewIndex
        // becomes -1, marking a new cycle. For other keys the state resets once 700 ms have passed
        // or the key changed.
        if (i == -1) {
            return;
        }
        KeyInfo key = this.keys[i];
        int length = key.codes != null ? key.codes.length : 0;
        if (key.multiCode && length > 1) {
            this.fadeOut = true;
            if (j < this.longPressTime + 700L && i == this.lastKeyIndex) {
                this.previewIndex = (this.previewIndex + 1) % key.codes.length;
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
        // Starts the keyboard background decorations. For each idle image, idleIds gives how many
        // copies to spawn; each copy is positioned on its own and gets a randomly picked animation
        // section when several exist. Mismatched array lengths load nothing.
        if (bgImageSet == null || bgImageSet.idleImages == null || bgImageSet.idleIds == null || bgImageSet.idleImages.length != bgImageSet.idleIds.length) {
            return;
        }

        int length2 = bgImageSet.idleImages.length;
        for (int i = 0; i < length2; i++) {
            int i2 = bgImageSet.idleIds[i];
            BgImageSpec bgImageSpec = bgImageSet.idleImages[i];
            if (bgImageSpec != null && bgImageSpec.animations != null) {
                Decoration createDecoration = createDecoration(bgImageSpec, str, null);
                BgAnimation[] bgAnimationArr = bgImageSpec.animations;
                if (createDecoration != null) {
                    while (i2 > 0) {
                        i2--;
                        Decoration cloneDecoration = cloneDecoration(createDecoration, str);
                        applyDecorationPosition(bgImageSpec, cloneDecoration, null);
                        int i3 = -2;
                        int i4;
                        if (bgAnimationArr.length > 1) {
                            BgAnimation pickSection = pickRandomAnimation(bgAnimationArr);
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
                            addSectionDecoration(bgAnimationArr[0], cloneDecoration);
                        }

                        // A section played together (repeatCount 0) is wrapped so it starts after
                        // a zero-length animator. DecorationSequenceListener receives the
                        // section's width field, or -2 when the section has no children.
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
        // Foreground counterpart used for key presses: iArr gives the copy count per image, and
        // copies may be positioned relative to keyInfo. Each copy gets a DecorationFadeListener
        // and joins decorations. iArr must be at least as long as the image array.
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
                            applyDecorationPosition(bgImageSpec, cloneDecoration, keyInfo);
                            if (bgAnimationArr.length > 1) {
                                BgAnimation pickSection = pickRandomAnimation(bgAnimationArr);
                                if (pickSection == null) {
                                    continue;
                                }
                                addSectionDecoration(pickSection, cloneDecoration);
                            } else if (bgAnimationArr.length == 1) {
                                addSectionDecoration(bgAnimationArr[0], cloneDecoration);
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

	public final int getLowByte(int charValue) {
		// Low and high bytes of a char value: 0x1234 gives 0x34 and 0x12.
		return charValue & 0xFF;
	}

	public final int getHighByte(int charValue) {
		return (charValue & 0xFF00) >> 8;
	}

	public Decoration createDecoration(BgImageSpec imgSpec, String groupName, KeyInfo key){
		// Builds a decoration from an image spec, starting with alpha taken from the spec's id,
		// rotation 0 and scale 1. positions supplies x and alphas supplies y; colors[0] or
		// colors[1] equal to 1 makes that axis relative to the key instead of the whole keyboard.
		// Missing data returns null.
		if(imgSpec==null || imgSpec.positions==null || imgSpec.alphas==null || imgSpec.bitmap==null)
			return null;
		
		Decoration decoration = new Decoration(this, imgSpec.bitmap);
		
		decoration.alpha = imgSpec.id;
		decoration.rote = 0.0f;
		decoration.scaleX = 1.0f;
		decoration.scaleY = 1.0f;
		decoration.group_name = groupName;
		
		float decorationX = 0.0f;
		float decorationY = 0.0f;
		if(imgSpec.colors != null && imgSpec.colors.length >= 2){
			if(imgSpec.colors[0] == 1){
				decorationX = computeCoordinate(imgSpec.positions, key.width, (int)key.x);
			}else{
				decorationX = computeCoordinate(imgSpec.positions, keyboardState.getScreenWidth(), 0);
			}
			
			if(imgSpec.colors[1] == 1){
				decorationY = computeCoordinate(imgSpec.alphas, key.height, (int)key.y);
			}else{
				decorationY = computeCoordinate(imgSpec.alphas, keyboardState.getRawHeight(), 0);
			}
		}else{
			decorationX = computeCoordinate(imgSpec.positions, keyboardState.getScreenWidth(), 0);
			decorationY = computeCoordinate(imgSpec.alphas, keyboardState.getRawHeight(), 0);
		}
		
		decoration.x = decorationX;
		decoration.y = decorationY;
		decoration.rawX = decorationX;
		decoration.rawY = decorationY;
		return decoration;
	}
	
	private void applyDecorationPosition(BgImageSpec imgSpec, Decoration decoration, KeyInfo key){
		// Positions a clone again, so copies with random ranges land at different places. Without
		// a key, key-relative axes fall back to the keyboard.
		if(imgSpec.colors != null && imgSpec.colors.length >= 2){
			float decorationX = 0.0f;
			float decorationY = 0.0f;
			if(imgSpec.colors[0] == 1 && key != null){
				decorationX = computeCoordinate(imgSpec.positions, key.width, (int)key.x);
			}else{
				decorationX = computeCoordinate(imgSpec.positions, keyboardState.getScreenWidth(), 0);
			}
			
			if(imgSpec.colors[1] == 1 && key != null){
				decorationY = computeCoordinate(imgSpec.alphas, key.height, (int)key.y);
			}else{
				decorationY = computeCoordinate(imgSpec.alphas, keyboardState.getRawHeight(), 0);
			}
			
			decoration.x = decorationX;
			decoration.y = decorationY;
			decoration.rawX = decorationX;
			decoration.rawY = decorationY;
		}
	}
	
	private float computeCoordinate(float offset[], int expand, int base){
		// One value is used as given, two give a random value between them, and anything else
		// gives 0. Values within [-1, 1] are fractions of expand, larger ones are pixels, and base
		// is then added. {0.25} with expand 400 and base 100 gives 200, while {30, 60} gives 30 to
		// 60 plus base.
		float position = 0.0f;
		
		if(offset == null)
			return position;
		
		if(offset.length == 1){
			position = offset[0];
		}else if(offset.length == 2){
			position = randomBetween(offset[0], offset[1]);
		}
		
		// values within [-1, 1] are relative to the given extent
		if(position <= 1.0f && position >= -1.0f){
			position = position * expand;
		}
		
		position = position + base;
		
		return position;
	}
	
	private float randomBetween(float num0, float num1){
		// Returns a uniform value in [min, max); equal bounds return that bound.
		float min = Math.min(num0, num1);
		float max = Math.max(num0, num1);
	
		if(min != max){
			Random random = new Random();
			
			float value = random.nextFloat();
			min = min + (max-min) * (value);
		}
		
		return min;
	}
	
	public AnimatorSet buildAnimatorSet(BgAnimation animationMsg, Decoration decoration){
		// Builds a decoration animation recursively. A group delays its start by its duration
		// field and plays its children together (repeatCount 0) or in sequence (1); a leaf plays a
		// cached property animator. The whole set targets the decoration.
		if(animationMsg == null)
			return null;
		
		AnimatorSet animatorSet = new AnimatorSet();
		
		if(animationMsg.children!=null){
			int groupChildrenCount = animationMsg.children.size();
			if(groupChildrenCount<=0) return null;
			
			int repeatMode = animationMsg.repeatCount;
			
			animatorSet.setStartDelay(animationMsg.duration);
			AnimatorSet[] childrenAnimationSet = new AnimatorSet[groupChildrenCount];
			 for(int i=0; i<groupChildrenCount; i++){
				 childrenAnimationSet[i] = buildAnimatorSet(animationMsg.children.get(i), decoration);
			 }
			 
			 if(repeatMode == 0){
				 animatorSet.playTogether(childrenAnimationSet);
			 }else if(repeatMode == 1){
				 animatorSet.playSequentially(childrenAnimationSet);
			 }
		}else{
			animatorSet.play(getOrCreateObjectAnimator(animationMsg, decoration));
		}
		animatorSet.setTarget(decoration);
		return animatorSet;
	}
	
	public ObjectAnimator buildPropertyAnimator(BgAnimation animationMsg, Decoration decoration){
		// Maps x field 1 to x/y motion, 2 to scale, 3 to rotation and 4 to alpha of the
		// decoration. Here y picks the interpolator, id the duration, width and height the repeat
		// count and mode, and duration the start delay. In key animations, by contrast, duration
		// is the length.
		if(decoration == null)
			return null;
		
		if(animationMsg == null)
			return null;
		
		ObjectAnimator propertyAnimator = null;
		int animatorType = animationMsg.x;
		
		switch(animatorType){
		case 1:
			// Motion comes from keyframe curves through MotionEvaluator when both exist, otherwise
			// from grid stops scaled by the keyboard size.
			if(animationMsg.keyframes!=null && animationMsg.keyframes.length==2
					&& animationMsg.keyframes[0]!=null && animationMsg.keyframes[1]!=null){
				PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", animationMsg.keyframes[0].startPosition);
				pvhX.setEvaluator(new MotionEvaluator(animationMsg.keyframes[0]));
				PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", animationMsg.keyframes[1].startPosition);
				pvhY.setEvaluator(new MotionEvaluator(animationMsg.keyframes[1]));
				
				propertyAnimator = ObjectAnimator.ofPropertyValuesHolder(decoration, pvhX, pvhY);
			}else if(animationMsg.grid!=null && animationMsg.grid.length == 2
					&& animationMsg.grid[0]!=null && animationMsg.grid[1]!=null){
				Keyframe[] keyFramesX = buildKeyframes(animationMsg.grid[0], animatorType, keyboardState.getScreenWidth());
				Keyframe[] keyFramesY = buildKeyframes(animationMsg.grid[1], animatorType, keyboardState.getRawHeight());
				PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe("x", keyFramesX);
				PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe("y", keyFramesY);
				propertyAnimator = ObjectAnimator.ofPropertyValuesHolder(decoration, pvhX, pvhY);
			}
			break;
		case 2:
			if(animationMsg.grid!=null && animationMsg.grid.length==2
					&& animationMsg.grid[0]!=null && animationMsg.grid[1]!=null){
				Keyframe keyFramesX[] = buildKeyframes(animationMsg.grid[0]);
				Keyframe keyFramesY[] = buildKeyframes(animationMsg.grid[1]);
			
				propertyAnimator = ObjectAnimator.ofPropertyValuesHolder(decoration, 
						 PropertyValuesHolder.ofKeyframe("scaleX", keyFramesX),
						 PropertyValuesHolder.ofKeyframe("scaleY", keyFramesY)						 
						);
			}
			break;
		case 3:
			if(animationMsg.grid!=null && animationMsg.grid[0]!=null){
				propertyAnimator = ObjectAnimator.ofPropertyValuesHolder(decoration, 
						 PropertyValuesHolder.ofKeyframe("rote", buildKeyframes(animationMsg.grid[0]))
						);
			}
			break;
		case 4:
			if(animationMsg.grid!=null && animationMsg.grid[0]!=null){
				propertyAnimator = ObjectAnimator.ofPropertyValuesHolder(decoration, 
						 PropertyValuesHolder.ofKeyframe("alpha", buildKeyframes(animationMsg.grid[0]))
					);
			}
			break;
		default:
			break;
		}
		
		if(propertyAnimator == null)
			return null;
		
		int interpolator = animationMsg.y;
		int repeatCount = animationMsg.width;
		int repeatMode = animationMsg.height;
		
		propertyAnimator.setInterpolator(getInterpolator(interpolator));
		propertyAnimator.setDuration(animationMsg.id);		
		propertyAnimator.setRepeatCount(repeatCount);
		propertyAnimator.setRepeatMode(repeatMode);
		propertyAnimator.setStartDelay(animationMsg.duration);
		return propertyAnimator;
	}

	public Keyframe[] buildKeyframes(GradientStop gradientStops[]){
		// Unscaled keyframes, used for properties other than motion.
		return buildKeyframes(gradientStops, -1, 1.0f);
	}

	public Keyframe[] buildKeyframes(GradientStop gradientStops[], int animatorType, float expandRatio){
	  	// Builds one keyframe per stop, and every stop must be non-null. For motion (type 1),
	  	// values in [-1, 1] are fractions of expandRatio: 0.5 over a 1080 px width becomes 540,
	  	// while 200 stays 200 px.
	  	if (gradientStops == null)
	  		return null;
	  		
	  	final int KEY_FRAME_COUNT = gradientStops.length;
	  	final Keyframe[] keyFrames = new Keyframe[KEY_FRAME_COUNT];
	  
	  	float alpha = 0.0f;
	  	for(int index=0; index<KEY_FRAME_COUNT; index++){
	  		GradientStop gradientStop = gradientStops[index];
	  		alpha = gradientStop.alpha;
	  	
	  		if(animatorType == 1){
	  			if(alpha >= -1.0f && alpha <= 1.0f){
	  				alpha = alpha * expandRatio;
	  			}
	  		}
	  		keyFrames[index] = Keyframe.ofFloat(gradientStop.offset, alpha);
	  		keyFrames[index].setInterpolator(getInterpolator(gradientStop.color));
	  	}
	  	return keyFrames;
	}
	
	private TimeInterpolator getInterpolator(int colorType){
		// Codes: 0 linear, 1 accelerate, 2 decelerate, 3 accelerate-decelerate, anything else
		// linear; each call makes a new instance.
		TimeInterpolator interpolator = null;
		
		switch(colorType){
		case 0:
			interpolator = new LinearInterpolator();
			break;
		case 1:
			interpolator = new AccelerateInterpolator();
			break;
		case 2:
			interpolator = new DecelerateInterpolator();
			break;
		case 3:
			interpolator = new AccelerateDecelerateInterpolator();
			break;
		default:
			interpolator = new LinearInterpolator();
			break;
		}
		
		return interpolator;
	}
	
	/**
	 * 实例化一些缓存对象
	 */
	public void initCaches(){
		// Replaces the decoration lists, caches, popupBounds, paint and matrix with fresh empty
		// ones; animations running on the old lists are not cancelled here.
		decorations = new ArrayList<Decoration>();
		activeDecorations = new ArrayList<Decoration>();
		animSetCache = new HashMap<String, AnimatorSet>();
		objectAnimatorCache = new HashMap<String, ObjectAnimator>();
		decorationMap = new HashMap<String, Decoration>();
		
		popupBounds = new Rect();
		
		textPaint = new Paint();
		transformMatrix = new Matrix();
	}

	public void clearCaches(){
		// Drops the caches and decoration lists and removes messages 7 and 8; code that uses the
		// lists checks for null afterwards.
		if(objectAnimatorCache != null){
			objectAnimatorCache.clear();
		}
		objectAnimatorCache = null;
		
		if(animSetCache != null){
			animSetCache.clear();
		}
		animSetCache = null;
		
		if(touchHandler != null){
			touchHandler.removeMessages(7);
			touchHandler.removeMessages(8);
		}
		
		if(decorations != null){
			decorations.clear();
			decorations = null;
		}
		
		if(activeDecorations != null){
			activeDecorations.clear();
			activeDecorations = null;
		}
	}
	
	/**
	 * 更新动画状态（启动或者停止一些缓存）
	 */
	public void updateAnimationState(){
		// If animations were on at the last call, their messages, decorations, caches, paint and
		// matrix are torn down. If they are on now, fresh caches are made. Turning them on from
		// off only builds; staying on rebuilds.
		if(isTextMode){
			if(touchHandler != null){
				touchHandler.removeMessages(7);
				touchHandler.removeMessages(8);
			}
			
			updateDecorations();

			if(objectAnimatorCache != null){
				objectAnimatorCache.clear();
			}
			objectAnimatorCache = null;
			
			if(animSetCache != null){
				animSetCache.clear();
			}
			animSetCache = null;
			
			decorations = null;
			activeDecorations = null;
			
			if(textPaint != null)
				textPaint = null;
			
			if(transformMatrix != null)
				transformMatrix = null;
		}
		
		if(animationEnabled){
			initCaches();
		}
		
		isTextMode = animationEnabled;
	}
	
	public void updateDecorations(){
		// Cancels foreground decorations after a key animation, stops the background ones while
		// they run, then invalidates the area they covered.
		if(isSettled){
			cancelForegroundDecorations();
		}
		
		if(isPopupShowing){
			clearActiveDecorations(false);
		}

		invalidate(popupBounds);
	}

	/**
	 * 取消所有前景动画图形
	 */
	public void cancelForegroundDecorations(){
		logDebug("cancelAllForgroundDecoration");
		// Removing each entry through the iterator keeps the loop valid; message 8 is removed
		// first so no new foreground decorations arrive meanwhile.
		isSettled = false;

		if(decorations != null){
			touchHandler.removeMessages(8);
		
			Iterator<Decoration> iterator = decorations.iterator();
			while(iterator.hasNext()){
				Decoration decoration = iterator.next();
				iterator.remove();

				if(decoration != null){
					if(decoration.animatorSet != null){
						decoration.animatorSet.cancel();
						decoration.animatorSet.removeAllListeners();
						decoration.animatorSet = null;
					}
					
					if(decoration.component != null){
						decoration.component = null;
					}
				}
			}
		}
	}
	
	public void clearActiveDecorations(boolean refresh){
		// Stops and removes every background decoration and collects the areas they covered,
		// clipped to the keyboard, into popupBounds. refresh invalidates that area at once.
		isPopupShowing = false;
		
		if(activeDecorations != null){
			touchHandler.removeMessages(7);
			Iterator<Decoration> iterator = activeDecorations.iterator();
			while(iterator.hasNext()){
				Decoration decoration = iterator.next();
				iterator.remove();
				
				if(decoration != null){
					if(decoration.animatorSet != null){
						try{
							// mark the set as started so that cancel() takes effect
							Field field = decoration.animatorSet.getClass().getDeclaredField("mStarted");
							field.setAccessible(true);
							field.set(decoration.animatorSet, true);
						}catch(Exception e){
							e.printStackTrace();
						}

						decoration.animatorSet.cancel();
						decoration.animatorSet.removeAllListeners();
						decoration.animatorSet = null;
					}
					
					if(decoration.component != null){
						decoration.component = null;
					}
				}
				
				// Only areas that overlap the keyboard are merged, and intersect also clips
				// mDirtyRect in place.
				if(decoration.mDirtyRect.intersect(0, 0, keyboardWidth, keyboardHeight)){
					if (popupBounds.isEmpty()) {
						popupBounds.set(decoration.mDirtyRect);
					} else {
						popupBounds.union(decoration.mDirtyRect);
					}
				}
			}
			if(refresh){
				invalidate(popupBounds);
			}
		}
	}
	
	
	private void removeDecoration(ArrayList<Decoration> decorations, Decoration decoration){
		// Hides and removes one decoration without cancelling its animator set, and merges its
		// area into the repaint region.
		if(decoration == null)
			return;
		
		decoration.visible = false;
		decorations.remove(decoration);
		if(decoration.animatorSet!=null){
			decoration.animatorSet = null;
		}
		
		if(decoration.component != null){
			decoration.component = null;
		}
		
		if(decoration.mDirtyRect.intersect(0, 0, keyboardWidth, keyboardHeight)){
			if (popupBounds.isEmpty()) {
				popupBounds.set(decoration.mDirtyRect);
			} else {
				popupBounds.union(decoration.mDirtyRect);
			}
		}
	}
	
	private boolean removeForegroundByGroup(String groupName){
		// Removes every foreground decoration of one group and merges their areas. Returns whether
		// any was removed, so callers invalidate only then.
		if(decorations == null)
			return false;

		boolean mayChange = false;
		
		Iterator<Decoration> iterator = decorations.iterator();
		while(iterator.hasNext()){
			Decoration decoration = iterator.next();
			logDebug("removeForgroundByGroupName groupName = " + groupName + " decoration.groupname" + decoration.group_name);
			if(decoration != null && decoration.group_name.equals(groupName)){
				iterator.remove();
				decoration.visible = false;
				
				if(decoration.animatorSet != null){
					decoration.animatorSet = null;
				}
				
				if(decoration.component != null){
					decoration.component = null;
				}
				
				if(decoration.mDirtyRect.intersect(0, 0, keyboardWidth, keyboardHeight)){
					if (popupBounds.isEmpty()) {
						popupBounds.set(decoration.mDirtyRect);
					} else {
						popupBounds.union(decoration.mDirtyRect);
					}
				}
				
				mayChange = true;
			}
		}

		return mayChange;
	}
	
	public void startBackgroundAnimator(){
		// Restarts the keyboard background decorations from the skin, clearing and repainting any
		// that are still running first.
		logDebug("handleBackgroundAnimator");
		KeyboardLayout keyboard = getKeyboard();
		
		if(keyboard != null && keyboard.getSkin()!=null){
			if(isPopupShowing == true){
				clearActiveDecorations(true);
			}
		
			isPopupShowing = true;
		
			loadDecorations(keyboard.getSkin(), "bg_keyboard");
		}
	}
	
	public void handleDownAnimator(KeyInfo touchedKey){
		// Spawns press decorations: keyboard-wide ones in group fg_keyboard_down from the skin,
		// and key-specific ones in fg_key_down plus the key code. Unless the limit value is -1,
		// older decorations of the same group are removed before new ones load.
		logDebug("handleDownAnimator");
		String groupName = null;
		
		isSettled = true;
		
		//key down
		if(keyboardState!=null && keyboardState.getSkin()!=null && keyboardState.getSkin().downImages != null){
			groupName = "fg_keyboard_down";
			
			int maxDecorationNumber = keyboardState.getCurrentPage();
			logDebug("handleDownAnimator key.code="+touchedKey.code+" groupName="+groupName+" maxDecorationNumber="+maxDecorationNumber);
			if(maxDecorationNumber != -1){
				if(removeForegroundByGroup(groupName)){
					invalidate(popupBounds);
				}
			}
			loadKeyDecorations(keyboardState.getSkin().downImages, keyboardState.getSkin().downIds ,  groupName, touchedKey);
		}
		
		if(touchedKey.bgImageSet!=null && touchedKey.bgImageSet.downImages != null){
			groupName = "fg_key_down" + touchedKey.code;
			int maxDecorationNumber = touchedKey.maxDecorations;
			logDebug("handleDownAnimator key.code="+touchedKey.code+" groupName="+groupName+" maxDecorationNumber="+maxDecorationNumber);
			if(maxDecorationNumber != -1){
				if(removeForegroundByGroup(groupName)){
					invalidate(popupBounds);
				}
			}
			loadKeyDecorations(touchedKey.bgImageSet.downImages, touchedKey.bgImageSet.downIds, groupName, touchedKey);
		}
	}
	
	public void handleUpAnimator(KeyInfo touchedKey){
		// Release counterpart of handleDownAnimator, using the up images and up groups.
		isSettled = true;
		//up
		if(keyboardState!=null && keyboardState.getSkin()!=null && keyboardState.getSkin().upImages != null){
			String groupName = "fg_keyboard_up";
			
			int maxDecorationNumber = keyboardState.getCurrentPage();
			logDebug("handleUpAnimator key.code="+touchedKey.code+" groupName="+groupName+" maxDecorationNumber="+maxDecorationNumber);
			if(maxDecorationNumber != -1){
				if(removeForegroundByGroup(groupName)){
					invalidate(popupBounds);
				}
			}
			loadKeyDecorations(keyboardState.getSkin().upImages, keyboardState.getSkin().upIds, groupName, touchedKey);
		}
		if(touchedKey.bgImageSet!=null && touchedKey.bgImageSet.upImages != null){
			String groupName = "fg_key_up" + touchedKey.code;
			int maxDecorationNumber = touchedKey.maxDecorations;
			logDebug("handleUpAnimator key.code="+touchedKey.code+" groupName="+groupName+" maxDecorationNumber="+maxDecorationNumber);
			if(maxDecorationNumber != -1){
				if(removeForegroundByGroup(groupName)){
					invalidate(popupBounds);
				}
			}
			loadKeyDecorations(touchedKey.bgImageSet.upImages, touchedKey.bgImageSet.upIds, groupName, touchedKey);
		}
	}
		
	private void drawDecorations(Canvas canvas, ArrayList<Decoration> decorations){
		// Draws visible decorations with the dark-mode filter, then empties popupBounds.
		int decorationCount = decorations.size();
		
		textPaint.setColorFilter(DarkModeHelper.getDarkColorFilter());
		for(int index=0; index<decorationCount; index++){
			Decoration decoration = decorations.get(index);
			if(decoration!=null && decoration.visible){
				drawDecoration(decoration, canvas);
			}
		}
		popupBounds.setEmpty();
	}
	
	private void drawDecoration(Decoration decoration, Canvas canvas){
		// The matrix translates to the decoration's position, then scales and rotates about the
		// image centre: at (10, 20) with a 40 × 40 image the centre is (30, 40). Alpha comes from
		// the decoration.
		Bitmap bitmap = decoration.component;
		if(bitmap == null)
			return;
		
		float scaleX = decoration.scaleX;
		float scaleY = decoration.scaleY;
		float rote = decoration.rote;
		float alpha = decoration.alpha;
		float position_x = decoration.x;
		float position_y = decoration.y;
		
		int img_width = decoration.componentWidth;
		int img_height = decoration.componentHeight;
		
		int img_centerX = (int)(position_x+img_width/2);
		int img_centerY = (int)(position_y+img_height/2);		
		transformMatrix.setTranslate(position_x, position_y);
		transformMatrix.postScale(scaleX, scaleY, img_centerX, img_centerY);
		transformMatrix.postRotate(rote, img_centerX, img_centerY);		

		textPaint.setAlpha((int)alpha);		
		canvas.drawBitmap(bitmap, transformMatrix, textPaint);
	}
	
	private void addSectionDecoration(BgAnimation animInfo, Decoration decoration){
		// Each decoration gets its own clone of the cached set, so several copies animate
		// independently.
		AnimatorSet animatorSet = getOrCreateAnimatorSet(animInfo, decoration);
		animatorSet = animatorSet.clone();
		animatorSet.setTarget(decoration);
		decoration.animatorSet = animatorSet;
	}
	
	private Decoration cloneDecoration(Decoration decoration, String groupName){
		// Copies the bitmap, position and group (overridden by groupName when given) into a new
		// decoration, and resets the source.
		if(decoration == null)
			return null;
	
		Decoration cloneDecoration = new Decoration(this, decoration.component);
		decoration.reset();
		
		if(decoration.animatorSet != null){
			cloneDecoration.animatorSet = decoration.animatorSet.clone();
			cloneDecoration.animatorSet.setTarget(cloneDecoration);
		}
		
		if(groupName == null){
			cloneDecoration.group_name = decoration.group_name;
		}else{
			cloneDecoration.group_name = groupName;
		}
		
		cloneDecoration.x = decoration.x;
		cloneDecoration.y = decoration.y;
		cloneDecoration.rawX = decoration.rawX;
		cloneDecoration.rawY = decoration.rawY;
		return cloneDecoration;
	}
		
	private BgAnimation pickRandomAnimation(BgAnimation[] dataSource){
		// Picks nextInt(100) modulo the count, so with three choices the first gets 34 chances in
		// 100 and the others 33.
		BgAnimation animInfo = null;
		
		if(dataSource==null || dataSource.length<=0)
			return null;
		
		if(dataSource.length > 1){
			Random random = new Random();
			animInfo = dataSource[random.nextInt(100)%dataSource.length];
		}else{
			animInfo = dataSource[0];
		}
		return animInfo;
	}
	
	
	private Decoration getOrCreateDecoration(BgImageSpec imgSpec, String groupName, KeyInfo key){
		// Cached by spec name: the first call builds and animates a decoration, and later calls
		// return that same one.
		Decoration decoration = null;
		if(decorationMap.containsKey(imgSpec.name)){
			decoration = decorationMap.get(imgSpec.name);
			return decoration;
		}else{
         	decoration = createDecoration(imgSpec, groupName, key);
         	
        	if(decoration == null)
        		return null;
         	
         	if(imgSpec.animations != null){
         		BgAnimation animInfo = pickRandomAnimation(imgSpec.animations);
         		addSectionDecoration(animInfo, decoration);
         	}
         		
         	decorationMap.put(imgSpec.name, decoration);
         	return decoration;
         }			
	}
	
    private AnimatorSet getOrCreateAnimatorSet(BgAnimation animationMsg, Decoration decoration){
        // Cached per animation name; a new build is also assigned to the decoration passed in.
        AnimatorSet animatorSet = null;              
        	if(animSetCache.containsKey(animationMsg.name)){
        		animatorSet = animSetCache.get(animationMsg.name);
        	}else{
        		animatorSet = buildAnimatorSet(animationMsg, decoration);
        		decoration.animatorSet = animatorSet;
        		animSetCache.put(animationMsg.name, animatorSet);
        	}   	
        return animatorSet;
    }
    
    private ObjectAnimator getOrCreateObjectAnimator(BgAnimation animationMsg, Decoration decoration){
    	// A cached animator is handed out as a clone, while a new one is returned as is after
    	// being cached.
    	ObjectAnimator objAnimator = null;
        
    	objAnimator = objectAnimatorCache.get(animationMsg.name);
    	if(objectAnimatorCache.containsKey(animationMsg.name)){
    		objAnimator = objAnimator != null ? objAnimator.clone() : null;
    	}else{
    		objAnimator = buildPropertyAnimator(animationMsg, decoration);
    		objectAnimatorCache.put(animationMsg.name, objAnimator);
    	}
        
        return objAnimator;
    }
	
    
	public void addDirtyRect(Rect dirtyRect){
		// Clamps the rect to the keyboard and merges it into popupBounds before invalidating:
		// (-10, 5, 1100, 300) on a 1080 × 250 keyboard becomes (0, 5, 1080, 250).
		int left = dirtyRect.left;
		int top = dirtyRect.top;
		int right = dirtyRect.right;
		int bottom = dirtyRect.bottom;
		
		//必须为当前的键盘所在的坐标范围之内
		left = (dirtyRect.left >= 0) ? dirtyRect.left : 0;
		right = (dirtyRect.right <= keyboardWidth) ? dirtyRect.right : keyboardWidth;
		
		top = (dirtyRect.top >=0) ? dirtyRect.top : 0;
		bottom = (dirtyRect.bottom <= keyboardHeight) ? dirtyRect.bottom : keyboardHeight;
		if (popupBounds.isEmpty()) {
			popupBounds.set(left, top, right, bottom);
		} else {
			popupBounds.union(left, top, right, bottom);
		}
		invalidate(popupBounds);
	}

	@Override
	public void onKey(int primaryCode){
		// While a modifier is pending only the dirty flag is set; otherwise key states are
		// refreshed from the input engine.
		if (modifierPending) {
			dirty = true;
		}else{
			flagLocked = true;
			refreshFromInputState();
		}
	}
	
	
	@Override
	public void onRelease(){
		if (modifierPending) {
			dirty = false;
		}
	}
	
    public void refreshFromInputState() {
		// A cleared composing text repaints everything and the phone background. The engine's
		// update state then picks the key state: 0 and 1 apply state 0 and 2 applies state 1, both
		// skipping special popup keys; 3 applies state 1 and 4 applies state 2 to all keys.
		boolean clear = inputEngine.isEmpty();
		
		updateEmptyState(clear);
		updateBackgroundPhone(clear);
		
		if (this.getKeyboard() == null) {
			return;
		}		

		switch(inputEngine.getUpdateState()){
		case 0:
			updateKeyStatesAndRedraw(true, 0, false);
			break;
			
		case 1:
			updateKeyStatesAndRedraw(true, 0, false);
			break;
			
		case 2:
			updateKeyStatesAndRedraw(true, 1, false);
			break;
			
		case 3:
			updateKeyStatesAndRedraw(false, 1, false);
			break;
			
		case 4:
			updateKeyStatesAndRedraw(false, 2, false);
			break;
			
		default:
			break;
		}
		
	}
	
	// 组合文本清空后按键的显示回到初始状态，整个键盘重画
	private void updateEmptyState(boolean empty) {
		if (empty) {
			markFullRedraw();
		}
	}

	// 组合文本清空后，手机主题的背景按键盘大小重新铺设
	private void updateBackgroundPhone(boolean empty) {
		if (empty) {
			tryUpdateBackground();
		}
	}

	/**
	 * The body is empty, so calls only build their message strings.
	 */
	static void logDebug(String message){
	}

	private void handleKeyRelease(KeyInfo currentKey) {
		// Flags AppContext for a refresh on every release; the dirty flag is cleared only for a
		// pending modifier with a key.
		AppContext.getInstance().setNeedsRefresh(true);
		
		if (!modifierPending || currentKey == null) {
			return;
		}
		dirty = false;
	}
}
