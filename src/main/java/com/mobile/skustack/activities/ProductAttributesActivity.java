/*
 * Shows one product's attributes screen: a header with name, ID, UPC, logo, quantity on hand,
 * reserved quantity and bin count, and a grid of floating action buttons that each open an editing
 * card or start a web service call. Product data comes from the ProductAttributesInstance
 * singleton, which must already hold a product details response when the activity is created;
 * alias, shadow and replacement edits are written back into it and mirrored as rows in the open
 * card. Most buttons follow one path: use the singleton's cached response if present, otherwise
 * fetch it, and either way a public on...Response method rebuilds the first action panel with
 * setActionLayout and slides it up with animateTransitionOne(true), which also zooms the button
 * grid away. A second panel can slide over the first for the shadow search, fading the first one
 * out. The showing and animating flags of the two panels are the shared state that onBackPressed
 * reads to close the top panel or leave the screen.
 */
package com.mobile.skustack.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.POReceiveInstance;
import com.mobile.skustack.activities.singletons.ProductAttributesInstance;
import com.mobile.skustack.camera.SkustackCamera;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.SkustackSubscriptionType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.helpers.images.ProductImageDisplayHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.CacheManager;
import com.mobile.skustack.manager.ProductAttributesManager;
import com.mobile.skustack.models.cache.CachedObject;
import com.mobile.skustack.models.po.PurchaseOrder;
import com.mobile.skustack.models.products.BasicProductInfo;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.info.MetricInfo;
import com.mobile.skustack.models.products.info.ProductInformation;
import com.mobile.skustack.models.responses.product.GetProductDetails_Response;
import com.mobile.skustack.sorts.AlphabeticalSorter;
import com.mobile.skustack.ui.LollipopProgress;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.cards.ProductAddShadowCard;
import com.mobile.skustack.ui.cards.ProductAliasesCard;
import com.mobile.skustack.ui.cards.ProductAttributesEditInfoCard;
import com.mobile.skustack.ui.cards.ProductAttributesPrintLabelsCard;
import com.mobile.skustack.ui.cards.ProductCasePackInfoCard;
import com.mobile.skustack.ui.cards.ProductDimenCard;
import com.mobile.skustack.ui.cards.ProductLotExpirysCard;
import com.mobile.skustack.ui.cards.ProductReplacementsCard;
import com.mobile.skustack.ui.cards.ProductSerialsCard;
import com.mobile.skustack.ui.cards.ProductShadowsCard;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.KeyboardUtils;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.MetricUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.WeightUtils;
import com.mobile.skustack.utils.builders.BundleBuilder;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.product.info.GetBasicProductInfo_FilterWarehouse;
import com.mobile.skustack.webservice.product.info.GetProductShadowsList;
import com.mobile.skustack.webservice.product.info.ProductReplacement_ListALL;
import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity and click listener for every action button; the deprecation warnings suppressed here
 * come from calls such as Resources.getColor(int) in setup.
 */
@SuppressWarnings("deprecation")
public class ProductAttributesActivity extends CommonActivity
        implements View.OnClickListener {
    /**
     * Public view ids for the action cards, read by other classes; the shadows and replacements
     * ids are also what the add and update callbacks below pass to findViewById to locate the open
     * card.
     */
    public static final int CARD_ID_MANAGE_SHADOWS = R.id.product_attrs_action_layout_shadows;
    public static final int CARD_ID_SEARCH_SHADOW = R.id.product_attrs_action_layout_shadows_search;
    public static final int CARD_ID_REPLACEMENTS = R.id.product_attrs_action_layout_replacements;
    /**
     * Passed to setActionTwoLayout by onSearchShadowResponse; unlike the three constants above,
     * its value comes from the layout resources rather than the id resources.
     */
    public static final int CARD_ID_ADD_SHADOW = R.layout.product_attrs_action_layout_add_shadow;
    public static final int ID_EDIT_INFO = 10;
    public static final int ID_EDIT_IMAGE = 30;
    public static final int ID_EDIT_DIMENS = 50;
    public static final int ID_MANAGE_KITS = 70;
    /**
     * Cards kept after they are built so that later callbacks can reach them: onAliasAdded,
     * onReplacementsAdded and onShadowAdded take the delete click listener or add container from
     * these, so those callbacks must only run after the matching card was built by
     * setActionLayout, or the dereference throws and is caught there.
     */
    ProductAliasesCard productAliasesCard;
    ProductDimenCard productDimenCard;
    ProductReplacementsCard productReplacementsCard;
    ProductShadowsCard productShadowsCard;
    /**
     * Linear layout inside the first action panel; setActionLayout empties it and then adds the
     * chosen card, and the add, update and delete callbacks search it by id for the card they
     * change.
     */
    public LinearLayout actionLayoutLinearLayout;
    private RelativeLayout actionLayoutContainer;
    private RelativeLayout actionLayoutTwoContainer;
    private LinearLayout actionLayoutTwoLinearLayout;
    /**
     * Holds the action buttons; zoomButtons sets it GONE when a panel has finished opening and
     * VISIBLE as soon as the grid starts zooming back in.
     */
    private LinearLayout buttonsContainer;
    private RelativeLayout editInfoButtonLayout;
    private RelativeLayout editImageButtonLayout;
    private RelativeLayout editDimensButtonLayout;
    private RelativeLayout editKitsButtonLayout;
    private RelativeLayout aliasButtonLayout;
    private RelativeLayout productSerialsLayout, productBinsLayout;
    private RelativeLayout editShadowsButtonLayout;
    private RelativeLayout productBinMovementsButtonLayout;
    private RelativeLayout productAdjustmentsLayout;
    private RelativeLayout productNotesButtonLayout;
    private RelativeLayout editITFBarcodesButtonLayout;
    private RelativeLayout editReplacementsButtonLayout;
    private RelativeLayout printProductLabelsButtonLayout;
    /**
     * Progress wheel handed to ProductImageDisplayHelper together with the logo view in
     * setLogoURL.
     */
    private LollipopProgress lollipopProgress;
    private TextView productNameView, productIDView, productUPCView;
    private ImageView productLogoView;
    private TextView productQtyOnHandValue;
    private TextView productQtyReservedValue;
    private TextView productTotalBinsValue;
    /**
     * Taken from the singleton in initProductDetails; setQtyOnHand writes into it and
     * onProductAdjustmentClicked builds a Product from its basic info, so it must be assigned
     * before either runs.
     */
    private GetProductDetails_Response detailsResponse;
    /**
     * All strings start as "" so the trimming getters work before initProductDetails runs;
     * initProductDetails also turns null values from the response into "" before storing them.
     */
    private String productID = "", productUPC = "", productName = "", base64 = "", locationNotes = "", ASIN = "", FNSKU = "";
    /**
     * Running counts kept in step with the header; adjustQtyOnHandValue and adjustTotalBinsValue
     * add deltas to these fields.
     */
    private int qtyOnHand, totalBins;
    /**
     * A showing flag turns true only when the panel's slide-in animation ends and false only when
     * its slide-out ends (or immediately, for panel one, in fadeActionLayoutOne); onBackPressed
     * decides what to close from these two values.
     */
    private boolean isActionLayoutShowing, isActionLayoutTwoShowing;
    /**
     * Set while a panel's slide animation is running; animateTransitionOne and
     * animateTransitionTwo do nothing while the matching flag is true, so a second tap cannot
     * start an overlapping animation once the first has begun.
     */
    private boolean isActionLayoutAnimating, isActionLayoutTwoAnimating;
    private boolean isKit = false;

    /**
     * Change flags for the three weight and dimension groups, set and read from outside this class
     * through the setters below; onBackPressed clears them when panel two closes.
     */
    private boolean
            productWeightChanged, productDimensionsChanged,
            packageWeightChanged, packageDimensionsChanged,
            caseWeightChanged, caseDimensionsChanged;

    /**
     * Flags recording whether each weight or dimension group was verified from a scale; like the
     * change flags they are reached through the setters below and cleared when panel two closes.
     */
    private boolean
            verifiedProductWeightFromScale, verifiedProductDimensionsFromScale,
            verifiedPackageWeightFromScale, verifiedPackageDimensionsFromScale,
            verifiedCaseWeightFromScale, verifiedCaseDimensionsFromScale;

    /**
     * To handle the click-event of floating action buttons
     */
    private boolean listenForButtonClicks = true;

    /**
     * Read from the launching intent in onCreate; when true, backing out of the screen goes to
     * WarehouseManagementActivity with the activity stack cleared instead of the normal back
     * behaviour.
     */
    private boolean isComingFromSharedIntent = false;
    /**
     * Created in onCreate; onActivityResult uses it to turn the returned photo into a base64
     * string for upload.
     */
    private SkustackCamera camera;

    /**
     * Action codes sent along with web requests so the response handling can tell why the request
     * was made; fetchShadows stores SearchForShadowToAdd's integer value under the "action" key.
     */
    public enum ProductAttributesActionType {
        /**
         * The user searches for a shadow to add on the shadows card
         */
        SearchForShadowToAdd(0),

        ;
        private final int value;

        ProductAttributesActionType(final int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps a stored integer back to its constant: 0 gives SearchForShadowToAdd and any other
         * value gives null, so callers must handle null.
         */
        public static ProductAttributesActionType fromValue(final int value) {
            try {
                switch (value) {
                    case 0:
                        return SearchForShadowToAdd;
                    default:
                        break;
                }
            } catch (final Exception e) {
                Trace.printStackTrace(ProductAttributesActionType.class, e);
            }
            return null;
        }

        /**
         * Matches the constant's name case-insensitively, so "searchforshadowtoadd" also returns
         * SearchForShadowToAdd; a null argument throws inside the try, is logged, and null is
         * returned, as it is for any unmatched text.
         */
        public static ProductAttributesActionType fromValue(final String value) {
            try {
                if (value.equalsIgnoreCase(SearchForShadowToAdd.toString())) return SearchForShadowToAdd;
            } catch (final Exception e) {
                Trace.printStackTrace(ProductAttributesActionType.class, e);
            }
            return null;
        }
    }

    /**
     * Unwinds the screen one layer per press, choosing by the two showing flags: no panel open
     * leaves the activity, only panel two open closes panel two, only panel one open closes panel
     * one, and both flags true is reported as an error.
     */
    @Override
    public void onBackPressed() {
        // Because the showing flags change only when an animation ends, a press while panel one is
        // still sliding in takes this branch and leaves the screen.
        if (!isActionLayoutShowing && !isActionLayoutTwoShowing) {
            if (!isComingFromSharedIntent) {
                super.onBackPressed();

            } else {
                ActivityLauncher.getInstance()
                        .leaveActivityWithTransition_ClearActivityTop(this, WarehouseManagementActivity.class);
            }
            // Runs after either way of leaving, so the shared product state is cleared whenever
            // this screen is exited through back.
            ProductAttributesInstance.clear();
        } else if (!isActionLayoutShowing && isActionLayoutTwoShowing) {
            // Panel two sits over panel one; leaving it discards every scale-verification and
            // change flag so the next opening starts with all twelve false.
            verifiedPackageWeightFromScale = false;
            verifiedPackageDimensionsFromScale = false;
            verifiedProductWeightFromScale = false;
            verifiedProductDimensionsFromScale = false;
            verifiedCaseWeightFromScale = false;
            verifiedCaseDimensionsFromScale = false;
            productWeightChanged = false;
            productDimensionsChanged = false;
            packageWeightChanged = false;
            packageDimensionsChanged = false;
            caseWeightChanged = false;
            caseDimensionsChanged = false;
            // Hiding panel two also calls fadeActionLayoutOne(false), which fades panel one back
            // in and marks it showing again, so the next back press closes panel one.
            animateTransitionTwo(false);
        } else if (isActionLayoutShowing && !isActionLayoutTwoShowing) {
            // Closing panel one also zooms the button grid back in and, once that finishes,
            // re-enables button clicks.
            animateTransitionOne(false);

        } else {
            // Both flags true is not produced by the transitions above, so it is only logged with
            // the flag values and shown as a generic error toast.
            ToastMaker.makeToastTopGenericErrorCheckLogFiles(ProductAttributesActivity.this);
            Trace.logErrorAndErrorConsole(this,
                    "ProductAttributesActivity.onBackPressed() failed! We hit an unhandled case. isActionLayoutShowing = "
                            + isActionLayoutShowing + ", isActionLayoutTwoShowing = " + isActionLayoutTwoShowing);
        }
    }

    /**
     * Builds the screen in a fixed order: pick and inflate the layout, read the intent flag,
     * create the camera, initialise the attributes manager with this activity, then look up views
     * and load product data in setup.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean isWarehouseBinEnabled = CurrentUser.getInstance()
                .isWarehouseBinEnabled();
        final int layoutId;
        // Two layouts exist, chosen by whether the current user has warehouse bins enabled; setup
        // looks up the same ids in either one, and its button lookups are null-checked so a layout
        // may leave buttons out, but both action panel containers must exist.
        if (isWarehouseBinEnabled) {
            layoutId = R.layout.activity_product_attributes_new;
        } else {
            layoutId = R.layout.activity_product_attributes_new_non_bin_enabled;
        }
        // Must come before setup, since every findViewById there searches this content view.
        setContentView(layoutId);
        /*
         * Whether this activity was opened from a shared intent
         */
        isComingFromSharedIntent = getIntent().getBooleanExtra("isComingFromSharedIntent", false);
        // Created once per activity instance; onActivityResult depends on this same object to read
        // the photo result.
        camera = new SkustackCamera(ProductAttributesActivity.this);

        // Initialised before setup so the manager already holds this activity when product data
        // and cards are first set up.
        ProductAttributesManager.getInstance()
                .init(ProductAttributesActivity.this);
        // The bin setting is passed on so setup can relabel the adjustments button.
        setup(isWarehouseBinEnabled);
    }

    /**
     * Copies the singleton's product details into this activity's fields and header views; the
     * singleton must already hold a details response, and if its basic info is missing only an
     * error is logged and the fields keep their "" and 0 defaults.
     */
    private void initProductDetails() {
        detailsResponse = ProductAttributesInstance.getInstance()
                .getProductDetailsResponse();
        final BasicProductInfo info = detailsResponse.getBasicProductInfo();
        if (info != null) {
            // Null values from the response are swapped for "" before the setters run, because the
            // getters call trim() and setLogoURL calls contains() on what it receives.
            final String productID = info.getProductID(), productUPC = info.getUPC(),
                    productName = info.getProductName(), base64 = info.getLogoBytes(),
                    logoURL = info.getLogoURL(), location_notes = info.getLocationNotes();
            final String ASIN = info.getASIN();
            final String FNSKU = info.getFNSKU();

            // Boxed Boolean that may be null; null is treated as not a kit below.
            final Boolean isProductAKit = info.isKit();

            setProductID(productID != null ? productID : "");
            setProductUPC(productUPC != null ? productUPC : "");
            setProductName(productName != null ? productName : "");
            setIsKit(isProductAKit != null ? isProductAKit : false);
            setBase64(base64 != null ? base64 : "");
            // Starts loading the logo for this product into the header image view with the
            // progress wheel.
            setLogoURL(productID != null ? productID : "", logoURL != null ? logoURL : "");
            // setQtyOnHand also writes the value back into detailsResponse, which was assigned at
            // the top of this method.
            setQtyOnHand(detailsResponse.getQtyOnHand());
            setQtyReserved(detailsResponse.getQtyReserved());
            setTotalBins(detailsResponse.getTotalBins());
            setLocationNotes(location_notes != null ? location_notes : "");
            setASIN(ASIN != null ? ASIN : "");
            setFNSKU(FNSKU != null ? FNSKU : "");

        } else {
            Trace.logError(ProductAttributesActivity.this,
                    "Error @ ProductAttributesActivity.initProductData(): info == null. The BasicProductInfo was not passed into this Activity or it was parsed correctly.");
        }
    }

    /**
     * @param isBinEnabled whether warehouse bins are enabled for the current user
     */
    public void setup(final boolean isBinEnabled) {
        ConsoleLogger.infoConsole(getClass(), "Setting up views ");
        buttonsContainer = findViewById(R.id.buttonsContainer);
        productNameView = findViewById(R.id.productInfoNameValue);
        productIDView = findViewById(R.id.productInfoIDValue);
        productUPCView = findViewById(R.id.productInfoUPCValue);
        productLogoView = findViewById(R.id.productInfoProductLogo);
        lollipopProgress = findViewById(R.id.productImageProgressWheel);
        productQtyOnHandValue = findViewById(R.id.productQtyOnHandValue);
        productQtyReservedValue = findViewById(R.id.productQtyReservedValue);
        productTotalBinsValue = findViewById(R.id.productTotalBinsValue);

        editInfoButtonLayout = findViewById(R.id.editInfoButtonLayout);
        editImageButtonLayout = findViewById(R.id.editImageButtonLayout);
        editDimensButtonLayout = findViewById(R.id.editDimensButtonLayout);
        editKitsButtonLayout = findViewById(R.id.editKitsButtonLayout);
        editShadowsButtonLayout = findViewById(R.id.editShadowsButtonLayout);
        editReplacementsButtonLayout = findViewById(R.id.editReplacementsButtonLayout);
        printProductLabelsButtonLayout = findViewById(R.id.printProductLabelsButtonLayout);
        aliasButtonLayout = findViewById(R.id.aliasButtonLayout);
        productSerialsLayout = findViewById(R.id.productSerialsLayout);
        productBinsLayout = findViewById(R.id.productBinsButtonLayout);
        productBinMovementsButtonLayout = findViewById(R.id.productBinMovementsButtonLayout);
        productAdjustmentsLayout = findViewById(R.id.productAdjustmentsLayout);
        productNotesButtonLayout = findViewById(R.id.productNotesButtonLayout);
        editITFBarcodesButtonLayout = findViewById(R.id.editITFBarcodesButtonLayout);
        /*
         * Edit info FAB
         */
        final FloatingActionButton editInfoFAB = findViewById(R.id.editInfo);
        /*
         * Edit image FAB
         */
        final FloatingActionButton editImageFAB = findViewById(R.id.editImage);
        /*
         * Edit dimens FAB
         */
        final FloatingActionButton editDimensFAB = findViewById(R.id.editDimens);
        /*
         * Manage kits FAB
         */
        final FloatingActionButton editKitsFAB = findViewById(R.id.editKits);
        /*
         * Manage shadows FAB
         */
        final FloatingActionButton editShadowsFAB = findViewById(R.id.editShadows);
        /*
         * Edit replacements FAB
         */
        final FloatingActionButton editReplacementsFAB = findViewById(R.id.editReplacements);
        /*
         * Print product labels FAB
         */
        final FloatingActionButton editProductLabels = findViewById(R.id.printProductLabels);
        /*
         * Edit aliases FAB
         */
        final FloatingActionButton editAliasesFAB = findViewById(R.id.productAliases);
        /*
         * Manage serials FAB
         */
        final FloatingActionButton manageSerialsFAB = findViewById(R.id.productSerials);
        /*
         * Manage product bins FAB
         */
        final FloatingActionButton manageProductBinsFAB = findViewById(R.id.productBins);
        /*
         * Manage product bin movements FAB
         */
        final FloatingActionButton manageProductBinMovementsFAB = findViewById(R.id.productBinMovementsButton);
        /* Product notes FAB */
        final FloatingActionButton productNotesFAB = findViewById(R.id.productNotes);
        /*
         * Product adjustment button FAB
         */
        final FloatingActionButton productAdjustmentButton = findViewById(R.id.productAdjustmentsButton);
        /*
         * Edit ITF barcodes FAB
         */
        final FloatingActionButton editProductITFBarcodesFAB = findViewById(R.id.editITFBarcodes);
        /**
         * Product Custom Columns
         */
        final FloatingActionButton productCustomColumnsFAB = findViewById(R.id.productCustomColumns);
        /*
         * Manage lot numbers FAB
         */
        final FloatingActionButton manageLotNumbersFAB = findViewById(R.id.productWarehouseBinLotExpiryIcon);
        // Tints the lot-number button's icon white using SRC_ATOP, which recolours the drawn
        // pixels while keeping their transparency.
        final int colorInt = getResources().getColor(R.color.white);
        ViewUtils.setImageViewColorTint(manageLotNumbersFAB, colorInt, PorterDuff.Mode.SRC_ATOP);
        actionLayoutContainer = findViewById(R.id.actionLayoutContainer);
        actionLayoutTwoContainer = findViewById(R.id.actionLayoutTwoContainer);

        // Both panel containers hold a child with the same id, so each lookup is scoped to its own
        // container to get two different linear layouts.
        actionLayoutLinearLayout = actionLayoutContainer.findViewById(R.id.linearLayout);
        actionLayoutTwoLinearLayout = actionLayoutTwoContainer.findViewById(R.id.linearLayout);

        // Each button is null-checked because either layout variant may leave buttons out; a
        // button missing from the layout simply gets no listener.
        try {
            if (editInfoFAB != null) editInfoFAB.setOnClickListener(ProductAttributesActivity.this);
            if (editImageFAB != null) editImageFAB.setOnClickListener(ProductAttributesActivity.this);
            if (editDimensFAB != null) editDimensFAB.setOnClickListener(ProductAttributesActivity.this);
            if (editKitsFAB != null) editKitsFAB.setOnClickListener(ProductAttributesActivity.this);
            if (editShadowsFAB != null) editShadowsFAB.setOnClickListener(ProductAttributesActivity.this);
            if (editReplacementsFAB != null) editReplacementsFAB
                    .setOnClickListener(ProductAttributesActivity.this);
            if (editProductLabels != null) editProductLabels.setOnClickListener(ProductAttributesActivity.this);
            if (editAliasesFAB != null) editAliasesFAB.setOnClickListener(ProductAttributesActivity.this);
            if (manageSerialsFAB != null) manageSerialsFAB.setOnClickListener(ProductAttributesActivity.this);
            if (manageProductBinsFAB != null) manageProductBinsFAB
                    .setOnClickListener(ProductAttributesActivity.this);
            if (manageProductBinMovementsFAB != null) manageProductBinMovementsFAB
                    .setOnClickListener(ProductAttributesActivity.this);
            if (productNotesFAB != null) productNotesFAB.setOnClickListener(ProductAttributesActivity.this);
            if (editProductITFBarcodesFAB != null) editProductITFBarcodesFAB
                    .setOnClickListener(ProductAttributesActivity.this);
            if (productCustomColumnsFAB != null) productCustomColumnsFAB
                    .setOnClickListener(ProductAttributesActivity.this);
            if (manageLotNumbersFAB != null) manageLotNumbersFAB
                    .setOnClickListener(ProductAttributesActivity.this);
            if (productAdjustmentButton != null) productAdjustmentButton
                    .setOnClickListener(ProductAttributesActivity.this);

        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Both panels start invisible; the transition methods set them VISIBLE before sliding in
        // and INVISIBLE again once sliding out has finished.
        actionLayoutContainer.setVisibility(View.INVISIBLE);
        actionLayoutTwoContainer.setVisibility(View.INVISIBLE);
        // Runs after the views are found because its setters update the header text views and the
        // logo view.
        initProductDetails();
        /*
         * Without bins and without updating via adjustment, the adjustments button sets the physical qty
         */
        if (productAdjustmentsLayout != null && !isBinEnabled && !AppSettings.isUpdateQtyViaAdjustment()) {
            final TextView labelTv = productAdjustmentsLayout
                    .findViewById(R.id.productAdjustmentsButtonLabel);
            labelTv.setText(getString(R.string.set_physical));
        }
    }

    /**
     * <b>Animate transition one</b> <br />
     * -----------------------------------------------<br />
     *
     * @param show boolean. TRUE shows the layout. FALSE hides the layout.
     */
    private void animateTransitionOne(final boolean show) {
        // Slides panel one up (show = true) or down (show = false) over 500 ms while zoomButtons
        // animates the button grid the opposite way; a call made while the panel is animating is
        // ignored, and a call that would show an already-showing panel or hide a hidden one is
        // logged and ignored.
        if (!isActionLayoutAnimating) {
            if (show && isActionLayoutShowing) {
                Trace.logErrorAndErrorConsole(ProductAttributesActivity.this,
                        "We tried to 'show' the actionLayout but we did not b/c isActionLayoutShowing already == true. isActionLayoutShowing must == false in order to animate it to show. We cannot continue with this method and try to show the layout if isActionLayoutShowing is already true! Figure out why and how isActionLayoutShowing = true at this point!");
                return;

            } else if (!show && !isActionLayoutShowing) {
                Trace.logErrorAndErrorConsole(ProductAttributesActivity.this,
                        "We tried to 'hide' the actionLayout but we did not b/c isActionLayoutShowing already == false. isActionLayoutShowing must == true in order to animate it to hide. We cannot continue with this method and try to hide the layout if isActionLayoutShowing is already false! Figure out why and how isActionLayoutShowing = false at this point!");
                return;
            }
            // Starts the grid animation first: showing the panel zooms the buttons out and then
            // disables clicks, hiding it zooms them back in and then enables clicks.
            zoomButtons(show);
            if (show) {
                // Made visible before the slide so the panel is drawn as it enters.
                actionLayoutContainer.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInUp)
                        .duration(500)
                        .withListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(final Animator animation) {
                                // The animating flag is set from the listener's start callback and
                                // cleared on end or cancel; a cancelled slide-in leaves
                                // isActionLayoutShowing false.
                                isActionLayoutAnimating = true;
                            }

                            @Override
                            public void onAnimationRepeat(final Animator animation) {
                                isActionLayoutAnimating = true;
                            }

                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                isActionLayoutAnimating = false;
                                // Marked showing only once fully in place, which is what
                                // onBackPressed and the next call here test.
                                isActionLayoutShowing = true;
                            }

                            @Override
                            public void onAnimationCancel(final Animator animation) {
                                isActionLayoutAnimating = false;
                            }
                        })
                        .playOn(actionLayoutContainer);
            } else {
                YoYo.with(Techniques.SlideOutDown)
                        .duration(500)
                        .withListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(final Animator animation) {
                                isActionLayoutAnimating = true;
                            }

                            @Override
                            public void onAnimationRepeat(final Animator animation) {
                                isActionLayoutAnimating = true;
                            }

                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                isActionLayoutAnimating = false;
                                // Made invisible only after the slide-out has finished, so the
                                // panel stays visible while it moves off screen.
                                actionLayoutContainer.setVisibility(View.INVISIBLE);
                                isActionLayoutShowing = false;
                            }

                            @Override
                            public void onAnimationCancel(final Animator animation) {
                                isActionLayoutAnimating = false;
                            }
                        })
                        .playOn(actionLayoutContainer);
            }
        }
    }

    /**
     * <b>Animate transition Two </b> <br />
     * -----------------------------------------------<br />
     *
     * @param show boolean. TRUE shows the layout. FALSE hides the layout.
     */
    private void animateTransitionTwo(final boolean show) {
        // Same pattern as animateTransitionOne for panel two, except that the invalid show/hide
        // cases also show an error toast, and panel one is faded out or in instead of the button
        // grid being zoomed.
        if (!isActionLayoutTwoAnimating) {
            if (show && isActionLayoutTwoShowing) {
                ToastMaker.makeToastTopGenericErrorCheckLogFiles(ProductAttributesActivity.this);
                Trace.logErrorAndErrorConsole(ProductAttributesActivity.this,
                        "We tried to 'show' the actionLayoutTwo but we did not b/c isActionLayoutShowing already == true. isActionLayoutShowing must == false in order to animate it to show. We cannot continue with this method and try to show the layout if isActionLayoutShowing is already true! Figure out why and how isActionLayoutShowing = true at this point!");
                return;

            } else if (!show && !isActionLayoutTwoShowing) {
                ToastMaker.makeToastTopGenericErrorCheckLogFiles(ProductAttributesActivity.this);
                Trace.logErrorAndErrorConsole(ProductAttributesActivity.this,
                        "We tried to 'hide' the actionLayoutTwo but we did not b/c isActionLayoutShowing already == false. isActionLayoutShowing must == true in order to animate it to hide. We cannot continue with this method and try to hide the layout if isActionLayoutShowing is already false! Figure out why and how isActionLayoutShowing = false at this point!");
                return;
            }
            // Fading panel one out also marks it not showing at once, so while panel two is up
            // onBackPressed sees only panel two as open.
            fadeActionLayoutOne(show);
            if (show) {
                // Made visible before the slide so panel two is drawn as it enters.
                actionLayoutTwoContainer.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInUp)
                        .duration(500)
                        .withListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(final Animator animation) {
                                isActionLayoutTwoAnimating = true;
                            }

                            @Override
                            public void onAnimationRepeat(final Animator animation) {
                                isActionLayoutTwoAnimating = true;
                            }

                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                isActionLayoutTwoAnimating = false;
                                // Marked showing only once fully in place, which is what
                                // onBackPressed and the next call here test.
                                isActionLayoutTwoShowing = true;
                            }

                            @Override
                            public void onAnimationCancel(final Animator animation) {
                                isActionLayoutTwoAnimating = false;
                            }
                        })
                        .playOn(actionLayoutTwoContainer);
            } else {
                YoYo.with(Techniques.SlideOutDown)
                        .duration(500)
                        .withListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(final Animator animation) {
                                isActionLayoutTwoAnimating = true;
                            }

                            @Override
                            public void onAnimationRepeat(final Animator animation) {
                                isActionLayoutTwoAnimating = true;
                            }

                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                isActionLayoutTwoAnimating = false;
                                // Made invisible only after the slide-out has finished, so the
                                // panel stays visible while it moves off screen.
                                actionLayoutTwoContainer.setVisibility(View.INVISIBLE);
                                isActionLayoutTwoShowing = false;
                            }

                            @Override
                            public void onAnimationCancel(final Animator animation) {
                                isActionLayoutTwoAnimating = false;
                            }
                        })
                        .playOn(actionLayoutTwoContainer);
            }
        }
    }

    /**
     * Looks up a product by ID or UPC within the user's warehouse to add as a shadow; the keyboard
     * is closed first, and a warehouse ID of zero or less shows a warehouse error toast and sends
     * nothing.
     */
    public void fetchShadows(final String productID, final EditText searchField) {
        KeyboardUtils.close(ProductAttributesActivity.this);
        final int warehouseID = CurrentUser.getInstance().getWarehouseID();
        if (warehouseID <= 0) {
            ToastMaker.makeToastTopWarehouseIDError(ProductAttributesActivity.this);
            return;
        }
        // IsBinEnabled is always false for this lookup, whatever the user's bin setting.
        final HashMap<String, Object> parameters = new HashMapBuilder<String, Object>()
                .add("ProductIDorUPC", productID).add("WarehouseID", warehouseID).add("IsBinEnabled", false)
                .build();
        /*
         * Extra data handed back with the response
         */
        final Map<String, Object> requestParams = new HashMap<String, Object>();
        // Extra data handed to the request next to the web parameters: the integer action code (0
        // for SearchForShadowToAdd, readable back with ProductAttributesActionType.fromValue) and
        // the search field the user typed into.
        requestParams.put("action", ProductAttributesActionType.SearchForShadowToAdd.getValue());
        requestParams.put("shadowSearchField", searchField);
        /*
         * Request api call
         */
        final GetBasicProductInfo_FilterWarehouse searchShadow = new GetBasicProductInfo_FilterWarehouse(
                ProductAttributesActivity.this, parameters, requestParams);
        // The request object carries both maps and is sent through the shared web service helper
        // with this activity as context.
        WebServiceHelper.getInstance()
                .makeSCServicesCall(ProductAttributesActivity.this, searchShadow);
    }

    /**
     * Empties panel one and fills it with the card for the given button id; ids without a builder
     * here (for example the image, bins or notes buttons) leave the panel empty, and any exception
     * thrown by a builder is logged instead of propagating.
     */
    private void setActionLayout(final int id) {
        try {
            actionLayoutLinearLayout.removeAllViews();
            switch (id) {
                case R.id.productWarehouseBinLotExpiryIcon:
                    setLotExpirysLayout();
                    break;
                case R.id.editInfo:
                    setEditInfoActionLayout();
                    break;
                case R.id.editITFBarcodes:
                    setCasePackInfoLayout();
                    break;
                case R.id.editKits:
                    setEditKitsActionLayout();
                    break;
                case R.id.editShadows:
                    setManageShadowsActionLayout();
                    break;
                case R.id.editReplacements:
                    setEditReplacementsActionLayout();
                    break;
                case R.id.editDimens:
                    setEditDimensActionLayout();
                    break;
                case R.id.productAliases:
                    setProductAliasesLayout();
                    break;
                case R.id.productSerials:
                    setProductSerialsLayout();
                    break;
                case R.id.printProductLabels:
                    setPrintProductLabelsLayout();
                    break;
                default:
                    break;
            }
        } catch (final Exception e) {
            Trace.printStackTrace(getClass(), ProductAttributesActivity.this, e);
        }
    }

    /**
     * Empties panel two; any exception is logged.
     */
    private void setActionTwoLayout(final int id) {
        try {
            actionLayoutTwoLinearLayout.removeAllViews();
        } catch (final Exception e) {
            Trace.printStackTrace(getClass(), ProductAttributesActivity.this, e);
        }
    }

    /**
     * Builds the edit-info card from the current SKU, name, UPC and location notes, each
     * null-guarded to "", and adds its layout if the card produced one.
     */
    private void setEditInfoActionLayout() {
        final Bundle bundle = new BundleBuilder()
                .putString("sku", productID != null ? productID : "")
                .putString("name", productName != null ? productName : "")
                .putString("upc", productUPC != null ? productUPC : "")
                .putString("locNotes", locationNotes != null ? locationNotes : "").build();
        final ProductAttributesEditInfoCard card = new ProductAttributesEditInfoCard(
                ProductAttributesActivity.this, bundle);
        final RelativeLayout cardLayout = card.getEditInfoLayout();
        if (cardLayout != null) {
            actionLayoutLinearLayout.addView(cardLayout);
        }
    }

	/*
	 * ========================================================================
	 * Modify replacements
	 * ========================================================================
	 */

    private void setEditReplacementsActionLayout() throws Exception {
        // A null replacement list is logged and shown as a generic error, leaving panel one empty
        // because setActionLayout has already cleared it.
        final ArrayList<String> replacements = ProductAttributesInstance.getInstance()
                .getReplacementSkus();
        if (replacements == null) {
            Trace.logError(ProductAttributesActivity.this,
                    "ProductAttributesInstance.getInstance().getProductShadows() == null! Terminated setEditShadowsActionLayout()");
            ToastMaker.makeToastTopGenericErrorCheckLogFiles(ProductAttributesActivity.this);
            return;
        }
        // The replacements card is given an empty bundle, unlike the shadows and aliases cards
        // which receive their list.
        final Bundle data = new Bundle();
        /*
         * Get replacements objects
         */
        final ProductReplacementsCard card = new ProductReplacementsCard(
                ProductAttributesActivity.this, data);
        /*
         * Add replacements card
         */
        final RelativeLayout ll = card.getEditReplacementsLayout();
        // The list card goes first; the add-replacement container follows it with a 15 dp top
        // margin, converted to pixels for the screen density.
        if (ll != null) {
            actionLayoutLinearLayout.addView(ll);
        }
        /*
         * Add add replacements card
         */
        final RelativeLayout addReplacementLayout = card.getAddContainer();
        if (addReplacementLayout != null) {
            final LinearLayout.LayoutParams paramsAddReplacement = LayoutParamsUtils
                    .getLinearLayoutParamsMatchAndWrap();
            paramsAddReplacement.topMargin = ViewUtils.convertDpToPixelScaled(ProductAttributesActivity.this,
                    15);
            actionLayoutLinearLayout.addView(addReplacementLayout, paramsAddReplacement);
        }
        // Kept so onReplacementsAdded can take the delete listener and the add container from this
        // card.
        productReplacementsCard = card;
    }

    /**
     * Builds the weight and dimensions card from the singleton's product, shipping and case
     * values; weights arrive in ounces except the case weight, and when the app is set to metric
     * all three groups are converted before being put in the bundle.
     */
    public void setEditDimensActionLayout() {
        ConsoleLogger.infoConsole(getClass(), "setEditDimensActionLayout called");
        double length = ProductAttributesInstance.getInstance().getLength(),
                width = ProductAttributesInstance.getInstance().getWidth(),
                height = ProductAttributesInstance.getInstance().getHeight();
        double shipLength = ProductAttributesInstance.getInstance().getShipLength(),
                shipWidth = ProductAttributesInstance.getInstance().getShipWidth(),
                shipHeight = ProductAttributesInstance.getInstance().getShipHeight();
        double caseLength = ProductAttributesInstance.getInstance().getCaseLength(),
                caseWidth = ProductAttributesInstance.getInstance().getCaseWidth(),
                caseHeight = ProductAttributesInstance.getInstance().getCaseHeight();
        final int caseQty = ProductAttributesInstance.getInstance().getCaseQty(),
                palletQty = ProductAttributesInstance.getInstance().getPalletQty();
        ConsoleLogger.infoConsole(getClass(),
                "ProductAttributesInstance.getInstance() > product dimensions: " + "L: " + length + " W: "
                        + width + " H: " + height);
        ConsoleLogger.infoConsole(getClass(),
                "ProductAttributesInstance.getInstance() > shipping dimensions: " + "L: " + shipLength + " W: "
                        + shipWidth + " H: " + shipHeight);
        /**
         * Get weights in ounces
         */
        double productWeight = ProductAttributesInstance.getInstance().getProductWeight(),
                shipWeight = ProductAttributesInstance.getInstance().getShipWeight(),
                // case weight is converted from pounds to ounces
                caseWeight = (ProductAttributesInstance.getInstance().getCaseWeight() * WeightUtils.OUNCES_PER_POUND);
        /**
         * Get Verified Weight Status
         */
        final boolean productWeightVerified = ProductAttributesInstance.getInstance().isProductWeightVerified();
        final boolean productDimensionsVerified = ProductAttributesInstance.getInstance()
                .isProductDimensionsVerified();
        final boolean packageWeightVerified = ProductAttributesInstance.getInstance()
                .isPackageWeightVerified();
        final boolean packageDimensionsVerified = ProductAttributesInstance.getInstance()
                .isPackageDimensionsVerified();
        final boolean caseWeightVerified = ProductAttributesInstance.getInstance().isCaseWeightVerified();
        final boolean caseDimensionsVerified = ProductAttributesInstance.getInstance()
                .isCaseDimensionsVerified();
        ConsoleLogger.infoConsole(getClass(),
                "ProductAttributesInstance.getInstance() > product ounces: " + productWeight);
        ConsoleLogger.infoConsole(getClass(),
                "ProductAttributesInstance.getInstance() > shipping ounces: " + shipWeight);
        // For each group the ounce weight is divided back to pounds and handed with its three
        // dimensions to MetricUtils; the returned kilogram and gram fields are recombined into
        // grams as kg × 1000 + g, so fields of 1 and 250 give 1250, and the lengths are replaced
        // by the returned values.
        if (AppSettings.getUnitOfMeasureType() == AppSettings.UnitOfMeasureType.Metric) {
            ConsoleLogger.infoConsole(getClass(),
                    "Unit of Measure type is METRIC, need to convert weights and dimensions.");
            ConsoleLogger.infoConsole(getClass(), "IMPERIAL (original values) productWeightOz: " + productWeight
                    + ", shipWeightOz: " + shipWeight + ", length: " + length + ", width: " + width
                    + ", height: " + height);
            /*
             * Convert weights to grams and dimensions to metric
             */
            MetricInfo info = MetricUtils.getNewMetricInfo(AppSettings.getUnitOfMeasureType(),
                    productWeight / WeightUtils.OUNCES_PER_POUND, length, width, height);
            productWeight = (info.getLb_kg_field() * 1000d) + info.getOz_g_field();
            length = info.getLength_field();
            width = info.getWidth_field();
            height = info.getHeight_field();
            info = MetricUtils.getNewMetricInfo(AppSettings.getUnitOfMeasureType(), shipWeight / WeightUtils.OUNCES_PER_POUND,
                    shipLength, shipWidth, shipHeight);
            shipWeight = (info.getLb_kg_field() * 1000d) + info.getOz_g_field();
            shipLength = info.getLength_field();
            shipWidth = info.getWidth_field();
            shipHeight = info.getHeight_field();
            // The case weight is divided by the same factor it was multiplied by above, so the
            // converter receives pounds for all three groups.
            info = MetricUtils.getNewMetricInfo(AppSettings.getUnitOfMeasureType(), caseWeight / WeightUtils.OUNCES_PER_POUND,
                    caseLength, caseWidth, caseHeight);
            caseWeight = (info.getLb_kg_field() * 1000d) + info.getOz_g_field();
            caseLength = info.getLength_field();
            caseWidth = info.getWidth_field();
            caseHeight = info.getHeight_field();
            ConsoleLogger
                    .infoConsole(getClass(), "METRIC (converted values) productWeightG: " + productWeight
                            + ", shipWeightG: " + shipWeight + ", length: " + length + ", width: " + width
                            + ", height: " + height);
        }
        /*
         * Initialize product dimension card
         */
        final Bundle bundle = new BundleBuilder().putString("sku", productID).putDouble("height", height)
                .putDouble("length", length).putDouble("width", width).putDouble("shipHeight", shipHeight)
                .putDouble("shipLength", shipLength).putDouble("shipWidth", shipWidth)
                .putDouble("caseHeight", caseHeight).putDouble("caseLength", caseLength)
                .putDouble("caseWidth", caseWidth).putDouble("ProductWeight", productWeight)
                .putDouble("ShipWeight", shipWeight).putDouble("CaseWeight", caseWeight)
                .putInt("PalletQty", palletQty).putInt("CaseQty", caseQty)
                .putBoolean("ProductWeightVerified", productWeightVerified)
                .putBoolean("ProductDimensionsVerified", productDimensionsVerified)
                .putBoolean("PackageWeightVerified", packageWeightVerified)
                .putBoolean("PackageDimensionsVerified", packageDimensionsVerified)
                .putBoolean("CaseWeightVerified", caseWeightVerified)
                .putBoolean("CaseDimensionsVerified", caseDimensionsVerified).build();
        final ProductDimenCard card = new ProductDimenCard(ProductAttributesActivity.this, bundle);
        final RelativeLayout cardLayout = card.getWeightAndDimenLayout();
        if (cardLayout != null) {
            actionLayoutLinearLayout.addView(cardLayout);
        }
        // Kept so the dimensions card stays reachable from this activity after it is added.
        productDimenCard = card;
    }

    /**
     * Builds the print-labels card and adds its layout if present; it needs no product data passed
     * in.
     */
    private void setPrintProductLabelsLayout() {
        final ProductAttributesPrintLabelsCard card = new ProductAttributesPrintLabelsCard(
                ProductAttributesActivity.this);
        final RelativeLayout cardLayout = card.getPrintLabelsLayout();
        if (cardLayout != null) {
            actionLayoutLinearLayout.addView(cardLayout);
        }
    }

    /**
     * A null alias list is logged and shown as a generic error, leaving panel one empty; otherwise
     * the list goes to the card in a bundle.
     */
    private void setProductAliasesLayout() throws Exception {
        final ArrayList<String> aliases = ProductAttributesInstance.getInstance()
                .getProductAliases();
        if (aliases == null) {
            Trace.logError(ProductAttributesActivity.this,
                    "ProductAttributesInstance.getInstance().getProductAliases() == null! Terminated setProductAliasesLayout()");
            ToastMaker.makeToastTopGenericErrorCheckLogFiles(ProductAttributesActivity.this);
            return;
        }
        final Bundle bundle = new BundleBuilder().putStringArrayList("aliases", aliases).build();
        final ProductAliasesCard card = new ProductAliasesCard(ProductAttributesActivity.this, bundle);
        /**
         * Add aliases card
         */
        final View aliasesLayout = card.getEditAliasesLayout();
        if (aliasesLayout != null) {
            // onAliasAdded and onAliasDeleted find the list card by this id inside panel one, so
            // it is set before the view is added.
            aliasesLayout.setId(R.id.cardManageAliases);
            actionLayoutLinearLayout.addView(aliasesLayout);
        }
        /**
         * Add add aliases card
         */
        final View addAliasLayout = card.getAddNewAliasContainer();
        if (addAliasLayout != null) {
            // onAliasAdded finds this container by its id to clear and refocus its search field
            // after each add; it is placed 15 dp below the list card.
            addAliasLayout.setId(R.id.cardAddAliases);
            final LinearLayout.LayoutParams paramsAddAlias = LayoutParamsUtils
                    .getLinearLayoutParamsMatchAndWrap();
            paramsAddAlias.topMargin = ViewUtils.convertDpToPixelScaled(ProductAttributesActivity.this, 15);
            actionLayoutLinearLayout.addView(addAliasLayout, paramsAddAlias);
        }
        // Kept so onAliasAdded can give new rows the card's delete listener.
        productAliasesCard = card;
    }

    /**
     * Builds the serials card with an empty serial list plus the product ID and name; the card's
     * view gets a fixed id before it is added.
     */
    private void setProductSerialsLayout() throws Exception {
        final ArrayList<String> serials = new ArrayList<String>();

        final Bundle bundle = new Bundle();
        bundle.putStringArrayList("serials", serials);
        bundle.putString("ProductID", productID);
        bundle.putString("ProductName", productName);
        final ProductSerialsCard card = new ProductSerialsCard(ProductAttributesActivity.this, bundle);
        final View manageSerialsCard = card.getManageSerialsLayout();
        if (manageSerialsCard != null) {
            manageSerialsCard.setId(R.id.cardManageSerials);
            actionLayoutLinearLayout.addView(manageSerialsCard);
        }
    }

    /**
     * Builds the case-pack card with the product ID, name and the singleton's case quantity.
     */
    private void setCasePackInfoLayout() throws Exception {
        final int caseQty = ProductAttributesInstance.getInstance().getCaseQty();
        final Bundle bundle = new Bundle();
        bundle.putString("ProductID", productID);
        bundle.putString("ProductName", productName);
        bundle.putInt("ProductCaseQty", caseQty);
        final ProductCasePackInfoCard card = new ProductCasePackInfoCard(
                ProductAttributesActivity.this, bundle);
        final RelativeLayout cardLayout = card.getCasePackInfoLayout();
        if (cardLayout != null) {
            actionLayoutLinearLayout.addView(cardLayout);
        }
    }

    /**
     * Builds the lot-expiry card with an empty list, the product ID and name, and the kit flag as
     * text ("true" or "false") through String.valueOf.
     */
    private void setLotExpirysLayout() throws Exception {
        final ArrayList<String> lotExpirys = new ArrayList<String>();
        final Bundle bundle = new Bundle();
        bundle.putStringArrayList("lotExpirys", lotExpirys);
        bundle.putString("ProductID", productID);
        bundle.putString("ProductName", productName);
        bundle.putString("IsKit", String.valueOf(isKit));
        final ProductLotExpirysCard card = new ProductLotExpirysCard(
                ProductAttributesActivity.this, bundle);
        final View manageLotExpirysCard = card.getManageLotExpirysLayout();
        if (manageLotExpirysCard != null) {
            manageLotExpirysCard.setId(R.id.cardManageLotExpirys);
            actionLayoutLinearLayout.addView(manageLotExpirysCard);
        }
    }

	/*
	 * ========================================================================
	 * Manage Shadows
	 * ========================================================================
	 */

    private void setManageShadowsActionLayout() throws Exception {
        // A null shadow list is logged and shown as a generic error, leaving panel one empty;
        // otherwise the list card is added and then the search container 15 dp below it.
        final ArrayList<String> shadows = ProductAttributesInstance.getInstance().getProductShadows();
        if (shadows == null) {
            Trace.logError(ProductAttributesActivity.this,
                    "ProductAttributesInstance.getInstance().getProductShadows() == null! Terminated setEditShadowsActionLayout()");
            ToastMaker.makeToastTopGenericErrorCheckLogFiles(ProductAttributesActivity.this);
            return;
        }
        final Bundle data = new BundleBuilder()
                .putStringArrayList("shadows", shadows).build();
        /*
         * Get shadows objects
         */
        final ProductShadowsCard card = new ProductShadowsCard(ProductAttributesActivity.this, data);
        /*
         * Add shadows card
         */
        final RelativeLayout manageShadowsLayout = card.getManageShadowsLayout();
        if (manageShadowsLayout != null) {
            actionLayoutLinearLayout.addView(manageShadowsLayout);
        }

		/*
         * Add 'search-and-add-shadow' card
		 */
        final RelativeLayout addShadowLayout = card.getSearchContainer();
        if (addShadowLayout != null) {
            final LinearLayout.LayoutParams paramsAddShadow = LayoutParamsUtils
                    .getLinearLayoutParamsMatchAndWrap();
            paramsAddShadow.topMargin = ViewUtils.convertDpToPixelScaled(ProductAttributesActivity.this, 15);
            actionLayoutLinearLayout.addView(addShadowLayout, paramsAddShadow);
        }
        // Kept so onShadowAdded can give new rows the card's delete listener.
        productShadowsCard = card;
    }

    /**
     * Builds the add-shadow card with an empty SKU and adds it to panel two rather than panel one.
     */
    private void setAddShadowActionLayout() {
        final Bundle bundle = new BundleBuilder().putString("sku", "")
                .build();
        final ProductAddShadowCard searchCard = new ProductAddShadowCard(ProductAttributesActivity.this,
                bundle);
        final RelativeLayout searchCardLayout = searchCard.getAddShadowLayout();
        if (searchCardLayout != null) {
            actionLayoutTwoLinearLayout.addView(searchCardLayout);
        }
    }

    /**
     * Animates every button layout that exists with one shared listener, zooming out when a panel
     * is shown and zooming in when it is hidden; because the listener is shared, its start and end
     * callbacks run once for each animated layout, each time setting the same values.
     */
    private void zoomButtons(final boolean show) {
        try {
            final Animator.AnimatorListener listener = new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(final Animator animation) {
                    // On zoom-in the container is made visible as soon as an animation starts,
                    // since it was GONE while the panel was open.
                    if (!show) buttonsContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(final Animator animation) {
                }

                @Override
                public void onAnimationEnd(final Animator animation) {
                    // Clicks are disabled after the grid zooms out and re-enabled after it zooms
                    // back in; onClick ignores taps while this is false, and the button container
                    // is removed from layout only after the zoom-out has finished.
                    listenForButtonClicks = !show;
                    if (show) buttonsContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(final Animator animation) {
                }
            };
            final Techniques technique = show ? Techniques.ZoomOut : Techniques.ZoomIn;
            if (editInfoButtonLayout != null) {
                YoYo.with(technique).duration(500)

                        .withListener(listener).playOn(editInfoButtonLayout);
            }
            if (editImageButtonLayout != null) {
                YoYo.with(technique).duration(500).withListener(listener)
                        .playOn(editImageButtonLayout);
            }
            if (editDimensButtonLayout != null) {
                YoYo.with(technique).duration(500).withListener(listener)
                        .playOn(editDimensButtonLayout);
            }
            if (editKitsButtonLayout != null) {
                YoYo.with(technique).duration(500).withListener(listener)
                        .playOn(editKitsButtonLayout);
            }
            if (editShadowsButtonLayout != null) {
                YoYo.with(technique).duration(500).withListener(listener)
                        .playOn(editShadowsButtonLayout);
            }
            if (editReplacementsButtonLayout != null) {
                YoYo.with(technique).duration(500).withListener(listener)
                        .playOn(editReplacementsButtonLayout);
            }
            if (printProductLabelsButtonLayout != null) {
                YoYo.with(technique).duration(500).withListener(listener)
                        .playOn(printProductLabelsButtonLayout);
            }
            if (aliasButtonLayout != null) {
                YoYo.with(technique).duration(500).withListener(listener)
                        .playOn(aliasButtonLayout);
            }
            if (productSerialsLayout != null) {
                YoYo.with(technique).duration(500).withListener(listener)
                        .playOn(productSerialsLayout);
            }
            if (productBinsLayout != null) {
                YoYo.with(technique).duration(500).withListener(listener)
                        .playOn(productBinsLayout);
            }
            if (productBinMovementsButtonLayout != null) {
                YoYo.with(technique).duration(500).withListener(listener)
                        .playOn(productBinMovementsButtonLayout);
            }
            if (productAdjustmentsLayout != null) {
                YoYo.with(technique).duration(500).withListener(listener)
                        .playOn(productAdjustmentsLayout);
            }
            if (productNotesButtonLayout != null) {
                YoYo.with(technique).duration(500).withListener(listener)
                        .playOn(productNotesButtonLayout);
            }
            if (editITFBarcodesButtonLayout != null) {
                YoYo.with(technique).duration(500).withListener(listener)
                        .playOn(editITFBarcodesButtonLayout);
            }
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fades panel one out to the right when panel two is shown and back in from the left when it
     * is hidden, over 500 ms; unlike the slide methods it updates isActionLayoutShowing
     * immediately instead of at animation end.
     */
    private void fadeActionLayoutOne(final boolean show) {
        try {
            YoYo.with(show ? Techniques.FadeOutRight : Techniques.FadeInLeft).duration(500)
                    .playOn(actionLayoutContainer);
            isActionLayoutShowing = !show;
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores taps while a panel is open (listenForButtonClicks false) or for a null view;
     * otherwise panel one is first rebuilt for the tapped id and then the button's handler runs.
     */
    @Override
    public void onClick(final View v) {
        if (listenForButtonClicks && v != null) {
            final int id = v.getId();
            // Building the card before the handler lets edit info and print labels, whose handlers
            // only slide the panel in, show a ready card; for buttons that fetch data the card is
            // rebuilt again by the response method once the data is in the singleton.
            setActionLayout(id);
            switch (id) {
                case R.id.editDimens:
                    onEditDimensClicked();
                    break;
                case R.id.editITFBarcodes:
                    onEditProductITFBarcodesClicked();
                    break;
                case R.id.editImage:
                    onEditImageClicked();
                    break;
                case R.id.editInfo:
                    onEditInfoClicked();
                    break;
                case R.id.editKits:
                    onEditKitsClicked();
                    break;
                case R.id.editReplacements:
                    onEditReplacementsClicked();
                    break;
                case R.id.editShadows:
                    onEditShadowsClicked();
                    break;
                case R.id.printProductLabels:
                    onPrintLabelsClicked();
                    break;
                case R.id.productAdjustmentsButton:
                    onProductAdjustmentClicked();
                    break;
                case R.id.productAliases:
                    onEditAliasesClicked();
                    break;
                case R.id.productBinMovementsButton:
                    onProductBinMovementsClicked();
                    break;
                case R.id.productBins:
                    onProductBinsClicked();
                    break;
                case R.id.productCustomColumns:
                    onCustomColumnsClicked();
                    break;
                case R.id.productNotes:
                    onProductNotesClicked();
                    break;
                case R.id.productSerials:
                    onManageSerialsClicked();
                    break;
                case R.id.productWarehouseBinLotExpiryIcon:
                    onManageLotNumbersClicked();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Asks the server for this product's warehouse bins; no panel is opened here.
     */
    private void onProductBinsClicked() {
        WebServiceCaller.productWarehouseBinListAll(ProductAttributesActivity.this, productID);
    }

    /**
     * Requests bin movements for this product across all bins: an empty bin name combined with the
     * bin type "All".
     */
    private void onProductBinMovementsClicked() {
        final String warehouseBinName = "";
        final String warehouseBinType = "All";
        WebServiceCaller.warehouseBinMovement_Get_ByBinName(ProductAttributesActivity.this,
                warehouseBinName, productID, warehouseBinType);
    }

    private void onProductNotesClicked() {
        WebServiceCaller.getProductNotes(this, productID);
    }

    private void onCustomColumnsClicked() {
        WebServiceCaller.getProductCustomColumns(this, productID);
    }

    /**
     * Both steps can run on one tap: a case quantity of exactly 1 triggers a case quantity fetch,
     * and independently the ITF barcodes are taken from the singleton when present or fetched
     * otherwise.
     */
    private void onEditProductITFBarcodesClicked() {
        if (ProductAttributesInstance.getInstance().getCaseQty() == 1) WebServiceCaller.products_GetCaseQty(
                ProductAttributesActivity.this, productID);

        if (ProductAttributesInstance.getInstance().getItfBarcodes() == null) {
            fetchItfBarcodes();
        } else
            onGetItfBarcodesResponse();
    }

    /**
     * Opens dialog 3 with a Product built from the basic product info, its available quantity set
     * to the quantity on hand shown in the header.
     */
    private void onProductAdjustmentClicked() {
        final Product product = new Product(detailsResponse.getBasicProductInfo());
        product.setQtyAvailable(qtyOnHand);

        final HashMap<String, Object> dialogParams = new HashMap<String, Object>();
        dialogParams.put("Product", product);
        DialogManager.getInstance().show(ProductAttributesActivity.this, 3, dialogParams);
    }

    /**
     * The edit-info card was already built by setActionLayout in onClick, so this only slides the
     * panel in.
     */
    private void onEditInfoClicked() {
        animateTransitionOne(true);
    }

    /**
     * Requests every image of the product using the trimmed SKU.
     */
    private void onEditImageClicked() {
        try {
            final String sku = getProductID();
            WebServiceCaller.getAllProductImages(this, sku);
        } catch (final NullPointerException e) {
            Trace.printStackTrace(getClass(), e, "Could not open camera. SkustackCamera object = NULL");
        }
    }

    /**
     * Always fetches fresh dimensions; onProductInformationResponse then rebuilds the card and
     * opens the panel.
     */
    private void onEditDimensClicked() {
        fetchProductDimens();
    }

    private void onEditKitsClicked() {
        fetchBundleItems();
    }

    /**
     * Cached-or-fetch: when the singleton already holds the aliases response, the same method the
     * response would trigger is called directly, so the panel opens without a new request.
     */
    private void onEditAliasesClicked() {
        if (ProductAttributesInstance.getInstance().getProductAliasesResponse() == null) {
            fetchProductAliases();
        } else
            onGetAliasesResponse();
    }

    /**
     * Only users with the Enterprise subscription type get the serials panel, cached or fetched;
     * every other subscription type sees a warning toast and nothing else happens.
     */
    private void onManageSerialsClicked() {
        /*
         * This feature is not for @SkustackSubscriptionType.Basic
		 */
        if (CurrentUser.getInstance()
                .getSubscriptionType() == SkustackSubscriptionType.Enterprise) {
            if (ProductAttributesInstance.getInstance().getProductSerialsResponse() == null) {
                fetchProductSerials();
            } else
                onGetSerialsResponse();
        } else {
            ToastMaker
                    .warning(ProductAttributesActivity.this, getString(R.string.feature_not_basic));
        }
    }

    /**
     * Cached-or-fetch for lot expiries, keyed on whether the singleton's lot-expiry list is null.
     */
    private void onManageLotNumbersClicked() {
        if (ProductAttributesInstance.getInstance().getProductWarehouseBinLotExpiryList() == null) {
            fetchProductLotExpiry();
        } else
            onGetLotExpiryResponse();
    }

    /**
     * Cached-or-fetch for shadows, keyed on whether the singleton holds the shadows response.
     */
    private void onEditShadowsClicked() {
        if (ProductAttributesInstance.getInstance().getProductShadowsResponse() == null) {
            fetchProductShadows();
        } else
            onGetShadowsResponse();
    }

    /**
     * Cached-or-fetch for replacement SKUs, keyed on whether the singleton holds the list-all
     * replacements response.
     */
    private void onEditReplacementsClicked() {
        if (ProductAttributesInstance.getInstance().getProductReplacement_ListALLResponse() == null) {
            fetchReplacementSkus();
        } else
            onListAllReplacementsResponse();
    }

    /**
     * The print-labels card was already built by setActionLayout in onClick, so this only slides
     * the panel in.
     */
    private void onPrintLabelsClicked() {
        animateTransitionOne(true);
    }

    /**
     * Uploads the photo taken with the camera as a product image
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Handles only a successful high-resolution camera result; the photo is read as base64 and
        // uploaded as a product image, then panel one is asked to close.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == SkustackCamera.CAMERA_PIC_REQUEST_HIGH_RES) {
            try {
                camera.resultPhoto(requestCode, resultCode, data);
                final long epoch = new DateTime().getTime();
                final String id = getProductID(), file64string = camera.getResultBitmapBase64();
                final String fileName;
                // The file name joins the current epoch time and the trimmed product ID, for
                // example 123 and "ABC" give "123-ABC.png".
                fileName = epoch + "-" + id + ".png";
                WebServiceCaller.productWarehouseImage_Add(ProductAttributesActivity.this, getProductID(),
                        file64string, fileName);
            } catch (final NullPointerException e) {
                Trace.printStackTrace(getClass(), e, "Could not open camera. SkustackCamera object = NULL");
            }
            animateTransitionOne(false);
        }
    }

    /**
     * Requests every replacement SKU of this product by its ProductID through the shared web
     * service helper.
     */
    private void fetchReplacementSkus() {
        final HashMap<String, Object> params = new HashMapBuilder<String, Object>().add("ProductID",
                productID).build();
        final ProductReplacement_ListALL listAllReplacements = new ProductReplacement_ListALL(
                ProductAttributesActivity.this, params);
        /*
         * Make webservice-request
         */
        WebServiceHelper.getInstance()
                .makeSCServicesCall(ProductAttributesActivity.this, listAllReplacements);
    }

    /*
     * ======================================================================
     * Fetch Shadows
     * ======================================================================
     */
    private void fetchProductShadows() {
        /* Instantiate parameters */
        final HashMap<String, Object> parameters = new HashMapBuilder<String, Object>().add("ID", productID)
                .build();
        /* Instantiate request */
        final GetProductShadowsList listShadows = new GetProductShadowsList(ProductAttributesActivity.this,
                parameters);
        /* Make the api call to get the product shadows */
        WebServiceHelper.getInstance()
                .makeSCServicesCall(ProductAttributesActivity.this, listShadows);
    }

    /*
     * ======================================================================
     * Get aliases
     * ======================================================================
     */
    private void fetchProductAliases() {
        // Requests this product's aliases; the cached response check happens in
        // onEditAliasesClicked before this is reached.
        WebServiceCaller.fetchProductAliases(ProductAttributesActivity.this, productID);
    }

    private void fetchBundleItems() {
        // Requests the kit's bundle items for this product.
        WebServiceCaller.fetchBundleItems(this, productID);
    }

    private void fetchProductSerials() {
        // Requests the product's received serials as an initial call.
        WebServiceCaller.product_PurchaseItemReceiveSerial_All(ProductAttributesActivity.this, productID, -1,
                "", APITask.CallType.Initial);
    }

    /**
     * Fetches the lot expiries of this product, shown after the user taps the 'manage lot numbers' button
     */
    private void fetchProductLotExpiry() {
        // Empty caller data passed with the lot-expiry request; it is created as an empty
        // anonymous subclass of HashMap.
        final Map<String, Object> callerData = new HashMap<String, Object>() {
        };
        WebServiceCaller.productWarehouseBinLotExpiryForProduct(ProductAttributesActivity.this, productID,
                callerData, APITask.CallType.Initial);
    }

    /**
     * Looks for the ITF-14 list in the cache under this product's key first; a hit stores the
     * cached list in the singleton and opens the panel at once, and a miss, including a lookup
     * that threw NullPointerException, falls back to the web call.
     */
    private void fetchItfBarcodes() {
        CachedObject item = null;
        try {
            item = (CachedObject) CacheManager
                    .getCache(CacheManager.getProductITF14ListCacheKey(productID));
        } catch (final NullPointerException e) {
            Trace.printStackTrace(ProductAttributesActivity.class, e);
        }
        if (item != null) {
            ProductAttributesInstance.getInstance()
                    .setItfBarcodes((List) item.getObject());
            onGetItfBarcodesResponse();
        } else
            WebServiceCaller.productITF14_GetList(ProductAttributesActivity.this, productID);
    }

    private void fetchProductDimens() {
        WebServiceCaller.products_GetInformation(ProductAttributesActivity.this, productID);
    }

    /**
     * A null argument means that field is unchanged: when all three are null a warning is shown
     * and nothing is sent, otherwise the update call receives the current trimmed SKU with the
     * nulls passed through.
     */
    public void saveProductInfo(final String name, final String upc, final String locationNotes) {
        final String currentSKU = getProductID();
        Trace.logActionWithMethodName(ProductAttributesActivity.this, "saveProductInfo(sku,name,upc,locNotes)"
                        + " called for this.productID = " + currentSKU + "\nname = " + name + "\nupc = " + upc
                        + "\nlocNotes = " + locationNotes,
                new Object() {
                });

        if (name == null && upc == null && locationNotes == null) {
            ToastMaker.warning(ProductAttributesActivity.this, getString(R.string.nothing_to_update));
            Trace.logWarningWithMethodName(ProductAttributesActivity.this,
                    "Nothing to update. All values are the same as original!", new Object() {
                    });

        } else
            WebServiceCaller.productUpdateProductShortInfo(ProductAttributesActivity.this, currentSKU, name,
                    upc, locationNotes);
    }

    /**
     * Logs the action and sends the given ProductInformation to the server unchanged.
     */
    public void saveProductDimens(final ProductInformation productInformation) {
        Trace.logActionWithMethodName(ProductAttributesActivity.this,
                "saveProductDimens(ProductInformation productInformation) called", new Object());
        WebServiceCaller.productSetInformation(ProductAttributesActivity.this, productInformation);
    }

    /**
     * Adds a new alias row to the open aliases card and to the singleton's alias list, keeping the
     * rows in the list's alphabetical order; the alias must be non-null, and an empty one is
     * reported as forgotten.
     */
    public void onAliasAdded(final String alias) {
        ConsoleLogger.infoConsole(getClass(), "onAliasAdded(alias) called");
        if (alias.length() != 0) {
            // Does nothing when the aliases card is not in panel one, for example when the panel
            // currently holds a different card.
            final View cardLayout = actionLayoutLinearLayout.findViewById(R.id.cardManageAliases);
            if (cardLayout != null) {
                final LinearLayout aliasesLayout = cardLayout.findViewById(R.id.shadowsContainer);
                try {
                    final RelativeLayout newAliasRow = (RelativeLayout) View
                            .inflate(ProductAttributesActivity.this,
                                    R.layout.product_attrs_action_layout_shadows_row, null);
                    final TextView aliasTextView = newAliasRow.findViewById(R.id.text);
                    aliasTextView.setText(alias);
                    final LinearLayout.LayoutParams paramsVerticalAddNewAlias = LayoutParamsUtils
                            .getLinearLayoutParamsMatchAndWrap();
                    paramsVerticalAddNewAlias.topMargin = ViewUtils
                            .convertDpToPixelScaled(ProductAttributesActivity.this, 7);
                    final ImageView deleteButton = (ImageView) newAliasRow.findViewById(R.id.deleteButton);
                    // The tag tells the card's delete listener which alias this row stands for.
                    deleteButton.setTag(alias);
                    deleteButton.setOnClickListener(productAliasesCard.getDeleteAliasClickListener());
                    // The row is inserted only when the singleton accepts the alias; the success
                    // toast and the input clearing below run either way.
                    if (ProductAttributesInstance.getInstance().addProductAlias(alias)) {
                        Collections.sort(ProductAttributesInstance.getInstance().getProductAliases(),
                                new AlphabeticalSorter());
                        // Rows sit two children after the start of the container, so after sorting
                        // the alias's list index plus 2 is its child position; adding "B" to ["A",
                        // "C"] gives index 1 and child position 3.
                        aliasesLayout.addView(newAliasRow, ProductAttributesInstance.getInstance()
                                        .getProductAliases().indexOf(alias) + 2,
                                paramsVerticalAddNewAlias);
                        final TextView noShadowsLabel = aliasesLayout.findViewById(R.id.noShadowsLabel);
                        if (noShadowsLabel != null && noShadowsLabel.getVisibility() != View.GONE) {
                            noShadowsLabel.setVisibility(View.GONE);
                        }
						/*
						 * Add the alias to the global purchase order instance, if one is being received
						 */
                        try {
                            POReceiveInstance.getInstance();
                            // While a purchase order is being received, the alias and this
                            // product's ID are appended to the order's parallel key and value
                            // lists at the same position, so both lists must stay the same length;
                            // an empty product ID adds neither.
                            if (!POReceiveInstance.isNull()) {
                                final PurchaseOrder po = POReceiveInstance.getInstance()
                                        .getPurchaseOrder();
                                if (productID != null && productID.length() > 0) {
                                    po.getProductAliasKeys().add(alias);
                                    po.getProductAliasValues().add(productID);
                                }
                            }
                        } catch (final Exception e) {
                            Trace.printStackTrace(ProductAttributesActivity.class, e);
                        }
                    }
                    final StringBuilder sTemp = new StringBuilder();
                    sTemp.append(getString(R.string.product_alias));
                    sTemp.append(alias);
                    sTemp.append(getString(R.string.successfully_added));
                    Trace.logInfoWithMethodName(ProductAttributesActivity.this, sTemp.toString(),
                            new Object() {
                            });
                    ToastMaker.success(ProductAttributesActivity.this, sTemp.toString());

                    final View addAliasLayout = actionLayoutLinearLayout
                            .findViewById(R.id.cardAddAliases);
					/*
					 * Clear text from new alias edittext AND Allow user to enter another new alias
					 */
                    if (addAliasLayout != null) {
                        // Clears and refocuses the add-alias input so another alias can be typed
                        // straight away.
                        final EditText addNewAliasEditText = addAliasLayout.findViewById(R.id.searchField);
                        if (addNewAliasEditText != null) {
                            ConsoleLogger.infoConsole(getClass(), "searchField != null");
                            addNewAliasEditText.setText("");
                            addNewAliasEditText.requestFocus();
                        }
                    }

                } catch (final NullPointerException e) {
                    Trace.printStackTrace(ProductAttributesActivity.class, ProductAttributesActivity.this, e);
                }

            }

        } else {
            Trace.logErrorAndErrorConsole(ProductAttributesActivity.this,
                    "ProductAttributesActivity.onAliasAdded(alias): Error. @param(alias) length() == 0");
            ToastMaker.genericErrorCheckLogFiles(ProductAttributesActivity.this,
                    getString(R.string.forgot_alias));
        }
    }

    /**
     * Removes an alias row from the open aliases card and the alias from the singleton's list; the
     * alias must be non-null, and an empty one is logged and shown as a generic error.
     */
    public void onAliasDeleted(final String alias) {
        ConsoleLogger.infoConsole(getClass(), "onAliasDeleted(alias) called");
        if (alias.length() != 0) {
            final View cardLayout = actionLayoutLinearLayout.findViewById(R.id.cardManageAliases);
            if (cardLayout != null) {
                final LinearLayout aliasesLayout = cardLayout.findViewById(R.id.shadowsContainer);
                try {
                    // The child position is taken before removal, while the alias is still in the
                    // list; deleting "B" from ["A", "B", "C"] gives 1 + 2 = 3, the same offset
                    // used when rows are added.
                    final int index = ProductAttributesInstance.getInstance().getProductAliases()
                            .indexOf(alias) + 2;
                    if (ProductAttributesInstance.getInstance().removeProductAlias(alias)) {
                        final ArrayList<String> updatedAliases = ProductAttributesInstance.getInstance()
                                .getProductAliases();
                        // After removal the list is sorted again and the "no items" label is shown
                        // only when no aliases remain.
                        Collections.sort(updatedAliases, new AlphabeticalSorter());
                        aliasesLayout.removeViewAt(index);
                        final TextView noShadowsLabel = aliasesLayout.findViewById(R.id.noShadowsLabel);
                        if (noShadowsLabel != null) {
                            if (!updatedAliases.isEmpty()) {
                                noShadowsLabel.setVisibility(View.GONE);
                            } else
                                noShadowsLabel.setVisibility(View.VISIBLE);
                        }
                    }
                    final StringBuilder sTemp = new StringBuilder();
                    sTemp.append(getString(R.string.product_alias));
                    sTemp.append(alias);
                    sTemp.append(getString(R.string.successfully_deleted));
                    Trace.logInfoWithMethodName(ProductAttributesActivity.this, sTemp.toString(),
                            new Object() {
                            });
                    ToastMaker.success(ProductAttributesActivity.this, sTemp.toString());
                } catch (final NullPointerException e) {
                    Trace.printStackTrace(ProductAttributesActivity.class, ProductAttributesActivity.this, e);
                }

            }

        } else {
            Trace.logErrorAndErrorConsole(ProductAttributesActivity.this,
                    "ProductAttributesActivity.onAliasDeleted(alias): Error. @param(alias) length() == 0");
            ToastMaker.genericErrorCheckLogFiles(ProductAttributesActivity.this);
        }
    }

	/*
	 * =========================================================================
	 * Add replacement SKU
	 * =========================================================================
	 */

    public void onReplacementsAdded(final String sku) {
        ConsoleLogger.infoConsole(getClass(), "onReplacementsAdded(replacementSku) called");
        if (sku.length() > 0) {
            final View cardLayout = actionLayoutLinearLayout
                    .findViewById(R.id.product_attrs_action_layout_replacements);
            if (cardLayout != null) {
                final LinearLayout replacementsLayout = cardLayout
                        .findViewById(R.id.replacementsContainer);
                try {
					/*
					 * Reused layout (Reused as in for replacements)
					 */
                    final RelativeLayout newShadowRow = (RelativeLayout) View
                            .inflate(ProductAttributesActivity.this,
                                    R.layout.product_attrs_action_layout_shadows_row, null);
                    final TextView shadowTextView = newShadowRow.findViewById(R.id.text);
                    shadowTextView.setText(sku);
                    final LinearLayout.LayoutParams paramsVerticalAddNewShadow = LayoutParamsUtils
                            .getLinearLayoutParamsMatchAndWrap();
                    paramsVerticalAddNewShadow.topMargin = ViewUtils
                            .convertDpToPixelScaled(ProductAttributesActivity.this, 7);
                    final ImageView deleteButton = (ImageView) newShadowRow.findViewById(R.id.deleteButton);
                    deleteButton.setTag(sku);
                    deleteButton.setOnClickListener(productReplacementsCard.getDeleteReplacementClickListener());
                    // The row is inserted only when the singleton accepts the SKU, at the SKU's
                    // list index plus 2; this list is not re-sorted here, so the position is
                    // wherever the singleton put the SKU.
                    if (ProductAttributesInstance.getInstance().addProductReplacementSku(sku)) {
						/**
						 * Whenever you add an item to a list that may have been empty, you have to make sure to always update the text view. Basically, always make sure that the views relation to to
						 * the list is up to date.
						 */
                        final TextView noShadowsLabel = replacementsLayout
                                .findViewById(R.id.noReplacementsLabel);
                        if (noShadowsLabel != null && noShadowsLabel.getVisibility() != View.GONE) {
                            noShadowsLabel.setVisibility(View.GONE);
                        }
                        /*
                         * Same row placement as for shadows
                         */
                        replacementsLayout.addView(newShadowRow,
                                ProductAttributesInstance.getInstance().getReplacementSkus().indexOf(sku)
                                        + 2,
                                paramsVerticalAddNewShadow);

                    }
                    ToastMaker.makeToastTopSuccess(ProductAttributesActivity.this,
                            getString(R.string.product_replacement) + sku + getString(R.string.successfully_added));

                    // Uses the stored card's add container, not a findViewById on panel one, to
                    // clear and refocus the replacement input.
                    final View addReplacementContainer = productReplacementsCard.getAddContainer();
					/*
					 * Clear text from new replacement edittext AND Allow user to enter another new replacement
					 */
                    if (addReplacementContainer != null) {
                        final EditText addNewReplacementEditText = addReplacementContainer
                                .findViewById(R.id.editText);
                        if (addNewReplacementEditText != null) {
                            addNewReplacementEditText.setText("");
                            addNewReplacementEditText.requestFocus();
                        }
                    }

                } catch (final NullPointerException e) {
                    Trace.printStackTrace(ProductAttributesActivity.class, ProductAttributesActivity.this, e);
                }

            }

        } else {
            Trace.logErrorAndErrorConsole(ProductAttributesActivity.this,
                    "ProductAttributesActivity.onReplacementsAdded(replacementSku): Error. @param(replacementSku) length() == 0");
            ToastMaker.genericErrorCheckLogFiles(ProductAttributesActivity.this,
                    getString(R.string.forgot_replacement));
        }
    }

    /*
     * =========================================================================
     * Update replacement SKU
     * =========================================================================
     */

    public void onReplacementUpdated(final String sku) {
        ConsoleLogger.infoConsole(getClass(), "onReplacementUpdated(replacement) called");
        if (sku.length() != 0) {
            final View cardLayout = actionLayoutLinearLayout
                    .findViewById(R.id.product_attrs_action_layout_replacements);
            if (cardLayout != null) {
                final LinearLayout replacementsLayout = cardLayout
                        .findViewById(R.id.replacementsContainer);
                try {
                    final int index = ProductAttributesInstance.getInstance().getReplacementSkus().indexOf(sku)
                            + 2;
                    if (ProductAttributesInstance.getInstance().updateProductReplacement(sku)) {
                        ConsoleLogger.infoConsole(getClass(), "the product was updated.");
						/* sort the list so the replacement appears in alphabetical order */
                        final ArrayList<String> updatedReplacements = ProductAttributesInstance.getInstance()
                                .getReplacementSkus();
                        Collections.sort(updatedReplacements, new AlphabeticalSorter());
						/* update the textview */
                        final TextView noReplacementsLabel = replacementsLayout
                                .findViewById(R.id.noReplacementsLabel);
                        if (noReplacementsLabel != null) {
                            if (!updatedReplacements.isEmpty()) {
                                noReplacementsLabel.setVisibility(View.GONE);
                            } else
                                noReplacementsLabel.setVisibility(View.VISIBLE);
                        }
						/* now remove the child view */
                        replacementsLayout.removeViewAt(index);
                    }
                    final StringBuilder sTemp = new StringBuilder();
                    sTemp.append(getString(R.string.product_replacement));
                    sTemp.append(sku);
                    sTemp.append(getString(R.string.successfully_updated));
                    Trace.logInfoWithMethodName(ProductAttributesActivity.this, sTemp.toString(),
                            new Object() {
                            });
                    ToastMaker.success(ProductAttributesActivity.this, sTemp.toString());
                } catch (final NullPointerException e) {
                    Trace.printStackTrace(ProductAttributesActivity.class, ProductAttributesActivity.this, e);
                }

            }

        } else {
            Trace.logErrorAndErrorConsole(this,
                    "ProductAttributesActivity.onReplacementUpdated(replacement): Error. @param(replacement) length() == 0");
            ToastMaker.genericErrorCheckLogFiles(ProductAttributesActivity.this);
        }
    }

    /*
     * =========================================================================
     * Add a new Shadow
     * =========================================================================
     */

    public void onShadowAdded(final String shadow) {
        ConsoleLogger.infoConsole(getClass(), "onShadowAdded(shadow) called");
        if (shadow.length() != 0) {
            final View cardLayout = actionLayoutLinearLayout
                    .findViewById(R.id.product_attrs_action_layout_shadows);
            if (cardLayout != null) {
                final LinearLayout shadowsLayout = cardLayout.findViewById(R.id.shadowsContainer);
                try {
                    /*
                     * Reused layout (Reused as in for shadows)
                     */
                    final RelativeLayout newShadowRow = (RelativeLayout) View
                            .inflate(ProductAttributesActivity.this,
                                    R.layout.product_attrs_action_layout_shadows_row, null);
                    final TextView shadowTextView = newShadowRow.findViewById(R.id.text);
                    shadowTextView.setText(shadow);
                    final LinearLayout.LayoutParams paramsVerticalAddNewShadow = LayoutParamsUtils
                            .getLinearLayoutParamsMatchAndWrap();
                    paramsVerticalAddNewShadow.topMargin = ViewUtils
                            .convertDpToPixelScaled(ProductAttributesActivity.this, 7);
                    final ImageView deleteButton = (ImageView) newShadowRow.findViewById(R.id.deleteButton);
                    deleteButton.setTag(shadow);
                    deleteButton.setOnClickListener(productShadowsCard.getDeleteShadowsClickListener());
                    // The row is inserted only when the singleton accepts the shadow; the toast
                    // and input clearing below run either way.
                    if (ProductAttributesInstance.getInstance().addProductShadow(shadow)) {
                        Collections.sort(ProductAttributesInstance.getInstance().getProductShadows(),
                                new AlphabeticalSorter());
                        shadowsLayout.addView(newShadowRow,
                                ProductAttributesInstance.getInstance().getProductShadows().indexOf(shadow)
                                        + 2,
                                paramsVerticalAddNewShadow);
                        final TextView noShadowsLabel = shadowsLayout.findViewById(R.id.noShadowsLabel);
                        if (noShadowsLabel != null && noShadowsLabel.getVisibility() != View.GONE) {
                            noShadowsLabel.setVisibility(View.GONE);
                        }
                    }
                    ToastMaker.makeToastTopSuccess(ProductAttributesActivity.this,
                            getString(R.string.product_shadow) + shadow + getString(R.string.created2));
                    // The search container is found by its layout id inside panel one, then its
                    // field is cleared and refocused for the next shadow.
                    final View addShadowLayout = actionLayoutLinearLayout
                            .findViewById(R.id.product_attrs_action_layout_shadows_search);
					/*
					 * Clear text from new shadow edittext AND Allow user to enter another new shadow
					 */
                    if (addShadowLayout != null) {
                        final EditText addNewShadowEditText = addShadowLayout.findViewById(R.id.searchField);
                        if (addNewShadowEditText != null) {
                            addNewShadowEditText.setText("");
                            addNewShadowEditText.requestFocus();
                        }
                    }

                } catch (final NullPointerException e) {
                    Trace.printStackTrace(ProductAttributesActivity.class, ProductAttributesActivity.this, e);
                }

            }

        } else {
            Trace.logErrorAndErrorConsole(ProductAttributesActivity.this,
                    "ProductAttributesActivity.onShadowAdded(shadow): Error. @param(shadow) length() == 0");
            ToastMaker.genericErrorCheckLogFiles(ProductAttributesActivity.this,
                    getString(R.string.forgot_shadow));
        }
    }

    /*
     * =========================================================================
     * Update an existing Shadow
     * =========================================================================
     */

    public void onShadowUpdated(final String shadow) {
        ConsoleLogger.infoConsole(getClass(), "onShadowUpdated(shadow) called");
        if (shadow.length() != 0) {
            final View cardLayout = actionLayoutLinearLayout
                    .findViewById(R.id.product_attrs_action_layout_shadows);
            if (cardLayout != null) {
                final LinearLayout shadowsLayout = cardLayout.findViewById(R.id.shadowsContainer);
                try {
                    final RelativeLayout newShadowRow = (RelativeLayout) View
                            .inflate(ProductAttributesActivity.this,
                                    R.layout.product_attrs_action_layout_shadows_row, null);
                    final TextView shadowTextView = newShadowRow.findViewById(R.id.text);
                    shadowTextView.setText(shadow);
                    final int index = ProductAttributesInstance.getInstance().getProductShadows()
                            .indexOf(shadow) + 2;
                    if (ProductAttributesInstance.getInstance().updateProductShadow(shadow)) {
                        Collections.sort(ProductAttributesInstance.getInstance().getProductShadows(),
                                new AlphabeticalSorter());
                        /* now remove the child view */
                        shadowsLayout.removeViewAt(index);
                        /* sort the list so it appears in alphabetical order */
                        final ArrayList<String> updatedShadows = ProductAttributesInstance.getInstance()
                                .getProductShadows();
                        Collections.sort(updatedShadows, new AlphabeticalSorter());
						/* update the textview */
                        final TextView noShadowsLabel = shadowsLayout.findViewById(R.id.noShadowsLabel);
                        if (noShadowsLabel != null) {
                            if (!updatedShadows.isEmpty()) {
                                noShadowsLabel.setVisibility(View.GONE);
                            } else
                                noShadowsLabel.setVisibility(View.VISIBLE);
                        }
                    }
                    final StringBuilder sTemp = new StringBuilder();
                    sTemp.append(getString(R.string.product_shadow));
                    sTemp.append(shadow);
                    sTemp.append(getString(R.string.successfully_updated));
                    Trace.logInfoWithMethodName(ProductAttributesActivity.this, sTemp.toString(),
                            new Object() {
                            });
                    ToastMaker.success(ProductAttributesActivity.this, sTemp.toString());
                } catch (final NullPointerException e) {
                    Trace.printStackTrace(ProductAttributesActivity.class, ProductAttributesActivity.this, e);
                }

            }

        } else {
            Trace.logErrorAndErrorConsole(ProductAttributesActivity.this,
                    "ProductAttributesActivity.onShadowUpdated(shadow): Error. @param(shadow) length() == 0");
            ToastMaker.genericErrorCheckLogFiles(ProductAttributesActivity.this);
        }
    }

    /**
     * Stores the new require-serial-scan setting on the cached serials response, which must
     * already be loaded, as it is once the serials panel has been opened.
     */
    public void onRequireSerialScanSettingUpdated(final boolean isEnabled) {
        ConsoleLogger.infoConsole(getClass(), "onRequireSerialScanSettingUpdated(shadow) called");
        ProductAttributesInstance.getInstance().getProductSerialsResponse().setRequireSerialScan(isEnabled);
        ToastMaker
                .success(ProductAttributesActivity.this, getString(R.string.require_serial_scan_updated));
    }

    /**
     * Stores the new expirable flag on the cached product details' basic info so later reads of
     * that response see it.
     */
    public void onIsExpirableSettingUpdated(final boolean isExpirable) {
        ConsoleLogger.infoConsole(getClass(), "onIsExpirableSettingUpdated(isEnabled) called");
        ProductAttributesInstance.getInstance().getProductDetailsResponse().getBasicProductInfo()
                .setExpirable(isExpirable);
        ToastMaker.success(ProductAttributesActivity.this, getString(R.string.isexpirable_updated));
    }

    /**
     * Called once a shadow search succeeds: panel two is emptied and slides in over panel one.
     */
    public void onSearchShadowResponse() {
        ConsoleLogger.infoConsole(getClass(), "onSearchShadowResponse() called");
        setActionTwoLayout(CARD_ID_ADD_SHADOW);
        animateTransitionTwo(true);
    }

    /**
     * Each response method below rebuilds panel one for its button id and then slides it in; if
     * the panel is already showing, the content is still rebuilt but the slide is logged and
     * skipped.
     */
    public void onGetShadowsResponse() {
        ConsoleLogger.infoConsole(getClass(), "onGetShadowsResponse() called");
        setActionLayout(R.id.editShadows);
        animateTransitionOne(true);
    }

    public void onGetAliasesResponse() {
        ConsoleLogger.infoConsole(getClass(), "onGetAliasesResponse() called");
        setActionLayout(R.id.productAliases);
        animateTransitionOne(true);
    }

    public void onProductInformationResponse() {
        ConsoleLogger.infoConsole(getClass(), "onProductInformationResponse called");
        setActionLayout(R.id.editDimens);
        animateTransitionOne(true);
    }

    public void onGetSerialsResponse() {
        ConsoleLogger.infoConsole(getClass(), "onGetSerialsResponse() called");
        setActionLayout(R.id.productSerials);
        animateTransitionOne(true);
    }

    /**
     * <p>
     * Response to {@linkplain ProductAttributesActivity#fetchProductLotExpiry()}
     * <p>
     * -- fetchProductLotExpiry is called if you press the 'manage lot numbers' button --
     */
    public void onGetLotExpiryResponse() {
        ConsoleLogger.infoConsole(getClass(), "onGetLotExpiryResponse() called");
        setActionLayout(R.id.productWarehouseBinLotExpiryIcon);
        animateTransitionOne(true);
    }

    public void onGetItfBarcodesResponse() {
        ConsoleLogger.infoConsole(getClass(), "onGetItfBarcodesResponse() called");
        setActionLayout(R.id.editITFBarcodes);
        animateTransitionOne(true);
    }

    public void onGetKitsInfosResponse() {
        ConsoleLogger.infoConsole(getClass(), "onGetBundleItemsResponse() called");
        setActionLayout(R.id.editKits);
        animateTransitionOne(true);
    }

    public void onListAllReplacementsResponse() {
        ConsoleLogger.infoConsole(getClass(), "onListAllReplacementsResponse() called");
        setActionLayout(R.id.editReplacements);
        animateTransitionOne(true);
    }

    /**
     * After the server accepts new short info, the header and singleton are updated with the new
     * values and panel one is closed.
     */
    public void onUpdateProductShortInfoResponse(final String name, final String upc,
                                                 final String locationNotes) {
        ConsoleLogger.infoConsole(getClass(), "onUpdateProductShortInfoResponse(name,sku,upc) called");
        final String currentSKU = getProductID();
        ConsoleLogger.infoConsole(getClass(), "Current sku: " + currentSKU);
        ConsoleLogger.infoConsole(getClass(), "New upc: " + upc);
        ConsoleLogger.infoConsole(getClass(), "New name: " + name);
        ConsoleLogger.infoConsole(getClass(), "New locNotes: " + locationNotes);
        updateProductData(upc, name, locationNotes);
        animateTransitionOne(false);
    }

    /**
     * Updates only UPC, name and location notes; null means keep the current value, and every
     * other value is passed as null.
     */
    public void updateProductData(final String upc, final String name, final String locationNotes) {
        updateProductData(upc, name, locationNotes, null, null, null, null, null);
    }

    /**
     * Applies each non-null value to this activity's fields and views, reloads the logo only when
     * a URL is given, then hands all eight arguments, nulls included, to the singleton's
     * updateData.
     */
    public void updateProductData(final String upc, final String name, final String locationNotes,
                                  final String base64, final String logoURL, final Integer qtyOnHand, final Integer qtyReserved,
                                  final Integer totalBins) {
        if (upc != null)
            setProductUPC(upc);
        if (name != null)
            setProductName(name);
        if (locationNotes != null)
            setLocationNotes(locationNotes);
        if (base64 != null)
            setBase64(base64);
        if (productID != null && logoURL != null)
            setLogoURL(productID, logoURL);
        if (qtyOnHand != null)
            setQtyOnHand(qtyOnHand);
        if (qtyReserved != null)
            setQtyReserved(qtyReserved);
        if (totalBins != null)
            setTotalBins(totalBins);
        ProductAttributesInstance.getInstance()
                .updateData(upc, name, locationNotes, base64, logoURL, qtyOnHand, qtyReserved, totalBins);
    }

    /**
     * Adds a delta to the quantity on hand: the compound assignment updates the field before the
     * call, so with 10 on hand a delta of -3 stores and shows 7.
     */
    public void adjustQtyOnHandValue(final int qtyOnHand) {
        ConsoleLogger.infoConsole(getClass(), "adjustQtyOnHandValue(qtyOnHand) called. qtyOnHand = "
                + qtyOnHand);
        updateProductData(null, null, null, null, null, this.qtyOnHand += qtyOnHand, null, null);
    }

    public void adjustTotalBinsValue(final int totalBins) {
        // Adds a delta to the bin count the same way; a delta of 1 on 4 bins shows 5.
        updateProductData(null, null, null, null, null, null, null, this.totalBins += totalBins);
    }

	/*
	 * ========================================================================
	 * Getters and Setters
	 * ========================================================================
	 */

    public void setProductID(final String productID) {
        // A NullPointerException from the header view, such as when this is called before setup
        // found it, is logged and the field keeps the new value.
        this.productID = productID;
        try {
            productIDView.setText(productID);
        } catch (final NullPointerException npe) {
            Trace.printStackTrace(ProductAttributesActivity.class, npe);
        }
    }

    public String getProductID() {
        // Returns the ID without leading or trailing whitespace; the web calls in this class use
        // this trimmed value or the raw field.
        return productID.trim();
    }

    public void setProductUPC(final String productUPC) {
        this.productUPC = productUPC;
        try {
            productUPCView.setText(productUPC);
        } catch (final NullPointerException npe) {
            Trace.printStackTrace(ProductAttributesActivity.class, npe);
        }
    }

    public String getProductUPC() {
        return productUPC.trim();
    }

    /**
     * Stores and shows the name, then after the view's next layout checks whether the first line
     * is ellipsized; if so, a long press shows the full name in a toast, reading the field at
     * press time so it reflects later name changes.
     */
    public void setProductName(final String productName) {
        this.productName = productName;
        productNameView.setText(productName);
        productNameView.post(() -> {
            Layout layout = productNameView.getLayout();
            if (layout != null) {
                int lines = layout.getEllipsisCount(0);
                if (lines > 0) { //it is ellipsizing
                    productNameView.setOnLongClickListener(v -> {
                        ToastMaker.makeShortToast(this.productName);
                        return true;
                    });
                }
            }
        });
    }

    public String getProductName() {
        return productName.trim();
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(final String base64) {
        this.base64 = base64;
    }

    /**
     * Both arguments must be non-null; spaces in them become "%20", so "my sku" is sent as
     * "my%20sku", and the logo is loaded by URL with the base64 logo left empty.
     */
    public void setLogoURL(String productID, String logoURL) {
        if (logoURL.contains(" "))
            logoURL = logoURL.replaceAll(" ", "%20");
        if (productID.contains(" "))
            productID = productID.replaceAll(" ", "%20");
        Product p = new Product();
        p.setSku(productID);
        p.setLogoURL(logoURL);
        p.setLogoBase64("");
        ProductImageDisplayHelper.getInstance().displayListView(ProductAttributesActivity.this, p,
                productLogoView, lollipopProgress);
    }

    /**
     * Also writes the quantity into detailsResponse, which therefore must already be set; the view
     * update is guarded like the other header setters.
     */
    public void setQtyOnHand(final int qtyOnHand) {
        this.qtyOnHand = qtyOnHand;
        detailsResponse.setQtyOnHand(qtyOnHand);
        try {
            productQtyOnHandValue.setText(String.valueOf(qtyOnHand));
        } catch (final NullPointerException npe) {
            Trace.printStackTrace(ProductAttributesActivity.class, npe);
        }
    }

    /**
     * Only shown in the header; the reserved quantity is not kept in a field.
     */
    public void setQtyReserved(final int qtyReserved) {
        try {
            productQtyReservedValue.setText(String.valueOf(qtyReserved));
        } catch (final NullPointerException e) {
            Trace.printStackTrace(ProductAttributesActivity.class, e);
        }
    }

    public void setTotalBins(final int totalBins) {
        this.totalBins = totalBins;
        try {
            productTotalBinsValue.setText(String.valueOf(totalBins));
        } catch (final NullPointerException npe) {
            Trace.printStackTrace(ProductAttributesActivity.class, npe);
        }
    }

    public void setLocationNotes(final String locationNotes) {
        this.locationNotes = locationNotes;
    }

    public String getLocationNotes() {
        return locationNotes;
    }

    public String getASIN() {
        return ASIN;
    }

    public void setASIN(final String ASIN) {
        this.ASIN = ASIN;
    }

    public String getFNSKU() {
        return FNSKU;
    }

    public void setFNSKU(final String FNSKU) {
        this.FNSKU = FNSKU;
    }

    /**
     * The twelve scale-verification and change flags below are read and set from outside this
     * class; onBackPressed resets all of them when panel two closes.
     */
    public boolean isVerifiedProductWeightFromScale() {
        return verifiedProductWeightFromScale;
    }

    public void setVerifiedProductWeightFromScale(final boolean verifiedProductWeightFromScale) {
        this.verifiedProductWeightFromScale = verifiedProductWeightFromScale;
    }

    public boolean isVerifiedProductDimensionsFromScale() {
        return verifiedProductDimensionsFromScale;
    }

    public void setVerifiedProductDimensionsFromScale(final boolean verifiedProductDimensionsFromScale) {
        this.verifiedProductDimensionsFromScale = verifiedProductDimensionsFromScale;
    }

    public boolean isVerifiedPackageWeightFromScale() {
        return verifiedPackageWeightFromScale;
    }

    public void setVerifiedPackageWeightFromScale(final boolean verifiedPackageWeightFromScale) {
        this.verifiedPackageWeightFromScale = verifiedPackageWeightFromScale;
    }

    public boolean isVerifiedPackageDimensionsFromScale() {
        return verifiedPackageDimensionsFromScale;
    }

    public void setVerifiedPackageDimensionsFromScale(final boolean verifiedPackageDimensionsFromScale) {
        this.verifiedPackageDimensionsFromScale = verifiedPackageDimensionsFromScale;
    }

    public boolean isVerifiedCaseWeightFromScale() {
        return verifiedCaseWeightFromScale;
    }

    public void setVerifiedCaseWeightFromScale(final boolean verifiedCaseWeightFromScale) {
        this.verifiedCaseWeightFromScale = verifiedCaseWeightFromScale;
    }

    public boolean isVerifiedCaseDimensionsFromScale() {
        return verifiedCaseDimensionsFromScale;
    }

    public void setVerifiedCaseDimensionsFromScale(final boolean verifiedCaseDimensionsFromScale) {
        this.verifiedCaseDimensionsFromScale = verifiedCaseDimensionsFromScale;
    }

    public boolean isProductWeightChanged() {
        return productWeightChanged;
    }

    public void setProductWeightChanged(final boolean productWeightChanged) {
        this.productWeightChanged = productWeightChanged;
    }

    public boolean isProductDimensionsChanged() {
        return productDimensionsChanged;
    }

    public void setProductDimensionsChanged(final boolean productDimensionsChanged) {
        this.productDimensionsChanged = productDimensionsChanged;
    }

    public boolean isPackageWeightChanged() {
        return packageWeightChanged;
    }

    public void setPackageWeightChanged(final boolean packageWeightChanged) {
        this.packageWeightChanged = packageWeightChanged;
    }

    public boolean isPackageDimensionsChanged() {
        return packageDimensionsChanged;
    }

    public void setPackageDimensionsChanged(final boolean packageDimensionsChanged) {
        this.packageDimensionsChanged = packageDimensionsChanged;
    }

    public boolean isCaseWeightChanged() {
        return caseWeightChanged;
    }

    public void setCaseWeightChanged(final boolean caseWeightChanged) {
        this.caseWeightChanged = caseWeightChanged;
    }

    public boolean isCaseDimensionsChanged() {
        return caseDimensionsChanged;
    }

    public void setCaseDimensionsChanged(final boolean caseDimensionsChanged) {
        this.caseDimensionsChanged = caseDimensionsChanged;
    }

    /**
     * Read by setLotExpirysLayout, which passes it to the lot-expiry card as text.
     */
    public boolean isKit() {
        return isKit;
    }

    public void setIsKit(final boolean isKit) {
        this.isKit = isKit;
    }

    private void setEditKitsActionLayout() {
    }
}
