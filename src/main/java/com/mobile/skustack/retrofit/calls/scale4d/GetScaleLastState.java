/*
 * Reads the last state of a 4D Scale device and writes its weight and dimensions into whichever
 * screen started the call. In ProductAttributesActivity the readings go into the shared
 * ProductAttributesInstance's ProductInformation, into product, shipping or case fields according
 * to the instance's dimension type, and each group's verified flag is set by whether that reading
 * was present; the action layout is then rebuilt. Otherwise, if DialogManager holds an FBA box
 * dimensions dialog or a product information dialog, the whole LastState is passed to that dialog.
 * Non-2xx responses toast the JSON error message, and network failures toast a fixed failure text.
 */
package com.mobile.skustack.retrofit.calls.scale4d;

import android.content.Context;
import android.util.Log;

import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.activities.singletons.ProductAttributesInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.FBABoxDimensionsDialogView;
import com.mobile.skustack.dialogs.SetProductInformationDialogView;
import com.mobile.skustack.enums.DimensionType;
import com.mobile.skustack.models.products.info.ProductInformation;
import com.mobile.skustack.models.scale4d.DimensionerReading;
import com.mobile.skustack.models.scale4d.LastState;
import com.mobile.skustack.models.scale4d.ScaleReading;
import com.mobile.skustack.retrofit.RetrofitCall;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.WeightUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class GetScaleLastState extends RetrofitCall<LastState> {

    /**
     * Stays false when the two-argument constructor is used, so onResponse skips dismissing.
     */
    private boolean isShowLoadingDialog;

    public GetScaleLastState(Context context, Call<LastState> call) {
        // Passes false to the base class and leaves the field at its default false, so no dialog
        // is shown or dismissed on a response.
        super(context, call, false);
    }

    public GetScaleLastState(Context context, Call<LastState> call, boolean isShowLoadingDialog) {
        super(context, call, isShowLoadingDialog);
        this.isShowLoadingDialog = isShowLoadingDialog;
    }

    @Override
    public void enqueue() {
        super.enqueue();
    }

    @Override
    public void onResponse(Call<LastState> call, Response<LastState> response) {
        super.onResponse(call, response);

        if (isShowLoadingDialog) {
            dismissLoadingDialog();
        }

        int statusCode = response.code();
        ConsoleLogger.infoConsole(getClass(), "response statusCode = " + String.valueOf(statusCode));

        if (response.isSuccessful() == true) {
            ConsoleLogger.infoConsole(getClass(), "GetScaleLastState > onResponse > response.isSuccessful");
            LastState lastState = response.body();

            // The activity is checked first, so when the context is ProductAttributesActivity the
            // dialog branches below are not considered.
            if (mContext instanceof ProductAttributesActivity) {
                ConsoleLogger.infoConsole(getClass(), "instance of ProductAttributesActivity");
                // This null-body return applies only in the activity branch; the dialog branches
                // below receive lastState even when it is null.
                if (lastState == null) {
                    ConsoleLogger.errorConsole(getClass(), "No last device state in response body");
                    return;
                }


                // lastState.scale and lastState.dimensioner are read without checks, so both must
                // be present; only their readings may be null. The blank substitutes keep the
                // getters below from throwing, and their values are never stored because every
                // write is guarded by the original reading being non-null.
                ScaleReading scaleReading = validateAndReturnScaleReading(lastState.scale.reading);
                DimensionerReading dimensionerReading = validateAndReturnDimensionerReading(lastState.dimensioner.reading);

                // CONVERT WEIGHT TO OUNCES
                final double weight = WeightUtils.convertPoundsToOzs(scaleReading.getReadingValue());

                // Cast once here and reused by every dimension-type branch to set the verified
                // flags.
                final ProductAttributesActivity context = (ProductAttributesActivity) mContext;

                // The target fields are chosen by shared singleton state; the call itself carries
                // no dimension type.
                if (ProductAttributesInstance.getInstance().getDimensionType() == DimensionType.Product) {
                    ConsoleLogger.infoConsole(getClass(), "dimension type is product");
                    ProductInformation productInformation = ProductAttributesInstance.getInstance().getProductInformation();

                    // weight
                    if (lastState.scale.reading != null) {
                        // Product weight is stored in the converted ounce value.
                        productInformation.setProductWeight(weight);
                        // The flag is set to true or false on every response, so a missing reading
                        // resets a flag left true by an earlier read.
                        context.setVerifiedProductWeightFromScale(true);
                    } else {
                        context.setVerifiedProductWeightFromScale(false);
                    }

                    // dimensions
                    if (lastState.dimensioner.reading != null) {
                        // Length, width and height are copied as the dimensioner reports them,
                        // with no unit conversion.
                        productInformation.setLength(dimensionerReading.getLength());
                        productInformation.setWidth(dimensionerReading.getWidth());
                        productInformation.setHeight(dimensionerReading.getHeight());
                        context.setVerifiedProductDimensionsFromScale(true);
                    } else {
                        context.setVerifiedProductDimensionsFromScale(false);
                    }
                } else if (ProductAttributesInstance.getInstance().getDimensionType() == DimensionType.Shipping) {
                    ConsoleLogger.infoConsole(getClass(), "dimension type is shipping");
                    ProductInformation productInformation = ProductAttributesInstance.getInstance().getProductInformation();
                    // weight
                    if (lastState.scale.reading != null) {
                        // Shipping weight is also stored in ounces.
                        productInformation.setShipWeight(weight);
                        context.setVerifiedPackageWeightFromScale(true);
                    } else {
                        context.setVerifiedPackageWeightFromScale(false);
                    }
                    // dimensions
                    if (lastState.dimensioner.reading != null) {
                        productInformation.setShipLength(dimensionerReading.getLength());
                        productInformation.setShipWidth(dimensionerReading.getWidth());
                        productInformation.setShipHeight(dimensionerReading.getHeight());
                        context.setVerifiedPackageDimensionsFromScale(true);
                    } else {
                        context.setVerifiedPackageDimensionsFromScale(false);
                    }

                } else {
                    // Every dimension type other than Product and Shipping lands here and fills
                    // the case fields.
                    ConsoleLogger.infoConsole(getClass(), "dimension type is case");
                    ProductInformation productInformation = ProductAttributesInstance.getInstance().getProductInformation();
                    // convert ounces weight to pounds for case
                    if (lastState.scale.reading != null) {
                        // Case weight goes back to pounds: at 16 ounces per pound, a 2.5 lb
                        // reading becomes 40 oz above and 2.5 here.
                        productInformation.setCaseWeight(weight / WeightUtils.OUNCES_PER_POUND);
                        context.setVerifiedCaseWeightFromScale(true);
                    } else {
                        context.setVerifiedCaseWeightFromScale(false);
                    }
                    // dimensions
                    if (lastState.dimensioner.reading != null) {
                        productInformation.setCaseLength(dimensionerReading.getLength());
                        productInformation.setCaseWidth(dimensionerReading.getWidth());
                        productInformation.setCaseHeight(dimensionerReading.getHeight());
                        context.setVerifiedCaseDimensionsFromScale(true);
                    } else {
                        context.setVerifiedCaseDimensionsFromScale(false);
                    }
                }

                // REFRESH PRODUCT ATTRIBUTES ACTION LAYOUT
                ProductAttributesActivity context3 = (ProductAttributesActivity)mContext;

                // Emptying the layout first means setEditDimensActionLayout rebuilds it from
                // nothing instead of adding to the old views.
                context3.actionLayoutLinearLayout.removeAllViews();
                context3.setEditDimensActionLayout();
            } else if (DialogManager.isNull() == false && DialogManager.getInstance().getDialog() instanceof FBABoxDimensionsDialogView) {
                ConsoleLogger.infoConsole(getClass(), "instance of FBABoxDimensionsDialogView");
                FBABoxDimensionsDialogView dialog = (FBABoxDimensionsDialogView) DialogManager.getInstance().getDialog();
                // The dialog receives the whole LastState without validation, including any null
                // readings.
                dialog.setFieldsFrom4DScale(lastState);
            } else if (DialogManager.isNull() == false && DialogManager.getInstance().getDialog() instanceof SetProductInformationDialogView) {
                ConsoleLogger.infoConsole(getClass(), "instance of SetProductInformationDialogView");
                SetProductInformationDialogView dialog = (SetProductInformationDialogView) DialogManager.getInstance().getDialog();
                dialog.setFieldsFrom4DScale(lastState);
            }
        } else {
            // STATUS IS NOT SUCCESSFUL
            ConsoleLogger.infoConsole(getClass(), "GetScaleLastState > onResponse > NOT response.isSuccessful");

            try {
                // Parses the error body as JSON and shows its message field; a non-JSON body or
                // one without a message field throws, and the catch toasts the exception message
                // instead.
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                ConsoleLogger.infoConsole(getClass(), "response.errorBody() message: " + jsonObject.getString("message"));

                ToastMaker.error(mContext, jsonObject.getString("message"));
            } catch (Exception e) {
                ConsoleLogger.infoConsole(getClass(), "caught exception trying to get error msg from jsonobject.");
                ToastMaker.errorAndTrace(mContext, e.getMessage());
            }
        }
    }

    /**
     * Returns a blank reading in place of null so the caller can call getters without its own null
     * check; the caller still tests the original reading before storing any values.
     */
    private DimensionerReading validateAndReturnDimensionerReading(DimensionerReading dimensionerReading) {
        if (dimensionerReading == null) {
            ConsoleLogger.errorConsole(getClass(), "No dimensioner reading in last device state");
            return new DimensionerReading();
        } else {
            return dimensionerReading;
        }
    }

    /**
     * Same substitution for the scale reading; the blank reading's value is converted into weight
     * but never stored.
     */
    private ScaleReading validateAndReturnScaleReading(ScaleReading scaleReading) {
        if (scaleReading == null) {
            ConsoleLogger.errorConsole(getClass(), "No scale reading in last device state");
            return new ScaleReading();
        } else {
            return scaleReading;
        }
    }

    @Override
    public void onFailure(Call<LastState> call, Throwable t) {
        super.onFailure(call, t);
        // Dismissed whatever isShowLoadingDialog holds.
        dismissLoadingDialog();
        ConsoleLogger.errorConsole(getClass(), "----------------------------------------------------------------");
        ConsoleLogger.errorConsole(getClass(), "GetScaleLastState Error Response");
        t.printStackTrace();
        Log.e("GetScaleLastState Error", "Error: " + t.getLocalizedMessage());
        ToastMaker.errorAndTrace(mContext, "Failed to get device last state.");
        ConsoleLogger.errorConsole(getClass(), "----------------------------------------------------------------");
    }
}
