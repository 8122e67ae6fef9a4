/*
 * Supplies a RecyclerView with a fixed number of rows. Position 0 is an ImeSwitchView, and every
 * later position is a TextView showing menu item position - 1, whose click commits that text. On
 * wide screens the last position is a blank, transparent spacer whose height comes from
 * Dimens.dimens2.lastItemHeightScale.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.view.IMSMenuView;
import com.evrovan.view.ImeSwitchView;
import com.sohu.inputmethod.sogou.Environment;

public class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {

    private int itemCount;
    final IMSMenuView menuView;

    public MenuAdapter(IMSMenuView menuView) {
        super();
        this.menuView = menuView;
        // Read once at construction; getMenuItems must hold at least itemCount - 1 entries, or
        // itemCount - 2 on wide screens, where the last row is the spacer.
        itemCount = Dimens.dimens2.ITEM_COUNT;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = new ImeSwitchView(IMSMenuView.getMenuContext(menuView));
        } else {
            view = createTextItem();
            // Only text rows get the click listener; the switch view gets none here.
            view.setOnClickListener(new MenuItemClickListener(this));
        }
        return new MenuViewHolder(view, viewType);
    }

    private View createTextItem() {
        View view = new TextView(IMSMenuView.getMenuContext(menuView));
        TextView textView = (TextView) view;
        textView.setHeight((int)(IMSMenuView.MENU_SCALE * IMSMenuView.getMenuHeight()));
        textView.setWidth(IMSMenuView.getMenuWidth());
        textView.setTextSize(16);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(Environment.sBASE_TYPEFACE_ARIAL);
        if (Dimens.isWideScreen) {
            textView.setGravity(Gravity.CENTER);
            view.setBackground(IMSMenuView.getMenuContext(menuView).getDrawable(R.drawable.short_message_bg_round));
        } else {
            textView.setGravity(Gravity.CENTER_VERTICAL);
            view.setBackground(IMSMenuView.getMenuContext(menuView).getDrawable(R.drawable.short_message_bg));
        }
        // Padding values are in pixels.
        view.setPadding(50, 12, 30, 6);
        return view;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        if (holder.viewType > 0 && null != holder.textView) {
            // Holders are recycled, so the else branch resets the height, background, padding and
            // text that a spacer binding may have changed.
            if (Dimens.isWideScreen && position == itemCount - 1) {
                holder.textView.setHeight((int)(Dimens.dimens2.lastItemHeightScale * IMSMenuView.getMenuHeight()));
                holder.textView.setBackgroundColor(Color.TRANSPARENT);
                holder.textView.setText("");
            } else {
                holder.textView.setHeight((int)(IMSMenuView.MENU_SCALE * IMSMenuView.getMenuHeight()));
                holder.textView.setBackground(IMSMenuView.getMenuContext(menuView).getDrawable(Dimens.isWideScreen ? R.drawable.short_message_bg_round : R.drawable.short_message_bg));
                holder.textView.setPadding(50, 12, 30, 6);
                // Offset by one because position 0 is the switch view: position 3 shows menu item
                // 2.
                holder.textView.setText(IMSMenuView.getMenuItems(menuView).get(position - 1));
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // MenuViewHolder sets its textView field from this value, so only position 0 lacks one.
        return position == 0 ? 0 : 1;
    }
}
