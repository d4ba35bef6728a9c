/*
 * Deletes a product note by ID with the ProductNotes_Delete_ById SOAP method. The progress dialog
 * is made non-cancellable while the request runs. On a true reply, the deleted note's ID is
 * returned through the calling WriteNoteActivity as a Delete result; a false reply only shows an
 * error toast.
 */
package com.mobile.skustack.webservice.product.info;

import android.content.Context;
import android.content.Intent;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.NotesGridActivity;
import com.mobile.skustack.activities.WriteNoteActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class ProductNotes_Delete_By_ID extends WebService {

	public ProductNotes_Delete_By_ID(Context context,
			Map<String, Object> params) {
		this(context, params, new HashMap<String, Object>());
	}

	public ProductNotes_Delete_By_ID(Context context,
			Map<String, Object> params, Map<String, Object> extras) {
		super(context, "ProductNotes_Delete_ById", params, extras);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		initLoadingDialog("Deleting Product Note");
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}

	@Override
	protected void parseResponse(Object result) {
		if (result instanceof SoapPrimitive) {
			SoapPrimitive primitive = (SoapPrimitive) result;

			// The reply is a primitive read as a boolean; a result of any other type is ignored.
			boolean deleted = SoapUtils.convertPrimitiveToBool(primitive);

			if (deleted) {
				ToastMaker
						.success(getContext().getString(R.string.product_note_deleted));

				// The ID comes from the request's "NoteId" param and defaults to 0 when absent, so
				// the receiver may get 0 rather than a real note ID.
				long noteId = getLongParam("NoteId", 0L);

				if (getContext() instanceof WriteNoteActivity) {
					WriteNoteActivity context = (WriteNoteActivity) getContext();

					Intent intent = new Intent();
					// Unlike add and update, this result carries only the note ID, under "noteId",
					// and no note object.
					intent.putExtra(
							"resultType",
							NotesGridActivity.NoteGridResultType.Delete.getValue());
					intent.putExtra("noteId", noteId);
					context.onBackPressedWithTransition_ForResult(intent);
				}
			} else {
				ToastMaker
						.error(getContext().getString(R.string.product_note_not_deleted));
			}
		}
	}

}
