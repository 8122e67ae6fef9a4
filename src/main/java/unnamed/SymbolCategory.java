/*
 * Mutable data for one symbol category read from XML; symbols holds the symbol text, while the
 * parser fills symbolNames with short names only for user categories.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SymbolCategory {
    public int classId = 0;
    public int column = 1;
    public boolean enabled = false;
    public boolean hidden = false;
    public boolean locked = false;
    public List<CharSequence> symbolNames = new ArrayList();
    public List<CharSequence> symbols = new ArrayList();
    public boolean user = false;
}
