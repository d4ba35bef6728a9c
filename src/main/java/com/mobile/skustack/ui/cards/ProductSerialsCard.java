/*
 * Builds the product serials card: a root view inflated from a layout, a require-serial-scan
 * checkbox with a tappable row and a Save button added to its top section, and a button that opens
 * the serial management screen. The constructor reads the product ID, name and serial list from
 * the extras bundle, and reads the checkbox's starting state from the ProductAttributesInstance
 * singleton. Every click reaches one onClick, which picks an action from the Byte tag on the
 * clicked view. Toggling the box only changes the screen; the setting reaches the web service only
 * when Save is pressed and AppSettings allows managing serials.
 */
package com.mobile.skustack.ui.cards;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.ManageSerialActivity;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.activities.singletons.ProductAttributesInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.BundleBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductSerialsCard extends CardLayout implements View.OnClickListener {

    /**
     * View tags that let onClick tell views apart; as final bytes with constant initializers they
     * are compile-time constants, so they can be switch case labels, and setTag boxes each one to
     * a Byte.
     */
    private final byte TAG_REQUIRE_SERIAL_SCAN_LABEL        = (byte) 0;
    private final byte TAG_REQUIRE_SERIAL_SCAN_LABEL_LAYOUT = (byte) 1;
    private final byte TAG_REQUIRE_SERIAL_SCAN_SAVE_BUTTON  = (byte) 2;
    private final byte TAG_MANAGE_SERIALS                   = (byte) 3;

    private LinearLayout mainContainer;
    private LinearLayout topLayout;
    private LinearLayout serialsContainer;
    private RelativeLayout manageSerialsLayout;

    private CheckBox requireSerialScanBox   = null;
    private TextView requireSerialScanLabel = null;
    private Button manageSerialButton, requireSerialSaveButton = null;

    private String productID    = "";
    private String productName  = "";

    /**
     * Stays null when the extras have no "serials" key.
     */
    private ArrayList<String> serials;
    private ProductSerialsCheckListener checkListener = new ProductSerialsCheckListener();

    public ProductSerialsCard(Context context, Bundle extras) {

        super(context, extras);

        // Root view handed to the host by getManageSerialsLayout; it is inflated with no parent,
        // so the layout's root params are not applied until it is added somewhere.
        manageSerialsLayout = (RelativeLayout)inflater
                .inflate(R.layout.product_attrs_action_layout_serials, null);

        mainContainer = (LinearLayout)manageSerialsLayout
                .findViewById(R.id.mainContainer);

        topLayout = (LinearLayout)manageSerialsLayout
                .findViewById(R.id.topLayout);

        serialsContainer = (LinearLayout) manageSerialsLayout
                .findViewById(R.id.listContainer);

        manageSerialButton = (Button)manageSerialsLayout
                .findViewById(R.id.manageSerialButton);

        ImageView icon = (ImageView)manageSerialsLayout
                .findViewById(R.id.icon);

        ((TextView)manageSerialsLayout.findViewById(R.id.title))
                .setText(R.string.product_serials);

        icon.setImageDrawable(
                Skustack.getTintedDrawableFromResourcesCompat(
                        R.drawable.action_barcode,
                        ResourceUtils.getColor(R.color.colorPrimary)));


        // Each extra is read only when its key is present, so missing keys leave the ID and name
        // as empty strings, which manageSerials then forwards as they are.
        if(extras.containsKey("serials")){
            serials = extras.getStringArrayList("serials");
        }

        if(extras.containsKey("ProductID")){
            productID = extras.getString("ProductID");
        }

        if(extras.containsKey("ProductName")){
            productName = extras.getString("ProductName");
        }

        requireSerialScanBox = (CheckBox)topLayout
                .findViewById(R.id.requireSerialScanBox);

        // The listener is attached only after this, so setting the initial state does not reach
        // ProductSerialsCheckListener.
        requireSerialScanBox.setChecked(ProductAttributesInstance
                .getInstance()
                .isRequireSerialScan());

        requireSerialScanBox.setOnCheckedChangeListener(checkListener);

        //getting the appsettings to check if we are allowed to manage serials
        if(!AppSettings.isAllowManageSerials()){
            ConsoleLogger.infoConsole(getClass(),
                    "appsetting is set to false");
            // Disabling stops direct taps on the box; the row and Save handlers in onClick check
            // the same setting again because they are separate views.
            requireSerialScanBox.setEnabled(false);
        }

        LinearLayout.LayoutParams drawableParams = LayoutParamsUtils
                .getLinearLayoutParamsWrapAndWrap();

        // Row appended to topLayout after the inflated children; tapping it flips the checkbox
        // through onClick when managing serials is allowed.
        LinearLayout requireSerialScanBoxAndLabelLayout = new LinearLayout(context);
        requireSerialScanBoxAndLabelLayout.setOrientation(LinearLayout.HORIZONTAL);
        drawableParams.gravity = Gravity.CENTER_VERTICAL;
        
        drawableParams.width   =
        drawableParams.height  = ViewUtils.convertDpToPixelScaled(context, 18);

        LinearLayout.LayoutParams drawableLayoutParams = LayoutParamsUtils
                .getLinearLayoutParamsWrapAndWrap();

        drawableLayoutParams.leftMargin = ViewUtils.convertDpToPixelScaled(context, 10);
        drawableLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout.LayoutParams labelParams = LayoutParamsUtils
                .getLinearLayoutParamsWrapAndWrap();

        labelParams.topMargin = ViewUtils.convertDpToPixelScaled(context, 7);
        labelParams.leftMargin = ViewUtils.convertDpToPixelScaled(context, 15);
        requireSerialScanBoxAndLabelLayout.setLayoutParams(labelParams);
        requireSerialScanBoxAndLabelLayout.setTag(TAG_REQUIRE_SERIAL_SCAN_LABEL_LAYOUT);
        requireSerialScanBoxAndLabelLayout.setOnClickListener(this);
        topLayout.addView(requireSerialScanBoxAndLabelLayout);


        // Save button built in code, full width with 15 dp top and side margins; it is the only
        // path that sends the checkbox state to the server.
        requireSerialSaveButton = new Button(context);

        LinearLayout.LayoutParams requireSerialSaveButtonParams = LayoutParamsUtils
                .getLinearLayoutParamsMatchAndWrap();

        requireSerialSaveButtonParams.topMargin = ViewUtils.convertDpToPixelScaled(context, 15);
        requireSerialSaveButtonParams.leftMargin = ViewUtils.convertDpToPixelScaled(context, 15);
        requireSerialSaveButtonParams.rightMargin = ViewUtils.convertDpToPixelScaled(context, 15);

        requireSerialSaveButton.setLayoutParams(requireSerialSaveButtonParams);
        requireSerialSaveButton.setBackgroundResource(R.drawable.button_skustack_rounded_4inch);
        requireSerialSaveButton.setText(context.getString(R.string.save));
        requireSerialSaveButton.setTextColor(ResourceUtils.getColor(R.color.white));
        requireSerialSaveButton.setTag(TAG_REQUIRE_SERIAL_SCAN_SAVE_BUTTON);
        requireSerialSaveButton.setOnClickListener(this);
        topLayout.addView(requireSerialSaveButton);

        Bundle args = new BundleBuilder()
                .putStringArrayList("serials", serials)
                .build();

        manageSerialButton.setBackgroundResource(R.drawable.button_skustack_rounded_4inch);
        manageSerialButton.setTag(TAG_MANAGE_SERIALS);
        manageSerialButton.setOnClickListener(this);
    }


    /**
     * Nothing happens when the singleton is null. The context is cast to
     * ProductAttributesActivity, so the card must be created with that activity or the cast throws
     * ClassCastException.
     */
    public void manageSerials() {
        if(ProductAttributesInstance.getInstance() != null){
            ProductAttributesActivity activity = (ProductAttributesActivity)getContext();

            Map<String, Object> extras = new HashMap<>();
            extras.put("ProductID", productID);
            extras.put("ProductName", productName);

            ActivityLauncher
                    .getInstance()
                    .startActivityWithSlideTransition_WithExtras(activity,
                            ManageSerialActivity.class,
                            extras);
        }
    }

    @Override
    public void onClick(View v) {
        // A null view, or any view whose tag is not a Byte, is ignored.
        if(v != null && v.getTag() != null && v.getTag() instanceof Byte){
            byte tag = (Byte) v.getTag();
            switch(tag){

                case TAG_REQUIRE_SERIAL_SCAN_LABEL:
                case TAG_REQUIRE_SERIAL_SCAN_LABEL_LAYOUT:
                    // Flipping the box fires the checked-change listener but saves nothing; the
                    // new value stays local until Save is pressed.
                    if(AppSettings.isAllowManageSerials()){
                        ConsoleLogger.infoConsole(getClass(),
                                "appsetting is set to true");
                        boolean isChecked = requireSerialScanBox.isChecked();
                        requireSerialScanBox.setChecked(!isChecked);
                    }

                    break;

                case TAG_REQUIRE_SERIAL_SCAN_SAVE_BUTTON:
                    // The state is read first but sent only when managing serials is allowed;
                    // otherwise an error toast is shown and nothing is sent.
                    boolean value = requireSerialScanBox.isChecked();
                    if(AppSettings.isAllowManageSerials()){
                        ConsoleLogger.infoConsole(getClass(),
                                "appsetting is set to true");
                        udpateRequireSerialScanSetting(value);
                    }else{
                        ToastMaker.error(context.getString(R.string.allow_manage_serial_disabled));
                    }

                    break;
                case TAG_MANAGE_SERIALS:
                    manageSerials();
                    break;



            }
        }
    }

    /**
     * Called from the checked-change listener with the box's new value, so it sets the state the
     * box already has; CompoundButton does not notify again when setChecked gets its current
     * value, so this does not loop.
     */
    public void handleRequireSerialScanBoxClick(boolean value) {
        requireSerialScanBox.setChecked(value);
    }

    /**
     * Uses the product ID held by ProductAttributesInstance rather than the productID field read
     * from extras, and does nothing when the context is not an Activity.
     */
    private void udpateRequireSerialScanSetting(boolean value){
        if(getContext() instanceof Activity){
            WebServiceCaller
                    .productUpdateRequireSerialNumberScan(
                            (Activity) getContext(),
                            ProductAttributesInstance.getInstance().getProductID(),
                            value);
        }
    }

    public RelativeLayout getManageSerialsLayout() {
        return manageSerialsLayout;
    }

    /**
     * Receives every checked change, whether it comes from a tap on the box or from onClick
     * toggling it.
     */
    private class ProductSerialsCheckListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            handleRequireSerialScanBoxClick(isChecked);
        }
    }

}
