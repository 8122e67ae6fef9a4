/*
 * Draws a bar of input-method candidates onto a canvas and turns touches on it into highlighting,
 * preview popups and commits. It works in two layouts: a single horizontally scrolling strip when
 * horizontalEnabled is set, or fixed pages whose row start positions are kept in
 * candidateList.indices. setCandidates installs a list and resets the selection. In the strip,
 * onContentChanged measures each word into charOffsets and hitRects, and the draw passes read
 * those back. findCandidateAt maps a touch point to an index through hitRects for
 * handleTouchRelease, onLongPress and notifyTouchListener. applyStyle has to run before drawing,
 * because it sizes the paints and font metrics and loads the sign drawables whose widths feed
 * every width measurement.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.sohu.inputmethod.sogou.Environment;
import com.sohu.inputmethod.sogou.SogouIME;
import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;

import java.util.Observable;
import java.util.Vector;

public class CandidateBarView extends CandidateView {
   /**
    * Floor for a candidate's content width. Both measuring passes raise anything narrower to this,
    * so a one-character word still gets a cell of at least this width plus spacing.
    */
   private static final float dp_short_item = Dimens.unit * 0.075f;
   /**
    * Multiplied by Dimens.unit in applyStyle to give edgePadding outside input mode 1;
    * verticalPadding is used in mode 1.
    */
   public static final float horizontalPadding = Dimens.dimens2.horizontalPadding;
   public static final float verticalPadding = Dimens.dimens2.verticalPadding;
   /**
    * applyStyle picks darkScale in input mode 5 and normalScale otherwise, and multiplies the
    * choice by Dimens.unit to get baseSize.
    */
   private static float normalScale = Dimens.dimens2.normalScale;
   private static float darkScale = Dimens.dimens2.darkScale;

   /**
    * Both flags are cleared by clearSelection. altMode also makes getHighlightStyle compare
    * against focusIndex instead of cursorPosition.
    */
   private boolean touchPinned;
   private boolean altMode;
   /**
    * When set, onCandidateChanged lays out rows for an empty page, layoutRows caps every row at 9
    * items, move events are ignored and the focused highlight state becomes possible. onScrollEnd
    * clears it.
    */
   private boolean autoExpand;
   /**
    * Set after a candidate from the own list is committed. While set, an empty candidate list
    * leaves the bar hidden and the show-popup flag off.
    */
   private boolean frozen;
   /**
    * rowHeight holds the font box height in the horizontal layout and -1 otherwise, so a positive
    * value tells onContentChanged to size the container from layoutHeight.
    */
   private int baseHeight;
   private int rowHeight;
   private int layoutHeight;
   /**
    * Saved on ACTION_DOWN. Release and long press hit-test this down point, not the point where
    * the finger lifts.
    */
   private int touchDownX;
   private int touchDownY;
   private int focusIndex;
   private int textSizePx;
   /**
    * Inclusive range of candidate indices on screen in the strip. drawScrolledCandidates moves
    * these bounds as the view scrolls, and findCandidateAt only tests rectangles inside them.
    */
   public int firstVisibleIndex;
   public int lastVisibleIndex;

   private final int maxCandidates = 9;

   /**
    * Gap added on each side of a candidate's content. Reserved lists use 0.6 of it instead.
    */
   private float itemSpacing = 0.0f;

   /**
    * clipRect2 is the visible window in content coordinates for the current draw, and
    * previousClipRect is the window from the draw before. drawScrolledCandidates compares their
    * left edges to tell which way the strip moved.
    */
   private Rect clipRect2 = new Rect();
   private Rect previousClipRect = new Rect();
   private RectF lastRect = null;

   private boolean candidatesVisible = true;

   /**
    * highlightStart is the 1-based index of the one composing candidate allowed to show its
    * correction sign, with 0 meaning none found yet in this pass. highlightCache keeps the first
    * such index found, so the choice can fall back to it.
    */
   private int highlightStart = 0;
   private int highlightCache = 0;

   /**
    * Rows per page area. Cell height is (contentHeight - (columns - 1) * columnGap) / columns, so
    * with 1 column a cell takes the full content height.
    */
   private int columns;


   /**
    * Reused buffer that the native interface fills with a marked pinyin string. The text is
    * appended after a lone first candidate in input mode 5 while a dialog is showing.
    */
   private StringBuilder pinyinBuffer;

   private Paint highlightPaint;
   private int highlightColor;
   private Drawable highlightDrawable;
   private Drawable defaultBackground;
   /**
    * The fanling sign is drawn after a word when the list's counter is positive. The H variant and
    * its sizes are used for the cursor item.
    */
   private Drawable fanlingDrawable;
   private float fanlingWidth;
   private float fanlingHeight;
   private Drawable fanlingHDrawable;
   private float fanlingHWidth;
   private float fanlingHHeight;
   private float baseSize;
   /**
    * Only ever grows: onBoundsSet raises it to the current text size when that is larger.
    */
   private float maxTextSize;
   /**
    * Per-row centring offset computed by layoutRows; it is reset to 0 at the start of each layout
    * call.
    */
   private float spacingOffset;
   /**
    * Chooses the draw path. When true, drawCandidates paints from cached charOffsets through
    * drawScrolledCandidates; when false it measures and draws in one pass through
    * drawCandidateRow.
    */
   private boolean scrolling;
   private boolean scrollReset;
   /**
    * When true, showPopupForCandidate uses its index directly instead of adding the selected
    * page's start position.
    */
   private boolean absoluteIndex;
   /**
    * Vertical inset for expression icons. The icon is drawn as a square of side cellHeight - 2 *
    * iconMargin.
    */
   private int iconMargin;
   /**
    * Copy of contentWidth taken in onContentChanged. flingToTarget uses it as the width of the
    * window a candidate must fit inside.
    */
   private int contentWidthCache;
   private int candidateCount;
   private int touchSlopPx;
   private int lastPressedIndex = -1;


   /**
    * charOffsets[i] is the left x of candidate i, and charOffsets[i + 1] is its right edge. The
    * list therefore holds total + 1 entries once every candidate is measured, and item width is
    * the difference of neighbouring entries. rowOffsets only ever holds the top padding.
    */
   private Vector<Float> charOffsets;
   private Vector<Float> rowOffsets;

   /**
    * Extra horizontal padding given to the first candidate in the horizontal layout.
    */
   private float edgePadding;


   /**
    * Sets up paints, empty geometry vectors and provisional sizes that applyStyle later
    * overwrites. The list starts as CandidateManager.defaultList, so it is not null right after
    * construction.
    */
   public CandidateBarView(Context context, View view) {
      super(context, view);
      this.setLabel("NewCandidateView");
      Resources resources = context.getResources();
      this.textColor = resources.getColor(com.evrovan.ime.xiaodianlao.R.color.candidate_color);
      this.highlightColor = resources.getColor(com.evrovan.ime.xiaodianlao.R.color.candidate_highlight_color);
      this.textPaint = new Paint();
      this.textPaint.setAntiAlias(true);
      this.highlightPaint = new Paint();
      this.highlightPaint.setAntiAlias(true);
      this.measurePaint = new Paint();
      this.measurePaint.setAntiAlias(true);
      this.measurePaint.setColor(resources.getColor(com.evrovan.ime.xiaodianlao.R.color.footnote_color));
      this.setTextSizeEnabled(false);
      this.hitRects = new Vector<>();
      this.charOffsets = new Vector<>();
      this.rowOffsets = new Vector<>();
      // Provisional sizes until applyStyle runs. For example, with Dimens.unit 1000, baseSize is
      // 12.96, edgePadding is also 12.96 and itemSpacing is 12.96 * 10 / 7, about 18.51.
      this.baseSize = Dimens.unit * 0.01296f;
      this.edgePadding = this.baseSize;
      this.itemSpacing = this.baseSize * 10.0F / 7.0f;
      this.alignment = Layout.Alignment.ALIGN_CENTER;
      this.columns = 1;
      this.pageStep = 1;
      // Popup used for the enlarged preview of a pressed candidate. showPopupForCandidate and
      // onLongPress position and show it.
      this.mainPopup = new KeyTimer(context, this.view, 0);
      this.visibleFlag = false;
      this.expandFlag = false;
      this.clipRect2.set(0, 0, 0, 0);
      // Touch slop of 35 units scaled by the density fraction.
      this.touchSlopPx = (int)(Environment.FRACTION_BASE_DENSITY * 35.0f);
      this.pinyinBuffer = new StringBuilder();
      this.candidateList = CandidateManager.defaultList;
   }

   /**
    * Drops the theme drawables, the view reference and the cached offsets, and releases drawing
    * resources. After this, onContentChanged finds charOffsets empty and sizes the container to
    * the view until updateScrollState seeds them again.
    */
   @Override
   public void onScrollEnd() {
      this.highlightDrawable = null;
      this.defaultBackground = null;
      this.view = null;
      this.setBackground(null);
      this.mainPopup.reset();
      if (this.charOffsets != null) {
         this.charOffsets.clear();
      }

      if (this.rowOffsets != null) {
         this.rowOffsets.clear();
      }

      this.releaseDrawing();
      this.autoExpand = false;
   }

   @Override
   public void onBoundsSet(int width, int height, int oldWidth, int oldHeight) {
      super.onBoundsSet(width, height, oldWidth, oldHeight);
      // The relayout below only applies to the paged layout. The strip is re-measured through
      // onContentChanged instead.
      if (this.horizontalEnabled) {
         return;
      }

      if (oldWidth == width && oldHeight == height) {
         return;
      }

      // Zero or negative sizes and a missing render thread are ignored, so layout never runs
      // against an unusable size.
      if (width > 0 && height > 0) {
         if (this.renderThread == null) {
            return;
         }

         this.renderThread.setSize(width, height);
         this.contentWidth = this.getContainerWidth() - this.getPaddingLeft() - this.getPaddingRight();
         this.contentHeight = this.getContainerHeight() - this.getPaddingTop() - this.getPaddingBottom();
         float textSize = this.textPaint.getTextSize();
         if (this.maxTextSize < textSize) {
            this.maxTextSize = textSize;
         }

         if (this.candidateList != null && !this.candidateList.isEmpty()) {
            // Setting lastIndex to -1 defeats the shortcut in ensureRowLoaded, so the selected row
            // is laid out again against the new contentWidth.
            this.lastIndex = -1;
            this.candidateList.reset();
            this.ensureRowLoaded(this.selectedIndex);
            this.refresh();
         }
      }
   }

   @Override
   protected void onContentChanged() {
      // Sizes the scrollable container. In the strip (isHorizontal, rowHeight > 0 and
      // horizontalEnabled) it measures candidates into charOffsets and hitRects, and the width
      // becomes the larger of the view width and the last right edge. In every other case the
      // container matches the view.
      int viewWidth = this.getViewWidth();
      int viewHeight = this.getViewHeight();
      if (this.contentWidth != viewWidth) {
         this.contentWidth = viewWidth - this.getPaddingLeft() - this.getPaddingRight();
         // Kept in contentWidthCache for flingToTarget.
         this.contentWidthCache = this.contentWidth;
      }

      // In the horizontal layout the content height comes from layoutHeight set by
      // setLayoutHeight, not from the view.
      if (this.rowHeight > 0) {
         this.contentHeight = this.layoutHeight - this.getPaddingTop() - this.getPaddingBottom();
      } else if (this.contentHeight != viewHeight) {
         this.contentHeight = viewHeight - this.getPaddingTop() - this.getPaddingBottom();
      }

      if (this.touchedIndex == 1 && this.rowHeight > 0) {
         if (this.candidateList != null && this.horizontalEnabled) {
            int total = this.candidateList.getTotalCount();
            // With no candidates, or no origin entry in charOffsets (it is cleared by onScrollEnd
            // and seeded by updateScrollState), there is nothing to measure, so the container
            // keeps the view width.
            if (total == 0 || this.charOffsets.size() == 0) {
               if (this.touchedIndex == 1) {
                  this.setContainerSize(viewWidth, this.layoutHeight);
               } else {
                  this.setContainerSize(viewWidth, viewHeight);
               }
               return;
            }

            // The first left edge is pinned to 0 regardless of the padding value seeded by
            // updateScrollState.
            this.charOffsets.setElementAt(0.0f, 0);
            // More than total entries means every candidate already has a right edge, so only the
            // container width is refreshed. With viewWidth 720 and charOffsets[total] 1500 the
            // container becomes 1500 wide and can scroll; with 500 it stays at 720.
            if (this.charOffsets.size() > total) {
               float end = this.charOffsets.get(total);
               float width = (float)viewWidth;
               if (!(end < width)) {
                  width = end;
               }

               if (this.touchedIndex == 1) {
                  this.setContainerSize((int)width, this.layoutHeight);
               } else {
                  this.setContainerSize((int)width, viewHeight);
               }
               return;
            }

            int columns = this.columns;
            float cellHeight = (this.contentHeight - (columns - 1) * this.columnGap) / columns;
            float rowY = (float)this.getPaddingTop();
            int pageSize = this.candidateList.pageSize;
            int page = this.candidateList.getOffset();
            int index;
            // When the list has a positive offset and at least a full page, measuring resumes at
            // the newest page. For example, total 40 and pageSize 20 start at index 20, and
            // earlier items keep their stored offsets.
            if (total >= pageSize && page > 0) {
               index = total - pageSize;
            } else {
               index = 0;
            }

            float cellLeft;
            // Measuring continues from the stored left edge of the first item, falling back to the
            // left padding when that edge is not known yet.
            if (this.charOffsets.size() > index) {
               cellLeft = this.charOffsets.get(index);
            } else {
               cellLeft = (float)this.getPaddingLeft();
            }

            float spacing = this.itemSpacing;
            float reservedSpacing = 0.6F * spacing;
            for (; index < total; ++index) {
               CharSequence word = this.candidateList.getWord(index);
               int type = this.getCandidateType(index);
               // In input mode 5 with a dialog showing, a lone first character is measured with
               // the native pinyin suffix appended, so its cell is wide enough for the text that
               // is drawn.
               if (InputModeHelper.isMode5(InputModeHelper.getInputMode()) && ImeViewManager.getInstance().isDialogShowing() && index == 0 && word.length() == 1) {
                  boolean marked = !SogouIME.keyboardVisible;
                  BaseJNIInterface.getInstance().getHWMarkedPinyinString(word.charAt(0), marked, this.pinyinBuffer);
                  word = (new StringBuilder(word)).append(this.pinyinBuffer).toString().subSequence(0, word.length() + this.pinyinBuffer.length());
               }

               if (word != null) {
                  int next = index + 1;
                  float itemWidth;
                  // An item whose right edge is already stored keeps its old width and is not
                  // measured again.
                  if (this.charOffsets.size() > next) {
                     itemWidth = this.charOffsets.get(next) - this.charOffsets.get(index);
                  } else {
                     float contentWidth;
                     // Content width by kind: emojiSize for unicode-escape text; a square of
                     // cellHeight - 2 * iconMargin for expressions; otherwise the text width plus
                     // the contact sign, the correction sign (highlighted variant when this is the
                     // highlighted cursor item) and the enterprise sign when neither of the other
                     // two applies.
                     if (this.isUnicodeEscapeText(word, type)) {
                        contentWidth = this.emojiSize;
                     } else if (this.isExpressionText(word, type)) {
                        contentWidth = cellHeight - this.iconMargin * 2;
                     } else {
                        boolean contact = this.isSymbolText(word, Integer.valueOf(type));
                        float contactExtra = contact ? this.contactWidth : 0.0F;
                        boolean composing;
                        if (contact) {
                           composing = false;
                        } else {
                           composing = this.isCorrection(index);
                        }

                        float correctExtra = composing ? index == this.cursorPosition && this.highlightSelected ? this.correctHWidth : this.correctWidth : 0.0F;
                        contentWidth = ((!contact && !composing ? this.hasCorrection(index) : false) ? this.enterpriseWidth : 0.0F)
                              + (this.textPaint.measureText(word, 0, word.length()) + contactExtra + correctExtra + 0.0F);
                     }

                     float minWidth = dp_short_item;
                     if (!(contentWidth < minWidth)) {
                        minWidth = contentWidth;
                     }

                     // Cell width is the content width plus spacing on both sides, or 0.6 *
                     // spacing for reserved lists. The first horizontal item adds edgePadding
                     // twice, or once when reserved. With content 40, spacing 20 and edgePadding
                     // 10, the first cell is 100 and later cells are 80.
                     if (index == 0 && this.touchedIndex == 1) {
                        if (this.candidateList.reserved) {
                           itemWidth = this.edgePadding + (minWidth + 2.0F * reservedSpacing);
                        } else {
                           itemWidth = minWidth + spacing * 2.0F + this.edgePadding * 2.0F;
                        }
                     } else if (this.candidateList.reserved) {
                        itemWidth = 2.0F * reservedSpacing + minWidth;
                     } else {
                        itemWidth = 2.0F * spacing + minWidth;
                     }
                  }

                  // hitRects grows one slot at a time. If measuring starts beyond its end, the
                  // rectangle is only recorded once the new slot reaches this index.
                  if (this.hitRects.size() > index) {
                     this.hitRects.elementAt(index).set(cellLeft, rowY, cellLeft + itemWidth, rowY + cellHeight);
                  } else {
                     this.hitRects.add(new RectF());
                     if (this.hitRects.size() > index) {
                        this.hitRects.elementAt(index).set(cellLeft, rowY, cellLeft + itemWidth, rowY + cellHeight);
                     }
                  }

                  // Advancing cellLeft and storing it at next keeps the rule that charOffsets[i +
                  // 1] is the right edge of item i.
                  cellLeft += itemWidth;
                  if (this.charOffsets.size() > next) {
                     this.charOffsets.setElementAt(cellLeft, next);
                  } else {
                     this.charOffsets.add(Float.valueOf(cellLeft));
                  }
               }
            }

            float width = (float)viewWidth;
            if (!(cellLeft < width)) {
               width = cellLeft;
            }

            if (this.touchedIndex == 1) {
               this.setContainerSize((int)width, this.layoutHeight);
            } else {
               this.setContainerSize((int)width, viewHeight);
            }
         } else if (this.touchedIndex == 1) {
            this.setContainerSize(viewWidth, this.layoutHeight);
         } else {
            this.setContainerSize(viewWidth, viewHeight);
         }
      } else {
         this.setContainerSize(viewWidth, viewHeight);
      }

   }

   public boolean isHorizontal() {
      return this.touchedIndex == 1;
   }

   public int getBaseHeight() {
      return this.baseHeight;
   }

   public int getRowHeight() {
      return this.rowHeight;
   }

   /**
    * Used by onContentChanged as the container height in the horizontal layout.
    */
   public void setLayoutHeight(int layoutHeight) {
      this.layoutHeight = layoutHeight;
   }

   @Override
   public void applyStyle(ButtonImages images, ThemeStyle theme) {
      if (theme == null) {
         return;
      }

      this.itemGap = 0;
      TextStyle textStyle = theme.getTextStyle();
      theme.getTextHighlightStyle();
      this.textSizePx = LayoutConstants.scaleSize(textStyle.size);
      this.textPaint.setTextSize(Math.round((float)this.textSizePx * Dimens.dimens2.textScale));
      this.highlightPaint.setTextSize(Math.round((float)this.textSizePx * Dimens.dimens2.textScale));
      if (InputModeHelper.isMode1(InputModeHelper.getInputMode())) {
         this.textPaint.setTypeface(Environment.sBASE_TYPEFACE_ARIAL);
         this.highlightPaint.setTypeface(Environment.sBASE_TYPEFACE_ARIAL);
      } else {
         this.textPaint.setTypeface(Environment.sBASE_TYPEFACE_DROID);
         this.highlightPaint.setTypeface(Environment.sBASE_TYPEFACE_DROID);
      }
      boolean useTypeFace = Environment.USE_TYPE_FACE;
      // Font metrics are cached here and used for every baseline. updateUnderline replaces them
      // when it resizes the paint.
      this.fontMetrics = this.textPaint.getFontMetricsInt();
      this.ellipsisWidth = this.textPaint.measureText("...", 0, 3);
      float footnoteSize = (float)this.textSizePx * 0.4F;
      this.measurePaint.setTextSize(footnoteSize);
      this.drawMetrics = this.measurePaint.getFontMetricsInt();
      // textSizeEnabled is turned off in the constructor, so the footnote width stays 0 unless it
      // is enabled elsewhere.
      this.textSizeWidth = !this.textSizeEnabled ? 0.0F : footnoteSize;
      this.textColor = textStyle.color;
      this.pressedTextColor = ResourceColors.primaryColor;
      this.baseHeight = theme.getHeight();
      this.rowHeight = this.baseHeight;
      this.highlightDrawable = theme.getBgImages();
      this.defaultBackground = theme.getDefaultBackground();
      this.touchTracker = theme.getPopupBackground();
      this.candidateStyle = theme.getPopupTextStyle();
      this.mainPopup.getPreviewView().setTextStyle(theme.getPopupTextStyle(), null, 1.0F);
      // The font box is bottom - top; for example, top -30 and bottom 8 give 38. Keeping it only
      // in the horizontal layout and using -1 otherwise makes rowHeight > 0 the horizontal test in
      // onContentChanged.
      int fontHeight = this.rowHeight = this.fontMetrics.bottom - this.fontMetrics.top;
      if (this.touchedIndex == 1) {
         this.rowHeight = fontHeight;
      } else {
         this.rowHeight = -1;
      }

      // The signs are loaded here because their intrinsic widths are added to candidate widths
      // during measuring and drawing.
      this.loadContactSign(images);
      this.loadCorrectSigns(images);
      this.loadCloudSame(images);
      this.loadFanlingSigns(images);
      this.loadEnterpriseSign(images);

      Rect paddings = theme.getPaddings();
      this.setPadding(paddings.left, paddings.top, paddings.right, paddings.bottom);

      this.contentWidth = this.getViewWidth() - this.getPaddingLeft() - this.getPaddingRight();
      this.contentHeight = this.getViewHeight() - this.getPaddingTop() - this.getPaddingBottom();
      if (InputModeHelper.isMode5(InputModeHelper.getInputMode())) {
         this.baseSize = Dimens.unit * darkScale;
      } else {
         this.baseSize = Dimens.unit * normalScale;
      }

      if (InputModeHelper.isMode1(InputModeHelper.getInputMode())) {
         this.edgePadding = Math.round(Dimens.unit * verticalPadding);
      } else {
         this.edgePadding = Math.round(Dimens.unit * horizontalPadding);
      }

      // Spacing is twice baseSize, rounded. If Dimens.unit * normalScale is 9.6, itemSpacing
      // becomes round(19.2) = 19.
      this.itemSpacing = (float) Math.round(this.baseSize * 2.0F);
      this.invalidateBounds();
   }

   /**
    * A null list is ignored and the previous list stays. Otherwise lastIndex -1 forces row layout
    * to rebuild, and any delayed press scheduled against the old list is cancelled.
    */
   private void setCandidateList(CandidateList list) {
      if (list == null) {
         // 如果候选列表为空
         return;
      }

      this.candidateList = list;
      this.lastIndex = -1;
      this.delayedHandler.cancel();
   }

   /**
    * The highlight is only shown in the paged layout and only for a real position.
    * Integer.MAX_VALUE is the no-hit value that findCandidateAt returns. The page resets to 0.
    */
   private void selectIndex(int position, boolean notify) {
      if (this.candidateList == null) {
         // 如果候选列表为空
         return;
      }

      this.pendingIndex = -1;
      this.cursorPosition = position; // 光标位置
      if (!this.isHorizontal() && this.cursorPosition >= 0 && this.cursorPosition != Integer.MAX_VALUE) {
         this.highlightSelected = true;
      } else {
         this.highlightSelected = false;
      }

      this.autoCorrect = notify;
      this.selectedIndex = 0;
   }

   @Override
   protected void onCandidateChanged(int page, int position, boolean notify) {
      if (this.candidateList == null) {
         // 如果候选列表为空
         return;
      }

      this.cursorPosition = position; // 设置光标位置
      this.pendingIndex = -1;
      if (!this.isHorizontal() && this.cursorPosition >= 0 && this.cursorPosition != Integer.MAX_VALUE) {
         this.highlightSelected = true; // 设置是否选中
      } else {
         this.highlightSelected = false;
      }

      int length = this.candidateList.getLength(page);
      if (length == 0 && this.autoExpand) {
         this.getRowWidth(page, this.cursorPosition);
         length = this.candidateList.getLength(page);
      }

      // Clamps into [0, length - 1]. Length 5 with position 7 gives 4; length 0 gives -1, which
      // the next check raises to 0.
      if (length <= position) {
         this.cursorPosition = length - 1;
      }

      if (this.cursorPosition < 0) {
         this.cursorPosition = 0;
      }

      this.selectedIndex = page;
      this.autoCorrect = notify;
      this.refresh();
   }

   /**
    * During a long press, getHighlightStyle treats pendingIndex like the cursor, so this
    * highlights a candidate without moving the cursor.
    */
   public void setPendingIndex(int index) {
      this.highlightSelected = true;
      this.pendingIndex = index;
      this.refresh();
      this.autoCorrect = true;
   }

   /**
    * Moves the cursor, redraws, then tells the listener through notifyCandidateChanged;
    * autoCorrect must already be true for that call to fire.
    */
   public void setSelectedIndex(int index) {
      this.highlightSelected = true;
      this.cursorPosition = index;
      this.refresh();
      this.autoCorrect = true;
      this.notifyCandidateChanged();
   }

   /**
    * Reports the selected candidate to the listener at most once per index. lastNotified blocks
    * repeats, and emoji candidates are never reported. In the strip the cursor is already an
    * absolute index; otherwise getSelectedCandidateOffset supplies it.
    */
   private void notifyCandidateChanged() {
      if (this.autoCorrect) {
         int index;
         if (this.horizontalEnabled) {
            index = this.cursorPosition;
         } else {
            index = this.getSelectedCandidateOffset();
         }

         if (this.isEmojiCandidate(index)) {
            return;
         }

         if (this.lastNotified != index) {
            if (this.candidateListener != null && this.candidateList != null) {
               this.candidateListener.handleKey(index, this.candidateList.getWord(index));
            }

            this.lastNotified = index;
         }
      }

   }

   public void setCandidates(CandidateList list, boolean notify) {
      this.setCandidates(list, 0, notify);
   }

   /**
    * Concatenates the words of both lists, first then second, into a new list. Either list may be
    * null or empty; duplicate words are kept.
    */
   public void setCandidates(CandidateList first, CandidateList second, boolean notify) {
      CandidateList merged = new CandidateList();
      if (first != null && first.getTotalCount() > 0) {
         merged.addAll(first.words);
      }

      if (second != null && second.getTotalCount() > 0) {
         merged.addAll(second.words);
      }

      this.setCandidates(merged, notify);
   }

   /**
    * Installs a list and resets selection and scroll state. An empty or null list is replaced by
    * the default list, which shows the bar only when not frozen and turns the show-popup flag off
    * in input modes 5, 1 and 8 to 10.
    */
   public void setCandidates(CandidateList list, int position, boolean notify) {
      int first = 0;
      if (list != null && !list.isEmpty()) {
         CandidateDisplayConfig.setShowPopup(true);
         this.setPopupVisible(true);
      } else {
         list = CandidateManager.defaultList;
         int mode = InputModeHelper.getInputMode();
         CandidateDisplayConfig.setShowPopup(!InputModeHelper.isMode5(mode) && !InputModeHelper.isMode1(mode) && !InputModeHelper.isMode8To10(mode) && !this.frozen);
         this.setPopupVisible(!this.frozen);
      }

      this.clearSelection();
      this.setCandidateList(list); // 设置候选列表
      this.cursorPosition = position;
      // In the strip the cached offsets are reseeded so onContentChanged measures the new words;
      // the paged layout drops running animations instead.
      if (this.horizontalEnabled) {
         this.updateScrollState();
      } else if (this.renderThread != null) {
         this.renderThread.clearAnimations();
      }

      // With notify set, lastNotified starts at 0, so the first candidate is treated as already
      // reported. Without notify it is -1.
      this.lastNotified = !notify ? -1 : first;
      this.selectIndex(position, notify);
      this.updateUnderline();
      this.refresh();
   }

   private void updateUnderline() {
      // In basic mode the strip returns to its origin and underlining is switched off.
      boolean noUnderline = InputModeHelper.isBasicMode(InputModeHelper.getInputMode());
      int firstIndex = 0;
      if (noUnderline) {
         this.scrollX = 0;
         this.textPaint.setUnderlineText(false);
         return;
      }

      if (this.candidateList == null) {
         return;
      }

      CharSequence word = this.candidateList.getWord(0);
      int type = this.getCandidateType(0);
      this.candidateList.getTotalCount();
      if (word == null) {
         // 若候选字符为空
         return;
      }

      boolean contact = this.isSymbolText(word, Integer.valueOf(type));
      boolean composing;
      if (contact) {
         composing = false;
      } else {
         composing = this.isCorrection(0);
      }

      if (contact) {
         float contactExtra = this.contactWidth;
      }

      if (composing) {
         if (this.cursorPosition == 0 && this.highlightSelected) {
            float correctExtra = this.correctHWidth;
         } else {
            float correctExtra = this.correctWidth;
         }
      }

      if (!contact && !composing ? this.hasCorrection(0) : false) {
         float enterpriseExtra = this.enterpriseWidth;
      }

      if (this.candidateList.counter > 0) {
         if (this.cursorPosition == 0 && this.highlightSelected) {
            float fanlingExtra = this.fanlingHWidth;
         } else {
            float fanlingExtra = this.fanlingWidth;
         }

         this.textPaint.measureText(word, 0, word.length());
      } else {
         this.textPaint.measureText(word, 0, word.length());
      }

      float spacing = this.itemSpacing;
      if (this.touchedIndex == 1) {
         if (!this.isEmojiText(word)) {
            float padding = this.edgePadding;
         } else {
            float padding = this.edgePadding;
         }

         // Flag 8 is Paint.UNDERLINE_TEXT_FLAG. A list that is neither loaded nor reserved is
         // drawn without underline at 0.944444 of textSizePx; otherwise it is underlined at 0.8.
         // With textSizePx 36 that gives 34 against 28.8. The font metrics are refreshed because
         // the size changed.
         int flags = this.textPaint.getFlags();
         // 8 为下划线标志位
         if (!this.candidateList.loaded && !this.candidateList.reserved) {
            this.textPaint.setFlags(flags & ~8);
            this.textPaint.setTextSize(Math.round((float)this.textSizePx * 0.944444F));
            this.fontMetrics = this.textPaint.getFontMetricsInt();
         } else {
            this.textPaint.setFlags(flags | 8);
            this.textPaint.setTextSize((float)this.textSizePx * 0.8F);
            this.fontMetrics = this.textPaint.getFontMetricsInt();
            if (this.candidateList.reserved) {
               this.candidateList.getWord(this.candidateList.getTotalCount() >= 2 ? 1 : firstIndex);
            }
         }
      }
   }

   public void setCandidatesVisible(boolean visible) {
      this.candidatesVisible = visible;
   }

   @Override
   public void refresh() {
      // In the paged layout the dirty rectangle grows to the whole view and touches are re-enabled
      // before invalidating.
      if (!this.horizontalEnabled && this.clipRect != null) {
         this.clipRect.union(0, 0, this.getViewWidth(), this.getViewHeight());
         this.touchable = true;
      }

      this.invalidateBounds();
   }

   @Override
   public void onDrawOverlay(Canvas canvas) {
      // Only the strip is drawn here, and only when there are candidates.
      if (this.candidateList != null && !this.candidateList.isEmpty()) {
         if (this.horizontalEnabled) {
            this.drawCandidates(canvas);
         }
      }
   }

   @Override
   public void onTouchMoved() {
      // Dragging outside a long press drops the pressed highlight and enables autoCorrect, so
      // getHighlightStyle can fall back to the focused state.
      if (!this.longPressActive) {
         this.autoCorrect = true;
         this.highlightSelected = false;
      }

      this.pendingIndex = -1;
   }

   protected void drawCandidates(Canvas canvas) {
      if (canvas == null) {
         return;
      }

      // The visible window is the scroll origin plus the padded view size. With scrollX 300, view
      // width 720 and paddings of 10 on each side, it spans 300 to 1000. This has to happen before
      // drawScrolledCandidates, which compares the new window with the one it replaces.
      this.setClipBounds(this.scrollX, this.scrollY, this.scrollX + this.getViewWidth() - this.paddingLeft - this.paddingRight, this.scrollY + this.getViewHeight() - this.paddingTop - this.paddingBottom);
      if (this.scrolling) {
         this.drawScrolledCandidates(canvas);
      } else {
         // 绘制候选字符串
         this.drawCandidateRow(canvas);
         if (this.touchedIndex == 1 && this.candidateCount > 0) {
            boolean selected = this.highlightSelected;
         }
      }
   }

   /**
    * 绘制候选词
    * */
   private void drawCandidateRow(Canvas canvas) {
      // Measures and draws the unscrolled strip in one pass. hitRects is rebuilt from the left
      // padding, and items are drawn left to right until one crosses contentWidth.
      this.hitRects.clear();
      int columns = this.columns;
      float cellHeight = (this.contentHeight - (columns - 1) * this.columnGap) / columns;
      // Centres the font box in the cell. With cellHeight 60, top -30 and bottom 8, the baseline
      // is (60 - 38) / 2 + 30 = 41 from the cell top.
      float baseline = (cellHeight - (float)(this.fontMetrics.bottom - this.fontMetrics.top)) / 2.0F - (float)this.fontMetrics.top;
      float top = (float)this.getPaddingTop();
      if (this.candidateList == null) {
         return;
      }

      int total = this.candidateList.getTotalCount(); // 候选字符串总数
      // Lists longer than one page are not drawn by this pass.
      if (total > this.candidateList.pageSize) {
         return;
      }

      Drawable background = this.highlightDrawable;
      this.textPaint.setColor(DarkModeHelper.darkenColor(this.textColor));
      this.highlightPaint.setColor(DarkModeHelper.darkenColor(this.highlightColor));
      int mode = InputModeHelper.getInputMode();
      float spacing = this.itemSpacing;
      float reservedSpacing = spacing * 0.6F;
      this.firstVisibleIndex = 0;
      float cellLeft = (float)this.getPaddingLeft();
      this.highlightStart = 0;
      this.highlightCache = 0;
      int cursorType = this.getCandidateType(this.cursorPosition);
      CharSequence cursorText = this.getCandidateText(this.cursorPosition);
      int cursorKind = this.getTypeForCandidate(this.cursorPosition, cursorText, cursorType);
      boolean cursorComposing;
      // The cursor counts as composing only when its kind is 2. This decides which composing
      // candidate keeps its correction sign below.
      if (cursorKind == 1 || cursorKind != 2) {
         cursorComposing = false;
      } else {
         cursorComposing = true;
      }

      for (int index = 0; index < total; ++index) {
         CharSequence word = this.candidateList.getWord(index);
         if (word != null) {
            int kind = this.getTypeForCandidate(index, word, this.getCandidateType(index).intValue());
            if (InputModeHelper.isMode5(mode) && ImeViewManager.getInstance().isDialogShowing() && index == 0 && word.length() == 1) {
               BaseJNIInterface.getInstance().getHWMarkedPinyinString(word.charAt(0), true, this.pinyinBuffer);
               word = (new StringBuilder(word)).append(this.pinyinBuffer).toString().subSequence(0, word.length() + this.pinyinBuffer.length());
            }

            float contentWidth;
            if (kind == 3) {
               contentWidth = this.emojiSize;
            } else if (kind == 4) {
               contentWidth = cellHeight - this.iconMargin * 2;
            } else if (this.candidateList.counter > 0) {
               contentWidth = (this.cursorPosition == 0 && this.highlightSelected ? this.fanlingHWidth : this.fanlingWidth) + this.textPaint.measureText(word, 0, word.length());
            } else {
               boolean contact = kind == 1;
               boolean composing;
               if (contact || kind != 2) {
                  composing = false;
               } else {
                  composing = true;
               }

               // 只有第一个纠错候选显示纠错标志
               if (this.highlightStart == 0 && composing) {
                  this.highlightStart = index + 1;
                  this.highlightCache = this.highlightStart;
               }

               if (composing && cursorComposing) {
                  this.highlightStart = this.cursorPosition + 1;
               } else if (!cursorComposing && composing) {
                  int cached = this.highlightCache;
                  if (cached < this.highlightStart) {
                     this.highlightStart = cached;
                  }
               }

               if (index + 1 != this.highlightStart && composing) {
                  composing = false;
               }

               float contactExtra = contact ? this.contactWidth : 0.0F;
               float correctExtra = composing ? index == this.cursorPosition && this.highlightSelected ? this.correctHWidth : this.correctWidth : 0.0F;
               contentWidth = ((!contact && !composing && kind == 7) ? this.enterpriseWidth : 0.0F)
                     + (this.textPaint.measureText(word, 0, word.length()) + contactExtra + correctExtra + 0.0F);
            }

            float minWidth = dp_short_item;
            if (contentWidth < minWidth) {
               contentWidth = minWidth;
            }

            float itemWidth;
            // Unlike onContentChanged, the unreserved first item gets edgePadding once here.
            // Alternate spacing uses 1.5 * spacing in total instead of 2. With content 50 and
            // spacing 20, the width is 90 normally, 80 with alternate spacing and 74 when
            // reserved.
            if (index == 0 && this.touchedIndex == 1) {
               if (this.candidateList.reserved) {
                  itemWidth = contentWidth + reservedSpacing * 2.0F + this.edgePadding;
               } else {
                  itemWidth = contentWidth + spacing * 2.0F + this.edgePadding;
               }
            } else if (this.candidateList.reserved) {
               itemWidth = contentWidth + reservedSpacing * 2.0F;
            } else if (Dimens.enableAltSpacing && InputModeHelper.isMode5(InputModeHelper.getInputMode()) && CandidateManager.isOwnList(this.candidateList)) {
               itemWidth = (float)((double)contentWidth + (double)spacing * 1.5);
            } else {
               itemWidth = contentWidth + spacing * 2.0F;
            }

            if (this.hitRects.size() > index) {
               this.hitRects.elementAt(index).set(cellLeft, top, cellLeft + itemWidth, top + cellHeight);
            } else {
               this.hitRects.add(new RectF());
               this.hitRects.elementAt(index).set(cellLeft, top, cellLeft + itemWidth, top + cellHeight);
            }

            // The kinds already computed are passed on; drawCandidateItem only looks them up
            // itself when given -1.
            this.drawCandidateItem(canvas, this.textPaint, this.highlightPaint, word, index, kind, cursorKind, cellLeft, top, itemWidth, cellHeight, baseline);
            if (this.touchedIndex == 1) {
               this.candidateCount = index;
            }

            cellLeft += itemWidth;
            this.lastVisibleIndex = index;
            // The item that crosses contentWidth is still drawn, then the pass stops. charOffsets
            // entries after this index are removed, so onContentChanged measures the rest again.
            if (cellLeft > (float)this.contentWidth) {
               if (index < this.charOffsets.size()) {
                  for (int i = this.charOffsets.size() - 1; i > index; --i) {
                     this.charOffsets.removeElementAt(i);
                  }
               }
               return;
            }
         }
      }
   }

   private void drawCandidateItem(Canvas canvas, Paint paint, Paint highlight, CharSequence word, int index, int kind, int cursorKind, float cellLeft, float top, float width, float height, float baseline) {
      // Draws one candidate at the given cell. Emojis and icons are drawn as drawables and return;
      // if no drawable is found they fall through to text. Text is followed by at most the fanling
      // sign, or else the contact, correction, enterprise and cloud-same signs as they apply.
      // Passing -1 for kind or cursorKind makes it look them up.
      if (word == null) {
         return;
      }

      int type = this.getCandidateType(index);
      if (kind == -1) {
         kind = this.getTypeForCandidate(index, word, type);
      }

      if (cursorKind == -1) {
         int cursorType = this.getCandidateType(this.cursorPosition);
         CharSequence cursorText = this.getCandidateText(this.cursorPosition);
         cursorKind = this.getTypeForCandidate(this.cursorPosition, cursorText, cursorType);
      }

      float spacing = this.itemSpacing;
      float reservedSpacing = 0.6F * spacing;
      boolean contact = kind == 1;
      boolean composing;
      if (contact || kind != 2) {
         composing = false;
      } else {
         composing = true;
      }

      boolean cursorComposing;
      if (cursorKind == 1 || cursorKind != 2) {
         cursorComposing = false;
      } else {
         cursorComposing = true;
      }

      boolean enterprise = !contact && !composing && kind == 7;
      // Same one-composing-sign rule as drawCandidateRow. It is repeated here so the scrolled
      // pass, which passes -1 kinds, decides the same way.
      if (this.highlightStart == 0 && composing) {
         this.highlightStart = index + 1;
         this.highlightCache = this.highlightStart;
      }

      if (composing && cursorComposing) {
         this.highlightStart = this.cursorPosition + 1;
      } else if (!cursorComposing && composing) {
         int cached = this.highlightCache;
         if (cached < this.highlightStart) {
            this.highlightStart = cached;
         }
      }

      if (index + 1 != this.highlightStart && composing) {
         composing = false;
      }

      paint.setColor(DarkModeHelper.darkenColor(this.textColor)); // 设置绘制颜色
      highlight.setColor(DarkModeHelper.darkenColor(this.highlightColor)); // 设置填充颜色
      if (this.candidateList == null) {
         return;
      }

      this.candidateList.getTotalCount();
      float textX;
      // Text starts after the left spacing, plus edgePadding for the first horizontal item,
      // matching the widths used when measuring.
      if (this.candidateList.reserved) {
         textX = cellLeft + reservedSpacing;
      } else {
         textX = cellLeft + spacing;
      }

      if (index == 0 && this.touchedIndex == 1) {
         textX += this.edgePadding;
      }

      boolean reservedKind = kind == 5;
      int[] state = this.getHighlightStyle(index);
      if (this.isHorizontal() && state != ViewStateSets.enabled && (!reservedKind || !this.candidateList.reserved) && (this.touchPinned || this.altMode) && !this.touchPinned) {
         boolean alt = this.altMode;
      }

      boolean emoji = kind == 3;
      if (emoji) {
         Drawable drawable;
         if (type == 0) {
            drawable = EmojiUtil.getEmojiDrawable(word.toString(), this.emojiSize);
         } else {
            drawable = EmojiUtil.getEmojiDrawable(word, this.emojiSize);
         }

         if (drawable != null) {
            // Centres the emoji vertically when the cell is taller. Height 60 with emojiSize 40
            // places it 10 below the cell top.
            float iconTop = top + (height > this.emojiSize ? ((int)height - this.emojiSize) / 2 : 0);
            drawable.setBounds((int)textX, (int)iconTop, (int)(textX + this.emojiSize), (int)(iconTop + this.emojiSize));
            drawable.draw(canvas);
            return;
         }
      }

      boolean icon = kind == 4;
      if (icon) {
         Drawable drawable = SogouIME.getIconDrawable(word);
         if (drawable != null) {
            // 计算图标高度
            int size = (int)height - this.iconMargin * 2;
            float iconTop = top + this.iconMargin;
            float iconSize = size;
            drawable.setBounds((int)textX, (int)iconTop, (int)(textX + iconSize), (int)(iconTop + iconSize));
            drawable.draw(canvas);
            return;
         }
      }

      boolean firstColored;
      // The first candidate of a list other than the own list is drawn in the pressed colour while
      // a dialog is showing. The paint is reset to the normal colour afterwards for later items.
      if (index == 0 && ImeViewManager.getInstance().isDialogShowing() && !CandidateManager.isOwnList(this.candidateList)) {
         paint.setColor(DarkModeHelper.darkenColor(this.pressedTextColor));
         canvas.drawText(word, 0, word.length(), (int)textX, (int)(top + baseline + Dimens.dimens2.baselineOffset), paint);
         firstColored = true;
      } else {
         paint.setColor(DarkModeHelper.darkenColor(this.textColor));
         canvas.drawText(word, 0, word.length(), (int)textX, (int)(top + baseline + Dimens.dimens2.baselineOffset), paint);
         firstColored = false;
      }

      if (firstColored) {
         paint.setFakeBoldText(false);
         paint.setColor(DarkModeHelper.darkenColor(this.textColor));
      }

      // Signs sit just right of the text, shifted by a quarter of the spacing. With textX 100,
      // text width 60, sign width 20 and spacing 20, the sign spans x 165 to 185 and starts two
      // thirds of its height below the cell top. No further signs are drawn after it.
      if (this.candidateList.counter > 0) {
         float signWidth;
         float signHeight;
         Drawable sign;
         if (index == this.cursorPosition && this.autoCorrect) {
            signWidth = this.fanlingHWidth;
            signHeight = this.fanlingHHeight;
            sign = this.fanlingHDrawable;
         } else {
            signWidth = this.fanlingWidth;
            signHeight = this.fanlingHeight;
            sign = this.fanlingDrawable;
         }

         float right = textX + (paint.measureText(word, 0, word.length()) + signWidth);
         float shift = spacing / 4.0F;
         float offset = 2.0F * signHeight / 3.0F;
         sign.setBounds((int)(right - signWidth + shift), (int)(top + offset), (int)(right + shift), (int)(top + signHeight + offset));
         sign.draw(canvas);
         return;
      }

      // The contact sign runs from half its height to one and a half heights below the cell top.
      if (contact) {
         float signWidth;
         if (contact) {
            signWidth = this.contactWidth;
         } else {
            signWidth = 0.0F;
         }

         float textWidth = paint.measureText(word, 0, word.length()) + signWidth;
         Drawable sign = this.backgroundDrawable;
         float right = textX + textWidth;
         float shift = spacing / 4.0F;
         sign.setBounds((int)(right - signWidth + shift), (int)(top + this.contactHeight / 2.0F), (int)(right + shift), (int)(top + this.contactHeight + this.contactHeight / 2.0F));
         this.backgroundDrawable.draw(canvas);
      }

      // Correction signs are drawn only when expandFlag is set. The H drawable is used for the
      // cursor item while autoCorrect is on.
      if (composing && this.expandFlag) {
         if (index == this.cursorPosition && this.autoCorrect) {
            float signWidth;
            if (contact || !composing) {
               signWidth = 0.0F;
            } else {
               signWidth = this.correctHWidth;
            }

            float textWidth = paint.measureText(word, 0, word.length()) + signWidth;
            Drawable sign = this.correctHDrawable;
            float right = textX + textWidth;
            float shift = spacing / 4.0F;
            sign.setBounds((int)(right - signWidth + shift), (int)(top + this.correctHHeight / 2.0F), (int)(right + shift),
                  (int)(top + this.correctHHeight + this.correctHHeight / 2.0F));
            this.correctHDrawable.draw(canvas);
         } else {
            float signWidth;
            if (contact || !composing) {
               signWidth = 0.0F;
            } else {
               signWidth = this.correctHWidth;
            }

            float textWidth = paint.measureText(word, 0, word.length()) + signWidth;
            Drawable sign = this.correctDrawable;
            float right = textX + textWidth;
            float shift = spacing / 4.0F;
            sign.setBounds((int)(right - signWidth + shift), (int)(top + this.correctHeight / 2.0F), (int)(right + shift),
                  (int)(top + this.correctHeight + this.correctHeight / 2.0F));
            this.correctDrawable.draw(canvas);
         }
      }

      if (enterprise) {
         float signWidth = this.enterpriseWidth;
         float textWidth = paint.measureText(word, 0, word.length()) + signWidth;
         Drawable sign = this.enterpriseDrawable;
         float right = textX + textWidth;
         float shift = spacing / 4.0F;
         sign.setBounds((int)(right - signWidth + shift), (int)(top + this.enterpriseHeight / 2.0F), (int)(right + shift), (int)(top + this.enterpriseHeight + this.enterpriseHeight / 2.0F));
         this.enterpriseDrawable.draw(canvas);
      }

      // The cloud-same sign is drawn only after a plain first text item, and only while gestures
      // are enabled.
      if (!contact && !composing && !enterprise && !emoji && !icon && index == 0 && this.isGestureEnabled()) {
         float textWidth = paint.measureText(word, 0, word.length()) + this.cloudSameWidth;
         Drawable sign = this.cloudSameDrawable;
         float right = textX + textWidth;
         float left = right - this.cloudSameWidth;
         float shift = spacing / 4.0F;
         sign.setBounds((int)(left + shift), (int)(top + this.cloudSameHeight / 2.0F), (int)(right + shift), (int)(top + this.cloudSameHeight + this.cloudSameHeight / 2.0F));
         this.cloudSameDrawable.draw(canvas);
      }
   }

   private void drawScrolledCandidates(Canvas canvas) {
      // Draws the strip from cached charOffsets without measuring. It only draws once every
      // candidate has a right edge (size > total). The scroll direction comes from comparing the
      // new and previous window lefts.
      if (!this.horizontalEnabled) {
         return;
      }

      if (this.candidateList == null) {
         return;
      }

      int total = this.candidateList.getTotalCount();
      // Resets the first bound to 0 when either bound is out of range, and caps the last bound at
      // total - 1.
      if (this.firstVisibleIndex < 0 || this.lastVisibleIndex > total) {
         this.firstVisibleIndex = 0;
      }

      if (this.lastVisibleIndex >= total) {
         this.lastVisibleIndex = total - 1;
      }

      if (total >= this.charOffsets.size()) {
         return;
      }

      int left = this.clipRect2.left;
      int right = this.clipRect2.right;
      int previousLeft = this.previousClipRect.left;
      int previousRight = this.previousClipRect.right;
      float top = (float)this.getPaddingTop();
      int columns = this.columns;
      float cellHeight = (this.contentHeight - (columns - 1) * this.columnGap) / columns;
      float baseline = (cellHeight - (float)(this.fontMetrics.bottom - this.fontMetrics.top)) / 2.0F - (float)this.fontMetrics.top;

      // Moving forward: items whose right edge lies before the window skip forward by raising
      // firstVisibleIndex. Reaching total - pageSize asks for more candidates. The walk stops at
      // the first item starting after the window's right edge. With left 300, an item at 250 with
      // width 40 ends at 290 and is skipped.
      if (left > previousLeft) {
         // 向右滑动
         int next;
         for (int index = this.firstVisibleIndex; index < total; index = next) {
            float itemLeft = this.charOffsets.get(index);
            next = index + 1;
            float itemWidth = this.charOffsets.get(next) - this.charOffsets.get(index);
            if (itemLeft + itemWidth < (float)left) {
               ++this.firstVisibleIndex;
               if (this.firstVisibleIndex == total - this.candidateList.pageSize) {
                  this.scrollForward();
               }
            } else {
               if (index == total - 1) {
                  this.lastVisibleIndex = index;
               }

               if (itemLeft > (float)right) {
                  this.lastVisibleIndex = index - 1;
                  return;
               }

               CharSequence word = this.getDisplayText(index, this.candidateList.getWord(index));
               if (word != null) {
                  this.drawCandidateItem(canvas, this.textPaint, this.highlightPaint, word, index, -1, -1, itemLeft, top, itemWidth, cellHeight, baseline);
               }
            }
         }
      } else if (left < previousLeft) {
         // 向左滑动，从右至左遍历
         int last = this.lastVisibleIndex;
         for (int index = last; index >= 0; --index) {
            float itemLeft = this.charOffsets.get(index);
            int next = index + 1;
            float itemWidth = this.charOffsets.get(next) - this.charOffsets.get(index);
            if (itemLeft > (float)right) {
               --this.lastVisibleIndex;
            } else {
               if (itemLeft + itemWidth < (float)left) {
                  this.firstVisibleIndex = next;
                  if (this.firstVisibleIndex <= total - this.candidateList.words.size() - 1) {
                     this.scrollBackward();
                  }

                  return;
               }

               if (index == 0) {
                  this.firstVisibleIndex = index;
               }

               CharSequence word = this.candidateList.getWord(index);
               if (word == null) {
                  if (index == last) {
                     --this.lastVisibleIndex;
                  }
               } else {
                  CharSequence display = this.getDisplayText(index, word);
                  this.drawCandidateItem(canvas, this.textPaint, this.highlightPaint, display, index, -1, -1, itemLeft, top, itemWidth, cellHeight, baseline);
               }
            }
         }
      } else if (left == previousLeft) {
         // An unchanged left edge redraws exactly the current visible range.
         for (int index = this.firstVisibleIndex; index <= this.lastVisibleIndex; ++index) {
            float itemLeft = this.charOffsets.get(index);
            CharSequence word = this.candidateList.getWord(index);
            if (word != null) {
               CharSequence display = this.getDisplayText(index, word);
               float itemWidth = this.charOffsets.get(index + 1) - this.charOffsets.get(index);
               this.drawCandidateItem(canvas, this.textPaint, this.highlightPaint, display, index, -1, -1, itemLeft, top, itemWidth, cellHeight, baseline);
            }
         }
      }

   }

   private CharSequence getDisplayText(int index, CharSequence word) {
      // Applies the same pinyin suffix rule used when measuring. The buffer is filled only while
      // empty, so later frames reuse the suffix already stored.
      if (!InputModeHelper.isMode5(InputModeHelper.getInputMode()) || !ImeViewManager.getInstance().isDialogShowing() || index != 0 || word.length() != 1) {
         return word;
      }

      if (pinyinBuffer.length() == 0) {
         BaseJNIInterface.getInstance().getHWMarkedPinyinString(
            word.charAt(0),
            !SogouIME.keyboardVisible,
            pinyinBuffer
         );
      }
      return (new StringBuilder(word)).append(pinyinBuffer).toString()
         .subSequence(0, word.length() + pinyinBuffer.length());
   }

   private int findCandidateAt(int x, int y) {
      // Returns the index of the rectangle strictly containing the point, or Integer.MAX_VALUE
      // when none does; a point on a border misses. Callers apply Math.abs, which leaves
      // Integer.MAX_VALUE unchanged.
      int size = this.hitRects.size();
      int found = Integer.MAX_VALUE;
      if (size == 0) {
         return Integer.MAX_VALUE;
      }

      if (this.horizontalEnabled) {
         // In the strip, rectangles are indexed by absolute candidate position and only the
         // visible range is searched.
         for (int index = this.firstVisibleIndex; index <= this.lastVisibleIndex && index < this.hitRects.size(); ++index) {
            RectF rect = this.hitRects.elementAt(index);
            float px = (float)x;
            if (rect.left < px && rect.right > px) {
               float py = (float)y;
               if (rect.top < py && rect.bottom > py) {
                  found = index;
                  break;
               }
            }
         }
      } else {
         if (this.candidateList == null) {
            return Integer.MAX_VALUE;
         }

         if (!this.candidateList.hasPage(this.selectedIndex)) {
            return Integer.MAX_VALUE;
         }

         // indices holds row start positions, so a page's count is the next start minus this one.
         // With indices [0, 5, 9] and page 1, start is 5 and count is 4. The returned index is
         // relative to the page.
         int start = this.candidateList.indices.get(this.selectedIndex);
         int count = this.candidateList.indices.get(this.selectedIndex + 1) - start;
         if (this.hitRects.size() < count) {
            return Integer.MAX_VALUE;
         }

         for (int index = 0; index < count; ++index) {
            RectF rect = this.hitRects.elementAt(index);
            float px = (float)x;
            if (rect.left < px && rect.right > px) {
               float py = (float)y;
               if (rect.top < py && rect.bottom > py) {
                  found = index;
                  break;
               }
            }
         }
      }

      // When the manager flag is set and the list is not the own list, hits shift up by one.
      // handleTouchRelease subtracts it again when reading the word.
      return CandidateManager.isFlagSet() && !CandidateManager.isOwnList(this.candidateList) && found != Integer.MAX_VALUE ? found + 1 : found;
   }

   public void handleTouchRelease(int x, int y) {
      // A long press that already acted sets suppressTouch, so the release only clears the
      // highlight and the touch state instead of committing.
      if (this.suppressTouch) {
         this.horizontalEnabled = true;
         this.highlightSelected = false;
         this.refresh();
         this.onTouchReleased();
         return;
      }

      // Hit-tests the down point. A paged hit is turned into an absolute position by adding the
      // page's start.
      int hit = Math.abs(this.findCandidateAt(this.touchDownX, this.touchDownY));
      if (hit != Integer.MAX_VALUE) {
         int position;
         if (!this.horizontalEnabled && this.candidateList != null) {
            position = this.candidateList.indices.get(this.selectedIndex) + hit;
         } else {
            position = hit;
         }

         if (this.longPressActive) {
            this.delayedHandler.schedule(0L, this.selectedIndex, hit);
         }

         // Committing from the own list hides and freezes the bar when the commit succeeds outside
         // a long press.
         if (CandidateManager.isOwnList(this.candidateList)) {
            if (InputConnectionHolder.commitSequence(this.candidateList.getWord(position)) && !this.longPressActive) {
               this.highlightSelected = false;
               this.setFrozen(true);
               CandidateDisplayConfig.setShowPopup(false);
               this.setPopupVisible(false);
               this.refresh();
            }
         } else if (this.candidateListener != null && this.candidateList != null) {
            int wordIndex = CandidateManager.isFlagSet() && position > 0 ? position - 1 : position;
            if (this.candidateListener.commitCandidate(position, this.candidateList.getWord(wordIndex), x, y, null) && !this.longPressActive) {
               this.highlightSelected = false;
            }
         }
      } else {
         // A touch that hits no cell commits the cursor candidate. This only happens when the
         // cursor is in range and the touch is not to the right of the last cell.
         int total = this.candidateList != null ? this.candidateList.getTotalCount() : 0;
         if (this.cursorPosition >= 0 && this.cursorPosition < total && this.candidateListener != null && !this.isPastLastItem(this.touchDownX) && this.candidateList != null
               && this.candidateListener.commitCandidate(this.cursorPosition, this.candidateList.getWord(this.cursorPosition), x, y, null) && !this.longPressActive) {
            this.highlightSelected = false;
            this.refresh();
         }
      }

      this.pendingIndex = -1;
      int timeout = this.touchTracker.delay;
      this.mainPopup.setDelay(timeout);
   }

   /**
    * With no cells recorded, every x counts as past the last item, so an empty bar never commits
    * through the miss path.
    */
   public boolean isPastLastItem(int x) {
      if (this.hitRects != null && !this.hitRects.isEmpty()) {
         return (float)x > this.hitRects.lastElement().right;
      }
      return true;
   }

   @Override
   public boolean notifyTouchListener(MotionEvent event) {
      this.setCandidatesVisible(false);
      if (this.candidateList == null) {
         return true;
      }

      if (!this.horizontalEnabled && !this.candidateList.hasPage(this.selectedIndex)) {
         return true;
      }

      int x = (int)event.getX();
      int y = (int)event.getY();
      switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN: {
            this.touchDownX = x;
            this.touchDownY = y;
            int hit = this.findCandidateAt(x, y);
            if (this.longPressActive) {
               int index = Math.abs(hit);
               if (index != Integer.MAX_VALUE) {
                  this.onScrollTo(index);
                  this.setPendingIndex(index);
               }
               break;
            }

            this.suppressTouch = false;
            int index = Math.abs(hit);
            if (index != Integer.MAX_VALUE) {
               this.onScrollTo(index);
               this.delayedHandler.schedule(0L, this.selectedIndex, index);
            }
            break;
         }
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            this.handleTouchRelease(x, y);
            break;
         case MotionEvent.ACTION_MOVE: {
            // Moves in the strip are handled by handleHorizontalTouch, not here.
            if (this.horizontalEnabled) {
               return true;
            }

            if (this.suppressTouch || this.autoExpand) {
               break;
            }

            int index = Math.abs(this.findCandidateAt(x, y));
            if (index != Integer.MAX_VALUE && (index != this.delayedHandler.getEnd() || this.selectedIndex != this.delayedHandler.getStart())) {
               if (this.mainPopup.isShowing()) {
                  this.mainPopup.reset();
                  this.mainPopup.dismiss();
               }

               this.delayedHandler.schedule(0L, this.selectedIndex, index);
            }
            break;
         }
         default:
            break;
      }

      return true;
   }

   public void loadContactSign(ButtonImages images) {
      // Each loader fetches its icon, applies the dark-mode filter and records the intrinsic size.
      // When the icon is missing, the previous sizes stay, except in loadEnterpriseSign, which
      // zeroes them.
      if (images != null) {
         this.backgroundDrawable = images.getIcon(ButtonKeys.contactSign);
         this.backgroundDrawable = DarkModeHelper.applyDarkModeFilter(this.backgroundDrawable);
         if (this.backgroundDrawable != null) {
            this.contactWidth = (float)this.backgroundDrawable.getIntrinsicWidth();
            this.contactHeight = (float)this.backgroundDrawable.getIntrinsicHeight();
         }
      }

   }

   public void loadCorrectSigns(ButtonImages images) {
      if (images != null) {
         this.correctDrawable = images.getIcon(ButtonKeys.correctSign);
         this.correctDrawable = DarkModeHelper.applyDarkModeFilter(this.correctDrawable);
         if (this.correctDrawable != null) {
            this.correctWidth = (float)this.correctDrawable.getIntrinsicWidth();
            this.correctHeight = (float)this.correctDrawable.getIntrinsicHeight();
         }

         this.correctHDrawable = images.getIcon(ButtonKeys.correctSignH);
         this.correctHDrawable = DarkModeHelper.applyDarkModeFilter(this.correctHDrawable);
         if (this.correctHDrawable != null) {
            this.correctHWidth = (float)this.correctHDrawable.getIntrinsicWidth();
            this.correctHHeight = (float)this.correctHDrawable.getIntrinsicHeight();
         }
      }

   }

   public void loadCloudSame(ButtonImages images) {
      if (images != null) {
         this.cloudSameDrawable = images.getIcon(ButtonKeys.cloudSame);
         this.cloudSameDrawable = DarkModeHelper.applyDarkModeFilter(this.cloudSameDrawable);
         if (this.cloudSameDrawable != null) {
            this.cloudSameWidth = (float)this.cloudSameDrawable.getIntrinsicWidth();
            this.cloudSameHeight = (float)this.cloudSameDrawable.getIntrinsicHeight();
         }
      }

   }

   public void loadFanlingSigns(ButtonImages images) {
      if (images != null) {
         this.fanlingDrawable = images.getIcon(ButtonKeys.fanlingxiSign);
         this.fanlingDrawable = DarkModeHelper.applyDarkModeFilter(this.fanlingDrawable);
         if (this.fanlingDrawable != null) {
            this.fanlingWidth = (float)this.fanlingDrawable.getIntrinsicWidth();
            this.fanlingHeight = (float)this.fanlingDrawable.getIntrinsicHeight();
         }

         this.fanlingHDrawable = images.getIcon(ButtonKeys.fanlingxiSignH);
         this.fanlingHDrawable = DarkModeHelper.applyDarkModeFilter(this.fanlingHDrawable);
         if (this.fanlingHDrawable != null) {
            this.fanlingHWidth = (float)this.fanlingHDrawable.getIntrinsicWidth();
            this.fanlingHHeight = (float)this.fanlingHDrawable.getIntrinsicHeight();
         }
      }

   }

   public void loadEnterpriseSign(ButtonImages images) {
      if (images != null) {
         this.enterpriseDrawable = images.getIcon(ButtonKeys.enterpriseSign);
         this.enterpriseDrawable = DarkModeHelper.applyDarkModeFilter(this.enterpriseDrawable);
         if (this.enterpriseDrawable != null) {
            this.enterpriseWidth = (float)this.enterpriseDrawable.getIntrinsicWidth();
            this.enterpriseHeight = (float)this.enterpriseDrawable.getIntrinsicHeight();
         } else {
            // Zero sizes keep a missing enterprise sign from widening enterprise candidates.
            this.enterpriseHeight = 0.0F;
            this.enterpriseWidth = 0.0F;
         }
      }

   }

   /**
    * 展示候选字符串
    * */
   @Override
   public void showPopupForCandidate(int index) {
      // The index is a hitRects slot and is made absolute with the page start unless absoluteIndex
      // is set. Emojis get an icon preview, expressions get none and other text gets a label.
      this.mainPopup.reset();
      RectF rect = this.hitRects.elementAt(index);
      // 候选字符串的宽高
      int width = (int)(rect.right - rect.left);
      int height = (int)(rect.bottom - rect.top);
      if (this.candidateList == null) {
         return;
      }

      int position = !this.absoluteIndex ? this.candidateList.indices.get(this.selectedIndex) + index : index;
      CharSequence word = this.candidateList.getWord(position); // 获取候选字符
      if (word == null) {
         return;
      }

      if (this.isUnicodeEscape(index)) {
         Drawable drawable = EmojiUtil.getEmojiDrawable(word, this.emojiSize);
         this.mainPopup.getPreviewView().setPreviewIcon(drawable, new Rect(0, 0, this.emojiSize, this.emojiSize));
      } else {
         if (this.isExpressionCandidate(index)) {
            return;
         }

         this.mainPopup.setLabels(word.toString(), null, 0, -1);
      }

      this.mainPopup.setSize(width, height);
      this.getScreenLocation(this.padding);
      // Centres the popup over the cell and places it just above it. With rect.left 100, cell
      // width 80 and popup width 120, the popup starts 80 in from the screen x of the view.
      this.location[0] = this.padding[0] + (int)(rect.left - (this.mainPopup.getWidth() - width) / 2);
      this.location[1] = this.padding[1] + (int)rect.top - this.mainPopup.getHeight();
      this.mainPopup.dismiss();
      if (!this.mainPopup.isShowing()) {
         this.mainPopup.showAt(0, this.location);
      } else {
         this.mainPopup.updatePosition(0L, this.location);
      }
   }

   @Override
   public void update(Observable observable, Object data) {
      if (observable instanceof AppContext) {
         // A style change reloads the theme for the current layout index, which redoes all sizes
         // and signs.
         this.applyStyle(AppContext.getInstance(this.context).getButtonImages(), AppContext.getInstance(this.context).getThemeStyle(this.touchedIndex));
      }

   }

   private boolean layoutRowsCentered(int row) {
      return this.layoutRows(row, true);
   }

   private boolean layoutRowsPacked(int row) {
      return this.layoutRows(row, false);
   }

   /**
    * Extends candidateList.indices with row start positions up to `row`, greedily filling each row
    * while the used width stays under contentWidth. An item that would overflow ends the row,
    * except as the row's first item, so an over-wide word gets a row to itself. Rows hold at most
    * 9 items with autoExpand, or with textSizeEnabled otherwise.
    */
   private boolean layoutRows(int row, boolean centered) {
      this.spacingOffset = 0.0F;
      if (this.candidateList == null) {
         return false;
      }

      int total = this.candidateList.getTotalCount();
      // A start entry after `row` means that row is already complete, so nothing is laid out.
      if (this.candidateList.indices.size() > row + 1) {
         return true;
      }

      for (int current = this.candidateList.indices.size() - 1; current <= row; ++current) {
         int start = this.candidateList.indices.elementAt(current);
         int count = 0;
         float used = 0.0F;
         for (int column = 0; column < this.columns; ++column) {
            while (used < this.contentWidth) {
               int position = start + count;
               if (position >= total) {
                  break;
               }

               float itemWidth = this.measureCandidate(this.candidateList.getWord(position), position);
               if (count == 0 && this.touchedIndex == 1) {
                  itemWidth += this.edgePadding * 2.0F;
               }

               // With contentWidth 700 and items of width 200, the used width goes 200, 400, 600;
               // a fourth item fails 600 + 200 < 700 and starts the next row.
               if (!(used + itemWidth < this.contentWidth) && count != 0) {
                  break;
               }

               used += itemWidth + this.itemGap;
               ++count;
               if (!this.autoExpand ? this.textSizeEnabled && count == 9 : count == 9) {
                  break;
               }
            }

            if (count == 0) {
               break;
            }

            start += count;
            this.candidateList.indices.add(Integer.valueOf(start));
            // Centred rows get half the leftover width per item: (700 - 600) / 3 / 2, about 16.7.
            // A lone item gets 0. The last row takes the previous row's offset when that is
            // smaller, so it is not spread wider than the one above.
            if (centered) {
               float offset = (this.contentWidth - used) / count / 2.0F;
               if (count == 1) {
                  offset = 0.0F;
               } else if (start >= total && this.spacingOffset <= offset) {
                  offset = this.spacingOffset;
               }

               this.spacingOffset = offset;
               this.candidateList.weights.add(Float.valueOf(this.spacingOffset));
            } else {
               this.spacingOffset = 0.0F;
            }
         }
      }

      // Records the row just laid out, so ensureRowLoaded can return at once next time.
      this.lastIndex = row;
      return true;
   }

   @Override
   public boolean moveToIndex(boolean animated, boolean notify, boolean forward, int page) {
      // Paged layout only. It returns false when there is no list, in the strip, or when the page
      // cannot be made visible. Moving to the current page succeeds without animating.
      if (this.candidateList != null && !this.horizontalEnabled) {
         if (page == this.selectedIndex) {
            return true;
         }

         if (!this.candidateList.ensureVisible(page, true)) {
            return false;
         }

         this.onCandidateChanged(page, this.cursorPosition, notify);
         this.renderThread.selectAnimation(animated, forward, this);
         this.renderThread.applyAnimations();
         return true;
      }
      return false;
   }

   @Override
   protected int getRowWidth(int row, int offset) {
      if (this.candidateList == null) {
         return 0;
      }

      int step = this.pageStep;
      if (row >= this.candidateList.indices.size()) {
         row = this.candidateList.indices.size() - 1;
      }

      if (offset > this.candidateList.getTotalCount() - 1 - this.candidateList.indices.elementAt(row)) {
         offset = 0;
      }

      for (; this.ensureRowLoaded(row); row += step) {
         int nextRow = row + step;
         // At the last known row start, the step shrinks to reach it, and the walk ends there when
         // no row is left to move to.
         if (nextRow >= this.candidateList.indices.size()) {
            nextRow = this.candidateList.indices.size() - 1;
            step = nextRow - row;
            if (nextRow == row) {
               return offset;
            }
         }

         int count = this.candidateList.indices.elementAt(nextRow) - this.candidateList.indices.elementAt(row);
         if (offset < count || count == 0) {
            this.lastIndex = row;
            return offset;
         }

         offset -= count;
      }

      this.lastIndex = -1;
      return offset;
   }

   private boolean ensureRowLoaded(int row) {
      // Needs a positive content size to lay out. pressFlag 1 packs rows, 2 centres them, and any
      // other value reports success without laying anything out.
      if (row == this.lastIndex) {
         return true;
      }

      if (this.contentWidth > 0 && this.contentHeight > 0) {
         if (this.columns <= 0) {
            this.columns = 1;
         }

         switch (this.pressFlag) {
            case 1:
               return this.layoutRowsPacked(row);
            case 2:
               return this.layoutRowsCentered(row);
            default:
               return true;
         }
      }
      return false;
   }

   @Override
   public void setHorizontalEnabled(boolean enabled) {
      this.horizontalEnabled = enabled;
   }

   private void setScrolling(boolean scrolling) {
      this.scrolling = scrolling;
   }

   public boolean isScrolling() {
      return this.scrolling;
   }

   public void setClipBounds(int left, int top, int right, int bottom) {
      // The previous window is always the one from the call before, which gives
      // drawScrolledCandidates its scroll direction.
      this.previousClipRect.set(this.clipRect2);
      this.clipRect2.set(left, top, right, bottom);
   }

   /**
    * Returns false when the list is null or ended, and in the strip when every candidate already
    * has a right edge. Otherwise the strip asks for its content to be re-measured. In the paged
    * layout it returns true without further work.
    */
   public boolean scrollForward() {
      Logger.debug("NewCandidateView", "scrollForward");
      if (this.candidateList == null) {
         return false;
      }

      if (this.candidateList.isEnded()) {
         return false;
      }

      int total = this.candidateList.getTotalCount();
      int count = this.candidateList.getTotalCount();
      if (total == count && this.candidateList.isEnded()) {
         return false;
      }

      if (this.horizontalEnabled) {
         if (this.charOffsets.size() > count) {
            return false;
         }

         this.notifyContentChanged();
      }
      return true;
   }

   public boolean scrollBackward() {
      Logger.debug("NewCandidateView", "scrollBackward");
      if (this.candidateList == null) {
         return false;
      }

      // Returns false at offset 0, where there is nothing earlier to load.
      if (this.candidateList.getOffset() <= 0) {
         return false;
      }

      this.candidateList.loadMore();
      return true;
   }

   public void updateScrollState() {
      // Strip only. The offset vectors are reseeded with the padding origin so measuring restarts
      // from the first candidate.
      if (!this.horizontalEnabled) {
         return;
      }

      float left = (float)this.getPaddingLeft();
      float top = (float)this.getPaddingTop();
      if (this.candidateList != null) {
         this.hitRects.clear();
         this.charOffsets.clear();
         this.charOffsets.add(Float.valueOf(left));
         this.rowOffsets.clear();
         this.rowOffsets.add(Float.valueOf(top));
      }

      boolean reset = this.scrollReset;
      int empty = 0;
      // On a reset the strip returns to the origin when it is scrolled, and the visible range
      // becomes the whole list, -1 for an empty one. Content is then refreshed.
      if (reset) {
         this.setScrolling(true);
         this.stopScroll();
         if (this.scrollX != 0 || this.scrollY != 0) {
            this.setScrollPosition(0, 0);
            this.firstVisibleIndex = 0;
            this.lastVisibleIndex = (this.candidateList != null ? this.candidateList.getTotalCount() : empty) - 1;
            if (this.horizontalEnabled && !this.scrollForward()) {
               this.notifyContentChanged();
            }
         }
         return;
      }

      if (!this.isScrolling()) {
         return;
      }

      this.setScrolling(false);
      this.stopScroll();
      if (this.scrollX != 0 || this.scrollY != 0) {
         this.setScrollPosition(0, 0);
      }

      // A container wider than the view is re-measured after scrolling stops.
      if (this.horizontalEnabled && this.getContainerWidth() != this.getViewWidth()) {
         this.notifyContentChanged();
      }
   }

   @Override
   public void onLongPress() {
      int hit = Math.abs(this.findCandidateAt(this.touchDownX, this.touchDownY));
      if (hit != Integer.MAX_VALUE) {
         int rowHit = hit;
         if (!this.horizontalEnabled) {
            hit += this.candidateList.indices.get(this.selectedIndex);
         }

         if (this.isExpressionCandidate(hit)) {
            this.showPopupForCandidate(rowHit);
            this.suppressTouch = true;
         }

         if (this.candidateListener != null && this.candidateListener.handleKeyUp(hit, this.candidateList.getWord(hit))) {
            this.highlightSelected = false;
            this.refresh();
            this.suppressTouch = true;
            this.mainPopup.showAt(0, this.location);
         }
      }

   }

   @Override
   public boolean handleHorizontalTouch(MotionEvent event) {
      this.trackVelocity(event);
      int action = event.getAction();
      float x = event.getX();
      float y = event.getY();
      switch (action) {
         case MotionEvent.ACTION_DOWN:
            this.pressPending = true;
            this.stopScroll();
            this.lastX = x;
            this.downX = x;
            this.downY = y;
            this.residualX = 0.0F;
            this.dragDistanceX = 0.0F;
            break;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            // The release branches below run only when touchState is 1; otherwise an out-of-bounds
            // strip springs back.
            if (this.touchState == 1) {
               if (this.horizontalEnabled) {
                  if (this.scrollX == 0) {
                     this.recycleVelocityTracker();
                     this.handleTouchRelease((int)x, (int)y);
                     this.touchState = 0;
                     this.pressPending = false;
                     return true;
                  }

                  if (!this.isScrollable()) {
                     this.recycleVelocityTracker();
                     this.onTouchReleased();
                     this.touchState = 0;
                     this.pressPending = false;
                     return true;
                  }

                  if (this.isOutOfBounds()) {
                     this.springBack();
                  } else {
                     VelocityMonitor tracker = this.velocityTracker;
                     tracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                     int velocity = (int)tracker.getXVelocity();
                     int distance = (int)(x - this.downX);
                     int threshold = this.minFlingVelocity;
                     this.dragDistanceX += Math.abs(this.lastX + this.residualX - x);
                     // A fling needs more than 25 px of drag, more speed than minFlingVelocity and
                     // a velocity with the same sign as the net finger movement. Afterwards
                     // flingToTarget picks a fully visible cursor at the landing position.
                     if (this.dragDistanceX > 25.0F && Math.abs(velocity) > threshold && Math.signum((float)distance) == Math.signum((float)velocity)) {
                        this.flingHorizontal(distance, velocity);
                        this.flingToTarget();
                     }
                  }
               } else {
                  VelocityMonitor tracker = this.velocityTracker;
                  tracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                  int velocity = (int)tracker.getXVelocity();
                  int distance = (int)(x - this.downX);
                  int threshold = this.minFlingVelocity;
                  this.dragDistanceX += (float)Math.abs(distance);
                  if (this.dragDistanceX > 25.0F && Math.abs(velocity) > threshold) {
                     this.scrollPage(velocity);
                  }
               }
            } else if (this.isOutOfBounds()) {
               this.springBack();
            }

            this.recycleVelocityTracker();
            this.onTouchReleased();
            this.touchState = 0;
            this.pressPending = false;
            // Back at or before the origin, the next draw uses the measuring pass again.
            if (this.scrollX <= 0) {
               this.scrolling = false;
            }
            break;
         case MotionEvent.ACTION_MOVE:
            if (!this.horizontalEnabled) {
               return true;
            }

            if (this.touchState == 1) {
               // The first move in a drag switches to the scrolled draw path and refreshes content
               // without scrolling yet.
               if (!this.scrolling) {
                  this.scrolling = true;
                  if (!this.scrollForward()) {
                     this.notifyContentChanged();
                  }

                  return true;
               }

               if (this.horizontalEnabled) {
                  if (!this.isScrollable()) {
                     return true;
                  }

                  // Only whole pixels are scrolled; the fraction is carried in residualX. With
                  // lastX 100, residualX 0.4 and x 97.2, delta is 3.2, so the strip scrolls 3 and
                  // residualX becomes 0.2.
                  float delta = this.lastX + this.residualX - x;
                  if (Math.abs(delta) >= 1.0F) {
                     this.dragDistanceX += Math.abs(delta);
                     int step = (int)delta;
                     this.scrollBy(step, 0);
                     this.lastX = x;
                     float previousResidual = this.residualX;
                     int residualSign = previousResidual > 0.0F ? 1 : previousResidual == 0.0F ? 0 : -1;
                     this.residualX = delta - (float)step;
                     this.onTouchReleased();
                     this.onTouchMoved();
                  }
               }
            }
            break;
         default:
            break;
      }

      return true;
   }

   /**
    * Negative velocity selects the previous page, positive the next, and zero does nothing.
    */
   public void scrollPage(int velocity) {
      if (velocity == 0) {
         return;
      }

      if (velocity < 0) {
         this.selectPrevious();
      } else {
         this.selectNext();
      }
   }

   private void flingToTarget() {
      // Uses the scroller's target when a fling is still running, so the cursor is chosen for
      // where the strip will stop.
      int position = this.scrollX;
      this.scrollToPosition(!this.scroller.isFinished() ? this.targetScrollX : position, this.contentWidthCache);
   }

   public void scrollToPosition(int start, int width) {
      // Starting at the cursor, walks hitRects to an item that compareRange reports as fitting the
      // window [start, start + width]. It moves right past items cut at the left edge and left
      // past items cut at the right edge, and stops on the neighbour if the direction reverses.
      // With a window of 300 to 1020 and the cursor at 250 to 330, the next item at 330 to 410
      // becomes the cursor.
      int end = width + start;
      int index = this.cursorPosition;
      int direction = 0;
      int result = 0;
      // 在可见范围内寻找完整显示的候选
      while (this.hitRects.size() > index) {
         result = this.compareRange(start, end, (int)this.hitRects.elementAt(index).left, (int)this.hitRects.elementAt(index).right);
         if (result != Integer.MIN_VALUE) {
            if (result != -1) {
               if (result != 1) {
                  if (result == Integer.MAX_VALUE) {
                     ++index;
                  }
               } else if (direction == -1) {
                  ++index;
                  result = 0;
               } else {
                  ++index;
                  direction = 1;
               }
            } else if (direction == 1) {
               --index;
               result = 0;
            } else {
               --index;
               direction = -1;
            }
         } else {
            --index;
         }

         if (result == 0) {
            break;
         }
      }

      if (result == 0) {
         this.cursorPosition = index;
         this.refresh();
      }
   }

   @Override
   public void onAnimationStart(Animation animation) {
      super.onAnimationStart(animation);
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      super.onAnimationEnd(animation);
   }

   @Override
   public int[] getHighlightStyle(int index) {
      int[] state = ViewStateSets.enabled;
      boolean alt = this.altMode;
      if (!alt) {
         // 判断显示样式
         if (this.cursorPosition == index || this.longPressActive && this.pendingIndex == index) {
            if (this.highlightSelected) {
               state = ViewStateSets.pressed;
            } else if (this.autoCorrect && this.autoExpand) {
               state = ViewStateSets.focused;
            }
         }
      } else if (alt && this.focusIndex == index) {
         if (this.highlightSelected) {
            state = ViewStateSets.pressed;
         } else if (this.autoCorrect && this.autoExpand) {
            state = ViewStateSets.focused;
         }
      }

      return state;
   }

   /**
    * Always returns false.
    */
   public boolean clearSelection() {
      this.lastPressedIndex = -1;
      this.lastRect = null;
      this.touchPinned = false;
      this.altMode = false;
      return false;
   }

   @Override
   public void scrollBy(int x, int y) {
      super.scrollBy(x, y);
      Logger.debug("NewCandidateView", "scrollBy x=" + x + " y=" + y);
   }

   public int getTextColor() {
      return this.textColor;
   }

   public void setFrozen(boolean frozen) {
      this.frozen = frozen;
   }

   private void setPopupVisible(boolean visible) {
      // 0 and 4 match View.VISIBLE and View.INVISIBLE.
      this.setState(visible ? 0 : 4);
   }

   /**
    * Classifies [left, right] against the window [start, end]. It returns 0 when the item is
    * inside, starts at start or covers the window; Integer.MAX_VALUE when it is wholly before;
    * Integer.MIN_VALUE when it starts at or after end; 1 when it is cut by the left edge; and -1
    * when it is cut by the right edge.
    */
   private int compareRange(int start, int end, int left, int right) {
      if (left == start) {
         return 0;
      }

      if (left < start) {
         if (right <= start) {
            return Integer.MAX_VALUE;
         }

         if (right >= end) {
            return 0;
         }

         return 1;
      }

      if (left >= end) {
         return Integer.MIN_VALUE;
      }

      if (right <= end) {
         return 0;
      }

      return -1;
   }
}
