// Stand-in for openxml4j (not served by Maven Central): only the members the agent calls, handed on to Apache POI.
package org.openxml4j.opc;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.openxml4j.exceptions.InvalidFormatException;

/**
 * Stand-in for openxml4j (not served by Maven Central): an OpenXML package, opened with POI.
 */
public class Package {
    private final OPCPackage opcPackage;

    private Package(OPCPackage opcPackage) {
        this.opcPackage = opcPackage;
    }

    /**
     * Opens the package read from the stream; only READ access is offered
     */
    public static Package open(InputStream in, PackageAccess access) throws InvalidFormatException, IOException {
        try {
            return new Package(OPCPackage.open(in));
        } catch (org.apache.poi.openxml4j.exceptions.InvalidFormatException | org.apache.poi.openxml4j.exceptions.NotOfficeXmlFileException ex) {
            throw new InvalidFormatException(ex.getMessage());
        }
    }

    /**
     * The POI package behind this one
     */
    public OPCPackage getOPCPackage() {
        return opcPackage;
    }
}
