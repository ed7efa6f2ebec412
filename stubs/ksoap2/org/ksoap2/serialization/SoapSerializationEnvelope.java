// Stand-in for ksoap2's SoapSerializationEnvelope: writes a SoapObject request and reads the answer's result.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.Vector;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Writes the body's children in the body element's namespace, as .NET services expect. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The single child of the answer's first body element: a SoapPrimitive for text, a SoapObject for an empty element, a Vector for several. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject response = (SoapObject) bodyIn;
        if (response == null || response.getPropertyCount() == 0) {
            return null;
        }
        if (response.getPropertyCount() == 1) {
            return response.getProperty(0);
        }
        return new Vector<>(response.values);
    }

    public void write(XmlSerializer xml) throws IOException {
        xml.setPrefix("i", XSI);
        xml.setPrefix("d", XSD);
        xml.setPrefix("c", ENC);
        xml.setPrefix("v", ENV);
        xml.startTag(ENV, "Envelope");
        xml.startTag(ENV, "Header");
        if (headerOut != null) {
            for (Element element : headerOut) {
                element.write(xml);
            }
        }
        xml.endTag(ENV, "Header");
        xml.startTag(ENV, "Body");
        SoapObject body = (SoapObject) bodyOut;
        String ns = body.getNamespace();
        if (dotNet) {
            xml.setPrefix("", ns);
        }
        xml.startTag(ns, body.getName());
        xml.attribute(null, "id", "o0");
        xml.attribute(ENC, "root", "1");
        for (int i = 0; i < body.names.size(); i++) {
            String propertyNs = dotNet ? ns : "";
            xml.startTag(propertyNs, body.names.get(i));
            Object value = body.values.get(i);
            if (value == null) {
                xml.attribute(XSI, "null", "true");
            } else {
                // Every non-null value is written with type d:string here, whereas ksoap2 writes
                // the XSD type that matches the value's class, such as d:int for an Integer or
                // d:boolean for a Boolean.
                xml.attribute(XSI, "type", "d:string");
                xml.text(value.toString());
            }
            xml.endTag(propertyNs, body.names.get(i));
        }
        xml.endTag(ns, body.getName());
        xml.endTag(ENV, "Body");
        xml.endTag(ENV, "Envelope");
    }

    /** Reads an answer envelope; the parser stands before the document. */
    public void parse(XmlPullParser xml) throws IOException, XmlPullParserException {
        xml.nextTag();
        xml.require(XmlPullParser.START_TAG, null, "Envelope");
        while (xml.nextTag() == XmlPullParser.START_TAG && !"Body".equals(xml.getName())) {
            skip(xml);
        }
        xml.require(XmlPullParser.START_TAG, null, "Body");
        if (xml.nextTag() != XmlPullParser.START_TAG) {
            bodyIn = null;
            return;
        }
        if ("Fault".equals(xml.getName())) {
            String code = "", text = "";
            // Only faultcode and faultstring are kept, and readText drops any nested markup,
            // whereas ksoap2's SoapFault also holds faultactor and the detail element.
            while (xml.nextTag() == XmlPullParser.START_TAG) {
                String name = xml.getName();
                String value = readText(xml);
                if ("faultcode".equals(name)) code = value;
                if ("faultstring".equals(name)) text = value;
            }
            bodyIn = new SoapFault(code, text);
            return;
        }
        bodyIn = readObject(xml);
    }

    private Object readObject(XmlPullParser xml) throws IOException, XmlPullParserException {
        // Attributes are never read here, so an element marked xsi:nil="true" becomes an empty
        // SoapObject and href references stay unresolved, whereas ksoap2 returns null for nil and
        // follows each href to its element.
        SoapObject object = new SoapObject(xml.getNamespace(), xml.getName());
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = xml.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                object.addProperty(xml.getName(), readObject(xml));
            } else if (event == XmlPullParser.TEXT) {
                text.append(xml.getText());
            }
        }
        if (object.getPropertyCount() == 0 && text.length() > 0) {
            return new SoapPrimitive(object.getNamespace(), object.getName(), text.toString());
        }
        return object;
    }

    private static String readText(XmlPullParser xml) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = xml.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.TEXT) {
                text.append(xml.getText());
            } else if (event == XmlPullParser.START_TAG) {
                skip(xml);
            }
        }
        return text.toString();
    }

    private static void skip(XmlPullParser xml) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = xml.next();
            if (event == XmlPullParser.START_TAG) depth++;
            if (event == XmlPullParser.END_TAG) depth--;
        }
    }
}
