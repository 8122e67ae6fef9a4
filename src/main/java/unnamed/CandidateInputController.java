package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.evrovan.candview.NewCandidateViewContainer;
import com.evrovan.hwview.HandWriteView;

import java.util.Observable;

/**
 * 候选栏的控制者：创建候选栏容器 NewCandidateViewContainer 和其中的 CandidateBarView，
 * 把点选候选的监听者（CandidateCommitHandler）交给候选栏，并按输入状态显示、隐藏、刷新候选栏。
 * 候选栏和更多候选网格共用 CandidateManager 的候选列表。
 */
public class CandidateInputController implements InputEventListener {
    /** 候选栏在主题里的样式序号 */
    private static final int CANDIDATE_STYLE = 1;

    private static CandidateInputController instance;

    private Context context;
    private ComposingText composing;
    private CandidateSource source;
    private NewCandidateViewContainer container;
    private CandidateBarView candidateView;
    private final KeyHandler keyHandler = new CandidateCommitHandler();
    private final ScrollListener gridListener = new ScrollListener() {
        @Override
        public void onFinish() {
            // 网格翻页或加载更多后，共用的候选列表已变，候选栏跟着重画
            if (candidateView != null) {
                candidateView.refresh();
            }
        }
    };

    private boolean commitEnabled = true;
    private boolean expanded;
    private boolean locked;
    private boolean hidden;
    private boolean refreshing;

    public static synchronized CandidateInputController getInstance() {
        if (instance == null) {
            instance = new CandidateInputController();
        }
        return instance;
    }

    public void init(Context context, InputStateImpl inputState, ComposingText composing, CandidateSource source) {
        if (this.context != context) {
            // 候选栏属于创建它的输入法服务：服务重建后重新创建
            if (container != null) {
                AppContext appContext = AppContext.getInstance(this.context);
                appContext.deleteObserver(container);
                appContext.deleteObserver(candidateView);
            }
            container = null;
            candidateView = null;
        }
        this.context = context;
        this.composing = composing;
        this.source = source;
    }

    /** 创建候选栏并交给它监听者；重复调用时沿用已建的候选栏 */
    public void start() {
        if (container != null || context == null) {
            return;
        }
        container = new NewCandidateViewContainer(context);
        container.initViews();
        candidateView = container.getCandList();
        candidateView.setTouchedIndex(CANDIDATE_STYLE);
        candidateView.setCandidateListener(keyHandler);
        candidateView.setSymbolMode(true);
        candidateView.initDrawing();
        EmojiUtil.getRecentEmojis();
        if (EmojiUtil.groups.isEmpty()) {
            EmojiUtil.loadEmojiXml(context);
        }
        container.setKeyboardResizeInfo();
        AppContext appContext = AppContext.getInstance(context);
        bind(appContext, null);
        attach(appContext, null);
        container.showCandidates();
    }

    public NewCandidateViewContainer getContainer() {
        return container;
    }

    public CandidateBarView getCandidateView() {
        return candidateView;
    }

    public KeyHandler getKeyHandler() {
        return keyHandler;
    }

    /** 更多候选网格的滚动监听 */
    public ScrollListener getListener() {
        return gridListener;
    }

    public int getSelectedIndex() {
        return candidateView != null ? candidateView.getSelectedCandidateOffset() : 0;
    }

    public void setCommitEnabled(boolean enabled) {
        this.commitEnabled = enabled;
    }

    /** 正在输入：有组字，且其候选还没有被点选提交 */
    public boolean isActive() {
        return commitEnabled && composing != null && composing.isNotEmpty();
    }

    public void setVisible(boolean visible) {
        if (container == null) {
            return;
        }
        container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visible && !hidden) {
            container.showCandidates();
        }
    }

    /** 展开候选栏：从候选来源重新取候选，显示 CandidateManager 的候选 */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            hidden = false;
            commitEnabled = true;
            if (source != null) {
                CandidateManager.setListener(source);
                CandidateManager.canLoadPage(0);
            }
            if (candidateView != null) {
                candidateView.setState(0);
                candidateView.setCandidates(CandidateManager.getCandidateList(), true);
            }
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setMode(boolean alphaMode) {
        if (container != null) {
            container.setIsQwertyKeyboard(alphaMode);
        }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** 清空候选，候选栏回到默认候选 */
    public void clear() {
        CandidateManager.clearCandidates();
        if (candidateView != null) {
            candidateView.setCandidates(null, false);
        }
    }

    public void reset() {
        expanded = false;
        hidden = false;
        commitEnabled = true;
        if (candidateView != null) {
            candidateView.setCandidates(null, false);
        }
    }

    /** 登记候选栏为主题变化的观察者 */
    public void bind(Observable observable, Object data) {
        if (container == null) {
            return;
        }
        observable.addObserver(container);
        observable.addObserver(candidateView);
    }

    /** 立即套用主题 */
    public void attach(Observable observable, Object data) {
        if (container == null) {
            return;
        }
        container.update(observable, data);
        candidateView.update(observable, data);
        if (!refreshing) {
            container.invalidate();
        }
    }

    /** 按当前键盘重新计算候选栏尺寸 */
    public void update() {
        if (container == null) {
            return;
        }
        container.setKeyboardResizeInfo();
        container.requestLayout();
    }

    public void beginRefresh() {
        refreshing = true;
    }

    public void endRefresh() {
        refreshing = false;
        if (container != null) {
            container.invalidate();
        }
    }

    public void attachViews(ViewGroup parent) {
        if (container != null && container.getParent() == null) {
            parent.addView(container);
        }
    }

    public void detachViews() {
        if (container == null) {
            return;
        }
        ViewParent parent = container.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(container);
        }
    }

    public int getPanelWidth() {
        return container != null ? container.getRealWidth() : 0;
    }

    public int getPanelHeight() {
        return container != null ? container.getCandHeight() : 0;
    }

    public void setCandidatesBounds(int left, int top, int right, int bottom) {
        if (container != null) {
            container.layout(left, top, right, bottom);
        }
    }

    public void getLocation(int[] location) {
        if (container != null) {
            container.getLocationOnScreen(location);
        }
    }

    public void hideCandidates() {
        hidden = true;
        if (candidateView != null) {
            candidateView.setState(4);
        }
    }

    public boolean isCandidateHidden() {
        return hidden || container == null || container.getVisibility() != View.VISIBLE;
    }

    /** 手写时候选栏放进手写视图：由它测量、布局，并把候选区的触摸转交给候选栏 */
    public void setHandWriteView(HandWriteView view) {
        if (container != null) {
            container.setIsHandWriting(view != null);
            detachViews();
            if (view != null) {
                attachViews(view);
            }
        }
    }

    /** 每次按键后（InputEventDispatcher 的第二个监听者）：候选随引擎的组字更新 */
    @Override
    public void onKey(int keyCode) {
        refreshNative();
    }

    @Override
    public void onRelease() {
        refreshNative();
    }

    /** 引擎的候选：候选列表从引擎取 */
    public void refreshNative() {
        CandidateManager.setListener(source);
        CandidateManager.canLoadPage(0);
        show(CandidateManager.getCandidateList(), true);
    }

    /** 默认候选（标点、问候语） */
    public void refreshDefault() {
        show(CandidateManager.defaultList, false);
    }

    /** 手写等直接写入 CandidateManager 的候选 */
    public void refreshFallback() {
        show(CandidateManager.getCandidateList(), true);
    }

    private void show(CandidateList list, boolean notify) {
        commitEnabled = true;
        if (candidateView != null && !locked) {
            candidateView.setCandidates(list, notify);
        }
    }
}
