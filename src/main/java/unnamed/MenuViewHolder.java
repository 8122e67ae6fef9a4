/*
 * Holds one menu row; textView is set only for text rows (viewType above 0) and stays null for the
 * switch row, which onBindViewHolder checks.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class MenuViewHolder extends RecyclerView.ViewHolder {
    public TextView textView;
    public int viewType;
    public MenuViewHolder(View itemView, int viewType) {
        super(itemView);
        if (viewType > 0)
            textView = (TextView) itemView;
        this.viewType = viewType;
    }
}
