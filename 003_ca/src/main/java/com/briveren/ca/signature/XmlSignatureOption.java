package com.briveren.ca.signature;

/**
 * XML signing options. TagSigning names the element to sign (referenced by its Id attribute, the
 * Signature being added as its next sibling); without it the whole document is signed and the
 * Signature is added to the root element.
 */
public class XmlSignatureOption extends SignatureOption {
    private String TagSigning = null;

    public String getTagSigning() {
        return TagSigning;
    }
}
