package com.evrovan.inputview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.evrovan.candview.MoreCandsEntranceView;
import com.evrovan.util.CommonUtil;
import com.evrovan.view.ImeBackView;
import com.sohu.inputmethod.sogou.SogouKeyboardView;
import com.sohu.inputmethod.ui.BottomFunctionViewLayout;
import com.sohu.inputmethod.voiceinput.view.VoiceInputView;

import unnamed.ActionListener;
import unnamed.AppContext;
import unnamed.CandidateDisplayConfig;
import unnamed.CandidateInputController;
import unnamed.CandidateManager;
import unnamed.CandidateBarView;
import unnamed.Dimens;
import unnamed.ImeServiceHolder;
import unnamed.ImeViewManager;
import unnamed.InputEventDispatcher;
import unnamed.InputModeHelper;
import unnamed.RecentEmojiManager;
import unnamed.RefreshListener;
import unnamed.ComponentRegistry;
import unnamed.SymbolPanelManager;
import unnamed.VoiceSessionConfig;

public class SogouInputView extends ViewGroup implements RefreshListener, ActionListener {
  private static final String TAG = "SogouInputView";
  private static SogouInputView instance;
  
  private MoreCandsEntranceView candsEntranceView;
  private ImeBackView backView;
  private final int keyboardOffset;
  
  private int panelHeight;
  private int panelWidth;
  private int keyboardWidth;
  private int keyboardHeight;
  private int candsEntranceWidth;
  private int candsEntranceHeight;
  
  private final SogouKeyboardView keyboardView;
  private BottomFunctionViewLayout functionLayout;
  private Rect bounds = new Rect();
  
  public SogouInputView(Context context) {
    super(context);
    setBackgroundColor(Color.BLACK);
    this.keyboardView = new SogouKeyboardView(context);
    keyboardView.setOnKeyboardActionListener(InputModeHelper.getTransaction());
    keyboardView.setProximityCorrectionEnabled(true);
    InputEventDispatcher.setPrimaryListener(keyboardView);
    
    functionLayout = new BottomFunctionViewLayout(context, this);
    addView(functionLayout);
    functionLayout.setCurrentKeyboardType(0, true);
    this.keyboardOffset = (int)(Dimens.width * 0.0F);
    
    instance = this;
    
    if(CommonUtil.isOptionD()) {
      backView = new ImeBackView(context);
    }
    initViews(context);
  }
  
  private void initViews(Context context) {
    removeAllViews();

    CandidateInputController ctrl = CandidateInputController.getInstance();
    refreshCandidates();
    CandidateBarView candidateView = ctrl.getCandidateView();
    if (candidateView != null) {
      candidateView.setCandidates(null, false);
    }
    
    candsEntranceView = MoreCandsEntranceView.getInstance(context);
    candsEntranceView.setVisibility(View.INVISIBLE);
    
    final int mode = InputModeHelper.getInputMode();
    CandidateManager.updateFlag(mode, 0);
    if (mode == 2) {
      CandidateManager.loadCnDefaults();
      addView(keyboardView);
      addView(functionLayout);
      ctrl.detachViews();
      ctrl.attachViews(this);
    } else if (mode == 1) {
      CandidateManager.loadDefaults();
      addView(keyboardView);
      addView(functionLayout);
      ctrl.detachViews();
      ctrl.attachViews(this);
    }
    candsEntranceView.attachToParent(this);
  }

  @Override
  public boolean shouldDelayChildPressedState() {
    return false;
  }
  
  public static SogouInputView getInstance() {
    return instance;
  }
  
  public static SogouKeyboardView getKeyboardView() {
    return instance.keyboardView;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int mode = InputModeHelper.getInputMode();
    
    final CandidateInputController candInputCtrl = CandidateInputController.getInstance();
    panelWidth = candInputCtrl.getPanelWidth();
    panelHeight = candInputCtrl.getPanelHeight();
    
    int height = ImeViewManager.keyboardHeight;
    if (InputModeHelper.isMode6(mode)) {
      height = ImeViewManager.voiceViewHeight;
    }
    int widthSpec = MeasureSpec.makeMeasureSpec(ImeViewManager.screenWidth, MeasureSpec.EXACTLY);
    int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    setMeasuredDimension(widthSpec, heightSpec);
    
    if (mode == 2 || mode == 1) {
      keyboardView.measure(widthMeasureSpec, heightMeasureSpec);
      keyboardWidth = keyboardView.getMeasuredWidth();
      keyboardHeight = keyboardView.getMeasuredHeight();
    }
    int candWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    int candHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    ignoreLayoutCandidates(mode, candWidthSpec, candHeightSpec);
    int entranceHeightSpec = MeasureSpec.makeMeasureSpec(panelHeight, MeasureSpec.EXACTLY);
    candsEntranceView.measure(candHeightSpec, entranceHeightSpec);
    candsEntranceWidth = candsEntranceView.getMeasuredWidth();
    candsEntranceHeight = candsEntranceView.getMeasuredHeight();
    measureExtraView(candWidthSpec, candHeightSpec);
    measureVoiceInputView(candWidthSpec, candHeightSpec);
    SymbolPanelManager symbolView = SymbolPanelManager.getInstance();
    if (symbolView != null) {
      symbolView.measureContainer(candHeightSpec, candHeightSpec);
    }
    
    int functionHeight = functionLayout.getViewHeight();
    bounds.bottom = height;
    bounds.left = (Dimens.width - functionLayout.getViewWidth()) / 2;
    bounds.right = ImeViewManager.screenWidth;
    bounds.top = height - functionHeight;
    functionLayout.measure(MeasureSpec.makeMeasureSpec(bounds.width(), MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(bounds.height(), MeasureSpec.EXACTLY));
    
    if(backView != null) {
      backView.measure(candWidthSpec, candHeightSpec);
    }
  }

  private void measureExtraView(int widthMeasureSpec, int heightMeasureSpec) {
    View emojiView = RecentEmojiManager.getEmojiView();
    if (emojiView != null && !CommonUtil.isOptionD()) {
      emojiView.measure(widthMeasureSpec, heightMeasureSpec);
    }
  }
  
  private void measureVoiceInputView(int widthMeasureSpec, int heightMeasureSpec) {
   View voiceView = ImeViewManager.getInstance().getVoiceInputView();
    if (voiceView != null && !CommonUtil.isOptionD()) {
      voiceView.measure(widthMeasureSpec, heightMeasureSpec);
    }
  }
  
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    final int mode = InputModeHelper.getInputMode();
    
    ignoreLayoutMode(mode);
    
    final int entranceEndPos = keyboardOffset + panelWidth - ImeViewManager.topPadding;
    if (mode == 2) {
      positionCandidates(mode, entranceEndPos);
      candsEntranceView.layout(entranceEndPos - candsEntranceWidth, 0, entranceEndPos,
          candsEntranceHeight);
      keyboardView.layout(0, 0, keyboardWidth, keyboardHeight);
    } else if (mode == 1) {
      keyboardView.layout(0, 0, keyboardWidth, keyboardHeight);
      positionCandidates(mode, entranceEndPos);
      candsEntranceView.layout(entranceEndPos - candsEntranceWidth, 0, entranceEndPos,
          candsEntranceHeight);
    } else if (mode == 11) {
      View emojiView = RecentEmojiManager.getEmojiView();
      if (emojiView != null) {
        emojiView.layout(0, 0, emojiView.getMeasuredWidth(), emojiView.getMeasuredHeight());
      }
    } else if (mode == 6) {
      View voiceView = ImeViewManager.getInstance().getVoiceInputView();
      if (voiceView != null) {
        voiceView.layout(0, 0, voiceView.getMeasuredWidth(), voiceView.getMeasuredHeight());
      }
    } else if (InputModeHelper.isMode8To10(mode)) {
      SymbolPanelManager symbolPanelManager = SymbolPanelManager.getInstance();
      if (symbolPanelManager != null) {
        symbolPanelManager.layoutContainer(0, 0, ImeViewManager.screenWidth, ImeViewManager.keyboardHeight);
      }
    }
    
    functionLayout.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
    
    if(backView != null) {
      int width = backView.getViewWidth();
      int height = backView.getViewHeight();
      final int left = (keyboardWidth - width) / 2;
      backView.layout(left, keyboardHeight - height, keyboardWidth - left, keyboardHeight);
    }
  }

  private void positionCandidates(int mode, int entranceEndPos) {
    CandidateInputController ctrl = CandidateInputController.getInstance();
    ctrl.setCandidatesBounds(keyboardOffset, 0, entranceEndPos, panelHeight);
  }

  private void ignoreLayoutMode(int mode) {
  }

  private void ignoreLayoutCandidates(int mode, int candWidthSpec, int candHeightSpec) {
  }

  public void switchToMode(int mode) {
    switch (mode) {
      case 1:
        removeAllViews();
        showLocalLayout();
        break;
      case 2:
        removeAllViews();
        showSogouLayout();
        break;
      case 5:
        removeAllViews();
        showModeFiveLayout();
        break;
      case 6:
        removeAllViews();
        showVoiceLayout();
        invalidate();
        break;
      case 8:
      case 9:
      case 10:
        removeAllViews();
        showAltLayout();
        break;
      case 11:
        removeAllViews();
        showSpecialLayout();
        break;
      default:
        break;
    }
  }

  private void showAltLayout() {
    SymbolPanelManager symbolPanelManager = SymbolPanelManager.getInstance();
    if (symbolPanelManager != null) {
      symbolPanelManager.attachContainer(this);
    }
    addView(functionLayout);
    functionLayout.setCurrentKeyboardType(4, false);
    if(backView != null) {
      addView(backView);
    }
  }

  private void showSpecialLayout() {
    View emojiView = RecentEmojiManager.getEmojiView();
    if (emojiView != null) {
      addView(emojiView);
    }
    addView(functionLayout);
    functionLayout.setCurrentKeyboardType(5, false);
    if(backView != null) {
      addView(backView);
    }
  }
  
  private void showVoiceLayout() {
    VoiceInputView voiceView = ImeViewManager.getInstance().getVoiceInputView();
    if (voiceView != null) {
      voiceView.setVisibility(View.VISIBLE);
      ComponentRegistry.getInstance().addListener(voiceView);
      voiceView.resetState();
      voiceView.onWaveHidden();
      EditorInfo editor = ImeServiceHolder.getIme().getCurrentInputEditorInfo();
      VoiceSessionConfig session = new VoiceSessionConfig();
      if (editor != null) {
        session.label = editor.packageName;
        session.startDelay = editor.inputType;
        session.endDelay = editor.imeOptions & EditorInfo.IME_MASK_ACTION;
      }
      voiceView.setExtraConfigInfo(session);
      addView(voiceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    addView(functionLayout);
    functionLayout.setCurrentKeyboardType(1, true);
    if(backView != null) {
      addView(backView);
    }
  }

  private void showSogouLayout() {
    CandidateManager.updateFlag(2, 0);
    CandidateManager.loadCnDefaults();
    addView(keyboardView);
    addView(functionLayout);
    functionLayout.setCurrentKeyboardType(0, true);
    
    CandidateInputController ctrl = CandidateInputController.getInstance();
    ctrl.detachViews();
    ctrl.attachViews(this);
    View candidateContainer = ctrl.getContainer();
    candidateContainer.setVisibility(View.VISIBLE);
    ctrl.hideCandidates();
    ctrl.setExpanded(false);
    refreshCandidates();
    candsEntranceView.attachToParent(this);
    if(backView != null) {
      addView(backView);
    }
  }

  private void showLocalLayout() {
    CandidateManager.updateFlag(1, 0);
    CandidateManager.loadDefaults();
    addView(keyboardView);
    addView(functionLayout);
    functionLayout.setCurrentKeyboardType(0, true);

    CandidateInputController ctrl = CandidateInputController.getInstance();
    ctrl.detachViews();
    ctrl.attachViews(this);
    View candidateContainer = ctrl.getContainer();
    candidateContainer.setVisibility(View.VISIBLE);
    ctrl.hideCandidates();
    ctrl.setExpanded(false);
    refreshCandidates();
    candsEntranceView.attachToParent(this);
    if(backView != null) {
      addView(backView);
    }
  }

  private void showModeFiveLayout() {
    CandidateManager.updateFlag(5, 0);
    CandidateManager.clearWords();
    addView(functionLayout);
    functionLayout.setCurrentKeyboardType(2, true);
    refreshCandidates();
  }
  
  private void refreshCandidates() {
    final AppContext app = AppContext.getInstance(getContext());
    app.setBlocked(false);

    final CandidateInputController ctrl = CandidateInputController.getInstance();
    ctrl.beginRefresh();
    ctrl.attach(app, null);
    ctrl.endRefresh();

    app.release();
  }
  
  public boolean isInsideCandidates(int x, int y) {
    CandidateInputController ctrl = CandidateInputController.getInstance();
    if (!ctrl.isCandidateHidden()) {
      int[] location = new int[2];
      ctrl.getLocation(location);
      int left = location[0];
      int right = left + panelWidth;
      int top = location[1];
      int bottom = top + panelHeight;
      if ((x > left && x < right) && (y > top && y < bottom)) {
        return true;
      }
    }
    return false;
  }
  
  public boolean isInsideBackView(int x, int y) {
    if(backView != null) {
      return backView.containsScreenPoint(x, y);
    }
    return false;
  }
  
  public boolean isKeyboardActive() {
    return keyboardView.isPreviewShowing();
  }
  
  public void dismissKeyboardPopup() {
    keyboardView.hidePreview();
  }

  @Override
  public void onAction() {
    CandidateDisplayConfig.apply(candsEntranceView);
  }

  @Override
  public void onRefresh() {
    CandidateDisplayConfig.reset();
  }
  
  public ImeBackView getBackView() {
    return backView;
  }
}
