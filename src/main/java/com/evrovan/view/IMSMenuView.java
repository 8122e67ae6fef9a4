/*
 * A LinearLayout that inflates a vertical RecyclerView listing the strings of the
 * short_message_list array, its height set to the full display height. The adapter, scroll
 * listener and item-touch listener are each built with this view and reach its context, item list,
 * scroll offset and last touch coordinates through the static accessors, so those fields are the
 * state they share. All three constructors store the context and run the same setup.
 */
package com.evrovan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.ime.xiaodianlao.R;

import java.util.Arrays;
import java.util.List;

import unnamed.Dimens;
import unnamed.ManagedComponent;
import unnamed.MenuScrollListener;
import unnamed.MenuTouchListener;
import unnamed.MenuAdapter;
import unnamed.Dimens2;

/**
 * 菜单视图
 */

public class IMSMenuView extends LinearLayout implements ManagedComponent
{
    @Override
    public void clearFunctionSelectConnecter()
    {

    }

    /**
     * Static, so width and height are read from Dimens once, when the class is first used; later
     * changes there are not picked up.
     */
    private static final int menuWidth = Dimens.displayWidth;
    private static final int menuHeight = Dimens.displayHeight;
    /**
     * 30% of the display height; e.g. 1000 px gives 300.
     */
    public static final int MENU_OFFSET = (int) (0.3 * menuHeight);

    public static final float MENU_SCALE = Dimens2.scale;
    
    RecyclerView menuRecycler;

    private Context context;
    private List<String> menuItems;

    private int lastX = 0;
    private int lastY = 0;

    private LayoutInflater inflater;
    private MenuAdapter menuAdapter;
    private LinearLayoutManager layoutManager;

    private int scrollOffset = 0;

    public static int getMenuHeight()
    {
        return menuHeight;
    }

    public static int getScrollOffset(IMSMenuView ex)
    {
        return ex.scrollOffset;
    }

    /**
     * The setters return the value just assigned, so a caller can write and use it in one
     * expression.
     */
    public static int setScrollOffset(IMSMenuView ex, int offset)
    {
        return ex.scrollOffset = offset;
    }

    public static Context getMenuContext(IMSMenuView ex)
    {
        return ex.context;
    }

    public static List<String> getMenuItems(IMSMenuView ex)
    {
        return ex.menuItems;
    }

    public static int getMenuWidth()
    {
        return menuWidth;
    }

    public static int getLastX(IMSMenuView ex)
    {
        return ex.lastX;
    }

    public static int setLastX(IMSMenuView ex, int x)
    {
        return ex.lastX = x;
    }

    public static int getLastY(IMSMenuView ex)
    {
        return ex.lastY;
    }

    public static int setLastY(IMSMenuView ex, int y)
    {
        return ex.lastY = y;
    }

    public IMSMenuView(Context context)
    {
        super(context);
        this.context = context;
        initViews();
    }

    public IMSMenuView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public IMSMenuView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * 初始化界面，主要是获得recyclerView的引用，并且进行初始化配置。
     */
    @SuppressLint("WrongConstant")
    private void initViews()
    {
        // Order matters: the item list, the inflated RecyclerView and its layout manager are all
        // ready before the adapter and listeners receive this view. Arrays.asList returns a
        // fixed-size list, so set works but add or remove throws UnsupportedOperationException.
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // the RecyclerView is found by id inside it.
        inflater = LayoutInflater.from(context);

        // 自定义垂直布局
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // 获取字符串数组
        menuItems = Arrays.asList(context.getResources().getStringArray(R.array.short_message_list));

        // 获取布局引用
        menuRecycler =
            (RecyclerView) inflater.inflate(R.layout.ims_menu_view_recycler, this).findViewById(R.id.recycler_menu_id);

        // 配置recyclerView
        menuRecycler.setLayoutManager(layoutManager);
        // Layout params are present because the inflated child is already attached to this parent;
        // only the height is overridden.
        ViewGroup.LayoutParams layoutParams = menuRecycler.getLayoutParams();
        layoutParams.height = menuHeight;
        menuRecycler.setLayoutParams(layoutParams);

        // 获取menuAdapter
        menuAdapter = new MenuAdapter(this);
        // The adapter is set after the layout manager and before the initial scroll and the
        // listeners.
        menuRecycler.setAdapter(menuAdapter);

        menuRecycler.scrollToPosition(0);
        menuRecycler.addOnScrollListener(new MenuScrollListener(this));
        menuRecycler.addOnItemTouchListener(new MenuTouchListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return super.onInterceptTouchEvent(ev);
    }

}
