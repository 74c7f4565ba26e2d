package com.lorvono;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Hardware facts from the platform and the system's files. What the device does not tell is 0 or
 * "Unknown".
 */
public class DeviceHardwareInfo {
    private static final String CPU_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/";
    private static final String GPU_MAX_CLOCK = "/sys/class/kgsl/kgsl-3d0/max_gpuclk";
    private static long currentCpuFreq;

    /** The battery's capacity in mAh from the platform's power profile. */
    public static double getBatteryCapacity(Context context) {
        try {
            Object profile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(context);
            return (Double) profile.getClass().getMethod("getBatteryCapacity").invoke(profile);
        } catch (Exception e) {
            return 0;
        }
    }

    /** [0] the CPU's name, [1] its number of cores, from /proc/cpuinfo. */
    public static String[] getCpuInfo() {
        String name = "Unknown";
        int cores = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] pair = line.split(":", 2);
                String key = pair[0].trim();
                if (key.equals("processor")) {
                    cores++;
                } else if (pair.length == 2 && (key.equals("Hardware") || key.equals("model name"))) {
                    name = pair[1].trim();
                }
            }
        } catch (IOException e) {
            // unknown
        }
        return new String[]{name, cores + " cores"};
    }

    public static long getMinCpuFreq() {
        return readLong(CPU_FREQ + "cpuinfo_min_freq") / 1000;
    }

    public static long getMaxCpuFreq() {
        return readLong(CPU_FREQ + "cpuinfo_max_freq") / 1000;
    }

    /** As of the last refresh. */
    public static long getCurrentCpuFreq() {
        return currentCpuFreq;
    }

    public static long getGpuFreq() {
        return readLong(GPU_MAX_CLOCK) / 1000000;
    }

    /** Reads again what changes while the screen is open. */
    public static void refresh() {
        currentCpuFreq = readLong(CPU_FREQ + "scaling_cur_freq") / 1000;
    }

    private static long readLong(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return Long.parseLong(reader.readLine().trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
