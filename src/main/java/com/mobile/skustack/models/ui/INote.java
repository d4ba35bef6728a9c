package com.mobile.skustack.models.ui;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.models.notes.NoteTag;

import java.io.Serializable;
import java.util.List;

/**
 * A note (order, PO, product, RMA, transfer...) as the notes grid shows it.
 */
public interface INote extends Serializable
{
    long getId();

    long getCreatedBy();

    DateTime getCreatedOn();

    DateTime getModifiedOn();

    long getModifiedBy();

    String getText();

    String getCreatedByFirstName();

    String getColor();

    boolean isPinned();

    String getTaggedUsers();

    List<NoteTag> getTags();

    List<String> getUserNamesToNotify();

    String getTitle();
}
