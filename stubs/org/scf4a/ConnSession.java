package org.scf4a;

import de.greenrobot.event.EventBus;

/**
 * Stand-in for the scf4a Bluetooth connection library: the state of the one connected reader. It
 * follows the connection events on the EventBus and keeps what the app learns about the device.
 * The mode and size settings are never set by this app, so they stay 0: choose by machine.
 */
public class ConnSession {
    private static ConnSession instance;
    private volatile boolean connected;
    private Event.ConnectMachine connectMachine;
    private String firmwareCode, serialNumber, macAddress, bootVersion, deviceName, cardNumber;
    private String hardwareConfig, softwareConfig, securityConfig, productConfig;
    private boolean hideCardNumber;

    private ConnSession() {
        EventBus.getDefault().register(this);
    }

    public static synchronized ConnSession getInstance() {
        if (instance == null) {
            instance = new ConnSession();
        }
        return instance;
    }

    public void onEvent(Event.BTConnected e) {
        connected = true;
    }

    public void onEvent(Event.Disconnected e) {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Forgets the device; the session stays registered for the next connection. */
    public void release() {
        connected = false;
        connectMachine = null;
        firmwareCode = serialNumber = macAddress = bootVersion = deviceName = cardNumber = null;
        hardwareConfig = softwareConfig = securityConfig = productConfig = null;
    }

    public Event.ConnectMachine getConnectMachine() {
        return connectMachine;
    }

    public void setConnectMachine(Event.ConnectMachine connectMachine) {
        this.connectMachine = connectMachine;
    }

    public int getConnectMode() {
        return 0;
    }

    public int getUpdateChannelSetting() {
        return 0;
    }

    public int getPacketSizeSetting() {
        return 0;
    }

    public int getUpdateMode() {
        return 0;
    }

    public int getPacketSizeMode() {
        return 0;
    }

    /** The two digits after the "v" of the firmware version, such as "60": they name the model. */
    public void setFirmwareCode(String firmwareCode) {
        this.firmwareCode = firmwareCode;
    }

    public void setVersionCode(String versionCode) {
        this.firmwareCode = versionCode;
    }

    public String getMachineCode() {
        return firmwareCode;
    }

    public String getFirmwareName() {
        return firmwareCode;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setBootVersion(String bootVersion) {
        this.bootVersion = bootVersion;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setHardwareConfig(String hardwareConfig) {
        this.hardwareConfig = hardwareConfig;
    }

    public void setSoftwareConfig(String softwareConfig) {
        this.softwareConfig = softwareConfig;
    }

    public void setSecurityConfig(String securityConfig) {
        this.securityConfig = securityConfig;
    }

    public void setProductConfig(String productConfig) {
        this.productConfig = productConfig;
    }

    public boolean isHideCardNumber() {
        return hideCardNumber;
    }

    public boolean isCardNumberHidden() {
        return hideCardNumber;
    }

    /** The full number of a card whose number is shown masked; the PIN block is built from it. */
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public boolean isCardNumberPreset() {
        return hideCardNumber && cardNumber != null;
    }

    public String getPresetCardNumber() {
        return cardNumber;
    }
}
