/*
 * Lists the outcome codes a signing call can report: sigSuccess, or a failure tied to input, key,
 * PDF pages, XML, cancellation or algorithm.
 */
package com.briveren.ca.signature;

public  enum SIGNING_RESULT {
 sigSuccess, sigBadInput, sigBadKey, sigSigningFailed, sigNotFoundPrvKey, sigUnknow, sigMultiplePagesNotfound, 
 sigPDFPageNumberNotAllow, sigXmlNotFoundTagName, sigXmlCantRefID,sigDataIncludeSigInvalid, sigUserCancel,sigInternalError, sigInvalidAlgorithm
}
