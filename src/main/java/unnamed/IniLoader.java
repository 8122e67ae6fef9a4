/*
 * Forwards a stream and header to the IniConfig constructor unchanged.
 */
package unnamed;

import java.io.InputStream;

public class IniLoader {
	public static IniConfig open(InputStream is, String header)
	{
		return new IniConfig(is, header);
	}
}
