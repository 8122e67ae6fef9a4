/*
 * Pairs a name with a revision number parsed from text; a null or non-numeric revision string
 * gives 2.
 */
package unnamed;

public class ExpressionRevision {
	
	private final String name;
	private int revision;
	
	public ExpressionRevision(String text,String revisionString){
		name = text;
		try{
			revision = Integer.parseInt(revisionString);
		}
		catch(NumberFormatException e){
			revision = 2;
		}
	}
}
