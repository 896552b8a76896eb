package com.yh200.flm.bluetooth;

/**
 * Ends a discovery when its time is up.
 */
final class DiscoveryTask implements Runnable {
    private final PosBluetoothScanner scanner;

    DiscoveryTask(PosBluetoothScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        scanner.stopDiscovery();
    }
}
