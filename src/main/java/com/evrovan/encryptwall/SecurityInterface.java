/*
 * Loads the native-sec library when the class initializes and exposes three static native
 * byte-array methods.
 */
package com.evrovan.encryptwall;

public class SecurityInterface {
    
    static{
        System.loadLibrary("native-sec");
    }
    
    public native static byte[] proguard(byte[] data);
    public native static byte[] applyRule(byte[] data,byte[] ruleData);
    public native static byte[] getRule(byte[] data);
}
