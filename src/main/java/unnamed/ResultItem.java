/*
 * Plain record for one result entry: title, name, icon url, description, link url, numeric id and
 * tags.
 */
package unnamed;

public class ResultItem {
	public String title;
	public String name;
	public String iconUrl;
	public String description;
	public String url;
	public int id;
	public String[] tags;
}
