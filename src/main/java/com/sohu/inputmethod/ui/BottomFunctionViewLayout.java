/*
 * Draws a fixed-size bottom strip of input-method buttons and turns taps on them into input
 * actions. The left slot holds a voice button (types 0 and 2) or a pinyin/back button (types 1, 3
 * to 5), the middle an optional switch button, and the right a finish button labeled from the
 * editor's IME action. Constructors allocate every Rect, then initialize loads dimensions and
 * drawables and lays out the rects, in that order. setCurrentKeyboardType sets the locale tag that
 * drawing reads, picks the background and moves slot edges. Pressed flags set on ACTION_DOWN drive
 * both the pressed backgrounds in onDraw and the action taken on ACTION_UP.
 */
package com.sohu.inputmethod.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.inputview.SogouInputView;
import com.evrovan.util.CommonUtil;
import com.sohu.inputmethod.sogou.Environment;

import java.util.Locale;

import unnamed.AppContext;
import unnamed.AppPackageInfo;
import unnamed.ButtonImages;
import unnamed.ButtonKeys;
import unnamed.DrawableLoader;
import unnamed.ImeServiceHolder;
import unnamed.ImeViewManager;
import unnamed.InputModeHelper;
import unnamed.LayoutConstants;
import unnamed.ResourceColors;
import unnamed.ScreenScaler;
import unnamed.SymbolPanelManager;
import unnamed.TextCommitterFactory;
import unnamed.ViewStateSets;

public class BottomFunctionViewLayout extends View {
	private Context context;
	/**
	 * Rounded full width from ImeViewManager, read at construction; it is both the measured width
	 * and the right edge of the finish hit area.
	 */
	private int viewWidth;
	private int viewHeight;
	/**
	 * Spacing unit: the outer margin is one unit and neighbouring keys are two units apart; it is
	 * also the view's bottom padding.
	 */
	private int horizontalPadding;
	/**
	 * Top edge shared by every button rect; all of them end at viewHeight.
	 */
	private int topPadding;
	private int rightPadding;
	/**
	 * One Paint shared by all text drawing, so each draw helper sets its own size and color before
	 * measuring or drawing.
	 */
	private final Paint paint;
	/**
	 * Whole finish button; finishTextRect is the centered icon or label box inside it, sized from
	 * finishDrawable.
	 */
	private Rect finishRect;
	private Rect finishTextRect;
	private Rect voiceRect;
	private Rect voiceIconRect;
	private Rect pinyinRect;
	private Rect pinyinIconRect;
	private Rect iconRect;
	private Rect switchRect;
	/**
	 * Label band of the switch button: iconRect's top and width cut to bottom_space_text_height;
	 * ACTION_DOWN presses the switch only inside this band.
	 */
	private Rect textRect;
	/**
	 * Area from textRect's bottom to the view bottom across the switch width; the pull arrow is
	 * centered in it.
	 */
	private Rect pullRect;
	private Rect pullArrowRect;
	private String spaceText;
	private String actionText;
	private float labelTextSize;
	private float secondLabelTextSize;
	private boolean finishPressed;
	private boolean switchPressed;
	private boolean voicePressed;
	private boolean pinyinPressed;
	/**
	 * Selects the button set: 1 shows the pinyin button, 0 and 2 the voice button, 3 to 5 the back
	 * button over a full-width background; other values draw nothing.
	 */
	private int keyboardType;
	private Drawable voiceDrawable;
	private Drawable pinyinDrawable;
	private Drawable iconDrawable;
	private Drawable background;
	private Drawable pressedBackground;
	private ViewGroup parentView;
	/**
	 * Language and country joined by a dash, such as en-US; substring checks on it choose English
	 * or zh-HK labels.
	 */
	private String localeTag;
	private Drawable moreCandsDrawable;
	private Drawable finishDrawable;
	private Drawable pullArrowDrawable;
	private int layoutMode;
	private ScreenScaler dimenProvider;
	/**
	 * Top-to-bottom ARGB pairs fed to createGradient; the default and pressed ones are built in
	 * loadDrawables, the others chosen by setCurrentKeyboardType.
	 */
	private static final int[] DEFAULT_GRADIENT_COLORS = new int[] { -13750480,
			-15263718 };
	private static final int[] PINYIN_GRADIENT_COLORS = new int[] { -12763584,
			-13881808 };
	private static final int[] CANDS_GRADIENT_COLORS = new int[] { -13750480,
			-16777216 };
	private static final int[] PRESSED_GRADIENT_COLORS = new int[] { -11250088,
			-12894655 };
	/**
	 * When false, setCurrentKeyboardType gives the left slot half the width, and onDraw and
	 * onTouchEvent skip the switch button.
	 */
	private boolean hasSwitchView;

	public BottomFunctionViewLayout(Context context) {
		super(context);
		// Must be set before initialize, because layoutRects splits this width into the three key
		// slots.
		this.viewWidth = Math.round(ImeViewManager.fullWidth);
		this.finishRect = new Rect();
		this.finishTextRect = new Rect();
		this.voiceRect = new Rect();
		this.voiceIconRect = new Rect();
		this.pinyinRect = new Rect();
		this.pinyinIconRect = new Rect();
		this.iconRect = new Rect();
		this.switchRect = new Rect();
		this.textRect = new Rect();
		this.pullRect = new Rect();
		this.pullArrowRect = new Rect();
		this.finishPressed = false;
		this.switchPressed = false;
		this.voicePressed = false;
		this.pinyinPressed = false;
		this.keyboardType = 0;
		this.hasSwitchView = true;
		this.paint = new Paint();
		// Runs last: layoutRects writes into the Rect objects allocated above and the draw helpers
		// use paint.
		this.initialize(context);
	}

	public BottomFunctionViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.viewWidth = Math.round(ImeViewManager.fullWidth);
		this.finishRect = new Rect();
		this.finishTextRect = new Rect();
		this.voiceRect = new Rect();
		this.voiceIconRect = new Rect();
		this.pinyinRect = new Rect();
		this.pinyinIconRect = new Rect();
		this.iconRect = new Rect();
		this.switchRect = new Rect();
		this.textRect = new Rect();
		this.pullRect = new Rect();
		this.pullArrowRect = new Rect();
		this.finishPressed = false;
		this.switchPressed = false;
		this.voicePressed = false;
		this.pinyinPressed = false;
		this.keyboardType = 0;
		this.hasSwitchView = true;
		this.paint = new Paint();
		this.initialize(context);
	}

	public BottomFunctionViewLayout(Context context, AttributeSet attrs,
			int defStyle) {
		// Same setup as the one-argument constructor; the style arguments only reach View.
		super(context, attrs, defStyle);
		this.viewWidth = Math.round(ImeViewManager.fullWidth);
		this.finishRect = new Rect();
		this.finishTextRect = new Rect();
		this.voiceRect = new Rect();
		this.voiceIconRect = new Rect();
		this.pinyinRect = new Rect();
		this.pinyinIconRect = new Rect();
		this.iconRect = new Rect();
		this.switchRect = new Rect();
		this.textRect = new Rect();
		this.pullRect = new Rect();
		this.pullArrowRect = new Rect();
		this.finishPressed = false;
		this.switchPressed = false;
		this.voicePressed = false;
		this.pinyinPressed = false;
		this.keyboardType = 0;
		this.hasSwitchView = true;
		this.paint = new Paint();
		this.initialize(context);
	}

	public BottomFunctionViewLayout(Context context, ViewGroup parentView) {
		// Delegates to the one-argument constructor, so all layout is done before parentView is
		// stored.
		this(context);
		this.parentView = parentView;
	}

	/**
	 * Reads the current locale first, then applies the type: picks the background gradient (types
	 * outside 0 to 5 keep the previous one), may swap the finish icon, and moves the left slot's
	 * right edge and the finish slot's left edge.
	 */
	public void setCurrentKeyboardType(int inputType) {
		this.localeTag = this.getLocaleTag();
		this.keyboardType = inputType;
		logDebug("setCurrentKeyboardType mKeyboardType = " + this.keyboardType);
		switch (this.keyboardType) {
		case 1: {
			this.background = this.createGradient(PINYIN_GRADIENT_COLORS);
			break;
		}
		case 0:
		case 2: {
			this.background = this.createGradient(DEFAULT_GRADIENT_COLORS);
			break;
		}
		case 3:
		case 4:
		case 5: {
			this.background = this.createGradient(CANDS_GRADIENT_COLORS);
			break;
		}
		}
		// Only for done, none or unspecified actions under an English locale is the finish icon
		// replaced by finish_english; getActionText returns an empty label in that case, so the
		// icon is what gets drawn.
		switch (AppPackageInfo.getImeAction()) {
		case EditorInfo.IME_ACTION_UNSPECIFIED:
		case EditorInfo.IME_ACTION_NONE:
		case EditorInfo.IME_ACTION_DONE: {
			if (this.localeTag.contains(Locale.ENGLISH.getLanguage())) {
				this.finishDrawable = DrawableLoader.getDrawable(context, R.drawable.finish_english);
				break;
			}
			break;
		}
		}
		if (this.hasSwitchView) {
			// With the switch shown the left slot is one third of the width left after six padding
			// units, e.g. width 1080 and padding 10 give round(1020 / 3) = 340; the finish slot
			// again starts two units past the switch.
			this.pinyinRect.right = Math.round((this.viewWidth - this.horizontalPadding * 6) / 3.0f);
			this.finishRect.left = this.switchRect.right + this.horizontalPadding * 2;
		} else {
			// Without the switch the left slot reaches the middle, e.g. 540 for width 1080, and
			// the finish slot begins right there.
			this.pinyinRect.right = (int) (this.viewWidth * 0.5f);
			this.finishRect.left = this.pinyinRect.right;
		}
	}

	public void setCurrentKeyboardType(final int inputType, final boolean hasSwitchView) {
		// Stored before delegating because the one-argument overload reads it.
		this.hasSwitchView = hasSwitchView;
		this.setCurrentKeyboardType(inputType);
	}

	/**
	 * dimenProvider is created first because loadDimensions and createGradient use it; drawables
	 * load before layoutRects because the icon boxes are sized from their intrinsic dimensions,
	 * and layoutRects also needs the paddings and height.
	 */
	private void initialize(final Context context) {
		this.context = context;
		this.dimenProvider = new ScreenScaler(context);
		this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		this.paint.setTypeface(Environment.sBASE_TYPEFACE_DROID);
		this.loadDimensions();
		this.loadDrawables();
		this.layoutRects();
	}

	/**
	 * Text sizes and paddings use the landscape scaling, the height plain scaleDimension; the
	 * bottom padding reuses horizontalPadding.
	 */
	private void loadDimensions() {
		this.spaceText = this.context.getString(R.string.oppo_hw_space_tx);
        this.labelTextSize = this.dimenProvider.scaleDimensionLandscape(R.dimen.bottom_function_button_label_size);
        this.secondLabelTextSize = this.dimenProvider.scaleDimensionLandscape(R.dimen.bottom_function_button_second_label_size);
        this.horizontalPadding = this.dimenProvider.scaleDimensionLandscape(R.dimen.bottom_function_view_padding);
        this.topPadding = this.dimenProvider.scaleDimensionLandscape(R.dimen.bottom_function_view_top_padding);
        this.rightPadding = this.dimenProvider.scaleDimensionLandscape(R.dimen.bottom_function_view_right_padding);
        this.viewHeight = this.dimenProvider.scaleDimension(R.dimen.bottom_function_view_height);
        this.setPadding(0, 0, 0, this.horizontalPadding);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Ignores what the parent offers and always reports viewWidth by viewHeight.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.setMeasuredDimension(MeasureSpec.makeMeasureSpec(this.viewWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(this.viewHeight, MeasureSpec.EXACTLY));
	}

	/**
	 * No children to place; button geometry comes from layoutRects and setCurrentKeyboardType.
	 */
	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
	}

	/**
	 * Types 0 to 2 paint a background per button, while 3 to 5 first fill the whole view with the
	 * background and then draw only the back and finish buttons; the finish button is drawn last
	 * in every case.
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		switch (this.keyboardType) {
		case 1: {
			this.drawPinyinButton(canvas);
			if (this.hasSwitchView) {
				this.drawSwitchButton(canvas);
			}
			this.drawFinishButton(canvas);
			break;
		}
		case 0:
		case 2: {
			this.drawVoiceButton(canvas);
			if (this.hasSwitchView) {
				this.drawSwitchButton(canvas);
			}
			this.drawFinishButton(canvas);
			break;
		}
		case 3:
		case 4:
		case 5: {
			this.drawDrawableAt(canvas, this.background, 0, 0, this.viewWidth, this.viewHeight);
			this.drawEmojiButton(canvas);
			this.drawFinishButton(canvas);
			break;
		}
		}
	}

	/**
	 * Back button for types 3 to 5 in the left slot: only the pressed state paints a background
	 * here, since onDraw has already filled the view; the more-candidates icon gets the back
	 * caption drawn over it.
	 */
	private void drawEmojiButton(final Canvas canvas) {
		if (this.pinyinIconRect != null) {
			if (this.pinyinPressed) {
				this.drawDrawableInRect(canvas, this.pressedBackground, this.pinyinRect);
			}
			this.moreCandsDrawable.setBounds(this.pinyinIconRect);
			this.moreCandsDrawable.draw(canvas);
			this.drawIconWord(canvas, R.string.ime_back_text_back, this.pinyinIconRect);
		}
	}

	/**
	 * Left-slot button for type 1: pressed or normal background, then the pinyin icon with its
	 * caption centered on the icon box.
	 */
	private void drawPinyinButton(final Canvas canvas) {
		if (this.pinyinIconRect != null) {
			if (this.pinyinPressed) {
				this.drawDrawableInRect(canvas, this.pressedBackground, this.pinyinRect);
			} else {
				this.drawDrawableInRect(canvas, this.background, this.pinyinRect);
			}
			this.pinyinDrawable.setBounds(this.pinyinIconRect);
			this.pinyinDrawable.draw(canvas);
			this.drawIconWord(canvas, R.string.bottom_function_pinyin, this.pinyinIconRect);
		}
	}

	private void drawVoiceButton(final Canvas canvas) {
		if (this.voiceIconRect != null) {
			if (this.voicePressed) {
				this.drawDrawableInRect(canvas, this.pressedBackground, this.voiceRect);
			} else {
				this.drawDrawableInRect(canvas, this.background, this.voiceRect);
			}
			this.voiceDrawable.setBounds(this.voiceIconRect);
			this.voiceDrawable.draw(canvas);
			this.drawIconWord(canvas, R.string.bottom_function_voice, this.voiceIconRect);
		}
	}

	/**
	 * Background, then the pull arrow below the label band, then spaceText centered in textRect in
	 * the smaller symbol-colored style.
	 */
	private void drawSwitchButton(final Canvas canvas) {
		if (this.switchRect != null) {
			if (this.switchPressed) {
				this.drawDrawableInRect(canvas, this.pressedBackground, this.switchRect);
			} else {
				this.drawDrawableInRect(canvas, this.background, this.switchRect);
			}
		}
		if (this.pullArrowDrawable != null) {
			this.pullArrowDrawable.setBounds(this.pullArrowRect);
			this.pullArrowDrawable.draw(canvas);
		}
		this.paint.setTextSize(this.secondLabelTextSize);
		this.paint.setColor(this.context.getResources().getColor(R.color.base_hw_symbol_color));
		this.drawTextInRect(canvas, this.spaceText, this.textRect);
	}

	/**
	 * The normal background is drawn only for types 0 to 2, because types 3 to 5 already have one
	 * behind the whole view. A non-empty action label wins; an empty one, which English done-like
	 * actions produce, falls back to the finish icon with the English done caption.
	 */
	private void drawFinishButton(final Canvas canvas) {
		if (this.finishPressed) {
			this.drawDrawableInRect(canvas, this.pressedBackground, this.finishRect);
		} else if (this.isCandidateMode()) {
			this.drawDrawableInRect(canvas, this.background, this.finishRect);
		}
		this.actionText = this.getActionText();
		if (!TextUtils.isEmpty(this.actionText)) {
			this.paint.setTextSize(this.labelTextSize);
			this.paint.setColor(ResourceColors.primaryColor);
			this.drawTextInRect(canvas, this.actionText, this.finishTextRect);
		} else if (this.finishDrawable != null) {
			this.finishDrawable.setBounds(this.finishTextRect);
			this.finishDrawable.draw(canvas);
			this.drawIconWord(canvas, R.string.edit_info_action_done_english, this.finishTextRect);
		}
	}

	/**
	 * True for types 0, 1 and 2, the ones that give each button its own background.
	 */
	private boolean isCandidateMode() {
		return this.keyboardType == 0 || this.keyboardType == 1 || this.keyboardType == 2;
	}

	private void drawDrawableInRect(final Canvas canvas, final Drawable drawable, final Rect rect) {
		this.drawDrawableAt(canvas, drawable, rect.left, rect.top, rect.right, rect.bottom);
	}

	private void drawDrawableAt(final Canvas canvas, final Drawable drawable, final int left, final int top,
			final int right, final int bottom) {
		// A null drawable is skipped, so a missing background leaves that area unpainted.
		if (drawable != null) {
			drawable.setBounds(left, top, right, bottom);
			drawable.draw(canvas);
		}
	}
	
	/**
	 * Each call builds a new GradientDrawable with corners of the landscape-scaled radius, so
	 * setBounds on one background never moves another.
	 */
	private Drawable createGradient(final int[] colors) {
		final GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		drawable.setCornerRadius((float) this.dimenProvider.scaleDimensionLandscape(R.dimen.bottom_function_button_bg_radius));
		return drawable;
	}

	// 图标按钮上的字
	private void drawIconWord(final Canvas canvas, final int word, final Rect rect) {
		// Caption style is the smaller second label size in the symbol color; the caption is
		// centered on the icon's own rect, not below it.
		this.paint.setTextSize(this.secondLabelTextSize);
		this.paint.setColor(this.context.getResources().getColor(R.color.base_hw_symbol_color));
		this.drawTextInRect(canvas, this.context.getString(word), rect);
	}

	/**
	 * Centers text using the full font height. Example: a 200 by 100 rect at the origin, text
	 * width 80, font top -30 and bottom 8 give x = (200 - 80) / 2 = 60 and baseline y = (100 - 38)
	 * / 2 + 30 = 61.
	 */
	private void drawTextInRect(final Canvas canvas, final String text, final Rect rect) {
		final Paint.FontMetricsInt fontMetricsInt = this.paint.getFontMetricsInt();
		final float textHeight = fontMetricsInt.bottom - fontMetricsInt.top;
		final float textWidth = this.paint.measureText(text);
		final float left = rect.left + (rect.width() - textWidth) * 0.5f;
		final float top = rect.top + (rect.height() - textHeight) * 0.5f - fontMetricsInt.top;
		canvas.drawText(text, left, top, this.paint);
	}

	/**
	 * Maps the editor's IME action to the finish label: go and search have English and default
	 * strings, send adds a zh-HK variant, done-like actions give an empty string under English,
	 * and any other action gets the default done text. It reads localeTag, which only
	 * setCurrentKeyboardType sets.
	 */
	private String getActionText() {
		final int actionType = AppPackageInfo.getImeAction();
		// Locale.ENGLISH.getLanguage() is en, so any tag containing that substring counts as
		// English.
		final boolean isEnglish = this.localeTag.contains(Locale.ENGLISH.getLanguage());
		final boolean isTraditional = this.localeTag.contains("zh-HK");
		switch (actionType) {
		case EditorInfo.IME_ACTION_GO: {
			return this.context
					.getString(isEnglish ? R.string.edit_info_action_go_english : R.string.edit_info_action_go);
		}
		case EditorInfo.IME_ACTION_SEARCH: {
			return isEnglish ? this.context.getString(R.string.edit_info_action_search_english)
					: this.context.getString(R.string.edit_info_action_search);
		}
		case EditorInfo.IME_ACTION_SEND: {
			if (isEnglish) {
				return this.context.getString(R.string.edit_info_action_send_english);
			}
			if (isTraditional) {
				return this.context.getString(R.string.edit_info_action_send_traditional);
			}
			return this.context.getString(R.string.edit_info_action_send);
		}
		case EditorInfo.IME_ACTION_UNSPECIFIED:
		case EditorInfo.IME_ACTION_NONE:
		case EditorInfo.IME_ACTION_DONE: {
			// English locales show the finish icon instead of a label
			return isEnglish ? "" : this.context.getString(R.string.edit_info_action_done);
		}
		default: {
			return this.context.getString(R.string.edit_info_action_done);
		}
		}
	}

	/**
	 * Each of the five button images is copied through its ConstantState so that setBounds and
	 * setState here act on a separate instance, not on the one held by ButtonImages. When
	 * AppContext or its ButtonImages is null these icons stay null and layoutIconInRect skips
	 * them.
	 */
	private void loadDrawables() {
		final AppContext app = AppContext.getInstance(this.context);
		if (app != null) {
			final ButtonImages iconSources = app.getButtonImages();
			if (iconSources != null) {
				this.finishDrawable = iconSources.getDrawable(ButtonKeys.buttonBackspace);
				Drawable.ConstantState constantState = this.finishDrawable.getConstantState();
				if (constantState != null) {
					this.finishDrawable = constantState.newDrawable();
				}
				this.finishDrawable.setState(ViewStateSets.enabled);
				this.voiceDrawable = iconSources.getDrawable(ButtonKeys.buttonVoice);
				constantState = this.voiceDrawable.getConstantState();
				if (constantState != null) {
					this.voiceDrawable = constantState.newDrawable();
				}
				this.voiceDrawable.setState(ViewStateSets.enabled);
				this.moreCandsDrawable = iconSources.getDrawable(ButtonKeys.buttonMore);
				constantState = this.moreCandsDrawable.getConstantState();
				if (constantState != null) {
					this.moreCandsDrawable = constantState.newDrawable();
				}
				this.moreCandsDrawable.setState(ViewStateSets.enabled);
				this.pinyinDrawable = iconSources.getDrawable(ButtonKeys.buttonPin);
				constantState = this.pinyinDrawable.getConstantState();
				if (constantState != null) {
					this.pinyinDrawable = constantState.newDrawable();
				}
				this.pinyinDrawable.setState(ViewStateSets.enabled);
				this.iconDrawable = iconSources.getDrawable(ButtonKeys.spaceText);
				constantState = this.iconDrawable.getConstantState();
				if (constantState != null) {
					this.iconDrawable = constantState.newDrawable();
				}
				this.iconDrawable.setState(ViewStateSets.enabled);
			}
		}
		// pull_arrow comes from resources and is loaded only when not already set.
		if (this.pullArrowDrawable == null) {
			this.pullArrowDrawable = this.context.getResources().getDrawable(R.drawable.pull_arrow);
		}
		// Default and pressed backgrounds exist from the start; setCurrentKeyboardType may later
		// replace only the default one.
		this.background = this.createGradient(DEFAULT_GRADIENT_COLORS);
		this.pressedBackground = this.createGradient(PRESSED_GRADIENT_COLORS);
	}

	private void layoutRects() {
		// Three equal keys after six padding units: with width 1080 and padding 10 the key is 340,
		// giving voice and pinyin 10 to 350, switch 370 to 710 and finish 730 to width minus
		// rightPadding.
		final int keyWidth = Math.round((this.viewWidth - this.horizontalPadding * 6) / 3.0f);
		this.voiceRect.top = this.topPadding;
		this.voiceRect.left = this.horizontalPadding;
		this.voiceRect.right = this.voiceRect.left + keyWidth;
		this.voiceRect.bottom = this.viewHeight;
		// Pinyin shares the voice slot exactly; keyboardType decides which of the two is drawn and
		// hit.
		this.pinyinRect.top = this.topPadding;
		this.pinyinRect.left = this.horizontalPadding;
		this.pinyinRect.right = this.pinyinRect.left + keyWidth;
		this.pinyinRect.bottom = this.viewHeight;
		this.switchRect.top = this.topPadding;
		this.switchRect.left = this.voiceRect.right + this.horizontalPadding * 2;
		this.switchRect.right = this.switchRect.left + keyWidth;
		this.switchRect.bottom = this.viewHeight;
		this.finishRect.top = this.topPadding;
		this.layoutMode = 0;
		if (!LayoutConstants.isStandardLayout()) {
			this.layoutMode = 1;
		}
		this.finishRect.left = this.switchRect.right + this.horizontalPadding * 2;
		this.finishRect.right = this.viewWidth - this.rightPadding;
		this.finishRect.bottom = this.viewHeight;
		this.layoutIconInRect(this.voiceDrawable, this.voiceRect, this.voiceIconRect);
		this.layoutIconInRect(this.pinyinDrawable, this.pinyinRect, this.pinyinIconRect);
		if (this.iconDrawable != null) {
			// The switch icon box is the intrinsic size times LayoutConstants.getIconScale,
			// centered horizontally and pushed down by the item padding.
			final int iconWidth = (int) (this.iconDrawable.getIntrinsicWidth() * LayoutConstants.getIconScale());
			final int iconHeight = (int) (this.iconDrawable.getIntrinsicHeight() * LayoutConstants.getIconScale());
			this.iconRect.left = this.switchRect.left + (this.switchRect.width() - iconWidth) / 2;
			this.iconRect.top = this.switchRect.top
					+ this.dimenProvider.scaleDimension(R.dimen.bottom_function_button_item_padding);
			this.iconRect.right = this.iconRect.left + iconWidth;
			this.iconRect.bottom = this.iconRect.top + iconHeight;
		}
		this.layoutIconInRect(this.finishDrawable, this.finishRect, this.finishTextRect);
		// The label band starts where the switch icon box starts, so it depends on iconRect being
		// set just above.
		this.textRect.set(this.iconRect);
		this.textRect.bottom = this.textRect.top
				+ this.dimenProvider.scaleDimension(R.dimen.bottom_space_text_height);
		// The pull area fills the switch column below the label band.
		this.pullRect.left = this.switchRect.left;
		this.pullRect.top = this.textRect.bottom;
		this.pullRect.right = this.switchRect.right;
		this.pullRect.bottom = this.viewHeight;
		this.layoutIconInRect(this.pullArrowDrawable, this.pullRect, this.pullArrowRect);
	}

	/**
	 * Converts the drawable's intrinsic width and height through the shared converter, each set
	 * call followed at once by its read, then centers the box. Example: a parent from 10 to 350
	 * with a converted width of 60 gives left = 10 + (340 - 60) / 2 = 150 and right 210. A null
	 * drawable leaves iconRect untouched.
	 */
	private void layoutIconInRect(final Drawable drawable, final Rect parentRect, final Rect iconRect) {
		if (drawable != null) {
			this.dimenProvider.getConverter().setDimensionPx(drawable.getIntrinsicWidth());
			final int iconWidth = this.dimenProvider.getConverter().getDimensionFor(3);
			this.dimenProvider.getConverter().setDimensionPx(drawable.getIntrinsicHeight());
			final int iconHeight = this.dimenProvider.getConverter().getDimensionFor(3);
			iconRect.left = parentRect.left + (parentRect.width() - iconWidth) / 2;
			iconRect.top = parentRect.top + (parentRect.height() - iconHeight) / 2;
			iconRect.right = iconRect.left + iconWidth;
			iconRect.bottom = iconRect.top + iconHeight;
		}
	}

	/**
	 * Presses a button on ACTION_DOWN and acts on ACTION_UP; returning true from the down branch
	 * keeps the rest of the gesture coming to this view.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Down hit tests run in the order finish, switch, pinyin, voice, and the first match
			// wins.
			this.finishPressed = false;
			this.switchPressed = false;
			this.voicePressed = false;
			final int downX = (int) event.getX();
			final int downY = (int) event.getY();
			// The finish hit area runs to the full view width, including the right padding outside
			// finishRect.
			if (downX >= this.finishRect.left && downX <= this.viewWidth && downY >= this.finishRect.top
					&& downY <= this.viewHeight) {
				logDebug("Down mIsOnFinishView = true");
				this.finishPressed = true;
				this.invalidateRect(this.finishRect);
				return true;
			}
			// The switch presses only within the label band's height, not over the whole switch
			// rect.
			if (this.hasSwitchView && downX >= this.switchRect.left && downX <= this.switchRect.right
					&& downY >= this.textRect.top && downY <= this.textRect.bottom) {
				this.switchPressed = true;
				this.invalidateRect(this.switchRect);
				return true;
			}
			// Pinyin and voice occupy the same slot, so the type picks one: pinyin for types other
			// than 0 and 2, voice for types other than 1.
			if (this.keyboardType != 0 && this.keyboardType != 2 && this.isInPinyinRect(downX, downY)) {
				logDebug("Down mIsOnPinYinOrGridView = true");
				this.pinyinPressed = true;
				this.invalidateRect(this.pinyinRect);
				return true;
			}
			if (this.keyboardType != 1 && downX >= this.voiceRect.left && downX <= this.voiceRect.right
					&& downY >= this.voiceRect.top && downY <= this.voiceRect.bottom) {
				logDebug("Down mIsOnVoiceView = true");
				this.voicePressed = true;
				this.invalidateRect(this.voiceRect);
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			logDebug("mIsOnFinishView = " + this.finishPressed + " ,mIsOnPinYinOrGridView = " + this.pinyinPressed
					+ " ,mKeyboardType = " + this.keyboardType);
			// Finish fires wherever the finger lifts; the composition is committed first only when
			// CommonUtil.isOptionE is true, then the input method is exited.
			if (this.finishPressed) {
				if (CommonUtil.isOptionE()) {
					TextCommitterFactory.getCommitter().commitComposing();
				}
				InputModeHelper.exitIme();
				this.finishPressed = false;
				this.invalidateRect(this.finishRect);
				return true;
			}
			if (this.switchPressed) {
				// The switch acts only when the finger lifts inside switchRect, sending key code
				// 32 through the input transaction.
				if ((int) event.getX() >= this.switchRect.left
						&& (int) event.getX() <= this.switchRect.right
						&& (int) event.getY() >= this.switchRect.top
						&& (int) event.getY() <= this.switchRect.bottom) {
					this.switchPressed = false;
					this.invalidateRect(this.switchRect);
					InputModeHelper.getTransaction().onKeyEvent(32, null, false, 0, 0);
					return true;
				}
				// Lifting outside the switch on types 0 to 2 scrolls the keyboard list to position
				// 1 and reports the event unhandled.
				if (this.isCandidateMode()) {
					ImeViewManager.getInstance().getKeyboardRecyclerView().scrollToPosition(1);
					return false;
				}
			}
			if (this.voicePressed) {
				// Voice acts only on a lift inside voiceRect: it commits the composition, closes
				// any dialog window and sends key code -106.
				if ((int) event.getX() >= this.voiceRect.left
						&& (int) event.getX() <= this.voiceRect.right
						&& (int) event.getY() >= this.voiceRect.top
						&& (int) event.getY() <= this.voiceRect.bottom) {
					logDebug("onTouch is Voice");
					TextCommitterFactory.getCommitter().commitComposing();
					ImeViewManager.getInstance().dismissDialogWindow();
					InputModeHelper.getTransaction().onKeyEvent(-106, null, false, 0, 0);
					this.voicePressed = false;
					this.invalidateRect(this.voiceRect);
					return true;
				}
			}
			if (this.pinyinPressed) {
				// The flag is cleared before the type-specific action: type 1 switches mode, type
				// 3 toggles the candidates view, type 5 restores the keyboard's own input type
				// when InputModeHelper.isMode11 holds, and other types dismiss the symbol panel
				// window. The event counts as handled in every case.
				this.pinyinPressed = false;
				this.invalidateRect(this.pinyinRect);
				if (this.keyboardType == 1) {
					ImeServiceHolder.getIme().getInputController().switchMode(2, 1);
					return true;
				}
				if (this.keyboardType == 3) {
					logDebug("onTouch exit MoreCands");
					ImeViewManager.getInstance().handleCandsToggle();
					return true;
				}
				if (this.keyboardType == 5) {
					if (InputModeHelper.isMode11(InputModeHelper.getInputMode())) {
						logDebug("onTouch exit emoji view");
						final int candsType = SogouInputView.getKeyboardView().getKeyboard().getInputType();
						ImeViewManager.getInstance().setInputTypeWithFlag(candsType, false);
						return true;
					}
				} else {
					logDebug("onTouch exit MoreSimpleCandsWindow");
					SymbolPanelManager.getInstance().dismissWindow();
					return true;
				}
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// only keyboard type 2 clears pressed states on move
			if (this.keyboardType != 2) {
				break;
			}
		}
		// Reached on cancel, and on move for type 2 by fall-through: clears every pressed flag and
		// redraws only the buttons that were pressed.
		case MotionEvent.ACTION_CANCEL: {
			if (this.voicePressed) {
				this.voicePressed = false;
				this.invalidateRect(this.voiceRect);
			}
			if (this.finishPressed) {
				this.finishPressed = false;
				this.invalidateRect(this.finishRect);
			}
			if (this.pinyinPressed) {
				this.pinyinPressed = false;
				this.invalidateRect(this.pinyinRect);
			}
			if (this.switchPressed) {
				this.switchPressed = false;
				this.invalidateRect(this.switchRect);
			}
			break;
		}
		}
		// Any event not consumed above goes to View's default handling.
		return super.onTouchEvent(event);
	}

	private boolean isInPinyinRect(final int x, final int y) {
		return x >= this.pinyinRect.left && x <= this.pinyinRect.right && y >= this.pinyinRect.top
				&& y <= this.pinyinRect.bottom;
	}

	private void invalidateRect(final Rect rect) {
		this.invalidate(rect);
	}

	public Rect getPullRect() {
		// Returns the live Rect, so a caller's changes alter this view's layout.
		return this.pullRect;
	}

	public int getViewHeight() {
		return this.viewHeight;
	}

	public int getViewWidth() {
		return this.viewWidth;
	}

	/**
	 * Language and country of the first configured locale, using getLocales on API 24 and later;
	 * an empty country gives a tag ending in a dash, such as en-.
	 */
	private String getLocaleTag() {
		Locale locale = null;
		if (Build.VERSION.SDK_INT >= 24) {
			locale = this.getResources().getConfiguration().getLocales().get(0);
		} else {
			locale = this.getResources().getConfiguration().locale;
		}
		return String.valueOf(locale.getLanguage()) + "-" + locale.getCountry();
	}

	private void logDebug(final String msg) {
		Log.i("BottomFunctionView", msg);
	}
}
