/*
 * Models a tag attached to a note, which can be parsed from and built into a SOAP object, copied,
 * filtered by name and written to or read from object streams. Identity in equals and hashCode
 * rests on the owning note id and the trimmed name compared case-insensitively, not on the tag's
 * own id. readObject expects the field order that writeObject produces and then runs validate, so
 * a tag comes back without an exception only when both ids are positive and the name is not blank.
 */
package com.mobile.skustack.models.notes;

import com.mobile.skustack.enums.IFilterable;
import com.mobile.skustack.interfaces.ICopyable;
import com.mobile.skustack.interfaces.ISerializableObject;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.Hashcode;
import com.mobile.skustack.utils.SoapUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.ksoap2.serialization.SoapObject;

public class NoteTag implements
        ISoapConvertable,
        ISerializableObject,
        ICopyable<NoteTag>,
        IFilterable {

    private final String KEY_ID = "ID";
    private final String KEY_NoteId = "NoteId";
    private final String KEY_Name = "Name";

    private long id = 0l;
    private long noteId = 0l;
    private String name;

    public NoteTag(){

    }

    /**
     * The source must not be null; copy reads through its getters, so the name arrives already
     * trimmed.
     */
    public NoteTag(final NoteTag noteTag){
        copy(noteTag);
    }

    public NoteTag(final SoapObject soapObject){
        try{
            convertFromSOAP(soapObject);
        }catch(Exception ex) {
            Trace.printStackTrace(getClass(), ex);
        }
    }

    @Override
    public void copy(NoteTag noteTag) {
        setId(noteTag.getId());
        setNoteId(noteTag.getNoteId());
        setName(noteTag.getName());
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if(obj != null && obj instanceof NoteTag){
            NoteTag noteTag = (NoteTag)obj;
            if(noteTag.getNoteId() == getNoteId()){
                if(noteTag.getName().toLowerCase().equalsIgnoreCase(this.getName().toLowerCase())){
                    equals = true;
                }
            }
        }
        return equals;
    }



    @Override
    public int hashCode() {
        return new Hashcode.HashcodeBuilder()
                .add(getNoteId())
                .add(getName().toLowerCase())
                .build().hashCode();
    }

    @Override
    public void convertFromSOAP(SoapObject soapObject) {
        setId(SoapUtils.getPropertyAsLong(soapObject, KEY_ID, 0l));
        setNoteId(SoapUtils.getPropertyAsLong(soapObject, KEY_NoteId, 0l));
        setName(SoapUtils.getPropertyAsString(soapObject, KEY_Name, ""));
    }

    @Override
    public SoapObject toSOAP() {
        SoapObject object = new SoapObject("http://api.sellercloud.com/", "NoteTag");
        object.addProperty(KEY_ID, getId());
        object.addProperty(KEY_NoteId, getNoteId());
        object.addProperty(KEY_Name, getName());
        return object;
    }

    @Override
    public void writeObject(ObjectOutputStream stream) throws IOException {
        // Writes id, then note id, then name; readObject must read them back in this same order.
        stream.writeLong(getId());
        stream.writeLong(getNoteId());
        stream.writeObject(getName());
        stream.flush();
        stream.close();
    }

    @Override
    public void readObject(ObjectInputStream stream) throws IOException, IllegalArgumentException, ClassCastException {
        setId(stream.readLong());
        setNoteId(stream.readLong());
        // The name is written with writeObject, so it has to be read back the same way
        try {
            setName((String) stream.readObject());
        } catch (ClassNotFoundException ex) {
            throw new IOException(ex);
        }
        // validate runs after the fields are set, so a rejected stream still leaves those values
        // on the object.
        validate();
        stream.close();
    }

    private void validate() {
        if(getId() <= 0)
            throw new IllegalArgumentException("NoteTag.validate(): getId <= 0");
        if(getNoteId() <= 0)
            throw new IllegalArgumentException("NoteTag.validate(): getNoteId <= 0");
        if(getName() == null)
            throw new IllegalArgumentException("NoteTag.validate(): getName == null");
        // Because getName trims, a whitespace-only name such as "  " becomes empty here and is
        // rejected.
        if(getName().length() == 0)
            throw new IllegalArgumentException("NoteTag.validate(): getName().length() == 0!");
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getNoteId() {
        return noteId;
    }

    public void setNoteId(long noteId) {
        this.noteId = noteId;
    }

    public String getName() {
        // Never returns null: an unset name reads as an empty string, so equals, hashCode and
        // toSOAP can call string methods on it.
        if(name == null)
            return "";
        return name.trim();
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String[] getFilterClauses() {
        // Uses the stored field directly, so the value is untrimmed and may differ from what
        // getName returns.
        return new String[] {name};
    }
}
