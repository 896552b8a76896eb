package org.scf4a;

/** Stand-in for the scf4a Bluetooth connection library: write requests and the results of each write layer. */
public class EventWrite {
    public enum TYPE { Data, Ack }

    public static class Data2Write {
        public final TYPE a;
        public final byte[] b;

        public Data2Write(byte[] data, TYPE type) {
            a = type;
            b = data;
        }
    }

    public static class CancelWrite {}

    public static class L0WriteDone {}

    public static class L0WriteFail {}

    public static class L1WriteDone {}

    public static class L1WriteFail {}

    public static class L2WriteFail {}

    public static class L2WriteDone {
        public final TYPE a;

        public L2WriteDone(TYPE type) {
            a = type;
        }
    }
}
