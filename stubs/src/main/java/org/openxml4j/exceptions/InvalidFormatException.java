// Stand-in for openxml4j (not served by Maven Central): only the members the agent calls, handed on to Apache POI.
package org.openxml4j.exceptions;

/**
 * Stand-in for openxml4j (not served by Maven Central): the package is not a valid OpenXML package.
 */
public class InvalidFormatException extends OpenXML4JException {

    public InvalidFormatException(String message) {
        super(message);
    }
}
