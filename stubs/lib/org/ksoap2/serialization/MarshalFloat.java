/*
 * A small replacement written here for the library kSOAP2 (ksoap2-android 3.x, org.ksoap2), with only the
 * members the app calls. Marshal for xsd:float (Float), xsd:double (Double) and xsd:decimal (BigDecimal).
 */
package org.ksoap2.serialization;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.math.BigDecimal;

public class MarshalFloat implements Marshal {

    public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException {
        String stringValue = parser.nextText();
        if (name.equals("float")) {
            return Float.valueOf(stringValue);
        } else if (name.equals("double")) {
            return Double.valueOf(stringValue);
        } else if (name.equals("decimal")) {
            return new BigDecimal(stringValue);
        }
        throw new RuntimeException("float, double, or decimal expected");
    }

    public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
        writer.text(instance.toString());
    }

    public void register(SoapSerializationEnvelope cm) {
        cm.addMapping(cm.xsd, "float", Float.class, this);
        cm.addMapping(cm.xsd, "double", Double.class, this);
        cm.addMapping(cm.xsd, "decimal", BigDecimal.class, this);
    }
}
