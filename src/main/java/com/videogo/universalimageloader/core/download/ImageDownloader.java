package com.videogo.universalimageloader.core.download;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Gives the bytes of an image URI; the extra is what the display options carry for it.
 */
public interface ImageDownloader {

    InputStream getStream(String imageUri, Object extra) throws IOException;

    /** The kinds of URI: "http://...", "file://...", and "decrypt://..." for an encrypted local file. */
    enum Scheme {
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"),
        DECRYPT("decrypt"), UNKNOWN("");

        private final String scheme;
        private final String uriPrefix;

        Scheme(String scheme) {
            this.scheme = scheme;
            this.uriPrefix = scheme + "://";
        }

        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s != UNKNOWN && uri.toLowerCase(Locale.US).startsWith(s.uriPrefix)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        public String wrap(String path) {
            return uriPrefix + path;
        }

        public String crop(String uri) {
            return uri.substring(uriPrefix.length());
        }
    }
}
