/*
 * Plain holder for a numeric code and a string-to-string header map.
 */
package unnamed;

import java.util.Map;

public class DataHolder {
    public int code;
    Map<String, String> headers;
}
