/*
 * Mutable state for one emoji category tab: icon, view, index, selection flag, position and
 * bounds; bounds starts as an empty Rect, and the click listener tests it with 10 pixels of
 * padding.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class EmojiTab {
	public Bitmap icon;
	public View view;
	public int index;
	public boolean selected=false;
	public Point position=new Point();
	public Rect bounds=new Rect();
}
