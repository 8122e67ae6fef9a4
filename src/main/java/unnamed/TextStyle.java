/*
 * Holds label text appearance: font name and typeface, colour, shadow colour, alignment, size and
 * bold flag. clone returns a shallow field copy, or null if cloning fails.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

public class TextStyle
    implements Cloneable
{

    public TextStyle()
    {
    }

    @Override
    public Object clone()
    {
        Object obj;
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            clonenotsupportedexception.printStackTrace();
            obj = null;
        }
        return obj;
    }

    public String fontName;
    public int color;
    public int shadowColor;
    public Typeface typeface;
    public Paint.Align align;
    public int size;
    public boolean bold;
}
