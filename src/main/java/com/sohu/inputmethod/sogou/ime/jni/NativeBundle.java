/*
 * Wraps a native key-value store that is reached only through a long handle, so Java code can hand
 * structured data to native routines; BaseJNIInterface.filterSensitiveWord, for example, gets a
 * bundle from a pool, puts "sourceSentence", passes the bundle to native code and reads back
 * "resultSentence". Each typed put and get forwards the handle and key to its matching native
 * method. A volatile destroyed flag turns every later put into a no-op and every get into a
 * default value once the native memory has been freed. The memory is freed by destroy(), or by
 * finalize() if destroy() was never called.
 */
package com.sohu.inputmethod.sogou.ime.jni;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

import unnamed.ReservedSlot;

/**
 * Bundle of Native memory.
 */
@SuppressWarnings("Finalize")
public final class NativeBundle {
    private native long nativeCreate();

    private native void nativeDestroy(long handle);

    private native void nativePutInt(long handle, String str, int value);

    private native int nativeGetInt(long handle, String str);

    private native void nativePutLong(long handle, String str, long value);

    private native long nativeGetLong(long handle, String str);

    private native void nativePutBool(long handle, String str, boolean value);

    private native boolean nativeGetBool(long handle, String str);

    private native void nativePutString(long handle, String str, String value);

    private native String nativeGetString(long handle, String str);

    private native void nativePutStringArray(long handle, String str, String[] value);

    private native void nativePutFloat(long handle, String str, float value);

    private native float nativeGetFloat(long handle, String str);

    private native void nativePutFloatArray(long handle, String str, float[] value);

    private native void nativePutIntArray(long handle, String str, int[] value);

    private native void nativePutLongArray(long handle, String str, long[] value);

    private native void nativePutBoolArray(long handle, String str, boolean[] value);

    private native void nativePutBundle(long bundleHandle, String key, long value);

    private native void nativePutBundleArray(long bundleHandle, String key, long[] bundles);

    private native byte[] nativekeySet(long handle);

    /**
     * Starts false and is set to true only by destroy(); it is never cleared again. After that,
     * getInt, getLong and getFloat return 0, getBool returns false and getString returns null.
     */
    private volatile boolean destroyed = false;

    /**
     * Keeps its value after destroy(), so the destroyed flag, not the handle, is what stops calls
     * on freed memory.
     */
    private final long handle;

    /**
     * The slot argument is ignored; this creates a new, empty native bundle exactly as the private
     * no-argument constructor does.
     */
    public NativeBundle(ReservedSlot slot) {
        this();
    }

    private NativeBundle() {
        this.handle = nativeCreate();
    }

    /**
     * Wraps a handle that already exists without creating a new one; calling destroy() on this
     * wrapper still frees that native memory.
     */
    private NativeBundle(long handle) {
        this.handle = handle;
    }

    public long getHandle() {
        return handle;
    }

    public void putInt(String key, int value) {
        // The handle is read into a local first; the destroyed check then decides whether the
        // native call runs, and a destroyed bundle drops the value silently.
        final long h = handle;
        if (destroyed) return;
        nativePutInt(h, key, value);
    }

    public int getInt(String key) {
        final long h = handle;
        if (destroyed) return 0;
        return nativeGetInt(h, key);
    }

    public void putLong(String key, long value) {
        final long h = handle;
        if (destroyed) return;
        nativePutLong(h, key, value);
    }

    public long getLong(String key) {
        final long h = handle;
        if (destroyed) return 0;
        return nativeGetLong(h, key);
    }

    public void putBool(String key, boolean value) {
        final long h = handle;
        if (destroyed) return;
        nativePutBool(h, key, value);
    }

    public boolean getBool(String key) {
        final long h = handle;
        if (destroyed) return false;
        return nativeGetBool(h, key);
    }

    public void putString(String key, String value) {
        final long h = handle;
        if (destroyed) return;
        nativePutString(h, key, value);
    }

    public void putStringArray(String key, String[] value) {
        final long h = handle;
        if (destroyed) return;
        nativePutStringArray(h, key, value);
    }

    public void putFloatArray(String key, float[] value) {
        final long h = handle;
        if (destroyed) return;
        nativePutFloatArray(h, key, value);
    }

    public void putIntArray(String key, int[] value) {
        final long h = handle;
        if (destroyed) return;
        nativePutIntArray(h, key, value);
    }

    public void putLongArray(String key, long[] value) {
        final long h = handle;
        if (destroyed) return;
        nativePutLongArray(h, key, value);
    }

    public void putBoolArray(String key, boolean[] value) {
        final long h = handle;
        if (destroyed) return;
        nativePutBoolArray(h, key, value);
    }

    public String getString(String key) {
        final long h = handle;
        if (destroyed) return null;
        return nativeGetString(h, key);
    }

    public void putFloat(String key, float value) {
        final long h = handle;
        if (destroyed) return;
        nativePutFloat(h, key, value);
    }

    public float getFloat(String key) {
        final long h = handle;
        if (destroyed) return 0;
        return nativeGetFloat(h, key);
    }

    /**
     * Only the child's handle is stored natively. The destroyed check comes first, so a destroyed
     * bundle returns quietly even for a null value. Otherwise a null child or the bundle itself
     * throws IllegalArgumentException before anything is stored.
     */
    public void putBundle(String key, NativeBundle value) {
        if (destroyed) return;
        if (value == null) {
            throw new IllegalArgumentException("can not put null in " + this);
        } else if (value == this) {
            throw new IllegalArgumentException("can not put self in " + this);
        }

        nativePutBundle(handle, key, value.handle);
    }

    @SuppressWarnings("ConstantConditions")
    public void putBundleArray(String key, NativeBundle[] bundles) {
        if (destroyed) return;
        if (bundles == null) return;

        // Handles are collected in array order. If any element is null or is this bundle, the
        // exception is thrown before nativePutBundleArray runs, so no part of the array is stored.
        long[] handles = new long[bundles.length];
        for (int i = 0; i < bundles.length; i++) {
            final NativeBundle bundle = bundles[i];
            if (bundle == null) {
                throw new IllegalArgumentException("can not put null in " + this);
            } else if (bundle == this) {
                throw new IllegalArgumentException("can not put self in " + this);
            }

            handles[i] = bundle.handle;
        }
        nativePutBundleArray(handle, key, handles);
    }

    public void putBundleArray(String key, List<NativeBundle> bundles) {
        if (destroyed) return;
        if (bundles == null) return;
        final long[] handles = new long[bundles.size()];
        for (int i = 0; i < bundles.size(); i++) {
            NativeBundle bundle = bundles.get(i);
            if (bundle == null) {
                throw new IllegalArgumentException("can not put null in " + this);
            } else if (bundle == this) {
                throw new IllegalArgumentException("can not put self in " + this);
            }
            handles[i] = bundle.handle;
        }
        nativePutBundleArray(handle, key, handles);
    }

    /**
     * Native code returns all keys in one byte array, each key ended by a zero byte. For the bytes
     * a,b,0,c,0: pos 0 finds end 2 and gives "ab"; pos 3 finds end 4 and gives "c"; pos becomes 5,
     * which is the array length, so the loop stops. Each key is built with the platform default
     * charset.
     */
    public List<String> keySet() {
        final byte[] keySet = nativekeySet(handle);
        final List<String> keys = new ArrayList<String>();
        int pos = 0;
        while (pos < keySet.length) {
            int end = pos;
            while (keySet[end] != 0) {
                end++;
            }

            final String key = new String(keySet, pos, end - pos);
            keys.add(key);
            pos = end + 1;
        }
        return keys;
    }

    /**
     * The flag is set before nativeDestroy runs, so a second call, including the one made from
     * finalize(), returns early and does not free the handle twice.
     */
    public void destroy() {
        if (destroyed) return;
        destroyed = true;
        nativeDestroy(handle);
    }

    @Override
    @SuppressLint("OverrideFinalize")
    protected void finalize() throws Throwable {
        // Frees the native memory at garbage collection if the owner never called destroy(); a
        // bundle that was already destroyed returns from destroy() at once.
        super.finalize();
        destroy();
    }
}
