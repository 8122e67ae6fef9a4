/*
 * Mutable rectangle of four floats: position x, y plus width and height.
 */
package unnamed;

public class HandwritingRect {
	public float height;
	public float width;
	public float x;
	public float y;
}
