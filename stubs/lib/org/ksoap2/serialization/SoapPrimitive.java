/*
 * A small replacement written here for the library kSOAP2 (ksoap2-android 3.x, org.ksoap2), with only the
 * members the app calls. A simple value read from a response (or sent), with its type namespace and name; toString() is its text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive extends AttributeContainer {

    protected String namespace;
    protected String name;
    protected Object value;

    public SoapPrimitive(String namespace, String name, Object value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SoapPrimitive)) {
            return false;
        }
        SoapPrimitive p = (SoapPrimitive) o;
        return eq(name, p.name) && eq(namespace, p.namespace) && eq(value, p.value);
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) ^ (namespace == null ? 0 : namespace.hashCode());
    }

    @Override
    public String toString() {
        return value == null ? null : value.toString();
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
