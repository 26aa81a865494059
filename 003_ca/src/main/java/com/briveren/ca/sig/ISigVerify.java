/*
 * Declares a yes/no check of signature values against signed content and a certificate. The three
 * overloads differ only in how the signature values are passed: one string, an array or a list.
 */
package com.briveren.ca.sig;

import com.briveren.ca.exception.InvalidBase64Input;
import com.briveren.ca.exception.InvalidCerException;

import java.util.List;

public interface ISigVerify {
    /**
     * In this overload the signed content comes first and the signature second, the reverse of the
     * other two. Since both are String, swapped arguments still compile.
     */
    public abstract boolean verifySignature(String ContentSigned, String SigValue, String Certificate) throws InvalidBase64Input, InvalidCerException;
    public abstract boolean verifySignature(String SigValue[], String ContentSigned, String Certificate) throws InvalidBase64Input, InvalidCerException;
    public abstract boolean verifySignature(List<String> SigValue, String ContentSigned, String Certificate) throws InvalidBase64Input, InvalidCerException;
}
