/*
 * Wraps a PSAM card slot: an id of 0 or below uses device "PSAM", any positive id "PSAM2". open
 * powers and switches the device on, opens the link at 9600 and returns the first bytes read, or
 * null on any failure. xfer passes data through once open, and close and finalize switch and power
 * the device off.
 */
package app.psam;

import com.lanletix.psam.PSAM;
import com.evnetra.Adapt;
import com.evnetra.Link;

public class PsamSlot extends PSAM
{
	private String deviceName;
	
	public PsamSlot(int id)
	{
		deviceName = "PSAM";
		
		//PSAM1和PSAM2名称不一样
		if(id>0)
		{
			deviceName = "PSAM2";
		}
	}
	
	Link link = null;
	
	@Override
	public byte[] open(String portPara)
	{
		try
		{
			link=Adapt.getLinkmanagerInstance().getLink(deviceName);
			Adapt.getPowermanagerInstance().enable(deviceName);
			Adapt.getSwitchmanagerInstance().enable(deviceName);
			
			boolean ctrResult=link.open("9600");
			if(!ctrResult)
			{
				return null;
			}
			
			byte[] bResponse = new byte[1024];
			// The first read after opening is returned as the open result, trimmed to the bytes
			// read.
			int len=link.read(bResponse);
			if(len<=0)
			{
				return null;
			}
			byte[] rs=new byte[len];
			System.arraycopy(bResponse, 0, rs, 0, len);
			return rs;
			
		}
		catch(Exception ex)
		{
			return null;
		}
	}
	
	@Override
	public void  close()
	{
		try
		{
			// If link is null, this throws before the disables run, and the exception is
			// swallowed.
			link.close();
			link = null;
			Adapt.getSwitchmanagerInstance().disable(deviceName);
			Adapt.getPowermanagerInstance().disable(deviceName);
		}
		catch(Exception ex)
		{}
	}
	
	@Override
	public byte[] xfer(byte[] data,int fCommand,int usLen) 
	{
		if(link == null)
		{
			return null;
		}
		else
		{
			// Re-enables the switch before every transfer.
			Adapt.getSwitchmanagerInstance().enable(deviceName);
			return link.xfer(data,fCommand,usLen);
		}
		
	}
		
	@Override
	protected void finalize()
	{
		try
		{
			link.close();
			link = null;
			Adapt.getSwitchmanagerInstance().disable(deviceName);
			Adapt.getPowermanagerInstance().disable(deviceName);
		}
		catch(Exception ex)
		{}
	}
}
