package com.util;

/**
 * Fixed-capacity FIFO of bytes, without locking of its own.
 */
public class ByteQueue {

	private final byte[] buffer;
	private int head = 0;
	private int count = 0;

	public ByteQueue(int capacity) {
		buffer = new byte[capacity];
	}

	/**
	 * @throws IllegalStateException when the bytes don't fit
	 */
	public void enqueue(byte[] data, int offset, int length) {
		if (length > buffer.length - count)
			throw new IllegalStateException("queue full");
		for (int i = 0; i < length; i++)
			buffer[(head + count + i) % buffer.length] = data[offset + i];
		count += length;
	}

	/**
	 * @throws IllegalStateException when fewer bytes are queued
	 */
	public void dequeue(byte[] data, int offset, int length) {
		if (length > count)
			throw new IllegalStateException("queue short");
		for (int i = 0; i < length; i++)
			data[offset + i] = buffer[(head + i) % buffer.length];
		head = (head + length) % buffer.length;
		count -= length;
	}

	public int count() {
		return count;
	}

	public void clear() {
		head = 0;
		count = 0;
	}
}
