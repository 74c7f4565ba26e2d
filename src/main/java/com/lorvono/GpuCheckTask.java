/*
 * Calls the native GPUImage YUV-to-ARGB conversion once on a 16x16 frame, writing 256 ARGB ints
 * that are then discarded.
 */
package com.lorvono;

import android.util.Log;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

public class GpuCheckTask implements Runnable{
    @Override
    public void run() {
        Log.d("Checker","run");
        int w=16;
        int h=16;
        byte[]yuv=new byte[1024];
        int[]argb=new int[256];
        GPUImageNativeLibrary.YUVtoARBG(yuv, w, h, argb);
    }
}
