/*
 * Makes "PSAM2" an alias of "PSAM", matched case-insensitively, so both names get the parent's
 * PSAM link; other ports pass through unchanged.
 */
package app.device.compat;

import app.device.link.LinkManagerImpl;

import com.evnetra.Link;

public class PsamAliasLinkManager extends LinkManagerImpl
{
	public PsamAliasLinkManager() { super();}

	public Link getLink(String port)
	{
		// A null port throws NullPointerException here.
		if( port.equalsIgnoreCase("PSAM") || port.equalsIgnoreCase("PSAM2") )
			return super.getLink("PSAM");

		return super.getLink(port);
	}
}
