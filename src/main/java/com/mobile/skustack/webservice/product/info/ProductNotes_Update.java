/*
 * Updates a product note with the ProductNote_Update SOAP method. On a true reply, it returns the
 * edited note to the calling WriteNoteActivity as an Update result. The note sent back is the one
 * passed in the "note" extra, because the reply is only a success flag.
 */
package com.mobile.skustack.webservice.product.info;

import android.content.Context;
import android.content.Intent;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.NotesGridActivity;
import com.mobile.skustack.activities.WriteNoteActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.models.products.info.ProductNote;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class ProductNotes_Update extends WebService
{

	public ProductNotes_Update(Context context, Map<String, Object> params)
	{
		this(context, params, new HashMap<String, Object>());
	}

	public ProductNotes_Update(Context context, Map<String, Object> params,
			Map<String, Object> extras)
	{
		super(context, "ProductNote_Update", params, extras);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		initLoadingDialog(getContext().getString(R.string.updating_product_note));
		// The progress dialog cannot be dismissed by an outside touch or the back key while the
		// update runs.
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}

	@Override
	protected void parseResponse(Object result)
	{
		if (result instanceof SoapPrimitive)
		{
			SoapPrimitive primitive = (SoapPrimitive) result;

			boolean updated = SoapUtils.convertPrimitiveToBool(primitive);

			if(updated)
            {
				// The extra must hold a ProductNote; it is read only on success, and a value of
				// another type would fail this cast.
				ProductNote note = (ProductNote) super.getExtra("note");
				
				ToastMaker.success(getContext().getString(R.string.product_note_updated));
				
				updateNote(note);
			} 
			else
            {
				// A false reply leaves the screen open and only shows an error toast.
				ToastMaker.error(getContext().getString(R.string.product_note_not_updated));
			}
		}
	}
	
	/**
	 * Callers that are not a WriteNoteActivity get nothing back. For that activity, the intent
	 * holds the Update result type and the note under "note", and is handed to its
	 * onBackPressedWithTransition_ForResult.
	 */
	public void updateNote(ProductNote note)
	{
		if(getContext() instanceof WriteNoteActivity)
		{
			WriteNoteActivity context = (WriteNoteActivity) getContext();

			Intent intent = new Intent();
			intent.putExtra("resultType", NotesGridActivity.NoteGridResultType.Update.getValue());
			intent.putExtra("note", note);
			context.onBackPressedWithTransition_ForResult(intent);
		}
	}

}
