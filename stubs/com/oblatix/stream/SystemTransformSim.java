// Stand-in for SystemTransformSim of the stream conversion library (not served, native): converts a recorded stream
// file into the target container. No converter runs here, so start copies the stream as it is; percent goes to 100
// when the copy is done, and start fails (-1) when the input can't be read.
package com.oblatix.stream;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SystemTransformSim {
    private final int type;
    private final String input;
    private final String output;
    private volatile int percent;

    private SystemTransformSim(int type, String input, String output) {
        this.type = type;
        this.input = input;
        this.output = output;
    }

    public static SystemTransformSim create(int type, String input, String output) {
        return new SystemTransformSim(type, input, output);
    }

    public int start(Object param) {
        if (input == null || output == null) return -1;
        try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            percent = 100;
            return 0;
        } catch (IOException e) {
            percent = -1;
            return -1;
        }
    }

    public int getPercent() {
        return percent;
    }

    public void stop() {
    }

    public void release() {
    }
}
