/*
 * Maps each callable operation to a fixed integer code, and GetValue turns an incoming code back
 * into a constant, falling back to None when nothing matches.
 */
package com.briveren.ca.common;

public enum FUNCTION_ID {
	GetCertInfo(0),					
	SignXML(1),						
	SignPDF(2),						
	SignOFFICE(3),					
	SignCMS(4),						
	ChooseFile(5),
	SetLicenseKey(6),			
	CheckPlugin(7),
	signArrData(8),
	signHash(9),
	signArrDataAdvanced(10),
	getVersion(11),
	SignPDFMultiplePages(12),
	checkPluginAdvanced(13),
	ValidateCertificate(14),
	ValidateCertificateBase64(15),
	CheckValidTime(16),
	CheckValidTimeBase64(17),
	CheckOCSP(18),
	CheckOCSPBase64(19),
	ShowCertificateViewer(20),		
	CheckCRL(21),
	CheckCRLBase64(22),
	SetLanguage(23),
	Scan(24),
	OpenDocument(25),
	BatchScan(26),
	HandleFile(27),
	DeleteFile(28),
	SetIgnoreListFiles(29),
	GetAllFiles(30),
	GetFilePreview(31),		
	UploadFile(32),
	GetDataScanned(33),
	CheckToken(34),
	SetGetCertFromUsbToken(35),
	SetGetCertByPkcs11(36),
	SetShowCertListDialog(37),
	ConvertWordToPdf(38),
	/**
	 * The codes run from 0 to 38 and then jump to 50, so 39 to 49 match no constant.
	 */
	GetAllCertificates(50),		
	None(11111);
	private final int value;

	private FUNCTION_ID(int value) {
		this.value = value;
	}
	
	/**
	 * Checks whether this function ID has the given value
	 * @param i: value to compare
	 * @return boolean
	 */
	public boolean Compare(int i) {
		if (this.value == i) {
			return true;
		}
		return false;
	}
	
	/**
	 * Scans every constant in declaration order using Compare. Any unmatched code, such as 45 or
	 * -1, returns None rather than null or an exception, and GetValue(11111) also yields None.
	 */
	public static FUNCTION_ID GetValue(int _id) {
		FUNCTION_ID[] values = FUNCTION_ID.values();
		int length = values.length;
		for (int i = 0; i < length; i++) {
			if (values[i].Compare(_id)) {
					return values[i];
			}
		}
		return None;
	};
	
	/**
	 * Gets function ID  
	 * @return int
	 */
	public int getValue() {
		return value;
	}
}
