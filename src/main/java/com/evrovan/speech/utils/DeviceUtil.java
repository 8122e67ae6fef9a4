/*
 * Static helpers that report device facts: Android release and model from Build, whether the model
 * name contains nexus, heap limits and heap usage from Runtime, CPU ABI information, and cpu0
 * frequencies read from sysfs cpufreq files. The three frequency readers share one pattern: open
 * the file, parse its first trimmed line as an integer, and return 0 when the file is missing or
 * reading fails. getMemoryUsagePercent also logs its intermediate figures through LogUtil. No
 * state is kept between calls, so every value is read fresh.
 */
package com.evrovan.speech.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public class DeviceUtil {
    
    /**
     * Tag passed to LogUtil by getMemoryUsagePercent.
     */
    private static final String TAG = "DeviceUtil";

    private final static String PHONE_NEXUS = "nexus";
    /**
     * Sysfs files for cpu0 only; each holds a single integer frequency, in kHz.
     */
    private static final String CurPath = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";
    private static final String MaxPath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
    private static final String MinPath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq";

    /**
     * 获取Android 系统版本号
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static boolean isNexusPhone() {
        final String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            // Lowercased with a fixed locale so the match does not depend on the device default
            // locale, e.g. Nexus 5X becomes nexus 5x and matches.
            String modelTemp = model.toLowerCase(Locale.UK);
            if (!TextUtils.isEmpty(modelTemp)) {
                return modelTemp.contains(PHONE_NEXUS);
            }
        }

        return false;
    }

    public static long getMaxHeapMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    public static int getMemoryUsagePercent() {
        long memoryUsage = 0;
        final Runtime runtime = Runtime.getRuntime();
        // Right shift by 10 divides by 1024, turning bytes into KB.
        final long totalMemorySize = (runtime.maxMemory()) >> 10; //byte转换为KB
        final long totalMemory  = (runtime.totalMemory()) >> 10;
        final long freeMemory   = (runtime.freeMemory()) >> 10;

        memoryUsage = totalMemory - freeMemory;
        // Used heap is measured against the maximum heap, not the currently allocated heap: max
        // 262144 KB, total 65536 KB and free 16384 KB give 49152 KB used and 49152*100/262144 =
        // 18, the fraction dropped by integer division.
        long memoryUsagePercent = memoryUsage * 100 / totalMemorySize;
        LogUtil.log(TAG, "totalMemorySize:" + totalMemorySize + "KB " + "totalMemory:" + totalMemory + "KB " + "  freeMemory：" + freeMemory + "KB "
                + "  memoryUsage:" + memoryUsage + "KB " + "   memoryUsagePercent:" + memoryUsagePercent + "%");

        return (int)memoryUsagePercent;
    }

    public static String getCpuAbi() {
        // Build.CPU_ABI holds only the primary ABI; getSupportedAbis returns the full list.
        return Build.CPU_ABI;
    }
    /**
     * 获得CPU当前频率
     *
     */
    public static int getCurCPU() {
        // Stays 0 when the file cannot be opened or read, so 0 doubles as the failure value.
        int aRet = 0; // kHz
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(CurPath);
            br = new BufferedReader(fr);
            // Only the first line is parsed, after trimming surrounding whitespace.
            aRet = Integer.parseInt(br.readLine().trim());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the wrapped FileReader; closing an already
            // closed reader has no further effect.
            if (fr != null) {
                try {
                    fr.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return aRet;
    }

    /**
     * 获得CPU最大频率
     */
    public static int getMaxCPU() {
        // Same read-and-parse steps as getCurCPU, against the maximum-frequency file, returning 0
        // on failure.
        int aRet = 0; // kHz
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(MaxPath);
            br = new BufferedReader(fr);
            aRet = Integer.parseInt(br.readLine().trim());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return aRet;
    }

    /**
     * 获得CPU最小频率
     *
     */
    public static int getMinCPU() {
        // Same read-and-parse steps as getCurCPU, against the minimum-frequency file, returning 0
        // on failure.
        int aRet = 0; // kHz
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(MinPath);
            br = new BufferedReader(fr);
            aRet = Integer.parseInt(br.readLine().trim());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return aRet;
    }

    /**
     * 是否为arm64-v8a架构
     */
    public static boolean isArm64() {
        // Exact match on the primary ABI only, so a device whose primary ABI differs returns false
        // even if arm64-v8a is among its supported ABIs.
        if ("arm64-v8a".equals(getCpuAbi())) {
            return true;
        }
        return false;
    }

    /**
     * 获取系统支持的所有架构
     */
    public static String[] getSupportedAbis() {
        // Build.SUPPORTED_ABIS exists from API level 21; earlier levels get null, which callers
        // must check for.
        if (Build.VERSION.SDK_INT >= 21) {
            return Build.SUPPORTED_ABIS;
        }

        return null;
    }

}
