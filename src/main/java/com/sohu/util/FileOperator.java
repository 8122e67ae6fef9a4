package com.sohu.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件与目录的增删、复制、移动、读写。
 */
public class FileOperator {

    /** 删除文件；是目录时连同其中的内容一起删除 */
    public static boolean deleteFile(File file) {
        return deleteDirectory(file);
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteDirectory(new File(path));
    }

    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        return dir.delete();
    }

    /** 删掉目录中的文件（recursive 时连同子目录），目录本身留下 */
    public static void clearFolder(String path, boolean recursive) {
        File[] children = new File(path).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isFile() || recursive) {
                deleteDirectory(child);
            }
        }
    }

    /** 建目录（含上级目录）；deleteExisting 时先删掉原有的同名文件或目录 */
    public static boolean createDirectory(String path, boolean deleteExisting) {
        File dir = new File(path);
        if (deleteExisting) {
            deleteDirectory(dir);
        }
        return dir.isDirectory() || dir.mkdirs();
    }

    /** 同上；noMedia 时在目录中放一个 .nomedia，让图库跳过其中的图片 */
    public static boolean createDirectory(String path, boolean deleteExisting, boolean noMedia) {
        boolean created = createDirectory(path, deleteExisting);
        if (created && noMedia) {
            try {
                new File(path, ".nomedia").createNewFile();
            } catch (IOException e) {
                return false;
            }
        }
        return created;
    }

    public static boolean copyFile(String src, String dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            StreamUtil.closeStream(in);
            StreamUtil.closeStream(out);
        }
    }

    /** 把 src 目录中的内容复制到 dst 目录下 */
    public static boolean copyDirectory(String src, String dst) throws IOException {
        File[] children = new File(src).listFiles();
        if (children == null) {
            throw new IOException("not a directory: " + src);
        }
        boolean result = createDirectory(dst, false);
        for (File child : children) {
            String target = new File(dst, child.getName()).getPath();
            result &= child.isDirectory() ? copyDirectory(child.getPath(), target) : copyFile(child.getPath(), target);
        }
        return result;
    }

    /** 移动目录：先改名，不行时复制后删除原目录 */
    public static boolean moveDirectory(String src, String dst) {
        File from = new File(src);
        if (from.renameTo(new File(dst))) {
            return true;
        }
        try {
            return copyDirectory(src, dst) && deleteDirectory(from);
        } catch (IOException e) {
            return false;
        }
    }

    public static String readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } finally {
            StreamUtil.closeStream(in);
        }
    }

    public static boolean writeFile(String content, String path) {
        OutputStream out = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            StreamUtil.closeStream(out);
        }
    }
}
