package com.mobile.skustack.interfaces;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An object that writes and reads its own fields for Java serialization.
 */
public interface ISerializableObject {
    void writeObject(ObjectOutputStream stream) throws IOException;
    void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException;
}
