/*
 * A small replacement written here for the library kSOAP2 (ksoap2-android 3.x, org.ksoap2), with only the
 * members the app calls. Marshal for xsd:base64Binary: byte[] sent and read as Base64 text.
 */
package org.ksoap2.serialization;

import android.util.Base64;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class MarshalBase64 implements Marshal {

    public static Class BYTE_ARRAY_CLASS = new byte[0].getClass();

    public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException {
        return Base64.decode(parser.nextText(), Base64.DEFAULT);
    }

    public void writeInstance(XmlSerializer writer, Object obj) throws IOException {
        writer.text(Base64.encodeToString((byte[]) obj, Base64.NO_WRAP));
    }

    public void register(SoapSerializationEnvelope cm) {
        cm.addMapping(cm.xsd, "base64Binary", BYTE_ARRAY_CLASS, this);
        cm.addMapping(SoapSerializationEnvelope.ENC, "base64", BYTE_ARRAY_CLASS, this);
    }
}
