package com.briveren.ca.signature;

/**
 * Outcome of one signing: the result code and, on success, the signed bytes.
 */
public class SigningResult {
    private SIGNING_RESULT sigResult = SIGNING_RESULT.sigUnknow;
    private byte[] signedData;

    public SIGNING_RESULT getSigResult() {
        return sigResult;
    }

    public void setSigResult(SIGNING_RESULT sigResult) {
        this.sigResult = sigResult;
    }

    public byte[] getSignedData() {
        return signedData;
    }

    public void setSignedData(byte[] signedData) {
        this.signedData = signedData;
    }
}
