package com.evrovan.speech.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * 语音本地库（.so）的安装与加载。asr_bin 包里的 libs/{common, lstmvad_neon, punctuator, offlineasr} 由调用方
 * 复制到应用私有目录 asr_libs/{common, lstmvad, offline}，再按文件名顺序用 System.load 加载。
 */
public class LoadSoHelper {
    private static final String TAG = "LoadSoHelper";

    public static volatile boolean isCommonLibLoadSuccess;
    public static volatile boolean isOfflineLibLoadSuccess;
    public static volatile boolean isVadLibLoadSuccess;

    private static volatile LoadSoHelper sInstance;

    public interface LoadLibListener {
        void onLoadLibSuccess();

        void onLoadLibFailed(int errorCode, String message);
    }

    public interface CopyListener {
        void onCopySuccess();

        void onCopyFailed(int copyResult, String msg);
    }

    private final File mRoot;

    private LoadSoHelper(Context context) {
        mRoot = context.getDir("asr_libs", Context.MODE_PRIVATE);
    }

    public static LoadSoHelper getInstance(Context context) {
        if (sInstance == null && context != null) {
            synchronized (LoadSoHelper.class) {
                if (sInstance == null) {
                    sInstance = new LoadSoHelper(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return sInstance;
    }

    private File dir(String name) {
        return new File(mRoot, name);
    }

    public boolean isCommonLibExit() {
        return soFiles(dir("common")).length > 0;
    }

    public boolean isOfflineLibExit() {
        return soFiles(dir("offline")).length > 0;
    }

    public boolean isLstmVadLibExit() {
        return soFiles(dir("lstmvad")).length > 0;
    }

    public void copyCommonSo(String srcDir, boolean deleteSource, CopyListener listener) {
        copy(srcDir, dir("common"), deleteSource, listener);
    }

    public void copyOfflineSo(String srcDir, boolean deleteSource, CopyListener listener) {
        copy(srcDir, dir("offline"), deleteSource, listener);
    }

    public void copyLstmVadSo(String srcDir, boolean deleteSource, CopyListener listener) {
        copy(srcDir, dir("lstmvad"), deleteSource, listener);
    }

    public void loadCommonLib(LoadLibListener listener) {
        isCommonLibLoadSuccess = load(dir("common"), listener);
    }

    public void loadOfflineLib(LoadLibListener listener) {
        isOfflineLibLoadSuccess = load(dir("offline"), listener);
    }

    public void loadLstmVadLib(LoadLibListener listener) {
        isVadLibLoadSuccess = load(dir("lstmvad"), listener);
    }

    private static File[] soFiles(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".so"));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private static void copy(String srcDir, File target, boolean deleteSource, CopyListener listener) {
        File[] sources = srcDir == null ? new File[0] : soFiles(new File(srcDir));
        if (sources.length == 0) {
            listener.onCopyFailed(-1, "no .so in " + srcDir);
            return;
        }
        if (!target.isDirectory() && !target.mkdirs()) {
            listener.onCopyFailed(-2, "cannot create " + target);
            return;
        }
        try {
            for (File src : sources) {
                try (InputStream in = new FileInputStream(src);
                     OutputStream out = new FileOutputStream(new File(target, src.getName()))) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
                if (deleteSource) {
                    src.delete();
                }
            }
        } catch (IOException e) {
            listener.onCopyFailed(-3, e.getMessage());
            return;
        }
        listener.onCopySuccess();
    }

    private static boolean load(File dir, LoadLibListener listener) {
        File[] files = soFiles(dir);
        if (files.length == 0) {
            listener.onLoadLibFailed(-1, "no .so in " + dir);
            return false;
        }
        try {
            for (File so : files) {
                System.load(so.getAbsolutePath());
            }
        } catch (Throwable e) {
            LogUtil.loge(TAG, "load failed:" + e);
            listener.onLoadLibFailed(-2, String.valueOf(e.getMessage()));
            return false;
        }
        listener.onLoadLibSuccess();
        return true;
    }
}
