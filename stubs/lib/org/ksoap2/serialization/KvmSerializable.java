/*
 * A small replacement written here for the library kSOAP2 (ksoap2-android 3.x, org.ksoap2), with only the
 * members the app calls. An object that kSOAP2 serialises by index: its properties, their names and values.
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {

    /** The value of the property at index. */
    Object getProperty(int index);

    /** How many properties there are. */
    int getPropertyCount();

    /** Sets the value of the property at index. */
    void setProperty(int index, Object value);

    /** Fills info (name, namespace, type) for the property at index. */
    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
