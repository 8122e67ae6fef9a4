package standin;

import com.evrovan.speech.utils.LoadSoHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * Stands in for loading the speech libraries: LoadSoHelper's System.load of the .so files that the installer copied
 * from assets/asr_bin/asr_bin.zip (blank placeholders). Nothing native is loaded, as the natives those libraries
 * hold are shadows themselves; as in LoadSoHelper, a folder holding no .so file fails with -1.
 */
@Implements(LoadSoHelper.class)
public class ShadowLoadSoHelper {
    @Implementation
    protected static boolean load(File dir, LoadSoHelper.LoadLibListener listener) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".so"));
        if (files == null || files.length == 0) {
            listener.onLoadLibFailed(-1, "no .so in " + dir);
            return false;
        }
        listener.onLoadLibSuccess();
        return true;
    }
}
