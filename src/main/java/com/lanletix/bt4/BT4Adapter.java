/*
 * Wraps the platform's default Bluetooth adapter in a lazily created singleton that passes
 * discovery, enabled-state, bonded-device and remote-device lookups straight through to it.
 * getLink turns a device or address into an RFCOMM socket for one fixed service UUID and wraps
 * that socket in a BT4Link.
 */
package com.lanletix.bt4;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

/**
 * 蓝牙4.0连接适配器的工厂单例
 * 
 */
public class BT4Adapter {
    private static BT4Adapter instance;
    /**
     * getDefaultAdapter returns null on hardware without Bluetooth; the forwarding methods below
     * do not check for that.
     */
    private BluetoothAdapter adapter = null;

    public static synchronized BT4Adapter getInstance() {
        if (instance == null) {
            instance = new BT4Adapter();
        }
        return instance;
    }

    protected BT4Adapter() {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Raw Set as returned by the platform, holding BluetoothDevice entries.
     */
    public Set getBondedDevices() {
        return adapter.getBondedDevices();
    }

    public void startDiscovery() {
        adapter.startDiscovery();
    }

    public void cancelDiscovery() {
        adapter.cancelDiscovery();
    }

    public boolean isDiscovering() {
        return adapter.isDiscovering();
    }

    public boolean isEnabled() {
        return adapter.isEnabled();
    }

    public BluetoothDevice getRemoteDevice(String address) {
        return adapter.getRemoteDevice(address);
    }

    public BluetoothDevice getRemoteDevice(byte[] address) {
        return adapter.getRemoteDevice(address);
    }

    public BT4Link getLink(BluetoothDevice device) {
        BluetoothSocket socket = null;
        try {
            socket = device
                    .createRfcommSocketToServiceRecord(UUID
                            .fromString(BT4Adapter.SPP_UUID));
        } catch (IOException e) {
            // A failure to create the socket is reported only as a null link, so callers must
            // check the result.
            return null;
        }
        return new BT4Link(socket);
    }

    /**
     * getRemoteDevice throws IllegalArgumentException when the address is not a valid Bluetooth
     * hardware address.
     */
    public BT4Link getLink(String address) {
        return getLink(getRemoteDevice(address));
    }

    /**
     * The single service UUID that both getLink overloads connect through.
     */
    private static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";

}
