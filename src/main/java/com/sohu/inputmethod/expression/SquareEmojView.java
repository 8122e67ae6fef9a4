/*
 * Rectangular variant of the category tabs. It draws a dark outer rectangle with a lighter inner
 * rectangle that spans between the two edge columns, then places eight tabs, four stacked in a
 * left column and four in a right column. The sizes are scaled from a 320-unit design. Items are
 * built once on the first draw, from tab image views 0 to 7.
 */
package com.sohu.inputmethod.expression;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.evrovan.ime.xiaodianlao.R;

import unnamed.Dimens;
import unnamed.BitmapDecoder;
import unnamed.Logger;
import unnamed.EmojiTab;

public class SquareEmojView extends EmojiCategoryView {
    final String tag = SquareEmojView.class.getSimpleName();

    final int designCellWidth = 66;
    final int designWidth = 320;

    /**
     * Example with Dimens.width 1080: cellWidth = 66*1080/320 = 222 and iconSize = 34*1080/320 =
     * 114. The row height divides Dimens.height by the same 320, so Dimens.height 640 gives 108.
     */
    final int cellWidth = designCellWidth * Dimens.width / designWidth;
    final int iconSize = 34 * Dimens.width / designWidth;
    final int cellHeight = 54 * Dimens.height / designWidth;

    Rect outerRect, innerRect;

	public SquareEmojView(Context context) {
		this(context, null);
	}

	public SquareEmojView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Both rectangles are fixed here from viewWidth (Dimens.width) and viewHeight (keyboard
		// height), not from the measured size. The inner right edge is viewWidth*254/320, where
		// 254 = 320 − 66, which leaves one design cell on the right; 1080 gives 857.
		outerRect = new Rect(0, 0, viewWidth, viewHeight);
		innerRect = new Rect(cellWidth, 0, viewWidth * 254/320, viewHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The tabs must exist before drawItems runs below; they are built on the first draw, not
		// in the constructor.
		ensureItems();

        // draw outer square
		getPaint().setARGB(255, 18, 18, 19);
		canvas.drawRect(outerRect, getPaint());

		// draw inner rect
		getPaint().setARGB(255, 36, 36, 40);
		canvas.drawRect(innerRect, getPaint());

        // draw item and icon
		drawItems(canvas);

        Logger.debug(tag, "outerSquare "+ outerRect.toShortString());
        Logger.debug(tag, "innerSquare "+ innerRect.toShortString());

        super.onDraw(canvas);
	}

    private void ensureItems() {
        if(items.size() == 0) {
            createItems();
        }
    }
    /**
     * Same centering as in RoundEmojiView, but with iconSize: an icon of 114 gets a box from
     * position − 57 to position + 57.
     */
    void updateBounds(EmojiTab active) {
        active.bounds.set(active.position.x - iconSize/2,
                active.position.y - iconSize/2,
                active.position.x + iconSize/2,
                active.position.y + iconSize/2);
    }

    private void createItems() {
        Resources res = getResources();
        Bitmap icon0 = BitmapDecoder.decodeScaledResource(res, R.drawable.emoji_0_n, iconSize, iconSize);
        Bitmap icon1 = BitmapDecoder.decodeScaledResource(res, R.drawable.emoji_1_n, iconSize, iconSize);
        Bitmap icon2 = BitmapDecoder.decodeScaledResource(res, R.drawable.emoji_2_n, iconSize, iconSize);
        Bitmap icon3 = BitmapDecoder.decodeScaledResource(res, R.drawable.emoji_3_n, iconSize, iconSize);
        Bitmap icon4 = BitmapDecoder.decodeScaledResource(res, R.drawable.emoji_4_n, iconSize, iconSize);
        Bitmap icon5 = BitmapDecoder.decodeScaledResource(res, R.drawable.emoji_5_n, iconSize, iconSize);
        Bitmap icon6 = BitmapDecoder.decodeScaledResource(res, R.drawable.emoji_6_n, iconSize, iconSize);
        Bitmap icon7 = BitmapDecoder.decodeScaledResource(res, R.drawable.emoji_7_n, iconSize, iconSize);

        EmojiTab item0 = new EmojiTab();
        item0.index = 0;
        item0.icon = icon0;
        // Row centers are cellHeight·(2k+1)/2; with cellHeight 108 that gives 54, 162, 270 and 378
        // for items 0 to 3.
        item0.position = new Point(cellWidth/2, cellHeight/2);
        updateBounds(item0);
        item0.view = getTabImageViews().get(0);

        EmojiTab item1 = new EmojiTab();
        item1.index = 1;
        item1.icon = icon1;
        item1.position = new Point(cellWidth/2, cellHeight*3/2);
        updateBounds(item1);
        item1.view = getTabImageViews().get(1);

        EmojiTab item2 = new EmojiTab();
        item2.index = 2;
        item2.icon = icon2;
        item2.position = new Point(cellWidth/2, cellHeight*5/2);
        updateBounds(item2);
        item2.view = getTabImageViews().get(2);

        EmojiTab item3 = new EmojiTab();
        item3.index = 3;
        item3.icon = icon3;
        item3.position = new Point(cellWidth/2, cellHeight*7/2);
        updateBounds(item3);
        item3.view = getTabImageViews().get(3);

        EmojiTab item4 = new EmojiTab();
        item4.index =4;
        item4.icon = icon4;
        // The right column is centered half a cell in from Dimens.width: 1080 − 111 = 969.
        item4.position = new Point(Dimens.width - cellWidth/2, cellHeight/2);
        updateBounds(item4);
        item4.view = getTabImageViews().get(4);

        EmojiTab item5 = new EmojiTab();
        item5.index = 5;
        item5.icon = icon5;
        item5.position = new Point(Dimens.width - cellWidth/2, cellHeight*3/2);
        updateBounds(item5);
        item5.view = getTabImageViews().get(5);

        EmojiTab item6 = new EmojiTab();
        item6.index = 6;
        item6.icon = icon6;
        item6.position = new Point(Dimens.width - cellWidth/2, cellHeight*5/2);
        updateBounds(item6);
        item6.view = getTabImageViews().get(6);

        EmojiTab item7 = new EmojiTab();
        item7.index = 7;
        item7.icon = icon7;
        item7.position = new Point(Dimens.width - cellWidth/2, cellHeight*7/2);
        updateBounds(item7);
        item7.view = getTabImageViews().get(7);

        // Kept in index order 0 to 7 with item 1 preselected, as in RoundEmojiView.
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
