/*
 * Holds one ini key, value and optional comment; toString writes the comment as a ';' block before
 * 'key = value'.
 */
package unnamed;

public class IniEntry {
	private String key;
	private String value;
	private String comment;
	
	public IniEntry(String key, String value, String comment) {
		this.key = key;
		this.value = value;
		this.comment = comment;
	}
	
	public String getValue() {
		return value;
	}
	
	@Override
	public String toString()
	{
		return (comment != null ? IniConfig.toCommentBlock(comment) : "")+ key + " = " + value;
	}
}
