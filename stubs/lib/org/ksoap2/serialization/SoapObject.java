/*
 * A small replacement written here for the library kSOAP2 (ksoap2-android 3.x, org.ksoap2), with only the
 * members the app calls. A complex SOAP value: a namespace, a name and an ordered list of named properties
 * (and attributes). Requests are built from it and responses are read into it.
 */
package org.ksoap2.serialization;

import java.util.Hashtable;
import java.util.Vector;

public class SoapObject extends AttributeContainer implements KvmSerializable {

    protected String namespace;
    protected String name;
    /** PropertyInfo entries (addProperty) and SoapObject entries (addSoapObject). */
    protected Vector properties = new Vector();

    public SoapObject() {
        this("", "");
    }

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    /** The value at index (a SoapObject added with addSoapObject is its own value). */
    public Object getProperty(int index) {
        Object prop = properties.elementAt(index);
        if (prop instanceof PropertyInfo) {
            return ((PropertyInfo) prop).getValue();
        }
        return prop;
    }

    public String getPropertyAsString(int index) {
        return getProperty(index).toString();
    }

    /** The value of the named property; throws when there is none. */
    public Object getProperty(String name) {
        Integer index = propertyIndex(name);
        if (index != null) {
            return getProperty(index.intValue());
        }
        throw new RuntimeException("illegal property: " + name);
    }

    public String getPropertyAsString(String name) {
        return getProperty(name).toString();
    }

    /** The value of the named property, or null when there is none. */
    public Object getPropertySafely(String name) {
        Integer index = propertyIndex(name);
        return index == null ? null : getProperty(index.intValue());
    }

    /** The text of the named property, or "" when there is none or it is null. */
    public String getPropertySafelyAsString(String name) {
        Object value = getPropertySafely(name);
        return value == null ? "" : value.toString();
    }

    /** The text of the named property, "" when its value is a SoapObject or null; throws when there is none. */
    public String getPrimitivePropertyAsString(String name) {
        Object value = getProperty(name);
        if (value == null || value instanceof SoapObject) {
            return "";
        }
        return value.toString();
    }

    public boolean hasProperty(String name) {
        return propertyIndex(name) != null;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        Object element = this.properties.elementAt(index);
        if (element instanceof PropertyInfo) {
            PropertyInfo p = (PropertyInfo) element;
            info.name = p.name;
            info.namespace = p.namespace;
            info.flags = p.flags;
            info.type = p.type;
            info.elementType = p.elementType;
            info.value = p.value;
            info.multiRef = p.multiRef;
        } else {
            info.name = null;
            info.namespace = null;
            info.flags = 0;
            info.type = null;
            info.elementType = null;
            info.value = element;
            info.multiRef = false;
        }
    }

    public void setProperty(int index, Object value) {
        Object prop = properties.elementAt(index);
        if (prop instanceof PropertyInfo) {
            ((PropertyInfo) prop).setValue(value);
        }
    }

    /** Adds a property; its type is the value's class. */
    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
        info.value = value;
        return addProperty(info);
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.addElement(propertyInfo);
        return this;
    }

    /** Adds a nested object, written under its own namespace and name. */
    public SoapObject addSoapObject(SoapObject soapObject) {
        properties.addElement(soapObject);
        return this;
    }

    private Integer propertyIndex(String name) {
        if (name != null) {
            for (int i = 0; i < properties.size(); i++) {
                Object prop = properties.elementAt(i);
                if (prop instanceof PropertyInfo && name.equals(((PropertyInfo) prop).getName())) {
                    return Integer.valueOf(i);
                }
            }
        }
        return null;
    }

    /** name{prop1=value1; prop2=value2; } as kSOAP2 prints it; an empty object is "anyType{}". */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder(name + "{");
        for (int i = 0; i < getPropertyCount(); i++) {
            Object prop = properties.elementAt(i);
            if (prop instanceof PropertyInfo) {
                buf.append(((PropertyInfo) prop).getName()).append("=").append(getProperty(i)).append("; ");
            } else {
                buf.append(prop.toString());
            }
        }
        buf.append("}");
        return buf.toString();
    }
}
