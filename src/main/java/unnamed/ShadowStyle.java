/*
 * Holds shadow radius, colour and x/y offsets, with separate values for normal and pressed states.
 * clone returns a field-by-field copy, or null if cloning fails.
 */
package unnamed;

public class ShadowStyle
    implements Cloneable
{

    public String name;
    public float radiusNormal;
    public float radiusPressed;
    public int colorNormal;
    public int colorPressed;
    public float dxNormal;
    public float dyNormal;
    public float dxPressed;
    public float dyPressed;

    public ShadowStyle()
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
}
