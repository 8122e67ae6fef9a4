/*
 * Draws the emoji category tabs as a ring: a dark outer disc, with a lighter inner disc drawn over
 * it, which leaves a band ringWidth wide. Eight tabs sit along the middle of that band, four
 * fanning up and down from its left extreme and four mirrored from its right. initData runs on
 * every draw and recomputes the geometry from the view width and screen width, but the tabs are
 * created only while `items` is empty, so their positions come from the first draw. Tab image
 * views 0 to 7 must be set before that first draw.
 */
package com.sohu.inputmethod.expression;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;

import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.util.CommonUtil;

import unnamed.Dimens;
import unnamed.BitmapDecoder;
import unnamed.Logger;
import unnamed.EmojiTab;

public class RoundEmojiView extends EmojiCategoryView {
    private final String tag = RoundEmojiView.class.getSimpleName();

    /**
     * Icon side scaled from 30 units on a 320-wide design: with Dimens.width 1080 it is
     * 30*1080/320 = 101.
     */
    final int itemSize = 30*Dimens.width/320;

    private float ringWidth;
    private Point center = new Point();
    private int outerRadius, innerRadius;

    Point leftPoint = new Point();
    Point rightPoint = new Point();

    public RoundEmojiView(Context context) {
        this(context, null);
    }

    public RoundEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example with view and screen width 1080 and density 2: center is (540,270); outerRadius is
     * 540; the ring is 64 px wide, so innerRadius is 476; leftPoint.x is 32 and rightPoint.x is
     * 1048.
     */
    private void initData() {
        center.x = getWidth() * 1/2;
        center.y = getWidth() / 4;

        outerRadius = getHostContext().getResources().getDisplayMetrics().widthPixels / 2;

        // A wider 50 dp ring is used only when CommonUtil.isOptionO() holds and the density is
        // below 1; otherwise the ring is 32 dp.
        if(CommonUtil.isOptionO() && density < 1.0f){
            ringWidth = (50.0f * density);
        }else {
            ringWidth = (32.0f * density);
        }

        innerRadius = outerRadius - Math.round(ringWidth);

        leftPoint.x = Math.round(ringWidth / 2.0f);
        leftPoint.y = center.y;

        // outerRadius<<1 is the diameter, so rightPoint mirrors leftPoint about the vertical
        // center line.
        rightPoint.x = Math.round((outerRadius<<1)) - leftPoint.x;
        rightPoint.y = center.y;

        if(items.size() == 0){
            createItems();
        }


        Logger.debug(tag, "initDate circleCenter=" + center.toString());
        Logger.debug(tag, "initDate OUTER_CIRCLE_R=" + outerRadius);
        Logger.debug(tag, "initDate INNER_CIRCLE_R=" + innerRadius);
        Logger.debug(tag, "initDate RING_WIDTH=" + ringWidth);
    }

    /**
     * The inner circle is drawn after the outer one, so it covers all but the ring band. The tabs
     * are drawn last so they sit on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initData();

        // draw outer ring
        getPaint().setARGB(255, 18, 18, 19);
        canvas.drawCircle(center.x, center.y, outerRadius, getPaint());

        // draw inner circle
        getPaint().setARGB(255, 36, 36, 40);
        canvas.drawCircle(center.x, center.y, innerRadius, getPaint());

        // draw items
        drawItems(canvas);
    }

    /**
     * Centers a square on `position`. Halving with integer division makes an odd size one pixel
     * smaller: 101 gives a 100-pixel box.
     */
    void updateBounds(EmojiTab active) {
        active.bounds.set(active.position.x - itemSize/2,
                active.position.y - itemSize/2,
                active.position.x + itemSize/2,
                active.position.y + itemSize/2);
    }

    /**
     * Finds the point at `degree` along a circle of radius R whose extreme point is `center`. h =
     * R·sin|θ| is the vertical offset, and w = h·tan(|θ|/2) = R(1−cosθ) moves inward toward the
     * ring. On the left, positive angles go up; on the right, negative angles go up. Example:
     * R=508 and θ=23 give h=198 and w=40, so the point is 40 right of and 198 above the origin.
     */
    private Point computePosition(Point center, double degree, int R, boolean isleft) {
        Point pos = new Point();

        double current_r = R;
        double absDegree = Math.abs(degree);
        int h = (int)(current_r * Math.sin(Math.PI*absDegree/180.0));
        int w = (int)(h / Math.tan(Math.PI*(90-absDegree/2)/180.0));
        pos.x = isleft ? center.x + w :center.x - w;
        pos.y = degree > 0 == isleft ? center.y - h: center.y + h;
        return pos;
    }

    private void createItems() {
        Resources res = getResources();
        Bitmap icon0 = BitmapDecoder.decodeScaledResource(res, R.drawable.emoji_0_n, itemSize, itemSize);
        Bitmap icon1 = BitmapDecoder.decodeScaledResource(res, R.drawable.emoji_1_n, itemSize, itemSize);
        Bitmap icon2 = BitmapDecoder.decodeScaledResource(res, R.drawable.emoji_2_n, itemSize, itemSize);
        Bitmap icon3 = BitmapDecoder.decodeScaledResource(res, R.drawable.emoji_3_n, itemSize, itemSize);
        Bitmap icon4 = BitmapDecoder.decodeScaledResource(res, R.drawable.emoji_4_n, itemSize, itemSize);
        Bitmap icon5 = BitmapDecoder.decodeScaledResource(res, R.drawable.emoji_5_n, itemSize, itemSize);
        Bitmap icon6 = BitmapDecoder.decodeScaledResource(res, R.drawable.emoji_6_n, itemSize, itemSize);
        Bitmap icon7 = BitmapDecoder.decodeScaledResource(res, R.drawable.emoji_7_n, itemSize, itemSize);

        // Used only as the origin point for the left-side angles; it never enters `items`.
        EmojiTab leftOriginItem = new EmojiTab();
        leftOriginItem.position.set(leftPoint.x, leftPoint.y);

        EmojiTab item1 = new EmojiTab();
        item1.index = 1;
        item1.icon = icon1;
        // Radius outerRadius − ringWidth/2 is the middle of the band, for example 540 − 32 = 508.
        item1.position = computePosition(leftOriginItem.position, -4.0, (int)(outerRadius - ringWidth  / 2.0f), true);
        updateBounds(item1);
        item1.view = getTabImageViews().get(1);

        EmojiTab item0 = new EmojiTab();
        item0.index = 0;
        item0.icon = icon0;
        item0.position = computePosition(leftOriginItem.position, 23.0, (int)(outerRadius - ringWidth / 2.0f), true);
        updateBounds(item0);
        item0.view = getTabImageViews().get(0);

        EmojiTab item2 = new EmojiTab();
        item2.index = 2;
        item2.icon = icon2;
        item2.position = computePosition(leftOriginItem.position, -32.0, (int)(outerRadius - ringWidth / 2.0f), true);
        updateBounds(item2);
        item2.view = getTabImageViews().get(2);

        EmojiTab item3 = new EmojiTab();
        item3.index = 3;
        item3.icon = icon3;
        item3.position = computePosition(leftOriginItem.position, -62.0, (int)(outerRadius - ringWidth / 2.0f), true);
        updateBounds(item3);
        item3.view = getTabImageViews().get(3);

        EmojiTab rightOriginItem = new EmojiTab();
        rightOriginItem.position.set(rightPoint.x, rightPoint.y);

        EmojiTab item5 = new EmojiTab();
        item5.index = 5;
        item5.icon = icon5;
        item5.position = computePosition(rightOriginItem.position, 4.0, (int)(outerRadius - ringWidth / 2.0f), false);
        updateBounds(item5);
        item5.view = getTabImageViews().get(5);

        EmojiTab item4 = new EmojiTab();
        item4.index = 4;
        item4.icon = icon4;
        item4.position = computePosition(rightOriginItem.position, -23.0, (int)(outerRadius - ringWidth / 2.0f), false);
        updateBounds(item4);
        item4.view = getTabImageViews().get(4);

        EmojiTab item6 = new EmojiTab();
        item6.index = 6;
        item6.icon = icon6;
        item6.position = computePosition(rightOriginItem.position, 32.0, (int)(outerRadius - ringWidth / 2.0f), false);
        updateBounds(item6);
        item6.view = getTabImageViews().get(6);

        EmojiTab item7 = new EmojiTab();
        item7.index = 7;
        item7.icon = icon7;
        item7.position = computePosition(rightOriginItem.position, 62.0, (int)(outerRadius - ringWidth / 2.0f), false);
        updateBounds(item7);
        item7.view = getTabImageViews().get(7);

        // Added in index order 0 to 7, whatever the creation order, so list positions match tab
        // indexes. Item 1 is marked selected without triggering its view.
        items.clear();
        items.add(item0);
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        items.add(item5);
        items.add(item6);
        items.add(item7);

        item1.selected = true;
    }
}
