package unnamed;

import android.view.View;
import android.widget.TextView;

public class MenuViewHolder extends RecyclerViewHolder {
    public TextView textView;
    public int viewType;
    public MenuViewHolder(View itemView, int viewType) {
        super(itemView);
        if (viewType > 0)
            textView = (TextView) itemView;
        this.viewType = viewType;
    }
}
