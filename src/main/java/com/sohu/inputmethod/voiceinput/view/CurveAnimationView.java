/*
 * Draws a row of LoadingDrawable bars coloured along a two-colour gradient and animates their
 * heights from voice volume. onVolumeChanged turns decibels into a pixel height, picks a random
 * centre bar and spreads a wave that halves at each step outward. startRecognizedAnimation blocks
 * volume updates and posts recognizedRunnable on the view's Handler. Static accessors expose the
 * handler, runnables, bar list and the private randomize and sweep steps to code outside the
 * class. Bar sizes are static fields that setScale rewrites, so every instance lays out with the
 * values set most recently.
 */
package com.sohu.inputmethod.voiceinput.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import unnamed.CurveFadeTask;
import unnamed.CurveTickTask;
import unnamed.LoadingDrawable;
import unnamed.ResourceColors;
import unnamed.VoiceDimenConfig;

public class CurveAnimationView extends View {

    /**
     * Space between neighbouring bars, not the drawn width: the stride is barWidth + barGap.
     * setScale sets it to 12 during construction, before any bar is placed.
     */
    private static int barWidth = 5;

    /**
     * Drawn width of each bar, since each bar's right edge is its left edge plus barGap. Set from
     * VoiceDimenConfig.curveBarWidth in setScale.
     */
    private static int barGap = 6;
    private static final int barTop = 0;

    private static int barHeight = 80;

    private static int maxBarHeight = 78;

    private Context viewContext;

    private ArrayList<LoadingDrawable> bars;

    private Handler handler;

    private ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    private int[] colors = {ResourceColors.accentColor, ResourceColors.primaryColor};
    /**
     * Holds two colours per bar for up to 36 bars. The constructor fills it before initBars reads
     * pairs 2i and 2i+1.
     */
    private final int[] gradientColors = new int[72];

    private static final int STATE_IDLE = 0;
    private static final int STATE_FINISH = 2;
    private static final int STATE_RECOGNIZED = 3;

    /**
     * randomizeBars animates 0 to RANDOM_MAX_COUNT - 1 bars per call. The two level bounds are the
     * arguments sweepBars passes to animateWithDuration.
     */
    private static final int RANDOM_MAX_COUNT = 6;
    private static final int RANDOM_MIN_LEVEL = 25;
    private static final int RANDOM_MAX_LEVEL = 60;

    private int state = STATE_IDLE;
    private int sweepDirection = 0;
    private int sweepIndex = 0;
    private boolean isFirstRun = true;

    private Runnable idleRunnable = new CurveTickTask(this);
    private Runnable recognizedRunnable = new CurveFadeTask(this);

    /**
     * Number of bars. initBars builds the list from it, so changing it later through
     * setPointCounts only changes the width onMeasure reports.
     */
    private int pointCount = 36;

    private float density;
    private float scale;

    public static int getState(CurveAnimationView view) {
        return view.state;
    }

    public static int setSweepIndex(CurveAnimationView view, int index) {
        view.sweepIndex = index;
        return index;
    }

    public static Handler getAnimationHandler(CurveAnimationView view) {
        return view.handler;
    }

    public static Runnable getIdleRunnable(CurveAnimationView view) {
        return view.idleRunnable;
    }

    public static ArrayList getBars(CurveAnimationView view) {
        return view.bars;
    }

    public static void runRandomizeBars(CurveAnimationView view) {
        view.randomizeBars();
    }

    public static int setSweepDirection(CurveAnimationView view, int direction) {
        view.sweepDirection = direction;
        return direction;
    }

    public static Runnable getRecognizedRunnable(CurveAnimationView view) {
        return view.recognizedRunnable;
    }

    public static void runSweepBars(CurveAnimationView view) {
        view.sweepBars();
    }

    public CurveAnimationView(Context context) {
        this(context, -7829368);
    }

    public CurveAnimationView(Context context, int backgroundColor) {
        super(context);
        viewContext = context;

        // Each bar takes two consecutive steps of a 2 * pointCount step gradient. With 36 bars,
        // bar 0 gets 0/72 and 1/72 and bar 35 gets 70/72 and 71/72, so colors[1] itself is never
        // reached.
        for (int i = 0; i < 2 * pointCount; i += 2) {
            gradientColors[i] = (int) colorEvaluator.evaluate((i + 0) / (float) (2 * pointCount), colors[0], colors[1]);
            gradientColors[i + 1] = (int) colorEvaluator.evaluate((i + 1) / (float) (2 * pointCount), colors[0], colors[1]);
        }

        initBars(backgroundColor);
        initialize();
        // The no-argument Handler binds to the constructing thread's Looper, so the view must be
        // built on a thread that has one.
        handler = new Handler();
    }

    public void initialize(){
    }

    public void setPointCounts(int count){
        pointCount = count;
    }

    public void initBars(int backgroundColor) {
        density = viewContext.getResources().getDisplayMetrics().density;
        resetScale();

        bars = new ArrayList<LoadingDrawable>();
        for (int i = 0; i < pointCount; i++) {
            LoadingDrawable bar = new LoadingDrawable(gradientColors[2 * i], gradientColors[2 * i + 1]);
            bar.setBounds(getLeft() + (barWidth + barGap) * i, barTop, getLeft() + (barWidth + barGap) * i + barGap, barTop + barHeight);
            // With this view as callback, a bar's invalidations reach the view, and verifyDrawable
            // accepts them through containsBar.
            bar.setCallback(this);
            bar.setPosition(i);
            bars.add(bar);
        }
    }

    private void resetScale() {
        setScale(1.0f, 1.0f);
    }

    /**
     * Only scaleY is stored. The sizes come from VoiceDimenConfig, not the arguments, and
     * requestLayout makes onMeasure run again with them.
     */
    public void setScale(float scaleX, float scaleY) {
        scale = scaleY;
        barWidth = 12;
        barGap = VoiceDimenConfig.curveBarWidth;
        barHeight = VoiceDimenConfig.curveBarHeight;
        maxBarHeight = VoiceDimenConfig.curveMaxBarHeight;
        requestLayout();
    }

    private void randomizeBars() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        int randCount = (int) (Math.random() * RANDOM_MAX_COUNT);

        if (randCount != 0) {
            for (int i = 0; i < randCount; ++i) {
                // Indices fall in 0 to size - 2 and may repeat within one call. Each chosen bar
                // animates to a level from 0 to 7.
                int randIndex = (int) (Math.random() * (bars.size() - 1));
                if (randIndex >= 0 && randIndex < bars.size()) {
                    LoadingDrawable bar = bars.get(randIndex);
                    if (bar != null) {
                        int randLevel = (int) (Math.random() * 8);
                        bar.animateTo(randLevel);
                    }
                }
            }
        }
    }

    private int pickRandomBarIndex() {
        int attachTo = -1;
        if (bars != null && bars.size() > 0) {
            int from = 8;
            int to = bars.size() - from;
            // The result lies between 8 and size - 1. With 19 bars, to is 11, the product gives 0
            // to 10, and the index is 8 to 18.
            attachTo = (int) (Math.random() * (to - 0)) + from;
        }
        return attachTo;
    }

    /*
     * Converts a volume in decibels to a bar level.
     */
    private int computeLevel(double volumedB) {
        // Turns decibels into an amplitude ratio, scales it by 9/100 and rounds up. 40 dB gives
        // ratio 100 and level 9, 60 dB gives level 90, and 0 dB gives 0.09, which rounds up to 1.
        double amplitudeRatio = Math.pow(10, (volumedB / 20));

        return (int) Math.ceil(amplitudeRatio * 9.0 / 100);
    }

    private int scaleLevel(int level) {
        // level / 10 is integer division before ceil, so the result rounds down: 9 gives 0 and 95
        // gives 9. With 0, spreadWave moves only the centre bar.
        return (int) Math.ceil(level / 10);
    }

    public void onVolumeChanged(double volumedB) {
        if (getVisibility() != View.VISIBLE || state == STATE_RECOGNIZED) {
            return;
        }

        if (isFirstRun) {
            isFirstRun = false;
            state = STATE_FINISH;
            stopBars();
        }

        int level = computeLevel(volumedB);
        if (level == 0) {
            return;
        }

        int index = pickRandomBarIndex();
        if (index == -1) {
            return;
        }

        int peak = scaleLevel(level);

        // Level 9 at density 3 and scale 1 gives 27 pixels. The height is then capped at
        // maxBarHeight.
        int height = (int) (level * density * scale);
        if (height > maxBarHeight) {
            height = maxBarHeight;
        }

        spreadWave(height, index, peak);
    }

    /*
     * "index" is center of the wave, "level" is the starting height of a new wave,
     * "peak" is how many bars on each side the wave spreads to.
     */
    private void spreadWave(int level, int index, int peak) {
        // The center bar
        LoadingDrawable central = bars.get(index);
        if (central.getCallback() == null) {
            central.setCallback(this);
        }
        central.animateTo(level);

        int tempLevel = level;
        // Each step outward halves the starting height: 40 with peak 3 gives 20, 10 and 5 on both
        // sides. The loop stops once a step has produced and applied 0.
        for (int i = 1; tempLevel > 0 && i < peak + 1; i++) {
            // The outer bars, this adds the decreasing line effect
            tempLevel = (int) (level * Math.pow(0.5, i));
            // The left bar
            if (index - i >= 0 && index - i <= bars.size()) {
                LoadingDrawable bar = bars.get(index - i);
                if (bar.getCallback() == null) {
                    bar.setCallback(this);
                }
                bar.animateTo(tempLevel);
            }

            // The right bar
            if (index + i >= 0 && index + i < bars.size()) {
                LoadingDrawable bar = bars.get(index + i);
                if (bar.getCallback() == null) {
                    bar.setCallback(this);
                }
                bar.animateTo(tempLevel);
            }
        }
    }

    public void startRecognizedAnimation() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        logDebug( "showRecognizedView");
        // From here onVolumeChanged returns early until startDefaultAnimation sets the idle state
        // again.
        state = STATE_RECOGNIZED;
        isFirstRun = true;
        sweepIndex = 0;
        sweepDirection = 0;
        // Removing both runnables first keeps repeated calls from leaving two loops posted.
        stopAnimations();
        handler.postDelayed(recognizedRunnable, 20);
    }

    private void sweepBars() {
        // The pre-increment means the first call after a reset animates index 1. With 19 bars,
        // direction 0 animates 1 to 18, then direction 1 animates 17 down to 0, then the sweep
        // starts over.
        int finalRandIndex = ++sweepIndex;
        if (sweepDirection == 0) {
            bars.get(finalRandIndex).animateWithDuration(RANDOM_MIN_LEVEL, RANDOM_MAX_LEVEL);
        } else {
            bars.get(bars.size() - 1 - finalRandIndex).animateWithDuration(RANDOM_MIN_LEVEL, RANDOM_MAX_LEVEL);
        }
        if (finalRandIndex == bars.size() - 1) {
            sweepIndex = 0;
            sweepDirection = 1 - sweepDirection;
        }
    }

    public void startDefaultAnimation() {
        logDebug( "showDefaultView");
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        state = STATE_IDLE;
        stopAnimations();
    }

    public void resetBars() {
        if (bars != null) {
            for (LoadingDrawable bar : bars) {
                bar.reset();
            }
        }
    }

    private void stopBars() {
        if (bars != null) {
            for (LoadingDrawable bar : bars) {
                if (bar.isRunning()) {
                    bar.stop();
                }
            }
        }
    }

    private void stopAnimations() {
        handler.removeCallbacks(idleRunnable);
        handler.removeCallbacks(recognizedRunnable);
        stopBars();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // View's own check accepts only its own drawables. Without containsBar, invalidations from
        // the bars would not redraw this view.
        return super.verifyDrawable(who) || containsBar(who);
    }

    private boolean containsBar(Drawable who) {
        return bars != null && bars.contains(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs and reports pointCount bars of width barGap with pointCount -
        // 1 gaps of barWidth. For 19 bars, barWidth 12 and barGap 4, that is 216 + 76 = 292 pixels
        // plus horizontal padding.
        float w = getPaddingLeft() + barWidth * (pointCount - 1) + barGap * pointCount + getPaddingRight();

        float h = getPaddingTop() + barHeight + getPaddingBottom();

        setMeasuredDimension((int) w, (int) h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBars(canvas);
    }

    private void drawBars(Canvas canvas) {
        if (bars != null) {
            for (int i = 0; i < bars.size(); i++) {
                LoadingDrawable bar = bars.get(i);
                // Bounds are recomputed on every draw from the left padding, replacing the
                // getLeft()-based bounds set in initBars. The top stays at barTop and ignores the
                // top padding.
                bar.setBounds(getPaddingLeft() + (barWidth + barGap) * i, barTop, getPaddingLeft() + (barWidth + barGap) * i + barGap, barTop + barHeight);
                bar.draw(canvas);
            }
        }
    }

    public void releaseBars() {
        if (bars != null) {
            for (LoadingDrawable bar : bars) {
                bar.release();
            }
        }
        bars = null;
    }

    private void logDebug(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Log.d("CurveAnimationView", msg);
        }
    }
}
