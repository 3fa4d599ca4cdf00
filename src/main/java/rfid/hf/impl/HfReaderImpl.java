/*
 * Drives a high-frequency RFID reader over a serial channel. OpenConnect powers the HF module
 * through the platform power manager and starts a SerialRfidReader, and CloseConnect stops it and
 * cuts power. Each single-command method between them builds one request frame from its arguments,
 * sends it, and waits for a reply frame of the same class, returning that reply's return data or
 * an empty string. All of them use the shared channel field, so OpenConnect must succeed before
 * any command. UpdateSoft streams a firmware file to the reader in 256-byte chunks through
 * sendUpgradeFrame, opened by a start frame and closed by a check frame.
 */
package rfid.hf.impl;

import app.rfid.serial.SerialRfidReader;
import app.util.Strings;

import android.util.Log;

import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0100_01;
import com.lorlanex.pda.rfid.cl06x.protocol.hf.devicecontrol.Frame_0001_00;
import com.lorlanex.pda.rfid.cl06x.protocol.hf.devicecontrol.Frame_0001_02;
import com.lorlanex.pda.rfid.cl06x.protocol.hf.iso14443a.Frame_0010_80;
import com.lorlanex.pda.rfid.cl06x.protocol.hf.iso14443a.Frame_0010_81;
import com.lorlanex.pda.rfid.cl06x.protocol.hf.iso14443a.Frame_0010_82;
import com.lorlanex.pda.rfid.cl06x.protocol.hf.iso14443a.Frame_0010_83;
import com.lorlanex.pda.rfid.cl06x.protocol.hf.iso14443a.Frame_0010_84;
import com.lorlanex.pda.rfid.cl06x.protocol.hf.iso14443a.Frame_0010_85;
import com.lorlanex.pda.rfid.cl06x.protocol.hf.iso14443a.Frame_0010_86;
import com.lorlanex.pda.rfid.cl06x.protocol.hf.iso15693.Frame_0010_A0;
import com.lorlanex.pda.rfid.cl06x.protocol.hf.iso15693.Frame_0010_A1;
import com.lorlanex.pda.rfid.cl06x.protocol.hf.iso15693.Frame_0010_A2;
import com.lorlanex.pda.rfid.cl06x.protocol.hf.iso15693.Frame_0010_A3;
import com.lorlanex.pda.rfid.cl06x.protocol.hf.iso15693.Frame_0010_A4;
import com.lorlanex.pda.rfid.cl06x.protocol.hf.mifare.Frame_0010_90;
import com.lorlanex.pda.rfid.cl06x.protocol.hf.mifare.Frame_0010_91;
import com.lorlanex.pda.rfid.cl06x.protocol.hf.mifare.Frame_0010_92;
import com.lanletix.rfid.IAsynchronousMessage;
import com.lanletix.rfid.hf.HF;
import com.evnetra.Adapt;

import java.io.FileInputStream;

public class HfReaderImpl extends HF {

	/**
	 * Shared serial link for every command; it is null before OpenConnect and after CloseConnect,
	 * and the command methods require it to be non-null.
	 */
	private SerialRfidReader channel = null;

	// Sends one firmware upgrade frame, retrying up to three times until the reader answers.
	private String sendUpgradeFrame(int index, byte[] datas) {
        // Starts empty so that three attempts with no reply return "" rather than null; UpdateSoft
        // treats that empty value as a timeout.
        String result = "";
        Frame_0100_01 sendFrame = new Frame_0100_01(index, datas);
        for (int i = 0; i < 3; i++) {
            channel.send(sendFrame);
            // Waits for a reply of the same frame class, with 3000 passed as the timeout argument;
            // a null reply leaves result unchanged for this attempt.
            Frame_0100_01 receFrame = (Frame_0100_01) channel.receiveFrame(Frame_0100_01.class, 3000);
            if (receFrame != null) {
                result = receFrame.GetReturnData();
            }
            // Any non-empty reply stops the retries, whether it reports success or rejection; the
            // caller judges it by its last character.
            if (!result.equals(""))
                break;
        }
        return result;
    }

    @Override
    public boolean OpenConnect(IAsynchronousMessage midware) {
        try {
            // Power to the HF module is switched on before the port is touched; a refusal or any
            // exception returns false without creating a channel.
            if (!Adapt.getPowermanagerInstance().enable("HF")) {
                return false;
            }
            // Gives the module 200 ms after power-up before the serial reader is created and
            // started.
            Thread.sleep(200);
        } catch (Exception e) {
            return false;
        }

        try {
            channel = new SerialRfidReader("HF");
            channel.listener = midware;
            // If start fails, the field still holds the unstarted reader, so a later CloseConnect
            // still calls stop on it.
            if (!channel.start()) return false;
            Thread.sleep(100);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void CloseConnect() {
        try {
            // The null check allows closing twice or closing after a failed open; power is
            // disabled even when there is no channel.
            if (channel != null) {
                channel.stop();
                channel = null;
            }
            Adapt.getPowermanagerInstance().disable("HF");
            // Any exception during shutdown is swallowed, so callers get no signal that closing
            // failed.
            Thread.sleep(50);
        } catch (Exception e) {
        }
    }

    @Override
    public String GetReaderInformation() {
        // Same request and reply shape as every command below: one send with no retry, one wait
        // for the matching reply class, and "" when nothing arrives.
        String result = "";
        Frame_0001_00 sendFrame = new Frame_0001_00();
        channel.send(sendFrame);
        Frame_0001_00 receFrame = (Frame_0001_00) channel.receiveFrame(Frame_0001_00.class, 3000);
        if (receFrame != null) {
            result = receFrame.GetReturnData();
        }
        return result;
    }

    @Override
    public String SetReaderSerialPortParam(String PORTPARAM) {
        String result = "";
        // The port parameter string goes into the frame unchanged; this method does no checks on
        // it.
        Frame_0001_02 sendFrame = new Frame_0001_02(PORTPARAM);
        channel.send(sendFrame);
        Frame_0001_02 receFrame = (Frame_0001_02) channel.receiveFrame(Frame_0001_02.class, 3000);
        if (receFrame != null) {
            result = receFrame.GetReturnData();
        }
        return result;
    }

    @Override
    public String GetISO15693SN(String flags, String AFI) {
        String result = "";
        // Flags and AFI are passed through as strings; an empty result means no reply frame came
        // back.
        Frame_0010_A0 sendFrame = new Frame_0010_A0(flags, AFI);
        channel.send(sendFrame);
        Frame_0010_A0 receFrame = (Frame_0010_A0) channel.receiveFrame(Frame_0010_A0.class, 3000);
        if (receFrame != null) {
            result = receFrame.GetReturnData();
        }
        return result;
    }

    @Override
    public String ReadISO15693(String BlockStart, String BlockNum, String UID) {
        String result = "";
        // Start block, block count and UID go to the frame unchanged; the returned string is
        // whatever data the reply frame holds.
        Frame_0010_A1 sendFrame = new Frame_0010_A1(BlockStart, BlockNum, UID);
        channel.send(sendFrame);
        Frame_0010_A1 receFrame = (Frame_0010_A1) channel.receiveFrame(Frame_0010_A1.class, 3000);
        if (receFrame != null) {
            result = receFrame.GetReturnData();
        }
        return result;
    }

    @Override
    public String WriteISO15693(String BlockStart, String BlockNum, String Data, String UID) {
        String result = "";
        Frame_0010_A2 sendFrame = new Frame_0010_A2(BlockStart, BlockNum, Data, UID);
        channel.send(sendFrame);
        Frame_0010_A2 receFrame = (Frame_0010_A2) channel.receiveFrame(Frame_0010_A2.class, 3000);
        if (receFrame != null) {
            result = receFrame.GetReturnData();
        }
        return result;
    }

    @Override
    public String LockISO15693(String BlockStart, String UID) {
        String result = "";
        Frame_0010_A3 sendFrame = new Frame_0010_A3(BlockStart, UID);
        channel.send(sendFrame);
        Frame_0010_A3 receFrame = (Frame_0010_A3) channel.receiveFrame(Frame_0010_A3.class, 3000);
        if (receFrame != null) {
            result = receFrame.GetReturnData();
        }
        return result;
    }

    @Override
    public String GetStateISO15693(String UID) {
        String result = "";
        Frame_0010_A4 sendFrame = new Frame_0010_A4(UID);
        channel.send(sendFrame);
        Frame_0010_A4 receFrame = (Frame_0010_A4) channel.receiveFrame(Frame_0010_A4.class, 3000);
        if (receFrame != null) {
            result = receFrame.GetReturnData();
        }
        return result;
    }

    @Override
    public String GetISO14443ASN(String Mode, String Param) {
        String result = "";
        // Mode and Param are handed to the frame as given; the reply's return data is returned as
        // is.
        Frame_0010_80 sendFrame = new Frame_0010_80(Mode, Param);
        channel.send(sendFrame);
        Frame_0010_80 receFrame = (Frame_0010_80) channel.receiveFrame(Frame_0010_80.class, 3000);
        if (receFrame != null) {
            result = receFrame.GetReturnData();
        }
        return result;
    }

    @Override
    public String HaltISO14443A() {
        String result = "";
        Frame_0010_81 sendFrame = new Frame_0010_81();
        channel.send(sendFrame);
        Frame_0010_81 receFrame = (Frame_0010_81) channel.receiveFrame(Frame_0010_81.class, 3000);
        if (receFrame != null) {
            result = receFrame.GetReturnData();
        }
        return result;
    }

    @Override
    public String ResetISO14443A(String Param) {
        String result = "";
        Frame_0010_82 sendFrame = new Frame_0010_82(Param);
        channel.send(sendFrame);
        Frame_0010_82 receFrame = (Frame_0010_82) channel.receiveFrame(Frame_0010_82.class, 3000);
        if (receFrame != null) {
            result = receFrame.GetReturnData();
        }
        return result;
    }

    @Override
    public String RATSiso14443a(String Param) {
        String result = "";
        Frame_0010_83 sendFrame = new Frame_0010_83(Param);
        channel.send(sendFrame);
        Frame_0010_83 receFrame = (Frame_0010_83) channel.receiveFrame(Frame_0010_83.class, 3000);
        if (receFrame != null) {
            result = receFrame.GetReturnData();
        }
        return result;
    }

    @Override
    public String PPSiso14443a(String cid, String Param) {
        String result = "";
        Frame_0010_84 sendFrame = new Frame_0010_84(cid, Param);
        channel.send(sendFrame);
        Frame_0010_84 receFrame = (Frame_0010_84) channel.receiveFrame(Frame_0010_84.class, 3000);
        if (receFrame != null) {
            result = receFrame.GetReturnData();
        }
        return result;
    }

    @Override
    public String APDUiso14443a(String Param) {
        String result = "";
        Frame_0010_85 sendFrame = new Frame_0010_85(Param);
        channel.send(sendFrame);
        Frame_0010_85 receFrame = (Frame_0010_85) channel.receiveFrame(Frame_0010_85.class, 3000);
        if (receFrame != null) {
            result = receFrame.GetReturnData();
        }
        return result;
    }

    @Override
    public String DeselctISO14443A() {
        String result = "";
        Frame_0010_86 sendFrame = new Frame_0010_86();
        channel.send(sendFrame);
        Frame_0010_86 receFrame = (Frame_0010_86) channel.receiveFrame(Frame_0010_86.class, 3000);
        if (receFrame != null) {
            result = receFrame.GetReturnData();
        }
        return result;
    }

    @Override
    public String ReadMifare(String Adder, String Block, String Num, String KEY, String KEY_M, String SNR) {
        String result = "";
        // All six strings, including the key and key mode, are passed to the frame unchanged; this
        // method checks none of them.
        Frame_0010_90 sendFrame = new Frame_0010_90(Adder, Block, Num, KEY, KEY_M, SNR);
        channel.send(sendFrame);
        Frame_0010_90 receFrame = (Frame_0010_90) channel.receiveFrame(Frame_0010_90.class, 3000);
        if (receFrame != null) {
            result = receFrame.GetReturnData();
        }
        return result;
    }

    @Override
    public String WriteMifare(String Adder, String Block, String Num, String KEY, String KEY_M, String SNR) {
        String result = "";
        Frame_0010_91 sendFrame = new Frame_0010_91(Adder, Block, Num, KEY, KEY_M, SNR);
        channel.send(sendFrame);
        Frame_0010_91 receFrame = (Frame_0010_91) channel.receiveFrame(Frame_0010_91.class, 3000);
        if (receFrame != null) {
            result = receFrame.GetReturnData();
        }
        return result;
    }

    @Override
    public String BlockCommandMifare(String AuthMod, String Block, String Old, String New, String KEY, String KEY_M, String SNR) {
        String result = "";
        // The old and new values, authentication mode and key all go in one frame, and a single
        // reply frame gives the result.
        Frame_0010_92 sendFrame = new Frame_0010_92(AuthMod, Block, Old, New, KEY, KEY_M, SNR);
        channel.send(sendFrame);
        Frame_0010_92 receFrame = (Frame_0010_92) channel.receiveFrame(Frame_0010_92.class, 3000);
        if (receFrame != null) {
            result = receFrame.GetReturnData();
        }
        return result;
    }

    @Override
    public boolean UpdateSoft(String fileDir) {
        boolean result = false;
        try {
            // Reads the whole file into memory, sizing the buffer from available(); file_len is
            // the count a single read actually returned.
            FileInputStream fs = new FileInputStream(fileDir);
            byte[] soft_byte = new byte[fs.available()];
            int file_len = fs.read(soft_byte);
            fs.close();
            Log.d("Debug", "Upgrade file length:" + file_len);
            // An empty file, or a read returning -1, skips the upgrade entirely and returns false
            // without contacting the reader.
            if (file_len > 0) {
                // Files of 104,857,600 bytes or more are rejected through the exception path,
                // which logs and returns false.
                if (soft_byte.length >= 1024 * 1024 * 100) {
                    throw new Exception("File Max not more than 100M!");
                }
                byte[] b = null;
                int total_len = soft_byte.length, curr_len = 0;
                // Chunk count rounds up: 1000 bytes gives 1000/256 = 3 with remainder 232, so 4
                // chunks, while 1024 bytes gives exactly 4.
                int total_num = total_len % 256 == 0 ? total_len / 256 : total_len / 256 + 1;
                // index 0 with no data starts the upgrade, index -1 asks the reader to check it
                String resultStr = sendUpgradeFrame(0, new byte[0]);
                // The reply to the start frame must end in "0" to continue; an empty reply or any
                // other ending goes to the timeout exception.
                if (resultStr.endsWith("0")) {
                    for (int i = 0; i < total_num; i++) {
                        // curr_len is the end offset of the current chunk; while it is within the
                        // file, a full 256-byte chunk is copied.
                        curr_len += 256;
                        if (curr_len <= total_len) {
                            b = new byte[256];
                            System.arraycopy(soft_byte, i * 256, b, 0, 256);
                        } else {
                            // Last partial chunk: for 1000 bytes at i = 3, curr_len is 1024, so
                            // the chunk is 1000 - 768 = 232 bytes taken from offset 768.
                            b = new byte[total_len - (curr_len - 256)];
                            System.arraycopy(soft_byte, i * 256, b, 0, b.length);
                        }
                        // Data chunks are numbered from 0, one index per chunk, and each gets its
                        // own retries inside sendUpgradeFrame.
                        resultStr = sendUpgradeFrame(i, b);
                        // No reply after the retries, or a reply ending in "1", aborts the loop;
                        // the remaining chunks are never sent and false is returned.
                        if (resultStr == null || resultStr.equals("")) {
                            throw new Exception("Upgrade file timeout!");
                        }
                        if (resultStr.endsWith("1")) {
                            throw new Exception("Failed to return to reader!");
                        }
                    }
                    // After the last chunk, the check frame decides the outcome: only a reply
                    // ending in "0" makes the method return true.
                    resultStr = sendUpgradeFrame(-1, new byte[0]);
                    if (resultStr.endsWith("0")) {
                        Log.d("Debug", "Upgrade success!");
                        result = true;
                    } else {
                        result = false;
                        Log.d("Debug", "Check failed!");
                    }
                } else {
                    throw new Exception("Upgrade file timeout!");
                }
            }
        } catch (Exception e) {
            // All failures, including the messages thrown above, end here; the error is logged
            // under the "Debug" tag and result stays false.
            Strings.logError(e, Strings.builder("Upgrade Exception:"), "Debug");
        }
        return result;
    }
}
