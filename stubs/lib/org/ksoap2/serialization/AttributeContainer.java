/*
 * A small replacement written here for the library kSOAP2 (ksoap2-android 3.x, org.ksoap2), with only the
 * members the app calls. The XML attributes of a SoapObject or SoapPrimitive (kept as PropertyInfo name/value pairs).
 */
package org.ksoap2.serialization;

import java.util.Vector;

public class AttributeContainer {

    protected Vector attributes = new Vector();

    public int getAttributeCount() {
        return attributes.size();
    }

    /** The value of the attribute at index. */
    public Object getAttribute(int index) {
        return ((PropertyInfo) attributes.elementAt(index)).getValue();
    }

    /** The value of the named attribute; throws when there is none. */
    public Object getAttribute(String name) {
        Integer i = attributeIndex(name);
        if (i == null) {
            throw new RuntimeException("illegal property: " + name);
        }
        return getAttribute(i.intValue());
    }

    /** The value of the named attribute, or null when there is none. */
    public Object getAttributeSafely(String name) {
        Integer i = attributeIndex(name);
        return i == null ? null : getAttribute(i.intValue());
    }

    public boolean hasAttribute(String name) {
        return attributeIndex(name) != null;
    }

    public void addAttribute(String name, Object value) {
        addAttribute(null, name, value);
    }

    public void addAttribute(String namespace, String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.namespace = namespace;
        info.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
        info.value = value;
        attributes.addElement(info);
    }

    private Integer attributeIndex(String name) {
        if (name != null) {
            for (int i = 0; i < attributes.size(); i++) {
                if (name.equals(((PropertyInfo) attributes.elementAt(i)).getName())) {
                    return Integer.valueOf(i);
                }
            }
        }
        return null;
    }
}
