/*
 * Hosts the handwriting keyboard. It lays out a candidate strip, a more-candidates entrance, a
 * bottom function bar and an optional back view, and routes touches between them and the stroke
 * canvas. Once writing starts, onTouchEvent appends each point to an int buffer and mirrors the
 * event to the pen or brush renderer chosen by the stroke-effect preference. It also sends slices
 * of the buffer as messages to a recognizer running on its own thread. onCandidatesChanged posts
 * lists to a handler, showCandidates forwards them to the gesture listener, and reset() clears the
 * buffer and canvas for the next character.
 */
package com.evrovan.hwview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.evrovan.candview.MoreCandsEntranceView;
import com.evrovan.candview.NewCandidateViewContainer;
import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.util.CommonUtil;
import com.evrovan.view.ExtractEditLayout;
import com.evrovan.view.ImeBackView;
import com.sohu.inputmethod.ui.BottomFunctionViewLayout;

import java.util.Arrays;
import java.util.List;

import unnamed.CandidateCallback;
import unnamed.CandidateController;
import unnamed.CandidateDisplayConfig;
import unnamed.CandidateInputController;
import unnamed.CandidateManager;
import unnamed.Dimens;
import unnamed.DrawableLoader;
import unnamed.HandWriteHandler;
import unnamed.HandWriteRecognizer;
import unnamed.HandWriteSurface;
import unnamed.HandWriteTouchController;
import unnamed.ImeViewManager;
import unnamed.InputModeHelper;
import unnamed.Logger;
import unnamed.RecognizerEngine;
import unnamed.ResourceColors;
import unnamed.SettingsManager;
import unnamed.TextCommitterFactory;

/**
 * 手写输入容器类
 * 是输入UI的一个容器类
 */
public class HandWriteView extends ViewGroup implements CandidateCallback {

    /**
     * An upward swipe from the bottom must travel at least a quarter of the keyboard width to
     * commit English; with a 1080 px keyboard that is 270 px of raw Y.
     */
    private static final int swipeThreshold = Dimens.KEYBOARD_WIDTH / 4;
    /**
     * Phone or tablet fractions: the guide square's side as a share of width, the guide's top as a
     * share of keyboard height, and the more-candidates entrance width as a share of width.
     */
    private static final float widthRatio = Dimens.IS_TABLET ? 0.37f : 0.348f;
    private static final float heightRatio = Dimens.IS_TABLET ? 0.315f : 0.34874f;
    private static final float moreCandsRatio = Dimens.IS_TABLET ? 0.131f : 0.1493f;

    /**
     * Static entry points that let other classes trigger the private endStroke and showCandidates
     * on a given view.
     */
    public static void flushStroke(HandWriteView handWriteView) {
        handWriteView.endStroke();
    }

    public static void showCandidatesOn(HandWriteView handWriteView, List cands, int end) {
        handWriteView.showCandidates(cands, end);
    }

    public HandWriteView(Context context) {
        super(context);
        this.context = context;

        // The candidate controller is reset and given this view before any child is added.
        CandidateInputController candInputCon = CandidateInputController.getInstance();
        candInputCon.reset();
        candInputCon.setHandWriteView(this);
        moreCandsEntrance = MoreCandsEntranceView.getInstance(context);
        moreCandsEntrance.attachToParent(this);

        CandidateDisplayConfig.setCompactMode(false);
        functionLayout = new BottomFunctionViewLayout(context, this);
        addView(functionLayout);
        functionLayout.setCurrentKeyboardType(2);
        keyboardRect = functionLayout.getPullRect();
        // settingsManager must be assigned before loadSettings, which reads its stroke style.
        settingsManager = SettingsManager.getInstance(HandWriteView.this.context);

        setBackgroundColor(0x00000000);

        // loadSettings runs before the renderer choice because it sets strokeEffect: "1" creates a
        // HandWriteTouchController, the default "3" a HandWriteSurface, and any other value
        // neither, so every later strokeEffect branch then does nothing.
        loadSettings(context);
        // ViewGroup skips onDraw by default; clearing this flag lets guides and strokes be drawn.
        setWillNotDraw(false);

        if (strokeEffect == 1) {
            penRenderer = new HandWriteTouchController(HandWriteView.this.context,
                    Dimens.KEYBOARD_WIDTH,
                    Dimens.KEYBOARD_HEIGHT);
            penRenderer.setErasing(simplifiedMode);
            penRenderer.setStrokeScale(density);
        } else if (strokeEffect == 3) {
            brushRenderer = new HandWriteSurface(HandWriteView.this.context,
                    Dimens.KEYBOARD_WIDTH, Dimens.KEYBOARD_HEIGHT);
            brushRenderer.setErasing(simplifiedMode);
            brushRenderer.setStrokeScale(density);
            brushRenderer.setView(this);
        }
        notifyRendererMode(2);

        // The worker thread is started before initRecognizer hands it the engine, and reset() then
        // marks the view ready for fresh input.
        recognitionWorker = new HandWriteRecognizer(HandWriteView.this);
        new Thread(recognitionWorker).start();
        initRecognizer();
        reset();

        loadGuideDrawables(context);

        if(CommonUtil.isOptionD()){
            imeBackView = new ImeBackView(context);
            addView(imeBackView);
        }
        // Text size is 7% of width, e.g. 75 px for 1080 px; width still holds the keyboard-width
        // default here, since setWidthAndWidth can only run after construction.
        textSizePx = (int)(width*0.07f);
        paint.setTextSize(textSizePx);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

    }

    /**
     * 设置手写UI的高宽
     */
    public void setWidthAndWidth(int width,int height)
    {
        // The new size takes effect at the next measure, where width and height become the exact
        // measured dimensions.
        this.width = width;
        this.height = height;
    }

    private void loadGuideDrawables(Context context) {
        // Each guide drawable is loaded once; later calls keep the existing ones.
        if (fingerGuide == null) {
            fingerGuide = DrawableLoader.getDrawable(context, R.drawable.hw_guide_finger);
        }
        if (strokeGuide == null) {
            strokeGuide = DrawableLoader.getDrawable(context, R.drawable.hw_guide_stroke);
        }
    }

    private void loadSettings(Context context) {
        // The stroke effect is stored as a string preference and parsed to an int.
        strokeEffect = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this.context)
                .getString(this.context.getResources().getString(R.string.pref_hw_stroke_effect_set_new),
                        "3"));

        density = context.getResources().getDisplayMetrics().density*1.0f;
        // simplifiedMode is true only for stroke style 1 and is passed to the renderers'
        // setErasing.
        simplifiedMode = settingsManager.getStrokeStyle() == 1;

        // Interleaved x,y pairs: 4096 ints hold at most 2048 points.
        strokePoints = new int[4096];
    }

    private void initRecognizer() {
        // Any exception while obtaining the engine is swallowed, leaving the worker without a
        // recognizer.
        try {
            recognizer = RecognizerEngine.getInstance();
            if (recognizer != null) {
                recognitionWorker.setRecognizer(recognizer);
            }
        } catch (Exception e) {
        } finally {
        }
    }

    /**
     * 刷新画布
     */
    public void refreshRenderer() {
        // Only the brush renderer has a finish step; with the pen renderer this does nothing.
        if (brushRenderer != null) {
            brushRenderer.finishStroke();
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure self
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        int fullWidth = width;
        int halfWidth = fullWidth / 2;

        int margin = 0;

        // display the stroke guide in the center of view
        int widthPadding = (int) (fullWidth * widthRatio);
        if(Dimens.IS_TABLET){
            margin = fullWidth/8;
        }
        // measure function view as the embraced view
        int functionHeight = functionLayout.getViewHeight();
        // The function bar fills a bottom strip of its reported height, from a left edge that
        // centres its reported width within the keyboard width to this view's right edge.
        functionRect.bottom = height;
        functionRect.left = (Dimens.KEYBOARD_WIDTH - functionLayout.getViewWidth()) / 2;
        functionRect.right = width;
        functionRect.top = height - functionHeight;
        functionLayout.measure(MeasureSpec.makeMeasureSpec(functionRect.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(functionRect.height(), MeasureSpec.EXACTLY));

        // The guide is a square of side width*widthRatio, centred horizontally, its top
        // heightRatio down the keyboard; for a 1080 px phone view the side is 375 px and the left
        // edge (1080-375)/2 = 352.
        guideRect.top =  (int) (Dimens.KEYBOARD_HEIGHT * heightRatio);
        guideRect.bottom = guideRect.top + widthPadding;
        guideRect.left = (fullWidth - widthPadding) / 2;
        guideRect.right = guideRect.left + widthPadding;
        // measure candidate view
        NewCandidateViewContainer candidateView =
                CandidateInputController.getInstance().getContainer();

        // The candidate row is h px high from bottomOffset: candRect, the more-candidates
        // entrance, sits at its right end, about 161 px wide for a 1080 px phone view, topPadding
        // from the right, and strokeRect takes the rest from x=0 to candRect.left.
        int h = Math.round(ImeViewManager.scaledHeight);
        //measure more cands view
        candRect.bottom = ImeViewManager.bottomOffset + h;
        candRect.right = width - ImeViewManager.topPadding;
        candRect.top = ImeViewManager.bottomOffset;
        candRect.left = (int) (candRect.right - fullWidth*moreCandsRatio);
        strokeRect.set(0, ImeViewManager.bottomOffset,  candRect.left, ImeViewManager.bottomOffset + h);
        int candW = strokeRect.right - strokeRect.left;

        // Both candidate children get exact specs matching the rectangles onLayout later uses.
        candidateView.measure(MeasureSpec.makeMeasureSpec(candW, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));

        int entranceW = candRect.right - candRect.left;
        moreCandsEntrance.measure(MeasureSpec.makeMeasureSpec(entranceW, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        // The back view measures itself freely; onLayout reads its reported size.
        if(imeBackView != null){
            imeBackView.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        CandidateInputController candInputCon = CandidateInputController.getInstance();
        // The candidate container is placed through the controller, using the strokeRect from
        // onMeasure.
        candInputCon.setCandidatesBounds(strokeRect.left, strokeRect.top, strokeRect.right, strokeRect.bottom);
        moreCandsEntrance.layout(candRect.left, candRect.top, candRect.right, candRect.bottom);
        functionLayout.layout(functionRect.left, functionRect.top, functionRect.right, functionRect.bottom);
        if(imeBackView != null){
            int w = imeBackView.getViewWidth();
            int h = imeBackView.getViewHeight();
            // Centres the back view along the bottom: a 200 px wide view in a 1080 px width gets
            // left 440 and right 640.
            int left = (width - w)/2;
            imeBackView.layout(left,height-h,width - left,height);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setARGB(0,0,0,0);
        canvas.drawRect(0,0,width,height,paint);

        // Guides are drawn only while the view manager is enabled; onTouchEvent disables it on
        // each handwriting touch, so they vanish once writing starts.
        if (ImeViewManager.getInstance().isEnabled()) {
            if (fingerGuide != null && strokeGuide != null) {
                // SRC_IN keeps the stroke guide's shape and replaces its colour with the primary
                // colour.
                strokeGuide.setColorFilter(ResourceColors.primaryColor, PorterDuff.Mode.SRC_IN);
                fingerGuide.setBounds(guideRect);
                strokeGuide.setBounds(guideRect);
                fingerGuide.draw(canvas);
                strokeGuide.draw(canvas);
            }
        } else {
            fingerGuide.setVisible(false, false);
            strokeGuide.setVisible(false, false);
        }

        // The active renderer paints its strokes over the guides, then clears its dirty region.
        if (strokeEffect == 1) {
            penRenderer.drawTo(canvas);
            penRenderer.clearDirtyRect();
        } else if (strokeEffect == 3) {
            brushRenderer.drawTo(canvas);
            brushRenderer.clearDirtyRect();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        Logger.debug("HandWriteView", "dispatchTouchEvent, action: " + action);
        if (action == MotionEvent.ACTION_DOWN) {
            // interceptStart belongs to one gesture, so each press clears it before
            // onInterceptTouchEvent may set it again.
            interceptStart = false;
        }
        // A press inside the extract-edit area sets swallowTouch; while it stays set, events
        // inside that area go to the extract layout, and a MOVE reaching the switch below clears
        // it.
        if(ExtractEditLayout.getInstance().containsPoint((int)event.getRawX(),(int)event.getRawY())){
            if(action == MotionEvent.ACTION_DOWN){
                swallowTouch = true;
            }
            if(swallowTouch){
                return ImeViewManager.getInstance().getExtractLayout().dispatchTouchEvent(event);
            }
        }
        if (!isEnabled()) {
            Logger.debug("HandWriteView", "super.dispatchTouchEvent(event)");
            return super.dispatchTouchEvent(event);
        }
        // onCandidateChosen reads lastAction to tell whether a stroke is still in progress.
        lastAction = action;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                inCandArea = false;
                inStrokeArea = false;
                swallowTouch = false;
                // Candidate-area hit tests run only while candidates exist; otherwise both flags
                // stay false.
                if (!CandidateManager.isEmpty()) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if (candRect.contains(x, y)) {
                        inCandArea = true;
                    }
                    if (strokeRect.contains(x, y)) {
                        inStrokeArea = true;
                    }
                }
                swipeCandidate = false;
                // A swipe is armed only on fresh input, outside both candidate areas, at or below
                // the function bar's top and in the middle third of the keyboard width, e.g. raw x
                // 360 to 720 for 1080 px.
                if (freshInput && !inStrokeArea && !inCandArea) {
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    // starts from bottom
                    swipeCandidate = (int) event.getY() >= functionRect.top
                            && downX >= Dimens.KEYBOARD_WIDTH / 3
                            && downX <= Dimens.KEYBOARD_WIDTH * 2 / 3;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An armed swipe commits English if the finger rose at least swipeThreshold in raw
                // Y; returning false then skips all routing below.
                if (!swipeCandidate) {
                    break;
                }
                int upY = (int) event.getRawY();
                if (downY - upY >= swipeThreshold) {
                    TextCommitterFactory.getCommitter().commitEnglish();
                    gestureListener.resetCandidates();
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                swallowTouch = false;
                break;
        }

        // Presses on a candidate area go to that child as a translated copy, but only before
        // writing starts; afterwards they fall through.
        if (inCandArea && freshInput) {
            MotionEvent candEvent = MotionEvent.obtain(event);
            candEvent.offsetLocation(-candRect.left, -candRect.top);
            moreCandsEntrance.dispatchTouchEvent(candEvent);
            return true;
        }
        else if (inStrokeArea && freshInput) {
            MotionEvent strokeEvent = MotionEvent.obtain(event);
            strokeEvent.offsetLocation(-strokeRect.left, -strokeRect.top);
            CandidateInputController.getInstance().getContainer().dispatchTouchEvent(strokeEvent);
            return true;
        }
       else if(ImeViewManager.getInstance().isShowingMoreCands()){
            Logger.debug("HandWriteView","isShowingMoreCands: true");
            return true;
        }
        else {
            Logger.debug("HandWriteView", "super.dispatchTouchEvent(event)");
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Touches strictly inside the function bar are never intercepted; a press there sets
        // interceptStart so onTouchEvent ignores that gesture.
        if(x>functionRect.left && x < functionRect.right
                && y>functionRect.top && y<functionRect.bottom)
        {
            if(event.getAction()==MotionEvent.ACTION_DOWN)
            {
                interceptStart = true;
            }
            return false;
        }

        // Elsewhere this view takes the gesture once writing has started or when no candidates
        // exist, so children see touches only on fresh input with candidates.
        return !freshInput || !CandidateManager.hasCandidates();
    }

    private boolean interceptStart = false;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(interceptStart)
            return true;
        float x = event.getX();
        float y = event.getY();
        // Disabling the view manager hides the guides on the next draw.
        ImeViewManager.getInstance().setEnabled(false);
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // The first handled event after reset starts input and flags the next candidate
                // list as the first for this character.
                if (freshInput) {
                    freshInput = false;
                    candidatesPending = true;
                }
                String commitStr = InputModeHelper.getTextBeforeCursor(10, 0);
                if (settingsManager != null) {
                    settingsManager.setCommitText(commitStr);
                }
                // A new press cancels the 10001 message scheduled by the previous release, so it
                // is delivered only after a 500 ms pause.
                handler.removeMessages(10001);
                // The press point is shifted 2 px up and left: a press at (100, 50) is stored as
                // (98, 48).
                addPoint((int) (x) - 2, (int) (y) - 2);
                sendStrokePoints(false);
                if (strokeEffect == 1) {
                    penRenderer.onTouchEvent(event);
                    invalidate();
                } else if (strokeEffect == 3) {
                    brushRenderer.onTouchEvent(event);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                addPoint((int) x, (int) y);
                sendStrokePoints(false);
                // After the release point, the (-1, 0) separator closes the stroke, each followed
                // by a send attempt.
                addPointUnchecked(-1, 0);
                sendStrokePoints(false);
                handler.sendEmptyMessageDelayed(10001, 500L);
                if (strokeEffect == 1) {
                    penRenderer.onTouchEvent(event);
                } else if (strokeEffect == 3) {
                    brushRenderer.onTouchEvent(event);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // If a child got the press and the gesture was intercepted later, the first event
                // here is a MOVE, so it starts input too.
                if (freshInput) {
                    freshInput = false;
                    candidatesPending = true;
                }

                addPoint((int) (x), (int) (y));
                sendStrokePoints(false);

                if (strokeEffect == 1) {
                    penRenderer.onTouchEvent(event);
                    invalidate();
                } else if (strokeEffect == 3) {
                    brushRenderer.onTouchEvent(event);
                    invalidate();
                }

                break;
            default:
                break;
        }
        return true;
    }

    private void endStroke() {
        // Appends the (-1, -1) end marker and sends every unsent value with arg1 = 1, whatever the
        // batch size.
        addPointUnchecked(-1, -1);
        sendStrokePoints(true);
    }

    private void sendStrokePoints(boolean updateCandidates) {
        // With no worker or handler nothing is sent and sentPointIndex stays put, so skipped
        // points go out in the next slice.
        if (recognitionWorker == null || recognitionWorker.getHandler() == null) {
            return;
        }
        if (updateCandidates) {
            // sentPointIndex counts ints, not points: with 7 points after a send at 6, ints 12 to
            // 14 are copied.
            int[] tmp = Arrays.copyOfRange(strokePoints, sentPointIndex, pointCount<<1);
            sentPointIndex = pointCount << 1;
            Message msg = recognitionWorker.getHandler().obtainMessage();
            msg.what = 0;
            msg.obj = tmp;
            msg.arg1 = 1;
            recognitionWorker.getHandler().sendMessage(msg);
        } else {
            // Intermediate sends happen only at multiples of 3 points: at 3, ints 0 to 6 go out,
            // at 6, ints 6 to 12; points between wait for the next multiple or the final send.
            if (pointCount > 0 && pointCount % 3 == 0) {
                int[] tmp = Arrays.copyOfRange(strokePoints, sentPointIndex, pointCount<<1);
                sentPointIndex = pointCount << 1;

                Message msg = recognitionWorker.getHandler().obtainMessage();
                msg.what = 0;
                msg.obj = tmp;
                msg.arg1 = 0;
                recognitionWorker.getHandler().sendMessage(msg);
            }
        }
    }


    private final void addPoint(int x, int y) {
        // Ordinary points stop at 2046 pairs, leaving room for the markers, which
        // addPointUnchecked accepts up to 2047; points beyond are dropped.
        if (pointCount + 2 < 2048) {
            int off = (pointCount << 1);
            // Each coordinate is narrowed to short before storing, so only its low 16 bits survive
            // as a signed value.
            strokePoints[off + 0] = (short) x;
            strokePoints[off + 1] = (short) y;
            pointCount++;
        }
    }

    private final void addPointUnchecked(int x, int y) {
        if (pointCount + 1 < 2048) {
            int off = (pointCount << 1);
            strokePoints[off + 0] = (short) x;
            strokePoints[off + 1] = (short) y;
            pointCount++;
        }
    }

    /**
     * 重置状态
     */
    public final void reset() {
        // Counters are cleared first, so the buffer restarts even without a settings manager; the
        // early return then skips restoring freshInput and clearing canvases.
        sentPointIndex = 0;
        pointCount = 0;
        try {
            if (settingsManager == null) {
                return;
            }
            settingsManager.beginSession();

            settingsManager.endSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
        freshInput = true;
        // Renderers are cleared and resumed here; onCandidatesCleared pauses them.
        if (penRenderer != null) {
            penRenderer.clearCanvas();
            penRenderer.resume();
        }

        if (brushRenderer != null) {
            brushRenderer.clearCanvas();
            brushRenderer.resume();
        }

        // postInvalidate rather than invalidate, so reset can run off the UI thread.
        postInvalidate();
    }


    public void release() {
        // After release, sendStrokePoints returns early and reset only clears the counters.
        if (penRenderer != null) {
            penRenderer.releaseCanvas();
        }

        if (brushRenderer != null) {
            brushRenderer.release();
        }

        SettingsManager.release();
        RecognizerEngine.release();
        recognizer = null;
        recognitionWorker = null;
        settingsManager = null;
    }

    private void showCandidates(List<CharSequence> cands, int end) {
        Logger.info("HandWriteView","showCandidates, end=" + end);
        // end == 1 selects associated candidates; either way candidatesPending is passed once and
        // cleared, so only the first list after input starts is flagged.
        if (end == 1) {
            gestureListener.showAssociateCandidates(candidatesPending, cands);
            candidatesPending = false;
        } else {
            gestureListener.showCandidates(candidatesPending, cands);
            candidatesPending = false;
        }
    }

    @Override
    public void onCandidatesChanged(List<CharSequence> cands, boolean associate) {
        // Associated candidates restart input at once; the list then goes to the handler as
        // message 10002, arg1 1 for associated and 0 otherwise, and is processed from its queue.
        if (associate) {
            reset();
        }
        Message msg = handler.obtainMessage(10002);
        msg.arg1 = associate ? 1 : 0;
        msg.obj = cands;
        handler.sendMessage(msg);
    }

    @Override
    public void onCandidatesCleared() {
        if (strokeEffect == 3) {
            if (brushRenderer != null) {
                brushRenderer.pause();
            }
        }
        if (strokeEffect == 1) {
            if (penRenderer != null) {
                penRenderer.pause();
            }
        }
    }

    @Override
    public void onCandidateChosen(int index) {
        // Resets only when the last dispatched action was UP or CANCEL, so a stroke in progress is
        // kept.
        if (lastAction == MotionEvent.ACTION_UP || lastAction == MotionEvent.ACTION_CANCEL) {
            reset();
        }
    }

    private void notifyRendererMode(int action) {
        if (strokeEffect == 1) {
            // With a stroke effect other than 1 or 3 no renderer gets the mode.
            penRenderer.setMode(action);
        } else if (strokeEffect == 3) {
            brushRenderer.setMode(action);
        }
    }

    /**
     * 设置手势监听者
     */
    public void setGestureActionListener(CandidateController listener) {
        // showCandidates and the swipe branch call the listener without a null check, so set it
        // before either can run.
        this.gestureListener = listener;
    }


    private final Paint paint = new Paint();
    private Drawable fingerGuide;
    private Drawable strokeGuide;

    private Rect strokeRect = new Rect();
    private boolean inStrokeArea = false;

    private Rect candRect = new Rect();
    private boolean inCandArea = false;

    /**
     * Allocated in loadSettings.
     */
    private int[] strokePoints;
    /**
     * True from reset until the first handwriting press or move; gates candidate routing, swipes
     * and interception.
     */
    private boolean freshInput = true;
    private boolean swipeCandidate = false;
    /**
     * Set when input starts, cleared after the first candidate list is shown.
     */
    private boolean candidatesPending;
    private int downX = 0;
    private int downY = 0;
    /**
     * Starts as a value no MotionEvent action uses.
     */
    private int lastAction = Integer.MIN_VALUE;
    private boolean swallowTouch = false;

    private CandidateController gestureListener;

    private float density;
    private int width = Dimens.KEYBOARD_WIDTH;
    private int height = Dimens.KEYBOARD_HEIGHT;

    private boolean simplifiedMode;
    private int strokeEffect;

    private int textSizePx;

    /**
     * pointCount counts pairs in strokePoints; sentPointIndex is the int offset of the first
     * unsent value.
     */
    private int pointCount;
    private int sentPointIndex;

    private Rect functionRect = new Rect();
    private Rect keyboardRect = new Rect();
    private BottomFunctionViewLayout functionLayout;
    private SettingsManager settingsManager;
    private RecognizerEngine recognizer;
    private Rect guideRect = new Rect();

    private Context context;

    private HandWriteTouchController penRenderer;

    private HandWriteSurface brushRenderer;



    private HandWriteRecognizer recognitionWorker;

    /**
     * Receives messages 10001 and 10002 posted by this view.
     */
    private Handler handler = new HandWriteHandler(this, null);

    private MoreCandsEntranceView moreCandsEntrance;

    private ImeBackView imeBackView;

}
