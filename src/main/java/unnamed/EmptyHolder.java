/*
 * Holds nothing; PermissionHandler's public constructor takes it as an extra argument and ignores
 * it.
 */
package unnamed;

public class EmptyHolder {
    // 占个位子...
}
