// Stand-in for openxml4j (not served by Maven Central): only the members the agent calls, handed on to Apache POI.
package org.openxml4j.opc.signature;

/**
 * Stand-in for openxml4j (not served by Maven Central): outcome of checking one package signature.
 */
public enum VerifyResult {
    Success,
    InvalidSignature
}
