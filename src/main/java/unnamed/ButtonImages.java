/*
 * Caches theme drawables and labels for keyboard buttons, keyed by the integer ids in ButtonKeys
 * and read mostly from the keyboards ini held by KeyboardConfig. The constructor fills icons and
 * backgrounds for a first set of buttons at once. getDrawable and getIcon fill the rest on demand:
 * when a slot reads null, they run the loader for that key's group. loadButtonImages calls
 * loadBackgroundImages last, so the current theme's images replace the keyboards ini ones. After
 * release() all maps are null, getDrawable returns null, and loadCloudImages, loadButtonImages,
 * ensureLoaded and loadVoiceLabel return at once.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

public class ButtonImages {
    /**
     * Icon drawables keyed by ButtonKeys id. SparseArray maps int keys directly, and put unboxes
     * the Integer constants.
     */
    private SparseArray<Drawable> icons;
    /**
     * Background drawables keyed by ButtonKeys id. getDrawable finds it null both after release()
     * and when the constructor found no keyboards ini.
     */
    private SparseArray<Drawable> backgrounds;
    /**
     * Text labels keyed by ButtonKeys id. In this class only loadButtonImages (for buttonReInput)
     * and loadVoiceLabel (for buttonVoice) add entries.
     */
    private SparseArray<String> labels;
    private SparseArray<String> names;
    private static String tag = "ButtonImage";

    public ButtonImages() {
        // All fields are null on a new instance, so this always creates the map. icons is built
        // before the config check, so getIcon reads an empty map instead of null when keyboards
        // ini is missing.
        if (this.icons == null) {
            this.icons = new SparseArray();
        }
        IniConfig keyboards_ini = KeyboardConfig.getInstance().getConfig(ThemeFiles.KEYBOARDS_INI);
        // Returning here leaves backgrounds, labels and names null. getDrawable then returns null,
        // and getIcon returns null for every key because the loaders it calls stop at their null
        // checks.
        if (keyboards_ini == null){
            return;
        }
        this.icons.clear();
        // Multi-state buttons read a state list through readStateDrawable from the ICONS key;
        // single images use loadDrawable on ICON. Each put replaces any value already stored for
        // that id.
        this.icons.put(ButtonKeys.buttonMore, ThemeUtils.readStateDrawable(keyboards_ini, "Button_More", "ICONS"));
        this.icons.put(ButtonKeys.buttonClose, ThemeUtils.loadDrawable(keyboards_ini, "Button_Close", "ICON"));
        this.icons.put(ButtonKeys.buttonHide, ThemeUtils.loadDrawable(keyboards_ini, "Button_Hide", "ICON"));
        this.icons.put(ButtonKeys.buttonLogo,ThemeUtils.loadDrawable(keyboards_ini, "Button_Logo", "ICON"));
        this.icons.put(ButtonKeys.scrollBar,ThemeUtils.loadDrawable(keyboards_ini, "Scroll_Bar", "ICON"));
        // buttonCloseAssociation gets an icon but no background, and no loader group covers it, so
        // getDrawable for it returns null.
        this.icons.put(ButtonKeys.buttonCloseAssociation,ThemeUtils.loadDrawable(keyboards_ini, "Button_Close_Association", "ICON"));
        this.icons.put(ButtonKeys.contactSign,ThemeUtils.loadDrawable(keyboards_ini, "Contact_Sign", "ICON"));
        this.icons.put(ButtonKeys.correctSign,ThemeUtils.loadDrawable(keyboards_ini, "Correct_Sign", "ICON"));
        this.icons.put(ButtonKeys.correctSignH,ThemeUtils.loadDrawable(keyboards_ini, "Correct_Sign_H", "ICON"));
        this.icons.put(ButtonKeys.buttonLeft,ThemeUtils.loadDrawable(keyboards_ini, "Button_Left", "ICON"));
        this.icons.put(ButtonKeys.buttonRight,ThemeUtils.loadDrawable(keyboards_ini, "Button_Right", "ICON"));
        this.icons.put(ButtonKeys.scrollBarPlatform,ThemeUtils.loadDrawable(keyboards_ini, "Scroll_Bar_Platform", "ICON"));
        this.icons.put(ButtonKeys.buttonOpenSoftkeyboard,ThemeUtils.loadDrawable(keyboards_ini, "Button_Open_Softkeyboard", "ICON"));
        this.icons.put(ButtonKeys.fanlingxiSign, ThemeUtils.loadDrawable(keyboards_ini, "Fanlingxi_Sign", "ICON"));
        this.icons.put(ButtonKeys.fanlingxiSignH, ThemeUtils.loadDrawable(keyboards_ini, "Fanlingxi_Sign_H", "ICON"));
        this.icons.put(ButtonKeys.enterpriseSign, ThemeUtils.loadDrawable(keyboards_ini, "Enterprise_Sign", "ICON"));
        this.icons.put(ButtonKeys.buttonVoice, ThemeUtils.readStateDrawable(keyboards_ini, "Button_Voice", "ICONS"));
        this.icons.put(ButtonKeys.buttonPin, ThemeUtils.readStateDrawable(keyboards_ini, "Button_Pin", "ICONS"));
        if (this.backgrounds == null) {
            this.backgrounds = new SparseArray();
        }
        this.backgrounds.clear();
        // Backgrounds come from the same sections as the icons. buttonFadding and spaceText get
        // only a background, and spaceText reads from the Button_Space_Text section.
        this.backgrounds.put(ButtonKeys.buttonMore, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Button_More", false));
        this.backgrounds.put(ButtonKeys.buttonClose, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Button_Close", false));
        this.backgrounds.put(ButtonKeys.buttonHide, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Button_Hide", false));
        this.backgrounds.put(ButtonKeys.buttonLogo, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Button_Logo", false));
        this.backgrounds.put(ButtonKeys.scrollBar, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Scroll_Bar", false));
        this.backgrounds.put(ButtonKeys.contactSign, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Contact_Sign", false));
        this.backgrounds.put(ButtonKeys.correctSign, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Correct_Sign", false));
        this.backgrounds.put(ButtonKeys.correctSignH, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Correct_Sign_H", false));
        this.backgrounds.put(ButtonKeys.buttonLeft, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Button_Left", false));
        this.backgrounds.put(ButtonKeys.buttonRight, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Button_Right", false));
        this.backgrounds.put(ButtonKeys.scrollBarPlatform, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Scroll_Bar_Platform", false));
        this.backgrounds.put(ButtonKeys.buttonFadding, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Button_Fadding", false));
        this.backgrounds.put(ButtonKeys.buttonOpenSoftkeyboard, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Button_Open_Softkeyboard", false));
        this.backgrounds.put(ButtonKeys.fanlingxiSign, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Fanlingxi_Sign", false));
        this.backgrounds.put(ButtonKeys.fanlingxiSignH, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Fanlingxi_Sign_H", false));
        this.backgrounds.put(ButtonKeys.enterpriseSign, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Enterprise_Sign", false));
        this.backgrounds.put(ButtonKeys.buttonVoice, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Button_Voice", false));
        this.backgrounds.put(ButtonKeys.buttonPin, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Button_Pin", false));
        this.backgrounds.put(ButtonKeys.spaceText, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Button_Space_Text", false));

        // labels is created only after keyboards ini was found. So when a loader finds labels
        // non-null, the constructor got this far and release() has not run.
        if (this.labels == null) {
            this.labels = new SparseArray();
        }
        this.labels.clear();

        if (this.names == null) {
            this.names = new SparseArray();
        }
        this.names.clear();
    }

    // Missing entries are loaded lazily from the group the key belongs to.
    public final Drawable getDrawable(Integer key) {
        if (this.backgrounds == null) {
            return null;
        }
        // SparseArray.get returns null both for an absent key and for a key stored with a null
        // drawable, so a read that produced null is retried on each call. Example:
        // getDrawable(ButtonKeys.buttonUp) finds nothing at 0 after the constructor, and isIconKey
        // matches. loadButtonImages then stores the Button_Up background or the theme's BG_IMAGES
        // replacement, and the lookup below returns it.
        if (this.backgrounds.get(key.intValue()) == null) {
            if (isIconKey(key)) {
                // Fills icons and backgrounds for most keys of the group in one pass, so later
                // getIcon and getDrawable calls for those keys hit the cache.
                loadButtonImages();
            } else if (isCloudKey(key)) {
                loadCloudImages();
            } else if (isVoiceKey(key)) {
                // loadVoiceLabel stores only a label, so the result below is still whatever
                // background the constructor stored for buttonVoice.
                loadVoiceLabel();
            }else if (isExtraKey(key)) {
                ensureLoaded();
            }
        }
        return (Drawable) this.backgrounds.get(key.intValue());
    }


    /**
     * Same lazy lookup as getDrawable, but on icons and without a null check on the map, so it
     * must not be called after release(). A key outside every group returns whatever icons holds,
     * possibly null.
     */
    public final Drawable getIcon(Integer key) {
        if (this.icons.get(key.intValue()) == null) {
            if (isIconKey(key)) {
                loadButtonImages();
            } else if (isCloudKey(key)) {
                loadCloudImages();
            } else if (isVoiceKey(key)) {
                loadVoiceLabel();
            }else if (isExtraKey(key)) {
                ensureLoaded();
            }
        }
        return (Drawable) this.icons.get(key.intValue());
    }

    /**
     * Ids whose images loadButtonImages reads. equals compares by value, so any Integer with the
     * same number matches. A null key fails earlier, at intValue in the callers.
     */
    private boolean isIconKey(Integer key) {
        return (key.equals(ButtonKeys.buttonUp)) || (key.equals(ButtonKeys.buttonDown)) || (key.equals(ButtonKeys.buttonBack)) || (key.equals(ButtonKeys.buttonLock)) || (key.equals(ButtonKeys.buttonFilter)) || (key.equals(ButtonKeys.buttonBackspace)) || (key.equals(ButtonKeys.buttonReInput)) || (key.equals(ButtonKeys.filterItems)) || (key.equals(ButtonKeys.filterCategory)) || (key.equals(ButtonKeys.symbolCategory)) || (key.equals(ButtonKeys.gridTopLine)) || (key.equals(ButtonKeys.filterCategoryTopline)) || (key.equals(ButtonKeys.buttonSpace)) || (key.equals(ButtonKeys.buttonEnter)) || (key.equals(ButtonKeys.imeChangeLoop)) || (key.equals(ButtonKeys.buttonBackSymbol)) || key.equals(ButtonKeys.backSpaceSymbol);
    }

    private boolean isCloudKey(Integer key) {
        return false;
    }

    private boolean isVoiceKey(Integer key) {
        return key.equals(ButtonKeys.buttonVoice);
    }

    private boolean isExtraKey(Integer key) {
        return false;
    }


    /**
     * Clears and drops each map; a second call finds them null and does nothing. Afterwards the
     * guarded loaders return at once.
     */
    public final void release() {
        if (this.icons != null) {
            this.icons.clear();
            this.icons = null;
        }
        if (this.backgrounds != null) {
            this.backgrounds.clear();
            this.backgrounds = null;
        }
        if (this.labels != null) {
            this.labels.clear();
            this.labels = null;
        }
        if (this.names != null) {
            this.names.clear();
            this.names = null;
        }
    }

    /**
     * Needs the three maps the constructor creates after its config check. Three icons come from
     * keyboards ini, then cloudMother comes from the NORMAL entry of the Cloud_Mother section in
     * images.ini.
     */
    private void loadCloudImages() {
        if ((this.icons == null) || (this.backgrounds == null) || (this.labels == null)) {
            return;
        }
        IniConfig keyboards_ini = KeyboardConfig.getInstance().getConfig(ThemeFiles.KEYBOARDS_INI);
        if (keyboards_ini == null) {
            return;
        }
        this.icons.put(ButtonKeys.cloudTip, ThemeUtils.loadDrawable(keyboards_ini, "Cloud_Tip", "ICON"));
        this.icons.put(ButtonKeys.cloudBg, ThemeUtils.loadDrawable(keyboards_ini, "Cloud_Bg", "ICON"));
        this.icons.put(ButtonKeys.cloudSame, ThemeUtils.loadDrawable(keyboards_ini, "Cloud_Same", "ICON"));
        // images.ini is read separately, so without it the three icons above stay stored and only
        // cloudMother is skipped.
        IniConfig images_ini = KeyboardConfig.getInstance().getConfig("images.ini");
        if (images_ini == null) {
            return;
        }
        this.icons.put(ButtonKeys.cloudMother, ThemeUtils.readDrawableByName(images_ini, "Cloud_Mother", "NORMAL"));
    }

    /**
     * Loads the isIconKey group from keyboards ini, then lets loadBackgroundImages replace some
     * entries with the current theme's images. That step must come last, or these reads would
     * overwrite the theme's choices. Calling this again reloads the whole group.
     */
    private void loadButtonImages() {
        if ((this.icons == null) || (this.backgrounds == null) || (this.labels == null)) {
            return;
        }
        IniConfig keyboards_ini = KeyboardConfig.getInstance().getConfig(ThemeFiles.KEYBOARDS_INI);
        if (keyboards_ini == null) {
            return;
        }
        this.icons.put(ButtonKeys.buttonUp, ThemeUtils.readStateDrawable(keyboards_ini, "Button_Up", "ICONS"));
        this.icons.put(ButtonKeys.buttonDown, ThemeUtils.readStateDrawable(keyboards_ini, "Button_Down", "ICONS"));
        this.icons.put(ButtonKeys.buttonBack, ThemeUtils.readStateDrawable(keyboards_ini, "Button_Back", "ICONS"));
        this.icons.put(ButtonKeys.buttonLock, ThemeUtils.readStateDrawable(keyboards_ini, "Button_Lock", "ICONS"));
        this.icons.put(ButtonKeys.buttonFilter, ThemeUtils.readStateDrawable(keyboards_ini, "Button_Filter", "ICONS"));
        this.icons.put(ButtonKeys.buttonBackspace, ThemeUtils.readStateDrawable(keyboards_ini, "Button_Backspace", "ICONS"));
        this.icons.put(ButtonKeys.filterItems, ThemeUtils.readStateDrawable(keyboards_ini, "More_Cands_FilterItems", "ICONS"));
        this.icons.put(ButtonKeys.filterCategory, ThemeUtils.readStateDrawable(keyboards_ini, "More_Cands_FilterCategory", "ICONS"));
        this.icons.put(ButtonKeys.symbolCategory, ThemeUtils.readStateDrawable(keyboards_ini, "Symbol_Category", "ICONS"));
        // These two are single images read from ICON; the rest of the group are state lists read
        // from ICONS.
        this.icons.put(ButtonKeys.gridTopLine, ThemeUtils.loadDrawable(keyboards_ini, "Grid_Top_Line", "ICON"));
        this.icons.put(ButtonKeys.filterCategoryTopline, ThemeUtils.loadDrawable(keyboards_ini, "More_Cands_FilterCategory_Topline", "ICON"));
        this.icons.put(ButtonKeys.buttonSpace, ThemeUtils.readStateDrawable(keyboards_ini, "Button_Space", "ICONS"));
        this.icons.put(ButtonKeys.buttonEnter, ThemeUtils.readStateDrawable(keyboards_ini, "Button_Enter", "ICONS"));
        this.icons.put(ButtonKeys.imeChangeLoop, ThemeUtils.readStateDrawable(keyboards_ini, "Button_Ime_Change_Loop", "ICONS"));
        this.icons.put(ButtonKeys.buttonBackSymbol, ThemeUtils.readStateDrawable(keyboards_ini, "Button_Back_Symbol", "ICONS"));
        this.icons.put(ButtonKeys.backSpaceSymbol, ThemeUtils.readStateDrawable(keyboards_ini, "Button_BackSpace_Symbol", "ICONS"));

        // Fourteen backgrounds are stored. filterCategory, gridTopLine and filterCategoryTopline
        // get none here or in loadBackgroundImages, so getDrawable for them reruns this loader and
        // returns null.
        this.backgrounds.put(ButtonKeys.buttonUp, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Button_Up", false));
        this.backgrounds.put(ButtonKeys.buttonDown, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Button_Down", false));
        this.backgrounds.put(ButtonKeys.buttonBack, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Button_Back", false));
        this.backgrounds.put(ButtonKeys.buttonLock, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Button_Lock", false));
        this.backgrounds.put(ButtonKeys.buttonFilter, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Button_Filter", false));
        this.backgrounds.put(ButtonKeys.buttonBackspace, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Button_Backspace", false));
        this.backgrounds.put(ButtonKeys.buttonReInput, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Button_ReInput", false));
        this.backgrounds.put(ButtonKeys.filterItems, ThemeUtils.readBgImageWithFlag(keyboards_ini, "More_Cands_FilterItems", false));
        this.backgrounds.put(ButtonKeys.symbolCategory, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Symbol_Category", false));
        this.backgrounds.put(ButtonKeys.buttonSpace, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Button_Space", false));
        this.backgrounds.put(ButtonKeys.buttonEnter, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Button_Enter", false));
        this.backgrounds.put(ButtonKeys.imeChangeLoop, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Button_Ime_Change_Loop", false));
        this.backgrounds.put(ButtonKeys.buttonBackSymbol, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Button_Back_Symbol", false));
        this.backgrounds.put(ButtonKeys.backSpaceSymbol, ThemeUtils.readBgImageWithFlag(keyboards_ini, "Button_BackSpace_Symbol", false));

        // With a null fallback, the stored label is null when the section has no LABEL key.
        this.labels.put(ButtonKeys.buttonReInput, ThemeUtils.readStringWithFallback(keyboards_ini, "Button_ReInput", "LABEL", null));

        // The maps were checked non-null above. loadBackgroundImages depends on that, because it
        // dereferences them without its own check.
        loadBackgroundImages();
    }

    public void ensureLoaded() {
        if ((this.icons == null) || (this.backgrounds == null) || (this.labels == null)) {
            return;
        }
        IniConfig images_ini = KeyboardConfig.getInstance().getConfig("images.ini");
        if (images_ini == null) {
            return;
        }
        IniConfig keyboards_ini = KeyboardConfig.getInstance().getConfig(ThemeFiles.KEYBOARDS_INI);
        if (keyboards_ini == null) {
            return;
        }
    }

    /**
     * Stores the LABEL of the Button_Voice section, or null when that key is absent; icons and
     * backgrounds are not touched.
     */
    public void loadVoiceLabel() {
        if ((this.icons == null) || (this.backgrounds == null) || (this.labels == null)) {
            return;
        }
        IniConfig keyboards_ini = KeyboardConfig.getInstance().getConfig(ThemeFiles.KEYBOARDS_INI);
        if (keyboards_ini == null) {
            return;
        }
        this.labels.put(ButtonKeys.buttonVoice, ThemeUtils.readStringWithFallback(keyboards_ini, "Button_Voice", "LABEL", null));
    }


    /**
     * Reads state lists from the current theme config through readStateDrawableFromOverride. A
     * null result leaves the keyboards ini value in place, so a theme lists only the buttons it
     * changes. With no current config, nothing changes.
     */
    private void loadBackgroundImages() {
        IniConfig config = ThemeUtils.getCurrentConfig();
        if (config == null) {
            return;
        }

        Drawable buttonUpBgDrawable = ThemeUtils.readStateDrawableFromOverride(config, "Button_Up", "BG_IMAGES", false);
        if (buttonUpBgDrawable != null) {
            this.backgrounds.put(ButtonKeys.buttonUp, buttonUpBgDrawable);
        }

        Drawable buttonDownBgDrawable = ThemeUtils.readStateDrawableFromOverride(config, "Button_Down", "BG_IMAGES", false);
        if (buttonDownBgDrawable != null) {
            this.backgrounds.put(ButtonKeys.buttonDown, buttonDownBgDrawable);
        }

        Drawable buttonBackBgDrawable = ThemeUtils.readStateDrawableFromOverride(config, "Button_Back", "BG_IMAGES", false);
        if (buttonBackBgDrawable != null) {
            this.backgrounds.put(ButtonKeys.buttonBack, buttonBackBgDrawable);
        }

        Drawable buttonLockBgDrawable = ThemeUtils.readStateDrawableFromOverride(config, "Button_Lock", "BG_IMAGES", false);
        if (buttonLockBgDrawable != null) {
            this.backgrounds.put(ButtonKeys.buttonLock, buttonLockBgDrawable);
        }

        Drawable buttonFilterBgDrawable = ThemeUtils.readStateDrawableFromOverride(config, "Button_Filter", "BG_IMAGES", false);
        if (buttonFilterBgDrawable != null) {
            this.backgrounds.put(ButtonKeys.buttonFilter, buttonFilterBgDrawable);
        }

        Drawable buttonBackspaceBgDrawable = ThemeUtils.readStateDrawableFromOverride(config, "Button_Backspace", "BG_IMAGES", false);
        if (buttonBackspaceBgDrawable != null) {
            this.backgrounds.put(ButtonKeys.buttonBackspace, buttonBackspaceBgDrawable);
        }

        Drawable buttonReInputBgDrawable = ThemeUtils.readStateDrawableFromOverride(config, "Button_ReInput", "BG_IMAGES", false);
        if (buttonReInputBgDrawable != null) {
            this.backgrounds.put(ButtonKeys.buttonReInput, buttonReInputBgDrawable);
        }

        Drawable filterItemsBgDrawable = ThemeUtils.readStateDrawableFromOverride(config, "More_Cands_FilterItems", "BG_IMAGES", false);
        if (filterItemsBgDrawable != null) {
            this.backgrounds.put(ButtonKeys.filterItems, filterItemsBgDrawable);
        }

        Drawable symbolCategoryBgDrawable = ThemeUtils.readStateDrawableFromOverride(config, "Symbol_Category", "BG_IMAGES", false);
        if (symbolCategoryBgDrawable != null) {
            this.backgrounds.put(ButtonKeys.symbolCategory, symbolCategoryBgDrawable);
        }

        // Three icons are replaced too, from the ICONS entries of the same sections.
        Drawable filterItemsIcon= ThemeUtils.readStateDrawableFromOverride(config, "More_Cands_FilterItems", "ICONS", false);
        if (filterItemsIcon != null) {
            this.icons.put(ButtonKeys.filterItems, filterItemsIcon);
        }
        Drawable filterCategoryIcon= ThemeUtils.readStateDrawableFromOverride(config, "More_Cands_FilterCategory", "ICONS", false);
        if (filterCategoryIcon != null) {
            this.icons.put(ButtonKeys.filterCategory, filterCategoryIcon);
        }
        Drawable symbolCategoryIcon= ThemeUtils.readStateDrawableFromOverride(config, "Symbol_Category", "ICONS", false);
        if (symbolCategoryIcon != null) {
            this.icons.put(ButtonKeys.symbolCategory, symbolCategoryIcon);
        }

        // buttonBackSymbol and backSpaceSymbol have no override step and keep their keyboards ini
        // images.
        Drawable buttonSpaceBgDrawable = ThemeUtils.readStateDrawableFromOverride(config, "Button_Space", "BG_IMAGES", false);
        if (buttonSpaceBgDrawable != null) {
            this.backgrounds.put(ButtonKeys.buttonSpace, buttonSpaceBgDrawable);
        }
        Drawable buttonEnterBgDrawable = ThemeUtils.readStateDrawableFromOverride(config, "Button_Enter", "BG_IMAGES", false);
        if (buttonEnterBgDrawable != null) {
            this.backgrounds.put(ButtonKeys.buttonEnter, buttonEnterBgDrawable);
        }
        Drawable imeChangeLoopBgDrawable = ThemeUtils.readStateDrawableFromOverride(config, "Button_Ime_Change_Loop", "BG_IMAGES", false);
        if (imeChangeLoopBgDrawable != null) {
            this.backgrounds.put(ButtonKeys.imeChangeLoop, imeChangeLoopBgDrawable);
        }
    }
}
