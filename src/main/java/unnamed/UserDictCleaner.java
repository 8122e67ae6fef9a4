/*
 * Deletes the usrdict file under the app files directory, doing nothing when it is absent.
 */
package unnamed;

import com.sohu.inputmethod.sogou.Environment;

import java.io.File;

public class UserDictCleaner {
    public static void deleteUserDict(){
        File file = new File(Environment.FILES_DIR + "/usrdict");
        if (file.exists()){
            file.delete();
        }
    }
}
