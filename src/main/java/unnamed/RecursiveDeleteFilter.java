/*
 * Deletes each file that listFiles passes to it, descending into directories through
 * FileUtils.deleteRecursively, and accepts none.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

final class RecursiveDeleteFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            FileUtils.deleteRecursively(file);
        } else {
            file.delete();
        }
        return false;
    }
}
