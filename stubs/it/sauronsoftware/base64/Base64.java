// Stand-in for Base64 of the javabase64 library (not served), called by its shrunk name: a(bytes) decodes Base64 text.
package it.sauronsoftware.base64;

public class Base64 {
    public static byte[] a(byte[] encoded) {
        return android.util.Base64.decode(encoded, android.util.Base64.DEFAULT);
    }
}
