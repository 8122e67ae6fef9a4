/*
 * Click handler for an EmojiCategoryView that turns the last recorded touch point into a tab
 * selection. It walks the view's items in order, grows each tab's bounds by 10 pixels on every
 * side, and selects the first tab whose grown area contains the touch. A touchX of -1 stands for
 * no recorded touch, so no tab is selected.
 */
package unnamed;

import android.graphics.Region;
import android.view.View;

import com.sohu.inputmethod.expression.EmojiCategoryView;

public class EmojiCategoryClickListener implements View.OnClickListener {
	
	final EmojiCategoryView categoryView;
	
	public EmojiCategoryClickListener(EmojiCategoryView categoryView2){
		this.categoryView = categoryView2;
	}
	
	@Override
	public void onClick(View v) {
		int i=0;
		EmojiTab tab=null;
		Region region=null;
		for(;i<categoryView.items.size();i++){
			tab=categoryView.items.get(i);
			// Tabs without bounds cannot be hit-tested and are skipped.
			if(tab.bounds==null){
				continue;
			}
			if(categoryView.touchX!=-1){
				// For example, bounds (0,0,40,40) become (-10,-10,50,50), so a touch at (45,20)
				// still hits; where two padded areas overlap, the earlier tab in the list wins
				// because of the break.
				region=new Region(tab.bounds.left-10,
					tab.bounds.top-10,tab.bounds.right+10,
					tab.bounds.bottom+10);
				if(region.contains((int)categoryView.touchX,
						(int)categoryView.touchY)){
					EmojiCategoryView.select(categoryView,tab);
					break;
				}
			}
		}
	}
}
