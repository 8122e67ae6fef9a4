/*
 * Provides a text field that draws an orange underline and hands Enter key-ups and Back presses to
 * the hosting Activity's onKeyDown instead of handling them itself. The underline paint is created
 * only in the two-argument constructor, which is the one used when inflating from XML, so fields
 * built with the other constructors draw no line. Both key reroutes depend on the view's context
 * being an Activity and fall back to default handling otherwise.
 */
package com.sohu.inputmethod.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextPreIME extends EditText {
    private int selectionEnd;
    private CharSequence lastText;

    private Paint underlinePaint;

    public EditTextPreIME( Context context ) {
        super( context );
    }

    public EditTextPreIME( Context context, AttributeSet attrs ) {
        super( context, attrs );

        underlinePaint = new Paint();
        //初始化一个FILL的画笔
        underlinePaint.setColor( Color.parseColor( "#ED7601" ) );
        underlinePaint.setStrokeWidth( 4 );

    }

    public EditTextPreIME( Context context, AttributeSet attrs,
                           int defStyle ) {
        super( context, attrs, defStyle );
    }

    @Override
    public void onDraw( Canvas canvas ) {
        super.onDraw( canvas );
        // The paint is null for the one- and three-argument constructors, so only the two-argument
        // constructor gets the line.
        if( underlinePaint != null ) {
            // Adding getScrollX keeps the line under the visible area when the text scrolls
            // sideways, and the right end stops 3 px short of the width.
            canvas.drawLine( getScrollX(), getHeight(), getWidth() + getScrollX() -3, getHeight(), underlinePaint );
        }
    }

    @Override
    protected void onSelectionChanged( int selStart, int selEnd ) {
        // A collapsed cursor, where start equals end, leaves selectionEnd at the end of the last
        // non-empty selection.
        if( selStart != selEnd ) {
            //有选中的文本
            selectionEnd = selEnd;
        }
        super.onSelectionChanged( selStart, selEnd );
    }

    @Override
    protected void onTextChanged( CharSequence text, int start,
                                  int lengthBefore, int lengthAfter ) {
        lastText = text;
        super.onTextChanged( text, start, lengthBefore, lengthAfter );
    }

    @Override
    public boolean onKeyUp( int keyCode, KeyEvent event ) {
        // Returning true after forwarding means EditText's own Enter key-up handling does not run
        // whenever an Activity host exists.
        if( event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) {
            Activity activity = getHostActivity();
            if( activity == null )
                return super.onKeyUp( keyCode, event );
            activity.onKeyDown( event.getKeyCode(), event );
            return true;
        }
        return super.onKeyUp( keyCode, event );
    }

    @Override
    public boolean dispatchKeyEventPreIme( KeyEvent event ) {
        // This runs before the input method sees the key, so Back goes to the Activity's onKeyDown
        // and is consumed instead of reaching the input method.
        if( event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
            Activity activity = getHostActivity();
            if( activity == null )
                return super.dispatchKeyEventPreIme( event );
            activity.onKeyDown( event.getKeyCode(), event );
            return true;
        }
        return super.dispatchKeyEventPreIme( event );
    }

    @Override
    public boolean onTextContextMenuItem( int id ) {
        // Select-all is done directly and reported as handled, while every other menu item goes to
        // the default handling.
        if( id == android.R.id.selectAll ) {
            selectAll();
            return true;
        }
        return super.onTextContextMenuItem( id );
    }

    private Activity getHostActivity() {
        Context context = getContext();
        // A wrapped context is not itself an Activity, so it yields null and the callers use
        // default key handling.
        if( context instanceof Activity ) {
            return ( Activity ) context;
        } else {
            return null;
        }
    }
}
