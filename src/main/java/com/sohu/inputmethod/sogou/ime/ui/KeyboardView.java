/*
 * Plain View subclass whose constructor just passes the context to View.
 */
package com.sohu.inputmethod.sogou.ime.ui;

import android.content.Context;
import android.view.View;

public class KeyboardView extends View {

	public KeyboardView(Context context) {
		super(context);
	}

}
