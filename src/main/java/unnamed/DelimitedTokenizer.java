package unnamed;

/**
 * A tokenizer for splitting delimited strings, this class's splitting ability
 * is similar to that of StringTokenizer, however it allows for empty tokens.
 */
public final class DelimitedTokenizer
{
    private String source;
    private int delimiter;
    private int position;
    
    public DelimitedTokenizer() {
    
    }
    public DelimitedTokenizer(String source, int delimiter)
    {
        reset(source, delimiter);
    }
    
    public DelimitedTokenizer reset(String source, int delimiter)
    {
        this.source = source;
        this.delimiter = delimiter;
        this.position = 0;
        return this;
    }
    
    /**
     * Counts the tokens that can be parsed from
     * the source string.
     */
    public int countTokens()
    {
        int index = 0;
        int count = 0;
        // Each delimiter found adds one token, so "a,,b" has 2 delimiters and 3 tokens, the middle
        // one empty. An empty source still counts as 1 token.
        while ((index = source.indexOf(delimiter, index)) != -1)
        {
            count++;
            index++;
        }
        
        //
        // There's one more token than found delimiters.
        //
        return count + 1;
    }
    
    /**
     * Returns if there are more tokens left to parse.
     */
    public boolean hasMoreTokens()
    {
        // Stops once position reaches the end, so an empty token after a final delimiter is never
        // returned.
        return position < source.length();
    }
    
    /**
     * Returns the next token from the tokenizer or null
     * if no tokens are left or the token is empty.
     */
    public String nextToken()
    {
        String value = null;
        int end = source.length();
        
        // Returns null both here and for an empty token, so use hasMoreTokens to tell the two
        // apart.
        if (position == end)
        {
            value = null;
        }
        else
        {
            int start = position;
            end = position = source.indexOf(delimiter, position);
            // The last token runs to the end. The increment below then moves position past the
            // length, which ends iteration.
            if (end == -1) end = position = source.length();
            
            //
            // +1 to skip the delimiter (or possibly past the end).
            //
            if (start != end) value = source.substring(start, end);            
            position++; 
        }       
        return value;
    }
}
