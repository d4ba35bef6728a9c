/*
 * Adds a product note with the ProductNotes_Add_New2 SOAP method and returns the saved note to the
 * note-writing screen. The reply is a primitive holding the new note's ID, and a positive ID
 * counts as success. On success, the note is rebuilt from the SoapObject sent as the "Note" param,
 * given that ID, and passed to WriteNoteActivity as an Add result. A zero or negative ID only
 * shows an error toast.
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

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ProductNotes_Add extends WebService
{

	public ProductNotes_Add(Context context, Map<String, Object> params)
	{
		this(context, params, new HashMap<String, Object>());
	}

	public ProductNotes_Add(Context context, Map<String, Object> params,
			Map<String, Object> extras)
	{
		super(context, "ProductNotes_Add_New2", params, extras);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		initLoadingDialog(getContext().getString(R.string.adding_product_note));
		// The progress dialog cannot be dismissed by an outside touch or the back key while the
		// note is saved.
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
		
	}

	@Override
	protected void parseResponse(Object result)
	{
		// A result of any other type, including a SoapObject, is ignored.
		if (result instanceof SoapPrimitive)
		{
			SoapPrimitive primitive = (SoapPrimitive) result;
			
			int id = SoapUtils.convertPrimitiveToInt(primitive);

			if(id > 0)
            {
				ToastMaker.success(getContext().getString(R.string.product_note_added));
				
				// The "Note" param must be a SoapObject; the reply supplies only the ID, so the
				// rest of the note comes from the request.
				ProductNote newNote = new ProductNote(
						(SoapObject) getParam("Note"));
				
				newNote.setId(id);
				
				this.addNoteToList(newNote);
			} 
			else
            {
				ToastMaker.error(getContext().getString(R.string.product_note_not_added));
			}
		}
	}
	
	/**
	 * Only a WriteNoteActivity caller gets a result. The intent carries the Add result type and
	 * the note, and it is handed to that activity's onBackPressedWithTransition_ForResult.
	 */
	public void addNoteToList(ProductNote newNote)
	{
		if(getContext() instanceof WriteNoteActivity)
		{
			WriteNoteActivity context = (WriteNoteActivity) getContext();
			
			Intent intent = new Intent();
            intent.putExtra(
                    "resultType",
                    NotesGridActivity.NoteGridResultType.Add.getValue());
			intent.putExtra("note", newNote);
			context.onBackPressedWithTransition_ForResult(intent);
		}
	}
}
