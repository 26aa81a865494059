/*
 * Declares two XML signature checks: one against given certificate strings and a signer name, the
 * other using an OCSP URL and option.
 */
package com.briveren.ca.verify;

import com.briveren.ca.verify.result.VerifyResult;

import java.util.Date;
import java.util.List;

public interface IVerifyXML {
	public List<VerifyResult> verifyXMLFull(byte[] xmlBytes, List<String> cerPKI, String signerName, Date date) throws Exception ;
	public List<VerifyResult> verifyXMLFull(byte[] xmlBytes, String ocspUrl, Date date, VALIDATE_CERT_OPTION options) throws Exception ;
}
