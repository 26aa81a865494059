/*
 * Result codes for document handling. GetResult sends each constant's ordinal as the numeric code,
 * so reordering the constants changes what callers receive.
 */
package com.briveren.ca.document;

enum DOCUMENT_HANDLE {
	docHandleSuccess,
	docInvalidArg,
	docDocInvalid,
	docFileNotSupport,
	docFileIgnored,
	docFileNull,
	docUnkown,
	docDataNull,
	docAppNotInstall;
}
