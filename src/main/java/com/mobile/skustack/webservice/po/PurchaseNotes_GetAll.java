/*
 * Fetches a purchase order's notes, converts each SoapObject child into a PurchaseNote, and stores
 * the list in the PONotesActivityInstance singleton. When the call comes from the notes screen
 * itself, the list is shown there and the refresh ends. From any other Activity, the notes screen
 * is opened with the PurchaseID as an extra.
 */
package com.mobile.skustack.webservice.po;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.activities.PONotesActivity;
import com.mobile.skustack.activities.singletons.PONotesActivityInstance;
import com.mobile.skustack.models.po.PurchaseNote;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches the notes of a purchase order. Initial opens PONotesActivity; a Refresh reloads it.
 */
public class PurchaseNotes_GetAll extends WebService
{
    public PurchaseNotes_GetAll(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public PurchaseNotes_GetAll(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        // There is no method-name constructor, so this class always calls PurchaseNotes_GetAll.
        super(context, "PurchaseNotes_GetAll", params, extras);
        this.callType = (APITask.CallType) getExtra(KEY_CallType, APITask.CallType.Initial);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Only an Initial call gets a titled loading dialog.
        initLoadingDialog(callType == APITask.CallType.Initial ? "Fetching notes" : "");
    }

    @Override
    protected void parseResponse(Object response)
    {
        // A response that is not a SoapObject leaves the singleton and the screen untouched.
        if (!(response instanceof SoapObject))
        {
            return;
        }
        SoapObject list = (SoapObject) response;
        List<PurchaseNote> notes = new ArrayList<>();
        for (int i = 0; i < list.getPropertyCount(); i++)
        {
            Object item = list.getProperty(i);
            // Children that are not SoapObjects are skipped. A response with no object children
            // yields an empty list, which is still stored and shown.
            if (item instanceof SoapObject)
            {
                notes.add(toNote((SoapObject) item));
            }
        }
        // The list is set before either branch, so the notes are in the singleton whether the
        // screen refreshes or is launched.
        PONotesActivityInstance.getInstance().setNotes(notes);

        // The notes screen is checked before the general Activity case, so a refresh from that
        // screen updates it instead of launching it again.
        if (getContext() instanceof PONotesActivity)
        {
            PONotesActivity activity = (PONotesActivity) getContext();
            activity.setList(notes);
            activity.onRefreshFinished();
        }
        else if (getContext() instanceof Activity)
        {
            // This local map, not the call's extras, is what the launched screen receives, and it
            // carries only PurchaseID.
            Map<String, Object> extras = new HashMap<>();
            extras.put("PurchaseID", getIntParam("PurchaseID"));
            ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras((Activity) getContext(), PONotesActivity.class, extras);
        }
    }

    private PurchaseNote toNote(SoapObject obj)
    {
        // Missing properties take defaults: 0 for ID, PurchaseID and CreatedBy, empty strings for
        // the text fields, and false for Pinned. CreatedOn is read without a default.
        PurchaseNote note = new PurchaseNote();
        note.setId(SoapUtils.getPropertyAsLong(obj, "ID", 0));
        note.setPurchaseID(SoapUtils.getPropertyAsInteger(obj, "PurchaseID", 0));
        note.setNote(SoapUtils.getPropertyAsString(obj, "Note", ""));
        note.setTitle(SoapUtils.getPropertyAsString(obj, "Title", ""));
        note.setColor(SoapUtils.getPropertyAsString(obj, "Color", ""));
        note.setPinned(SoapUtils.getPropertyAsBoolean(obj, "Pinned", false));
        note.setTaggedUsers(SoapUtils.getPropertyAsString(obj, "TaggedUsers", ""));
        note.setCreatedBy(SoapUtils.getPropertyAsInteger(obj, "CreatedBy", 0));
        note.setCreatedOn(SoapUtils.getPropertyAsDateTime(obj, "CreatedOn"));
        return note;
    }
}
