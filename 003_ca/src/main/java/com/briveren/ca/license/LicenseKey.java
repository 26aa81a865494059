package com.briveren.ca.license;

import com.briveren.ca.common.Connector;
import com.briveren.ca.common.LOG;
import com.briveren.ca.server.EventSocket;

/**
 * Licence of the calling web site (SetLicenseKey). A key is accepted only when it is issued by the
 * product's licence authority for the calling domain; that authority's verification key is not part
 * of this build, so no key is accepted here and no domain is added to
 * EventServer.DomainLicenseChecked: the commands behind the licence stay closed.
 */
public class LicenseKey {
	/**
	 * Checks the licence key (argument 0) for the connecting origin
	 * @return "0": key refused
	 */
	public static String checkLicense(Connector connect) {
		String key = connect.getArgs() != null && connect.getArgs().length > 0 ? connect.getArgs()[0] : null;
		LOG.write("LicenseKey.checkLicense", (key == null ? "No key" : "Key refused") + " for: " + EventSocket._domainConnect);
		return "0";
	}
}
