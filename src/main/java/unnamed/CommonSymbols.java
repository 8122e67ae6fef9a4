/*
 * Holds one process-wide symbol list, first loaded from symcommon.xml in the app's files directory
 * and then edited in place by callers. getInstance creates the instance lazily. addSymbols,
 * getSymbols and clearSymbols all share one list, which is null until a load or an add fills it.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CommonSymbols {
    private static CommonSymbols mInstance;
    private String mFilePath;
    private String mGroupKey;
    private SymbolCategoryParser mFileReader;
    private List<CharSequence> mSymbols = null;

    public CommonSymbols(String path) {
        mFilePath = path + "/symcommon.xml";
        Logger.debug("CommonUseSymbols", "symbol file=" + mFilePath);
        mGroupKey = "CommonUse";
        mFileReader = new SymbolCategoryParser();
        // If parsing fails, mSymbols stays null rather than empty.
        if (mFileReader.parseFile(mFilePath)) {
            mSymbols = mFileReader.getSymbols((CharSequence) mGroupKey);
        }
    }

    public static synchronized CommonSymbols getInstance(Context context) {
        if (null == mInstance) {
            // Only the first call's context sets the file path; contexts passed to later calls are
            // ignored.
            mInstance = new CommonSymbols(context.getFilesDir().getPath());
        }
        return mInstance;
    }

    public boolean addSymbols(List<CharSequence> symjust) {
        if (mSymbols == null) {
            mSymbols = new ArrayList<CharSequence>();
        }
        // Appends in order and keeps duplicates; a null argument makes addAll throw.
        mSymbols.addAll(symjust);
        return true;
    }

    public List<CharSequence> getSymbols() {
        // Returns the live list itself. The result is null after clearSymbols or a failed load, so
        // callers need a null check.
        return (null == mSymbols) ? null : mSymbols;
    }

    public void clearSymbols() {
        if (mSymbols == null) {
            return;
        }
        mSymbols.clear();
        // Dropping the reference makes the next addSymbols start a new list.
        mSymbols = null;
    }

}
