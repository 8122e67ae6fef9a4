/*
 * Pairs a numeric status code with a message in two public, mutable fields.
 */
package unnamed;

public class StatusInfo {
    public int code;
    public String message;
}
