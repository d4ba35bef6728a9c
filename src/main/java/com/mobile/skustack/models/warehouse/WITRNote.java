/*
 * Models a note attached to a warehouse inventory transfer request and moves it between three
 * forms: a ksoap2 SoapObject, a Java object stream, and a copy of another note. convertFromSOAP
 * and toSOAP share the KEY_ property names. writeObject and readObject must keep the same field
 * order, because the stream carries no field names. readObject checks its result with validate,
 * and notes compare and hash by id alone.
 */
package com.mobile.skustack.models.warehouse;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.interfaces.ICopyable;
import com.mobile.skustack.interfaces.ISerializableObject;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.notes.NoteTag;
import com.mobile.skustack.models.ui.INote;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.Hashcode;
import com.mobile.skustack.utils.SoapUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class WITRNote implements ISoapConvertable, INote, ISerializableObject, ICopyable<WITRNote> {

  /* Constants */
  private final String KEY_ID = "ID";
  /**
   * These, together with KEY_ID, are the SOAP property names shared by convertFromSOAP and toSOAP.
   */
  private final String KEY_WarehouseInventoryTransferRequestID = "WarehouseInventoryTransferRequestID";
  private final String KEY_CreatedBy = "CreatedBy";
  private final String KEY_CreatedOn = "CreatedOn";
  private final String KEY_Note = "Note";
  private final String KEY_ModifiedOn = "ModifiedOn";
  private final String KEY_ModifiedBy = "ModifiedBy";
  private final String KEY_Color = "Color";
  private final String KEY_IsPinned = "IsPinned";
  private final String KEY_Title = "Title";


  /* Variables */
  private long id = 0;
  /**
   * The defaults match the fallbacks passed in convertFromSOAP: zero ids, empty text, NullDateTime
   * dates and #FFFFFF as the color.
   */
  private long warehouseInventoryTransferRequestID = 0;
  private long createdBy = 0;
  private DateTime createdOn = new DateTime.NullDateTime();
  private String note = "";
  private DateTime modifiedOn = new DateTime.NullDateTime();
  private long modifiedBy = 0;
  private String color = "#FFFFFF";
  private boolean isPinned = false;
  private String title = "";

  /* Constructors */
  public WITRNote() {
  }

  /**
   * Copies through copy, which leaves id out, so the new note keeps id 0 until setId is called.
   */
  public WITRNote(WITRNote RMANote) {
    super();
    copy(RMANote);
  }

  /**
   * Exceptions from conversion are logged and swallowed, which leaves any unconverted fields at
   * their defaults.
   */
  public WITRNote(SoapObject object) {
    super();
    try {
      convertFromSOAP(object);
    } catch (Exception e) {
      Trace.printStackTrace(this.getClass(), e);
    }
  }

  /*** Copy values from existing object to this object ***/
  @Override public void copy(final WITRNote other) {
    // Every field except id is taken from other. The DateTime references are shared rather than
    // duplicated, and color passes through getColor, so a null or anyType{} color becomes #FFFFFF.
    this.warehouseInventoryTransferRequestID = other.warehouseInventoryTransferRequestID;
    this.createdBy = other.createdBy;
    this.createdOn = other.createdOn;
    this.note = other.note;
    this.modifiedBy = other.modifiedBy;
    this.modifiedOn = other.modifiedOn;
    this.color = other.getColor();
    this.isPinned = other.isPinned;
    this.title = other.title;
  }

  /**
   * Each SoapUtils call receives the same default the field is initialised with, so each field has
   * one fallback value across construction and conversion.
   */
  @Override public void convertFromSOAP(final SoapObject obj) {
    this.id = SoapUtils.getPropertyAsLong(obj, KEY_ID, 0);
    this.warehouseInventoryTransferRequestID = SoapUtils.getPropertyAsLong(obj, KEY_WarehouseInventoryTransferRequestID, 0);
    this.createdBy = SoapUtils.getPropertyAsLong(obj, KEY_CreatedBy, 0);
    this.createdOn = SoapUtils.getPropertyAsDateTime(obj, KEY_CreatedOn, new DateTime.NullDateTime());
    this.note = SoapUtils.getPropertyAsString(obj, KEY_Note, "");
    this.modifiedBy = SoapUtils.getPropertyAsLong(obj, KEY_ModifiedBy, 0);
    this.modifiedOn = SoapUtils.getPropertyAsDateTime(obj, KEY_ModifiedOn, new DateTime.NullDateTime());
    this.color = SoapUtils.getPropertyAsString(obj, KEY_Color, "#FFFFFF");
    this.isPinned = SoapUtils.getPropertyAsBoolean(obj, KEY_IsPinned, false);
    this.title = SoapUtils.getPropertyAsString(obj, KEY_Title, "");
  }

  /**
   * Builds a WarehouseInventoryTransferRequestNote object whose dates are formatted by
   * toStringForVB_NET.
   */
  @Override public SoapObject toSOAP() {
    ConsoleLogger.infoConsole(this.getClass(), "toSOAP()");
    final String nameSpace = "http://api.warehouse-service.example/";
    final String objectName = "WarehouseInventoryTransferRequestNote";
    final SoapObject object = new SoapObject(nameSpace, objectName);
    object.addProperty(KEY_ID, this.id);
    object.addProperty(KEY_WarehouseInventoryTransferRequestID, this.warehouseInventoryTransferRequestID);
    object.addProperty(KEY_CreatedBy, this.createdBy);
    object.addProperty(KEY_CreatedOn, createdOn.toStringForVB_NET());
    object.addProperty(KEY_Note, this.note);

    // ModifiedBy is sent only when it is positive; the unset value 0 leaves the property out
    // entirely.
    if (this.modifiedBy > 0) {
      object.addProperty(KEY_ModifiedBy, this.modifiedBy);
    }
    // A null modifiedOn is replaced by a new DateTime formatted with toDefaultStringForVB, so
    // ModifiedOn is always present.
    object.addProperty(KEY_ModifiedOn, modifiedOn != null ? modifiedOn.toStringForVB_NET() : new DateTime().toDefaultStringForVB());
    object.addProperty(KEY_Color, this.getColor());
    object.addProperty(KEY_IsPinned, this.isPinned);
    object.addProperty(KEY_Title, this.title);
    return object;
  }

  /**
   * Only id is compared, so two unsaved notes that both have id 0 are equal.
   */
  @Override public boolean equals(Object obj) {
    return obj != null && obj instanceof WITRNote && ((WITRNote) obj).id == this.id;
  }

  @Override public int hashCode() {
    return new Hashcode.HashcodeBuilder().add(this.id).build().hashCode();
  }


  @Override public long getId() {
    return id;
  }

  public void setId(long ID) {
    this.id = ID;
  }

  public long getWarehouseInventoryTransferRequestID() {
    return warehouseInventoryTransferRequestID;
  }

  public void setWarehouseInventoryTransferRequestID(long warehouseInventoryTransferRequestID) {
    this.warehouseInventoryTransferRequestID = warehouseInventoryTransferRequestID;
  }

  @Override public long getCreatedBy() {
    return createdBy;
  }

  public void setCreatedBy(long createdBy) {
    this.createdBy = createdBy;
  }

  @Override public DateTime getCreatedOn() {
    return createdOn;
  }

  public void setCreatedOn(DateTime createdOn) {
    this.createdOn = createdOn;
  }

  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  @Override public DateTime getModifiedOn() {
    return modifiedOn;
  }

  public void setModifiedOn(DateTime modifiedOn) {
    this.modifiedOn = modifiedOn;
  }

  @Override public long getModifiedBy() {
    return modifiedBy;
  }

  public void setModifiedBy(long modifiedBy) {
    this.modifiedBy = modifiedBy;
  }

  @Override public String getText() {
    return note;
  }

  /**
   * This note holds no first name, tagged users or tags: those getters return null, while
   * getUserNamesToNotify returns a new empty list on each call.
   */
  @Override public String getCreatedByFirstName() {
    return null;
  }

  @Override public String getColor() {
    // A null color or the literal text anyType{} is treated as unset and reported as #FFFFFF.
    if (color == null || color.equalsIgnoreCase("anyType{}")) {
      return "#FFFFFF";
    }
    return color;
  }

  public void setColor(String color) {
    this.color = color;
  }

  @Override public boolean isPinned() {
    return isPinned;
  }

  @Override public String getTaggedUsers() {
    return null;
  }

  @Override public List<NoteTag> getTags() {
    return null;
  }

  @Override public List<String> getUserNamesToNotify() {
    return new ArrayList<>();
  }

  public void setPinned(boolean isPinned) {
    this.isPinned = isPinned;
  }

  @Override
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Writes the fields in this order: id, request id, note, createdOn, createdBy, modifiedOn,
   * modifiedBy, color, pinned, title. readObject reads in exactly this order, so any change must
   * be made to both. Null dates are written as the time of a NullDateTime. The stream is closed
   * afterwards, so nothing more can be written to it.
   */
  @Override public void writeObject(final ObjectOutputStream oos) throws IOException {
    oos.writeLong(id);
    oos.writeLong(warehouseInventoryTransferRequestID);
    oos.writeObject(note);
    oos.writeLong(createdOn != null ?
        createdOn.getTime() : new DateTime.NullDateTime().getTime());
    oos.writeLong(createdBy);
    oos.writeLong(modifiedOn != null ?
        modifiedOn.getTime() : new DateTime.NullDateTime().getTime());
    oos.writeLong(modifiedBy);
    oos.writeObject(getColor());
    oos.writeBoolean(isPinned);
    oos.writeObject(title);
    oos.flush();
    oos.close();
  }

  /**
   * Rebuilds each date as a new DateTime set from the stored long, so createdOn and modifiedOn are
   * never null afterwards, then runs validate before closing the stream.
   */
  @Override public void readObject(final ObjectInputStream ois)
      throws ClassNotFoundException, IOException, IllegalArgumentException, ClassCastException {
    // read different fields from the stream
    this.id = ois.readLong();
    this.warehouseInventoryTransferRequestID = ois.readLong();
    this.note = (String) ois.readObject();
    DateTime createdOn = new DateTime();
    createdOn.setTime(ois.readLong());
    this.createdOn = createdOn;
    this.createdBy = ois.readLong();
    DateTime modifiedOn = new DateTime();
    modifiedOn.setTime(ois.readLong());
    this.modifiedOn = modifiedOn;
    this.modifiedBy = ois.readLong();
    this.color = (String) ois.readObject();
    this.isPinned = ois.readBoolean();
    this.title = (String) ois.readObject();
    // validate throws IllegalArgumentException, which reaches the caller after the fields have
    // already been overwritten.
    validate();
    ois.close();
  }

  /* Validate the deserialized fields */
  private void validate() {
    // Checks run in order and the first failure throws: id and request id must be positive, note
    // and createdOn must be non-null, and createdBy must be positive.
    if (this.id <= 0) {
      throw new IllegalArgumentException("WITRNote.validate(): getId == 0");
    } else if (this.warehouseInventoryTransferRequestID <= 0) {
      throw new IllegalArgumentException("WITRNote.validate(): getWarehouseInventoryTransferRequestID == 0");
    } else if (this.note == null) {
      throw new IllegalArgumentException("WITRNote.validate(): getNote == null!");
    } else if (this.createdOn == null) {
      throw new IllegalArgumentException("WITRNote.validate(): getCreatedOn == null!");
    } else if (this.createdBy <= 0) {
      throw new IllegalArgumentException("WITRNote.validate(): getCreatedBy == null!");
    }
  }
}
