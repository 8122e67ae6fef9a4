/*
 * A link-styled text span that draws in a fixed color or the paint's link color, never underlined,
 * and on click opens HtmlActivity with the stored contract type as an intent extra.
 */
package com.sohu.inputmethod.privacy;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

public class ColorUrlSpanWithoutUnderline extends URLSpan {
    private int textColor;
    private int contractType;

    protected ColorUrlSpanWithoutUnderline(final int contractType) {
        // No URL is kept because the overridden onClick never reads one.
        super((String) null);
        this.contractType = contractType;
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        // A textColor of zero falls back to the paint's link color.
        ds.setColor(textColor != 0 ? textColor : ds.linkColor);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(final View widget) {
        final Context context = widget.getContext();
        final Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra("USER_CONTRACT_TYPE", contractType);
        // Any exception from starting the activity is printed, not thrown, so the click does not
        // propagate it.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
