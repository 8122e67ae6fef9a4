package com.evrovan.speech.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Serializes all access to one path through mLock and a version counter. Each Accessor carries the
 * version it was created with and works only while that still equals mVersion. Creating a new
 * accessor or making a final access therefore shuts out every earlier one with
 * ERROR_TOKEN_INVALID.
 */
public class ConcurrentFile {
    public static final int ERROR_TOKEN_INVALID = -2;
    public static final int ERROR_GENERAL_FILE_IO = -1;
    public static final int ERROR_NO_SUCH_FILE = -3;
    public static final int ERROR_NO_INVALID_POS = -4;
    /*
     *All function start with 'do' should be private
     * function with/without suffix 'NoLock' means
     * whether need 'this.mLock' as lock object
     * all functions without suffix 'NoLock' can be
     *  called from outside directly;
     *
     * finalAccess in argument denotes whether to
     * increase file version after current function
     * returns.  After this function returns, any
     * Accessor object operates on this file will
     * get ERROR_TOKEN_INVALID
     *
     */

    /**         *The path of this file ,can not be changed**/
    private final String mPath;
    private final Object mLock;
    private long mVersion;
    private final boolean mAutoCreate;

    public ConcurrentFile(String path, Object lock, boolean autoCreate) {
        super();
        mPath = path;
        // With a null lock each instance locks on its own object. Passing a shared lock makes
        // several instances serialize against each other.
        mLock = lock == null ? new Object() : lock;
        mAutoCreate = autoCreate;
    }

    public ConcurrentFile(String path, Object lock) {
        this(path, lock, true);
    }

    public Accessor newAccessor() {
        synchronized(mLock) {
            // Bumping the version here is what revokes every accessor handed out before this one.
            return new Accessor(this, incrVersionNoLock());
        }
	}

	private long incrVersionNoLock() {
		// mVersion starts at 0 and only counts up, so the first accessor gets token 1 and the -1
		// set by invalidate cannot match.
		return ++mVersion;
	}

	private long getVersionNoLock() {
        return mVersion;
    }

    /**
     * get file size
     * @param finalAccess
     * @return file size,
     *          -2:file verstion mismatch
     *          -3:no such file
     */
    public long getFileSize(Accessor accessor, boolean finalAccess) {
        synchronized (mLock) {
            if (accessor.mToken != getVersionNoLock()) {
                return ERROR_TOKEN_INVALID;
            }
            File file = new File(mPath);
            if (!file.exists())
                return ERROR_NO_SUCH_FILE;
            // Here the version is bumped only after the file is found, so a missing file leaves
            // the accessor usable. In delete, read and write the bump comes before the operation
            // and consumes the accessor even if that operation fails.
            if (finalAccess) incrVersionNoLock();
            return file.length();
        }
    }

    /**
     * delete a file
     * @param finalAccess tells whether accesses  to this file with same accessor is finish
     * @return  0:success  -1:error happened
     */
    final int delete(Accessor accessor, boolean finalAccess) {
        synchronized (mLock) {
            if (accessor.mToken != getVersionNoLock()) {
                return ERROR_TOKEN_INVALID;
            }
            if (finalAccess) incrVersionNoLock();
            // File.delete also returns false for a missing file, so deleting an absent file yields
            // ERROR_GENERAL_FILE_IO, not ERROR_NO_SUCH_FILE.
            return new File(mPath).delete() ? 0 : ERROR_GENERAL_FILE_IO;
        }
    }

    /***
     * read a file
     * @param finalAccess tells whether accesses  to this file with same accessor is finish
     * @return
     *          file bytes read
     *          -1:error happened
     *          -2:file verstion mismatch
     *          -3:no such file
     *          -4:no valid position
     */
    final int read(Accessor accessor, byte[] buffer, int offset, int size, int fromPos, boolean finalAccess) {
        synchronized (mLock) {
            if (accessor.mToken != getVersionNoLock()) {
                return ERROR_TOKEN_INVALID;
            }
            if (finalAccess) incrVersionNoLock();
            return doRead(buffer, offset, size, fromPos);
        }
    }

    /**
     * write a file
     * @param finalAccess tells whether accesses  to this file with same accessor is finish
     * @return
     *          file size after write complete:
     *          -1:error happened
     *          -2:file verstion mismatch
     *          -3:no such file
     *          -4:no valid position
     */
    final long write(Accessor accessor, byte[] buffer, int offset, int size, int toPos, boolean finalAccess) {
        synchronized (mLock) {
            if (accessor.mToken != getVersionNoLock()) {
                return ERROR_TOKEN_INVALID;
            }
            if (finalAccess) incrVersionNoLock();
            return doWrite(buffer, offset, size, toPos);
        }
    }

    private int doRead(byte[] buffer, int offset, int size, int fromPos) {
        int ret = ERROR_GENERAL_FILE_IO;
        if (!new File(mPath).exists())
            return ERROR_NO_SUCH_FILE;
        RandomAccessFile tmp = null;
        try {
            tmp = new RandomAccessFile(mPath, "r");
            // fromPos must lie in [0, length). Reading at the end, or from an empty file, gives
            // ERROR_NO_INVALID_POS rather than 0 bytes.
            if (fromPos < tmp.length() && fromPos >= 0) {
                tmp.seek(fromPos);
                // May return fewer than size bytes; to get the rest, call again with fromPos
                // advanced by the count returned.
                ret = tmp.read(buffer, offset, size);

            } else {
                ret = ERROR_NO_INVALID_POS;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return ERROR_GENERAL_FILE_IO;
        } finally {
            try {
                if (tmp != null) tmp.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    private boolean createDirs(String storePath){
        File file = new File(storePath);
        if (!file.exists() && !file.isDirectory()){
            return file.mkdirs();
        }
        // Also returns false when the directory already exists. doWrite ignores the result and
        // relies on createNewFile to throw.
        return false;
    }

    private long doWrite(byte[] buffer, int offset, int size, int toPos) {
        long ret;
        File file = new File(mPath);
        if (!file.exists()) {
            if (!mAutoCreate) return ERROR_NO_SUCH_FILE;
            try {
                createDirs(file.getParent());
                //目录创建失败会抛出异常
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return ERROR_GENERAL_FILE_IO;
            }
        }
        RandomAccessFile tmp = null;
        try {
            tmp = new RandomAccessFile(mPath, "rw");
            int olderLength = (int)tmp.length();
            // toPos may equal the current length, so writes can append, but it may not go past it,
            // so no gap is ever left. A freshly created empty file accepts only toPos 0.
            if ((long)toPos <= tmp.length() && toPos >= 0) {
                //Note that if fp points to the end of file is also legal
                tmp.seek(toPos);
                tmp.write(buffer, offset, size);
                // Writing inside the file overwrites without truncating: length 10 with toPos 2
                // and size 3 stays 10, while toPos 8 and size 5 gives 13.
                ret = Math.max(olderLength, toPos + size);
            } else {
                ret = ERROR_NO_INVALID_POS;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return ERROR_GENERAL_FILE_IO;
        } finally {
            try {
                if (tmp != null) tmp.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    final void invalidate(Accessor accessor) {
        synchronized(mLock) {
            // -1 never equals a live version, so every later call through this accessor returns
            // ERROR_TOKEN_INVALID.
            accessor.mToken = -1;
        }
    }

    /**
     * Handle bound to one file version. The plain methods keep it valid. The Final variants bump
     * the version on use, after which this and all other existing accessors are rejected.
     */
    public static class Accessor {
        final ConcurrentFile owner;
        /*The version of file accessor opened/created*/
        long mToken;
        Accessor(ConcurrentFile owner, long token) {
            this.owner = owner;
            mToken = token;
        }

        /**
         *
         * @param buffer
         * @param fromPos
         * @param size max size to read,SHOULD equal or less than buffer size
         * @return
         *          file bytes read
         *          -1:error happened
         *          -2:file verstion mismatch
         *          -3:no such file
         *          -4:no valid position
         */
        public int read(byte[] buffer, int offset, int size, int fromPos) {
            return owner.read(this, buffer, offset, size, fromPos, false);
        }
        /**
         *
         * @param buffer
         * @param fromPos
         * @param size max size to read,SHOULD equal or less than buffer size
         * @return
         *          file bytes read
         *          -1:error happened
         *          -2:file verstion mismatch
         *          -3:no such file
         *          -4:no valid position
         */
        public int readFinal(byte[] buffer, int offset, int size, int fromPos) {
            return owner.read(this, buffer, offset, size, fromPos, true);
        }

        /**
         *
         * @param buffer
         * @param offset
         * @param size
         * @param toPos
         * @return file size after write complete,
         *              -1:error happened
         *              -2:file verstion mismatch
         *              -3:no such file
         *              -4:no valid position
         */
        public long write(byte[] buffer, int offset, int size, int toPos) {
            return owner.write(this, buffer, offset, size, toPos, false);
        }
        /**
         * NOTE this function cause accessor
         * to be invalid after done
         * @param buffer
         * @param offset
         * @param size
         * @param toPos
         * @return file size after write
         *              -1:error happened
         *              -2:file verstion mismatch
         *              -3:no such file
         *              -4:no valid position
         */
        public long writeFinal(byte[] buffer, int offset, int size, int toPos) {
            return owner.write(this, buffer, offset, size, toPos, true);
        }

        /**
         *  get file size
         * @return file size, -2:file verstion mismatch, -3:no such file
         */
        public long getFileSize() {
            return owner.getFileSize(this, false);
        }
        /**
         * get file size and make accessor invalid
         * @return file size, -2:file verstion mismatch, -3:no such file
         */
        public long getFileSizeFinal() {
            return owner.getFileSize(this, true);
        }

        /**
         * delete a file
         * @return  0:success  -1:error happened
         */
        public int delete() {
            // Never final, so the accessor stays valid after deleting. With auto-create on, a
            // later write through it recreates the file, accepting only toPos 0.
            return owner.delete(this, false);
        }

        /**
         * Invalidate the accessor object; any further access
         * through it gets ERROR_TOKEN_INVALID.
         */
        public void invalidate() {
            owner.invalidate(this);
        }

    }
}
