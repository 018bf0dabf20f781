package com.newland.mtype.module.common.printer;

/** How printed data is checked: no MAC, or an X9.9 MAC under a working key. */
public class PrintContext {
    private final PrintMacCheckType algorithm;
    private final byte[] macData;
    private final WorkingKey workingKey;

    public PrintContext(PrintMacCheckType algorithm, byte[] macData, WorkingKey workingKey) {
        this.algorithm = algorithm;
        this.macData = macData;
        this.workingKey = workingKey;
    }

    public static PrintContext defaultContext() {
        return new PrintContext(PrintMacCheckType.MAC_NONE, null, null);
    }

    public PrintMacCheckType getAlgorithm() {
        return algorithm;
    }

    public byte[] getMacData() {
        return macData;
    }

    public WorkingKey getWorkingKey() {
        return workingKey;
    }

    /** A working key (encrypted) and its index on the reader. */
    public static class WorkingKey {
        private final int index;
        private final byte[] wk;

        public WorkingKey(int index, byte[] wk) {
            this.index = index;
            this.wk = wk;
        }

        public int getIndex() {
            return index;
        }

        public byte[] getWk() {
            return wk;
        }
    }
}
