/*
 * Models a named subtype of a note tag type, tied to a reference id and a client id, that can be
 * parsed from and built into a SOAP object, copied and filtered by name. Identity in equals and
 * hashCode comes from the trimmed reference id and name, both compared case-insensitively; id,
 * type and client id play no part. The type travels over SOAP as the enum constant's name, and
 * Void's name is the default string used when reading it.
 */
package com.mobile.skustack.models.notes;

import com.mobile.skustack.enums.IFilterable;
import com.mobile.skustack.enums.NoteTagType;
import com.mobile.skustack.interfaces.ICopyable;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.Hashcode;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class NoteTagSubType implements
        ISoapConvertable,
        ICopyable<NoteTagSubType>,
        IFilterable {

    private final String KEY_ID = "ID";
    private final String KEY_ReferenceID = "ReferenceID";
    private final String KEY_Name = "Name";
    private final String KEY_NoteTagType = "NoteTagType";
    private final String KEY_ClientID = "ClientID";

    private long id = 0l;
    private String referenceID;
    private String name;
    /**
     * Null until set by copy, convertFromSOAP or setNoteTagType; getNoteTagTypeName and
     * getNoteTagTypeValue supply a fallback for that case.
     */
    private NoteTagType noteTagType;
    private int clientID = 0;

    public NoteTagSubType(){

    }

    /**
     * The source must not be null; name and reference id are copied through their trimming
     * getters.
     */
    public NoteTagSubType(final NoteTagSubType noteTagSubType){
        copy(noteTagSubType);
    }

    public NoteTagSubType(final SoapObject soapObject){
        try{
            convertFromSOAP(soapObject);
        }catch(Exception ex){
            Trace.printStackTrace(getClass(), ex);
        }
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if(obj != null && obj instanceof NoteTagSubType){
            NoteTagSubType noteTagSubType = (NoteTagSubType)obj;
            // Subtypes with reference ids "A1" and "a1 " and the same name match even if their
            // ids, types or client ids differ.
            if(noteTagSubType.getReferenceID().toLowerCase().equalsIgnoreCase(getReferenceID().toLowerCase())){
                if(noteTagSubType.getName().toLowerCase().equalsIgnoreCase(getName().toLowerCase())){
                    equals = true;
                }
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Built from the same lowercased, trimmed values that equals compares, keeping the two
        // consistent.
        return new Hashcode.HashcodeBuilder()
                .add(getReferenceID().toLowerCase())
                .add(getName().toLowerCase())
                .build().hashCode();
    }

    @Override
    public void copy(NoteTagSubType noteTagSubType) {
        setId(noteTagSubType.getId());
        setName(noteTagSubType.getName());
        setReferenceID(noteTagSubType.getReferenceID());
        setNoteTagType(noteTagSubType.getNoteTagType());
        setClientID(noteTagSubType.getClientID());
    }

    @Override
    public void convertFromSOAP(SoapObject soapObject) {
        setId(SoapUtils.getPropertyAsLong(soapObject, KEY_ID, 0l));
        setReferenceID(SoapUtils.getPropertyAsString(soapObject, KEY_ReferenceID, ""));
        setName(SoapUtils.getPropertyAsString(soapObject, KEY_Name, ""));
        // The type is read as a string and turned into the enum by NoteTagType.fromValue; Void's
        // name is the default string handed to that lookup.
        setNoteTagType(NoteTagType.fromValue(
                SoapUtils.getPropertyAsString(soapObject, KEY_NoteTagType, NoteTagType.Void.name())));
        setClientID(SoapUtils.getPropertyAsInteger(soapObject, KEY_ClientID, 0));
    }

    @Override
    public SoapObject toSOAP() {
        SoapObject object = new SoapObject("http://api.sellercloud.com/", "NoteTagSubType");
        object.addProperty(KEY_ID, getId());
        object.addProperty(KEY_ReferenceID, getReferenceID());
        object.addProperty(KEY_Name, getName());
        // Sends the type's constant name, or the literal text "null" when no type is set.
        object.addProperty(KEY_NoteTagType, getNoteTagTypeName());
        object.addProperty(KEY_ClientID, getClientID());
        return object;
    }

    @Override
    public String[] getFilterClauses() {
        // Unlike NoteTag, this filters on the trimmed name, which is never null.
        return new String[] {getName()};
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getReferenceID() {
        // Never returns null, so equals and hashCode can lowercase it without a null check.
        if(referenceID == null)
            return "";
        return referenceID.trim();
    }

    public void setReferenceID(String referenceID) {
        this.referenceID = referenceID;
    }

    public NoteTagType getNoteTagType() {
        return noteTagType;
    }

    public void setNoteTagType(NoteTagType noteTagType) {
        this.noteTagType = noteTagType;
    }

    public String getNoteTagTypeName(){
        return (noteTagType != null) ? noteTagType.name() : "null";
    }

    public int getNoteTagTypeValue(){
        // Falls back to Void's value when no type is set, so the call never dereferences null.
        return (noteTagType != null ? noteTagType : NoteTagType.Void).getValue();
    }

    public int getClientID() {
        return clientID;
    }

    public void setClientID(int clientID) {
        this.clientID = clientID;
    }

    public String getName() {
        if(name == null)
            return "";
        return name.trim();
    }

    public void setName(String name) {
        this.name = name;
    }
}
