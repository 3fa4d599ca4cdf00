/*
 * Drives a UHF RFID reader module over a serial channel by turning each call of the UHF base class
 * into one request frame, then waiting for the reply of the same frame class. Every request method
 * follows the same path: build the frame, send it on the shared channel, wait up to 1200 or 3000
 * ms in receiveFrame, and return the reply's GetReturnData or "Failed to get!". OpenConnect must
 * run first, because it powers the module and creates the channel; CloseConnect drops the channel
 * and switches both power rails off. Tag-level operations first run a power-limit check, which
 * itself costs a GetPower round trip. Firmware upgrade, raw frame pass-through and custom hex
 * commands build their frames by hand on the same channel.
 */
package app.rfid.uhf.cl06x;

import app.rfid.serial.SerialRfidReader;
import app.util.Strings;

import android.util.Log;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0001_01;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0001_02;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0001_03;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0001_06;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0001_07;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0001_08;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0001_0F;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0001_10;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0001_11;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0001_13;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0001_14;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0001_15;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0001_16;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_00;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_01;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_02;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_03;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_04;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_05;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_06;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_09;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_0A;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_0B;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_0C;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_0D;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_0E;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_10;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_11;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_12;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_13;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_15;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_16;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_40;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_41;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_42;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_43;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_50;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_51;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_52;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_53;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_E0;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_E1;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0010_FF;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0100_01;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0101_00;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0101_01;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0101_02;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0101_05;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0101_33;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0101_5C;
import com.lorlanex.pda.rfid.cl06x.protocol.Frame_0101_5D;
import com.lanletix.rfid.IAsynchronousMessage;
import com.lanletix.rfid.uhf.UHF;
import com.evnetra.Adapt;
import com.util.Helper.Helper_Protocol;
import com.util.Helper.Helper_String;

import java.io.FileInputStream;
import java.util.ArrayList;

//Reader class, all tasks entrance here
public class Cl06xUhfReader extends UHF {
    /**
     * Shared by every request method, replaced by each OpenConnect and set to null by
     * CloseConnect; when it is null, most methods throw inside their try and fall back to their
     * default result.
     */
    public SerialRfidReader channel = null;
    /**
     * Threshold for checkBatteryPowerLimit; the comparison is strictly greater-than, so a reading
     * of exactly 25 is still allowed.
     */
    private int maxPowerDbm = 25;
    /**
     * Rail name from the last OpenConnect whose power-enable step succeeded; it starts as "UHF",
     * so the power-limit check is already active before any connection is opened.
     */
    private String powerSource = "UHF";
    /**
     * Set only by finalize below; nothing else in this class reads it.
     */
    boolean finalized = false;
    /**
     * Task built with a reference to this reader and started by the constructor.
     */
    private Runnable tcpServer = new TcpServerTask(this);

    /**
     * Every new instance starts its own thread for the task before any connection exists; the
     * Thread is not kept in a field, so this class never joins or stops it.
     */
    public Cl06xUhfReader() {
        Thread thread = new Thread(tcpServer);
        thread.start();

    }

    /**
     * Returns null to let a tag operation proceed, or a "99|..." message that the caller returns
     * instead of sending its frame; it costs one GetPower exchange (up to 1200 ms) on every
     * guarded call.
     */
    private String checkBatteryPowerLimit()
    {
        // The limit applies only to device types 1, 3 and 8, and only while powerSource is "UHF",
        // i.e. after OpenConnect ran with isBaseMainPower false, or before OpenConnect ever ran.
        int t = Adapt.getDeviceType();
        if ((1 == t || 3 == t || 8 == t) && this.powerSource.equals("UHF")) {//these models on main battery: power must not exceed maxPowerDbm
            try {
                String pw = GetPower();
                // A reply without "&" passes the check unchanged, and so does the default "Failed
                // to get!" when GetPower gets no reply.
                if (pw.contains("&")) {
                    // Characters at index 2 and 3 are read as an integer: "30" gives 30 > 25, so
                    // the call is refused, while "25" passes.
                    if (Integer.parseInt(pw.substring(2, 4)) > maxPowerDbm) {//dbm
                    return "99|Cant using power over " + maxPowerDbm + " dBm when using Main Battery";
                }
                }
            } catch (Exception ex) {
                // A reply shorter than four characters or with non-digits there ends up here, and
                // the method then returns null, so the operation goes ahead.
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Sends one upgrade frame and waits up to 3000 ms per attempt, for at most three attempts. The
     * loop ends as soon as the result is not an empty string; it stays empty when no reply came.
     */
    private String sendUpgradeBlock(int block, byte bytes[]) {
        // Empty means no reply yet; it is what the caller gets when all three attempts time out.
        String result = "";
        Frame_0100_01 f = new Frame_0100_01(block, bytes);
        // The same frame object is resent on each attempt, so the worst case is 3 × 3000 = 9000 ms
        // per block.
        for (int i = 0; i < 3; ++i) {
            this.channel.send(f);
            Frame_0100_01 ff = (Frame_0100_01) (this.channel.receiveFrame(Frame_0100_01.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
            if (!result.equals("")) {
                break;
            }
        }
        return result;
    }

    /**
     * Forwards a caller-built frame unchanged and returns the raw bytes of its reply, or null when
     * the bytes don't parse into a frame with a checksum, when no reply arrives, or when anything
     * else throws.
     */
    final byte[] transceiveRawFrame(byte[] data) {// data已含帧头帧长等
        BaseFrame f;
        try {
            f = new BaseFrame(data);
            // A frame whose parse left no checksum is rejected here, before anything is sent.
            if (f._CRC == null) return null;
            channel.send(f);
            // The reply is matched by the sent frame's command fields rather than by a frame
            // class, because the request's type is only known from its bytes; a missing reply
            // makes rf null, and the resulting exception yields null.
            BaseFrame rf = channel.receiveFrameById(f._CW._CW_8_11, f._CW._CW_MID, 3000);
            return rf.GetByteData(false);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // The flag is set only after the superclass finalizer has returned without throwing.
        this.finalized = true;
    }

    @Override
    public boolean OpenConnect(boolean isBaseMainPower, IAsynchronousMessage listener) {
        // The chosen rail name is both the one enabled here and the one later stored in
        // powerSource, which decides whether the power limit applies.
        String pwr;
        if(isBaseMainPower) pwr = "BackupPower";
        else pwr = "UHF";

        try {
            // If the rail can't be enabled, or enabling throws, the method returns false before
            // touching the channel, and powerSource keeps its old value.
            if(!Adapt.getPowermanagerInstance().enable(pwr)) {
                Log.e("CL06DX", "Opend power faild! : " + pwr);
                return false;
            }
        }catch (Exception ex)
        {
            Log.e("CL06DX", "Open power exception: " + ex);
            return false;
        }

        boolean result = false;
        try {
            // Any existing channel is stopped before a new one is created, so two channels are
            // never left running for the port.
            if (channel != null) {
                channel.stop();
                channel = null;
            }
            channel = new SerialRfidReader("UHF");

            // The listener is attached before start() is called on the new channel.
            channel.listener = listener;

            result = channel.start();
        }catch (Exception ex) {
            Log.e("CL06DX", "Open Connet Exception: " + ex);
            result = false;
        }
        try {
            // The 800 ms pause runs even when start failed or threw, so OpenConnect takes at least
            // this long whenever the power step succeeded.
            Thread.sleep(800);
        } catch (Exception ex) { }

        // Recorded whenever the power step succeeded, even if the channel failed to start and
        // result is false.
        this.powerSource = pwr;
        return result;
    }

    @Override
    public void CloseConnect() {

        // A failure while stopping the channel is only logged, so the power-off steps below still
        // run.
        try {
            if (channel != null) {
                channel.stop();
                channel = null;
            }
        }catch (Exception ex) {
            Log.e("CL06DX", "CloseConnect Exception: " + ex);
        }

        try {
            // Both rails are disabled whichever one OpenConnect enabled; any exception here is
            // swallowed.
            Adapt.getPowermanagerInstance().disable("UHF");
            Adapt.getPowermanagerInstance().disable("BackupPower");
            Thread.sleep(50);
        }catch (Exception ex) { }

    }

    @Override
    public boolean setAsynchronousMessage(IAsynchronousMessage listener) {
        try {
            // With no open channel this throws NullPointerException, which the catch turns into
            // false.
            channel.listener = listener;
            return true;
        }catch (Exception ex) { }
        return false;
    }

    @Override
    public String Stop() {
        // The default string is returned when no reply arrives at all; it does not start with "0",
        // so it also triggers the retry below.
        String result = "Failed to get!";
        try {
            // Stop is the only request method that tests the channel for null itself; the others
            // rely on their catch block.
            if (this.channel != null) {
                Frame_0010_FF f = new Frame_0010_FF();
                channel.send(f);
                Frame_0010_FF ff = (Frame_0010_FF) (channel.receiveFrame(Frame_0010_FF.class, 3000));
                if (ff != null) {
                    result = ff.GetReturnData();
                }
                //未返回，重试一次
                if (!result.startsWith("0")) {
                    // The resend covers a reply that doesn't start with "0" as well as a missing
                    // one; at most two sends are made, so Stop can take up to 6000 ms.
                    channel.send(f);
                    ff = (Frame_0010_FF) (channel.receiveFrame(Frame_0010_FF.class, 3000));
                    if (ff != null) {
                        result = ff.GetReturnData();
                    }
                }
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String Read_EPC(String strData) {
        // A refusal from the power check is returned verbatim and no operation frame is sent.
        String x = this.checkBatteryPowerLimit();
        if (x != null) { return x; }
        // Stays the result when no Frame_0010_10 reply arrives within 3000 ms or when any step
        // throws, including when the channel is null.
        String result = "Failed to get!";
        try {
            if (this.channel != null) {
                Frame_0010_10 f = new Frame_0010_10(strData);
                channel.send(f);
                Frame_0010_10 ff = (Frame_0010_10) (channel.receiveFrame(Frame_0010_10.class, 3000));
                if (ff != null) {
                    result = ff.GetReturnData();
                }
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String WriteEPC(String strData) {
        // Same guard as Read_EPC; the check's GetPower exchange comes before the write frame on
        // the channel.
        String x = this.checkBatteryPowerLimit();
        if (x != null) { return x; }
        String result = "Failed to get!";
        try {
            Frame_0010_11 f = new Frame_0010_11(strData);
            channel.send(f);
            Frame_0010_11 ff = (Frame_0010_11) (channel.receiveFrame(Frame_0010_11.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String LockEPC(String strData) {
        String x = this.checkBatteryPowerLimit();
        if (x != null) { return x; }
        String result = "Failed to get!";
        try {
            Frame_0010_12 f = new Frame_0010_12(strData);
            channel.send(f);
            Frame_0010_12 ff = (Frame_0010_12) (channel.receiveFrame(Frame_0010_12.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String DestroyEPC(String strData) {
        // Guarded like the other tag operations, so the worst-case time is 1200 ms for the check
        // plus 3000 ms for the operation.
        String x = this.checkBatteryPowerLimit();
        if (x != null) { return x; }
        String result = "Failed to get!";
        try {
            Frame_0010_13 f = new Frame_0010_13(strData);
            channel.send(f);
            Frame_0010_13 ff = (Frame_0010_13) (channel.receiveFrame(Frame_0010_13.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String Get6B(String strData) {
        // Guarded like the EPC operations; the check's GetPower exchange is sent first on the
        // shared channel.
        String x = this.checkBatteryPowerLimit();
        if (x != null) { return x; }
        String result = "Failed to get!";
        try {
            Frame_0010_40 f = new Frame_0010_40(strData);
            channel.send(f);
            Frame_0010_40 ff = (Frame_0010_40) (channel.receiveFrame(Frame_0010_40.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String Write6B(String strData) {
        String x = this.checkBatteryPowerLimit();
        if (x != null) { return x; }
        String result = "Failed to get!";
        try {
            Frame_0010_41 f = new Frame_0010_41(strData);
            channel.send(f);
            Frame_0010_41 ff = (Frame_0010_41) (channel.receiveFrame(Frame_0010_41.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) {
        }
        return result;
    }

    @Override
    public String Lock6B(String strData) {
        String x = this.checkBatteryPowerLimit();
        if (x != null) { return x; }
        String result = "Failed to get!";
        try {
            Frame_0010_42 f = new Frame_0010_42(strData);
            channel.send(f);
            Frame_0010_42 ff = (Frame_0010_42) (channel.receiveFrame(Frame_0010_42.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String GetLock6B(String strData) {
        String x = this.checkBatteryPowerLimit();
        if (x != null) { return x; }
        String result = "Failed to get!";
        try {
            Frame_0010_43 f = new Frame_0010_43(strData);
            channel.send(f);
            Frame_0010_43 ff = (Frame_0010_43) (channel.receiveFrame(Frame_0010_43.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String GetGB(String strData) {
        // Guarded like the EPC and 6B operations.
        String x = this.checkBatteryPowerLimit();
        if (x != null) { return x; }
        String result = "Failed to get!";
        try {
            Frame_0010_50 f = new Frame_0010_50(strData);
            channel.send(f);
            Frame_0010_50 ff = (Frame_0010_50) (channel.receiveFrame(Frame_0010_50.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String WriteGB(String strData) {
        String x = this.checkBatteryPowerLimit();
        if (x != null) { return x; }
        String result = "Failed to get!";
        try {
            Frame_0010_51 f = new Frame_0010_51(strData);
            channel.send(f);
            Frame_0010_51 ff = (Frame_0010_51) (channel.receiveFrame(Frame_0010_51.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) {
        }
        return result;
    }

    @Override
    public String LockGB(String strData) {
        String x = this.checkBatteryPowerLimit();
        if (x != null) { return x; }
        String result = "Failed to get!";
        try {
            Frame_0010_52 f = new Frame_0010_52(strData);
            channel.send(f);
            Frame_0010_52 ff = (Frame_0010_52) (channel.receiveFrame(Frame_0010_52.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String DestroyGB(String strData) {
        String x = this.checkBatteryPowerLimit();
        if (x != null) { return x; }
        String result = "Failed to get!";
        try {
            Frame_0010_53 f = new Frame_0010_53(strData);
            channel.send(f);
            Frame_0010_53 ff = (Frame_0010_53) (channel.receiveFrame(Frame_0010_53.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String GetPower() {
        String result = "Failed to get!";
        try {
            Frame_0010_02 f = new Frame_0010_02();
            channel.send(f);
            // The 1200 ms wait is shorter than the setters' 3000 ms; checkBatteryPowerLimit also
            // spends this wait before every guarded operation.
            Frame_0010_02 ff = (Frame_0010_02) (channel.receiveFrame(Frame_0010_02.class, 1200));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) {
        }
        return result;
    }

    @Override
    public String SetPower(String strData) {
        // No power-limit check runs here, so a setting above maxPowerDbm is accepted by this
        // method and only blocks the next guarded tag operation.
        String result = "Failed to get!";
        try {
            Frame_0010_01 f = new Frame_0010_01(strData);
            channel.send(f);
            Frame_0010_01 ff = (Frame_0010_01) (channel.receiveFrame(Frame_0010_01.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String GetBaseBand() {
        String result = "Failed to get!";
        try {
            Frame_0010_0C f = new Frame_0010_0C();
            channel.send(f);
            // Query methods mostly wait 1200 ms, setters 3000 ms; GetReaderAutoSleepParam and
            // SetReaderWorkFrequency differ from this.
            Frame_0010_0C ff = (Frame_0010_0C) (channel.receiveFrame(Frame_0010_0C.class, 1200));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String SetBaseBand(String strData) {
        String result = "Failed to get!";
        try {
            Frame_0010_0B f = new Frame_0010_0B(strData);
            channel.send(f);
            Frame_0010_0B ff = (Frame_0010_0B) (channel.receiveFrame(Frame_0010_0B.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String GetBaseBandX() {
        String result = "Failed to get!";
        try {
            Frame_0010_E1 f = new Frame_0010_E1();
            channel.send(f);
            // Same request and reply pattern as GetBaseBand, using the Frame_0010_E1 class for
            // both.
            Frame_0010_E1 ff = (Frame_0010_E1) (channel.receiveFrame(Frame_0010_E1.class, 1200));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String SetBaseBandX(String strData) {
        String result = "Failed to get!";
        try {
            Frame_0010_E0 f = new Frame_0010_E0(strData);
            channel.send(f);
            Frame_0010_E0 ff = (Frame_0010_E0) (channel.receiveFrame(Frame_0010_E0.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String GetReaderProperty() {
        String result = "Failed to get!";
        try {
            Frame_0010_00 f = new Frame_0010_00();
            channel.send(f);
            // The reply is accepted only as a Frame_0010_00, the same class as the request.
            Frame_0010_00 ff = (Frame_0010_00) (channel.receiveFrame(Frame_0010_00.class, 1200));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String GetFrequency() {
        String result = "Failed to get!";
        try {
            Frame_0010_04 f = new Frame_0010_04();
            channel.send(f);
            Frame_0010_04 ff = (Frame_0010_04) (channel.receiveFrame(Frame_0010_04.class, 1200));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String SetFrequency(String strData) {
        String result = "Failed to get!";
        try {
            Frame_0010_03 f = new Frame_0010_03(strData);
            channel.send(f);
            Frame_0010_03 ff = (Frame_0010_03) (channel.receiveFrame(Frame_0010_03.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String GetReaderWorkFrequency() {
        String result = "Failed to get!";
        try {
            Frame_0010_06 f = new Frame_0010_06();
            channel.send(f);
            Frame_0010_06 ff = (Frame_0010_06) (channel.receiveFrame(Frame_0010_06.class, 1200));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String SetReaderWorkFrequency(String strData) {
        String result = "Failed to get!";
        try {
            Frame_0010_05 f = new Frame_0010_05(strData);
            channel.send(f);
            // This setter waits only 1200 ms, unlike the 3000 ms used by the other setters.
            Frame_0010_05 ff = (Frame_0010_05) (channel.receiveFrame(Frame_0010_05.class, 1200));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String GetReaderScanFrequency(int strData) {
        String result = "Failed to get!";
        try {
            // The int argument goes straight into the frame constructor, unlike the String
            // arguments of the setters.
            Frame_0010_16 f = new Frame_0010_16(strData);
            channel.send(f);
            Frame_0010_16 ff = (Frame_0010_16) (channel.receiveFrame(Frame_0010_16.class, 1200));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String SetReaderScanFrequency(String strData) {
        String result = "Failed to get!";
        try {
            Frame_0010_15 f = new Frame_0010_15(strData);
            channel.send(f);
            Frame_0010_15 ff = (Frame_0010_15) (channel.receiveFrame(Frame_0010_15.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String SetTagUpdateParam(String strData) {
        String result = "Failed to get!";
        try {
            Frame_0010_09 f = new Frame_0010_09(strData);
            channel.send(f);
            Frame_0010_09 ff = (Frame_0010_09) (channel.receiveFrame(Frame_0010_09.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String GetTagUpdateParam() {
        String result = "Failed to get!";
        try {
            Frame_0010_0A f = new Frame_0010_0A();
            channel.send(f);
            Frame_0010_0A ff = (Frame_0010_0A) (channel.receiveFrame(Frame_0010_0A.class, 1200));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String SetReaderAutoSleepParam(String strData) {
        String result = "Failed to get!";
        try {
            Frame_0010_0D f = new Frame_0010_0D(strData);
            channel.send(f);
            Frame_0010_0D ff = (Frame_0010_0D) (channel.receiveFrame(Frame_0010_0D.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String GetReaderAutoSleepParam() {
        String result = "Failed to get!";
        try {
            Frame_0010_0E f = new Frame_0010_0E();
            channel.send(f);
            // This query waits the full 3000 ms, where most other queries wait 1200 ms.
            Frame_0010_0E ff = (Frame_0010_0E) (channel.receiveFrame(Frame_0010_0E.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String SetReaderRS485PortParam(String strData) {
        String result = "Failed to get!";
        try {
            Frame_0001_15 f = new Frame_0001_15(strData);
            channel.send(f);
            // Request and reply share the class Frame_0001_15; a reply of any other class does not
            // satisfy this wait.
            Frame_0001_15 ff = (Frame_0001_15) (channel.receiveFrame(Frame_0001_15.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String GetReaderRS485PortParam() {
        String result = "Failed to get!";
        try {
            Frame_0001_16 f = new Frame_0001_16();
            channel.send(f);
            // Query with a 1200 ms wait; it pairs with the setter above, which uses a different
            // frame class.
            Frame_0001_16 ff = (Frame_0001_16) (channel.receiveFrame(Frame_0001_16.class, 1200));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String SetReaderSerialPortParam(String strData) {
        String result = "Failed to get!";
        try {
            Frame_0001_02 f = new Frame_0001_02(strData);
            channel.send(f);
            Frame_0001_02 ff = (Frame_0001_02) (channel.receiveFrame(Frame_0001_02.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String GetReaderSerialPortParam() {
        String result = "Failed to get!";
        try {
            Frame_0001_03 f = new Frame_0001_03();
            channel.send(f);
            Frame_0001_03 ff = (Frame_0001_03) (channel.receiveFrame(Frame_0001_03.class, 1200));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String SetReaderMacParam(String strData) {
        String result = "Failed to get!";
        try {
            Frame_0001_13 f = new Frame_0001_13(strData);
            channel.send(f);
            Frame_0001_13 ff = (Frame_0001_13) (channel.receiveFrame(Frame_0001_13.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String GetReaderMacParam() {
        String result = "Failed to get!";
        try {
            Frame_0001_06 f = new Frame_0001_06();
            channel.send(f);
            // The MAC query uses Frame_0001_06 while its setter uses Frame_0001_13, so the two are
            // not adjacent codes.
            Frame_0001_06 ff = (Frame_0001_06) (channel.receiveFrame(Frame_0001_06.class, 1200));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String SetReaderUTC(String strData) {
        String result = "Failed to get!";
        try {
            Frame_0001_10 f = new Frame_0001_10(strData);
            channel.send(f);
            Frame_0001_10 ff = (Frame_0001_10) (channel.receiveFrame(Frame_0001_10.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) {
        }
        return result;
    }

    @Override
    public String GetReaderUTC() {
        String result = "Failed to get!";
        try {
            Frame_0001_11 f = new Frame_0001_11();
            channel.send(f);
            // A 1200 ms wait; a missing reply leaves the default string.
            Frame_0001_11 ff = (Frame_0001_11) (channel.receiveFrame(Frame_0001_11.class, 1200));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String SetReaderServerOrClient(String strData) {
        String result = "Failed to get!";
        try {
            Frame_0001_07 f = new Frame_0001_07(strData);
            channel.send(f);
            Frame_0001_07 ff = (Frame_0001_07) (channel.receiveFrame(Frame_0001_07.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) {
        }
        return result;
    }

    @Override
    public String GetReaderServerOrClient() {
        String result = "Failed to get!";
        try {
            Frame_0001_08 f = new Frame_0001_08();
            channel.send(f);
            Frame_0001_08 ff = (Frame_0001_08) (channel.receiveFrame(Frame_0001_08.class, 1200));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String SetRF(String strData) {
        String result = "Failed to get!";
        try {
            Frame_0001_14 f = new Frame_0001_14(strData);
            channel.send(f);
            // Not guarded by the power check, unlike the tag operations.
            Frame_0001_14 ff = (Frame_0001_14) (channel.receiveFrame(Frame_0001_14.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String GetReaderBaseBandSoftVersion() {
        String result = "Failed to get!";
        try {
            Frame_0001_01 f = new Frame_0001_01();
            channel.send(f);
            Frame_0001_01 ff = (Frame_0001_01) (channel.receiveFrame(Frame_0001_01.class, 1200));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String GetReaderBaseBandSoftSerialNo() {
        String result = "Failed to get!";
        try {
            Frame_0101_33 f = new Frame_0101_33();
            channel.send(f);
            // Reads through a Frame_0101 class, while the version query above uses a Frame_0001
            // class.
            Frame_0101_33 ff = (Frame_0101_33) (channel.receiveFrame(Frame_0101_33.class, 1200));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public String Set_0101_00(byte resultType, byte btRepeat) {
        // Guarded by the power check like the tag operations; the other Frame_0101 methods are
        // not.
        String x = this.checkBatteryPowerLimit();
        if (x != null) { return x; }
        String result = "Failed to get!";
        try {
            Frame_0101_00 f = new Frame_0101_00(resultType, btRepeat);
            channel.send(f);
            Frame_0101_00 ff = (Frame_0101_00) (channel.receiveFrame(Frame_0101_00.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    protected String Set_0101_01(byte heti, boolean raw) {
        String result = "Failed to get!";
        try {
            // The flag is mapped inversely: raw true sends 0x00 and raw false sends 0x01.
            Frame_0101_01 f = new Frame_0101_01(heti, raw ? (byte) 0x00 : (byte) 0x01);
            channel.send(f);
            Frame_0101_01 ff = (Frame_0101_01) (channel.receiveFrame(Frame_0101_01.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (RuntimeException e) {
            result = "Failed to get!";
        }
        return result;
    }

    @Override
    protected String Get_0101_02() {
        String result = "Failed to get!";
        try {
            Frame_0101_02 f = new Frame_0101_02();
            channel.send(f);
            Frame_0101_02 ff = (Frame_0101_02) (channel.receiveFrame(Frame_0101_02.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (RuntimeException e) {
            result = "Failed to get!";
        }
        return result;
    }

    @Override
    public String Get_0101_05() {
        String result = "Failed to get!";
        try {
            Frame_0101_05 f = new Frame_0101_05();
            channel.send(f);
            Frame_0101_05 ff = (Frame_0101_05) (channel.receiveFrame(Frame_0101_05.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
            // Stop runs after the wait whether or not a reply came, and its own result is
            // discarded; worst case 3000 ms here plus 6000 ms in Stop.
            this.Stop();
        } catch (Exception ex) { }
        return result;
    }

    @Override
    protected String Set_0101_5C(String data) {
        String result = "Failed to get!";
        try {
            Frame_0101_5C f = new Frame_0101_5C(data);
            channel.send(f);
            Frame_0101_5C ff = (Frame_0101_5C) (channel.receiveFrame(Frame_0101_5C.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (RuntimeException e) {
            result = "Failed to get!";
        }
        return result;
    }

    @Override
    protected String Get_0101_5D() {
        String result = "Failed to get!";
        try {
            Frame_0101_5D f = new Frame_0101_5D();
            channel.send(f);
            Frame_0101_5D ff = (Frame_0101_5D) (channel.receiveFrame(Frame_0101_5D.class, 3000));
            if (ff != null) {
                result = ff.GetReturnData();
            }
        } catch (Exception ex) { }
        return result;
    }

    @Override
    public boolean UpdateSoft(String path) {
        boolean flag = false;
        // Payload size of each upgrade data block in bytes.
        int blocksize = 256;
        // 104,857,600 bytes; files of this length or longer are rejected before anything is sent.
        int fileMaxLen = 1024 * 1024 * 100;
        int off, len;
        byte[] block, file;
        int blockCount;
        try {
            FileInputStream inStrm = new FileInputStream(path);
            // The buffer is sized from available(), filled with a single read, and the count from
            // that read is what gets logged and tested.
            file = new byte[inStrm.available()];
            int availen = inStrm.read(file);
            inStrm.close();
            Log.d("CL06DX", "Upgrade file length:" + availen);
            // An empty file returns false at once, without the start request and without the
            // closing Frame_0001_0F.
            if (availen <= 0) return false;
            if (file.length >= fileMaxLen)
                throw new Exception("File Max not more than 100M!");
                len = file.length;
                off = 0;

                block = new byte[blocksize];
            // Ceiling division: a 1000-byte file gives 1000 / 256 = 3 full blocks plus 232 bytes,
            // so blockCount is 4.
            if (len % blocksize == 0) blockCount = len / blocksize;
            else blockCount = len / blocksize + 1;
            //start upgrade
            String upret;
            // The start reply must end with "0". Anything else, including no reply, aborts
            // before any data is sent.
            upret = sendUpgradeBlock(0, new byte[0]);
            if (!upret.endsWith("0")) {
                throw new Exception("Upgrade file timeout!");
            }
            // Data blocks are numbered from 0, the same number the empty start request used; the
            // empty closing request uses -1.
            for (int i = 0; i < blockCount; i++) {
                int nextOff = off + blocksize;
                if (nextOff <= len)//中间数据块
                {
                    // Full blocks are copied into the same 256-byte buffer on each pass, and each
                    // is sent before the next copy overwrites it.
                    System.arraycopy(file, off, block, 0, blocksize);
                } else//尾数据块
                {
                    // Only the last partial block gets a new array of the remaining size: for 1000
                    // bytes, off is 768 and 232 bytes are copied.
                    block = new byte[len - off];
                    System.arraycopy(file, off, block, 0, block.length);
                }
                upret = sendUpgradeBlock(i, block);
                // No reply after three attempts aborts the upgrade, and so does a reply ending in
                // "1"; any other non-empty reply moves on to the next block.
                if (upret == null || upret.equals("")) {
                    throw new Exception("Upgrade file timeout!");
                } else if (upret.endsWith("1")) {
                    throw new Exception("Failed to return to reader!");
                }
                // off also passes len after the final block, but the loop ends by blockCount, so
                // it is never used past the end.
                off = nextOff;
            }
            //检查成功，结束
            upret = sendUpgradeBlock(-1, new byte[0]);
            // Only a reply ending in "0" counts as success; any other reply leaves flag false, but
            // the closing frame below is still sent.
            if (upret.endsWith("0")) {
                flag = true;
                Log.d("CL06DX", "Upgrade success!");
            } else {
                Log.d("CL06DX", "Check failed!");
            }

        } catch (Exception ex) {
            // Any abort, whether too large, timed out or refused, is logged here and returns false
            // without sending the closing Frame_0001_0F.
            Strings.logError(ex, Strings.builder("Upgrade Exception:"), "CL06DX");
            return flag;
        }
        try {
            // Sent after every run that got past the upgrade steps, whether the final check passed
            // or not; the reply is awaited up to 3000 ms and ignored.
            Frame_0001_0F f = new Frame_0001_0F();
            channel.send(f);
            channel.receiveFrame(Frame_0001_0F.class, 3000);
        } catch (Exception ex) { }

        return flag;
    }

    @Override
    public String SendCustomCommand(String cmdHex)
    {
        // On failure this method returns an empty string, not the "Failed to get!" used by the
        // other request methods.
        String result = "";
        try {
            {
                ArrayList<Byte> buffer = new ArrayList<>();
                // The caller's hex gives only the bytes after this leading 0xAA, which is
                // prepended here.
                buffer.add((byte) 0xAA);
                byte[] cmdraw = Helper_String.hexStringToBytes(cmdHex);
                buffer.addAll(Helper_String.BytesToArraylist(cmdraw));
                // The CRC covers only the decoded command bytes, not the 0xAA, and is appended
                // after them in the order the helper returns it.
                buffer.addAll(Helper_String.BytesToArraylist(Helper_Protocol.CRC16_8005(cmdraw, cmdraw.length)));
                // The assembled bytes are parsed back into a frame so that its command fields can
                // be used for sending and for matching the reply.
                BaseFrame f = new BaseFrame(Helper_String.ArraylisttoBytes(buffer));
                channel.send(f);
                // The reply is matched by the sent frame's command, as in transceiveRawFrame. If no
                // reply arrives, the next line throws and the method returns the empty result.
                BaseFrame ff = channel.receiveFrameById(f._CW._CW_8_11, f._CW._CW_MID, 3000);
                result = ff.GetReturnData();
            }
        }catch (Exception ex) {    }
        return result;
    }
}
