package com.oblatix.ezdatasource;

/**
 * Library-wide switches.
 */
public final class EZDataSource {

    /**
     * When false, the library's debug log stays silent.
     */
    public static boolean loggable = true;

    private EZDataSource() {
    }
}
