/*
 * Works out which peripherals the terminal has from its serial number, then answers capability and
 * model queries from that. The constructor reads the serial once and fills the type values and
 * flags. support and getDeviceModel map a device name to a code through Device.convertDevice and
 * check those fields, so they reflect only what the serial held at construction. The MCU model
 * also queries McuBridge for a version at call time.
 */
package app.mcu;

import android.annotation.SuppressLint;

import app.util.Strings;

import com.evnetra.Device;
import com.evnetra.PropertiesManager;
import com.util.SystemUtils;

public class DeviceProperties extends PropertiesManager
{
	/**
	 * rfidType and scannerType hold the radix-16 values parsed from serial indices 4 and 5. The
	 * flags below are 0 or 1, and all stay 0 when the serial is null or shorter than 15
	 * characters.
	 */
	int rfidType = 0;
	int scannerType = 0;
	int psamFlag = 0;
	int esamFlag = 0;
	int irdaFlag = 0;
	int rs232Flag = 0;
	int rs485Flag = 0;
	int mcuFlag = 0;
	int backupBatFlag = 0;
	
	@SuppressLint( "DefaultLocale" )
	public DeviceProperties()
	{
		String sn = getSN();
		if( sn != null && sn.length() >= 15 )
		{
			String upperSN = sn.toUpperCase();
			rfidType = Strings.parseDigit( upperSN, 4,
				Strings.builder( "" ), 16 );
			scannerType = Strings.parseDigit( upperSN, 5,
				Strings.builder( "" ), 16 );
			// Index 6 is a bit mask. If it parses to 5 (binary 0101), bits 0x01 and 0x04 are set,
			// so psamFlag and irdaFlag become 1 and the other two stay 0.
			int scanCardDevice = Strings.parseDigit( upperSN, 6,
				Strings.builder( "" ), 16 );
			if( (scanCardDevice & 0x01) != 0 )
			{
				psamFlag = 1;
			}
			if( (scanCardDevice & 0x02) != 0 )
			{
				esamFlag = 1;
			}
			if( (scanCardDevice & 0x04) != 0 )
			{
				irdaFlag = 1;
			}
			if( (scanCardDevice & 0x08) != 0 )
			{
				mcuFlag = 1;
			}
			// Index 7 reuses the variable, and only its two low bits are read.
			scanCardDevice = Strings.parseDigit( upperSN, 7,
				Strings.builder( "" ), 16 );
			if( (scanCardDevice & 0x01) != 0 )
			{
				rs232Flag = 1;
			}
			if( (scanCardDevice & 0x02) != 0 )
			{
				rs485Flag = 1;
			}
			if( upperSN.charAt( 0 ) == 'K' )
			{
				backupBatFlag = 1;
			}
		}
	}
	
	@Override
	public String getVersion()
	{
		return android.os.Build.VERSION.RELEASE;
	}
	
	@Override
	public String getSN()
	{
		return SystemUtils.getSystemProperties( "ro.serialno" );
	}
	
	@Override
	public boolean support( String device )
	{
		int dev = Device.convertDevice( device );
		if( dev < 0 )
		{
			return false;
		}
		// Codes 1 and 2 split one rfidType by range: 1 through 9 for code 1, 10 and above for code
		// 2. A type of 12 therefore supports code 2 only. Codes 3 and 4 split scannerType the same
		// way, and code 102 is reported whatever the serial holds.
		switch( dev )
		{
			case 102:
			{
				return true;
			}
			case 1:
			{
				if( rfidType > 0 && rfidType < 10 )
				{
					return true;
				}
				break;
			}
			case 2:
			{
				if( rfidType >= 10 )
				{
					return true;
				}
				break;
			}
			case 3:
			{
				if( scannerType > 0 && scannerType < 10 )
				{
					return true;
				}
				break;
			}
			case 4:
			{
				if( scannerType >= 10 )
				{
					return true;
				}
				break;
			}
			case 5:
			{
				if( psamFlag > 0 )
				{
					return true;
				}
				break;
			}
			case 7:
			{
				if( esamFlag > 0 )
				{
					return true;
				}
				break;
			}
			case 8:
			{
				if( irdaFlag > 0 )
				{
					return true;
				}
				break;
			}
			case 10:
			{
				if( rs232Flag > 0 )
				{
					return true;
				}
				break;
			}
			case 11:
			{
				if( rs485Flag > 0 )
				{
					return true;
				}
				break;
			}
			case 9:
			{
				if( mcuFlag > 0 )
				{
					return true;
				}
				break;
			}
			case 12:
			{
				if( backupBatFlag > 0 )
				{
					return true;
				}
				break;
			}
			default:
			{
				break;
			}
		}
		return false;
	}
	
	@Override
	public String getDeviceModel( String device )
	{
		int dev = Device.convertDevice( device );
		if( dev < 0 )
		{
			return "NONE";
		}
		// Both codes of a range pair go to the same model lookup. A lookup that returns null, or
		// an unlisted code, yields "NONE".
		String model = null;
		switch( dev )
		{
			case 2:
			case 1:
			{
				model = getRFIDModel( rfidType, dev );
				break;
			}
			case 3:
			case 4:
			{
				model = getSCANNERModel( scannerType );
				break;
			}
			case 5:
			{
				model = getPSAMModel( psamFlag );
				break;
			}
			case 7:
			{
				model = getESAMModel( esamFlag );
				break;
			}
			case 8:
			{
				model = getIRDAModel( irdaFlag );
				break;
			}
			case 10:
			{
				model = getRS232Model( rs232Flag );
				break;
			}
			case 11:
			{
				model = getRS485Model( rs485Flag );
				break;
			}
			case 9:
			{
				model = getMCUModel( mcuFlag );
				break;
			}
			case 12:
			{
				model = getBackupBatModel( backupBatFlag );
				break;
			}
			default:
			{
				break;
			}
		}
		
		return ( model == null ) ? "NONE" : model;
	}
	
	@Override
	protected String getMCUModel(int result )
	{
		switch( result )
		{
			case 1:
			{
				int version = 0;
				try {
					version = McuBridge.getInstance().readVersion();
					// A version of 0, or any exception from McuBridge, falls back to the fixed
					// name.
					if( version == 0 )
					{
						return "7202MCU-001";
					}
				}
				catch ( Exception e ){
					return "7202MCU-001";
				}
				// The low three bytes form the dotted suffix and the top byte is ignored, so
				// 0x00010203 gives "7202MCU-1.2.3".
				return "7202MCU-" + ( ( version >> 16 ) & 0xff ) + "." + ( ( version >> 8 ) & 0xff ) + "." + ( version & 0xff );
			}
			default:
			{
				return null;
			}
		}
	}
}
