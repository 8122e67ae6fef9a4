/*
 * Named, titled group holding a list of ResultItem entries.
 */
package unnamed;

import java.util.ArrayList;

public class ResultGroup {
	public ArrayList<ResultItem> items;
	public String title;
	public String name;
}
