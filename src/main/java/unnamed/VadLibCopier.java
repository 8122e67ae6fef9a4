/*
 * Follow-up step for the common-library copy that then copies the LSTM VAD libraries from its
 * stored directories, ignoring the common directory argument.
 */
package unnamed;

import java.io.File;

final class VadLibCopier implements ModelCopier {

    VadLibCopier(File lstmVadLibsDir, File punctuatorLibsDir) {
        this.lstmVadDir = lstmVadLibsDir;
        this.punctuatorDir = punctuatorLibsDir;
    }

    final File lstmVadDir;
    final File punctuatorDir;
    @Override
    public boolean doCopy(File commonLibsDir, int vadVersion) {
        return VoiceModelDownloader.copyLstmVadLibs(lstmVadDir, punctuatorDir, vadVersion);
    }
}
