/*
 * Unpacks the voice model zip, installs its model, data and conf folders under a per-version
 * directory, and copies the native libraries it carries through LoadSoHelper. unzipBundledAsrModel
 * feeds the asset zip to unzipModel. unzipModel extracts into a temp folder, calls
 * installModelFiles, ensureVadLibs and, for the bundled zip, ensureOfflineLibs, and only then
 * stores the VAD version. getDataDir and getConfDir read that stored version back, so they return
 * null until a version above 0 is recorded.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.evrovan.speech.utils.LoadSoHelper;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.Environment;
import com.sohu.util.CoreString;
import com.sohu.util.FileOperator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 语音模型下载器
 */
public class VoiceModelDownloader {

    /**
     * 临时文件夹
     */
    private static final String TEMP_DIR_NAME = "voice_input" + File.separator + "temp";

    /*** 大模型下载的根目录 文件名 */
    private static final String LARGE_VADS_DIR_NAME = "voice_input" + File.separator + "large_vads";


    /**
     * 获取临时文件夹路径
     */
    public static String getTempDirPath() {
        return getFilesDirPath() + TEMP_DIR_NAME;
    }


    private static String getFilesDirPath() {
        return Environment.FILES_DIR;
    }


    /**
     * 释放离线语音模型ZIP包。
     */
    public static void unzipBundledAsrModel() {
        // Runs only while the stored VAD version is below 1. Once unzipModel succeeds it stores 1,
        // so later calls skip.
        if (VoiceInputPrefs.getInstance().getVadVersion(0) < 1) {
            AssetManager assetManager = AppContextHolder.getContext().getAssets();
            InputStream assetStream = null;
            BufferedInputStream inputStream;
            try {
                assetStream = assetManager.open("asr_bin/asr_bin.zip");
                inputStream = new BufferedInputStream(assetStream);
            } catch (Throwable ignored) {
                if (assetStream != null) {
                    try {
                        assetStream.close();
                    } catch (IOException e) {
                        //ignored
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                inputStream = null;
            }

            if (inputStream != null) {
                // The bundled zip has no MD5 to check and is installed as version 1, with offline
                // libraries also copied.
                unzipModel(inputStream, null, 1, true);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    //ignored
                }
            }

        }
    }

    private static void unzipModel(BufferedInputStream inputStream, String md5, int vadVersion, boolean isUnzipBundledAsrModel) {
        // Extraction happens under temp/unzip_vad/<version>. A stale file or directory at that
        // versioned path is removed first so old entries cannot mix with the new ones.
        File unzipDir = new File(getFilesDirPath() + File.separator + TEMP_DIR_NAME, "unzip_vad");
        Log.d("VoiceModuleDownload", "unzipDir: " + unzipDir.getAbsolutePath());
        if (unzipDir.isFile()){
            FileOperator.deleteFile(unzipDir);
            FileOperator.createDirectory(unzipDir.getAbsolutePath(), false);
        } else if (!unzipDir.exists()){
            FileOperator.createDirectory(unzipDir.getAbsolutePath(), false);
        }
        File unzipDirWithVersion = new File(unzipDir, String.valueOf(vadVersion));
        Log.d("VoiceModuleDownload", "unzipDirWithVersion: " + unzipDirWithVersion.getAbsolutePath());
        if (unzipDirWithVersion.exists()) {
            if (unzipDirWithVersion.isDirectory()){
                FileOperator.deleteDirectory(unzipDirWithVersion);
            } else {
                FileOperator.deleteFile(unzipDirWithVersion);
            }
        }
        try {
            boolean md5Match = true;
            if (md5 != null) {
                // Marking with Integer.MAX_VALUE lets reset rewind after the MD5 pass has read the
                // whole stream, so extraction starts from the first byte; the buffer grows to hold
                // everything read.
                inputStream.mark(Integer.MAX_VALUE);
                String md5InZip = CoreString.streamMd5(inputStream);
                inputStream.reset();
                md5Match = md5InZip.equals(md5);
            }
            Log.d("VoiceModuleDownload", "md5Match: " + md5Match);
            if (md5Match
                    && FileUtils.extractZip(inputStream, unzipDirWithVersion.getAbsolutePath() + File.separator)) {
                for (File file: unzipDirWithVersion.listFiles()) {
                    Log.d("VoiceModuleDownload", "Unzip to : " + file.getAbsolutePath() + "  file.isDirectory(): " + file.isDirectory() + "   " + (file.isDirectory() ? file.list().length : 0));
                    if (file.isDirectory()){
                        for (File insideFile:file.listFiles()){
                            Log.d("VoiceModuleDownload", "Unzip to : " +  insideFile.getAbsolutePath());
                        }
                    }
                }
                // The version is recorded only after both the model folders and the VAD libraries
                // are in place. A failure in either leaves the stored version unchanged.
                if (installModelFiles(unzipDirWithVersion, vadVersion)
                        && ensureVadLibs(unzipDirWithVersion, vadVersion)) {
                    VoiceInputPrefs.getInstance().setVadVersion(vadVersion);

                    Context mContext = AppContextHolder.getContext();
                    // Settings are refreshed only when SingletonContextHolder reports version 2.
                    if (SingletonContextHolder.getInstance(mContext).getVersion() == 2) {
                        SettingManager settingManager = SettingManager.getInstance(mContext);
                        settingManager.refreshVoiceSettings(true, true, true);
                    }
                    if (isUnzipBundledAsrModel) {
                        ensureOfflineLibs(unzipDirWithVersion, vadVersion);
                        // The result of ensureOfflineLibs is not checked; the offline decoder
                        // version is set to 1 either way.
                        VoiceInputPrefs.getInstance().setOfflineDecoderVersion(1);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true at once when the VAD library is already loaded. Otherwise, if the common
     * library is neither loaded nor reported present, it copies that library and then the LSTM VAD
     * libraries through VadLibCopier. If only the VAD library is missing, it copies just that. If
     * the needed files already exist, it returns true.
     */
    static boolean ensureVadLibs(File rootDir, int vadVersion) {
        if (!LoadSoHelper.isVadLibLoadSuccess) {
            File commonLibsDir = new File(rootDir, "libs" + File.separator + "common" + File.separator + "armeabi-v7a");
            File lstmVadLibsDir = new File(rootDir, "libs" + File.separator + "lstmvad_neon" + File.separator + "armeabi-v7a");
            File punctuatorLibsDir = new File(rootDir, "libs" + File.separator + "punctuator" + File.separator + "armeabi-v7a");
            LoadSoHelper loadSoHelper = LoadSoHelper.getInstance(AppContextHolder.getContext());
            if (!LoadSoHelper.isCommonLibLoadSuccess && !loadSoHelper.isCommonLibExit()) {
                return copyCommonLibs(commonLibsDir, vadVersion, new VadLibCopier(lstmVadLibsDir, punctuatorLibsDir));
            } else if (!LoadSoHelper.isVadLibLoadSuccess && !loadSoHelper.isLstmVadLibExit()) {
                return copyLstmVadLibs(lstmVadLibsDir, punctuatorLibsDir, vadVersion);
            }
        }
        return true;
    }

    static boolean copyCommonLibs(File commonLibsDir, int vadVersion, ModelCopier modelCopier) {
        // The array starts false and is set by CommonSoCopyListener; the value is read as soon as
        // copyCommonSo returns.
        final boolean[] value = new boolean[1];
        LoadSoHelper loadSoHelper = LoadSoHelper.getInstance(AppContextHolder.getContext());
        loadSoHelper.copyCommonSo(commonLibsDir.getAbsolutePath(), false, new CommonSoCopyListener(modelCopier, value, commonLibsDir, vadVersion));
        return value[0];
    }

    static boolean copyLstmVadLibs(File lstmVadLibsDir, File punctuatorLibsDir, int vadVersion) {
        final boolean[] value = new boolean[1];
        LoadSoHelper.getInstance(AppContextHolder.getContext()).copyLstmVadSo(lstmVadLibsDir.getAbsolutePath(), false, new LstmVadCopyListener(value));
        return value[0];
    }

    static boolean ensureOfflineLibs(File rootDir, int vadVersion) {
        if (!LoadSoHelper.isOfflineLibLoadSuccess) {
            File commonLibsDir = new File(rootDir, "libs" + File.separator + "common" + File.separator + "armeabi-v7a");
            File offlineLibsDir = new File(rootDir, "libs" + File.separator + "offlineasr" + File.separator + "armeabi-v7a");
            if (!LoadSoHelper.isCommonLibLoadSuccess) {
                // When the common library still needs copying, the offline copy runs as its
                // follow-up, using offlineLibsDir and ignoring the directory the lambda receives.
                return copyCommonLibs(commonLibsDir, vadVersion, (dir, version) -> copyOfflineLibs(offlineLibsDir, version));
            } else {
                return copyOfflineLibs(offlineLibsDir, vadVersion);
            }
        }
        return true;
    }

    static boolean copyOfflineLibs(File offlineLibsDir, int vadVersion) {
        final boolean[] value = new boolean[1];
        LoadSoHelper.getInstance(AppContextHolder.getContext()).copyOfflineSo(offlineLibsDir.getAbsolutePath(), false, new OfflineSoCopyListener(value));
        return value[0];
    }


    static boolean installModelFiles(File parentDir, int vadVersion) {
        // The final location is FILES_DIR/voice_input/large_vads/<version>, for example
        // .../large_vads/1 for the bundled zip.
        File rootDir = new File(Environment.FILES_DIR + File.separator + LARGE_VADS_DIR_NAME + File.separator + vadVersion);
        if (!rootDir.exists()) {
            FileOperator.createDirectory(rootDir.getAbsolutePath() + File.separator, false);
        }
        // Folders are first gathered in a temp directory named data_ plus the current
        // milliseconds, so the final directory is swapped in only once all moves have succeeded.
        File tempDir = new File(getTempDirPath(), String.format("data_%d", System.currentTimeMillis()));
        if (tempDir.exists()){
            if (tempDir.isFile()){
                FileOperator.deleteFile(tempDir);
            } else {
                FileOperator.deleteDirectory(tempDir);
            }
        }
        FileOperator.createDirectory(tempDir.getAbsolutePath(), false);
        boolean result = true;

        String[] folders = new String[]{"model", "data", "conf"};
        for (String folder: folders) {
            File folderExtracted = new File(parentDir, folder);
            // Missing folders are skipped, so result stays true even if the zip had none of them.
            // If a rename fails, for example across file systems, the folder is copied and the
            // source deleted. A copy failure stops the loop.
            if (folderExtracted.exists() && folderExtracted.isDirectory()) {
                File target = new File(tempDir, folder);
                if (!folderExtracted.renameTo(target)) {
                    try {
                        result = FileOperator.copyDirectory(folderExtracted.getAbsolutePath(), target.getAbsolutePath());
                        FileOperator.deleteDirectory(folderExtracted);
                    } catch (IOException e) {
                        result = false;
                    }

                    if (!result) {
                        break;
                    }
                }
            }
        }
        Log.d("VoiceModuleDownload", "tempDir: " + tempDir);
        if (!result) {
            FileOperator.deleteDirectory(tempDir);
        } else {
            // The old versioned directory is deleted before the rename, so if the rename then
            // fails, the method returns false with nothing left installed at that path.
            if (rootDir.exists()) {
                if (rootDir.isDirectory()){
                    FileOperator.deleteDirectory(rootDir);
                } else {
                    FileOperator.deleteFile(rootDir);
                }
            }
            if (tempDir.renameTo(rootDir)) {
                return true;
            }
        }

        return false;
    }

    private static String getVersionedModelPath(String innerDir) {
        int vadVersion = VoiceInputPrefs.getInstance().getVadVersion(0);
        String modelPath = null;
        // Returns null while no version above 0 is stored. With version 3 and "data", the path is
        // FILES_DIR/voice_input/large_vads/3/data.
        if (vadVersion > 0) {
            modelPath = Environment.FILES_DIR + File.separator + LARGE_VADS_DIR_NAME  + File.separator + vadVersion + File.separator + innerDir;
        }
        return modelPath;
    }

    public static String getDataDir() {
        return getVersionedModelPath("data");
    }

    public static String getConfDir() {
        return getVersionedModelPath("conf");
    }
}
