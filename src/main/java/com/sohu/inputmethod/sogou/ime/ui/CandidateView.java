/*
 * Bare View subclass that only hands its context to View.
 */
package com.sohu.inputmethod.sogou.ime.ui;

import android.content.Context;
import android.view.View;

public class CandidateView extends View {

	public CandidateView(Context context) {
		super(context);
	}

}
