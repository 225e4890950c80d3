// Stand-in for SystemTransform of the stream conversion library (not served): its version.
package com.oblatix.stream;

public class SystemTransform {
    public static String getVersion() {
        return "stand-in 1.0";
    }
}
