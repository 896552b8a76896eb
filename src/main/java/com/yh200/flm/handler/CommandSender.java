package com.yh200.flm.handler;

import com.yh200.flm.YHService.IYHPosManagerDelegate;
import com.yh200.flm.bluetooth.connection.BluetoothConnector;

/**
 * Sends a command to the YH200 reader with the handler of its reply: init (2) and query info (5),
 * transaction (4), secure data (6) and card number (12).
 */
public class CommandSender {
    private static CommandSender instance;

    public static synchronized CommandSender getInstance() {
        if (instance == null) {
            instance = new CommandSender();
        }
        return instance;
    }

    public void sendInitCommand(byte[] command, BluetoothConnector session, IYHPosManagerDelegate delegate) {
        session.setResponseListener(new ConfigResponseHandler(this, session, delegate));
        session.write(command);
    }

    public void sendQueryInfoCommand(byte[] command, BluetoothConnector session, IYHPosManagerDelegate delegate) {
        session.setResponseListener(new PrintResponseHandler(this, session, delegate));
        session.write(command);
    }

    public int sendTransactionCommand(byte[] command, BluetoothConnector session, IYHPosManagerDelegate delegate) {
        session.setResponseListener(new ServerEventHandler(this, session, delegate));
        return session.write(command);
    }

    public void sendQueryCardCommand(byte[] command, BluetoothConnector session, IYHPosManagerDelegate delegate) {
        session.setResponseListener(new CardNumberHandler(this, session, delegate));
        session.write(command);
    }

    public void sendSecureDataCommand(byte[] command, BluetoothConnector session, IYHPosManagerDelegate delegate) {
        session.setResponseListener(new StatusResponseHandler(this, session, delegate));
        session.write(command);
    }
}
