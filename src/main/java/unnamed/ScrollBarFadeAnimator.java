/*
 * Fades a scroll container's scrollbar. scheduleFade cancels any pending fade and posts this
 * runnable on the owner's view after a delay. When it runs, it sets a two-keyframe alpha curve
 * from 255 now to 0 after fadeDuration, sets fadeState to 2 and invalidates the host. The paint
 * erases what lies under it, using a vertical gradient. cancelFade removes the posted runnable.
 */
package unnamed;

import android.graphics.Interpolator;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

public class ScrollBarFadeAnimator implements Runnable{
    final ScrollContainer owner;
    public ScrollContainer host;

    public int fadeDelay;
    public int fadeDuration;


    public final Interpolator interpolator;
    public final Paint paint;
    public int fadeState;
    public long fadeStartTime;
    public int scrollBarSize;
    public Shader shader;

    private final float[] alphaOpaque;
    private final float[] alphaTransparent;
    public float[] alphaValues;
    public boolean fadeRequested;

    public ScrollbarDrawable alphaHolder;

    public ScrollBarFadeAnimator(ScrollContainer owner, ViewConfiguration configuration, ScrollContainer host) {
        this.owner = owner;
        // The interpolator holds 1 value per keyframe and 2 keyframes: opaque at index 0 and
        // transparent at index 1.
        interpolator = new Interpolator(1, 2);
        alphaOpaque = new float[] { 255 };
        alphaTransparent = new float[] { 0 };

        fadeState = 0;
        scrollBarSize = configuration.getScaledScrollBarSize();
        // Delay and duration come from the platform's view configuration, so the fade matches the
        // system's default scrollbar timing.
        fadeDelay = ViewConfiguration.getScrollDefaultDelay();
        fadeDuration = ViewConfiguration.getScrollBarFadeDuration();

        paint = new Paint();
        // The gradient runs over a unit height, from opaque black at 0 to fully transparent at 1.
        // With DST_OUT, the paint's alpha removes that much of what is already drawn.
        shader = new LinearGradient(0.0f, 0.0f, 0.0f, 1.0f, 0xFF000000, 0, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.alphaHolder = new ScrollbarDrawable();

        this.host = host;
    }

    public void scheduleFade(long startDelay) {
        // Without a scrollbar there is nothing to fade, so nothing is posted.
        if (this.owner.scrollbar == null)
            return;

        // Any fade already pending is cancelled first, so only the latest request runs.
        owner.scrollbar.cancelFade();
        owner.view.postDelayed(this, startDelay);
    }

    public boolean cancelFade() {
        owner.view.removeCallbacks(this);
        return true;
    }

    @Override
    public void run() {
        long now = AnimationUtils.currentAnimationTimeMillis();
        // A run that comes before fadeStartTime returns without changing anything.
        if (now < fadeStartTime) {
            return;
        }

        // Interpolator keyframes take int milliseconds, so the animation clock is cast. For a fade
        // of 250 ms starting at time T, alpha goes from 255 at T to 0 at T + 250.
        int nowInt = (int) now;
        Interpolator interpolator = this.interpolator;
        interpolator.setKeyFrame(0, nowInt, alphaOpaque);
        interpolator.setKeyFrame(1, nowInt + fadeDuration, alphaTransparent);
        fadeState = 2;

        this.host.invalidateBounds();
    }

}
