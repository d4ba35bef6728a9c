/*
 * Deletes one sort-box item through the API with a bearer token that the caller supplies. On
 * success it runs the caller's onSuccess; on an error status or a network failure it dismisses the
 * indeterminate progress dialog and shows a not-deleted error.
 */
package com.mobile.skustack.retrofit.api.calls;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.retrofit.api.ApiUtils_New;
import com.mobile.skustack.retrofit.api.services.LightWallAPIService;
import com.mobile.skustack.ui.ToastMaker;

import java.util.function.Supplier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteSortBoxItemAPICall {

    /**
     * Created the first time deleteSortBoxItem runs and shared by every later call.
     */
    private static LightWallAPIService lightWallAPIService;

    /**
     * The caller has to supply a complete authorization value, such as one produced by a getToken
     * callback, because the token is passed through unchanged.
     */
    public static void deleteSortBoxItem(String token, int itemID, Supplier<Void> onSuccess) {
        if (lightWallAPIService == null) {
            lightWallAPIService = ApiUtils_New.getApiService();
        }
        // Creates the api call
        lightWallAPIService.deleteSortBoxItem(token, itemID).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(response.isSuccessful()){
                    // This path does not dismiss the progress dialog; onSuccess runs in its place.
                    onSuccess.get();
                }else{
                    // The dialog is dismissed before the error toast, so a failed delete does not
                    // leave the progress spinner on screen.
                    MaterialDialogManager.dismissIndeterminateProgressDialog();
                    ToastMaker.errorAndTrace(Skustack.getContext(), Skustack.getContext().getString(R.string.sortBox_item_not_deleted));
                }
            }

            // On a network failure the progress dialog is dismissed and an error is shown.
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                MaterialDialogManager.dismissIndeterminateProgressDialog();
                ToastMaker.errorAndTrace(Skustack.getContext(), Skustack.getContext().getString(R.string.sortBox_item_not_deleted));
            }
        });
    }
}
