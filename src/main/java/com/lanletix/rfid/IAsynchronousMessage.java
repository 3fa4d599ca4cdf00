package com.lanletix.rfid;

/**
 * Receives each tag the reader reports, as an EPCModel.
 */
public interface IAsynchronousMessage {

	void OutPutEPC(EPCModel model);
}
