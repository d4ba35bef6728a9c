/*
 * A small replacement written here for the library kSOAP2 (ksoap2-android 3.x, org.ksoap2), with only the
 * members the app calls. Reads and writes one XML type (registered on a SoapSerializationEnvelope with addMapping).
 */
package org.ksoap2.serialization;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public interface Marshal {

    /** Reads the element the parser stands on (start tag) up to its end tag. */
    Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException;

    /** Writes the content (text) of the element for instance. */
    void writeInstance(XmlSerializer writer, Object instance) throws IOException;

    /** Adds this marshal's mappings to the envelope. */
    void register(SoapSerializationEnvelope envelope);
}
