/*
 * Describes one bitrate option: its code, its value in K and its display label. The String
 * constructor reads its argument as a 1-based code and looks the value up in realValueMap; the
 * other constructor stores its values as given.
 */
package com.videogo.deviceability;

public class ConvertBitrate {
    public String name;//比特率显示文字
    public int index;//比特率代码
    private int kbps;//比特率的值(K)

    /**
     * Indexed by code; each entry is a bitrate value in K, like kbps.
     */
    static final int[] realValueMap = new int[]{
            /*   0 */  0,
            /*   1 */  16,
            /*   2 */  32,
            /*   3 */  48,
            /*   4 */  64,
            /*   5 */  80,
            /*   6 */  96,
            /*   7 */  128,
            /*   8 */  160,
            /*   9 */  192,
            /*  10 */  224,
            /*  11 */  256,
            /*  12 */  320,
            /*  13 */  384,
            /*  14 */  448,
            /*  15 */  512,
            /*  16 */  640,
            /*  17 */  768,
            /*  18 */  896,
            /*  19 */  1024,
            /*  20 */  1280,
            /*  21 */  1536,
            /*  22 */  1792,
            /*  23 */  2048,
            /*  24 */  3072,
            /*  25 */  4096,
            /*  26 */  8192,
            /*  27 */  16384
    };

    public ConvertBitrate() {
    }

    public ConvertBitrate(int index, int kbps, String label) {
        this.index = index;
        this.kbps = kbps;
        this.name = label;
    }

    private static int bitrateAt(int index) {
        // Codes outside the table give -1 instead of throwing.
        if (index < 0 || index >= realValueMap.length) {
            return -1;
        }
        return realValueMap[index];
    }

    public ConvertBitrate(String name) {
        // Example: "8" gives index 7, kbps 128 and name "128K"; "0" gives index -1, kbps -1 and
        // name "-1K"; a non-numeric string throws NumberFormatException.
        index = Integer.valueOf(name).intValue() - 1;
        kbps = bitrateAt(index);
        this.name = bitrateAt(index) + "K";
    }
}
