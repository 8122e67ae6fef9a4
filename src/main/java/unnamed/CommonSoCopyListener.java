/*
 * Callback for the common native-library copy that reports its outcome through slot 0 of a
 * caller-owned array, optionally chaining a second copy once the common libraries are in place.
 */
package unnamed;

import android.util.Log;

import com.evrovan.speech.utils.LoadSoHelper;

import java.io.File;

final class CommonSoCopyListener implements LoadSoHelper.CopyListener {
    final ModelCopier modelCopier;
    final boolean[] successFlag;
    final File targetDir;
    final int version;

    CommonSoCopyListener(ModelCopier modelCopier, boolean[] successFlag, File targetDir, int version) {
        this.modelCopier = modelCopier;
        this.successFlag = successFlag;
        this.targetDir = targetDir;
        this.version = version;
    }

    
    /**
     * Copy common so success
     */
    @Override
    public void onCopySuccess() {
        Log.d("VoiceModuleDownload", "onCopySuccess");
        if (modelCopier != null) {
            // On success the chained copier decides the final result, so slot 0 is true only if
            // the follow-up copy also succeeds. With no copier, the common copy alone counts.
            successFlag[0] = modelCopier.doCopy(targetDir, version);
        } else {
            successFlag[0] = true;
        }
    }

    
    /**
     * Copy common so failed
     */
    @Override
    public void onCopyFailed(int copyResult, String msg) {
        Log.d("VoiceModuleDownload", "onCopyFailed: " + msg);
        successFlag[0] = false;
    }
}
