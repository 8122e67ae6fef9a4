/*
 * Builds and lays out the expanded candidate panel: an optional horizontal filter strip on top, a
 * vertically scrolling candidate grid under it, equal-width extra strips filling the rest, and a
 * one-pixel divider. initViews creates the children and must run before update/applyTheme and
 * layoutViews, since both dereference them. Theming arrives through the Observer callback from
 * AppContext. A custom background image that needs a size is deferred through backgroundPending
 * until layoutViews knows the height. Compact layout, read live from ImeViewManager, hides the
 * filter strip, uses four grid columns and gives the grid a fixed 0.797 share of the height.
 */
package com.sohu.inputmethod.sogou;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import unnamed.AppContext;
import unnamed.ButtonImages;
import unnamed.ButtonKeys;
import unnamed.ComposingText;
import unnamed.ContainerListener;
import unnamed.DarkModeHelper;
import unnamed.ComplementaryLog;
import unnamed.Dimens;
import unnamed.Dimens2;
import unnamed.FilterButtonGroup;
import unnamed.FilterView;
import unnamed.ImeViewManager;
import unnamed.InputModeHelper;
import unnamed.InputTransaction;
import unnamed.KeyboardConfig;
import unnamed.LayoutConstants;
import unnamed.MoreCandsGridView;
import unnamed.ScrollContainer;
import unnamed.StateDrawableView;
import unnamed.TabButton;
import unnamed.TextStyle;
import unnamed.ThemeStyle;
import unnamed.ThemeUtils;
import unnamed.ViewStateSets;

public class MoreCandsContainer extends VirtualViewGroup implements
		ContainerListener, Observer {
	/**
	 * Share of the panel height given to the grid when the layout is not compact; getGridRatio
	 * picks between this and 0.797.
	 */
	private static final float candHeightRatio = Dimens2.candHeightRatio;
	/**
	 * Computed once when the class loads, from the screen width of that moment; e.g. a width of
	 * 400 and a ratio of 0.05 gives 20 pixels per side.
	 */
	private static final int sideMargin = Math.round(Dimens.screenWidth * Dimens2.sideMarginRatio);

	private FilterView filterView;
	private MoreCandsGridView gridView;
	private TabButton reinputButton;

	private ScrollContainer dividerView;
	/**
	 * Strips laid out side by side beneath the grid; initViews fills it with only the blank view.
	 */
	private ArrayList<ScrollContainer> extraViews;

	private final InputTransaction settings;

    private final ComposingText candidateSource;
	
	/**
	 * Key passed to AppContext.getThemeStyle by update and by the deferred background retry in
	 * layoutViews.
	 */
	private int candidateId;
	/**
	 * Screen width minus both side margins, set by applyTheme; layoutViews retries a pending
	 * background only once this is positive, so a theme must have been applied first.
	 */
	private int contentWidth;
	private int height;
	private int gridHeight;
	private int strokeWidth;
	
	private final int paddingH = 20;
	private final int paddingV = 20;
	private final int defaultHeight = 76;
	
	private final float topRatio = 0.053f;
	
	private TextStyle theme;
    private FilterButtonGroup labelView;

    private int keyboardLeftOffset = 0;
	private int keyboardRightOffset = 0;
	
	/**
	 * Integer.MIN_VALUE means no layout has happened yet; applyTheme passes lastHeight as the
	 * background height, so before the first layout the size check in applyBackground fails.
	 */
	private int lastWidth = Integer.MIN_VALUE;
	private int lastHeight = Integer.MIN_VALUE;
	
	private boolean pendingBackground = false;
	/**
	 * Set when a custom background image still needs a real size; layoutViews clears it after its
	 * retry.
	 */
	private boolean backgroundPending = false;

    public MoreCandsContainer(Context context){
        super(context);

        settings = null;
        candidateSource = null;
        
        // Both constructors set the same bottom function view type; this one leaves settings and
        // candidateSource null.
        setBottomFunctionViewType(3);
    }

    public MoreCandsContainer(Context context, InputTransaction settings, ComposingText candidateSource){
        super(context);

        this.settings = settings;
        this.candidateSource = candidateSource;
        
        setBottomFunctionViewType(3);
    }
    
    @Override
    protected void onSwipeDismiss() {
    	// The toggle runs only while the panel is showing, so a swipe on a hidden panel does not
    	// reopen it.
    	final ImeViewManager manager = ImeViewManager.getInstance();

		if (manager.isShowingMoreCands()) {
			manager.handleCandsToggle();
		}
    }
    
    public void initViews() {
        // The list is reused across calls; clearing it keeps stale strips out of the layout loop.
        if (extraViews == null) {
            extraViews = new ArrayList<ScrollContainer>(4);
        } else {
            extraViews.clear();
        }

        // blank view
        StateDrawableView blankView = new StateDrawableView(context);
        // The blank view is both a drawn child and the only extra strip under the grid.
        addChild(blankView);
        extraViews.add(blankView);
        
        // reinput button, not added as a child
        reinputButton = new TabButton(context);
        
        // filter items
        labelView = new FilterButtonGroup(context);
        filterView = new FilterView(context);
        filterView.setHorizontalEnabled(true);
        filterView.setOverscrollMode(0);

        // In compact layout the filter view is still created and themed but never added as a
        // child.
        if (!isCompactLayout()) {
            ComplementaryLog.log("add filter items View");
            addChild(filterView);
        }


        // candidate view
        gridView = new MoreCandsGridView(context, this);
        gridView.setSymbolMode(true);
        gridView.setVerticalEnabled(true);
        gridView.setScrollbarEnabled(true);      
        gridView.setScrollbarFadeEnabled(true);
        gridView.setOverscrollMode(2);
        gridView.setPendingShow(true);
        gridView.setPendingHidden(true);
        gridView.setLongPressActive(true);
        gridView.setAnimated(false);
        
        // Grid has four rows and three columns, or four columns in compact layout.
        int cols = getColumnCount();

        gridView.setGridSize(4, cols);

        addChild(gridView);

        // divider view
        dividerView = new StateDrawableView(context);
        addChild(dividerView);
    }

    private boolean isCompactLayout() {
        final ImeViewManager manager = ImeViewManager.getInstance();
        // Read from the manager on every call, so the answer can differ between initViews and a
        // later layoutViews.
        if (manager.shouldShowMoreCandsButton()) {
            return true;
        }

        return false;
    }

    // compact layout shows four columns instead of three
    private int getColumnCount() {
        return isCompactLayout() ? 4 : 3;
    }

	@Override
	public void update(Observable observable, Object data) {
		// Only AppContext notifications reapply the theme; the data argument is ignored and the
		// style is looked up again by candidateId.
		if (observable instanceof AppContext) {
			applyTheme(AppContext.getInstance(getContext()).getButtonImages(), AppContext.getInstance(getContext()).getThemeStyle(candidateId));
		}
	}
	
	/**
	 * Returns true only when a background was actually set. With custom backgrounds off it returns
	 * false at once and the caller falls back. Otherwise the theme's default drawable wins;
	 * failing that, an image is loaded from the label path with a six-entry state set and scaled
	 * to w by h.
	 */
	private boolean applyBackground(final ThemeStyle diffTheme, final int w, final int h)
	{
		if(KeyboardConfig.getInstance().isCustomBackground())
		{
			Drawable drawable;
			
			if(diffTheme.getDefaultBackground()!=null)
			{
				drawable = diffTheme.getDefaultBackground();
				setBackgroundDrawable(DarkModeHelper.applyDarkModeFilter(drawable));
				return true;
			}else{

				String path = diffTheme.getLabel();
				if(path == null)
					return false;
				int[] stateSet = diffTheme.getStates();
				if(stateSet == null || stateSet.length != 6)
					return false;
				
				// retried from layoutViews once the size is known
				backgroundPending = true;
				
				// E.g. applyTheme before any layout passes lastHeight = Integer.MIN_VALUE, so this
				// returns false and the flag stays set.
				if(w <= 0 || h <= 0)
					return false;

				drawable = ThemeUtils.loadScaledDrawable(path,stateSet, -1.0f,w, h);					
				if(drawable != null)
				{
					setBackgroundDrawable(DarkModeHelper.applyDarkModeFilter(drawable));
					// Cleared only on success; a null load leaves the flag set for the next layout
					// pass.
					backgroundPending = false;
					return true;
				}

			}
			
		}
		
		return false;
	}
	
    private void applyTheme(final ButtonImages diffImages,
                            final ThemeStyle diffTheme) {
    	
    	DisplayMetrics dm = context.getResources().getDisplayMetrics();
    	
    	contentWidth =  Dimens.screenWidth - sideMargin*2; /*屏 幕宽度减去2 个边距*/
    	// Two density-independent pixels; at density 3.0 this gives 6.
    	strokeWidth = (int) (dm.density * 2.0f);
   
		// Fallback when no custom background was set: the theme default is shown in its enabled
		// state, with dark mode applied to the whole drawable.
		if (!applyBackground(diffTheme, contentWidth, lastHeight)) {
    		final Drawable diffBackground = diffTheme.getDefaultBackground();

    		if (diffBackground != null) {
	            diffBackground.setState(ViewStateSets.enabled);
	            Drawable curDrawable = diffBackground.getCurrent();
	            // A bitmap current state gets null tile modes, so it is stretched to the bounds
	            // instead of repeated.
	            if((curDrawable!=null)&&(curDrawable instanceof BitmapDrawable)){
	            	((BitmapDrawable)curDrawable).setTileModeX(null);
	            	((BitmapDrawable)curDrawable).setTileModeY(null);
	            	curDrawable.setDither(false);
					setBackgroundDrawable(DarkModeHelper.applyDarkMode(diffBackground));
	            }else{
    			diffBackground.setDither(false);
					setBackgroundDrawable(DarkModeHelper.applyDarkMode(diffBackground));
	            }
    		}
		}
    	
        final ButtonImages images = diffImages;

        theme = diffTheme.getTextStyle();

        // Resource colors are the defaults; option E swaps only the pressed color, and theme
        // colors, when enabled, replace all three, with the focused color taken from the theme's
        // shadow color.
        int textColorNormal = getResources().getColor(R.color.morecands_text_default_color);
        int textColorFocused = getResources()
				.getColor(R.color.morecands_text_item_color_normal);
		int textColorPressed = getResources()
				.getColor(R.color.morecands_text_item_color_pressed);
		
		if (CommonUtil.isOptionE()) {
			textColorPressed = getResources().getColor(
					R.color.morecands_text_item_color_pressed_meizu);
		}
		
		if (KeyboardConfig.getInstance().useThemeColors()) {
			textColorNormal = theme.color;
			textColorFocused = theme.shadowColor;
			textColorPressed = theme.color;
		}
		
        dividerView.setBackground(images.getIcon(ButtonKeys.filterCategoryTopline));
        dividerView.setState(0);


        filterView.setState(0);
        filterView.setTextColors(theme.size, textColorFocused, textColorPressed);
        filterView.setBackground(images.getDrawable(ButtonKeys.filterItems));
        filterView.setIndicatorDrawable(DarkModeHelper.applyDarkModeFilter(images.getIcon(ButtonKeys.filterItems)));

        // reinput button
        reinputButton.setText(" ");
        reinputButton.setBackground(images.getDrawable(ButtonKeys.buttonReInput));
        reinputButton.setState(0);
        reinputButton.setTextStyle((int) (theme.size * 0.9f), textColorNormal);
        reinputButton.attachTo(this);


		final int localTextColor = textColorNormal;
		// Masks the alpha byte with 0xbb and keeps RGB, e.g. 0xff336699 becomes 0xbb336699.
		final int dimedLocalTextColor = (localTextColor & 0xbbffffff);

        // The array must hold at least three entries or the next lines throw
        // ArrayIndexOutOfBoundsException.
        final String[] buttonTexts = context.getResources().getStringArray(R.array.single_filter_button_texts);
        List<String> itemTitles = new ArrayList<String>();
        itemTitles.add(buttonTexts[0]);
        itemTitles.add(buttonTexts[1]);
        itemTitles.add(buttonTexts[2]);
	    	       
        // The first item is drawn bright when idle and the third when pressed, the rest dimmed;
        // sizes follow the same pattern, e.g. theme size 30 gives 24 for the large item and 18 for
        // the others.
        List<Integer> textColors = new ArrayList<Integer>();
        textColors.add(localTextColor);
        textColors.add(dimedLocalTextColor);
        textColors.add(dimedLocalTextColor);
        List<Integer> pressedTextColor = new ArrayList<Integer>();
        pressedTextColor.add(dimedLocalTextColor);
        pressedTextColor.add(dimedLocalTextColor);
        pressedTextColor.add(localTextColor);
        
        List<Float> textSizes = new ArrayList<Float>();
        textSizes.add(theme.size * 0.8f);
        textSizes.add(theme.size * 0.6f);
        textSizes.add(theme.size * 0.6f);
        List<Float> pressedTextSizes = new ArrayList<Float>();
        pressedTextSizes.add(theme.size * 0.6f);
        pressedTextSizes.add(theme.size * 0.6f);
        pressedTextSizes.add(theme.size * 0.8f);
        
        labelView.setItems(itemTitles, textColors, pressedTextColor, textSizes, pressedTextSizes, dimedLocalTextColor);
        labelView.setBackground(diffImages.getDrawable(ButtonKeys.buttonFilter));
        labelView.setState(0);
        labelView.attachTo(this);


        // grid view
        gridView.setState(0);
    }
    
    /**
     * Stacks the children vertically: filter from 0 to filterHeight, grid from there to extraTop,
     * extra strips from extraTop to h. Insets are taken only in float mode.
     */
    public void layoutViews(final int w, final int h) {
    	
    	int selfLeftInset = 0;
    	int selfRightInset = 0;
    	
    	if(InputModeHelper.isFloatMode()) {
    		selfLeftInset = LayoutConstants.leftInset;
    		selfRightInset = LayoutConstants.rightInset;
    	}
    	
		// Retries a deferred background now that width and height are known; the flag is cleared
		// even if the retry fails, so no further retry happens until applyBackground sets it
		// again.
		if (contentWidth > 0 && h > 0) {
			if (backgroundPending) {
				applyBackground(
						AppContext.getInstance(context).getThemeStyle(
								candidateId), contentWidth, h);
			}
			backgroundPending = false;
		}
        final int childWidth = w - sideMargin*2;
        
        keyboardLeftOffset = selfLeftInset;
        keyboardRightOffset = selfRightInset;

        height = h;
		//lastWidth: 候选词宽度
		//sideMargin ：左右边距
        lastWidth = childWidth;
        lastHeight = h;

        final boolean compactLayout = isCompactLayout();
		/*更多候选词界面的 顶部空白区域*/
        int filterHeight = 0;
        // In compact layout the filter strip has zero height, so the grid starts at the top.
        if(compactLayout){ /*4*4布局 只有磁贴和键盘 顶部这块就没有*/
        	filterHeight = 0;
        }else{ 
	        filterHeight = Math.round(ImeViewManager.scaledHeight);
        }
		filterView.setContentHeight(filterHeight);
		final int childRight = sideMargin + childWidth;
		
		final int filterRight = sideMargin + childWidth;
        filterView.setState(compactLayout ? 8 : 0);
        // The filter strip is shifted left by half a margin and extends half a margin past the
        // content right edge.
        filterView.setViewBounds(sideMargin/2, 0, filterRight+sideMargin/2,
                    filterHeight, false);
		// E.g. compact layout with h = 300 gives 0.797 * 300 = 239.1, truncated to 239.
		gridHeight = (int) ((float) h * getGridRatio());
		int extraTop = gridHeight + filterHeight;
		gridView.setViewBounds(sideMargin, filterHeight, childRight, extraTop, false);
		dividerView.setViewBounds(keyboardLeftOffset, 0, sideMargin, 1, false);

		int extraCount;
		// With an empty or null list the count falls back to 1, so the division below never
		// divides by zero.
		if(extraViews != null && extraViews.size() > 0) {
			extraCount = extraViews.size();
		} else {
			extraCount = 1;
		}
		int extraWidth = childWidth / extraCount;
		
		// Since extraTop is filterHeight + gridHeight, this always equals h: the strips run to the
		// bottom edge.
		int extraBottom = h - filterHeight - gridHeight + extraTop;

		if(getBackground()!=null)
			getBackground().setBounds(0,0,getWidth(),h);
        // Strips share childWidth equally starting at x = 0; e.g. childWidth 360 with one strip
        // spans 0 to 360, and any remainder of the integer division is dropped.
        for(int i = 0, left = 0, right = 0; i < extraCount; i++)
        {
        	ScrollContainer view = extraViews.get(i);
        	left = extraWidth * i;
        	right = extraWidth * (i + 1);
        	view.setViewBounds(left, extraTop, right, extraBottom, false);
        }

		 if(LayoutConstants.needsRelayout()) {
			 InputModeHelper.isFloatMode();
		 }

    }
    
	private float getGridRatio() {
		boolean compactLayout = isCompactLayout();
		float gridRatio = compactLayout ? 0.797f : candHeightRatio;
		
		return gridRatio;
	}

    /* return the filter view which contains the filter text */
    public FilterView getFilterView() {
        return filterView;
    }

    /* return more candidate list grid view */
    public MoreCandsGridView getGridView() {
        return gridView;
    }

    /**
     * Only stores the id; the new theme takes effect on the next update notification or deferred
     * background retry.
     */
    public void setCandidateId(final int newId) {
        candidateId = newId;

    }

    @Override
    public void onChildClicked(ScrollContainer button) {
        final ImeViewManager manager = ImeViewManager.getInstance();

        // Only the reinput button is handled: the manager dismisses the panel and commits.
        if (button == reinputButton) {
            manager.dismissAndCommit();
        }
    }
    
    public void setLabelsShown(boolean visible) {
    	// The mode is set on every call; the items are refreshed only when visible is true.
    	labelView.setMode(1);
    	if(visible){
			labelView.refresh();
		}
    }

	public void setSingleFilterEnbale() {
		labelView.setSingleFilter(true);
	}

    @Override
    public void onPrepare() {
        filterView.onScrollEnd();
        gridView.onScrollEnd();
        dividerView.onScrollEnd();
            
        // Back to the not-laid-out marker, so the next applyTheme defers any custom background
        // until layoutViews.
        lastWidth = Integer.MIN_VALUE;
        lastHeight = Integer.MIN_VALUE;
        
        // Clears the strips that initViews fills.
        if(extraViews!=null)
        	extraViews.clear();

        // Drops the background; a new update or layoutViews retry must set it again.
        setBackgroundDrawable(null);
    }

    public int getDefaultOffset() {
        return 0;
    }
    
    public boolean isPaging() {
    	return false;
    }

    @Override
    public boolean onTouchEvent(ScrollContainer child, final MotionEvent event) {
        return false;
    }

}
