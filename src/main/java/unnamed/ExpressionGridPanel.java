/*
 * Emoji grid panel for the input method. createView inflates the layout and prepares the data,
 * image loader and adapter, then switchPackage loads group "type_1" into the shared items list and
 * binds the adapter to the GridView. Taps go through onItemClick to the recent list and the
 * listener. release tears down the views and cache and drops queued delete messages. The static
 * sizes are computed once from the screen dimensions when the class loads.
 */
package unnamed;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.evrovan.ime.xiaodianlao.R;
import com.sohu.inputmethod.sogou.Environment;

import java.util.ArrayList;

public class ExpressionGridPanel
        implements AdapterView.OnItemClickListener
{

    private static final String TAG = "ayg";

    protected long lastClickTime = 0;

    protected long lastTapTime = 0;

    /**
     * Every static size here is fixed at class initialization from Dimens, Dimens2 and the base
     * density, so it reflects the values present when this class is first used.
     */
    public static final int TOP_PADDING = (int) (Dimens.width * 0.0166);
    public static final int SIDE_PADDING = (int) (Dimens.width * 0.01875);

    /**
     * Three columns across the width minus both side paddings: width 480 with ratio 0.05 gives
     * (480 - 48 + 0.5) / 3 = 144.
     */
    public static final int COLUMN_WIDTH = (int) (((Dimens.width - Dimens.width * Dimens2.sidePaddingRatio * 2F) + 0.5F) / 3F);
    public static final int ITEM_WIDTH = COLUMN_WIDTH;

    public static final int PADDING_LEFT = (int) (Environment.FRACTION_BASE_DENSITY * 0);
    public static final int PADDING_RIGHT = (int) (Environment.FRACTION_BASE_DENSITY * 0);
    public static final int TAB_HEIGHT = (int) (Environment.FRACTION_BASE_DENSITY * 20);

    public static final int PANEL_MARGIN_TOP = (int) (Dimens.width * 0.13125);
    public static final int PANEL_MARGIN_BOTTOM = (int) (Dimens.width * 0.13125);

    public static final int ICON_INSET = (int) (Environment.FRACTION_BASE_DENSITY * 13);
    public static final int ROW_GAP_TOP = (int) (Environment.FRACTION_BASE_DENSITY * 0);
    public static final int ROW_GAP_BOTTOM = (int) (Environment.FRACTION_BASE_DENSITY * 0);

    public static final int DIVIDER_HEIGHT = (int) (Environment.FRACTION_BASE_DENSITY * 5);
    public static final int SPACING_SMALL = (int) (Environment.FRACTION_BASE_DENSITY * 4);
    public static final int SPACING_MEDIUM = (int) (Environment.FRACTION_BASE_DENSITY * 4);
    public static final int DELETE_BUTTON_SIZE = (int) (Environment.FRACTION_BASE_DENSITY * 46);
    public static final int HEADER_HEIGHT = (int) (Environment.FRACTION_BASE_DENSITY * 20);

    public static final int PREVIEW_WIDTH = (int) (Environment.FRACTION_BASE_DENSITY * 130);
    public static final int PREVIEW_HEIGHT = (int) (Environment.FRACTION_BASE_DENSITY * 140);
    public static final int PREVIEW_GAP = (int) (Environment.FRACTION_BASE_DENSITY * 90);
    public static final int BORDER_WIDTH = (int) (Environment.FRACTION_BASE_DENSITY * 0);
    public static final int ITEM_HEIGHT_LARGE = (int) (Environment.FRACTION_BASE_DENSITY * 65);
    public static final int FOOTER_HEIGHT = (int) (Environment.FRACTION_BASE_DENSITY * 69);
    public static final int MARGIN_SMALL = (int) (Environment.FRACTION_BASE_DENSITY * 39);
    public static final int MARGIN_TINY = (int) (Environment.FRACTION_BASE_DENSITY * 6);
    public static final int LEFT_MARGIN = (int) (Dimens2.sidePaddingRatio * Dimens.width);
    public static final int RIGHT_MARGIN = (int) (Dimens2.sidePaddingRatio * Dimens.width);
    public static final int TOP_OFFSET = (int) (Dimens.width * 0.0282);
    public static final int BOTTOM_OFFSET = (int) (Dimens.width * 0.2532);

    public static final int SHADOW_SIZE = (int) (Environment.FRACTION_BASE_DENSITY * 0);
    public static final int SHADOW_OFFSET = (int) (Environment.FRACTION_BASE_DENSITY * 0);
    public static final int COLUMN_GAP = (int) (Environment.FRACTION_BASE_DENSITY * 0);
    public static final int TEXT_SIZE = (int) (Dimens.height * 0.172);
    public static final int ICON_MARGIN = (int) (ImeViewManager.keyboardHeight * 0.5);

    // 表情格子的布局高度
    public static int layoutHeight;

    // 表情图标的宽度
    public static int iconWidth;

    // 表情图标的高度
    public static int iconHeight;


    /**
     * 图片加载
     */
    ExpressionSyncLoader imageLoader;

    /**
     * 图片列表
     */
    GridView gridView;

    /**
     * Shared with the adapter and the image callback; switchPackage replaces it.
     */
    ArrayList<ResultItem> items;
    Context context;
    /**
     * Set only when the context is an InputMethodService; while it is null, BackspaceHandler sends
     * no key events.
     */
    InputMethodService inputService;

    private ExpressionPanel host;
    private ExpressionAdapter adapter;
    private View rootView;
    private String packageName;
    private ArrayList<ResultItem> recentItems;

    private EmojiSelectListener listener;
    private int panelHeight;

    /**
     * 滚动的偏移量
     */
    private int scrollOffset = 0;

    /**
     * 最后滚动的位置
     */
    private int lastScrollPosition2 = 0;

    /**
     * 底部选项卡缩略图
     */
    private View footerView = null;

    /**
     * 是否正在滚动
     */
    private boolean scrolling = false;

    /**
     * 页面索引
     */
    private int pageIndex = 0;

    /**
     * 是否附加
     */
    private boolean attached = true;

    /**
     * 选中的索引
     */
    private int selectedIndex = 0;

    private int columns = 1;

    /**
     * Its queued delete messages are removed in release.
     */
    private Handler deleteHandler = new BackspaceHandler(this);

    /**
     * arg2 is the grid position, which matches the index in items because mapPosition returns its
     * input. The recent list is updated only when both it and the item are non-null. The listener
     * is called either way.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The bounds check covers taps that arrive after the item list has changed.
        if (arg2 < 0 || arg2 >= items.size())
            return;

        ResultItem item = items.get(arg2);
        if (recentItems != null && item != null) {
            EmojiUtil.addRecent(recentItems, item);
        }
        if (listener != null) listener.onExpressionSelected(item);
    }

    /**
     * Context comes from the host. The listener may be null, in which case taps only update the
     * recent list.
     */
    public ExpressionGridPanel(ExpressionPanel parent, EmojiSelectListener listener) {
        this.host = parent;
        context = host.context;
        if (context instanceof InputMethodService) {
            inputService = (InputMethodService) context;
        }
        this.listener = listener;
    }

    /**
     * The view is rebuilt only when none exists or valid is true. Otherwise the cached view is
     * returned, and the new height is stored but not applied until the next rebuild. A height of 0
     * means the 66.18% default in updateLayoutParams.
     */
    public View createView(boolean valid, int height) {
        panelHeight = height;

        if (rootView == null || (valid)) {
            rootView = host.inflater.inflate(R.layout.expression_view_emoji, null);
            gridView = (GridView) rootView.findViewById(R.id.expression_grid_view);

            // initData must come before switchPackage, because it loads the emoji XML that
            // getGroupItems reads.
            initData();

            imageLoader = new ExpressionSyncLoader(context);

            adapter = new ExpressionAdapter(this);
            packageName = "type_1";
            this.switchPackage(packageName);
        }
        return rootView;
    }

    private void switchPackage(String packageName) {

        Logger.debug(TAG, "changeGridViewAdapter packageName=" + packageName);

        // The group's items replace the empty list created by initData.
        items = EmojiUtil.getGroupItems(packageName);

        updateLayoutParams();
        // Detaching and then reattaching the adapter makes the grid rebind to the new item list.
        clearAdapter();
        gridView.setColumnWidth(COLUMN_WIDTH);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();
    }

    private void updateLayoutParams() {
        if (gridView != null) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) gridView.getLayoutParams();

            // With panelHeight 0 and Dimens.height 400, the grid height is 400 × 0.6618 = 264.72,
            // truncated to 264.
            if (panelHeight != 0) {
                param.height = panelHeight;
            } else {
                param.height = (int) (Dimens.height * 0.6618f);
            }
            param.rightMargin = RIGHT_MARGIN;
            param.leftMargin = LEFT_MARGIN;
            param.bottomMargin = 0;
            param.topMargin = 0;

            final int remain = host.contentWidth - LEFT_MARGIN
                    - RIGHT_MARGIN - 0;
            final int totalColumnCount = remain / (COLUMN_WIDTH + COLUMN_GAP);
            final int totalPaddingWidth = remain % (COLUMN_WIDTH + COLUMN_GAP);
        }
    }

    private void clearAdapter() {
        gridView.setAdapter(null);
    }

    /**
     * The emoji XML is parsed only while EmojiUtil.groups is empty; later calls reuse the groups.
     * The recent list comes from EmojiUtil.
     */
    private void initData() {
        items = new ArrayList<ResultItem>();
        recentItems = EmojiUtil.getRecentEmojis();
        if (EmojiUtil.groups.isEmpty()) {
            EmojiUtil.loadEmojiXml(context);
        }
    }

    /**
     * After release, createView rebuilds because rootView is null. A null gridView makes
     * ExpressionImageCallback ignore loads that finish late.
     */
    public void release() {
        attached = false;
        if (imageLoader != null) {
            imageLoader.clearCache();
            imageLoader = null;

        }

        if (gridView != null) {
            Environment.unbindDrawablesAndRecyle(gridView);
            gridView = null;
        }

        if (footerView != null) {
            Environment.unbindDrawablesAndRecyle(footerView);
            footerView = null;
        }

        if (rootView != null) {
            Environment.unbindDrawablesAndRecyle(rootView);
            rootView = null;
        }

        // Clearing queued 101 messages stops a repeating delete.
        if (deleteHandler != null) {
            deleteHandler.removeCallbacksAndMessages(null);
        }

        scrolling = false;
        pageIndex = 0;
        packageName = null;
        pendingPackage = null;
        selectedIndex = 0;
    }

    private String pendingPackage;
}
