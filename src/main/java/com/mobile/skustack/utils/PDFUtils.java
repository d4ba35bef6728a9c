/*
 * Sends a base64 PDF to the ZPL conversion service and prints the ZPL it returns. The request is
 * queued asynchronously with enqueue, so the method returns at once and printing happens later in
 * onResponse through the PrinterManager singleton; the caller gets no result or error signal.
 */
package com.mobile.skustack.utils;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.printerlabels.ZplPage;
import com.mobile.skustack.models.requests.zpl.PDFToZPLBody;
import com.mobile.skustack.retrofit.api.ApiUtils_New;
import com.mobile.skustack.retrofit.api.services.ZplApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PDFUtils {

    public static void convertPDFToZPLAndPrint(String base64) {
        ZplApiService zplApiService = ApiUtils_New.getZplApiService();
        PDFToZPLBody pdfToZPLBody = new PDFToZPLBody();

        pdfToZPLBody.setBase64(base64);


        zplApiService.convertPdfToZpl(203, pdfToZPLBody).enqueue(new Callback<ZplPage>() {
            @Override
            public void onResponse(Call<ZplPage> call, Response<ZplPage> response) {
                // A non-2xx response is only logged; nothing is printed and the caller is not
                // told.
                if (response.isSuccessful()) {
                    ConsoleLogger.infoConsole(getClass(), "convertPDFToZPL successful");
                    ZplPage page = response.body();
                    PrinterManager printMgr = PrinterManager.getInstance();
                    printMgr.printZPLFormat(page.getContent(), 1);
                } else {
                    ConsoleLogger.infoConsole(getClass(), "Failed to Convert file to zpl");
                }
            }

            @Override
            public void onFailure(Call<ZplPage> call, Throwable t) {
                // Network or conversion errors end here with a log entry and a stack trace; no
                // retry is made.
                ConsoleLogger.infoConsole(getClass(), "onFailure called");
                Trace.printStackTrace(getClass(), t);
            }

        });

    }
}
