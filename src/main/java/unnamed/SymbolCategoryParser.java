/*
 * Loads symbol categories from XML into a name-to-category map, an ordered list of names and a
 * per-symbol detail map. parseFile opens a file and hands a pull parser to parse, which builds one
 * SymbolCategory per Category element, adds each Symbol's text to it and stores the category when
 * its element closes. Built-in categories are inserted at the front in reading order, and user
 * categories are appended after them. With appendToExisting, an existing user category merges in
 * new symbols up to a size cap. The static hasSymbols flag is shared by all instances.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SymbolCategoryParser {
    /**
     * Static, so every instance returns this same list object for an unknown name.
     */
    private static final ArrayList<CharSequence> EMPTY_SYMBOLS = new ArrayList<>();
    /**
     * Static, so the latest parse or clear on any instance sets it.
     */
    private static boolean hasSymbols = false;
    private HashMap<CharSequence, SymbolCategory> categories;
    /**
     * Display order of names: built-in names fill the first symbolCount slots and user names
     * follow.
     */
    private ArrayList<CharSequence> categoryOrder;
    private boolean enabled;
    /**
     * Count of built-in names in categoryOrder, which is also the insert position for the next
     * built-in name.
     */
    private int symbolCount;
    /**
     * Left, right and comment attributes keyed by symbol text; symbols that have none of the three
     * get no entry.
     */
    private HashMap<CharSequence, SymbolDetail> symbolDetails;
    private boolean userDefined;

    public SymbolCategoryParser() {
        this.userDefined = false;
        this.enabled = true;
        this.symbolCount = 0;
        EMPTY_SYMBOLS.clear();
        this.categories = new HashMap();
        this.categoryOrder = new ArrayList();
        this.symbolDetails = new HashMap();
    }

    /**
     * An unknown name gives the shared empty list rather than null; a known name gives the
     * category's own list, not a copy.
     */
    public List<CharSequence> getSymbols(CharSequence name) {
        SymbolCategory sc = this.categories.get(name);
        return sc != null ? sc.symbols : EMPTY_SYMBOLS;
    }

    /**
     * The live list is returned, so a later parse or clear changes what the caller holds.
     */
    public List<CharSequence> getCategoryNames() {
        return this.categoryOrder;
    }

    /**
     * Returns false if the path is missing or is not a regular file, or if opening or parsing
     * throws; finally passes the stream to StreamUtil.closeStream on every path, even while it is
     * still null.
     */
    public boolean parseFile(String fileName) {
        FileInputStream is = null;

        boolean result = false;
        try {
            File xmlFile = new File(fileName);
            if (!xmlFile.exists() || !xmlFile.isFile()) {
                return false;
            }

            is = new FileInputStream(xmlFile);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xml2 = factory.newPullParser();
            // A null encoding lets the pull parser detect the encoding from the document itself.
            xml2.setInput(is, null);

            // appendToExisting is false here, so a category read again replaces the stored one
            // instead of merging.
            result = parse(xml2, false);
        } catch (Exception e) {
            return false;
        } finally {
            StreamUtil.closeStream(is);
        }
        return result;
    }

    /**
     * Returns false for a null parser or on any exception, and true after END_DOCUMENT; categories
     * stored before a failure stay in the maps.
     */
    public boolean parse(XmlPullParser xml, boolean appendToExisting) {
        boolean inCategory = false;
        boolean inSymbol = false;
        if (xml == null) {
            return false;
        }
        String categoryName = null;
        SymbolCategory sc = null;
        List<CharSequence> symbols = null;
        List<CharSequence> symbolNames = null;
        try {
            while (true) {
                int eventType = xml.next();
                // The event codes are XmlPullParser's: 1 is END_DOCUMENT, 2 START_TAG and 3
                // END_TAG.
                if (eventType == 1) {
                    break;
                }
                if (eventType == 2) {
                    String name = xml.getName();
                    if ("Category".equals(name)) {
                        categoryName = xml.getAttributeValue(null, "name");
                        sc = new SymbolCategory();
                        symbols = sc.symbols;
                        symbolNames = sc.symbolNames;
                        for (int i = 0; i < symbolNames.size(); i++) {
                            if (symbolNames.get(i).length() > 4) {
                                symbolNames.set(i, symbolNames.get(i).subSequence(0, 4));
                            }
                        }
                        sc.hidden = Boolean.valueOf(xml.getAttributeValue(null, "hidden"));
                        // column is required, because a missing value makes parseInt throw and the
                        // whole parse returns false; hidden, lock and user default to false when
                        // absent, since Boolean.valueOf(null) is false.
                        sc.column = Integer.parseInt(xml.getAttributeValue(null, "column"));
                        sc.locked = Boolean.valueOf(xml.getAttributeValue(null, "lock"));
                        sc.user = Boolean.valueOf(xml.getAttributeValue(null, "user"));
                        String classId = xml.getAttributeValue(null, "class");
                        // An empty or missing class attribute gives 0.
                        sc.classId = TextUtils.isEmpty(classId) ? 0 : Integer.parseInt(classId);
                        inCategory = true;
                    } else if ("Symbol".equals(name)) {
                        String text = xml.getAttributeValue(null, "text");
                        // Symbols go into the most recent category; a Symbol before any Category
                        // leaves symbols null, and the resulting exception ends the parse with
                        // false.
                        symbols.add(text);
                        // Only user categories get names; a missing or empty name falls back to
                        // the first four characters of the text, so "abcdef" gives "abcd" and "ab"
                        // stays "ab".
                        if (sc.user) {
                            String symName = xml.getAttributeValue(null, "name");
                            if (symName == null || symName.length() == 0) {
                                if (text.length() > 4) {
                                    symName = text.substring(0, 4);
                                } else {
                                    symName = text;
                                }
                            }
                            symbolNames.add(symName);
                        }
                        String left = xml.getAttributeValue(null, "left");
                        String right = xml.getAttributeValue(null, "right");
                        String comment = xml.getAttributeValue(null, "comment");
                        // A detail is stored if at least one of the three attributes is present; a
                        // later symbol with the same text replaces the entry.
                        if (!(left == null && right == null && comment == null)) {
                            this.symbolDetails.put(text, new SymbolDetail(left, right, comment));
                        }
                        inSymbol = true;
                    }
                } else if (eventType == 3) {
                    // A Symbol end tag only clears its flag, and any other end tag outside a
                    // category is skipped.
                    if (inSymbol) {
                        inSymbol = false;
                    } else if (inCategory) {
                        // User categories go last, built-in ones keep their order in front of them
                        if (!this.categoryOrder.contains(categoryName)) {
                            if (sc.user) {
                                this.categoryOrder.add(categoryName);
                            } else {
                                // Reading built-in A, then user U, then built-in B gives [A, B,
                                // U]: A goes to slot 0, U is appended, and B goes to slot 1.
                                this.categoryOrder.add(this.symbolCount++, categoryName);
                            }
                        }
                        // Without appendToExisting, or for a new name, the new category replaces
                        // any stored one; otherwise a stored non-null category absorbs the new
                        // one's symbols.
                        if (!appendToExisting || !this.categories.containsKey(categoryName)) {
                            this.categories.put(categoryName, sc);
                        } else if (this.categories.get(categoryName) != null) {
                            mergeCategory(this.categories.get(categoryName), sc, categoryName);
                            this.categories.put(categoryName, this.categories.get(categoryName));
                        } else {
                            this.categories.put(categoryName, sc);
                        }
                        inCategory = false;
                    } else {
                        continue;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("SogouSymbols", "Parse error:" + e);
            e.printStackTrace();
            return false;
        }
        // This is true when at least one user name is listed, since only built-in names raise
        // symbolCount.
        hasSymbols = symbolCount < categoryOrder.size();
        return true;
    }

    /**
     * Merges only when both categories are user ones, and otherwise changes nothing. Source
     * symbols are walked from last to first, and each whose name is not already in the target is
     * appended with its text while the target has fewer than maxSize names: 11 for UserDefinedCN
     * and 8 for any other. For example, a target with 7 names that receives two new names takes
     * only the source's last one and stops at 8.
     */
    private void mergeCategory(SymbolCategory targetSc, SymbolCategory sourceSc, String categoryName) {
        int maxSize = 8;
        if (targetSc.user && sourceSc.user) {
            if (categoryName.equals("UserDefinedCN")) {
                maxSize = 11;
            }
            for(int i = sourceSc.symbolNames.size() - 1; i >= 0; i--) {
                CharSequence sourceSymName = sourceSc.symbolNames.get(i);
                // Text and name are read at the same index, so in user categories the two lists
                // must stay aligned, as parse keeps them.
                CharSequence charSequence = sourceSc.symbols.get(i);
                boolean found = false;
                for(int j = 0; j < targetSc.symbolNames.size(); j++) {
                    CharSequence targetSymName = targetSc.symbolNames.get(j);
                    if(sourceSymName.equals(targetSymName)) {
                        found = true;
                        break;
                    }
                }
                if(!found && targetSc.symbolNames.size() < maxSize) {
                    targetSc.symbolNames.add(sourceSymName);
                    targetSc.symbols.add(charSequence);
                }
            }
        }
    }

    /**
     * Every category's symbol list is emptied before the maps are dropped, so lists that callers
     * got from getSymbols are emptied too. The order, the built-in count, the details and the
     * static flag are then reset.
     */
    public void clear() {
        Object[] keys = this.categories.keySet().toArray();
        for (int i = 0; i < this.categories.size(); i++) {
            ((SymbolCategory) this.categories.get(keys[i])).symbols.clear();
        }
        this.categories.clear();
        this.categoryOrder.clear();
        this.symbolCount = 0;
        this.symbolDetails.clear();
        hasSymbols = false;
    }
}
