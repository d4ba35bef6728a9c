/*
 * A small replacement written here for the library kSOAP2 (ksoap2-android 3.x, org.ksoap2), with only the
 * members the app calls. A SOAP 1.1 fault read from a response body; like kSOAP2's it is an IOException.
 */
package org.ksoap2;

import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapFault extends IOException {

    private static final long serialVersionUID = 1011001L;

    public String faultcode;
    public String faultstring;
    public String faultactor;
    public Node detail;
    public int version;

    public SoapFault() {
        super();
        this.version = SoapEnvelope.VER11;
    }

    public SoapFault(int version) {
        super();
        this.version = version;
    }

    /** Reads the Fault element the parser stands on, and moves past its end tag. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        String env = parser.getNamespace();
        parser.require(XmlPullParser.START_TAG, env, "Fault");
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if (name.equals("detail")) {
                detail = new Node();
                detail.parse(parser);
                if (env.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
                    break;
                }
                continue;
            } else if (name.equals("faultcode")) {
                faultcode = parser.nextText();
            } else if (name.equals("faultstring")) {
                faultstring = parser.nextText();
            } else if (name.equals("faultactor")) {
                faultactor = parser.nextText();
            } else {
                throw new RuntimeException("unexpected tag:" + name);
            }
            parser.require(XmlPullParser.END_TAG, null, name);
        }
        parser.require(XmlPullParser.END_TAG, env, "Fault");
        parser.nextTag();
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "' faultactor: '"
                + faultactor + "' detail: " + detail;
    }
}
