// Stand-in for openxml4j (not served by Maven Central): only the members the agent calls, handed on to Apache POI.
package org.openxml4j.opc;

/**
 * Stand-in for openxml4j (not served by Maven Central): how a package is opened.
 */
public enum PackageAccess {
    READ
}
