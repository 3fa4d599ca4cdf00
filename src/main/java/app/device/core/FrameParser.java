package app.device.core;

import android.util.Log;

/**
 * Decodes one byte at a time. Header byte -86 opens a frame, and every stored byte, header
 * included, is kept in buffer.
 */
public class FrameParser {
	
	private byte[] buffer;
	private int length;
	private boolean escaped;
	
	final McuController owner;

	public FrameParser(McuController owner) {
		super();
		this.owner = owner;
		// the longest frame, 7 + 272 bytes, and one byte more
		buffer = new byte[280];
		reset();
	}
	
	public void reset() {
		length = 0;
		escaped = false;
	}
	
	public Frame feed(byte data) {
		Frame frame = null;
		
		// A new header closes any partial frame: it is verified rather than dropped, and the
		// header becomes byte 0 of the next frame.
		if (-86 == data) {  //matched frame header
			if (length > 0) { //verify the last frame, then reset the parser
				frame = new Frame(this.owner);
				if (!frame.verify(buffer, length)) frame = null;
			}
			reset();
			buffer[length++] = data;
			return frame;
		}								
				
		if (length <= 0)  return null;    //ignore the data if the frame is not opened
		
		if (-1 == data) {  //escape marker: the next byte is stored inverted
			escaped = true;         
  		}
		else {	
			if (escaped) {
				escaped = false;
				buffer[length++] = (byte) ~data;
			}
			else {
				buffer[length++] = data;
			}
				
			// Resetting at the buffer's end keeps length inside it. The oversized frame is
			// dropped.
			if (length >= buffer.length) {
				Log.e("MCU","invalid frame"); 
				reset();  //follow the max frame length definition
			}
				
			// Bytes 3-4 hold the payload length, big-endian, so the frame is complete at 7 +
			// payload bytes. For example, 0x0010 completes at 23.
			if (length >= 7 && length >= 7 + (((buffer[3] & 0xFF) << 8 | (buffer[4] & 0xFF)) & 0xFFFF)) {
				frame = new Frame(this.owner);
				// A failed frame is not reset, so bytes keep accumulating until the next header or
				// the buffer's end.
				if (!frame.verify(buffer, length)) {
					Log.e("MCU","invalid frame"); 
					frame = null;
				}
				else {
					reset();
					return frame;
				}
			}
		}
		
		return null;
	}

}
