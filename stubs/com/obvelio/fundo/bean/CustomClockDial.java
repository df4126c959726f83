package com.obvelio.fundo.bean;

import java.util.Arrays;

/**
 * Stand-in for the FunDo SDK's custom watch face replies (com.obvelio.fundo.bean), which no
 * registry serves.
 */
public class CustomClockDial {
    public static class Status {
        public boolean supportCustom;
        public boolean supportChangeBackground;
        public int currentDialId;

        @Override
        public String toString() {
            return "supportCustom=" + supportCustom + " supportChangeBackground=" + supportChangeBackground + " currentDialId=" + currentDialId;
        }
    }

    public static class DialCompatInfo {
        public boolean legacyProtocol;
        public long freeSpace;

        public boolean isLegacyProtocol() {
            return legacyProtocol;
        }

        @Override
        public String toString() {
            return "legacyProtocol=" + legacyProtocol + " freeSpace=" + freeSpace;
        }
    }

    /** The faces stored in the custom rooms (0 for an empty room) and the preset faces. */
    public static class DialIdList {
        public int[] custom;
        public int[] preset;

        @Override
        public String toString() {
            return "custom=" + Arrays.toString(custom) + " preset=" + Arrays.toString(preset);
        }
    }

    public static class BackgroundCompatInfo {
        public int lcdW;
        public int lcdH;
        public int colorMode;
        public long maxSize;

        @Override
        public String toString() {
            return "lcd=" + lcdW + "x" + lcdH + " colorMode=" + colorMode + " maxSize=" + maxSize;
        }
    }
}
