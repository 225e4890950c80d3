package com.elvoro.iVMS.base.constant;

/**
 * Debug switches; all are off in a release build.
 */
public class DebugConstant {

    public enum DEBUG {
        CUSTOM_LOG(false),
        NET_SDK_LOG(false),
        PRINT_APP_LOG_TO_SDCARD(false),
        PRINT_DATA_BUF(false),
        CLOSE_DOUBLE_SIGN_APP(false);

        private final boolean on;

        DEBUG(boolean on) {
            this.on = on;
        }

        public boolean is() {
            return on;
        }
    }
}
