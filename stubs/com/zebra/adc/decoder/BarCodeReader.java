package com.zebra.adc.decoder;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the imager's barcode decoder library (its Java class over the native libraries
 * IAL, SDL and barcodereader44, which the build makes as empty shared libraries). It keeps the
 * parameters the SDK sets; the device side presents a barcode, which reaches the decode callback
 * on another thread while a decode runs. The first commit's BarCodeReader$… files are the other
 * pieces of this class, kept as top-level classes; no nested class here may take their names.
 */
public class BarCodeReader {

	public interface DecodeCallback {
		void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader);

		void onEvent(int event, int info, byte[] data, BarCodeReader reader);
	}

	public interface ErrorCallback {
		void onError(int error, BarCodeReader reader);
	}

	private static BarCodeReader opened = null;

	private final int id;
	private final Map<Integer, Integer> parameters = new HashMap<>();
	private DecodeCallback decodeCallback = null;
	private boolean decoding = false;
	private boolean released = false;
	private int symbology = 0;
	private byte[] presented = null;

	private BarCodeReader(int id) {
		this.id = id;
	}

	public static synchronized BarCodeReader open(int id) {
		opened = new BarCodeReader(id);
		return opened;
	}

	public static BarCodeReader open(int id, Context context) {
		return open(id);
	}

	public synchronized void setDecodeCallback(DecodeCallback callback) {
		decodeCallback = callback;
	}

	public void setErrorCallback(ErrorCallback callback) {
	}

	public synchronized int setParameter(int number, int value) {
		parameters.put(number, value);
		return 0;
	}

	public synchronized void startDecode() {
		decoding = true;
		deliver();
	}

	public synchronized void stopDecode() {
		decoding = false;
	}

	public synchronized void release() {
		decoding = false;
		released = true;
	}

	private void deliver() {
		if (!decoding || presented == null || decodeCallback == null)
			return;
		final DecodeCallback callback = decodeCallback;
		final int s = symbology;
		final byte[] data = presented;
		presented = null;
		new Thread(() -> callback.onDecodeComplete(s, data.length, data, this)).start();
	}

	// The device's side

	/** @return the reader opened last, null when none was */
	public static synchronized BarCodeReader opened() {
		return opened;
	}

	public int id() {
		return id;
	}

	/** @return the parameter's last value, null when the SDK never set it */
	public synchronized Integer parameter(int number) {
		return parameters.get(number);
	}

	public synchronized boolean decoding() {
		return decoding;
	}

	public synchronized boolean released() {
		return released;
	}

	/** The running decode, or the next one, gets the barcode. */
	public synchronized void present(int symbology, byte[] data) {
		this.symbology = symbology;
		presented = data;
		deliver();
	}
}
