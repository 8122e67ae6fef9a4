/*
 * Stores one ini section's entries in a map keyed by entry key, for lookup by IniConfig and for
 * writing back as text. putEntry replaces any earlier entry with the same key, so the last
 * duplicate read wins.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

public class IniSection {
	private String name;	
	private HashMap entries;
	
	private String comment;
	
	public IniSection(String name, String comment) {
		this.name = name;
		this.comment = comment;
		entries = new HashMap();
	}
	
	public void putEntry(String key, String value, String comment)
	{
		entries.put(key, new IniEntry(key, value, comment));
	}
	
	public String[] getKeys()
	{
		// Stays null when the section has no entries, so callers get null rather than an empty
		// array.
		String[] result = null;
		
        try {
        	if (entries.size() > 0)
        	{
        		result = new String[entries.size()];
        		int i = 0;
        		Iterator it = entries.keySet().iterator();
        		while (it.hasNext()) result[i++] = (String)it.next();
        	}
        } catch (NoSuchElementException ex) {
            result = null;
        }
        
		return result;
	}
	
	public boolean hasKey(String key)
	{
		return entries.containsKey(key);
	}
	
	public IniEntry getEntry(String key)
	{
		return (IniEntry)entries.get(key);
	}
	
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		String entry;
		
		if (comment != null)
		{
			sb.append(IniConfig.toCommentBlock(comment));
		}
		
		sb.append("[");
		sb.append(name);
		sb.append("]\r\n");
				
		// Entries are written in HashMap key order, which need not match the order they were
		// added.
		Set keys = entries.keySet();

		if (keys != null)
		{
			Iterator it;
			if ((it = keys.iterator()) != null)
			{
				while (it.hasNext())
				{
					if ((entry = ((IniEntry)entries.get(it.next())).toString()) != null)
					{
						sb.append(entry);
						sb.append("\r\n");
					}
				}
			}
		}
		
		return sb.toString();
	}
}
