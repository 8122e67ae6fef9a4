/*
 * A fixed-size ViewGroup that shows one ExtractEditText mirroring the current composing text, with
 * a captioned delete button drawn beside it. Input events reach it through InputEventDispatcher,
 * which it registers with on construction; onKey and onRelease rebuild the styled composing text,
 * hand it to the current InputConnection and, when web-view editing is on, copy the editor's
 * extracted text back into the field. onMeasure must run before layout, drawing and touch
 * handling, because it derives inputHeight and the delete rectangles they use. Touches on the
 * enlarged delete area are intercepted: release sends one delete, holding posts a delayed
 * long-press message.
 */
package com.evrovan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.ExtractEditText;
import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.inputview.SogouInputView;
import com.evrovan.util.CommonUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import unnamed.CandidateManager;
import unnamed.ComposingText;
import unnamed.InputEventListener;
import unnamed.InputEventDispatcher;
import unnamed.RefreshListener;
import unnamed.ImeServiceHolder;
import unnamed.Dimens;
import unnamed.ResourceColors;
import unnamed.ComplementaryLog;
import unnamed.InputModeHelper;
import unnamed.EditLayoutTouchListener;
import unnamed.EditLayoutTextWatcher;
import unnamed.EditLayoutHandler;
import unnamed.ImeViewManager;
import unnamed.ScreenScaler;
import unnamed.InputConnectionHolder;
import unnamed.ViewStateSets;
import unnamed.DrawableLoader;

/**
 * 可展开的多行编辑框
 */
public class ExtractEditLayout extends ViewGroup implements InputEventListener, RefreshListener
{
    /**
     * Shared request object passed with flag 0 to each getExtractedText call in this class.
     */
    public static final ExtractedTextRequest EXTRACT_REQUEST = new ExtractedTextRequest();

    /**
     * Static, so one underline object is shared; setSpan on a span already attached to the builder
     * only moves it, so each applySpans call leaves a single underline.
     */
    private static final UnderlineSpan UNDERLINE_SPAN = new UnderlineSpan();
    /**
     * Held weakly; getInstance builds a replacement once the referent has been collected.
     */
    private static WeakReference<ExtractEditLayout> sInstance;
    private final ExtractEditText inputView;
    private ScreenScaler dimenLoader;
    private final Drawable deleteButtonDrawable;
    private final Rect deleteButtonBounds = new Rect();
    private final Paint deleteWordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect deleteTouchBounds = new Rect();
    private final Rect inputBounds = new Rect();
    private final Rect layoutBounds = new Rect();
    /**
     * Width is read from ImeViewManager once at construction; the height starts at bottomOffset
     * and is changed only by updateLayoutHeight.
     */
    private final int measuredWidth = ImeViewManager.viewWidth;
    private int measuredHeight = ImeViewManager.bottomOffset;
    /**
     * Decided on ACTION_DOWN in onInterceptTouchEvent and read by onTouchEvent for the rest of
     * that gesture.
     */
    private boolean deleteTouched = false;
    /**
     * Cleared by onRefresh and updateLayoutHeight so the next onMeasure reapplies the single- or
     * multi-line mode once.
     */
    private boolean layoutApplied = false;
    /**
     * Committed length seen by the last updateComposingText; a change forces the composing text to
     * be resent even when its characters match.
     */
    private int selectionPosition;

    private final ForegroundColorSpan FOREGROUND_SPAN = new ForegroundColorSpan(ResourceColors.primaryColor);
    private SpannableStringBuilder composingText = new SpannableStringBuilder();

    /**
     * Receives message 10003, posted after LONG_PRESS_TIMEOUT while the delete button is held and
     * removed on release or cancel.
     */
    private Handler longPressHandler = new EditLayoutHandler(this, null);
    private final View.OnTouchListener editTouchListener = new EditLayoutTouchListener(this);

    // Dimensions
    private final int inputBottomMargin;
    private final int inputLeftMargin;
    private final int inputWidth;
    private final int inputTopMargin;
    private int deleteButtonLeftMargin;
    private int confirmIconWidth;
    private int confirmIconHeight;

    /**
     * Milliseconds, as sendEmptyMessageDelayed expects.
     */
    private final static int LONG_PRESS_TIMEOUT = 400;
    private int touchDownX;
    private int touchDownY;
    /**
     * Set in onMeasure as measuredHeight minus inputTopMargin; isExpandedHeight compares it with
     * 80.
     */
    private int inputHeight;

    /**
     * Until setWebViewEdit(true) is called, pushExtractedText returns without doing anything.
     */
    private boolean webViewEdit;

    /**
     * Static accessors that hand private state of a given instance to callers outside the class.
     */
    public static Rect getDeleteTouchBounds(ExtractEditLayout layout)
    {
        return layout.deleteTouchBounds;
    }

    public static ExtractEditText getInputView(ExtractEditLayout layout)
    {
        return layout.inputView;
    }

    public static void handleEmptyText(ExtractEditLayout layout, ExtractedText text)
    {
        layout.clearIfEmpty(text);
    }

    private ExtractEditLayout(Context context)
    {
        super(context);
        inputView = new ExtractEditText(context);
        inputView.setSingleLine();
        // 设置多行编辑框上过长的文字省略号显示
        inputView.setEllipsize(TextUtils.TruncateAt.END);
        inputView.setId(android.R.id.inputExtractEditText);
        inputView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        // 设置多行编辑框的背景为黑色
        inputView.setBackgroundColor(Color.BLACK);
        try
        {
            // Private framework fields are set by reflection: the cursor drawable resource and,
            // inside the editor object, the center selection handle tinted with primaryColor. Any
            // exception, such as a field absent on the running platform, is swallowed, keeping the
            // steps that already succeeded and the stock look for the rest.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(inputView, R.drawable.cursor_color_shape);
            Field mEditorField = TextView.class.getDeclaredField("mEditor");
            mEditorField.setAccessible(true);
            // textView.mEditor
            Object mEditor = mEditorField.get(inputView);
            Field centerHandleField = mEditor.getClass().getDeclaredField("mSelectHandleCenter");
            centerHandleField.setAccessible(true);
            Drawable cursorDrawable = DrawableLoader.getDrawable(getContext(), R.drawable.cursor_selected);
            // The tint is applied only when the drawable loaded; the handle field is set either
            // way.
            if (cursorDrawable != null)
            {
                cursorDrawable.setColorFilter(ResourceColors.primaryColor, PorterDuff.Mode.SRC_IN);
            }
            centerHandleField.set(mEditor, cursorDrawable);
        }
        catch (Exception ignore)
        {
        }
        dimenLoader = new ScreenScaler(context);
        // Touches do not give the field focus; its text is set by this class through the composing
        // and extracted-text paths.
        inputView.setFocusable(false);
        addView(inputView);
        inputView.addTextChangedListener(new EditLayoutTextWatcher(this, null));
        inputView.setOnTouchListener(editTouchListener);

        deleteButtonDrawable = DrawableLoader.getDrawable(context, R.drawable.extract_edit_delete_button);
        // Starts enabled; onTouchEvent switches it to pressed on down and back to enabled on up or
        // cancel.
        deleteButtonDrawable.setState(ViewStateSets.enabled);
        deleteWordPaint.setColor(Color.WHITE);
        deleteWordPaint.setTextAlign(Paint.Align.CENTER);
        // Registers this view with InputEventDispatcher so its onKey and onRelease callbacks can
        // be invoked.
        InputEventDispatcher.setTertiaryListener(this);

        // Most metrics use scaleDimensionLandscape; only the icon height and the bottom margin use
        // scaleDimension. inputBottomMargin serves both as the field's bottom padding and, in
        // computeBounds, as the lift of the delete button when icons are not bottom-aligned.
        this.inputLeftMargin = dimenLoader.scaleDimensionLandscape(R.dimen.extract_edit_input_view_left_margin);

        this.confirmIconWidth = dimenLoader.scaleDimensionLandscape(R.dimen.extract_edit_confirm_icon_width);
        this.confirmIconHeight = dimenLoader.scaleDimension(R.dimen.extract_edit_confirm_icon_height);
        this.deleteButtonLeftMargin =
            dimenLoader.scaleDimensionLandscape(R.dimen.extract_edit_delete_button_left_margin);

        this.inputWidth = dimenLoader.scaleDimensionLandscape(R.dimen.extract_edit_input_view_width);
        this.inputTopMargin = dimenLoader.scaleDimensionLandscape(R.dimen.extract_edit_input_view_top_margin);
        this.inputBottomMargin = dimenLoader.scaleDimension(R.dimen.extract_edit_input_view_bottom_margin);
        inputView.setPadding(0, 0, 0, inputBottomMargin); // 多行编辑框字体距底端margin

    }

    /**
     * Always builds a new layout and makes it the shared instance, so getInstance returns it from
     * then on.
     */
    public static ExtractEditLayout createInstance()
    {
        ExtractEditLayout layout = new ExtractEditLayout(ImeServiceHolder.getContext());
        sInstance = new WeakReference<>(layout);
        return layout;
    }

    /**
     * Builds a layout lazily when none was created yet or the weak referent was collected.
     */
    public static ExtractEditLayout getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new WeakReference<>(new ExtractEditLayout(ImeServiceHolder.getContext()));
        }
        else if (sInstance.get() == null)
        {
            sInstance = new WeakReference<>(new ExtractEditLayout(ImeServiceHolder.getContext()));
        }
        return sInstance.get();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The parent's specs are ignored; the view always claims measuredWidth by measuredHeight.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
        // For example, measuredHeight 200 and inputTopMargin 40 give inputHeight 160, which is
        // above 80 and so selects multi-line mode.
        inputHeight = measuredHeight - inputTopMargin;
        inputView.measure(MeasureSpec.makeMeasureSpec(inputWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(inputHeight, MeasureSpec.EXACTLY));
        // The rectangles depend on measuredHeight, which updateLayoutHeight can change, so they
        // are recomputed on every measure.
        computeBounds();

        // updateInputMode reads inputHeight, so it must follow the assignment above; the flag
        // limits it to the first measure after a reset.
        if (!layoutApplied)
        {
            updateInputMode();
            layoutApplied = true;
        }

        // With isOptionE the one-argument setTextSize takes scaled pixels, 21.5% of inputHeight,
        // so a 100 px field gets 21.5 sp; otherwise a fixed dimension is applied in raw pixels.
        if (CommonUtil.isOptionE())
        {
            inputView.setTextSize(inputHeight * 0.215f);
        }
        else
        {
            inputView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                dimenLoader.scaleDimensionLandscape(R.dimen.extract_edit_input_text_size));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Uses inputHeight from onMeasure, so the field runs from the top margin down to the
        // bottom of the view.
        inputView.layout(inputLeftMargin, inputTopMargin, inputLeftMargin + inputWidth, inputTopMargin + inputHeight);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (deleteButtonDrawable != null)
        {
            deleteButtonDrawable.draw(canvas);
            // 删除键上的字
            deleteWordPaint.setTextSize(deleteButtonBounds.height() * 0.36f);
            // The caption size is 36% of the button height, 18 px for a 50 px button; subtracting
            // half of ascent plus descent centers it vertically, so with ascent −14 and descent 4
            // the baseline sits 5 px below centerY.
            canvas.drawText(getContext().getString(R.string.extract_edit_delete), deleteButtonBounds.centerX(),
                deleteButtonBounds.centerY() - (deleteWordPaint.ascent() + deleteWordPaint.descent()) / 2, deleteWordPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Only ACTION_DOWN decides; a down inside the enlarged delete area is intercepted so the
        // rest of the gesture comes to onTouchEvent instead of the edit text.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            if (getDeleteTouchArea() == null)
            {
                deleteTouched = false;
            }
            else
            {
                deleteTouched = getDeleteTouchArea().contains((int) event.getX(), (int) event.getY());
            }
            if (deleteTouched) return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                //start long press timer
                if (deleteTouched)
                {
                    // The long press is armed only when the field holds text or candidates exist,
                    // so holding delete on an empty field posts nothing.
                    InputConnection inputConnection = InputConnectionHolder.getInputConnection();
                    ExtractedText text =
                        inputConnection == null ? null : inputConnection.getExtractedText(EXTRACT_REQUEST, 0);
                    if ((text != null && !TextUtils.isEmpty(text.text)) || CandidateManager.hasCandidates())
                    {
                        longPressHandler.sendEmptyMessageDelayed(10003, LONG_PRESS_TIMEOUT);
                    }

                    deleteButtonDrawable.setState(ViewStateSets.pressed);
                    invalidate(deleteButtonBounds);
                    // Returning true keeps the following MOVE, UP and CANCEL events coming to this
                    // view.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel drops any pending long press and restores the enabled look whether or not
                // delete was touched.
                if (deleteTouched)
                {
                    deleteTouched = false;
                    longPressHandler.removeMessages(10003);
                }
                if (deleteButtonDrawable != null)
                {
                    deleteButtonDrawable.setState(ViewStateSets.enabled);
                    invalidate(deleteButtonBounds);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (deleteTouched)
                {
                    // Unless isOptionD holds, release deletes once through handleDeleteUp, which
                    // also cancels the long press; with it, release only cancels. deleteTouched
                    // stays set until the next down recomputes it.
                    if (!CommonUtil.isOptionD())
                    {
                        handleDeleteUp();
                    }
                    else
                    {
                        longPressHandler.removeMessages(10003);
                    }
                    deleteButtonDrawable.setState(ViewStateSets.enabled);
                    invalidate(deleteButtonBounds);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onRefresh()
    {
        // Forces the next onMeasure to reapply single- or multi-line mode.
        layoutApplied = false;
    }

    public boolean containsPoint(int x, int y)
    {
        // layoutBounds is never null, so this always tests the point, in this view's own
        // coordinates, against the size from the last measure.
        if (layoutBounds != null)
        {
            return layoutBounds.contains(x, y);
        }
        else
        {
            return false;
        }
    }

    public void updateComposingText()
    {
        // Saved so that a change in committed length alone, with the same characters, still
        // triggers a resend.
        int selectionPositionBak = selectionPosition;

        ComposingText composingText = InputModeHelper.getComposingText();
        selectionPosition = composingText.getCommittedLength();
        CharSequence composing = composingText.getComposingText();

        // 满足条件时composing强制大写
        int curState = composingText.getUpdateState();
        // Upper-casing applies only in mode1 with update state 2 while the keyboard view's shift
        // is locked.
        boolean isAllCaps =
            InputModeHelper.isMode1(InputModeHelper.getInputMode()) && curState == 2
                && SogouInputView.getKeyboardView().isShiftLocked();
        if (isAllCaps)
        {
            composing = composing.toString().toUpperCase();
        }

        // Unchanged text and position skip the span work and the InputConnection call; the
        // extracted text is pushed in both cases.
        if (selectionPosition != selectionPositionBak || !this.composingText.toString().equals(composing.toString()))
        {
            this.composingText.replace(0, this.composingText.length(), composing);
            applySpans(this.composingText, selectionPosition);
            InputConnection inputConnection = InputConnectionHolder.getInputConnection();
            if (inputConnection != null)
            {
                // newCursorPosition 1 places the editor's cursor just after the composing text.
                inputConnection.setComposingText(this.composingText, 1);
            }
        }
        pushExtractedText();
    }

    public void setInputCursorVisible(boolean visible)
    {
        if(inputView == null)
        {
            return;
        }
        if (inputView.isCursorVisible() != visible)
        {
            inputView.setCursorVisible(visible);
        }
    }

    private void applySpans(SpannableStringBuilder composingText, int selectionPos)
    {
        int length = composingText.length();
        // Returns without styling when the text is empty or the committed length exceeds it, e.g.
        // a committed length of 3 against composing "ab".
        if (selectionPos > length || length == 0) return;

        // Both spans cover the whole text and carry SPAN_COMPOSING, marking them as styling of the
        // composing region.
        composingText.setSpan(UNDERLINE_SPAN, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE | Spannable.SPAN_COMPOSING);

        composingText.setSpan(FOREGROUND_SPAN, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE | Spannable.SPAN_COMPOSING);

    }

    /**
     * Both the key and the release callbacks rebuild the composing text, whatever the key code.
     */
    @Override
    public void onKey(int code)
    {
        updateComposingText();
    }

    @Override
    public void onRelease()
    {
        updateComposingText();
    }

    public void updateLayoutHeight(int screenMode)
    {
        // mode6 takes keyboardTopOffset as height, any other mode bottomOffset; the flag reset and
        // requestLayout make onMeasure recompute inputHeight and the line mode.
        measuredHeight =
            InputModeHelper.isMode6(screenMode) ? ImeViewManager.keyboardTopOffset : ImeViewManager.bottomOffset;
        layoutApplied = false;
        requestLayout();
    }

    private void computeBounds()
    {
        boolean alignIconToBottom = Dimens.alignIconToBottom;
        int inputRight = inputLeftMargin + inputWidth;
        if (deleteButtonDrawable != null)
        {
            // The button sits right of the field; e.g. inputLeftMargin 10, inputWidth 300,
            // deleteButtonLeftMargin 8 and icon width 60 give left 318 and right 378.
            int iconLeft = inputRight + deleteButtonLeftMargin;
            int iconRight = iconLeft + confirmIconWidth;
            // The bottom is the view's bottom edge when icons align to the bottom, else raised by
            // inputBottomMargin; the top is the bottom minus the icon height.
            int iconBottom = alignIconToBottom ? measuredHeight : measuredHeight - inputBottomMargin;
            int iconTop = iconBottom - confirmIconHeight;
            deleteButtonDrawable.setBounds(iconLeft, iconTop, iconRight, iconBottom);
            // deleteButtonBounds is the drawn area; the touch area grows it by 18 px left, right
            // and below, but not above.
            deleteButtonBounds.set(iconLeft, iconTop, iconRight, iconBottom);
            // 扩大删除键的触摸区域
            deleteTouchBounds.set(iconLeft - 18, iconTop, iconRight + 18, iconBottom + 18);
        }

        // inputBounds spans from the top margin to the view's bottom edge.
        inputBounds.set(inputLeftMargin, inputTopMargin, inputRight, measuredHeight);
        layoutBounds.set(0, 0, measuredWidth, measuredHeight);
    }

    private Rect getDeleteTouchArea()
    {
        // deleteTouchBounds is final and never null, so null comes back only without a drawable,
        // and deleteTouched then stays false.
        if (deleteButtonDrawable != null && deleteTouchBounds != null)
        {
            return deleteTouchBounds;
        }
        else
        {
            return null;
        }
    }

    public boolean isMultiLineMode()
    {
        return isExpandedHeight();
    }

    /**
     * 是否为展开模式
     */
    public boolean isExpandedHeight()
    {
        // Threshold in pixels of inputHeight; exactly 80 still counts as single-line.
        return inputHeight > 80;
    }

    private void updateInputMode()
    {
        if (inputView == null)
        {
            return;
        }
        // The selection end is saved before switching and restored afterwards, so the caret keeps
        // its offset.
        int selection = inputView.getSelectionEnd();
        if (isMultiLineMode())
        {
            inputView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            inputView.setSingleLine(false);
            inputView.setVerticalScrollBarEnabled(true);
        }
        else
        {
            inputView.setMaxLines(1);
            inputView.setSingleLine(true);
            inputView.setVerticalScrollBarEnabled(false);
        }
        inputView.setSelection(selection);
    }

    /**
     * 设置多行编辑框的背景色和文字颜色
     */
    public static void applyThemeColors(int uiType)
    {
        // Colors are fixed: an opaque black background and opaque white text; getInstance may
        // build the shared layout if none exists.
        int bgColor = Color.parseColor("#FF000000");
        int textColor = Color.parseColor("#FFFFFF");
        ExtractEditLayout layout = getInstance();
        if (layout != null)
        {
            layout.setBackgroundColor(bgColor);
            if (layout.inputView != null)
            {
                layout.inputView.setTextColor(textColor);
            }
        }
    }

    public static void refreshInputState()
    {
        // A non-zero update state runs the full composing update, which ends by pushing extracted
        // text; state 0 only pushes extracted text.
        if (InputModeHelper.getComposingText().getUpdateState() != 0)
        {
            ExtractEditLayout layout = getInstance();
            if (layout != null)
            {
                layout.updateComposingText();
            }
        }
        else
        {
            ExtractEditLayout layout = getInstance();
            if (layout != null)
            {
                layout.pushExtractedText();
            }
        }
    }

    /**
     * WebView编辑时，将当前编辑内容同步到多行编辑框
     */
    public void pushExtractedText()
    {
        if (!webViewEdit)
        {
            return;
        }
        InputConnection inputConnection = InputConnectionHolder.getInputConnection();
        if (inputConnection == null)
        {
            return;
        }
        ExtractedText text = inputConnection.getExtractedText(EXTRACT_REQUEST, 0);
        // The text is written into the instance from getInstance, which need not be this object.
        ExtractEditLayout layout = getInstance();
        if (layout != null && text != null)
        {
            layout.inputView.setExtractedText(text);
        }
        // Only a non-empty text is logged, and only its length.
        if (text != null && !TextUtils.isEmpty(text.text))
        {
            ComplementaryLog.log("updateExtractedText extracted length = " + text.text.length());
        }
    }

    /**
     * 处理删除键抬起事件
     */
    private void handleDeleteUp()
    {
        // The pending long-press message is removed first so it cannot fire after release.
        longPressHandler.removeMessages(10003);
        // One delete key goes through the current transaction; the extracted text is read
        // afterwards so the checks below see the content after deletion.
        InputModeHelper.getTransaction().onKeyEvent(Keyboard.KEYCODE_DELETE, null, false, 0, 0);
        InputConnection inputConnection = InputConnectionHolder.getInputConnection();
        ExtractedText text =
            inputConnection == null ? null : inputConnection.getExtractedText(EXTRACT_REQUEST, 0);
        // 删除后若多行输入框中为空则进行处理
        if (InputModeHelper.hasStandardFlag(InputModeHelper.getInputMode()))
        {
            clearIfEmpty(text);
        }
        // 关闭更多候选视图
        if (ImeViewManager.getInstance().isShowingMoreCands())
        {
            ImeViewManager.getInstance().releaseMoreCands();
        }
        // The candidate toggle runs only when the field is empty or no candidates remain, and the
        // more-candidates view is still reported as showing.
        if (((text != null && TextUtils.isEmpty(text.text)) || !CandidateManager.hasCandidates())
            && ImeViewManager.getInstance().isShowingMoreCands())
        {
            ImeViewManager.getInstance().handleCandsToggle();
        }
        pushExtractedText();
    }


    private void clearIfEmpty(ExtractedText text)
    {
        // Only a non-null, empty extracted text re-enables ImeViewManager; null leaves it
        // untouched.
        if (text != null && TextUtils.isEmpty(text.text))
        {
            ImeViewManager.getInstance().setEnabled(true);
        }
    }

    public void setWebViewEdit(boolean edit)
    {
        this.webViewEdit = edit;
    }
}
