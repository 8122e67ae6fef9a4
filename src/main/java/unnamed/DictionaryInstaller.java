/*
 * Copies bundled dictionary files from the app assets into the engine's folders and records in the
 * settings whether a reinstall is still needed. installDictionaries drives the run in order: an
 * optional server-dictionary refresh, then the main dictionary list followed by opening the native
 * engine on those folders, then the extra list. Every single-file copy goes through copyAssetFile,
 * which keeps files already present unless the clear flag forces an overwrite. Results are ANDed,
 * so one failed copy marks the whole install as failed while the remaining files are still
 * attempted. One shared instance is handed out by getInstance.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.sohu.inputmethod.engine.ErrorTrace;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.Environment;
import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;
import com.sohu.util.CoreString;
import com.sohu.util.FileOperator;
import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class DictionaryInstaller {

    private DictionaryInstaller() {
    }

    /**
     * Main dictionaries, each read from assets under "raw/" and written under the same name into
     * the cell binary folder before the engine is opened.
     */
    private static final String[] dictFiles = new String[]{
            "sgim_gd_assocloud.bin",
            "sgim_gd_asso_bigram.bin",
            "sgim_gd_asso_sc.bin",
            "sgim_gd_bigram.bin",
            "sgim_gd_cagram.bin",
            "sgim_gd_sw_sys.bin",
            "sgim_py.bin",
            "sgim_sys.bin",
            "sgim_en_sys.bin",
            "sgim_gd_sensitive_word.bin"
    };

    /**
     * Dictionaries that go to the user dictionary folder instead, copied after the native engine
     * has been opened.
     */
    private static final String[] extraDictFiles = new String[]{
            "sgim_ex.bin",
    };

    /**
     * Copy dictionaries from assets to the system folders.
     *
     * @param context context.
     */
    public void installDictionaries(final Context context) {
        SettingManager instance = SettingManager.getInstance(context);
        boolean isUploadSer = instance.isUploadSer();
        // The clear flag is set when either upload setting is on; it makes every later copy
        // overwrite existing files instead of keeping them.
        boolean isCiloudClear = isUploadSer || instance.isBgUploadSer();
        boolean installResult;
        boolean installSerResult = true;
        // Only with the first setting is the server folder emptied and refilled; a failure there
        // is kept so it fails the whole install even if every other copy succeeds.
        if (isUploadSer) {
            FileOperator.clearFolder(Environment.SER_DATA_FILE_NEW_PATH, true);
            installSerResult = copySerDictFolder(context, Environment.SER_DATA_FILE_NEW_PATH);
        }
        installResult = copyRawDictionaries(context, isCiloudClear);
        installResult = installResult && installSerResult;

        // The copy call sits left of the &&, so the extra list is still copied when an earlier
        // step has already failed.
        installResult = copyDictionaryList(context,
                extraDictFiles,
                Environment.SYSTEM_USER_DICT_FOLDER,
                isCiloudClear) && installResult;
        // A failed run leaves the reinstall flag set so the next start tries again; only a full
        // success clears it.
        if (installResult) {
            SettingManager.getInstance(context).setNeedReinstallDict(false);
        } else {
            SettingManager.getInstance(context).setNeedReinstallDict(true);
        }
    }

    /**
     * Copies the main list, makes sure the log and server folders exist, then opens the native
     * engine on the user, raw, log and server folders; the returned result reflects only the
     * copies, not the open call.
     */
    private boolean copyRawDictionaries(final Context context, boolean isCiloudClear) {
        final String serDataFolder = Environment.SER_DATA_FILE_NEW_PATH;
        final String path1 = ErrorTrace.CORE_LOG_SDCARD_PATH;
        final String userDictFolder = Environment.SYSTEM_USER_DICT_FOLDER;
        final String rawFolder = Environment.CELL_BIN_PATH;
        // The raw and system raw arguments of the open call receive the same folder.
        final String sysRawFolder = Environment.CELL_BIN_PATH;
        boolean installResult = true;

        // Copy the raw dictionaries from assets
        for (String dictFile : dictFiles) {
            boolean cpResult = copyAssetFile(context,
                "raw/" + dictFile, dictFile, rawFolder, isCiloudClear);
            // The copy is evaluated before the running result, so every file is attempted after a
            // failure; e.g. if the second of the ten files fails, the other nine are still copied
            // and false is returned.
            installResult = cpResult && installResult;
        }

        // Both folders are created before the open call so the paths handed to the engine exist.
        File fileSerDataFolder = new File(path1);
        if (!fileSerDataFolder.exists()) {
            fileSerDataFolder.mkdirs();
        }
        fileSerDataFolder = new File(serDataFolder);
        if (!fileSerDataFolder.exists()) {
            fileSerDataFolder.mkdirs();
        }
        BaseJNIInterface.open(userDictFolder.getBytes(),
                              rawFolder.getBytes(),
                              path1.getBytes(),
                              serDataFolder.getBytes(),
                              Integer.parseInt("2"),
                              sysRawFolder.getBytes(),
                              true);
        return installResult;
    }

    /**
     * Copies each listed asset from "raw/" into the given folder; returns true only when every
     * copy succeeded, and true for an empty list.
     */
    private boolean copyDictionaryList(Context context, String[] dictList,
                                               String path1, boolean isCiloudClear) {
        boolean installResult = true;
        for (String dictFile : dictList) {
            boolean cpResult = copyAssetFile(context,
                "raw/" + dictFile, dictFile, path1, isCiloudClear);
            installResult = cpResult && installResult;
        }
        return installResult;
    }
    /**
     * Returns true when an existing destination is kept or the asset is written, false when
     * opening or writing the asset throws. The existence check joins folder and name by plain
     * concatenation, so the folder string needs its trailing separator.
     */
    private boolean copyAssetFile(Context context, String assetSrc, String destName,
                                  String path1, boolean isCiloudClear) {
        InputStream inputStream = null;

        // Without the clear flag, an existing file with non-zero length counts as installed and is
        // left untouched.
        if (!isCiloudClear) {
            File dstFile = new File(path1 + destName);
            if ("sgim_sys.bin".equals(destName)) {
                if (dstFile.exists() && dstFile.isFile() && dstFile.length() != 0) {
                    return true;
                }
                InputStream instreamMd5Elem = null;
                // Any exception while reading or comparing the digest is swallowed, and control
                // falls through to copying the asset.
                try {
                    String fileDstMd5Elem = CoreString.fileMd5(dstFile);
                    final AssetManager assetManagerElem = context.getAssets();
                    instreamMd5Elem = assetManagerElem.open("dictmd5");
                    int bytesread = -1;

                    // The digest asset is read in 16-byte chunks and joined into one string before
                    // decryption.
                    final byte[] buffer64 = new byte[16];
                    StringBuilder md5StrSB = new StringBuilder();
                    while ((bytesread = instreamMd5Elem.read(buffer64)) != -1) {
                        String oneLine64 = new String(buffer64, 0, bytesread);
                        md5StrSB.append(oneLine64);
                    }
                    String md5Unaes = AesDecrypter.decrypt(md5StrSB.toString(), "DICT_MD5_AES_KEY");
                    if (dstFile.exists() && dstFile.isFile() && dstFile.length() != 0
                        && md5Unaes.equals(fileDstMd5Elem)) {
                        return true;
                    }
                } catch (Exception ex) {
                } finally {
                    try {
                        if (instreamMd5Elem != null) {
                            instreamMd5Elem.close();
                        }
                    } catch (Exception e) {
                    }
                }
            } else if (dstFile.exists() && dstFile.isFile() && dstFile.length() != 0) {
                return true;
            }
        }

        // Reaching here means the destination is written (or overwritten) from the assets.
        final AssetManager assetManager = context.getAssets();

        try {
            inputStream = assetManager.open(assetSrc);
            // Success is reported as soon as the write returns without throwing.
            FileUtils.writeStreamToFile(inputStream, path1, destName);
            return true;
        } catch (final Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            // Do nothing.
        } finally {
            // The stream is closed on every path, including after an exception.
            StreamUtil.closeStream(inputStream);
        }
        return false;
    }

    /**
     * Copies every asset under "serdict" into the given folder; returns true only when the listing
     * is non-empty and no IOException occurs, so an empty or missing asset folder counts as
     * failure.
     */
    private static boolean copySerDictFolder(Context context, String path) {
        boolean isSuccess = false;
        AssetManager assetManager = context.getAssets();
        InputStream is = null;

        try {
            String[] filelist = assetManager.list("serdict");
            if (filelist != null && filelist.length > 0) {
                for (String filename : filelist) {
                    is = assetManager.open("serdict" + File.separator + filename);
                    FileUtils.writeStreamToFile(is, path, filename);
                }
                isSuccess = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeStream(is);
        }
        return isSuccess;
    }

    /**
     * Lazily created shared instance; volatile plus the second null check inside the lock lets
     * concurrent first calls create only one instance.
     */
    private volatile static DictionaryInstaller instance;

    public static DictionaryInstaller getInstance() {
        if (instance == null) {
            synchronized (DictionaryInstaller.class) {
                if (instance == null) {
                    instance = new DictionaryInstaller();
                }
            }
        }

        return instance;
    }
}
