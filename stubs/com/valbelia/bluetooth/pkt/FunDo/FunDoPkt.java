package com.valbelia.bluetooth.pkt.FunDo;

import com.valbelia.bluetooth.pkt.Pkt;

/** Stand-in for the watch SDK's command packet (com.valbelia.bluetooth.pkt.FunDo), which no registry serves: a Pkt frame. */
public class FunDoPkt extends Pkt {
    protected FunDoPkt(byte[] bytes) {
        super(bytes);
    }

    public static class Builder {
        private final byte[] bytes;

        public Builder(byte[] bytes) {
            this.bytes = bytes;
        }

        public FunDoPkt build() {
            return new FunDoPkt(bytes);
        }
    }
}
