/*
 * Builds the case-pack label panel: a copies field and a quantity-per-case field, each with arrow
 * steppers bounded at 1 and Integer.MAX_VALUE, a product-name checkbox, a print button and an
 * ITF-14 button. Printing builds a Product from the one held by ProductAttributesInstance, sets
 * its case quantity from the field, wraps it in a ProductCasePack and sends that to PrinterManager
 * unless its JSON text is empty. The ITF-14 button works only for Enterprise subscriptions and
 * passes the product's barcodes to ManageITFBarcodesActivityInstance before opening that screen.
 */
package com.mobile.skustack.ui.cards;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ManageITFBarcodesActivity;
import com.mobile.skustack.activities.singletons.ManageITFBarcodesActivityInstance;
import com.mobile.skustack.activities.singletons.ProductAttributesInstance;
import com.mobile.skustack.enums.SkustackSubscriptionType;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.barcode2d.ProductCasePack;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.QtyFieldHelper;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.ResourceUtils;

import org.json.JSONException;

public class ProductCasePackInfoCard extends CardLayout
{
    /**
     * Empty unless the extras carry the matching key.
     */
    private String productID = "";
    private String productName = "";

    private EditText numberOfCopiesField;
    private ImageView upArrow;
    private ImageView downArrow;
    private EditText qtyPerCaseField;
    private ImageView qtyPerCaseUpArrow;
    private ImageView qtyPerCaseDownArrow;
    private Button printLabelsButton;
    private CheckBox includeProductNameBox;

    private RelativeLayout casePackInfoLayout;
    private LinearLayout topLayout;

    private Button manageItf14sButton;

    public ProductCasePackInfoCard(Context context, Bundle extras) {
        super(context, extras);
        if(extras.containsKey("ProductID")) {
            productID = extras.getString("ProductID");
        }

        if(extras.containsKey("ProductName")) {
            productName = extras.getString("ProductName");
        }

        casePackInfoLayout = (RelativeLayout)
                inflater.inflate(R.layout.product_attrs_action_layout_case_pack_info, null);

        numberOfCopiesField = (EditText)casePackInfoLayout.findViewById(R.id.numberOfCopiesField);
        upArrow = (ImageView)casePackInfoLayout.findViewById(R.id.upArrow);
        downArrow = (ImageView)casePackInfoLayout.findViewById(R.id.downArrow);
        qtyPerCaseField = (EditText)casePackInfoLayout.findViewById(R.id.qtyPerCaseField);
        qtyPerCaseUpArrow = (ImageView)casePackInfoLayout.findViewById(R.id.qtyPerCaseUpArrow);
        qtyPerCaseDownArrow = (ImageView)casePackInfoLayout.findViewById(R.id.dqtyPerCaseDownArrow);
        printLabelsButton = (Button)casePackInfoLayout.findViewById(R.id.printLabelsButton);
        includeProductNameBox = (CheckBox)casePackInfoLayout.findViewById(R.id.includeProductNameBox);

        // Printing defaults to one copy.
        numberOfCopiesField.setText("1");

        // Without the key the field keeps its layout text, and the print step falls back to the
        // value passed to the int reader.
        if(extras.containsKey("ProductCaseQty")) {
            qtyPerCaseField.setText(String.valueOf(extras.getInt("ProductCaseQty")));
        }

        includeProductNameBox.setChecked(true);

        // Each helper links one field to its arrows, keeping the value between 1 and
        // Integer.MAX_VALUE.
        new QtyFieldHelper(numberOfCopiesField,1, Integer.MAX_VALUE).attachArrows(upArrow, downArrow);
        new QtyFieldHelper(qtyPerCaseField,1, Integer.MAX_VALUE).attachArrows(qtyPerCaseUpArrow, qtyPerCaseDownArrow);

        printLabelsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrintClicked();
            }
        });

        topLayout = (LinearLayout)casePackInfoLayout.findViewById(R.id.topLayout);

        manageItf14sButton = (Button)casePackInfoLayout.findViewById(R.id.manageItf14Button);
        manageItf14sButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other subscription types get a warning toast and the screen does not open.
                if(CurrentUser.getInstance().getSubscriptionType() ==
                        SkustackSubscriptionType.Enterprise)
                {
                    // When no product screen instance exists, the click does nothing and shows no
                    // message.
                    if(ProductAttributesInstance.getInstance() != null)
                    {
                        // The barcodes are stored in the singleton before the activity starts, so
                        // the new screen can read them from there.
                        ManageITFBarcodesActivityInstance.getInstance().setBarcodes(
                                ProductAttributesInstance.getInstance().getItfBarcodes());

                        startActivityWithSlideTransition(ManageITFBarcodesActivity.class);
                    }
                }
                else
                    ToastMaker.warning(getContext(),
                            ResourceUtils.getString(R.string.feature_not_basic));
            }
        });
    }

    private void onPrintClicked() {
        // The case quantity from the field is set on this new Product, not on the instance's
        // product.
        Product p = new Product(ProductAttributesInstance.getInstance().getProduct());
        // The field is read as an int, with 1 passed as the fallback argument.
        int productCaseQty = EditTextUtils.getIntValueFromEditText(qtyPerCaseField, 1);
        p.setQtyPerCase(productCaseQty);

        ProductCasePack pack = new ProductCasePack(p, 0L);

        // Stays empty if serialization throws, which sends the method into the error branch below
        // instead of printing.
        String labelText = "";
        try {
            labelText = pack.toJSON().toString();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        ConsoleLogger.infoConsole(getClass(), " labelText = " + labelText);

        int numCopies = EditTextUtils.getIntValueFromEditText(numberOfCopiesField, 1);
        if(labelText.length() == 0) {
            ToastMaker.error(context, context.getString(R.string.no_label_text));
            // The anonymous object lets the logger find the name of the method it was created in.
            Trace.logErrorWithMethodName(context, "labelText.length() == 0. We could not parse the label text from the ProductCasePack JSON.", new Object(){});
            return;
        }
        else {
            // The printer gets the pack object itself; the JSON text is used only for the
            // emptiness check and the console log.
            PrinterManager.getInstance().printProductCasePackLabel(pack, numCopies, includeProductNameBox.isChecked());
        }
    }

    public RelativeLayout getCasePackInfoLayout() {
        return casePackInfoLayout;
    }
}
