/*
 * Wraps one UHF reader and turns its string protocol into int, String and List results. Setters
 * build "index,value" pairs joined by "&", or a "|"-separated form, pass that to the reader, and
 * convert the reply with GetReturnData. Getters either return the raw reply or parse numbers out
 * of it. Every method catches all exceptions and then returns its starting default: -1, an empty
 * string or an empty list.
 */
package com.lanletix.rfid.uhf;

import com.lanletix.rfid.IAsynchronousMessage;

import java.util.ArrayList;
import java.util.List;

public class UHFConifg {
	UHF uhfReader = null;

	public UHFConifg(UHF uhf) {
		uhfReader = uhf;
	}

	public int OpenConnect(boolean power, IAsynchronousMessage receiveMessage) {
		// Yields 0 on success, 1 when the reader reports failure, and -1 if the call throws.
		int nRet = -1;
		try {
			// 打开成功时返回0，失败时返回1
			nRet = !uhfReader.OpenConnect(power, receiveMessage) ? 1 : 0;
		} catch (Exception ex) {
		}
		return nRet;
	}

	public void CloseConnect() {
		try {
			uhfReader.CloseConnect();
		} catch (Exception ex) {
		}
	}

	public String Stop() {
		String sRet = "";
		try {
			sRet = uhfReader.Stop();
		} catch (Exception ex) {
		}
		return sRet;
	}

	/**
	 * 获取天线功率
	 */
	public int GetANTPowerParam() {
		int nRet = -1;
		try {
			String sRet = uhfReader.GetPower();

			// The reply lists "antenna,power" pairs joined by "&"; only antenna 1 is read, so
			// "1,30&2,25" gives 30, and a reply without antenna 1 gives -1.
			String[] aryRet = sRet.split("\\&");
			if (aryRet.length > 0) {
				for (int i = 0; i < aryRet.length; i++) {
					String[] nTmp = aryRet[i].split(",");
					if (nTmp.length == 2) {
						if (nTmp[0].equals("1"))
							nRet = Integer.parseInt(nTmp[1]);
					}
				}
			}
		} catch (Exception ex) {
		}
		return nRet;
	}

	/**
	 * 设置天线功率
	 */
	public int SetANTPowerParam(int AntNumber, int AntPwr) {
		int nRet = -1;
		try {
			String sSetValue = "";
			// Antennas 1 to AntNumber all get the same power, so (2, 30) builds "1,30&2,30". An
			// AntNumber outside 1..4 leaves the string empty, and it is still sent.
			if (AntNumber > 0 && AntNumber <= 4) {
				for (int i = 0; i < AntNumber; i++) {
					sSetValue += (i + 1) + "," + AntPwr;
					if (i != AntNumber - 1) {
						sSetValue += "&";
					}
				}
			}
			String sRet = uhfReader.SetPower(sSetValue);

			nRet = uhfReader.GetReturnData(sRet);
		} catch (Exception ex) {
		}
		return nRet;
	}

	/**
	 * 获取基带标签参数
	 */
	public String GetEPCBaseBandParam() {
		String sRet = "";
		try {
			sRet = uhfReader.GetBaseBand();

			// The returned value is the raw reply whether or not its first "|" field parses as a
			// number.
			String[] aryRet = sRet.split("\\|");
			if (aryRet.length > 0) {
				for (int i = 0; i < aryRet.length; i++) {
					if (i == 0) {
						int nTmp = Integer.parseInt(aryRet[i]);
					}
				}
			}
		} catch (Exception ex) {
		}
		return sRet;
	}

	/**
	 * 设置基带标签参数
	 */
	public int SetEPCBaseBandParam(int nQ, int nSession, int nInv, int nScanTime) {
		int nRet = -1;
		try {
			// For example, (4, 1, 0, 0) builds "1,4&2,1&3,0&4,0".
			String sSetValue = "1," + nQ + "&2," + nSession + "&3," + nInv
					+ "&4," + nScanTime;
			String sRet = uhfReader.SetBaseBand(sSetValue);
			nRet = uhfReader.GetReturnData(sRet);
		} catch (Exception ex) {
		}
		return nRet;
	}

	/**
	 * 获取模块的属性
	 */
	public String GetReaderProperty() {
		String sRet = "";
		try {
			sRet = uhfReader.GetReaderProperty();
		} catch (Exception ex) {
		}
		return sRet;
	}

	/**
	 * 读取当前频点
	 */
	public int GetFrequency() {
		int nRet = -1;
		try {
			String sRet = uhfReader.GetFrequency();
			nRet = uhfReader.GetReturnData(sRet);
		} catch (Exception ex) {
		}
		return nRet;
	}

	public int SetFrequency(int nFrequency) {
		int nRet = -1;
		try {
			String sSetValue = nFrequency + "";
			String sRet = uhfReader.SetFrequency(sSetValue);
			nRet = uhfReader.GetReturnData(sRet);
		} catch (Exception ex) {
		}
		return nRet;
	}

	/**
	 * 设置工作频段及频率表
	 */
	public int SetReaderWorkFrequency(int FmType, List sArray) {
		int nRet = -1;
		try {
			String sSetValue = "1";
			// Any FmType other than 1 sends just "1". FmType 1 sends "0|" followed by the list,
			// and an empty list returns -1 without calling the reader.
			if (FmType == 1)
			{
				int nCount = sArray.size();
				if (nCount < 1)
					return nRet;

				sSetValue = "0|";
				for (int i = 0; i < nCount; i++) {
					// Each element must be an Integer; [5, 6] becomes "0|5,6," and the substring
					// below drops the final comma, giving "0|5,6".
					sSetValue += ((Integer) sArray.get(i)).toString() + ",";
				}
				sSetValue = sSetValue.substring(0, sSetValue.length() - 1);
			}

			String sRet = uhfReader.SetReaderWorkFrequency(sSetValue);
			nRet = uhfReader.GetReturnData(sRet);
		} catch (Exception ex) {
		}
		return nRet;
	}

	/**
	 * 读取写频段及频率列表
	 */
	public List GetReaderWorkFrequency() {
		List sArray = new ArrayList();
		try {
			String sRet = uhfReader.GetReaderWorkFrequency();
			// Reads the numbers after the first "|", so "0|5,6" gives [5, 6]. A reply without "|"
			// gives an empty list, and a parse error keeps the entries added before it.
			if (sRet.contains("|")) {
				String[] array = sRet.split("\\|");
				array = array[1].split(",");
				for (int i = 0; i < array.length; i++) {
					sArray.add(Integer.parseInt(array[i]));
				}
			}
		} catch (Exception ex) {
		}
		return sArray;
	}

	public String GetTagUpdateParam() {
		String sRet = "";
		try {
			sRet = uhfReader.GetTagUpdateParam();
		} catch (Exception ex) {
		}
		return sRet;
	}

	public int SetTagUpdateParam(int nUpdate, int UpdateTime) {
		int nRet = -1;
		try {
			// For example, (1, 500) builds "1,1&2,500".
			String sSetValue = "1," + nUpdate + "&2," + UpdateTime;
			String sRet = uhfReader.SetTagUpdateParam(sSetValue);
			nRet = uhfReader.GetReturnData(sRet);
		} catch (Exception ex) {
		}
		return nRet;
	}

	public String GetReaderAutoSleepParam() {
		String sRet = "";
		try {
			sRet = uhfReader.GetReaderAutoSleepParam();
		} catch (Exception ex) {
		}
		return sRet;
	}

	public int SetReaderAutoSleepParam(boolean nSleep, int nSleepTime) {
		int nRet = -1;
		try {
			String sSetValue = "0";
			// Disabled sends "0"; enabled with a time of 30 sends "1|1,30".
			if (nSleep)
				sSetValue = "1|1," + nSleepTime;
			String sRet = uhfReader.SetReaderAutoSleepParam(sSetValue);
			nRet = uhfReader.GetReturnData(sRet);
		} catch (Exception ex) {
		}
		return nRet;
	}

	public String GetReaderBaseBandSoftVersion() {
		String sRet = "";
		try {
			sRet = uhfReader.GetReaderBaseBandSoftVersion();
		} catch (Exception ex) {
		}
		return sRet;
	}

	// RFid参数
	public int Set_0101_00(byte nRf, byte nTime) {
		int nRet = -1;
		try {
			String sRet = uhfReader.Set_0101_00(nRf, nTime);
			nRet = uhfReader.GetReturnData(sRet);
		} catch (Exception ex) {
		}
		return nRet;
	}

	// 设置发送持续载波
	protected int Set_0101_01(byte nRf, boolean bSend) {
		int nRet = -1;
		try {
			String sRet = uhfReader.Set_0101_01(nRf, bSend);
			nRet = uhfReader.GetReturnData(sRet);
		} catch (Exception ex) {
		}
		return nRet;
	}

	// 读取PLL的输出频率
	protected int Get_0101_02() {
		int nRet = -1;
		try {
			String sRet = uhfReader.Get_0101_02();
			nRet = uhfReader.GetReturnData(sRet);
		} catch (Exception ex) {
		}
		return nRet;
	}

	public String Get_0101_05() {
		String sRet = "";
		try {
			sRet = uhfReader.Get_0101_05();
		} catch (Exception ex) {
		}
		return sRet;
	}

	// 模块恢复出厂设置
	public int SetReaderRestoreFactory() {
		int nRet = -1;
		try {
			// A fixed command string sent through SetRF; the reply is converted like the other
			// setters.
			String sSetValue = "5AA5A55A";
			String sRet = uhfReader.SetRF(sSetValue);
			nRet = uhfReader.GetReturnData(sRet);
		} catch (Exception ex) {
		}
		return nRet;
	}
}
