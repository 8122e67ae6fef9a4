/*
 * Runs one shared state machine over characters passed one at a time to advanceState, while
 * countWord increments wordCount and moves FIRST_QUOTATION to EMBODYING and EMBODYING to COMMON.
 * Every field is static, so all callers share one machine and its counts. Spaces and ignored
 * characters push the machine toward PRESS or blank states, and any other character settles it in
 * COMMON.
 */
package unnamed;

/**
 * WordStateMachine counts words from a stream of characters.
 * 
 */
public class WordStateMachine {
    private static final int FIRST             = 0;
    private static final int PRESS             = 1;
    
    private static final int COMMON            = 2;
    
    private static final int FIRST_QUOTATION   = 3;
    private static final int EMBODYING         = 9;
    private static final int MARK               = 6;
    
    private static final int FIRST_BLANK       = 4;
    private static final int SECOND_BLANK      = 8;
    private static final int BLANK             = 7;
    
    private static final int LINE              = 5;
    
    /**
     * Static, so the counts persist across calls and are shared by all callers.
     */
    private static int tokenCount = 0;
    private static int pairCount = 0;
    private static int markCount = 0;
    private static int flagCount = 0;
    private static int lineCount = 0;
    private static int wordCount = 0;
    private static boolean spaceSeen = false;
    
    /**
     *  current state for token
     */
    private static int state = FIRST;
    
    /**
     * Advances the state machine by one character.
     * @param token the character read
     * @param isTokenIgnore whether the character is treated as a separator
     */
    public static void advanceState(char token, boolean isTokenIgnore){

        //the token is space
        boolean isSpace = (token == ' ') ? true : false;
        
        // Example: from FIRST, 'a' gives COMMON, then ' ' gives PRESS, then 'b' gives COMMON
        // again.
        switch (state){
            case FIRST:
            case PRESS:
            case LINE:
            case MARK:
            case BLANK:
                // A separator leads to PRESS, and any other character leads to COMMON.
                if (! isSpace && ! isTokenIgnore) {
                    state = COMMON;
                }else
                    state = PRESS;
                break;
            
    
            case COMMON:
                // COMMON holds on ordinary characters and drops to PRESS only on a separator.
                if (isSpace || isTokenIgnore){
                    state = PRESS;
                } 
                
                break;
    
    
            case FIRST_QUOTATION:
            case SECOND_BLANK:
                // A space leads to BLANK, an ignored character to MARK, and anything else to
                // COMMON.
                if (isSpace){
                    state = BLANK;
                } else
                if (isTokenIgnore){
                    state = MARK;
                } else {
                    state = COMMON;
                }
                break;
            

            case FIRST_BLANK:
                // As in the case above, except that a space leads to SECOND_BLANK instead of
                // BLANK.
                if (isSpace){
                    state = SECOND_BLANK;
                } else
                if (isTokenIgnore){
                    state = MARK;
                } else {
                    state = COMMON;
                }
                break;
            
    
            case EMBODYING:
                // Any separator sends EMBODYING back to FIRST_QUOTATION.
                if (! isSpace && ! isTokenIgnore){
                    state = COMMON;
                } else {
                    state = FIRST_QUOTATION;
                }
                break;
        }
    }
    
    /**
     *  count a word for state machine 
     */
    public static void countWord(){

        // In every other state countWord only increments wordCount.
        if (state == FIRST_QUOTATION){
            state = EMBODYING;
            // pairCount rises only on the step from FIRST_QUOTATION to EMBODYING.
            pairCount++;
        } else
        if (state == EMBODYING){
            state = COMMON;
        }
        
        wordCount++;
    }
   
}
