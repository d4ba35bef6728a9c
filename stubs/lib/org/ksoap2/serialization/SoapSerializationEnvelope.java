/*
 * A small replacement written here for the library kSOAP2 (ksoap2-android 3.x, org.ksoap2), with only the
 * members the app calls. Writes the body object (SoapObject, KvmSerializable, primitives, Vectors/lists,
 * values of registered marshals) as SOAP XML and reads a response body back into SoapObject /
 * SoapPrimitive values (or a SoapFault).
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Writes the outgoing body as SOAP XML and reads a reply body back. writeBody gets the body's
 * namespace and type name from getInfo, then writeElement chooses the marshal, KvmSerializable or
 * list path, and writeProperty repeats that for each child value. parseBody turns a Fault element
 * into a SoapFault. Otherwise it reads each top element through read, readInstance and
 * readUnknown, keeping the first one as bodyIn unless a later one is marked c:root 1; getResponse
 * then unwraps bodyIn. The two hashtables filled by addMapping, starting with DEFAULT_MARSHAL's
 * simple xsd types, link type names and classes in both directions.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    private static final String ANY_TYPE_LABEL = "anyType";
    private static final String ARRAY_MAPPING_NAME = "Array";
    private static final String ARRAY_TYPE_LABEL = "arrayType";
    private static final String TYPE_LABEL = "type";
    private static final String NIL_LABEL = "nil";
    private static final String NULL_LABEL = "null";
    private static final String ROOT_LABEL = "root";
    private static final String ID_LABEL = "id";
    private static final String ITEM_LABEL = "item";

    /** Marshal for the built-in simple types: string, int, long, boolean, and SoapPrimitive values. */
    private static final Marshal DEFAULT_MARSHAL = new Marshal() {
        public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
                throws IOException, XmlPullParserException {
            String text = parser.nextText();
            switch (name.charAt(0)) {
                case 's':
                    return text;
                case 'i':
                    return Integer.valueOf(Integer.parseInt(text.trim()));
                case 'l':
                    return Long.valueOf(Long.parseLong(text.trim()));
                case 'b':
                    return Boolean.valueOf(SoapEnvelope.stringToBoolean(text));
                default:
                    throw new RuntimeException("unknown simple type: " + name);
            }
        }

        public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
            if (instance instanceof AttributeContainer) {
                AttributeContainer ac = (AttributeContainer) instance;
                for (int i = 0; i < ac.attributes.size(); i++) {
                    PropertyInfo a = (PropertyInfo) ac.attributes.elementAt(i);
                    writer.attribute(a.namespace, a.name, String.valueOf(a.value));
                }
            }
            String text = instance.toString();
            if (text != null) {
                writer.text(text);
            }
        }

        public void register(SoapSerializationEnvelope cm) {
            cm.addMapping(cm.xsd, "int", PropertyInfo.INTEGER_CLASS, this);
            cm.addMapping(cm.xsd, "long", PropertyInfo.LONG_CLASS, this);
            cm.addMapping(cm.xsd, "string", PropertyInfo.STRING_CLASS, this);
            cm.addMapping(cm.xsd, "boolean", PropertyInfo.BOOLEAN_CLASS, this);
        }
    };

    /** Properties passed to KvmSerializable.getPropertyInfo. */
    public Hashtable properties = new Hashtable();
    /** When true, no xsi:type attributes are written. */
    public boolean implicitTypes;
    /** .NET style: the body element declares its namespace as the default one, so its children take it. */
    public boolean dotNet;
    /** Writes id and c:root on the body element. */
    public boolean addAdornments = true;

    /** "namespace|name" to a Class or Marshal. */
    protected Hashtable qNameToClass = new Hashtable();
    /** Class name to {namespace, name, null, marshal}. */
    protected Hashtable classToQName = new Hashtable();

    public SoapSerializationEnvelope(int version) {
        super(version);
        // Unlike kSOAP2, whose constructor also maps SOAP-ENC Array to Vector, this stub registers
        // only the simple types, so an encoded array in a reply is read back as a SoapObject of
        // its items, not as a Vector.
        DEFAULT_MARSHAL.register(this);
    }

    /** Maps an XML type to a class; values of the class are written and read with marshal (may be null). */
    public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
        qNameToClass.put(namespace + "|" + name, marshal == null ? (Object) clazz : marshal);
        classToQName.put(clazz.getName(), new Object[]{namespace, name, null, marshal});
    }

    public void addMapping(String namespace, String name, Class clazz) {
        addMapping(namespace, name, clazz, null);
    }

    /**
     * The result of the call: null for an empty response element, its only property's value, or a Vector of
     * all property values when there are several.
     *
     * @throws SoapFault when the response body was a fault
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn == null) {
            return null;
        }
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        KvmSerializable ks = (KvmSerializable) bodyIn;
        if (ks.getPropertyCount() == 0) {
            return null;
        } else if (ks.getPropertyCount() == 1) {
            return ks.getProperty(0);
        }
        Vector ret = new Vector();
        for (int i = 0; i < ks.getPropertyCount(); i++) {
            ret.add(ks.getProperty(i));
        }
        return ret;
    }

    // ---------------------------------------------------------------- reading

    @Override
    public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && env.equals(parser.getNamespace())
                && "Fault".equals(parser.getName())) {
            SoapFault fault = new SoapFault(version);
            fault.parse(parser);
            bodyIn = fault;
        } else {
            while (parser.getEventType() == XmlPullParser.START_TAG) {
                String rootAttr = parser.getAttributeValue(enc, ROOT_LABEL);
                Object o = read(parser, parser.getNamespace(), parser.getName());
                if ("1".equals(rootAttr) || bodyIn == null) {
                    bodyIn = o;
                }
                parser.nextTag();
            }
        }
    }

    /** Reads the element the parser stands on; leaves the parser on its end tag. */
    private Object read(XmlPullParser parser, String namespace, String name)
            throws IOException, XmlPullParserException {
        String elementName = parser.getName();
        Object obj;
        // An href attribute is ignored in this stub, so a multi-referenced value becomes an empty
        // SoapObject, unlike kSOAP2, which resolves it to the element carrying that id.
        String nullAttr = parser.getAttributeValue(xsi, NIL_LABEL);
        if (nullAttr == null) {
            nullAttr = parser.getAttributeValue(xsi, NULL_LABEL);
        }
        if (nullAttr != null && SoapEnvelope.stringToBoolean(nullAttr)) {
            obj = null;
            parser.nextTag();
            parser.require(XmlPullParser.END_TAG, null, elementName);
        } else {
            String type = parser.getAttributeValue(xsi, TYPE_LABEL);
            if (type != null) {
                int cut = type.indexOf(':');
                name = type.substring(cut + 1);
                String prefix = cut == -1 ? "" : type.substring(0, cut);
                namespace = parser.getNamespace(prefix);
            } else if (name == null && namespace == null) {
                namespace = xsd;
                name = ANY_TYPE_LABEL;
            }
            obj = readInstance(parser, namespace, name);
            if (obj == null) {
                obj = readUnknown(parser, namespace, name);
            }
        }
        parser.require(XmlPullParser.END_TAG, null, elementName);
        return obj;
    }

    /** A value of a mapped type (marshal or KvmSerializable class), or null when the type is not mapped. */
    private Object readInstance(XmlPullParser parser, String namespace, String name)
            throws IOException, XmlPullParserException {
        Object mapped = qNameToClass.get(namespace + "|" + name);
        if (mapped == null) {
            return null;
        }
        if (mapped instanceof Marshal) {
            return ((Marshal) mapped).readInstance(parser, namespace, name, PropertyInfo.OBJECT_TYPE);
        }
        Class clazz = (Class) mapped;
        if (clazz == SoapObject.class || !KvmSerializable.class.isAssignableFrom(clazz)) {
            return null;
        }
        KvmSerializable ks;
        try {
            ks = (KvmSerializable) clazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
        Object read = readUnknown(parser, namespace, name);
        if (read instanceof SoapObject) {
            SoapObject so = (SoapObject) read;
            PropertyInfo info = new PropertyInfo();
            for (int i = 0; i < ks.getPropertyCount(); i++) {
                info.clear();
                ks.getPropertyInfo(i, properties, info);
                if (info.name != null && so.hasProperty(info.name)) {
                    ks.setProperty(i, so.getProperty(info.name));
                }
            }
        }
        return ks;
    }

    /** Text content becomes a SoapPrimitive; child elements (or none) a SoapObject. */
    private Object readUnknown(XmlPullParser parser, String typeNamespace, String typeName)
            throws IOException, XmlPullParserException {
        String name = parser.getName();
        String namespace = parser.getNamespace();
        Vector attributes = new Vector();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            PropertyInfo a = new PropertyInfo();
            a.namespace = parser.getAttributeNamespace(i);
            a.name = parser.getAttributeName(i);
            a.value = parser.getAttributeValue(i);
            attributes.addElement(a);
        }
        parser.next();
        Object result = null;
        String text = null;
        if (parser.getEventType() == XmlPullParser.TEXT) {
            text = parser.getText();
            SoapPrimitive sp = new SoapPrimitive(typeNamespace, typeName, text);
            sp.attributes.addAll(attributes);
            result = sp;
            parser.next();
        } else if (parser.getEventType() == XmlPullParser.END_TAG) {
            SoapObject so = new SoapObject(typeNamespace, typeName);
            so.attributes.addAll(attributes);
            result = so;
        }
        if (parser.getEventType() == XmlPullParser.START_TAG) {
            if (text != null && text.trim().length() != 0) {
                throw new RuntimeException("Malformed input: Mixed content");
            }
            SoapObject so = new SoapObject(typeNamespace, typeName);
            so.attributes.addAll(attributes);
            while (parser.getEventType() != XmlPullParser.END_TAG) {
                so.addProperty(parser.getName(), read(parser, null, null));
                parser.nextTag();
            }
            result = so;
        }
        parser.require(XmlPullParser.END_TAG, namespace, name);
        return result;
    }

    // ---------------------------------------------------------------- writing

    @Override
    public void writeBody(XmlSerializer writer) throws IOException {
        if (bodyOut != null) {
            Object[] qName = getInfo(bodyOut);
            String ns = (String) qName[0];
            String name = (String) qName[1];
            writer.startTag(dotNet ? "" : ns, name);
            if (dotNet) {
                writer.attribute(null, "xmlns", ns);
            }
            if (addAdornments) {
                writer.attribute(null, ID_LABEL, "o0");
                writer.attribute(enc, ROOT_LABEL, "1");
            }
            writeElement(writer, bodyOut, null, qName[3]);
            writer.endTag(dotNet ? "" : ns, name);
        }
    }

    /** {namespace, type name, null, marshal} for a value. */
    private Object[] getInfo(Object instance) {
        if (instance instanceof SoapObject) {
            SoapObject so = (SoapObject) instance;
            return new Object[]{so.getNamespace(), so.getName(), null, null};
        }
        if (instance instanceof SoapPrimitive) {
            SoapPrimitive sp = (SoapPrimitive) instance;
            return new Object[]{sp.getNamespace(), sp.getName(), null, DEFAULT_MARSHAL};
        }
        if (instance instanceof List) {
            return new Object[]{enc, ARRAY_MAPPING_NAME, null, null};
        }
        Object[] mapped = (Object[]) classToQName.get(instance.getClass().getName());
        if (mapped != null) {
            return mapped;
        }
        return new Object[]{xsd, ANY_TYPE_LABEL, null, null};
    }

    private void writeElement(XmlSerializer writer, Object element, PropertyInfo type, Object marshal)
            throws IOException {
        if (marshal != null) {
            ((Marshal) marshal).writeInstance(writer, element);
        } else if (element instanceof KvmSerializable) {
            writeObjectBody(writer, (KvmSerializable) element);
        } else if (element instanceof List) {
            writeVectorBody(writer, (List) element, type == null ? null : type.elementType);
        } else {
            throw new RuntimeException("Cannot serialize: " + element);
        }
    }

    /** Writes each property as a child element; nested SoapObjects carry their own namespace and name. */
    public void writeObjectBody(XmlSerializer writer, KvmSerializable obj) throws IOException {
        if (obj instanceof AttributeContainer) {
            AttributeContainer ac = (AttributeContainer) obj;
            for (int i = 0; i < ac.attributes.size(); i++) {
                PropertyInfo a = (PropertyInfo) ac.attributes.elementAt(i);
                writer.attribute(a.namespace, a.name, String.valueOf(a.value));
            }
        }
        int cnt = obj.getPropertyCount();
        for (int i = 0; i < cnt; i++) {
            Object prop = obj.getProperty(i);
            PropertyInfo propertyInfo = new PropertyInfo();
            obj.getPropertyInfo(i, properties, propertyInfo);
            if (!(prop instanceof SoapObject)) {
                if ((propertyInfo.flags & PropertyInfo.TRANSIENT) == 0) {
                    writer.startTag(propertyInfo.namespace, propertyInfo.name);
                    writeProperty(writer, prop, propertyInfo);
                    writer.endTag(propertyInfo.namespace, propertyInfo.name);
                }
            } else {
                SoapObject nested = (SoapObject) prop;
                String type = nested.getName();
                String name = (propertyInfo.name != null && propertyInfo.name.length() > 0)
                        ? propertyInfo.name : nested.getName();
                String namespace = (propertyInfo.namespace != null && propertyInfo.namespace.length() > 0)
                        ? propertyInfo.namespace : nested.getNamespace();
                writer.startTag(namespace, name);
                if (!implicitTypes) {
                    String prefix = writer.getPrefix(nested.getNamespace(), true);
                    writer.attribute(xsi, TYPE_LABEL, prefix + ":" + type);
                }
                writeObjectBody(writer, nested);
                writer.endTag(namespace, name);
            }
        }
    }

    /** Writes a property's value inside its already started element: xsi:type and content, or xsi:nil. */
    protected void writeProperty(XmlSerializer writer, Object obj, PropertyInfo type) throws IOException {
        if (obj == null) {
            writer.attribute(xsi, version >= VER12 ? NIL_LABEL : NULL_LABEL, "true");
            return;
        }
        Object[] qName = getInfo(obj);
        if (!implicitTypes || obj.getClass() != type.type) {
            String prefix = writer.getPrefix((String) qName[0], true);
            writer.attribute(xsi, TYPE_LABEL, prefix + ":" + qName[1]);
        }
        writeElement(writer, obj, type, qName[3]);
    }

    /** A list as SOAP-encoded array: c:arrayType and one element per entry. */
    protected void writeVectorBody(XmlSerializer writer, List vector, PropertyInfo elementType)
            throws IOException {
        String itemsTagName = ITEM_LABEL;
        String itemsNamespace = null;
        if (elementType == null) {
            elementType = PropertyInfo.OBJECT_TYPE;
        } else if (elementType.name != null) {
            itemsTagName = elementType.name;
            itemsNamespace = elementType.namespace;
        }
        int cnt = vector.size();
        if (!implicitTypes) {
            String prefix = writer.getPrefix(xsd, true);
            // This stub always writes xsd:anyType as the item type, unlike kSOAP2, which writes
            // the mapped type of the element type given.
            writer.attribute(enc, ARRAY_TYPE_LABEL, prefix + ":" + ANY_TYPE_LABEL + "[" + cnt + "]");
        }
        for (int i = 0; i < cnt; i++) {
            Object item = vector.get(i);
            writer.startTag(itemsNamespace, itemsTagName);
            writeProperty(writer, item, elementType);
            writer.endTag(itemsNamespace, itemsTagName);
        }
    }
}
