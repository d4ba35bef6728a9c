/*
 * Looks up a product's basic details through the GetBasicProductInfo_FilterWarehouse SOAP call.
 * The private parser reads a SoapObject reply into a map and into the BasicProductInfoInstance
 * singleton. parseResponse then checks the product ID and, for a ProductAttributesActivity caller,
 * reads an integer action code from the extras map. Only the SearchForShadowToAdd action does
 * anything: it clears the EditText passed under KEY_shadowSearchField and then calls
 * onSearchShadowResponse. Such callers must put KEY_action, and for shadow searches
 * KEY_shadowSearchField, into extras before running the call.
 */
package com.mobile.skustack.webservice.product.info;

import android.content.Context;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.activities.singletons.BasicProductInfoInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetBasicProductInfo_FilterWarehouse extends WebService {

    //<editor-fold desc="Keys">
    public static final String KEY_action = "action";

    // extras map keys:
    public static final String KEY_shadowSearchField = "shadowSearchField";
    //</editor-fold>


    //<editor-fold desc="Constructors">
    public GetBasicProductInfo_FilterWarehouse(Context context, Map<String, Object> params) {
        super(context, "GetBasicProductInfo_FilterWarehouse", params);
    }

    public GetBasicProductInfo_FilterWarehouse(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "GetBasicProductInfo_FilterWarehouse", params, extras);
    }
    //</editor-fold>



    @Override
    protected void onPreExecute() {
        initLoadingDialog(getContext().getString(R.string.getting_product_info));
        super.onPreExecute();
    }


    @Override
    protected void parseResponse(Object obj) {

        if(obj instanceof SoapObject) {

            // The dialog is dismissed here only for a SoapObject reply; the else branch below does
            // not call dismissLoadingDialog.
            dismissLoadingDialog();

            SoapObject soapObj = (SoapObject) obj;

            // The singleton is overwritten here, before the product-ID check, so even a not-found
            // lookup replaces the previously stored product data.
            Map<String, Object> responsesMap = parseProductDataAndSetBasicProductInfoInstance(soapObj);

            // Determine which Activity called this web-service
            // and determine what action was taken
            String mBasicProductID;

            try {
                // The ID comes from the map the parser just built. A failed lookup or cast is
                // logged and treated as an empty ID, which the check below reports as not found.
                mBasicProductID = (String) responsesMap.get("ProductID");
            }
            catch(NullPointerException ex) {
                Trace.printStackTrace(getClass(), getContext(), ex);
                mBasicProductID = "";
            }
            catch(ClassCastException ex) {
                Trace.printStackTrace(getClass(), getContext(), ex);
                mBasicProductID = "";
            }


            // a null or empty product ID means
            // the product was not found, so return early
            boolean hasProductID = mBasicProductID != null && mBasicProductID.length() > 0;


            // Returning here skips the activity handling, so no action from extras is carried out
            // when the product is missing.
            if(!hasProductID) {
                //show a product not found toast message
                String productNotFoundMsg = getContext().getString(R.string.product_not_found_error);
                ToastMaker.makeToastTopError(getContext(), productNotFoundMsg);
                Trace.logErrorAndErrorConsole(getContext(), productNotFoundMsg);
                return;
            }


            if(getContext() instanceof ProductAttributesActivity) {

                final ProductAttributesActivity paa = (ProductAttributesActivity) getContext();

                // The value -1 stands for no action. It stays when extras lacks the key or holds a
                // non-Integer value, whose ClassCastException is caught. A null value fails
                // unboxing with a NullPointerException, which is also caught.
                int action = -1;
                try {
                    if(extras.containsKey(GetBasicProductInfo_FilterWarehouse.KEY_action)) {
                        action = (Integer) extras.get(GetBasicProductInfo_FilterWarehouse.KEY_action);
                    }
                }
                catch(ClassCastException ex) {
                    Trace.printStackTrace(getClass(), ex);
                }
                catch(NullPointerException ex) {
                    Trace.printStackTrace(getClass(), ex);
                }



                if(action >= 0) {

                    ProductAttributesActivity.ProductAttributesActionType type;
                    //try to cast the given int to the enum
                    type = ProductAttributesActivity.ProductAttributesActionType.fromValue(action);


                    // Switching on a null enum throws NullPointerException, so if fromValue yields
                    // null for the code, the catch below logs it and nothing else runs.
                    try {

                        // now that we have the web-service success
                        // check what the action was.
                        switch(type) {
                            // filter warehouse call for looking up a shadow now
                            case SearchForShadowToAdd:
                                // make sure to clear any text inside of the
                                //search field before we call ->onSearchShadowResponse()
                                try {

                                    EditText etShadowSearch = null;
                                    // If the key is absent, the field stays null and setText
                                    // throws NullPointerException. Both that and a wrong value
                                    // type are caught, so onSearchShadowResponse below still runs.
                                    if(this.extras.containsKey(GetBasicProductInfo_FilterWarehouse.KEY_shadowSearchField)) {
                                        etShadowSearch = (EditText) extras.get(GetBasicProductInfo_FilterWarehouse.KEY_shadowSearchField);

                                    }
                                    etShadowSearch.setText("");

                                }
                                catch(ClassCastException ex) {
                                    Trace.printStackTrace(getClass(), ex);
                                }
                                catch(NullPointerException ex) {
                                    Trace.printStackTrace(getClass(), ex);
                                }



                                paa.onSearchShadowResponse();

                                break;

                            // Every other action type is accepted silently with no follow-up.
                            default:
                                break;
                        }


                    }
                    catch (NullPointerException ex) {
                        Trace.printStackTrace(getClass(), ex);
                    }

                }
                else {
                    // A negative code, including the -1 default, is logged with a hint about the
                    // missing extras key and answered with a generic error toast.
                    Trace.logErrorAndErrorConsole(getContext(), "GetBasicProductInfo_FilterWarehouse succeeded with a valid response, but when we tried to call this.extras.containsKey(action), the value was -1, meaning something failed b/c extras did not contain the key for KEY_action('action'). Make sure when we call this webservice, we populate the extras map with this key/value. (Inside the ProductAttributesActivity)");
                    ToastMaker.makeToastTopGenericErrorCheckLogFiles(getContext());
                }

            }//end if getContext() instanceof ProductAttributesActivity

        }
        else {
            // Replies that are not SoapObjects, primitives included, are only written to the log;
            // the user sees no toast.
            Trace.logError(getContext(), "Invalid result type. We were expecting the result returned to be of type SoapObject, and it is not. We did not handle SoapPrimitive or any other case. Debug further to see why we did not receive the expected result from the web-service!");
        }

    }





    // read the product fields from the SoapObject,
    // put them all into a map, set the
    // BasicProductInfoInstance and return the map
    private Map<String, Object> parseProductDataAndSetBasicProductInfoInstance(SoapObject soapObj) {

        Map<String, Object> responsesMap = new HashMap<>();


        String productID;
        String productName;
        String UPC;
        String logoBytes;

        productID = SoapUtils.getPropertyAsString(soapObj, "ProductID");
        productName = SoapUtils.getPropertyAsString(soapObj, "ProductName");
        UPC = SoapUtils.getPropertyAsString(soapObj, "UPC");

        // LogoBytes is optional and becomes an empty string when the reply lacks it, while
        // ProductID, ProductName and UPC are read unconditionally.
        if(SoapUtils.hasProperty(soapObj, "LogoBytes")) {
            logoBytes = SoapUtils.getPropertyAsString(soapObj, "LogoBytes");
        }
        else {
            logoBytes = "";
        }

        // A UPC equal to anyType{}, in any letter case, is stored as an empty string instead.
        if(UPC.equalsIgnoreCase("anyType{}")) {
            UPC = "";
        }


        ArrayList<String> aliases = new ArrayList<String>();
        // Each child of Aliases is added as a string in reply order, so an Aliases element with
        // three children gives a three-item list; without the element the list stays empty.
        if(SoapUtils.hasProperty(soapObj, "Aliases")) {
            SoapObject soapAliases = (SoapObject) soapObj.getProperty("Aliases");
            int list_size = soapAliases.getPropertyCount();

            for (int i = 0; i < list_size; i++) {
                aliases.add(soapAliases.getPropertyAsString(i));
            }
        }


        // The map keys repeat the SOAP property names; parseResponse reads back only ProductID.
        responsesMap.put("ProductID", productID);
        responsesMap.put("ProductName", productName);
        responsesMap.put("UPC", UPC);
        responsesMap.put("LogoBytes", logoBytes);
        responsesMap.put("Aliases", aliases);


        // The same strings and alias list go to both the singleton and the map, so the two
        // describe the same lookup.
        BasicProductInfoInstance.getInstance().setData(productID, productName, UPC, logoBytes, aliases);


        return responsesMap;
    }///end parseProductData





}////end GetBasicProductInfo_FilterWarehouse
