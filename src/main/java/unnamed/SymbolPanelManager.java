/*
 * A singleton that shows the symbol table in a popup over the keyboard area. Symbols are parsed
 * from an XML resource into symbolTable, copied category by category into the shared CommonSymbols
 * list, and passed to the grid through symbolAdapter. pageOffsets records where the first
 * categories begin in that list. Each show rebuilds the popup and container and registers the
 * container and grid as AppContext observers; dismissWindow and clearFunctionSelectConnecter undo
 * this. Taps on the grid go to SymbolCandidateListener.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.view.ExtractEditLayout;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.MoreCandsSimpleContainer;

import java.util.List;

public class SymbolPanelManager implements ManagedComponent {
    /**
     * Package-visible so SymbolCandidateListener can log under the same tag.
     */
    final String tag = SymbolPanelManager.class.getSimpleName();

    private static SymbolPanelManager instance;
    private PopupWindow symbolPopup;
    private MoreCandsSimpleContainer candsContainer;
    /**
     * The last type applied; it keeps its previous value when applySymbolType gets a type outside
     * 0 to 3.
     */
    private int symbolType = 0;
    /**
     * The start index of up to four category pages in the common symbol list; entry 0 is always 0.
     */
    private int[] pageOffsets = new int[4];

    /**
     * Package-visible for SymbolCandidateListener; it is null until createSimpleWindow runs and
     * again after release.
     */
    MoreCandsGridView symbolView;
    private SymbolCategoryParser symbolTable = new SymbolCategoryParser();
    private CandidateList symbolAdapter = new CandidateList(16);
    private KeyHandler candidateListener = new SymbolCandidateListener(this);

    private boolean initialized;

    /**
     * This is the only place symbolTable is filled, so after release the table comes back only
     * through a new instance.
     */
    private SymbolPanelManager() {
        if (!initialized) {
            initialized = true;
            Resources res = ImeServiceHolder.getContext().getResources();
            symbolTable.parse(res.getXml(R.xml.sogou_symbols_wear), false);
        }
    }

    public static SymbolPanelManager getInstance() {
        if (instance == null) {
            instance = new SymbolPanelManager();
            // A new instance registers once with ComponentRegistry.
            ComponentRegistry.getInstance().addListener(instance);
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.clearFunctionSelectConnecter();
        }
    }

    @Override
    public void clearFunctionSelectConnecter() {
        // Each part is removed from the AppContext observers before its reference is dropped, so
        // AppContext stops notifying released views.
        AppContext appContext = AppContext.getInstance(ImeServiceHolder.getContext());
        if (symbolView != null) {
            appContext.deleteObserver(symbolView);
            symbolView.onScrollEnd();
            symbolView = null;
        }
        if (candsContainer != null) {
            appContext.deleteObserver(candsContainer);
            candsContainer.onPrepare();
            candsContainer = null;
        }

        // Afterwards symbolTable is null and instance is cleared, so only getInstance rebuilds the
        // table.
        if (symbolTable != null) {
            symbolTable.clear();
            symbolTable = null;
            initialized = false;
        }
        instance = null;
    }

    private void createSimpleWindow() {
        Logger.debug(tag, "createFloatInputWindowSimple");
        if (symbolView != null) symbolView.onScrollEnd();
        ComplementaryLog.log("create moreSimpleCandsWindow = " + symbolPopup);
        // The old popup is released and the old container and grid are unsubscribed before new
        // ones are built, so the old pair stops receiving updates.
        releaseWindow();

        Context context = ImeServiceHolder.getContext();
        AppContext appContext = AppContext.getInstance(context);
        if (candsContainer != null) appContext.deleteObserver(candsContainer);
        if (symbolView != null) appContext.deleteObserver(symbolView);

        symbolPopup = new PopupWindow(context);
        symbolPopup.setBackgroundDrawable(null);

        candsContainer = new MoreCandsSimpleContainer(context);
        candsContainer.setCandidateId(8);
        appContext.addObserver(candsContainer);
        // After the views are initialized, update is called once so the container and grid take
        // the current AppContext state at once rather than waiting for the next notification.
        candsContainer.initViews();
        candsContainer.update(appContext, null);
        // The grid is taken from the new container, so symbolView always belongs to the current
        // popup.
        symbolView = candsContainer.getGridView();
        symbolView.setCandidateListener(candidateListener);
        symbolView.setVisibleState(false);
        symbolView.setTouchedIndex(2);
        symbolView.setScrollEnabled(false);
        appContext.addObserver(symbolView);
        symbolView.update(appContext, null);
    }

    /**
     * This method and the next two do nothing until a container has been built.
     */
    public void measureContainer(int widthMeasureSpec, int heightMeasureSpec) {
        if (candsContainer != null) {
            candsContainer.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void layoutContainer(int l, int t, int r, int b) {
        if (candsContainer != null) {
            candsContainer.layout(l, t, r, b);
        }
    }

    public void attachContainer(ViewGroup parent) {
        if (candsContainer != null) {
            // addView throws if the container already has a parent.
            parent.addView(candsContainer);
        }
    }

    /**
     * Reads the stored symbol type, sets the extract view height, and then shows the table for
     * that type.
     */
    public void showDigitSymbolTable() {
        ComplementaryLog.log("showDigitSymbolTable");
        int type = SettingManager.getInstance(ImeServiceHolder.getContext()).getSymbolType();
        ExtractEditLayout extractView = ExtractEditLayout.getInstance();
        extractView.updateLayoutHeight(10);
        showDigitSymbolView(type);
    }

    private void showDigitSymbolView(int symbolType) {
        ComplementaryLog.log("showDigitSymbolView = " + symbolType);
        // A new popup and grid are built on every show, so the scroll position is reset to the top
        // left.
        createSimpleWindow();
        symbolView.setScrollPosition(0, 0);
        candsContainer.setHardKeyboardDisable();

        if (!candsContainer.isShown()) {
            candsContainer.setVisibility(View.VISIBLE);
        }
        // The container is laid out at full screen width and the current keyboard height, and the
        // popup is then sized to match.
        candsContainer.layoutViews(Dimens.width, ImeViewManager.keyboardHeight, true);
        candsContainer.setSymbolTabShown(true);
        setupSymbolView(symbolType);

        symbolPopup.setWidth(Dimens.width);
        symbolPopup.setHeight(ImeViewManager.keyboardHeight);
        symbolPopup.setContentView(candsContainer);
        symbolPopup.setTouchable(true);
        symbolPopup.setClippingEnabled(false);

        FrameLayout parent = ImeViewManager.getInstance().getContentLayout();
        // Without an attached parent window the popup is built but not shown, since showAtLocation
        // needs a window token.
        if (null != parent && null != parent.getWindowToken()) {
            // The popup's top is placed at the screen height minus the keyboard height, so it
            // covers the keyboard area. Example: 800 and 300 give a y of 500.
            symbolPopup.showAtLocation(parent, Gravity.NO_GRAVITY, 0, Dimens.height - ImeViewManager.keyboardHeight);
        }
    }

    public void dismissWindow() {
        ComplementaryLog.log("dismissMoreSimpleCandsWindow");
        releaseWindow();
        // The input mode is restored only after the popup is gone.
        restoreInputFocus();
    }

    public boolean isShowingCands() {
        ComplementaryLog.log("isShowingSimpleCands = " + symbolPopup);
        return null != symbolPopup && symbolPopup.isShowing();
    }

    private void releaseWindow() {
        if (null != symbolPopup) {
            ComplementaryLog.log("releaseMoreSimpleCandsWindow");
            // The grid's cached layout and paging are reset before the dismiss. Nulling the popup
            // makes isShowingCands report false.
            symbolView.clearLayoutCache();
            symbolView.resetPagingState();
            symbolView.setState(4);
            candsContainer.onPrepare();
            symbolPopup.dismiss();
            symbolPopup = null;
        }
    }

    private void restoreInputFocus() {
        InputStateController ims = ImeServiceHolder.getIme().getInputController();
        if (ims == null || ims.getInputState() == null) return;
        int cand_target = ims.getInputState().getMode();
        // Unless the current mode is 8, that same mode is switched to again, with 1 as the second
        // argument.
        if (8 != cand_target) {
            ims.switchMode(cand_target, 1);
        }
    }

    private void setupSymbolView(int type) {
        candsContainer.setLocked(true);
        symbolView.setGestureEnabled(false);
        symbolView.setLongPressActive(false);
        symbolView.setSymbolMode(false);
        symbolView.setMoreSuggestionsEnabled(false);
        applySymbolType(type);
        symbolView.setCandidatesAt(symbolAdapter, -1, true);
    }

    /**
     * Rebuilds the common list from scratch: it is cleared and then refilled from symbolTable's
     * categories, so repeated calls do not duplicate entries.
     */
    private void applySymbolType(int type) {
        ComplementaryLog.log("setSymbolInfo symbolType = " + type);
        CommonSymbols caculus = CommonSymbols.getInstance(ImeServiceHolder.getContext());
        caculus.clearSymbols();
        // Types 0 to 3 are stored; any other value keeps the previous symbolType, and that value
        // is what gets saved to settings.
        switch (type) {
            case 0:
                symbolType = 0;
                break;
            case 1:
                symbolType = 1;
                break;
            case 2:
                symbolType = 2;
                break;
            case 3:
                symbolType = 3;
                break;
        }
        SettingManager.getInstance(ImeServiceHolder.getContext()).setSymbolType(symbolType, true, true);
        loadSymbolPages(caculus);
        // getSymbols returns null if no category added any symbols.
        symbolAdapter.setCandidates(caculus.getSymbols(), null);
    }

    // Appends every category's symbols and records where each of the first pages starts.
    private void loadSymbolPages(CommonSymbols commonSymbols) {
        List<CharSequence> catelist = symbolTable.getCategoryNames();
        int count = 0;
        pageOffsets[count] = 0;
        for (CharSequence cate : catelist) {
            List<CharSequence> thesymbol = symbolTable.getSymbols(cate);
            // count is the category number and advances even for an empty category, but an offset
            // is written only when that category added symbols. Example: categories of 10, 6 and 8
            // symbols give offsets 0, 10, 16 and 24.
            count++;
            if (null != thesymbol) {
                commonSymbols.addSymbols(thesymbol);
                // Only indices 1 to 3 follow entry 0; later categories are added to the list but
                // get no offset.
                if (count < 4) {
                    pageOffsets[count] = commonSymbols.getSymbols().size();
                }
            }
        }
    }

    /**
     * Applies the new type right away and, when a popup exists, passes the rebuilt list to its
     * grid.
     */
    public void setSymbolType(int type) {
        applySymbolType(type);
        if (symbolPopup != null) {
            symbolView.setCandidatesAt(symbolAdapter, -1, true);
        }
    }

    /**
     * Returns -1 for any index outside 0 to 3.
     */
    public int getPageOffset(int index) {
        return (pageOffsets != null && index >= 0 && index < 4) ? pageOffsets[index] : -1;
    }

    public int getPageStart(int index) {
        return (pageOffsets != null && index < pageOffsets.length) ? pageOffsets[index] : -1;
    }

    /**
     * Needs a container built by an earlier show; before that, candsContainer is null.
     */
    public void selectCandidate(int position) {
        candsContainer.selectTab(position);
    }
}
