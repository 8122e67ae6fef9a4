/*
 * Defines the integer ids that ButtonImages uses as SparseArray keys and passes to getDrawable and
 * getIcon. Each value must be unique, because one id names one slot in each of the icon,
 * background and label maps; two constants with the same number would read and overwrite each
 * other's images. ButtonImages compares the boxed constants with equals and unboxes them when
 * storing. Numbers run from 0 to 52, with 19 to 22, 24 and 27 left out.
 */
package unnamed;

public class ButtonKeys {
    /**
     * Integer.valueOf caches values from -128 to 127, so each constant here is the shared cached
     * instance; equals still compares by value.
     */
    public static final Integer buttonUp = Integer.valueOf(0);
    public static final Integer buttonDown = Integer.valueOf(1);
    public static final Integer buttonBack = Integer.valueOf(2);
    public static final Integer buttonLock = Integer.valueOf(3);
    public static final Integer buttonMore = Integer.valueOf(4);
    public static final Integer buttonClose = Integer.valueOf(5);
    public static final Integer buttonHide = Integer.valueOf(6);
    public static final Integer buttonLogo = Integer.valueOf(7);

    public static final Integer cloudTip = Integer.valueOf(8);
    public static final Integer cloudMother = Integer.valueOf(9);
    public static final Integer buttonVoice = Integer.valueOf(10);
    public static final Integer scrollBar = Integer.valueOf(11);
    public static final Integer buttonFilter = Integer.valueOf(12);
    public static final Integer buttonCloseAssociation = Integer.valueOf(13);
    public static final Integer contactSign = Integer.valueOf(14);

    public static final Integer buttonLeft = Integer.valueOf(15);
    public static final Integer buttonRight = Integer.valueOf(16);
    public static final Integer scrollBarPlatform = Integer.valueOf(17);
    public static final Integer buttonFadding = Integer.valueOf(18);

    /**
     * cloudBg sits apart from the other cloud ids (8, 9 and 38); only the number matters, not its
     * position in this list.
     */
    public static final Integer cloudBg = Integer.valueOf(23);

    public static final Integer buttonBackspace = Integer.valueOf(25);
    public static final Integer buttonReInput = Integer.valueOf(26);

    public static final Integer filterItems = Integer.valueOf(28);
    public static final Integer filterCategory = Integer.valueOf(29);
    public static final Integer symbolCategory = Integer.valueOf(30);

    public static final Integer buttonOpenSoftkeyboard = Integer.valueOf(31);
    public static final Integer correctSign = Integer.valueOf(32);
    public static final Integer correctSignH = Integer.valueOf(33);

    public static final Integer reserved34 = Integer.valueOf(34);
    public static final Integer reserved35 = Integer.valueOf(35);
    public static final Integer reserved36 = Integer.valueOf(36);
    public static final Integer reserved37 = Integer.valueOf(37);
    public static final Integer cloudSame = Integer.valueOf(38);
    public static final Integer reserved39 = Integer.valueOf(39);

    public static final Integer gridTopLine = Integer.valueOf(40);
    public static final Integer reserved41 = Integer.valueOf(41);
    public static final Integer filterCategoryTopline = Integer.valueOf(42);
    public static final Integer fanlingxiSign = Integer.valueOf(43);
    public static final Integer fanlingxiSignH = Integer.valueOf(44);
    public static final Integer enterpriseSign = Integer.valueOf(45);

    public static final Integer buttonSpace = Integer.valueOf(46);
    public static final Integer buttonEnter = Integer.valueOf(47);
    public static final Integer imeChangeLoop = Integer.valueOf(48);
    public static final Integer buttonBackSymbol = Integer.valueOf(49);
    public static final Integer backSpaceSymbol = Integer.valueOf(50);
    public static final Integer buttonPin = Integer.valueOf(51);
    /**
     * spaceText is the highest id. ButtonImages stores only a background for it, read from the
     * Button_Space_Text section.
     */
    public static final Integer spaceText = Integer.valueOf(52);
}
