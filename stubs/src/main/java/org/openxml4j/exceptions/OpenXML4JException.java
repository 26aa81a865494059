// Stand-in for openxml4j (not served by Maven Central): only the members the agent calls, handed on to Apache POI.
package org.openxml4j.exceptions;

/**
 * Stand-in for openxml4j (not served by Maven Central): the exception type the agent catches.
 */
public class OpenXML4JException extends Exception {

    public OpenXML4JException(String message) {
        super(message);
    }
}
