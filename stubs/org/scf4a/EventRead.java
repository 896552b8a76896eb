package org.scf4a;

/** Stand-in for the scf4a Bluetooth connection library: bytes read from the device (L0 raw, L1 framed). */
public class EventRead {
    public static class L0ReadDone {
        private final byte[] data;

        public L0ReadDone(byte[] data) {
            this.data = data;
        }

        public byte[] a() {
            return data;
        }
    }

    public static class L1ReadDone {
        private final byte[] data;

        public L1ReadDone(byte[] data) {
            this.data = data;
        }

        public byte[] a() {
            return data;
        }
    }
}
