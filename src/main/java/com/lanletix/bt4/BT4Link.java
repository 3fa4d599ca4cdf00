package com.lanletix.bt4;

import android.bluetooth.BluetoothSocket;

/**
 * 建立在 BluetoothSocket（SPP 的 RFCOMM 连接）上的蓝牙连接，由 BT4Adapter.getLink 创建；
 * SDK 中没有调用它的任何成员
 */
public class BT4Link {

    private final BluetoothSocket socket;

    public BT4Link(BluetoothSocket socket) {
        this.socket = socket;
    }
}
