// Stand-in for ksoap2's SoapEnvelope: a SOAP 1.1 envelope written for this app's callers.
package org.ksoap2;

import org.kxml2.kdom.Element;

public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public final int version;
    /** Elements written into the SOAP Header. */
    public Element[] headerOut;
    /** The object written into the SOAP Body. */
    public Object bodyOut;
    /** What the answer's Body held: a SoapObject, or a SoapFault. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
