/*
 * Shows one contact as a checkable row whose title, subtitle and check box are looked up by
 * platform ids once inflation finishes; the Checkable methods delegate to the check box.
 */
package com.sohu.inputmethod.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View that displays a single contact.
 */
public class ContactItemView extends LinearLayout implements Checkable {

    private TextView titleView;
    private TextView subtitleView;
    private CheckBox checkBox;
    
    public ContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        logMessage("2 arg constructor");
    }
    
    public ContactItemView(Context context) {
        super(context);
        logMessage("1 arg constructor");
    }
    
    /**
     * Needs a layout with android.R.id.text1, text2 and checkbox; until this runs the fields are
     * null, so setLabel, setData and the check methods must wait for inflation.
     */
    private void bindViews() {
        this.titleView = (TextView) this.findViewById(android.R.id.text1);
        this.subtitleView = (TextView) this.findViewById(android.R.id.text2);
        this.checkBox = (CheckBox) this.findViewById(android.R.id.checkbox);
    }
    
    /**
     * Checked state lives only in the CheckBox, not in this view.
     */
    @Override
    public boolean isChecked() {
        return this.checkBox.isChecked();
    }
    
    @Override
    public void setChecked(boolean checked) {
        this.checkBox.setChecked(checked);
    }
    
    @Override
    public void toggle() {
        this.checkBox.toggle();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	logMessage("onDrawwwwwwwwwwwwwwwwwwwww");
    	super.onDraw(canvas);
    }
    
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	// Children exist only after inflation, so binding happens here rather than in the
    	// constructors.
    	bindViews();
    }
    
    public void setLabel(String label) {
        this.titleView.setText(label);
    }
    
    public void setData(String data) {
        this.subtitleView.setText(data);
    }
    
	/**
	 * Empty body, so constructor and draw messages are dropped.
	 */
	private static void logMessage(String v) {
	}
    
    
}
