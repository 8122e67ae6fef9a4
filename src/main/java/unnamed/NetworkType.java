/*
 * Network kinds whose codes form the high bits of the DNS cache keys.
 */
package unnamed;

public enum NetworkType {

    UNKNOWN(-1),
    WIFI(0),
    MOBILE(1);

    int code;

    NetworkType(int code) {
        this.code = code;
    }
}
