package com.oblatix.ezvizlog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Log settings: the client type, whether events are of the HC kind, the database name prefix,
 * the upload timer, the system names never reported and the least time between two reports of a
 * system name.
 */
public class LogOptions {

    int clientType;
    boolean isHC;
    String dbNamePrefix;
    long timerInterval = 60 * 1000;
    private final Set<String> blacklist = new HashSet<>();
    private final Map<String, Long> reportIntervals = new HashMap<>();

    boolean reportable(String systemName) {
        return !blacklist.contains(systemName);
    }

    long getReportInterval(String systemName) {
        Long interval = reportIntervals.get(systemName);
        return interval == null ? 0 : interval;
    }

    public static class Builder {

        private final LogOptions options = new LogOptions();

        public Builder() {
        }

        public Builder(LogOptions from) {
            options.clientType = from.clientType;
            options.isHC = from.isHC;
            options.dbNamePrefix = from.dbNamePrefix;
            options.timerInterval = from.timerInterval;
            options.blacklist.addAll(from.blacklist);
            options.reportIntervals.putAll(from.reportIntervals);
        }

        public Builder blacklist(String... systemNames) {
            options.blacklist.addAll(Arrays.asList(systemNames));
            return this;
        }

        public Builder clientType(int clientType, boolean isHC) {
            options.clientType = clientType;
            options.isHC = isHC;
            return this;
        }

        public LogOptions build() {
            return options;
        }
    }
}
