/*
 * Builds the symbol panel: four tabs across the top (numbers, symbols, lowercase and uppercase
 * letters), a four-by-three scrolling grid under them, and a one-pixel divider. initViews creates
 * the children and must run before applyTheme and layoutViews. Theming is driven by AppContext
 * through the Observer callback, and a custom background image that needs a size is deferred via
 * backgroundPending until layoutViews knows the height. A tab click recolors the four tabs and
 * tells SymbolPanelManager which symbol type to show, numbered 0 to 3 in tab order. selectTab only
 * recolors.
 */
package com.sohu.inputmethod.sogou;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.evrovan.ime.xiaodianlao.R;

import java.util.Observable;
import java.util.Observer;

import unnamed.AppContext;
import unnamed.ButtonImages;
import unnamed.ContainerListener;
import unnamed.DarkModeHelper;
import unnamed.Dimens;
import unnamed.Dimens2;
import unnamed.KeyboardConfig;
import unnamed.LayoutConstants;
import unnamed.Logger;
import unnamed.MoreCandsGridView;
import unnamed.ScrollListener;
import unnamed.ScrollContainer;
import unnamed.StateDrawableView;
import unnamed.SymbolModel;
import unnamed.SymbolPanelManager;
import unnamed.TabButton;
import unnamed.ThemeStyle;
import unnamed.ThemeUtils;
import unnamed.ViewStateSets;

public class MoreCandsSimpleContainer extends VirtualViewGroup implements ScrollListener, ContainerListener, Observer {
    private static final float rowHeightRatio = Dimens2.rowHeightRatio;
    private static final float labelRatio = Dimens2.labelRatio;

    /**
     * Fully opaque white marks the selected tab; the other color is white at alpha 0x66, about 40
     * percent opacity.
     */
    private static final int selectedColor = Color.parseColor("#ffffffff");
    private static final int unselectedColor = Color.parseColor("#66ffffff");
    /**
     * Both values are computed once when the class loads, from the screen width of that moment.
     */
    private static final int sideMargin = Math.round(Dimens.screenWidth*Dimens2.simpleSideMarginRatio);
    private static final int itemGap = Math.round(Dimens.screenWidth*Dimens2.itemGapRatio);;

    private MoreCandsGridView gridView;
    private TabButton numberTab;
    private TabButton symbolTab;
    private TabButton abcTab;
    private TabButton upperAbcTab;
    private StateDrawableView dividerView;

    private final String logTag = MoreCandsSimpleContainer.class.getSimpleName();

    private int candidateId;
    private boolean backgroundPending = false;

    private int contentWidth;
    private final float thirdRatio = 0.3333f;
    private final float focusScale = 0.8f;

    private final float widthRatio = 0.2045f;
    private final float heightRatio = 0.2015f;

    private float currentOffset = 0;
    private int keyboardLeftOffset = 0;
    private int keyboardRightOffset = 0;

    /**
     * Integer.MIN_VALUE until the first layoutViews; applyTheme passes layoutHeight as the
     * background height, so before then the custom image load is deferred.
     */
    private int layoutWidth = Integer.MIN_VALUE;
    private int layoutHeight = Integer.MIN_VALUE;
    
    private final int paddingLeft = 20;
    private final int paddingTop = 20;
    private final int itemHeight = 76;
    
    private final float topRatio = 0.053f;

    private long lastUpdateTime = 0;
    private long lastShowTime = 0;

    private boolean locked = false;

    private Context context2;
    private SymbolModel symbolModel;

    /**
     * The constructor keeps its own reference to the context and sets bottom function view type 4.
     */
    public MoreCandsSimpleContainer(Context context) {
        super(context);

        context2 = context;
        symbolModel = new SymbolModel(null);

        setBottomFunctionViewType(4);
    }
    
    @Override
    protected void onSwipeDismiss() {
    	// Swipe dismissal closes the whole symbol window through its manager rather than toggling.
    	SymbolPanelManager.getInstance().dismissWindow();
    }

    public void initViews() {
    	// The tabs are created in display order; their order here matches the indices 0 to 3 used
    	// by onChildClicked and selectTab.
    	numberTab = new TabButton(context);
    	symbolTab = new TabButton(context);
    	abcTab = new TabButton(context);
    	upperAbcTab = new TabButton(context);
    	addChild(numberTab);
    	addChild(symbolTab);
    	addChild(abcTab);
    	addChild(upperAbcTab);
    	numberTab.setTouchListener(this);
    	symbolTab.setTouchListener(this);
    	abcTab.setTouchListener(this);
    	upperAbcTab.setTouchListener(this);

		// Grid has four rows and three columns, animates, disables long press, and reports
		// scrolling back to this container.
		gridView = new MoreCandsGridView(context, this, true);
		gridView.setScrollListener(this);
		gridView.setVerticalEnabled(true);
		gridView.setScrollbarEnabled(true);
		gridView.setScrollbarFadeEnabled(true);
		gridView.setOverscrollMode(2);
		gridView.setPendingShow(true);
		gridView.setPendingHidden(false);
		gridView.setLongPressActive(false);
		gridView.setAnimated(true);
		gridView.setGridSize(4,3);
		addChild(gridView);
		
		dividerView = new StateDrawableView(context);
		addChild(dividerView);
    }
    
    /**
     * Returns true only when a background was actually set. With custom backgrounds off it returns
     * false and applyTheme falls back to the theme default. Otherwise the theme's default drawable
     * wins; failing that, an image is loaded from the label path with a six-entry state set,
     * scaled to w by h.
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
				
				if(w <= 0 || h <= 0)
					return false;

				drawable = ThemeUtils.loadScaledDrawable(path,stateSet, -1.0f,w, h);					
				if(drawable != null)
				{
					setBackgroundDrawable(DarkModeHelper.applyDarkModeFilter(drawable));
					// Cleared only on success; a null load leaves the retry pending.
					backgroundPending = false;
					return true;
				}
			}
		}
		return false;
	}

    private void applyTheme(final ButtonImages diffImages,
            final ThemeStyle diffTheme) {

    	Logger.debug(logTag, "setTheme");
    	
    	contentWidth =  Dimens.screenWidth - sideMargin*2; /*屏 幕宽度减去2 个边距*/
		// Before any layout, layoutHeight is Integer.MIN_VALUE, so a path-based custom background
		// is left pending here.
		if (!applyBackground(diffTheme, contentWidth, layoutHeight)) {
    		final Drawable diffBackground = diffTheme.getDefaultBackground();

    		if (diffBackground != null) {
	            diffBackground.setState(ViewStateSets.enabled);
	            Drawable curDrawable = diffBackground.getCurrent();
	            // A bitmap current state gets null tile modes, so it is stretched rather than
	            // repeated; both branches set the dark-mode version of the whole drawable.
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
    	

		numberTab.setText(context.getString(R.string.oppo_symbol_num));
		numberTab.setBackground(getResources().getDrawable(R.drawable.symbol_tab_color_drawable));
		numberTab.setState(0);
		// Label size is contentWidth * rowHeightRatio * labelRatio, e.g. 360 * 0.2 * 0.5 = 36; the
		// number tab starts in the selected color and the others unselected, matching
		// selectTab(0).
		numberTab.setTextStyle((int)(contentWidth * rowHeightRatio * labelRatio), selectedColor);
		numberTab.setTypeface(Environment.sBASE_TYPEFACE_DROID);
		numberTab.attachTo(this);
		numberTab.setSelectListener(this);

		symbolTab.setText(context.getString(R.string.oppo_symbol_symbol));
		symbolTab.setBackground(getResources().getDrawable(R.drawable.symbol_tab_color_drawable));
		symbolTab.setState(0);
		symbolTab.setTextStyle((int)(contentWidth * rowHeightRatio * labelRatio), unselectedColor);
		symbolTab.setTypeface(Environment.sBASE_TYPEFACE_DROID);
		symbolTab.attachTo(this);
		symbolTab.setSelectListener(this);
		
		abcTab.setText(context.getString(R.string.oppo_symbol_abc));
		abcTab.setBackground(getResources().getDrawable(R.drawable.symbol_tab_color_drawable));
		abcTab.setState(0);
		abcTab.setTextStyle((int)(contentWidth * rowHeightRatio * labelRatio), unselectedColor);
		abcTab.setTypeface(Environment.sBASE_TYPEFACE_ROBOTO);
		abcTab.attachTo(this);
		abcTab.setSelectListener(this);
		
		upperAbcTab.setText(context.getString(R.string.oppo_symbol_ABC));
		upperAbcTab.setBackground(getResources().getDrawable(R.drawable.symbol_tab_color_drawable));
		upperAbcTab.setState(0);
		upperAbcTab.setTypeface(Environment.sBASE_TYPEFACE_ROBOTO);
		upperAbcTab.setTextStyle((int)(contentWidth * rowHeightRatio * labelRatio), unselectedColor);
		upperAbcTab.attachTo(this);
		upperAbcTab.setSelectListener(this);
    }

    /**
     * Lays out a tab row of height rowHeightRatio * h across the top and the grid from that row
     * down to gridHeight. Unlike the full container, the insets are always applied here, not only
     * in float mode.
     */
    public void layoutViews(final int w, final int h, final boolean animate) {
    	
		int selfLeftInset = LayoutConstants.leftInset;
		int selfRightInset = LayoutConstants.rightInset;
		
		// Retries a deferred background once sizes are known; the flag is cleared even if the
		// retry fails.
		if(contentWidth > 0 && h > 0) {
		  	if(backgroundPending) {
				applyBackground(AppContext.getInstance(context).getThemeStyle(candidateId), contentWidth, h);
		    }
		   	backgroundPending = false;
		}

        final int totalWidth = w - selfLeftInset - selfRightInset;
        
        keyboardLeftOffset = selfLeftInset;
        keyboardRightOffset = selfRightInset;

        layoutWidth = totalWidth;
		layoutHeight = h;

        // Divider width is 17.78 percent of the keyboard width minus insets, floored at 12.5
        // percent; e.g. width 400 with insets of 100 each gives 35, raised to 50.
        int dividerViewWidth = (int) ((Dimens.keyboardWidth - keyboardLeftOffset - keyboardRightOffset)*0.1778f);
        if (dividerViewWidth < Dimens.keyboardWidth * 0.125f ) {
        	dividerViewWidth = (int) (Dimens.keyboardWidth * 0.125f);
        }
        
		// The tab row height doubles as the grid's top edge.
		int symbolTabButtonY = (int)(rowHeightRatio * (float)h);
		int gridHeight;
    	if(!Dimens.isCompact) {
    		gridHeight = (int)(0.7955f * (float)h);
    	} else {
    		gridHeight = (int)(Dimens2.gridHeightRatio* (float)h);
    	}
        
        // gridLeft + dividerViewWidth equals keyboardLeftOffset + totalWidth, i.e. w - rightInset,
        // so the divider spans from the left inset to the right inset.
        final int gridLeft = keyboardLeftOffset + (totalWidth - dividerViewWidth);

        // The grid is centred on the full screen width with sideMargin on each side, independent
        // of the insets.
        gridView.setViewBounds(sideMargin, symbolTabButtonY, Dimens.screenWidth - sideMargin, gridHeight, false);
        dividerView.setViewBounds(keyboardLeftOffset, 0, gridLeft + dividerViewWidth, 1, false);

        Logger.debug(logTag, "params mGridViewTopLine mKeyboardLeftOffset=" + keyboardLeftOffset + " right=" + (gridLeft + dividerViewWidth));
        // Each tab boundary is computed from tabLeft as a fraction of tabsWidth, so rounding does
        // not add up; e.g. tabLeft 30 and tabsWidth 360 give edges at 30, 120, 210, 300 and 390.
        int tabLeft = sideMargin + itemGap;
        int tabsWidth = contentWidth - itemGap*2;
		int tabX = tabLeft;
		int tabRight = tabsWidth / 4 + tabLeft;
		numberTab.setViewBounds(tabX, 0, tabRight, (int)(rowHeightRatio * h), false);
        tabX = tabRight;
        tabRight = tabsWidth / 2 + tabLeft;
        symbolTab.setViewBounds(tabX, 0, tabRight, (int)(rowHeightRatio * h), false);
        tabX = tabRight;
        tabRight = tabsWidth * 3 / 4 + tabLeft;
        abcTab.setViewBounds(tabX, 0, tabRight, (int)(rowHeightRatio * h), false);
        tabX = tabRight;
        tabRight = tabsWidth + tabLeft;
        upperAbcTab.setViewBounds(tabX, 0, tabRight, (int)(h * rowHeightRatio), false);
    }

    @Override
    public void onChildClicked(ScrollContainer child) {
		// Each branch highlights one tab, dims the other three, and notifies the panel manager
		// with the tab's index; other children are ignored.
		if (child == numberTab) {
			numberTab.setColor(selectedColor);
			symbolTab.setColor(unselectedColor);
			abcTab.setColor(unselectedColor);
			upperAbcTab.setColor(unselectedColor);
			SymbolPanelManager.getInstance().setSymbolType(0);
		} else if (child == symbolTab) {
			numberTab.setColor(unselectedColor);
			symbolTab.setColor(selectedColor);
			abcTab.setColor(unselectedColor);
			upperAbcTab.setColor(unselectedColor);
			SymbolPanelManager.getInstance().setSymbolType(1);
		} else if (child == abcTab) {
			numberTab.setColor(unselectedColor);
			symbolTab.setColor(unselectedColor);
			abcTab.setColor(selectedColor);
			upperAbcTab.setColor(unselectedColor);
			SymbolPanelManager.getInstance().setSymbolType(2);
		} else if (child == upperAbcTab) {
			numberTab.setColor(unselectedColor);
			symbolTab.setColor(unselectedColor);
			abcTab.setColor(unselectedColor);
			upperAbcTab.setColor(selectedColor);
			SymbolPanelManager.getInstance().setSymbolType(3);
		}
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only AppContext notifications reapply the theme; the style is looked up again by
        // candidateId.
        if (observable instanceof AppContext) {
            applyTheme( AppContext.getInstance(getContext()).getButtonImages(), AppContext.getInstance(getContext()).getThemeStyle(candidateId));
        }
    }


    /**
     * Only stores the id; it takes effect on the next update or deferred background retry.
     */
    public void setCandidateId(final int newId) {
        candidateId = newId;
    }

    public MoreCandsGridView getGridView() {
        return gridView;
    }

    @Override
    public void onPrepare() {
        numberTab.onScrollEnd();
        symbolTab.onScrollEnd();
        abcTab.onScrollEnd();
        upperAbcTab.onScrollEnd();
        gridView.onScrollEnd();
        // The background is dropped so the next theme or layout pass must set it again.
        setBackgroundDrawable(null);

        dividerView.onScrollEnd();
    }


    /**
     * Resets the divider and grid states and hides the grid while keeping vertical scrolling
     * enabled.
     */
    public void setHardKeyboardDisable() {
        Logger.debug(logTag, "setHardKeyboardDisable");
		dividerView.setState(0);
		gridView.setVisibleState(false);
		gridView.setVerticalEnabled(true);
		gridView.setState(0);
    }
    
    /**
     * Applies the same coloring as a tab click for indices 0 to 3 without notifying
     * SymbolPanelManager; any other index leaves the colors unchanged.
     */
    public void selectTab(int index) {
		switch(index){
			case 0:
				numberTab.setColor(selectedColor);
				symbolTab.setColor(unselectedColor);
				abcTab.setColor(unselectedColor);
				upperAbcTab.setColor(unselectedColor);
            break;
			case 1:
				numberTab.setColor(unselectedColor);
				symbolTab.setColor(selectedColor);
				abcTab.setColor(unselectedColor);
				upperAbcTab.setColor(unselectedColor);
            break;
			case 2:
				numberTab.setColor(unselectedColor);
				symbolTab.setColor(unselectedColor);
				abcTab.setColor(selectedColor);
				upperAbcTab.setColor(unselectedColor);
            break;
			case 3:
				numberTab.setColor(unselectedColor);
				symbolTab.setColor(unselectedColor);
				abcTab.setColor(unselectedColor);
				upperAbcTab.setColor(selectedColor);
            break;
            default:
            	
            break;
        }
    }

    public void setSymbolTabShown(boolean visible) {
    }

    @Override 
    public boolean onTouchEvent(ScrollContainer child, final MotionEvent event) {
        return false;
    }
    

	@Override
	public void onFinish() {
	}
	
	public void setLocked(boolean lock) {
	}

}
