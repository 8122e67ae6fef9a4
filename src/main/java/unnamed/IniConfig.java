package unnamed;

import com.sohu.util.StreamUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * IniConfig class loads .ini files(basically just windows config files) and
 * and turns it into an object for retrieving the .ini settings.
 * 
 * Sections sample:
 * [section name]
 * ...
 * ini section lines
 * ...
 * 
 * Entries sample:
 * key=a string value
 * KEY2 = another value
 * 
 * Data access:
 * Once the object is created, you can access various data types with the getXXX
 * methods. All key are case sensitive, values are case senstive except when 
 * retrieving booleans. 
 */
public final class IniConfig {
	
    /**
     * Null when no stream was given to the constructor.
     */
    private String header = null;

    /**
     * The key = values of the ini file are sorted into these sections.
     * Sections are stored in a map for quick lookup.
     */
    private HashMap sections = null;

    /**
     * Loads the ini data from the given stream and closes it. Nothing is
     * loaded when the stream is null.
     */
    public IniConfig(InputStream is, String header)
    {
        // With a null stream, sections stays null, so every getter returns null and every
        // has-check returns false.
        if (is != null)
        {
            this.header = header;
            this.sections = new HashMap();
            load(is);
            // The stream is closed here even though load already closed the readers that wrap it.
            StreamUtil.closeStream(is);
        }
    }
    
    /**
     * Returns the header given to the constructor, or null if no stream was given.
     */
    public String getHeader()
    {
        return header;
    }
    
    /**
     * Retrieves a string value from the ini file.
     * @param section Name of the ini file section to look into.
     * @param key Sub key of the section to retrieve the data for.
     */
    public String getString(String section, String key)
    {
        if (sections == null)
            return null;
        
        IniSection s = (IniSection)sections.get(section);
        
        if (s != null)
        {
            IniEntry en;
            if ((en = s.getEntry(key)) != null)
            {
            	String str = en.getValue();
                return str;
            }
        }
        return null;
    }
    
    /**
     * Retrieves a boolean value for the given ini section and key.
     * @param section Name of the ini section to look into.
     * @param key Sub key of the section to retrieve the data for.
     */
    public Boolean getBoolean(String section, String key)
    {
    	if (sections == null)
    		return null;
    	
    	IniSection s = (IniSection)sections.get(section);
    	
        if (s != null)
        {
        	IniEntry en;
        	if ((en = s.getEntry(key)) != null)
        	{
        		String str = en.getValue();
        		// Any value other than 1, YES or TRUE, in any case, gives false, including an
        		// empty value. The result is null only when the section or key is absent.
        		str = str.toUpperCase();
        		return str.equals("1") || str.equals("YES") || str.equals("TRUE");
        	}
        }
        return null;
    }
    
    /**
     * Retrieves an integer value for the given ini section and key.
     * @param section Name of the ini section to look into.
     * @param key Sub key of the section to retrieve the data for.
     */
    public Integer getInteger(String section, String key)
    {
    	if (sections == null)
    		return null;
    	
    	IniSection s = (IniSection)sections.get(section);
    	
        if (s != null)
        {
        	IniEntry en;
        	if ((en = s.getEntry(key)) != null)
        	{
        		// Integer.decode accepts hex and octal forms: "0x1F" and "#1F" give 31, and "010"
        		// gives 8, not 10.
        		try {
        			String str = en.getValue();
        			if (str != null)
        				return Integer.decode(str);
        		} catch (NumberFormatException e) {
        			// A malformed value prints a trace and yields null, the same as a missing key.
        			e.printStackTrace();
        		}
        	}
        }
        return null;
    }
    
    /**
     * Retrieves an long integer value for the given ini section and key.
     * @param section Name of the ini section to look into.
     * @param key Sub key of the section to retrieve the data for.
     */
    public Long getLong(String section, String key)
    {
    	if (sections == null)
    		return null;
    	
    	IniSection s = (IniSection)sections.get(section);
    	
        if (s != null)
        {
        	IniEntry en;
        	if ((en = s.getEntry(key)) != null)
        	{
        		try {
        			String str = en.getValue();
        			if (str != null)
        				return Long.decode(str);
        		} catch (NumberFormatException e) {
        			e.printStackTrace();
        		}
        	}
        }
        return null;
    }
    
    /**
     * Retrieves an double precision floating point number for the given ini section and key.
     * @param section Name of the ini section to look into.
     * @param key Sub key of the section to retrieve the data for.
     */
    public Double getDouble(String section, String key)
    {
    	if (sections == null)
    		return null;
    	
    	IniSection s = (IniSection)sections.get(section);
    	
        if (s != null)
        {
        	IniEntry en;
        	if ((en = s.getEntry(key)) != null)
        	{
        		try {
        			String str = en.getValue();
        			if (str != null)
        				return Double.valueOf(str);
        		} catch (NumberFormatException e) {
        			e.printStackTrace();
        		}
        	}
        }
        return null;
    }
    
    /**
     * Retrieves an floating point number for the given ini section and key.
     * @param section Name of the ini section to look into.
     * @param key Sub key of the section to retrieve the data for.
     */
    public Float getFloat(String section, String key)
    {
    	if (sections == null)
    		return null;
    	
    	IniSection s = (IniSection)sections.get(section);
    	
        if (s != null)
        {
        	IniEntry en;
        	if ((en = s.getEntry(key)) != null)
        	{
        		try {
        			String str = en.getValue();
        			if (str != null)
        				return Float.valueOf(str);
        		} catch (NumberFormatException e) {
        		}
        	}
        }
        return null;
    }
    
    /**
     * Checks for the existence of an ini file section by the given name.
     * @param section Name of the ini file section to look for.
     * @return True if the section name was found in the file.
     */
    public boolean hasSection(String section)
    {
    	if (sections == null)
    		return false;
    	else
    		return sections.containsKey(section);
    }
    
    /**
     * Checks for the existence of an ini section key in the given section.
     * @param section Name of the ini file section to look in.
     * @param key Name of the ini key to attempt to locate.
     * @return True if the section name was found and the sub key in the section was
     * located.
     */
    public boolean hasKey(String section, String key)
    {
    	if (sections == null)
    		return false;
    	
    	IniSection s = (IniSection)sections.get(section);
    	
    	if (s != null)
    	{
    		return s.hasKey(key);
    	}
    	
    	return false;
    }
    
    /**
     * Retrieves all the keys in an ini section.
     * @param section Which section's keys to retrieve.
     */
    public String[] getKeys(String section)
    {
    	if (sections == null)
    		return null;

    	IniSection s = (IniSection)sections.get(section);
    	
    	if (s != null)
    	{
    		// A section with no entries gives null here, not an empty array.
    		return s.getKeys();
    	}
    	
    	return null;
    }
    
    private void load(InputStream is)
    {        
        IniSection section = null;
        String curSection = null;
    	InputStreamReader isr = null;
    	BufferedReader br = null;
    	String key = null;
    	int delim;
    	
    	try {
    		isr = new InputStreamReader(is, StandardCharsets.UTF_8);
    		br = new BufferedReader(isr, 8192);
    		
    		while (br.ready())
    		{
    			String line = br.readLine();
    			
    			if (line != null)
    			{
    				key = line.trim();
    			}
    			
    			if (key == null || key.length() == 0)
    			{
    				continue;
    			}
    			
                //
                // Skip comment lines, then look for a section start tag (starts with [, end with ])
                //
    			if (key.charAt(0) == ';')
    			{
    				// Only ';' starts a comment line.
    				continue;
    			}
    			else if ((!key.startsWith("[")) || (!key.endsWith("]")))
    			{
    				//
    				// Look for an equals sign for key/value pairs
    				//
    				delim = key.indexOf("=");

    				//
    				// If an equals sign was found, add the key/value pair to the current section.
    				// If no equal sign was found - ignore the entire line.
    				//
    				if ((delim > 0) && (section != null))
    				{
    					// A repeated key in the same section replaces the earlier value.
    					section.putEntry(key.substring(0, delim).trim(), key
    							.substring(delim + 1).trim(), null);
    				}
    			}
    			else
    			{

    				//If this is a new section, put the current section in the section map and start
    				//a new section using the section name remained after chopping the start and end tags.

    				if (section != null)
    				{
    					// A section name that appears twice replaces the earlier section instead
    					// of merging with it.
    					sections.put(curSection, section);
    				}

    				// "[ name ]" is stored as "name".
    				curSection = key.substring(1, key.length() - 1).trim();
    				section = new IniSection(curSection, null);
    			}
    		}
    		
            //
            // Put the last section in the section map.
            //
    		if (section != null)
    		{
    			sections.put(curSection, section);
    		}
    	}
    	catch (FileNotFoundException e)
    	{
    		// Any read failure drops every section loaded so far. The map is left empty, not null.
    		sections.clear();
    		e.printStackTrace();
    	}
    	catch (IOException e)
    	{
    		sections.clear();
    		e.printStackTrace();
    	}
    	catch (NullPointerException e)
    	{
    		sections.clear();
    		e.printStackTrace();
    	}
    	finally
    	{
    		// Closing the BufferedReader also closes the reader and stream it wraps.
    		closeQuietly(br);
    		closeQuietly(isr);
    	}
    }
    
    private void closeQuietly(Reader reader) {
        if (reader == null) return;
        try {
            reader.close();
        } catch (IOException ex) {} // ignore
    }
   
    /**
     * Creates a comment block that should be in Ini compliance: every line
     * is prefixed with ';' and the block ends with a line break.
     */
    static String toCommentBlock(String in)
    {
    	if (in == null)
    	{
    		return null;
    	}
    	
    	String out = in;
    	int pos = 0;
    	// Length of the line break just found: 2 for "\r\n", 1 for "\n" or "\r".
    	int currentLen = 2;
    	int from = 0;
    	
    	while (pos >= 0)
    	{
    		//
    		// Find the next newline sequence
    		//
    		pos = out.indexOf("\r\n", from);
    		
    		if (pos < 0)
    		{
    			pos = out.indexOf("\n", from);
    			
    			if (pos < 0)
    			{
        			pos = out.indexOf("\r", from);
            		currentLen = 1;
    			}
    			else
    			{
    				currentLen = 1;
    			}
    		}
    		else
    		{
    			currentLen = 2;
    		}
    		
    		if (pos == 0)
    		{
    			out = ";\r\n" + out.substring(pos + currentLen);
    			from = pos + currentLen + 1;
    		}
    		else if (pos > 0)
    		{
    			String prefix = out.substring(0, pos);
    			String suffx = out.substring(pos + currentLen);
    			
    	    	// A break at the very end is dropped, because one final "\r\n" is appended below.
    	    	if (suffx == null || suffx.length() == 0)
    			{
    				out = prefix;
    			}
    			else
    			{
    				// Example: "a\nb" becomes "a\r\n;b" here and ";a\r\n;b\r\n" once finished.
    				out = prefix + "\r\n;" + suffx;
    			}
    			
    			// Resume after the inserted break so it is not matched again.
    			from = pos + currentLen + 1;
    		}
    	}
    	
    	if (!out.startsWith(";"))
    	{
    		out = ";" + out;
    	}
    	
    	out = out + "\r\n";
    	
    	return out;
    }
}
