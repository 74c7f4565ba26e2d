// Stand-in for GPUImage's native YUV library: the NV21 to ARGB conversion done in Java (BT.601,
// integer math). The method keeps the library's name, YUVtoARBG.
package jp.co.cyberagent.android.gpuimage;

public final class GPUImageNativeLibrary {
    private GPUImageNativeLibrary() {
    }

    /**
     * Converts an NV21 frame (Y plane of width*height bytes, then interleaved V/U at half width
     * and half height) into ARGB pixels, alpha 0xff. Only the bytes the frame needs are read.
     */
    public static void YUVtoARBG(byte[] yuv, int width, int height, int[] out) {
        if (width <= 0 || height <= 0) {
            return;
        }
        int frameSize = width * height;
        int uvStride = (width + 1) & ~1;
        int needed = frameSize + uvStride * ((height + 1) / 2);
        if (yuv == null || yuv.length < needed) {
            throw new IllegalArgumentException("yuv needs " + needed + " bytes");
        }
        if (out == null || out.length < frameSize) {
            throw new IllegalArgumentException("out needs " + frameSize + " ints");
        }
        for (int j = 0; j < height; j++) {
            int uvRow = frameSize + (j >> 1) * uvStride;
            for (int i = 0; i < width; i++) {
                int c = (yuv[j * width + i] & 0xff) - 16;
                if (c < 0) {
                    c = 0;
                }
                int uvIndex = uvRow + (i & ~1);
                int e = (yuv[uvIndex] & 0xff) - 128;      // V
                int d = (yuv[uvIndex + 1] & 0xff) - 128;  // U
                int r = clamp((298 * c + 409 * e + 128) >> 8);
                int g = clamp((298 * c - 100 * d - 208 * e + 128) >> 8);
                int b = clamp((298 * c + 516 * d + 128) >> 8);
                out[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
