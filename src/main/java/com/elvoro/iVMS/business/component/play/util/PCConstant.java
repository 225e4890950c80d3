package com.elvoro.iVMS.business.component.play.util;

/**
 * Constants of the play components.
 */
public class PCConstant {

    /**
     * The player's decoder type: software or hardware decoding.
     */
    public enum DECODE_TYPE {
        SOFT(0),
        HARD(1);

        private final int index;

        DECODE_TYPE(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
