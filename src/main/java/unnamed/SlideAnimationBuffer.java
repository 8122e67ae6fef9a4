/*
 * Double-buffers slide transitions between two keyboard images. Slots 0 and 1 of bitmaps hold
 * same-size ARGB_8888 buffers, and index marks the front one; slot 2 is a third slot that only the
 * resize and recycle methods touch. Callers size the buffers, render into the bitmap from
 * flipAndGetBitmap, and pick a direction with selectAnimation. applyAnimations must come after
 * selectAnimation; then drawTransition is called each frame until it returns false. width and
 * height record the buffer size, which is used both to skip redundant reallocation and to
 * initialize the animations.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.evrovan.ime.xiaodianlao.R;

/*
 * 横/竖屏滑动动画的缓冲实现
 * */
public class SlideAnimationBuffer {
    private Context context;
    private String name;
    /**
     * Shared across drawAnimated calls; drawAnimated drops it after each use, so the next call
     * allocates a new one.
     */
    private Transformation transformation = new Transformation();
    private Animation currentIn;  //实际用的动画
    private Animation currentOut;
    private Animation leftIn;
    private Animation rightIn;
    private Animation upIn;
    private Animation downIn;
    private Animation leftOut;
    private Animation rightOut;
    private Animation upOut;
    private Animation downOut;
    private int width;
    private int height;
    /**
     * Slots 0 and 1 are the double buffers and slot 2 is the one tempIndex points to.
     */
    public Bitmap[] bitmaps = new Bitmap[3];
    /**
     * Front buffer; flipAndGetBitmap keeps it at 0 or 1.
     */
    private int index = 0;
    private int tempIndex = 2;

    public SlideAnimationBuffer(Context context) {
        this.context = context;
    }

    public void setName(String name) {
        this.name = name;
    }

    // 释放bitmap
    public void recycleBitmaps() {
        if (bitmaps[0] == null && bitmaps[1] == null && bitmaps[2] == null)
            return;

        // Zeroing the recorded size makes a later setSize with the old dimensions reallocate
        // instead of returning early. Because of the early return above, the size is left as is
        // when all slots are already null.
        width = 0;
        height = 0;

        if (bitmaps[0] != null && !bitmaps[0].isRecycled()) {
            bitmaps[0].recycle();
        }
        if(bitmaps[1] != null && !bitmaps[1].isRecycled()) {
            bitmaps[1].recycle();
        }
        if (bitmaps[2] != null && !bitmaps[2].isRecycled()) {
            bitmaps[2].recycle();
        }

        bitmaps[0] = null;
        bitmaps[1] = null;
        bitmaps[2] = null;
    }

    // 创建bitmap，双缓冲
    public void setSize(int w, int h) {
        // Equal dimensions return early, so buffers freed outside this method are not recreated.
        // Slot 2 is never touched here.
        if (w == width && h == height) return;
        width = w;
        height = h;

        if (bitmaps[0] != null && !bitmaps[0].isRecycled()) {
            bitmaps[0].recycle();
        }
        if(bitmaps[1] != null && !bitmaps[1].isRecycled()) {
            bitmaps[1].recycle();
        }

        bitmaps[0] = null;
        bitmaps[1] = null;

        // Bitmap.createBitmap rejects zero or negative sizes, so such sizes leave both slots null.
        if (w > 0 && h > 0) {
            bitmaps[0] = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmaps[1] = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } else {
            bitmaps[0] = null;
            bitmaps[1] = null;
        }
    }

    /**
     * Only the front slot is reallocated, and only when the size differs from the recorded one or
     * the slot is empty or recycled.
     */
    public void resizeCurrent(int w, int h) {
        if (bitmaps[index] != null && !bitmaps[index].isRecycled()) {
            if (w != width || h != height) {
                bitmaps[index].recycle();
                if (w > 0 && h > 0) {
                    bitmaps[index] = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                } else {
                    bitmaps[index] = null;
                }
            }
        } else {
            if (w > 0 && h > 0) {
                bitmaps[index] = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            } else {
                bitmaps[index] = null;
            }
        }
        // The new size is recorded even though the back slot keeps its old dimensions, so a
        // following setSize with the same values will not rebuild it.
        width = w;
        height = h;
    }

    public void resizeAll(int w, int h) {
        if (bitmaps[0] != null && !bitmaps[0].isRecycled()) {
            if (w != width || h != height) {
                bitmaps[0].recycle();
                if (w > 0 && h > 0) {
                    bitmaps[0] = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                } else {
                    bitmaps[0] = null;
                }
            }
        } else {
            if (w > 0 && h > 0) {
                bitmaps[0] = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            } else {
                bitmaps[0] = null;
            }
        }

        if (bitmaps[1] != null && !bitmaps[1].isRecycled()) {
            if (w != width || h != height) {
                bitmaps[1].recycle();
                if (w > 0 && h > 0) {
                    bitmaps[1] = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                } else {
                    bitmaps[1] = null;
                }
            }
        } else {
            if (w > 0 && h > 0) {
                bitmaps[1] = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            } else {
                bitmaps[1] = null;
            }
        }

        // The temp slot is only freed on a size change and is never allocated here.
        if (bitmaps[tempIndex] != null && !bitmaps[tempIndex].isRecycled()) {
            if (w != width || h != height) {
                bitmaps[tempIndex].recycle();
                bitmaps[tempIndex] = null;
            }
        } else {
            bitmaps[tempIndex] = null;
        }
        width = w;
        height = h;
    }

    // 选择动画
    public void selectAnimation(int flag, Animation.AnimationListener listener) {
        // Each direction's in/out pair is loaded from resources once and then reused until
        // clearAnimations.
        switch (flag) {
            case Gravity.LEFT:
                if (leftIn == null) {
                    leftIn = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
                    leftOut = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
                }
                currentIn = leftIn;
                currentOut = leftOut;
                break;

            case Gravity.RIGHT:
                if (rightIn == null) {
                    rightIn = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
                    rightOut = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
                }
                currentIn = rightIn;
                currentOut = rightOut;
                break;

            case Gravity.TOP:
                if (upIn == null) {
                    upIn = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
                    upOut = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
                }
                currentIn = upIn;
                currentOut = upOut;
                break;

            case Gravity.BOTTOM:
                if (downIn == null) {
                    downIn = AnimationUtils.loadAnimation(context, R.anim.push_down_in);
                    downOut = AnimationUtils.loadAnimation(context, R.anim.push_down_out);
                }
                currentIn = downIn;
                currentOut = downOut;
                break;
        }
        // The flag must be one of the four gravities, or a pair must already be selected,
        // otherwise currentIn is null here. Only the in animation reports to the listener.
        currentIn.setAnimationListener(listener);
    }

    public void selectAnimation(boolean isHorizontal, boolean isForward, Animation.AnimationListener listener) {
        int gravity;
        // Horizontal forward maps to LEFT and backward to RIGHT; vertical forward maps to TOP and
        // backward to BOTTOM.
        if (isHorizontal) {
            gravity = isForward ? Gravity.LEFT : Gravity.RIGHT;
        } else {
            gravity = isForward ? Gravity.TOP : Gravity.BOTTOM;
        }
        selectAnimation(gravity, listener);
    }

    public void applyAnimations() {
        prepareAnimation(currentOut);
        prepareAnimation(currentIn);
    }

    // 重置动画，并按当前尺寸初始化
    private void prepareAnimation(Animation animation) {
        animation.reset();
        // START_ON_FIRST_FRAME makes the clock start at the first getTransformation call in
        // drawAnimated.
        animation.setStartTime(Animation.START_ON_FIRST_FRAME);
        if (!animation.isInitialized()) {
            // Object and parent are both given the buffer size, so relative translations in the
            // XML resolve against width and height.
            animation.initialize(width, height, width, height);
        }
    }

    // 不用时释放animation
    public void clearAnimations() {
        // Nulling the cached pairs forces the next selectAnimation to reload them.
        currentIn = null;
        currentOut = null;
        leftIn = null;
        rightIn = null;
        upIn = null;
        downIn = null;
        leftOut = null;
        rightOut = null;
        upOut = null;
        downOut = null;
    }

    // 切换缓冲区
    public Bitmap flipAndGetBitmap(boolean invalidate) {
        if (invalidate) {
            // With invalidate, index alternates 0, 1, 0, so the returned bitmap is the one that
            // was the back buffer.
            index = (index + 1) % 2;
        }
        return bitmaps[index];
    }

    public void recycleTempBitmap() {
        if (bitmaps[tempIndex] != null && ! bitmaps[tempIndex].isRecycled()) {
            bitmaps[tempIndex].recycle();
        }
        bitmaps[tempIndex] = null;
    }

    public void recycleNextBitmap() {
        // The back buffer is the slot other than index; for example, index 1 frees slot 0.
        int nextIndex = (index + 1) % 2;
        if (bitmaps[nextIndex] != null && ! bitmaps[nextIndex].isRecycled()) {
            bitmaps[nextIndex].recycle();
        }
        bitmaps[nextIndex] = null;
    }

    // 直接画图
    public boolean drawCurrent(Canvas canvas) {
        // more is never set, so the method returns false on both paths.
        boolean more = false;
        Bitmap output = bitmaps[index];
        if (output == null)
            return false;
        canvas.drawBitmap(output, 0, 0, null);
        return more;
    }

    public boolean drawTransition(Canvas canvas) {
        Bitmap from = bitmaps[index];
        // from is the front buffer and to is the other slot; both must exist or nothing is drawn.
        Bitmap to = bitmaps[(index + 1) % 2];
        if (from == null || to == null)  return false;

        boolean more = false;
        // The out animation is drawn first so the in animation's bitmap lands on top. The result
        // is true while either animation still has frames.
        if (currentOut != null) more |= drawAnimated(canvas, currentOut, to);
        // The else below belongs to this if, so without an in animation the front bitmap is drawn
        // unmoved.
        if (currentIn != null) more |= drawAnimated(canvas, currentIn, from);

        else canvas.drawBitmap(from, 0, 0, null);
        return more;
    }

    private boolean drawAnimated(Canvas canvas, Animation animation, Bitmap bitmap) {
        if (transformation == null) {
            transformation = new Transformation();
        }
        // Samples the animation at the current animation clock. The returned flag stays true until
        // the animation finishes.
        boolean more = animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(),
                transformation);
        canvas.drawBitmap(bitmap, transformation.getMatrix(), null);
        transformation = null;
        return more;
    }
}
