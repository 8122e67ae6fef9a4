/*
 * Singleton that builds and drives the input method's views. Its constructor sizes the keyboard
 * once from screen metrics, and initViews installs a horizontally paged keyboard RecyclerView and
 * the input container into the IME service window. It also manages the more-candidates popup, the
 * handwriting and tip popups, and a scroll-bounce animation. init must run before initViews or any
 * window lookup, because every view is created against the stored InputMethodService. The popup's
 * container, grid, filter view and selection handlers are built together in createMoreCandsWindow
 * and cleared together in dismissMoreCandsWindow, so methods that read them depend on that
 * pairing.
 */
package unnamed;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.inputmethodservice.ExtractEditText;
import android.inputmethodservice.InputMethodService;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.inputview.SogouInputView;
import com.evrovan.util.CommonUtil;
import com.evrovan.view.ExtractEditLayout;
import com.evrovan.view.IMSMenuView;
import com.evrovan.view.ImeBackView;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.MoreCandsContainer;
import com.sohu.inputmethod.sogou.SogouIME;
import com.sohu.inputmethod.sogou.ime.IMEKeyboardRecyclerView;
import com.sohu.inputmethod.sogou.ime.IMEKeyboardViewPagerIndicator;
import com.sohu.inputmethod.sogou.ime.ImeEmptyView;
import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;
import com.sohu.inputmethod.voiceinput.view.CharacterVoiceInputView;
import com.sohu.inputmethod.voiceinput.view.VoiceInputView;

/**
 * IME 视图前端管理实现类
 *
 */
public final class ImeViewManager {
  /**
   * screenWidth, fullWidth and viewWidth all copy Dimens.screenWidth; the scale and ratio fields
   * are filled from Dimens2 in the static block.
   */
  public static final int screenWidth = Dimens.screenWidth;
  private static final float widthScale;
  public static final float heightScale;
  private static final float heightRatio;
  public static final float fullWidth = Dimens.screenWidth;
  public static final int viewWidth;
  public static final int topPadding;
  /**
   * These static sizes are written by the constructor, so they hold their final values only after
   * getInstance has run; keyboardHeight also sizes the more-candidates popup.
   */
  public static int keyboardHeight;
  public static int keyboardTopOffset;
  public static int voiceViewHeight;
  public static float scaledHeight;
  public static float candidateBarHeight;
  public static int bottomOffset;
  public static int baseKeyboardHeight;

  /**
   * volatile so that the double-checked locking in getInstance never hands another thread a partly
   * built instance.
   */
  private static volatile ImeViewManager instance;

  private InputMethodService inputService;

  // 输入管理和状态
  private CandidateInputController candidateController;
  /**
   * Stored by init: inputState and keyHandler go to each new MoreCandsContainer, and inputSession
   * becomes the candidate source in updateKeyboardState.
   */
  private ComposingText inputState;
  private CandidateSource inputSession;
  private InputTransaction keyHandler;
  private InputStateImpl inputModeProvider;
  private ValueAnimator scrollDownAnimator;

  /**
   * Both are rebuilt in createMoreCandsWindow and set to null in dismissMoreCandsWindow.
   */
  private CandidateCommitHandler candidateSelection;
  private KeyEventDispatcher candidateModel;

  // IME Views: keyboardRecycler
  IMEKeyboardViewPagerIndicator pagerIndicator;
  /**
   * keyboardRecycler and pagerIndicator are package-visible because IndicatorScrollListener and
   * ScrollUpdateListener read them directly.
   */
  IMEKeyboardRecyclerView keyboardRecycler;
  private IMSMenuView switchView;
  private SogouInputView inputView;
  private CachedViewAdapter pagerAdapter;

  /**
   * Read by applyInputType: on a wide layout, true sends mode-8-to-10 input types to switch option
   * 2 instead of 1.
   */
  private boolean alwaysShowSwitch = false;

  private MoreCandsContainer moreCandsContainer;

  private GuidePopup tipPopup;

  /**
   * The set plays scrollUpAnimator, pauseAnimator and scrollDownAnimator in that order; all four
   * are created lazily and reused across runs.
   */
  private AnimatorSet animatorSet;
  private ValueAnimator scrollUpAnimator;

  private ValueAnimator pauseAnimator;

  private VoiceInputView voiceInputView;
  private FilterView candidateListView;

  private MoreCandsGridView moreCandsPresenter;

  private HandWritePopup dialogWindow;

  private FrameLayout inputContainer;
  /**
   * Only stored and returned, by setEnabled and isEnabled.
   */
  private boolean enabled = true;

  /**
   * Non-null only from createMoreCandsWindow until a dismiss; isShowingMoreCands checks both this
   * and isShowing.
   */
  private PopupWindow moreCandsWindow;

   public void onShow() {
     // 数字、电话编辑框的输入即数字面板：输入窗口连上后才能弹出
     if (SogouIME.isNumericInput && !SymbolPanelManager.getInstance().isShowingCands()) {
       // post queues the digit table display on the content layout's UI thread, so it runs after
       // the current callback returns rather than inside onShow.
       getContentLayout().post(SymbolPanelManager.getInstance()::showDigitSymbolTable);
     }
   }

   public void onHide() {

   }


  static {
    Dimens2 ratios = Dimens.ratios;
    widthScale = Dimens2.ratio0_667;
    heightScale = Dimens2.ratio0_667;
    Dimens2 ratioDimens = Dimens.ratios;
    heightRatio = Dimens2.ratio0_2;
    viewWidth = Dimens.screenWidth;
    // On a wide layout the top padding is 7.05% of screen width, rounded: a width of 1000 gives
    // Math.round(70.5f) = 71; otherwise it is 0.
    topPadding = Dimens.isWideLayout ? Math.round(Dimens.screenWidth * 0.0705f) : 0;
    instance = null;
  }

  /**
   * 动画结束或取消时释放动画监听
   */
  private final AnimatorListenerAdapter animationEndListener = new AnimationEndListener(this);

  /**
   * Last animated value applied by ScrollUpdateListener; each frame scrolls by the difference from
   * it, and playScrollAnimation resets it to 0 before each run.
   */
  int lastScrollValue;


  private final ValueAnimator.AnimatorUpdateListener scrollUpdateListener = new ScrollUpdateListener(this);

  public VoiceInputView getVoiceInputView() {
    return voiceInputView;
  }

  /**
   * Rebinds the shared CandidateInputController to the controller's input and composing state and
   * CandidateManager.source, starts it, and registers it as the secondary input event listener.
   */
  public void showCandidates(InputStateController controller) {
    candidateController = CandidateInputController.getInstance();
    candidateController.init(inputService, controller.getInputState(),
        controller.getComposingState(), CandidateManager.source);
    candidateController.start();
    InputEventDispatcher.setSecondaryListener(candidateController);
  }

  /**
   * setCandidateExpanded, refreshCandidates and onInputChanged need showCandidates to have run
   * first, because candidateController is assigned only there.
   */
  public void setCandidateExpanded(boolean expanded) {
    candidateController.setExpanded(expanded);
  }

  public void refreshCandidates() {
    candidateController.clear();
  }

  public void releaseMoreCands() {
    if (moreCandsPresenter != null) {
      moreCandsPresenter.clear();
    }
  }

  /**
   * Every path leaves the candidate controller visible; when it is already active or the layout
   * constants are inactive, nothing else changes.
   */
  public void onInputChanged(InputStateController controller) {
    int mode = controller.getInputState().getMode();
    AppContext appContext = AppContext.getInstance(inputService);
    if (candidateController.isActive() || !LayoutConstants.isActive()) {
      candidateController.setVisible(true);
      return;
    } else if (InputModeHelper.isBasicMode(mode) || candidateController.isExpanded()) {
      if (InputModeHelper.isMode2(mode)) {
        if (InputModeHelper.isBasicMode(mode) && !candidateController.isExpanded()) {
          LayoutConstants.setActive(true);
          candidateController.setMode(true);
        } else if (!InputModeHelper.isBasicMode(mode) && candidateController.isExpanded()) {
          LayoutConstants.setActive(false);
          candidateController.setMode(false);
          candidateController.setLocked(false);
        }
        candidateController.reset();
        candidateController.bind(appContext, null);
        candidateController.update();
        candidateController.attach(appContext, null);
        AppContext.getInstance(inputService).refresh();
      }
    } else if (LayoutConstants.isCompact() && LayoutConstants.isExpanded()) {
      candidateController.setLocked(false);
      candidateController.reset();
      candidateController.bind(appContext, null);
      candidateController.attach(appContext, null);
    }
     candidateController.setVisible(true);
  }

  /**
   * On a wide layout the sizes come from screen proportions; otherwise they come from dimension
   * resources that ScreenScaler scales to screen height.
   */
  private ImeViewManager() {
    ScreenScaler screenScaler = new ScreenScaler(AppContextHolder.getContext());

    if (Dimens.isWideLayout) {
      voiceViewHeight = Math.round(Dimens.screenHeight * heightScale);
    } else {
      voiceViewHeight = screenScaler.scaleDimension(R.dimen.ime_voice_view_height);
    }
    if (Dimens.isWideLayout) {
      // With s = widthScale, round(width × s) is used when it is below the screen height, and
      // round(height × s) otherwise.
      keyboardHeight =
              Math.round(Dimens.screenWidth * widthScale)
                      < Dimens.screenHeight ? Math.round(Dimens.screenWidth * widthScale)
                      : Math.round(Dimens.screenHeight * widthScale);
    } else {
      keyboardHeight = screenScaler.scaleDimension(R.dimen.ime_keyboard_view_height);
    }

    // keyboardTopOffset is the screen height minus the voice view height, and bottomOffset the
    // screen height minus the keyboard height.
    keyboardTopOffset = Dimens.screenHeight - voiceViewHeight;
    scaledHeight = keyboardHeight * heightRatio;

    // Example: a 440 px keyboard gives a candidate bar of 440 × 0.20455 ≈ 90.0 px on a narrow
    // layout and 440 × 0.227 ≈ 99.9 px on a wide one.
    candidateBarHeight = Dimens.isWideLayout ? (keyboardHeight * 0.227f) :
            (keyboardHeight * 0.20455f);
    bottomOffset = Dimens.screenHeight - keyboardHeight;
    // Keeps the constructor's keyboardHeight, since keyboardHeight is public, static and not
    // final.
    baseKeyboardHeight = keyboardHeight;
  }

  /**
   * The outer null check avoids locking once the instance exists; the inner check stops two
   * threads that both saw null from each building one.
   */
  public static ImeViewManager getInstance() {
    if (null == instance) {
      synchronized (ImeViewManager.class) {
        if (null == instance) {
          instance = new ImeViewManager();
        }
      }
    }
    return instance;
  }

  /**
   * 通过IME 主服务，来进行初始化
   * @param imeService      指定的IME 主服务
   * @param inputState     ComposingText 组字输入状态
   * @param inputSession   CandidateSource 候选词来源
   * @param inputHandler  组字输入编码映射
   * @param modeProvider  InputModeProvider 输入状态
   */
  public void init(InputMethodService imeService,
                   ComposingText inputState,
                   CandidateSource inputSession,
                   InputTransaction inputHandler,
                   InputStateImpl modeProvider) {
    // Stores references only and builds no views, so initViews must follow before any view
    // accessor is used.
    inputService = imeService;
    this.inputState = inputState;
    this.inputSession = inputSession;
    this.keyHandler = inputHandler;
    this.inputModeProvider = modeProvider;
  }

  /**
   * 初始化键盘视图
   */
  public void initViews() {
    // Order matters: inputView and pagerAdapter must exist before setupKeyboard, and
    // inputContainer before createPagerIndicator adds to it.
    inputView = new SogouInputView(inputService);
    AppContext.getInstance(inputService).addObserver(SogouInputView.getKeyboardView());
    pagerAdapter = new CachedViewAdapter();
    keyboardRecycler = new IMEKeyboardRecyclerView(inputService);

    // 默认的Input Container 内容响应
    inputContainer = new FrameLayout(inputService.getApplicationContext());
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    inputContainer.setLayoutParams(params);
    inputContainer.addView(inputView);
    // setInputView makes the container the IME's input area content.
    inputService.setInputView(inputContainer);

    // The recycler goes into the window's content layout rather than into the input container; the
    // null checks skip these steps when the window is missing.
    FrameLayout layout = getContentLayout();
    if (null != layout) {
        layout.addView(keyboardRecycler);
    }
    ViewGroup keyboardParent = getKeyboardParent();
    if (null != keyboardParent) {
        keyboardParent.setBackgroundColor(Color.BLACK);
    }
    setupKeyboard();
    createVoiceInputView();
  }

  /**
   * 获取键盘View的容器，用于直接进行添加internal view
   */
  public ViewGroup getKeyboardParent() {
    // Returns the parent of the window's inputArea frame, or null when the frame or its parent is
    // absent.
    FrameLayout layout = getInputArea();
    if (layout != null && layout.getParent() != null) {
      return (ViewGroup) layout.getParent();
    }
    return null;
  }

  /**
   * 获取输入编辑框所在的布局
   */
  public ExtractEditLayout getExtractLayout() {
    // The cast expects the extract edit text to sit directly inside an ExtractEditLayout.
    ExtractEditText editText = getExtractEditText();
    if (editText != null && editText.getParent() != null) {
      return (ExtractEditLayout) editText.getParent();
    }
    return null;
  }

  public FrameLayout getInputArea() {
    // getInputArea, getExtractEditText and getContentLayout each look up a framework id in the IME
    // dialog's decor view and return null when the dialog has no window.
    Window window = inputService.getWindow().getWindow();
    if (window != null) {
      @SuppressWarnings("deprecation")
      FrameLayout inputArea = (FrameLayout) window.getDecorView().findViewById(android.R.id.inputArea);
      return inputArea;
    }
    return null;
  }

  public ExtractEditText getExtractEditText() {
    Window window = inputService.getWindow().getWindow();
    if (window != null) {
      return (ExtractEditText) window.getDecorView().findViewById(android.R.id.inputExtractEditText);
    }
    return null;
  }

  /**
   * 获取当前IME服务上默认的Content 视图布局
   * @return    {@link android.R.id#content}
   */
  public FrameLayout getContentLayout() {
    Window window = inputService.getWindow().getWindow();
    if (window != null) {
      return (FrameLayout) window.getDecorView().findViewById(android.R.id.content);
    }
    return null;
  }

  public void createVoiceInputView() {
    voiceInputView = new CharacterVoiceInputView(inputService.getApplicationContext());
  }

  private void createPagerIndicator() {
    if (CommonUtil.isPageIndicatorEnabled()) {
      pagerIndicator = new IMEKeyboardViewPagerIndicator(inputService.getApplicationContext());
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.bottomMargin = (int) inputService.getApplicationContext().getResources().getDimension(R.dimen.indicator_bottom_margin);
      params.gravity = Gravity.BOTTOM;
      pagerIndicator.setLayoutParams(params);

      inputContainer.addView(pagerIndicator);
    }
  }

  public IMEKeyboardRecyclerView getKeyboardRecyclerView() {
    return keyboardRecycler;
  }

  public IMSMenuView getSwitchView() {
    return switchView;
  }

  private void setupKeyboard() {
    View decorView =  inputService.getWindow().getWindow().getDecorView();
    // Detaching the drawable's callback before removing the background stops the old drawable from
    // invalidating the decor view.
    if (decorView.getBackground() != null) {
      decorView.getBackground().setCallback(null);
      decorView.setBackgroundDrawable(null);
    }
    ImeEmptyView space = new ImeEmptyView(inputService);
    // Adapter position 0 holds an empty page and position 1 the IMSMenuView switch view.
    pagerAdapter.putCachedView(0, space);
    switchView = new IMSMenuView(inputService);
    pagerAdapter.putCachedView(1, switchView);
    ((LinearLayoutManager) keyboardRecycler.getLayoutManager()).setOrientation(LinearLayoutManager.HORIZONTAL);
    keyboardRecycler.setAdapter(pagerAdapter);

    createPagerIndicator();
    if (pagerIndicator != null) {
      pagerIndicator.clearIndicators();
      // The indicator shows one page fewer than the adapter's item count, starting at index 0;
      // IndicatorScrollListener likewise subtracts one from the value it reads.
      pagerIndicator.setPageCount(pagerAdapter.getItemCount() - 1, 0);
    }
  }

  /***
   * 切换更多候选词的显示与收起
   * 1. 收起
   * 2. 显示
   */
  public void toggleMoreCands() {
    // Closing resets key and candidate state through closeMoreCands, and opening only expands the
    // candidate controller; both paths then refresh the keyboard view and the extract layout.
    if (isShowingMoreCands()) {
      closeMoreCands();
    } else {
      setCandidateExpanded(true);
    }

    SogouInputView.getKeyboardView().refreshFromInputState();
    ExtractEditLayout.refreshInputState();
  }

  /***
   * 实现了显示更多的候选词的Popup Window {@link PopupWindow}
   *
   */
  public void showMoreCandsWindow() {
    // Every view used below is created by createMoreCandsWindow, so it must run before any of them
    // is touched; each call replaces any previous popup.
    ComplementaryLog.log("showMoreCandsWindow");
    CandidateList candidates = CandidateCodeInfoFactory.getInstance();
    candidates.resetIndices();
    createMoreCandsWindow();
    // 显示用于呈现更多候选词的容器
    moreCandsWindow.setWidth(Dimens.screenWidth);
    moreCandsWindow.setHeight(keyboardHeight);
    moreCandsContainer.setVisibility(View.VISIBLE);
    // 布局候选视图容器
    moreCandsContainer.layoutViews(Dimens.screenWidth, keyboardHeight);
    moreCandsContainer.setLabelsShown(false);
    moreCandsContainer.setSingleFilterEnbale();
    // Seeds the filter list with the new selection handler's saved index and saved flag.
    candidateListView.updateCandidates(candidates,
            candidateSelection.getSavedIndex(), candidateSelection.hasSaved(), false);

    // 呈现更多候选词
    moreCandsPresenter.setDirty(false);
    moreCandsPresenter.setScrollListener(candidateController.getListener());
    moreCandsPresenter.setSelectedIndex(candidateController.getSelectedIndex());
    // The popup's top-left corner is placed at inputView's window position, with the size set to
    // screen width by keyboardHeight.
    final int[] coords = new int[2];
    inputView.getLocationInWindow(coords);
    moreCandsWindow.showAtLocation(inputView, Gravity.NO_GRAVITY, coords[0], coords[1]);

    // closeMoreCands then reloads the candidate list and selection into the views just shown and
    // refreshes the key state.
    closeMoreCands();
  }

  /**
   * 创建更多候选词的View，用于呈现全部的候选词
   */
  private void createMoreCandsWindow() {
    ComplementaryLog.log("createMoreCandsWindow mMoreCandsWindow = " + moreCandsWindow);
    // An existing popup is dismissed first, so its observers are removed and its views released
    // before the replacements are built.
    if (moreCandsWindow != null) {
      ComplementaryLog.log("createMoreCandsWindow not null");
      dismissMoreCandsWindow();
    }
    moreCandsWindow = new PopupWindow(inputService);

    ComplementaryLog.log("createMoreCandsWindow init = " + moreCandsWindow);

    moreCandsWindow.setBackgroundDrawable(null);
    // Removes the current container and grid as AppContext observers before they are replaced, so
    // the old views stop receiving updates.
    AppContext.getInstance(inputService).deleteObserver(moreCandsContainer);
    AppContext.getInstance(inputService).deleteObserver(moreCandsPresenter);
    moreCandsContainer = new MoreCandsContainer(inputService, keyHandler, inputState);
    moreCandsContainer.setBackgroundColor(Color.TRANSPARENT);
    moreCandsWindow.setContentView(moreCandsContainer);
    moreCandsWindow.setTouchable(true);
    moreCandsWindow.setClippingEnabled(false);
    AppContext context = AppContext.getInstance(inputService);
    moreCandsContainer.setCandidateId(8);
    // The container is registered before initViews and is then updated once with the current
    // context, so it starts in sync.
    context.addObserver(moreCandsContainer);
    moreCandsContainer.initViews();

    // 触屏功能准备完毕
    moreCandsContainer.getGridView().setForwardEvents(true);
    moreCandsContainer.update(context, null);
    /***
     * 构建候选词预选，并完成委托
     */
    candidateSelection = new CandidateCommitHandler();
    candidateListView = moreCandsContainer.getFilterView();
    candidateListView.setListener(candidateSelection);

    /***
     * 将按键事件进行转发
     */
    candidateModel = new KeyEventDispatcher();
    candidateModel.setDelegate(CandidateInputController.getInstance().getKeyHandler());
    // 构建筛选View
    moreCandsPresenter = moreCandsContainer.getGridView();
    moreCandsPresenter.setHasDelete(false);
    moreCandsPresenter.setCandidateListener(candidateModel);
    context.addObserver(moreCandsPresenter);
    moreCandsPresenter.setTouchedIndex(2);
    moreCandsPresenter.update(context, null);
  }

  public MoreCandsContainer getMoreCandsContainer() {
    return moreCandsContainer;
  }

  public void handleCandsToggle() {
    int mode = InputModeHelper.getInputMode();
    CandidateManager.updateFlag(mode, 3);
    boolean alpha = InputModeHelper.isBasicMode(mode);
    ComposingText state = InputModeHelper.getComposingText();
    // The condition reduces to: not basic mode, or empty composing text with candidates available.
    // Example: in basic mode with text being composed, the input call and the expansion are
    // skipped, but the popup is still dismissed.
    if (!alpha || alpha && state.isEmpty() && CandidateManager.hasCandidates()) {
      BaseJNIInterface.getInstance().handleInput(-221, 0, 0);
      setCandidateExpanded(true);
    }
    dismissMoreCandsWindow();
    ExtractEditLayout.refreshInputState();
  }

  public void dismissAndCommit() {
    // Sends the same input code as handleCandsToggle but unconditionally, closes the popup, and
    // then passes key code -105 to keyHandler.
    BaseJNIInterface.getInstance().handleInput(-221, 0, 0);
    setCandidateExpanded(true);
    CandidateManager.updateFlag(2, 2);
    dismissMoreCandsWindow();
    keyHandler.onKeyEvent(-105, null, false, 0, 0);
  }

  private void dismissMoreCandsWindow() {
    // View teardown runs only when a popup exists, but observer removal and the nulling of the
    // container and handlers always run; moreCandsPresenter is kept.
    ComplementaryLog.log("mMoreCandsWindow = " + moreCandsWindow);
    if (moreCandsWindow != null) {
      moreCandsPresenter.clearLayoutCache();
      moreCandsPresenter.onScrollEnd();
      moreCandsContainer.setVisibility(View.INVISIBLE);
      moreCandsWindow.dismiss();
      moreCandsWindow = null;
      candidateListView.clear();
      candidateListView = null;

      ComplementaryLog.log("mMoreCandsWindow dismissMoreCandsWindow mMoreCandsWindow = " + moreCandsWindow);
    }
    // 将容器的引用进行删除
    AppContext.getInstance(inputService).deleteObserver(moreCandsContainer);
    AppContext.getInstance(inputService).deleteObserver(moreCandsPresenter);
    moreCandsContainer = null;
    candidateSelection = null;
    candidateModel = null;
  }

  public void forceDismissMoreCandsWindow() {
    // Unlike dismissMoreCandsWindow, this only closes the popup and drops its reference; the
    // container, grid, handlers and observers stay in place.
    ComplementaryLog.log("forceDismissMoreCandsWindow forceDismissMoreCandsWindow = " + moreCandsWindow);
    if (moreCandsWindow != null) {
      moreCandsWindow.dismiss();
      ComplementaryLog.log("forceDismissMoreCandsWindow forceDismissMoreCandsWindow");
      moreCandsWindow = null;
    }
  }

  public boolean isShowingMoreCands() {
    ComplementaryLog.log("isShowingMoreCands mMoreCandsWindow = " + moreCandsWindow);
    if (moreCandsWindow != null) {
        ComplementaryLog.log("isShowingMoreCands mMoreCandsWindow.isShowing = " + moreCandsWindow.isShowing());
    }
    return moreCandsWindow != null && moreCandsWindow.isShowing();
  }

  /**
   * Key 的状态切换为普通的
   */
  private void closeMoreCands() {
    // Order: notify the engine, reset the selection in the filter list, reload the grid candidates
    // in recovering mode, then refresh the extract layout.
    BaseJNIInterface.getInstance().handleInput(-221, 0, 0);
    refreshMoreCandsSelection();
    updateKeyboardState(true);
    ExtractEditLayout.refreshInputState();
  }

  /**
   * 更新候选词的键盘状态
   * @param isRecovering
   */
  private void updateKeyboardState(boolean isRecovering) {
    // Clears the list's three flags. It then either reattaches the session source (recovering and
    // not basic mode) or, in basic mode, marks the list fixed; outside that recovering case it
    // resets indices.
    CandidateList candidates = CandidateManager.getCandidateList();
    candidates.loaded = false;
    candidates.reserved = false;
    candidates.fixed = false;
    boolean alphaMode = InputModeHelper.isBasicMode(inputModeProvider.getMode());
    if (isRecovering && !alphaMode) {
      candidates.setSource(inputSession);
      candidates.hasMoreAt(0);
    } else {
      if (alphaMode) {
        candidates.fixed = true;
      }
      candidates.resetIndices();
    }
    boolean update = CandidateManager.hasCandidates();
    // The grid is updated only when candidates exist or in number or mode-8-to-10 input; without
    // candidates it gets CandidateManager.defaultList.
    if (update
            || InputModeHelper.isNumberMode(InputModeHelper.getInputMode())
            || InputModeHelper.isMode8To10(InputModeHelper.getInputMode())) {
      if (!update) {
        candidates = CandidateManager.defaultList;
      }
      moreCandsPresenter.setCandidates(candidates, false);
    }
  }

  public void refreshMoreCandsSelection() {
    // Reads candidateSelection without a null check, so createMoreCandsWindow must have run since
    // the last dismissMoreCandsWindow.
    CandidateList candidates = CandidateCodeInfoFactory.getInstance();
    candidates.clearState();
    candidates.setSource(CandidateCodeInfoFactory.getCandidateCache());
    candidates.hasMoreAt(0);
    candidateSelection.reset();
    // 重置选中状态
    if (candidateSelection.isSwapped()) {
      candidateSelection.swap();
    }
    if (candidateListView != null) {
      ComplementaryLog.log("CodeIndex = " + candidateSelection.getSavedIndex() + " , getSelceted = " + candidateSelection.hasSaved());
      candidateListView.updateCandidates(candidates, candidateSelection.getSavedIndex(), candidateSelection.hasSaved(), false);
    }

  }

  /**
   * 更新候选词的选中状态
   * @param isCandExpanded     未使用
   */
  public void updateCandidateSelection(boolean isCandExpanded) {
    // Reloads the list the same way as refreshMoreCandsSelection, but without clearing list state
    // or resetting the selection handler.
    CandidateList candidates = CandidateCodeInfoFactory.getInstance();
    candidates.setSource(CandidateCodeInfoFactory.getCandidateCache());
    candidates.hasMoreAt(0);
    if (candidateListView != null) {
      candidateListView.updateCandidates(candidates, candidateSelection.getSavedIndex(), candidateSelection.hasSaved(), false);
    }
  }

  /**
   * 恢复键盘视图，必要时先进行初始化
   *
   */
  public void resumeKeyboard() {
    // Builds the views lazily on the first resume; if the container still does not exist, it
    // returns without touching the service.
    if (keyboardRecycler == null) {
        initViews();
    }
    if (inputContainer == null) {
      return;
    }
    if (keyboardRecycler != null) {
      if (pagerAdapter != null && inputContainer != null) {
            // Reinstalls the container and attaches a new IndicatorScrollListener on every resume;
            // the indicator index is reset to -1 until a scroll settles.
            inputService.setInputView(inputContainer);

        SettingManager.getInstance(ImeServiceHolder.getContext()).applyChanges();
        ((LinearLayoutManager) keyboardRecycler.getLayoutManager()).setOrientation(LinearLayoutManager.HORIZONTAL);
        keyboardRecycler.setOnScrollListener(new IndicatorScrollListener(this));

        if (pagerIndicator != null) {
          pagerIndicator.setCurrentIndex(-1);
        }
      }
    }
  }

  public void showDialogWindow() {
    // Returns if the popup is already showing; otherwise it reuses the popup object and resets its
    // size state, gesture listener and handwriting before each show.
    if (isDialogShowing()) return;
    ExtractEditLayout  extractEditLayout = ExtractEditLayout.getInstance();

    if (dialogWindow == null) {
        dialogWindow = new HandWritePopup(inputService, extractEditLayout);
    }
    dialogWindow.setSizeState(5);
    dialogWindow.setGestureListener(new CandidateController());
    dialogWindow.clearHandWrite();
    dialogWindow.show();
  }

  public void showTipWindow() {
    // Builds a new GuidePopup, anchored to inputContainer, on every call; it takes neither touches
    // nor focus and has no animation.
    tipPopup = new GuidePopup(inputService, inputContainer);
    tipPopup.setOutsideTouchable(true);
    tipPopup.setFocusable(false);
    tipPopup.setTouchable(false);
    tipPopup.setAnimationStyle(0);
    tipPopup.scheduleShow();
  }

  public void dismissDialogWindow() {
    if (dialogWindow != null) {
      dialogWindow.dismiss();
      dialogWindow = null;
    }
  }

  public boolean isDialogShowing() {
    return dialogWindow != null && dialogWindow.isShowing();
  }

  public void setInputType(int inputType) {
    // Both setters pass 255 as the backable IME type; setInputTypeWithFlag also stores the flag
    // that applyInputType reads.
    applyInputType(inputType, 255);
  }

  public void setInputTypeWithFlag(int inputType, boolean alwaysShowSwitch) {
    this.alwaysShowSwitch = alwaysShowSwitch;
    applyInputType(inputType, 255);
  }

  /**
   * 应用输入类型
   * @param inputType         通过输入类型
   * @param backableImeType
   */
  public void applyInputType(int inputType, int backableImeType) {
    ImeBackView backView = inputView.getBackView();
    if (backView != null) {
        backView.setBackableImeType(backableImeType);
    }
    // Number and mode-8-to-10 types get switch option 2 on a wide layout when in number mode or
    // when alwaysShowSwitch is set, and option 1 otherwise; all other types get 0. Example: a
    // mode-8-to-10 type on a narrow screen gets 1.
    if (InputModeHelper.isMode8To10(inputType) || InputModeHelper.isNumberMode(inputType)) {
      if (Dimens.isWideLayout) {
        if (InputModeHelper.isNumberMode(inputType)) {
          ImeServiceHolder.getIme().getInputController().
                    switchMode(inputType, 2);
        } else {
          if (alwaysShowSwitch) {
            ImeServiceHolder.getIme().getInputController().
                    switchMode(inputType, 2);
          } else {
            ImeServiceHolder.getIme().getInputController().
                    switchMode(inputType, 1);
          }
        }
      } else {
       ImeServiceHolder.getIme().getInputController().
                    switchMode(inputType, 1);
      }
    } else {
      ImeServiceHolder.getIme().getInputController().switchMode(inputType, 0);
    }
  }

  public boolean isSpecialMode() {
    // True exactly when the current input mode is basic mode.
    int mode = InputModeHelper.getInputMode();
    return InputModeHelper.isBasicMode(mode);
  }

  public void playScrollAnimation() {
    // Skips when no recycler exists or a run is still going; the recycler scrolls by the screen
    // height, holds, and then scrolls back by the same amount.
    if (keyboardRecycler == null) {
      return;
    }
    boolean running = animatorSet != null && animatorSet.isRunning();
    if (running) {
      return;
    }
    if (animatorSet == null) {
      animatorSet = new AnimatorSet();
    }

    // Reset so that the first frame's delta is measured from 0.
    lastScrollValue = 0;
    animatorSet.setDuration(450);
    if (scrollUpAnimator == null) {
      scrollUpAnimator = new ValueAnimator();
    }
    scrollUpAnimator.setIntValues(0, Dimens.screenHeight);
    scrollUpAnimator.setDuration(25);
    scrollUpAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    // The update listener is added on every run; releaseAnimators removes it on end or cancel, so
    // listeners do not pile up across runs.
    scrollUpAnimator.addUpdateListener(scrollUpdateListener);

    if (pauseAnimator == null) {
      pauseAnimator = new ValueAnimator();
    }
    pauseAnimator.setDuration(400);
    // With equal start and end values and no update listener, the pause only holds the scrolled
    // position.
    pauseAnimator.setIntValues(Dimens.screenHeight, Dimens.screenHeight);

    if (scrollDownAnimator == null) {
      scrollDownAnimator = new ValueAnimator();
    }
    scrollDownAnimator.setDuration(25);
    scrollDownAnimator.setIntValues(Dimens.screenHeight, 0);
    scrollDownAnimator.setInterpolator(new DecelerateInterpolator());
    scrollDownAnimator.addUpdateListener(scrollUpdateListener);

    animatorSet.playSequentially(scrollUpAnimator, pauseAnimator, scrollDownAnimator);
    animatorSet.addListener(animationEndListener);
    animatorSet.start();
  }

  final void releaseAnimators() {
    // Called from AnimationEndListener; it expects playScrollAnimation to have created the set and
    // both scroll animators.
    animatorSet.removeListener(animationEndListener);
    scrollUpAnimator.removeUpdateListener(scrollUpdateListener);
    scrollDownAnimator.removeUpdateListener(scrollUpdateListener);
  }

  /**
   * 是否显示更多候选按钮
   */
  public boolean shouldShowMoreCandsButton() {
    // True in basic mode, or when nothing is being composed in number or mode-8-to-10 input.
    boolean useComposing = InputModeHelper.getComposingText().isNotEmpty();
    return isSpecialMode()
            || !useComposing && (InputModeHelper.isNumberMode(InputModeHelper.getInputMode())
            || InputModeHelper.isMode8To10(InputModeHelper.getInputMode()));
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }

}
