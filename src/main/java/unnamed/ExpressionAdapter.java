/*
 * Grid adapter that turns the panel's items into icon cells. It reads the item list, context and
 * image loader from ExpressionGridPanel. Its constructor writes the panel's static iconWidth,
 * iconHeight and layoutHeight, which getView uses for every new cell. Bitmaps come from the
 * loader's memory cache when present; otherwise a load starts, and ExpressionImageCallback fills
 * the cell later using its grid position.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.evrovan.ime.xiaodianlao.R;

public class ExpressionAdapter extends BaseAdapter {
    public final int VIEW_TYPE_COUNT;
    public final int VIEW_TYPE_NONE;
    public final int VIEW_TYPE_ITEM;


    @Override
    public int getCount() {
        // A null list and an empty list both give zero cells.
        return (panel.items == null || panel.items.isEmpty()) ? 0 : panel.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Negative, too-large or null-list positions return null instead of throwing.
        if (position >= 0 && panel.items != null && position < panel.items.size())
            return panel.items.get(position);
        return null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }


    /**
     * This always returns 1, so only case 1 in getView does work, even though the count reports
     * two types.
     */
    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpressionViewHolder holder = null;

        // A new cell is a RelativeLayout sized ITEM_WIDTH by layoutHeight, with a round or plain
        // background chosen by Dimens.roundScreen. It holds one centered icon. The holder is
        // stored as the view tag, so recycled views skip this setup.
        if (convertView == null) {
            RelativeLayout layout = new RelativeLayout(panel.context);
            convertView = layout;
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(ExpressionGridPanel.ITEM_WIDTH,
                    ExpressionGridPanel.layoutHeight);
            layout.setLayoutParams(param);
            if (Dimens.roundScreen) {
                layout.setBackground(ContextCompat.getDrawable(panel.context, R.drawable.express_grid_background_round));
            } else {
                layout.setBackground(ContextCompat.getDrawable(panel.context, R.drawable.express_grid_background));
            }

            ImageView icon = new ImageView(panel.context);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                    ExpressionGridPanel.iconWidth, ExpressionGridPanel.iconHeight);
            p.addRule(RelativeLayout.CENTER_IN_PARENT);
            icon.setLayoutParams(p);
            icon.setClickable(false);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            layout.addView(icon);

            holder = new ExpressionViewHolder(panel);
            holder.icon = icon;
            convertView.setTag(holder);

        } else {
            holder = (ExpressionViewHolder) convertView.getTag();
        }

        switch (getItemViewType(position)) {
            case 1: {
                holder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                final int emojiPosition = mapPosition(position);
                // mapPosition currently returns its input; this bounds check still guards against
                // any index outside the list.
                if (emojiPosition < 0 || emojiPosition >= panel.items.size()) {
                    break;
                }
                final String symbol = panel.items.get(emojiPosition).title;
                // The path comes from the item's title: a title "smile" gives "emoji/smile.png".
                String file = "emoji/" + symbol + ".png";
                if (panel.imageLoader != null) {
                    Bitmap bitmap = panel.imageLoader.getFromMemory(file);
                    // A recycled cached bitmap counts as missing and is loaded again. The load is
                    // keyed by adapter position, which the callback compares with the visible
                    // range.
                    if (bitmap == null || bitmap.isRecycled()) {
                        panel.imageLoader.load(position, file, imageCallback);
                    } else {
                        holder.icon.setImageBitmap(bitmap);
                    }
                }
                // The icon id holds the item index.
                holder.icon.setId(emojiPosition);
                holder.icon.setSoundEffectsEnabled(false);
                break;
            }
            default:
                break;
        }

        return convertView;

    }

    public int mapPosition(int position) {
        return position;
    }

    final ExpressionGridPanel panel;
    LoadCallback imageCallback;

    public ExpressionAdapter(ExpressionGridPanel panel) {
        super();
        this.panel = panel;
        VIEW_TYPE_COUNT = 2;
        VIEW_TYPE_NONE = 0;
        VIEW_TYPE_ITEM = 1;
        imageCallback = new ExpressionImageCallback(this);

        // Icons are square: the width is scaled for landscape and the height copied. On round
        // screens the cell height is 17.84% of Dimens.height, rounded, so 400 gives 71.36 + 0.5,
        // truncated to 71.
        ScreenScaler emojiHelper=new ScreenScaler(panel.context);
        ExpressionGridPanel.iconWidth =emojiHelper.scaleDimensionLandscape(R.dimen.ime_keyboard_emoji_icon_size);
        ExpressionGridPanel.iconHeight = ExpressionGridPanel.iconWidth;
        int iconLayoutHeightDimen= 0;
        if (Dimens.roundScreen) {
            iconLayoutHeightDimen = (int) (Dimens.height * 0.1784 + 0.5);
        } else {
            iconLayoutHeightDimen=emojiHelper.scaleDimension(R.dimen.ime_keyboard_emoji_icon_layout_height);
        }
        ExpressionGridPanel.layoutHeight = iconLayoutHeightDimen;
    }
}
