package com.mobile.skustack.retrofit.api.services;

import com.mobile.skustack.models.printerlabels.ZplPage;
import com.mobile.skustack.models.requests.zpl.PDFToZPLBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Converts a base64 PDF into a ZPL page for the given printer resolution (dots per inch).
 */
public interface ZplApiService {

    @POST("pdf-to-zpl")
    Call<ZplPage> convertPdfToZpl(@Query("dpi") int dpi, @Body PDFToZPLBody body);
}
