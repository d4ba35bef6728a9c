/*
 * Return reasons are shown through the object adapter, so each row's text is the reason's
 * toString, at the two given dimens (0 keeps the layout's size).
 */
package com.mobile.skustack.adapters.dropdowns;

import android.content.Context;

import com.mobile.skustack.models.rma.ReturnReason;

import java.util.List;

/**
 * Spinner adapter listing RMA return reasons.
 */
public class ReturnReasonsAdapter extends SpinnerCustomObjectAdapter<ReturnReason>
{
    public ReturnReasonsAdapter(Context context, int resource, List<ReturnReason> reasons, int textDimen, int dropDownTextDimen)
    {
        super(context, resource, reasons, textDimen, dropDownTextDimen);
    }
}
