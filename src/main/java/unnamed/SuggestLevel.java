/*
 * Key suggestion levels; KeyInfoCache loads one drawable per level except NONE.
 */
package unnamed;

public enum SuggestLevel {
    NONE, LEVEL1, LEVEL2, LEVEL3;

    private SuggestLevel() {
    }
}
