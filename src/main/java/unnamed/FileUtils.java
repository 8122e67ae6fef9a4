/*
 * Writes input streams to files and unpacks zip streams into a directory, creating the directory
 * first and reporting failure as false or as a thrown IOException. Every copy goes through
 * writeStream, which uses the one static 8 KB buffer; zip extraction calls it once per file entry
 * on the same ZipInputStream. deleteRecursively and RecursiveDeleteFilter call each other to
 * descend into nested directories.
 */
package unnamed;

import com.sohu.util.StreamUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

    private static boolean initialized;

    /**
     * Its length also sets the BufferedOutputStream size in writeStream.
     */
    protected static byte[] buffer = new byte[8192];

    public static boolean writeStreamToFile(InputStream stream, String directory, String filename) throws IOException {
        // Null or empty arguments give false without touching the file system. The path is
        // directory + filename with no separator added, so directory must end with one.
        if (stream != null && directory != null && !directory.equals("") && filename != null && !filename.equals("")) {
            try {
                ensureDirectory(directory);
                writeStream(stream, directory + filename);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                // The exception is logged and then rethrown, so the caller still receives it.
                throw e;
            }
        } else {
            return false;
        }
    }

    public static boolean extractZipWithFilter(InputStream stream, String directory, String filter) {

        if (stream == null || directory == null || directory.equals("")) {
            return false;
        }
        try {
            ensureDirectory(directory);
            unzipEntries(stream, directory, filter);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean extractZip(InputStream stream, String directory) {
        return extractZipWithFilter(stream, directory, null);
    }

    /**
     * The second argument is the full file path, not a directory; an existing file is overwritten.
     * Copying stops when read returns 0 or -1.
     */
    public static void writeStream(InputStream stream, String directory) throws IOException {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            fos = new FileOutputStream(directory);
            bos = new BufferedOutputStream(fos, buffer.length);
            int bytesRead = 0;
            while ((bytesRead = stream.read(buffer, 0, buffer.length)) > 0) {
                bos.write(buffer, 0, bytesRead);
            }
            bos.flush();
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } finally {
            StreamUtil.closeStream(bos);
            StreamUtil.closeStream(fos);
        }
    }

    private static void unzipEntries(InputStream inputStream, String directory, String filter) {
        ZipInputStream zis = new ZipInputStream(inputStream);
        try {
            ZipEntry zipEntry = null;
            while ((zipEntry = zis.getNextEntry()) != null) {
                // Entries whose name starts with filter are skipped; a null filter extracts every
                // entry.
                if (filter != null && zipEntry.getName().startsWith(filter)) {
                    continue;
                }

                final String filename = directory + zipEntry.getName();

                // skip entries that would end up outside the target directory
                String targetRoot = new File(directory).getCanonicalPath() + File.separator;
                // Example: directory /data/x/ and entry ../y resolve to /data/y, which does not
                // start with /data/x/, so the entry is skipped. The appended separator also
                // rejects siblings such as /data/xy.
                if (!new File(filename).getCanonicalPath().startsWith(targetRoot)) {
                    continue;
                }

                if (zipEntry.isDirectory()) {
                    File dir = new File(filename);
                    dir.mkdirs();
                } else {
                    writeStream(zis, filename);
                    // writeStream reads to the end of the current entry; closeEntry then readies
                    // the stream for getNextEntry.
                    zis.closeEntry();
                }
            }
        } catch (IOException e) {
            // Wrapped as unchecked; extractZipWithFilter catches it and returns false.
            throw new RuntimeException(e);
        } finally {
            StreamUtil.closeZipInputStream(zis);
        }
    }

    /**
     * Creates the directory if it does not exist yet; a plain file at that path is deleted.
     *
     * @param directory path to the directory
     * @return true if the path did not exist before; false if it already existed
     */
    public static boolean ensureDirectory(String directory) {
        File dir = new File(directory);
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                dir.delete();
            }
            return false;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return true;
    }

    public static final boolean deleteRecursively(File dir) {
        // listFiles runs only for its side effect: the filter deletes each child and accepts none.
        // The result is true whatever happens.
        dir.listFiles(new RecursiveDeleteFilter());
        dir.delete();
        return true;
    }

}
