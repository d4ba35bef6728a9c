/*
 * Shows one product's details on a collapsing app-bar screen and lets the user open option panels,
 * such as edit info, dimensions, shadows, replacements, aliases, serials and label printing, that
 * slide up in place of the option buttons. Product fields are filled from the details response
 * held in ProductAttributesInstance, and the ID, UPC, name and quantity setters write both the
 * field and its view. A tap on an option button either builds the first action panel at once or
 * starts a web-service call, and the matching on...Response method then rebuilds the panel from
 * the shared instance and slides it in. A second panel can slide over the first, which fades out,
 * and the back key closes the topmost panel before it closes the screen. Success callbacks for
 * alias, shadow and replacement changes insert or remove rows in the open panel in alphabetical
 * order.
 */
package com.mobile.skustack.unused;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.APITask;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.activities.singletons.POReceiveInstance;
import com.mobile.skustack.activities.singletons.ProductAttributesInstance;
import com.mobile.skustack.camera.SkustackCamera;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.helpers.images.PicassoCallback;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.ProductAttributesManager;
import com.mobile.skustack.models.po.PurchaseOrder;
import com.mobile.skustack.models.products.BasicProductInfo;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.info.ProductInformation;
import com.mobile.skustack.models.responses.product.GetProductDetails_Response;
import com.mobile.skustack.sorts.AlphabeticalSorter;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.cards.ProductAddShadowCard;
import com.mobile.skustack.ui.cards.ProductAliasesCard;
import com.mobile.skustack.ui.cards.ProductAttributesEditInfoCard;
import com.mobile.skustack.ui.cards.ProductAttributesPrintLabelsCard;
import com.mobile.skustack.ui.cards.ProductDimenCard;
import com.mobile.skustack.ui.cards.ProductReplacementsCard;
import com.mobile.skustack.ui.cards.ProductSerialsCard;
import com.mobile.skustack.ui.cards.ProductShadowsCard;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.KeyboardUtils;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.ProductImageFileUrlBuilder;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.BundleBuilder;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.product.info.GetBasicProductInfo_FilterWarehouse;
import com.mobile.skustack.webservice.product.info.GetProductShadowsList;
import com.mobile.skustack.webservice.product.info.ProductReplacement_ListALL;
import com.nineoldandroids.animation.Animator;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens both to app-bar offset changes, which fade the titles, and to clicks from the option
 * buttons; the offset listener is registered in onCreate and the click listeners in setup.
 */
public class ProductAttributesActivity_New extends CommonActivity
		implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

	/**
	 * Tags a web-service request with the UI action that started it; fetchShadows stores
	 * getValue() under the "action" key of the request's UI properties.
	 */
	public enum ProductAttributesActionType
	{
		/**
		 * The only constant; its value 0 is what fromValue(int) maps back to it.
		 */
		SearchForShadowToAdd(0);
		
		private int value = 0;
		ProductAttributesActionType(int value)
		{
			this.value = value;
		}
		
		public int getValue()
		{
			return this.value;
		}
		
		/**
		 * Maps a stored int back to its constant: 0 gives SearchForShadowToAdd, and any other
		 * value falls through the switch to null.
		 */
		public static ProductAttributesActionType fromValue(int value)
		{
			try
			{
				switch(value)
				{
					case 0:
						return SearchForShadowToAdd;
				}

			}
			catch(Exception ex)
			{
				Trace.printStackTrace(ProductAttributesActionType.class, ex);
			}

			return null;
		}
		
		
		/**
		 * Compares case-insensitively with the constant's name, so "searchforshadowtoadd" also
		 * matches; any other text returns null, and a null argument throws inside the try, is
		 * logged and also returns null.
		 */
		public static ProductAttributesActionType fromValue(String value)
		{
			try
			{
				if(value.equalsIgnoreCase(SearchForShadowToAdd.toString()))
					return SearchForShadowToAdd;
			}
			catch(Exception ex)
			{
				Trace.printStackTrace(ProductAttributesActionType.class, ex);
			}

			return null;
		}
	}

	// region >>>>>>>>>>>>>>     C O N S T A N T S     <<<<<<<<<<<<<<<<<<<<<<<<<<
	public static final int
			ID_EDIT_INFO = 10,
			ID_EDIT_IMAGE = 30,
			ID_EDIT_DIMENS = 50,
			ID_MANAGE_KITS = 70;
	

	/**
	 * Resource ids of the panels. CARD_ID_ADD_SHADOW is a layout resource rather than a view id,
	 * and it is the value onSearchShadowResponse passes to setActionTwoLayout.
	 */
	public static final int CARD_ID_REPLACEMENTS = R.id.product_attrs_action_layout_replacements; 
	public static final int CARD_ID_SEARCH_SHADOW = R.id.product_attrs_action_layout_shadows_search; 
	public static final int CARD_ID_ADD_SHADOW = R.layout.product_attrs_action_layout_add_shadow; 
	public static final int CARD_ID_MANAGE_SHADOWS = R.id.product_attrs_action_layout_shadows; 
	// endregion


	// region >>>>>>>>>>>>>>   P R O P E R T I E S   <<<<<<<<<<<<<<<<<<<<<<<<<<<
	private static final float
			PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f,
			PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f;

	/**
	 * Length in milliseconds of the title fades started by the app-bar handlers; onCreate passes 0
	 * instead, so the titles are hidden with no visible fade.
	 */
	private static final int ALPHA_ANIMATIONS_DURATION = 200;


	// VIEWS
	// product layout
	private Toolbar mToolbar;
	/**
	 * Collapsed-toolbar title and subtitle, set to the product ID and UPC; they fade in only once
	 * the app bar is at least 90% collapsed.
	 */
	private TextView
			mTitleView,
			mSubTitleView;
	/**
	 * Expanded header block, which fades out once the app bar is 30% collapsed.
	 */
	private LinearLayout
			mTitleContainer;
	private AppBarLayout mAppBarLayout;
	private ImageView mHeaderImage;

	/**
	 * Parent of all option buttons; zoomButtons sets it to GONE after zooming out, so the action
	 * panel takes its place.
	 */
	private LinearLayout buttonsContainer;
	private TextView
			productNameView,
			productIDView,
			productUPCView,
			productQtyOnHandValue,
			productQtyReservedValue,
			productTotalBinsValue;

	/**
	 * Round product image; setLogoURL loads the same URL into it and into the header image, each
	 * with its own error drawable.
	 */
	private CircleImageView productLogoView;
	/**
	 * Wrappers around each option button; zoomButtons animates these wrappers, not the buttons
	 * themselves.
	 */
	private RelativeLayout
			editInfoButtonLayout,
			editImageButtonLayout,
			editDimensButtonLayout,
			editKitsButtonLayout,
			editShadowsButtonLayout,
			editReplacementsButtonLayout,
			printProductLabelsButtonLayout,
			productAdjustmentsLayout,
			aliasButtonLayout,
			productSerialsLayout,
			productBinsLayout,
			productBinMovementsButtonLayout;

	/**
	 * Option buttons whose clicks reach onClick; a button's view id selects both the panel content
	 * and the handler.
	 */
	private FloatingActionButton
			editInfo,
			editImage,
			editDimens,
			editKits,
			editShadows,
			editReplacements,
			printProductLabels,
			productAliases,
			productSerials,
			productBins,
			productBinMovementsButton,
			productAdjustmentsButton;
	/**
	 * Each container holds a LinearLayout with id linearLayout that receives the cards; the second
	 * container slides over the first.
	 */
	private RelativeLayout
			actionLayoutContainer,
			actionLayoutTwoContainer; // the actionlayout is the layout that belongs to whatever option is selected from the product page, i.e. 'Edit Shadows'
	/**
	 * Card hosts inside the two containers; setActionLayout and setActionTwoLayout empty them
	 * before any new content is added.
	 */
	private LinearLayout
			actionLayoutLinearLayout,
			actionLayoutTwoLinearLayout;

	/**
	 * Camera helper that turns a capture returned in onActivityResult into Base64 for upload.
	 */
	private SkustackCamera camera;

	// flags
	private boolean
			mIsTheTitleVisible = false,
			mIsTheTitleContainerVisible = true,
			isActionLayoutShowing = false,
			isActionLayoutAnimating = false,
			isActionLayoutTwoShowing = false,
			isActionLayoutTwoAnimating = false;

	/**
	 * False while the option buttons are zoomed out, so onClick ignores taps that reach them
	 * during that time.
	 */
	private boolean listenForButtonClicks = true;

	/**
	 * Product text fields start as empty strings, and initProductDetails replaces nulls with empty
	 * strings, so the trimming getters get non-null values unless a setter is later given null.
	 */
	private String
			productID = "",
			productUPC = "",
			productName = "",
			base64 = "",
			logoURL = "";

	/**
	 * Counts shown in the info block; adjustQtyOnHandValue and adjustTotalBinsValue add signed
	 * deltas to these fields.
	 */
	private int
			qtyOnHand = 0,
			qtyReserved = 0,
			totalBins = 0;

	/**
	 * Held only in fields with getters; no view on this screen shows them.
	 */
	private String
			locationNotes = "",
			ASIN = "",
			FNSKU = "";
	// endregion

	private GetProductDetails_Response detailsResponse;


	/**
	 * Closes panels top-down before it closes the screen. Showing the second panel clears
	 * isActionLayoutShowing through fadeActionLayoutOne, so the second branch hides the second
	 * panel and fades the first one back in, and a later press hides the first panel through the
	 * third branch.
	 */
	@Override
	public void onBackPressed() {
		// if both layouts are NOT showing we can close the activity. If either are showing, we just want to hide the actionlayouts
		// and not close the activity
		if (!isActionLayoutShowing && !isActionLayoutTwoShowing) {

			// neither action layout is showing so continue normally
			super.onBackPressed();
			// Shared product state is dropped only when the screen itself closes, so panels hidden
			// by the other branches still find their data in ProductAttributesInstance.
			ProductAttributesInstance.clear();
		} else if (!isActionLayoutShowing && isActionLayoutTwoShowing) {
			// if only the layoutTwo is showing, we can fade it and still show layoutOne
			animateTransitionTwo(false);
		} else if (isActionLayoutShowing && !isActionLayoutTwoShowing) {
			// if only layoutOne is showing, we can fade it to reveal the product info
			animateTransitionOne(false);
		} else {
			// we have an unhandled case! this should never happen
			ToastMaker.makeToastTopGenericErrorCheckLogFiles(this);
			Trace.logErrorAndErrorConsole(this, "ProductAttributesActivity.onBackPressed() failed! We hit an unhandled case. " +
					"isActionLayoutShowing = " + isActionLayoutShowing + ", isActionLayoutTwoShowing = " + isActionLayoutTwoShowing);
			return;
		}

	}

	/**
	 * Order matters: the content view must be set before bindActivity and setup look up views, and
	 * setup runs last because initProductDetails writes into those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_info);
		bindActivity();		
		
		mAppBarLayout.addOnOffsetChangedListener(this);
		mToolbar.inflateMenu(R.menu.activity_with_settings_button);
		// A zero duration with fill-after hides the collapsed titles at once, matching the
		// starting value of mIsTheTitleVisible, which is false.
		startAlphaAnimation(mTitleView, 0, View.INVISIBLE);
		startAlphaAnimation(mSubTitleView, 0, View.INVISIBLE);
		
		boolean isBinsEnabled = CurrentUser.getInstance().isWarehouseBinEnabled();

		// The camera helper must exist before onActivityResult hands it a capture result.
		camera = new SkustackCamera(this);
		ProductAttributesManager.getInstance().init(this);

		setup(isBinsEnabled);
	}

	/**
	 * Binds only the collapsing-header views; every other view is looked up in setup.
	 */
	private void bindActivity(){
		mToolbar = (Toolbar)findViewById(R.id.main_toolbar);
		mTitleView = (TextView) findViewById(R.id.main_textview_title);
		mSubTitleView = (TextView) findViewById(R.id.main_textview_subtitle);
		mTitleContainer = (LinearLayout) findViewById(R.id.main_linearlayout_title);
		mAppBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
		mHeaderImage = (ImageView)findViewById(R.id.main_imageview_placeholder);
	}
	
	/**
	 * Inflates the same settings menu that onCreate also inflates directly onto mToolbar.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.activity_with_settings_button, menu);
	    return true;
	}
	

	/**
	 * The offset is zero when the app bar is expanded and negative while it collapses, so its
	 * absolute value over the total scroll range gives a collapse fraction from 0 to 1. For a
	 * range of 400 px, an offset of -360 gives 0.9 and shows the toolbar titles, while -120 gives
	 * 0.3 and hides the header block. A range of 0 yields NaN, which fails both threshold tests
	 * and counts as expanded.
	 */
	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

		int maxScroll = appBarLayout.getTotalScrollRange();
		float percentage = (float)Math.abs(offset) / (float)maxScroll;
		
		handleAlphaOnTitle(percentage);
		handleToolbarTitleVisibility(percentage);
	}

	/**
	 * The flag makes each fade run once per threshold crossing instead of on every offset
	 * callback; at exactly 0.9 the titles count as shown.
	 */
	private void handleToolbarTitleVisibility(float percentage) {
		if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {
			
			if(!mIsTheTitleVisible) {
			    startAlphaAnimation(mTitleView, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
			    startAlphaAnimation(mSubTitleView, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
			    mIsTheTitleVisible = true;
			}
			
		} else {
			
			if (mIsTheTitleVisible) {		    
			    startAlphaAnimation(mTitleView, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
			    startAlphaAnimation(mSubTitleView, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
			    mIsTheTitleVisible = false;
			}
		}
	}
	
	/**
	 * Uses the lower 0.3 threshold, so the header block is gone well before the toolbar titles
	 * appear at 0.9, and the flag again stops repeated fades while the user scrolls.
	 */
	private void handleAlphaOnTitle(float percentage) {
		if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
			if(mIsTheTitleContainerVisible) {
			    startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
			    mIsTheTitleContainerVisible = false;
			}
			
		} else {
			
			if (!mIsTheTitleContainerVisible) {
			    startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
			    mIsTheTitleContainerVisible = true;
			}
		}
	}
		
	
	/**
	 * Removes the overlap of the scrolling content onto the app bar by setting the
	 * ScrollingViewBehavior's overlay top to 0; it assumes that the nestedScrollView's layout
	 * params carry that behavior.
	 */
	@SuppressWarnings("unused")
	private void toggleOverlap() {	    
	    NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
	    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) nestedScrollView.getLayoutParams();
	    AppBarLayout.ScrollingViewBehavior behavior =
	    		(AppBarLayout.ScrollingViewBehavior) params.getBehavior();
	    		behavior.setOverlayTop(0);	   	    
	}
	
	/**
	 * Animates only the view's drawn alpha. VISIBLE fades from 0 to 1 and any other value fades
	 * from 1 to 0, and fill-after keeps the end alpha. The view's visibility property itself is
	 * not changed, so a faded-out view still takes its layout space.
	 */
	public static void startAlphaAnimation (View v, long duration, int visibility) {
	    AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
	            ? new AlphaAnimation(0f, 1f)
	            : new AlphaAnimation(1f, 0f);

	    alphaAnimation.setDuration(duration);
	    alphaAnimation.setFillAfter(true);
	    v.startAnimation(alphaAnimation);
	}
	
	/**
	 * Copies the cached product details into the fields and views. detailsResponse must be
	 * assigned before any setter runs, because setQtyOnHand writes back into it. If the response
	 * has no BasicProductInfo, the method stops early and every field keeps its empty or zero
	 * starting value.
	 */
	private void initProductDetails(){

	    detailsResponse = ProductAttributesInstance.getInstance().getProductDetailsResponse();
		BasicProductInfo info = detailsResponse.getBasicProductInfo();

		if(info == null) {
			Trace.logError(this, "Error @ ProductAttributesActivity.initProductData(): info == null. The BasicProductInfo was not passed into " +
					"this Activity or it was parsed correctly.");
			return;
		}

		String productID = info.getProductID();
		String productUPC = info.getUPC();
		String productName = info.getProductName();
		String imageBytes = info.getLogoBytes();
		// The built image URL is passed as both arguments of setLogoURL; the second argument is
		// the one that gets loaded.
		String imageURL = ProductImageFileUrlBuilder.buildURL(info);
		String locationNotes = info.getLocationNotes();
		String ASIN = info.getASIN();
		String FNSKU = info.getFNSKU();

		// Nulls become empty strings, so the trim() getters and the length check in setProductUPC
		// do not throw.
		if(productID == null)
			productID = "";
		if(productUPC == null)
			productUPC = "";
		if(productName == null)
			productName = "";
		if(imageBytes == null)
			imageBytes = "";
		if(imageURL == null)
			imageURL = "";
		if(locationNotes == null)
			locationNotes = "";
		if(ASIN == null)
			ASIN = "";
		if(FNSKU == null)
			FNSKU = "";

		setProductID(productID);
		setProductUPC(productUPC);
		setProductName(productName);
		setBase64(imageBytes);
		setLogoURL(imageURL, imageURL);
		// The quantities come from the details response itself, not from BasicProductInfo.
		setQtyOnHand(detailsResponse.getQtyOnHand());
		setQtyReserved(detailsResponse.getQtyReserved());
		setTotalBins(detailsResponse.getTotalBins());
		setLocationNotes(locationNotes);
		setASIN(ASIN);
		setFNSKU(FNSKU);
	}
	
	
	/**
	 * Looks up the info views, option wrappers, buttons and both action containers, wires the
	 * buttons to onClick, hides both containers and then fills the product fields.
	 * initProductDetails must stay after the lookups, since its setters write into those views.
	 */
	@SuppressWarnings("deprecation")
	public void setup(boolean isBinsEnabled) {
		ConsoleLogger.infoConsole(getClass(), "Setting up views ");

		// region >>>>>>>>>>>>>>>>>>>>>   fetch widgets  <<<<<<<<<<<<<<<<<<<<<
		// fetch widgets
		// layout container
		buttonsContainer = (LinearLayout) this.findViewById(R.id.buttonsContainer);

		// info widgets
		productNameView = (TextView)findViewById(R.id.productInfoNameValue);
		productIDView = (TextView)findViewById(R.id.productInfoIDValue);
		productUPCView = (TextView)findViewById(R.id.productInfoUPCValue);
		productLogoView = (CircleImageView)findViewById(R.id.productInfoProductLogo);
		productQtyOnHandValue = (TextView)findViewById(R.id.productQtyOnHandValue);
		productQtyReservedValue = (TextView)findViewById(R.id.productQtyReservedValue);
		productTotalBinsValue = (TextView)findViewById(R.id.productTotalBinsValue);

		// relative layouts
		editInfoButtonLayout = (RelativeLayout)findViewById(R.id.editInfoButtonLayout);
		editImageButtonLayout = (RelativeLayout)findViewById(R.id.editImageButtonLayout);
		editDimensButtonLayout = (RelativeLayout)findViewById(R.id.editDimensButtonLayout);
		editKitsButtonLayout = (RelativeLayout)findViewById(R.id.editKitsButtonLayout);
		editShadowsButtonLayout = (RelativeLayout)findViewById(R.id.editShadowsButtonLayout);
		editReplacementsButtonLayout = (RelativeLayout)findViewById(R.id.editReplacementsButtonLayout);
		printProductLabelsButtonLayout = (RelativeLayout)findViewById(R.id.printProductLabelsButtonLayout);
		aliasButtonLayout = (RelativeLayout)findViewById(R.id.aliasButtonLayout);
		productSerialsLayout = (RelativeLayout) findViewById(R.id.productSerialsLayout);
		productBinsLayout = (RelativeLayout) findViewById(R.id.productBinsButtonLayout);
		productBinMovementsButtonLayout = (RelativeLayout)findViewById(R.id.productBinMovementsButtonLayout);
		productAdjustmentsLayout = (RelativeLayout) findViewById(R.id.productAdjustmentsLayout);

		// floating action buttons
		editInfo = (FloatingActionButton)findViewById(R.id.editInfo);
		editImage = (FloatingActionButton)findViewById(R.id.editImage);
		editDimens = (FloatingActionButton)findViewById(R.id.editDimens);
		editKits = (FloatingActionButton)findViewById(R.id.editKits);
		editShadows = (FloatingActionButton)findViewById(R.id.editShadows);
		editReplacements = (FloatingActionButton)findViewById(R.id.editReplacements);
		printProductLabels = (FloatingActionButton)findViewById(R.id.printProductLabels);
		productAliases = (FloatingActionButton)findViewById(R.id.productAliases);
		productSerials = (FloatingActionButton)findViewById(R.id.productSerials);
		productBins = (FloatingActionButton)findViewById(R.id.productBins);
		productBinMovementsButton = (FloatingActionButton)findViewById(R.id.productBinMovementsButton);
		productAdjustmentsButton = (FloatingActionButton)findViewById(R.id.productAdjustmentsButton);

		// action layout for when a card is touched to reveal more information
		actionLayoutContainer = (RelativeLayout)findViewById(R.id.actionLayoutContainer);
		actionLayoutTwoContainer = (RelativeLayout)findViewById(R.id.actionLayoutTwoContainer);

		// linear layouts for when a card is touched to reveal more information
		actionLayoutLinearLayout = (LinearLayout) actionLayoutContainer.findViewById(R.id.linearLayout);
		actionLayoutTwoLinearLayout = (LinearLayout) actionLayoutTwoContainer.findViewById(R.id.linearLayout);
		// endregion

		// region >>>>>>>>>>>>>>>>>>>>>>>>  set click listeners  <<<<<<<<<<<<<<<<<<<<<<<<
		try
		{
			// A missing button is skipped, so the remaining buttons still get their listener.
			if(editInfo != null)
				editInfo.setOnClickListener(this);
			if(editImage != null)
				editImage.setOnClickListener(this);
			if(editDimens != null)
				editDimens.setOnClickListener(this);
			if(editKits != null)
				editKits.setOnClickListener(this);
			if(editShadows != null)
				editShadows.setOnClickListener(this);
			if(editReplacements != null)
				editReplacements.setOnClickListener(this);
			if(printProductLabels != null)
				printProductLabels.setOnClickListener(this);
			if(productAliases != null)
				productAliases.setOnClickListener(this);
			if(productSerials != null)
				productSerials.setOnClickListener(this);
			if(productBins != null)
				productBins.setOnClickListener(this);
			if(productBinMovementsButton != null)
				productBinMovementsButton.setOnClickListener(this);
			if(productAdjustmentsButton != null)
				productAdjustmentsButton.setOnClickListener(this);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		// Both panels start hidden, matching the showing flags, which start false;
		// animateTransitionOne and animateTransitionTwo rely on that match.
		actionLayoutContainer.setVisibility(View.INVISIBLE);
		actionLayoutTwoContainer.setVisibility(View.INVISIBLE);
		// endregion

	    initProductDetails();
		
		// Relabels the adjustment button only when bins are off for the user and quantity is not
		// updated via adjustment; otherwise the layout's own label stays.
		if(productAdjustmentsLayout != null)
			if(!isBinsEnabled && !AppSettings.isUpdateQtyViaAdjustment()) // if bins are disabled and qty is not updated via adjustment, the button sets the physical qty
			{
			    TextView textView = (TextView)productAdjustmentsLayout.findViewById(R.id.productAdjustmentsButtonLabel);
			    textView.setText(getString(R.string.set_physical));
			}
	}



	/**
	 * Slides the first panel up (show) or down (hide) while zooming the option buttons the
	 * opposite way. A request that matches the current state is logged and ignored, and a call
	 * while a slide is running is dropped. The showing flag changes only when the slide ends.
	 */
	private void animateTransitionOne(boolean show){

		if(isActionLayoutAnimating)
			return;

		// the layout is already showing, but we want to show it again
		if(show && isActionLayoutShowing)
		{
			Trace.logErrorAndErrorConsole(this, "We tried to 'show' the actionLayout but we did not b/c isActionLayoutShowing already == true. " +
					"isActionLayoutShowing must == false in order to animate it to show. We cannot continue with this method and try" +
					" to show the layout if isActionLayoutShowing is already true! Figure out why and how isActionLayoutShowing = true at this point!");
			return;
		}

		// the layout is already hidden, but we want to hide it again
		if(!show && !isActionLayoutShowing)
		{
			Trace.logErrorAndErrorConsole(this, "We tried to 'hide' the actionLayout but we did not b/c isActionLayoutShowing already == false. " +
					"isActionLayoutShowing must == true in order to animate it to hide. We cannot continue with this method and try" +
					" to hide the layout if isActionLayoutShowing is already false! Figure out why and how isActionLayoutShowing = false at this point!");
			return;
		}

		// Showing the panel zooms the buttons out and hiding it zooms them back in, which also
		// toggles listenForButtonClicks.
		zoomButtons(show);

		// if should show
		if(show){
			// make visible so we can see the animation
			actionLayoutContainer.setVisibility(View.VISIBLE);
			// The 500 ms slide matches the button zoom length, so the buttons shrink while the
			// panel arrives.
			YoYo.with(Techniques.SlideInUp).duration(500).withListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator arg0) {
					isActionLayoutAnimating = true;
				}
				@Override
				public void onAnimationRepeat(Animator arg0) {
					isActionLayoutAnimating = true;
				}
				@Override
				public void onAnimationEnd(Animator arg0) {
					isActionLayoutAnimating = false;
					isActionLayoutShowing = true;
				}
				@Override
				public void onAnimationCancel(Animator arg0) {
					// A cancelled slide clears the animating flag but leaves isActionLayoutShowing
					// as it was.
					isActionLayoutAnimating = false;
				}
			}).playOn(actionLayoutContainer);

		}else{
			YoYo.with(Techniques.SlideOutDown).duration(500).withListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator arg0) {
					isActionLayoutAnimating = true;
				}
				@Override
				public void onAnimationRepeat(Animator arg0) {
					isActionLayoutAnimating = true;
				}
				@Override
				public void onAnimationEnd(Animator arg0) {
					isActionLayoutAnimating = false;
					// The container becomes INVISIBLE only after the slide, so the slide-out
					// motion stays visible; INVISIBLE keeps its layout space.
					actionLayoutContainer.setVisibility(View.INVISIBLE);
					isActionLayoutShowing = false;
				}
				@Override
				public void onAnimationCancel(Animator arg0) {
					isActionLayoutAnimating = false;
				}
			}).playOn(actionLayoutContainer);
		}
	}


	// same as animateTransitionOne(), but for the second action layout; it fades the first action layout instead of zooming the buttons
	private void animateTransitionTwo(boolean show){

		// Dropped while the second panel is sliding; unlike the first panel, a state mismatch here
		// also shows an error toast.
		if(isActionLayoutTwoAnimating)
			return;

		// the layout is already showing, but we want to show it again
		if(show && isActionLayoutTwoShowing)
		{
			ToastMaker.makeToastTopGenericErrorCheckLogFiles(this);
			Trace.logErrorAndErrorConsole(this, "We tried to 'show' the actionLayoutTwo but we did not b/c isActionLayoutShowing already == true. " +
					"isActionLayoutShowing must == false in order to animate it to show. We cannot continue with this method and try" +
					" to show the layout if isActionLayoutShowing is already true! Figure out why and how isActionLayoutShowing = true at this point!");
			return;
		}

		// the layout is already hidden, but we want to hide it again
		if(!show && !isActionLayoutTwoShowing)
		{
			ToastMaker.makeToastTopGenericErrorCheckLogFiles(this);
			Trace.logErrorAndErrorConsole(this, "We tried to 'hide' the actionLayoutTwo but we did not b/c isActionLayoutShowing already == false. " +
					"isActionLayoutShowing must == true in order to animate it to hide. We cannot continue with this method and try" +
					" to hide the layout if isActionLayoutShowing is already false! Figure out why and how isActionLayoutShowing = false at this point!");
			return;
		}

		// Showing the second panel fades the first out and marks it not showing; hiding fades it
		// back and marks it showing, which lets onBackPressed close the panels one at a time.
		fadeActionLayoutOne(show);

		// if should show
		if(show){
			// make visible so we can see the animation
			actionLayoutTwoContainer.setVisibility(View.VISIBLE);

			YoYo.with(Techniques.SlideInUp).duration(500).withListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator arg0) {
					isActionLayoutTwoAnimating = true;
				}
				@Override
				public void onAnimationRepeat(Animator arg0) {
					isActionLayoutTwoAnimating = true;
				}
				@Override
				public void onAnimationEnd(Animator arg0) {
					isActionLayoutTwoAnimating = false;
					isActionLayoutTwoShowing = true;
				}
				@Override
				public void onAnimationCancel(Animator arg0) {
					isActionLayoutTwoAnimating = false;
				}
			}).playOn(actionLayoutTwoContainer);

		}else{
			YoYo.with(Techniques.SlideOutDown).duration(500).withListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator arg0) {
					isActionLayoutTwoAnimating = true;
				}
				@Override
				public void onAnimationRepeat(Animator arg0) {
					isActionLayoutTwoAnimating = true;
				}
				@Override
				public void onAnimationEnd(Animator arg0) {
					isActionLayoutTwoAnimating = false;
					actionLayoutTwoContainer.setVisibility(View.INVISIBLE);
					isActionLayoutTwoShowing = false;
				}
				@Override
				public void onAnimationCancel(Animator arg0) {
					isActionLayoutTwoAnimating = false;
				}
			}).playOn(actionLayoutTwoContainer);
		}
	}
	
	
	// used by 'Add Shadows' action layout (where they can enter a shadow to add)
	public void fetchShadows(String productIdOrUpc, EditText shadowSearchField) {
		// Closes the keyboard, then looks up the entered ID or UPC in the user's warehouse. The
		// request always sends IsBinEnabled as false, and the UI properties passed with the call
		// carry the SearchForShadowToAdd code and the search field itself.
		KeyboardUtils.close(this);

		// get the current users warehouseID
		int warehouseID = CurrentUser.getInstance().getWarehouseID();
		
		// can't continue without a valid warehouseID
		if(warehouseID <= 0){
			ToastMaker.makeToastTopWarehouseIDError(this);
			return;
		}
		
		boolean isBinsEnabled = false;
		HashMap<String, Object> param = new HashMapBuilder()
                .add("ProductIDorUPC", productIdOrUpc)
                .add("WarehouseID", warehouseID)
                .add("IsBinEnabled", isBinsEnabled)
                .build();

		Map<String, Object> uiProperties = new HashMap<String, Object>();
		uiProperties.put("action", ProductAttributesActionType.SearchForShadowToAdd.getValue());
		uiProperties.put("shadowSearchField", shadowSearchField);

		WebServiceHelper.getInstance().makeSCServicesCall(this, new GetBasicProductInfo_FilterWarehouse(this, param, uiProperties));
	}

	
	/**
	 * Empties the first panel and adds the cards for the given button id; ids without a case, such
	 * as editImage or productBins, leave the panel empty. Exceptions thrown by the card builders
	 * are logged rather than passed on, so a failed build leaves a partly filled or empty panel.
	 */
	private void setActionLayout(int viewID){
		try{
			
			actionLayoutLinearLayout.removeAllViews();
			int id = viewID;
			switch(id)
			{
				case R.id.editInfo:
					setEditInfoActionLayout();
					break;
				case R.id.editDimens:
					setEditDimensActionLayout();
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
				case R.id.printProductLabels:
					setPrintProductLabelsLayout();
					break;
				case R.id.productAliases:
					setProductAliasesLayout();
					break;
				case R.id.productSerials:
					setProductSerialsLayout();
					break;
			}
		}
		catch(Exception ex)
		{
			Trace.printStackTrace(this.getClass(), this, ex);
		}
	}
	
	/**
	 * Only empties the second panel's card host; it adds no card.
	 */
	private void setActionTwoLayout(int layoutId){
		try{
			
			actionLayoutTwoLinearLayout.removeAllViews();
		}
		catch(Exception ex)
		{
			Trace.printStackTrace(this.getClass(), this, ex);
		}
	}
	
	/************************************************************************
	 * 	P R I M A R Y    L A Y O U T    I N F L A T I O N    M E T H O D S
	 ************************************************************************/
	
	private void setEditInfoActionLayout(){
		
		// the bundle we pass to ProductAttributesEditInfoCard
		Bundle bundle = new BundleBuilder()
		.putString("sku", productID == null ? "" : productID)
		.putString("name", productName == null ? "" : productName)
		.putString("upc", productUPC == null ? "" : productUPC)
		.putString("locNotes", locationNotes == null ? "" : locationNotes)
		.build();

		// display the RelativeLayout and formatted widgets
		ProductAttributesEditInfoCard card = new ProductAttributesEditInfoCard(this, bundle);
		// add the layout to the action layout
		RelativeLayout editInfoLayout = card.getEditInfoLayout();
		// Field values reach the card with nulls replaced by empty strings; a card that produced
		// no layout adds nothing to the panel.
		if(null != editInfoLayout)
			actionLayoutLinearLayout.addView(editInfoLayout);
	}
	
	
	/**
	 * Stops with an error toast when no replacement list has been loaded into
	 * ProductAttributesInstance; the card itself gets an empty bundle.
	 */
	private void setEditReplacementsActionLayout() throws Exception{		
		
		// the replacement skus returned by the service for this product
		if(ProductAttributesInstance.getInstance().getReplacementSkus() == null){
			Trace.logError(this, "ProductAttributesInstance.getInstance().getProductShadows() == null! Terminated setEditShadowsActionLayout()");
			ToastMaker.makeToastTopGenericErrorCheckLogFiles(this);
			return;
		}
		
		// the bundle to pass to ProductReplacementsCard
		Bundle bundle = new Bundle();
		
		ProductReplacementsCard card = new ProductReplacementsCard(this, bundle);
		// display the RelativeLayout and formatted widgets
		RelativeLayout editReplacementsLayout = card.getEditReplacementsLayout();
		
		// add the layout to the action layout
		if(null != editReplacementsLayout)
			actionLayoutLinearLayout.addView(editReplacementsLayout);
		
		// add the container that allows us to add replacements for this product
		RelativeLayout addContainer = card.getAddContainer();
		// The add box goes below the list with a 15 dp top margin, scaled to pixels for the
		// device.
		if(null != addContainer)
		{
			LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsMatchAndWrap();
			params.topMargin = ViewUtils.convertDpToPixelScaled(this, 15);
			actionLayoutLinearLayout.addView(addContainer, params);
		}
		
	}


	/**
	 * Reads the five measurements from ProductAttributesInstance at call time, so the card shows
	 * whatever values are stored there; onProductInformationResponse rebuilds the panel through
	 * this method.
	 */
	private void setEditDimensActionLayout() {
		
		double length = ProductAttributesInstance.getInstance().getLength(),
			   height = ProductAttributesInstance.getInstance().getHeight(),
			   width = ProductAttributesInstance.getInstance().getWidth(),
			   ItemWeight = ProductAttributesInstance.getInstance().getProductWeight(),
			   ShipWeight = ProductAttributesInstance.getInstance().getShipWeight();
		String ProductID = productID;

		// the bundle to pass to the Product Dimensions Card
		Bundle bundle = new BundleBuilder()
		.putString("sku", ProductID)
		.putDouble("height", height)
		.putDouble("length", length)
		.putDouble("width", width)
		.putDouble("ProductWeight", ItemWeight)
		.putDouble("ShipWeight", ShipWeight)
		.build();

		// display the RelativeLayout and formatted widgets
		ProductDimenCard card = new ProductDimenCard(this, bundle);
		// add the layout to the action layout
		RelativeLayout weightAndDimenLayout = card.getWeightAndDimenLayout();
		if(null != weightAndDimenLayout)
			actionLayoutLinearLayout.addView(weightAndDimenLayout);
	}


	private void  setEditKitsActionLayout(){
	}
	
	
	/**
	 * Needs the shadow list cached in ProductAttributesInstance; with no list it logs, shows a
	 * toast and leaves the panel empty. Otherwise it adds the shadow card and, 15 dp below it, the
	 * search box used to find shadows to add.
	 */
	private void  setManageShadowsActionLayout() throws Exception{		
		
		// the list returned by the service that contains a list of shadows for this product
		ArrayList<String> shadowsFromAPI = ProductAttributesInstance.getInstance().getProductShadows();
		
		if(shadowsFromAPI == null){
			Trace.logError(this, "ProductAttributesInstance.getInstance().getProductShadows() == null! Terminated setEditShadowsActionLayout()");
			ToastMaker.makeToastTopGenericErrorCheckLogFiles(this);
			return;
		}
		
		// the bundle to pass to ProductShadowsCard
		Bundle bundle = new BundleBuilder()
		.putStringArrayList("shadows", shadowsFromAPI)
		.build();
		
		ProductShadowsCard card = new ProductShadowsCard(this, bundle);
		// display the RelativeLayout and formatted widgets
		RelativeLayout editShadowsLayout = card.getManageShadowsLayout();
		
		// add the layout to the action layout
		if(null != editShadowsLayout)
			actionLayoutLinearLayout.addView(editShadowsLayout);
		
		// add the container that allows us to search for shadows to add to this product
		RelativeLayout addShadowSearchContainer = card.getSearchContainer();
		if(null != addShadowSearchContainer)
		{
			LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsMatchAndWrap();
			params.topMargin = ViewUtils.convertDpToPixelScaled(this, 15);
			actionLayoutLinearLayout.addView(addShadowSearchContainer, params);
		}
		
	}
	
	
	private void  setPrintProductLabelsLayout(){
		
		// a card for printing labels for the current product
		ProductAttributesPrintLabelsCard card = new ProductAttributesPrintLabelsCard(this);
		
		// add the layout to the action layout
		RelativeLayout printProductLabelsLayout = card.getPrintLabelsLayout();
		if(null != printProductLabelsLayout)
			actionLayoutLinearLayout.addView(printProductLabelsLayout);
	}
	
	
	/**
	 * Same pattern as the shadows panel, for the cached alias list: the list card, then the add
	 * box 15 dp below it.
	 */
	private void setProductAliasesLayout() throws Exception{		
		
		// the list returned by the service that contains a list of aliases for this product
		ArrayList<String> productAliases = ProductAttributesInstance.getInstance().getProductAliases();
		if(productAliases == null){
			Trace.logError(this, "ProductAttributesInstance.getInstance().getProductAliases() == null! Terminated setProductAliasesLayout()");
			ToastMaker.makeToastTopGenericErrorCheckLogFiles(this);
			return;
		}
		
		// the bundle passed to ProductAliasesCard
		Bundle bundle = new BundleBuilder()
		.putStringArrayList("aliases", productAliases)
		.build();
		
		
		ProductAliasesCard card = new ProductAliasesCard(this, bundle);
		// display the RelativeLayout and formatted widgets
		View editAliasesLayout = card.getEditAliasesLayout();
		// The fixed id lets onAliasAdded and onAliasDeleted find this card again through
		// findViewById on the panel.
		if(null != editAliasesLayout)
		{
			// set the View ID so that we can find the container again when aliases are added or deleted
			editAliasesLayout.setId(R.id.cardManageAliases);
			// add the layout to the action layout
			actionLayoutLinearLayout.addView(editAliasesLayout);
		}
		// add the container that allows us to add aliases for this product
		View addAliasesLayout = card.getAddNewAliasContainer();
		if(null != addAliasesLayout)
		{
			// Its own id keeps the add box apart from the list card in the same panel.
			addAliasesLayout.setId(R.id.cardAddAliases);
			LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsMatchAndWrap();
			params.topMargin = ViewUtils.convertDpToPixelScaled(this, 15);
			actionLayoutLinearLayout.addView(addAliasesLayout, params);
		}
		
		
	}	
	

	/**
	 * Starts the card with an empty serial list plus the product ID and name; the card gets a
	 * fixed id so it can be found again through findViewById.
	 */
	private void  setProductSerialsLayout() throws Exception{		

		// the list of serials to display in the card
		ArrayList<String> serialsArr = new ArrayList<String>();
		
		// the bundle sent into the Product Serials Card Constructor
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("serials", serialsArr);
		bundle.putString("ProductID", productID);
		bundle.putString("ProductName", productName);
		
		ProductSerialsCard card = new ProductSerialsCard(this, bundle);
		// display the RelativeLayout and formatted widgets
		View manageSerialsLayout = card.getManageSerialsLayout();
		if(null != manageSerialsLayout)
		{
			manageSerialsLayout.setId(R.id.cardManageSerials);
			// add the layout to the action layout
			actionLayoutLinearLayout.addView(manageSerialsLayout);
		}
		
	}


	/************************************************************************************************
	 * 	S E C O N D A R Y    L A Y O U T    I N F L A T I O N    M E T H O D S
	 * ***********************************************************************************************/

	private void setAddShadowActionLayout() {

		// the bundle only carries an empty sku
		Bundle bundle = new BundleBuilder().putString("sku", "").build();

		// display the RelativeLayout and formatted widgets
		ProductAddShadowCard card = new ProductAddShadowCard(this, bundle);
		// add the layout to the action layout
		RelativeLayout addShadowLayout = card.getAddShadowLayout();
		// Targets the second panel's card host rather than the first; the bundle carries only an
		// empty sku.
		if(null != addShadowLayout)
			actionLayoutTwoLinearLayout.addView(addShadowLayout);
	}


	/************************************************************************************
	 * 	M A I N T E N A N C E     M E T H O D S
	 ************************************************************************************/

	private void zoomButtons(boolean shouldZoomOut)
	{
		
		// One listener is shared by every wrapper animation, so its start and end run once per
		// wrapper, up to twelve times. Each run sets the same values, so the result does not
		// depend on which animation ends last.
		try{
			Animator.AnimatorListener listener = new Animator.AnimatorListener() {

				@Override
				public void onAnimationEnd(Animator arg0) {
					
					// Clicks stay ignored from the end of a zoom-out until a zoom-in ends; the
					// container goes GONE only after the zoom-out, so the animation can be seen.
					listenForButtonClicks = !shouldZoomOut;
					
					if(shouldZoomOut)
						buttonsContainer.setVisibility(View.GONE);
					
				}

				@Override
				public void onAnimationStart(Animator arg0) {
					
					// The container is made visible as the zoom-in starts; while it is GONE, the
					// zoom-in could not be seen.
					if(!shouldZoomOut)
						buttonsContainer.setVisibility(View.VISIBLE);
					
				}

				@Override
				public void onAnimationCancel(Animator arg0) {}

				@Override
				public void onAnimationRepeat(Animator arg0) {}
			};

			// ZoomOut hides the buttons for a panel and ZoomIn brings them back, with the same 500
			// ms length as the panel slide.
			Techniques technique = (shouldZoomOut) ? Techniques.ZoomOut : Techniques.ZoomIn;
			if(null != editInfoButtonLayout)
				YoYo.with(technique).duration(500).withListener(listener).playOn(editInfoButtonLayout);
			if(null != editImageButtonLayout)
				YoYo.with(technique).duration(500).withListener(listener).playOn(editImageButtonLayout);
			if(null != editDimensButtonLayout)
				YoYo.with(technique).duration(500).withListener(listener).playOn(editDimensButtonLayout);
			if(null != editKitsButtonLayout)
				YoYo.with(technique).duration(500).withListener(listener).playOn(editKitsButtonLayout);
			if(null != editShadowsButtonLayout)
				YoYo.with(technique).duration(500).withListener(listener).playOn(editShadowsButtonLayout);
			if(null != editReplacementsButtonLayout)
				YoYo.with(technique).duration(500).withListener(listener).playOn(editReplacementsButtonLayout);
			if(null != printProductLabelsButtonLayout)
				YoYo.with(technique).duration(500).withListener(listener).playOn(printProductLabelsButtonLayout);
			if(null != aliasButtonLayout)
				YoYo.with(technique).duration(500).withListener(listener).playOn(aliasButtonLayout);
			if(null != productSerialsLayout)
				YoYo.with(technique).duration(500).withListener(listener).playOn(productSerialsLayout);
			
			if(null != productBinsLayout)
				YoYo.with(technique).duration(500).withListener(listener).playOn(productBinsLayout);
			
			if(null != productBinMovementsButtonLayout)
				YoYo.with(technique).duration(500).withListener(listener).playOn(productBinMovementsButtonLayout);
			
			if(null != productAdjustmentsLayout)
				YoYo.with(technique).duration(500).withListener(listener).playOn(productAdjustmentsLayout);		
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * shouldShow refers to the second panel: true fades the first panel out to the right, and
	 * false fades it in from the left. The flag changes at once, not when the animation ends, and
	 * the container's visibility is not touched.
	 */
	private void fadeActionLayoutOne(boolean shouldShow){
		try{
			Techniques technique = (shouldShow) ? Techniques.FadeOutRight : Techniques.FadeInLeft;
			YoYo.with(technique).duration(500).playOn(actionLayoutContainer);

			isActionLayoutShowing = !shouldShow;
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}	
	

	/**
	 * Ignores taps while the buttons are zoomed out. The panel content is built for the id before
	 * the handler runs; handlers that need data from the server rebuild it through their response
	 * method, which empties the panel again.
	 */
	@Override
	public void onClick(View v) {
		if(!listenForButtonClicks || v == null)
			return;
		
		int id = v.getId();
		
		// Empties and refills the first panel for this id, even for buttons whose handler shows no
		// panel.
		setActionLayout(id);
		
		switch(id)
		{
			case R.id.editInfo:
				onEditInfoClicked();
				break;
			case R.id.editImage:
				onEditImageClicked();
				break;
			case R.id.editDimens:
				onEditDimensClicked();
				break;
			case R.id.editKits:
				onEditKitsClicked();
				break;
			case R.id.editShadows:
				onEditShadowsClicked();
				break;
			case R.id.editReplacements:
				onEditReplacementsClicked();
				break;
			case R.id.printProductLabels:
				onPrintLabelsClicked();
				break;
			case R.id.productAliases:
				onEditAliasesClicked();
				break;
			case R.id.productSerials:
				onManageSerialsClicked();
				break;
			case R.id.productBins:
				onProductBinsClicked();
				break;
			case R.id.productBinMovementsButton:
				onProductBinMovementsClicked();
				break;
			case R.id.productAdjustmentsButton:
				onProductAdjustmentClicked();
				break;
		}
	}


	
	/**
	 * Requests the product's bin list; no action panel is involved.
	 */
	private void onProductBinsClicked() {
		WebServiceCaller.productWarehouseBinListAll(this, productID);
	}
	
	
	private void onProductBinMovementsClicked() {
		ProductAttributesInstance.getInstance().getProductID();
		// Passes an empty bin name and "All" together with this product's ID.
		WebServiceCaller.warehouseBinMovement_Get_ByBinName(this, "", productID, "All");
	}

	/**
	 * Builds a Product from the cached basic info, sets its available quantity to the current
	 * on-hand count, and hands it to DialogManager under the "Product" key.
	 */
	private void onProductAdjustmentClicked(){

		Map<String, Object> params = new HashMap<>();

		Product product = new Product(detailsResponse.getBasicProductInfo());
		product.setQtyAvailable(qtyOnHand);

		params.put("Product", product);
        DialogManager.getInstance().show(this, 3, params);
	}
	
	
	/**
	 * Edit-info content was already built by onClick through setActionLayout, so only the slide is
	 * needed.
	 */
	private void onEditInfoClicked(){
		animateTransitionOne(true);
	}
	
	
	private void onEditImageClicked()
	{
		try
		{
			// Requests all images for the trimmed product ID; no panel is shown here.
			WebServiceCaller.getAllProductImages(this, getProductID());
		}
		catch(NullPointerException ex)
		{
			Trace.printStackTrace(getClass(), ex, "Could not open camera. SkustackCamera object = NULL");
		}
	}


	/**
	 * The panel is shown by onProductInformationResponse, which rebuilds it from the stored
	 * dimensions.
	 */
	private void onEditDimensClicked(){
		fetchProductDimens();
	}


	private void onEditKitsClicked(){
		// Kits are fetched only when this Skustack flag is set; otherwise the user gets a
		// coming-soon toast.
		boolean shouldShowFeature = (Skustack.isOnlyShowForTeaTimeDebugVersion());
		
		if(shouldShowFeature)
			fetchBundleItems();
		else
			ToastMaker.makeLongToast(this, getString(R.string.manage_kits_coming_soon));
	}

	/**
	 * A cached aliases response skips the request, and onGetAliasesResponse is then called
	 * directly to show the panel.
	 */
	private void onEditAliasesClicked(){		
		// if we haven't retrieved the aliases from the server yet
		if( ProductAttributesInstance.getInstance().getProductAliasesResponse()== null)
			fetchProductAliases();
		else
			onGetAliasesResponse();
	}

	
	/**
	 * Same cache check for serials: a cached response goes straight to onGetSerialsResponse.
	 */
	private void onManageSerialsClicked(){		
		// if we haven't retrieved the serials from the server yet
		if( ProductAttributesInstance.getInstance().getProductSerialsResponse() == null)
			fetchProductSerials();
		else
			onGetSerialsResponse();
	}


	/**
	 * Same cache check for shadows: a cached response goes straight to onGetShadowsResponse.
	 */
	private void onEditShadowsClicked(){
		// if we haven't retrieved the shadows from the server yet
		if( ProductAttributesInstance.getInstance().getProductShadowsResponse() == null)
			fetchProductShadows();
		else
			onGetShadowsResponse();
	}	
	
	/**
	 * Same cache check for replacements: a cached response goes straight to
	 * onListAllReplacementsResponse.
	 */
	private void onEditReplacementsClicked(){
		// if we haven't retrieved the replacements from the server yet
		if( ProductAttributesInstance.getInstance().getProductReplacement_ListALLResponse() == null)
			fetchReplacementSkus();
		else
			onListAllReplacementsResponse();
	}		


	private void onPrintLabelsClicked(){
		// we just want to transition to the layout
		animateTransitionOne(true);
	}


	/************************************************************************************
	 * 	S E R V L E T    C A L L    M E T H O D S
	 ************************************************************************************/

	
	
	private void fetchReplacementSkus() {

		// The replacement list request is keyed by "ProductID" and uses the untrimmed field.
		HashMap<String, Object> param = new HashMapBuilder()
		.add("ProductID", productID)
		.build();
		
		// fetch all the replacements for this sku
		ProductReplacement_ListALL call = new ProductReplacement_ListALL(this, param);
		WebServiceHelper.getInstance().makeSCServicesCall(this, call);
	}
	
	
	private void  fetchProductShadows() {
		
		// The shadow list request is keyed by "ID" rather than "ProductID".
		HashMap<String, Object> param = new HashMapBuilder()
		.add("ID", productID)
		.build();
		
		// fetch all the shadows for this sku
		GetProductShadowsList call = new GetProductShadowsList(this, param);
		WebServiceHelper.getInstance().makeSCServicesCall(this, call);
	}
	
	
	private void fetchProductAliases(){
		WebServiceCaller.fetchProductAliases(this, productID);
	}
	
	
	private void fetchBundleItems(){		
		WebServiceCaller.fetchBundleItems(this, productID);
	}

	
	private void fetchProductSerials(){
		// Requests the product's serial list as an initial call.
		WebServiceCaller.product_PurchaseItemReceiveSerial_All(this, productID, -1, "", APITask.CallType.Initial);
	}

	
	private void fetchProductDimens(){	
		WebServiceCaller.products_GetInformation(this, productID);
	}
	
	
	
	/**
	 * Null marks a field the caller did not change. Only when all three are null does the method
	 * warn and skip the request, so (null, "012345", null) still sends an update of the UPC alone.
	 * The ID sent is the trimmed one from getProductID.
	 */
	public void saveProductInfo(String name, String upc, String locNotes) {
		String productID = getProductID();
		
		Trace.logActionWithMethodName(this, "saveProductInfo(sku,name,upc,locNotes) called" + " for this.productID = " + productID +
				"\nname = " + name + "\nupc = " + upc + "\nlocNotes = " + locNotes, new Object(){});
		
		if(name == null && upc == null && locNotes == null)
		{
			ToastMaker.warning(this, getString(R.string.nothing_to_update));
			Trace.logWarningWithMethodName(this, "Nothing to update. All values are the same as original!", new Object(){});
			return;
		}
		
		WebServiceCaller.productUpdateProductShortInfo(this, productID, name, upc, locNotes);
	}
	
	
	/**
	 * Logs the call and sends the given information object as it stands; nothing is checked here.
	 */
	public void saveProductDimens(ProductInformation productInformation){
		Trace.logActionWithMethodName(this, "saveProductDimens(ProductInformation productInformation) called", new Object());
		WebServiceCaller.productSetInformation(this, productInformation);
	}
	

	/**
	 * Inserts a row for a newly added alias into the open alias card at its sorted position. The
	 * alias joins the shared list first, and after sorting, its index plus one is the child slot,
	 * because rows start at child 1. With rows A and C at children 1 and 2, adding B sorts to [A,
	 * B, C], index 1, so the row goes in at child 2. If the list rejects the alias, no row is
	 * added, but the success toast still shows.
	 */
	public void onAliasAdded(String alias) { // this alias was sent to the server and we got a success response and we can now add it to the list

		ConsoleLogger.infoConsole(this.getClass(), "onAliasAdded(alias) called");

		// An empty alias is reported as an error, and nothing else changes.
		if(alias.length() == 0)
		{
			Trace.logErrorAndErrorConsole(this, "ProductAttributesActivity.onAliasAdded(alias): Error. @param(alias) length() == 0");
			ToastMaker.genericErrorCheckLogFiles(this);
			return;
		}

		// find the parent layout
		View view = actionLayoutLinearLayout.findViewById(R.id.cardManageAliases);

		// Nothing to update when the alias card is not in the first panel, for example after
		// another option replaced the panel content.
		if(view == null)
			return;

		LinearLayout aliasesLayout = (LinearLayout)view.findViewById(R.id.shadowsContainer);

		try
		{
			// Rows reuse the shadow-row layout; only its text view is filled.
			RelativeLayout aliasParentLayout = (RelativeLayout)View.inflate(this, R.layout.product_attrs_action_layout_shadows_row, null);
			TextView productAliasView = (TextView)aliasParentLayout.findViewById(R.id.text);
			productAliasView.setText(alias); // throws NullPointerException

			LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsMatchAndWrap();
			// Gap of 7 dp between rows, scaled for the device.
			params.topMargin = ViewUtils.convertDpToPixelScaled(this, 7);

			// add the product alias to the list (used when checking if alias alreadyIn list)
			if(ProductAttributesInstance.getInstance().addProductAlias(alias))
			{
				// sort the list alphabetically
				Collections.sort(ProductAttributesInstance.getInstance().getProductAliases(), new AlphabeticalSorter());

				// add the row
				aliasesLayout.addView(aliasParentLayout, ProductAttributesInstance.getInstance().getProductAliases().indexOf(alias) + 1, params);

				// If a PO receive session exists, the alias is also recorded on its purchase order
				// as a pair appended to two parallel lists, which keeps their indexes aligned; a
				// failure here is logged and does not undo the added row.
				try
				{
					POReceiveInstance.getInstance();
					// no need to proceed unless there's an instance
					if(!POReceiveInstance.isNull())
					{
						PurchaseOrder purchaseOrder = POReceiveInstance.getInstance().getPurchaseOrder();
						// track the new alias on the purchase order as well
						if(productID != null && productID.length() > 0)
						{
							purchaseOrder.getProductAliasKeys().add(alias);
							purchaseOrder.getProductAliasValues().add(productID);
						}

					}
				}
				catch(Exception exc)
				{
					Trace.printStackTrace(this.getClass(), exc);
				}
			}


			// The same message goes to the log and to a success toast.
			StringBuilder builder = new StringBuilder();
			builder.append(getString(R.string.product_alias)).append(alias)
					.append(getString(R.string.successfully_added));
			Trace.logInfoWithMethodName(this, builder.toString(), new Object(){});
			ToastMaker.success(this, builder.toString());

			// clear the ui layout to ready it for next
			view = actionLayoutLinearLayout.findViewById(R.id.cardManageAliases);
			// The card is looked up again, and its search field is cleared and focused for the
			// next alias.
			if(view != null)
			{
				EditText editText = (EditText)view.findViewById(R.id.searchField);
				if(editText != null)
				{
					editText.setText("");
					editText.requestFocus();
				}
			}
		}
		catch(NullPointerException ex)
		{
			Trace.printStackTrace(this.getClass(), this, ex);
		}
	}


	/**
	 * Removes a deleted alias's row from the alias card. The child index is taken before
	 * removeProductAlias, because afterwards the alias is gone and indexOf would return -1; with
	 * rows [A, B, C] at children 1 to 3, deleting B uses index 2. The row slides out only if the
	 * shared list held the alias, and sorting after removal keeps the rest in order.
	 */
	public void onAliasDeleted(String alias) { // this alias was deleted on the server and we got a success response and we can now remove it from the list

		ConsoleLogger.infoConsole(this.getClass(), "onAliasDeleted(alias) called");

		if(alias.length() == 0)
		{
			Trace.logErrorAndErrorConsole(this,"ProductAttributesActivity.onAliasDeleted(alias): Error. @param(alias) length() == 0");
			ToastMaker.genericErrorCheckLogFiles(this);
			return;
		}

		// find the parent layout
		View view = actionLayoutLinearLayout.findViewById(R.id.cardManageAliases);

		if(view == null)
			return;

		LinearLayout aliasesLayout = (LinearLayout)view.findViewById(R.id.shadowsContainer);

		try
		{
			RelativeLayout aliasParentLayout = (RelativeLayout)View.inflate(this, R.layout.product_attrs_action_layout_shadows_row, null);
			TextView productAliasView = (TextView)aliasParentLayout.findViewById(R.id.text);
			productAliasView.setText(alias); // throws NullPointerException

			// index of this view
			int indexOf = ProductAttributesInstance.getInstance().getProductAliases().indexOf(alias) + 1;

			// remove the product alias from the list (used when checking if alias alreadyIn list)
			if(ProductAttributesInstance.getInstance().removeProductAlias(alias))
			{
				// sort the list alphabetically
				Collections.sort(ProductAttributesInstance.getInstance().getProductAliases(), new AlphabeticalSorter());

				// slide out
				ViewUtils.removeViewFromLayout_SlideOutX(aliasesLayout, indexOf);
			}

			// A success toast is shown even when the alias was not in the shared list.
			StringBuilder builder = new StringBuilder();
			builder.append(getString(R.string.product_alias)).append(alias)
					.append(getString(R.string.successfully_deleted));
			Trace.logInfoWithMethodName(this, builder.toString(), new Object(){});
			ToastMaker.success(this, builder.toString());
		}
		catch(NullPointerException ex)
		{
			Trace.printStackTrace(this.getClass(), this, ex);
		}
	}

	/**
	 * Uses the same insert-at-sorted-position scheme as onAliasAdded, applied to the replacement
	 * list in the replacements card; a successful add also hides the no-replacements label.
	 */
	public void onReplacementsAdded(String replacementsSku) { // almost identical to onShadowAdded

		ConsoleLogger.infoConsole(this.getClass(), "onReplacementsAdded(replacementSku) called");

		if(replacementsSku.length() == 0)
		{
			Trace.logErrorAndErrorConsole(this,"ProductAttributesActivity.onReplacementsAdded(replacementSku): Error. @param(replacementSku) length() == 0");
			ToastMaker.genericErrorCheckLogFiles(this);
			return;
		}

		View view = actionLayoutLinearLayout.findViewById(R.id.product_attrs_action_layout_replacements);
		if(view == null)
			return;

		LinearLayout replacementsLayout = (LinearLayout)view.findViewById(R.id.replacementsContainer);


		try
		{
			RelativeLayout replacementsRowLayout = (RelativeLayout)View.inflate(this, R.layout.product_attrs_action_layout_shadows_row, null);
			TextView productReplacementsView = (TextView)replacementsRowLayout.findViewById(R.id.text);
			productReplacementsView.setText(replacementsSku); // throws NullPointerException

			LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsMatchAndWrap();
			params.topMargin = ViewUtils.convertDpToPixelScaled(this, 7);

			// add the product replacements to the list
			if(ProductAttributesInstance.getInstance().addProductReplacementSku(replacementsSku))
			{

				// Once any replacement row exists, the empty-list label is hidden; the visibility
				// check avoids resetting a label that is already GONE.
				TextView noReplacementsLabel = (TextView)actionLayoutLinearLayout.findViewById(R.id.noReplacementsLabel);
				if(noReplacementsLabel != null && noReplacementsLabel.getVisibility() != View.GONE)
					noReplacementsLabel.setVisibility(View.GONE);

				// sort the list alphabetically
				Collections.sort(ProductAttributesInstance.getInstance().getReplacementSkus(), new AlphabeticalSorter());

				// add the row
				replacementsLayout.addView(replacementsRowLayout, ProductAttributesInstance.getInstance()
						.getReplacementSkus().indexOf(replacementsSku) + 1, params);
			}


			ToastMaker.makeToastTopSuccess(this, getString(R.string.product_replacement) + replacementsSku +
					" " + getString(R.string.successfully_added));

			// clear the ui layout to ready it for next
			view = actionLayoutLinearLayout.findViewById(R.id.cardManageReplacements);
			// The input that is cleared lives in the card with id cardManageReplacements, which is
			// looked up separately from the list card.
			if(view != null)
			{
				EditText editText = (EditText)view.findViewById(R.id.editText);
				if(editText != null)
				{
					editText.setText("");
					editText.requestFocus();
				}
			}
		}
		catch(NullPointerException ex)
		{
			Trace.printStackTrace(this.getClass(), this, ex);
		}
	}


	/**
	 * Uses the same sorted-insert scheme for shadows: the row goes in at the shadow's sorted index
	 * plus one, and only when the shared shadow list accepts it.
	 */
	public void onShadowAdded(String shadowSku) {

		ConsoleLogger.infoConsole(this.getClass(), "onShadowAdded(shadow) called");

		if(shadowSku.length() == 0)
		{
			Trace.logErrorAndErrorConsole(this,"ProductAttributesActivity.onShadowAdded(shadow): Error. @param(shadow) length() == 0");
			ToastMaker.genericErrorCheckLogFiles(this);
			return;
		}

		View view = actionLayoutLinearLayout.findViewById(R.id.product_attrs_action_layout_shadows);
		if(view == null)
			return;

		LinearLayout shadowsLayout = (LinearLayout)view.findViewById(R.id.shadowsContainer);

		try
		{
			RelativeLayout shadowParentLayout = (RelativeLayout)View.inflate(this, R.layout.product_attrs_action_layout_shadows_row, null);
			TextView productShadowView = (TextView)shadowParentLayout.findViewById(R.id.text);
			productShadowView.setText(shadowSku); // throws NullPointerException

			LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsMatchAndWrap();
			params.topMargin = ViewUtils.convertDpToPixelScaled(this, 7);

			// add the product shadow to the list (used when checking if shadow already in list)
			if(ProductAttributesInstance.getInstance().addProductShadow(shadowSku))
			{
				// sort the list alphabetically
				Collections.sort(ProductAttributesInstance.getInstance().getProductShadows(), new AlphabeticalSorter());


				// add the row
				shadowsLayout.addView(shadowParentLayout, ProductAttributesInstance.getInstance().getProductShadows().indexOf(shadowSku) + 1, params);
			}


			ToastMaker.makeToastTopSuccess(this, getString(R.string.product_shadow) + shadowSku +
					getString(R.string.created2));

			// clear the ui layout to ready it for next
			view = actionLayoutLinearLayout.findViewById(R.id.product_attrs_action_layout_shadows_search);
			// The field that is cleared belongs to the shadow search box, not to the list card.
			if(view != null)
			{
				EditText editText = (EditText)view.findViewById(R.id.searchField);
				if(editText != null)
				{
					editText.setText("");
					editText.requestFocus();
				}
			}
		}
		catch(NullPointerException ex)
		{
			Trace.printStackTrace(this.getClass(), this, ex);
		}

	}


	public void onRequireSerialScanSettingUpdated(boolean bool)
	{
		ConsoleLogger.infoConsole(this.getClass(), "onRequireSerialScanSettingUpdated(shadow) called");

		// Expects the serials response to be cached already; the new require-scan value is stored
		// in it with no request of its own.
		ProductAttributesInstance.getInstance().getProductSerialsResponse().setRequireSerialScan(bool);

		ToastMaker.success(this, getString(R.string.require_serial_scan_updated));

	}


	public void onSearchShadowResponse() {

		ConsoleLogger.infoConsole(this.getClass(), "onSearchShadowResponse() called");

		// clear the second action layout and slide it in over the first one
		setActionTwoLayout(CARD_ID_ADD_SHADOW);
		// Dropped if the second panel is already up or still sliding.
		animateTransitionTwo(true);

	}

	/**
	 * Each response method below rebuilds the first panel from the data now held in
	 * ProductAttributesInstance and slides it in; these methods are also the cached path of the
	 * click handlers. If the panel is already showing, the slide is refused and logged, but the
	 * content has still been replaced.
	 */
	public void onGetShadowsResponse(){
		ConsoleLogger.infoConsole(this.getClass(), "onGetShadowsResponse() called");
		setActionLayout(R.id.editShadows);
		animateTransitionOne(true);
	}

	public void onGetAliasesResponse(){
		ConsoleLogger.infoConsole(this.getClass(), "onGetAliasesResponse() called");
		setActionLayout(R.id.productAliases);
		animateTransitionOne(true);
	}


	public void onProductInformationResponse() {
		ConsoleLogger.infoConsole(this.getClass(), "onProductInformationResponse called");
		setActionLayout(R.id.editDimens);
		animateTransitionOne(true);
	}

	public void onGetSerialsResponse(){
		ConsoleLogger.infoConsole(this.getClass(), "onGetSerialsResponse() called");
		setActionLayout(R.id.productSerials);
		animateTransitionOne(true);
	}


	public void onGetKitsInfosResponse(){
		ConsoleLogger.infoConsole(this.getClass(), "onGetBundleItemsResponse() called");
		setActionLayout(R.id.editKits);
		animateTransitionOne(true);
	}


	public void onListAllReplacementsResponse() {
		ConsoleLogger.infoConsole(this.getClass(), "onListAllReplacementsResponse() called");
		setActionLayout(R.id.editReplacements);
		animateTransitionOne(true);
	}


	/**
	 * Applies the saved name, UPC and notes locally, then slides the edit panel away; a null value
	 * leaves its field as it was.
	 */
	public void onUpdateProductShortInfoResponse(String name, String upc, String locNotes) {
		ConsoleLogger.infoConsole(this.getClass(), "onUpdateProductShortInfoResponse(name,sku,upc) called");

		String prodID = getProductID();

		ConsoleLogger.infoConsole(this.getClass(), "Current sku: " + prodID);
		
		ConsoleLogger.infoConsole(this.getClass(), "New upc: " + upc);

		ConsoleLogger.infoConsole(this.getClass(), "New name: " + name);

		ConsoleLogger.infoConsole(this.getClass(), "New locNotes: " + locNotes);

		updateProductData(upc, name, locNotes);
		// Hiding expects the edit panel to be showing; otherwise animateTransitionOne logs the
		// call and does nothing.
		animateTransitionOne(false);
	}


	/**
	 * 
	 * @param upc the receivedUPC
	 * @param name the receivedName
	 */
	public void updateProductData(String upc, String name, String locNotes) {
		// Forwards the call with no logo change.
		updateProductData(upc, name, locNotes, null, null);
	}

	/**
	 * 
	 * @param upc the receivedUPC
	 * @param name the receivedName
	 */
	public void updateProductData(String upc, String name, String locNotes, String logoBytes, String pixelWidthHeight) {

		// Forwards the call with the three counts null, so the quantities stay unchanged.
		updateProductData(upc, name, locNotes, logoBytes, pixelWidthHeight, null, null, null);
	}
	
	
	/**
	 * 
	 * @param upc the receivedUPC
	 * @param name the receivedName
	 */
	public void updateProductData(String upc, String name, String locNotes, String logoBytes, String pixelWidthHeight, Integer QtyOnhand, Integer QtyReserved, Integer totalBins) {

		// A null argument leaves its field and view unchanged; all arguments, nulls included, are
		// then passed to ProductAttributesInstance.updateData so the shared copy follows.
		if(upc != null)
			setProductUPC(upc);
		if(name != null)
			setProductName(name);
		if(locNotes != null)
			setLocationNotes(locNotes);
		
		if(logoBytes != null)
			setBase64(logoBytes);
		
		// The logo is reloaded only when pixelWidthHeight is given, and that value is what
		// setLogoURL loads as the image URL.
		if(productID != null && pixelWidthHeight != null)
		setLogoURL(productID, pixelWidthHeight);
		
		if(QtyOnhand != null)
			setQtyOnHand(QtyOnhand);
		
		if(QtyReserved != null)
			setQtyReserved(QtyReserved);
		
		if(totalBins != null)
			setTotalBins(totalBins);

		ProductAttributesInstance.getInstance().updateData(upc, name, locNotes, logoBytes, pixelWidthHeight, QtyOnhand, QtyReserved, totalBins);
	}
	
	public void adjustQtyOnHandValue(int value)
	{
		ConsoleLogger.infoConsole(getClass(), "adjustQtyOnHandValue(qtyOnHand) called. qtyOnHand = " + value);
		
		// Adds a signed delta: with 10 on hand, a value of -3 leaves 7, which then passes through
		// updateProductData to the view, to detailsResponse and to the shared instance.
		qtyOnHand += value;
		
		updateProductData(null, null, null, null, null, qtyOnHand, null, null);
		        
	}
	
	public void adjustTotalBinsValue(int value)
	{
		// Adds a signed delta to the bin count and passes the total on the same way.
		totalBins += value;
		
		updateProductData(null, null, null, null, null, null, null, totalBins);
	}
	

	/**
	 * The product ID also becomes the collapsed toolbar title; view errors are logged, and the
	 * field is still set.
	 */
	public void setProductID(String value){
		productID = value;
		try
		{
			productIDView.setText(value);
			mTitleView.setText(productID);
		}
		catch(NullPointerException ex){Trace.printStackTrace(this.getClass(), ex);}
	}
	/**
	 * Returns a trimmed copy; the fetch methods send the untrimmed field, while the saves and the
	 * image calls use this getter.
	 */
	public String getProductID(){
		return productID.trim();
	}

	public void setProductUPC(String value){
		productUPC = value;
		
		try
		{
			productUPCView.setText(productUPC);
			
			// An empty UPC hides the toolbar subtitle entirely with GONE instead of showing a
			// blank line.
			if(productUPC.length() > 0)
			{
				mSubTitleView.setText(productUPC);
				mSubTitleView.setVisibility(View.VISIBLE);
			}
			else
				mSubTitleView.setVisibility(View.GONE);
		}
		catch(NullPointerException ex){Trace.printStackTrace(this.getClass(), ex);}
	}
	public String getProductUPC(){
		return productUPC.trim();
	}

	public void setProductName(String value){
		productName = value;

		productNameView.setText(value);
	}
	public String getProductName(){
		return productName.trim();
	}

	/**
	 * The logo bytes are kept as given and are not decoded or shown by this screen.
	 */
	public String getBase64(){
		return base64;
	}
	public void setBase64(String logoBytes) {
		base64 = logoBytes;
	}


	/**
	 * Loads the second argument as the image URL into both the round logo and the header image,
	 * each with its own fallback drawable on error, and keeps that URL in logoURL.
	 */
	public void setLogoURL(String productID, String pixelWidthHeight){
		logoURL = pixelWidthHeight;
		
		Picasso.with(this)
		.load(logoURL)
		.error(R.drawable.ic_menu_camera)
		.into(productLogoView, new PicassoCallback());
		
		Picasso.with(this)
		.load(logoURL)
		.error(R.drawable.material_flat_5)
		.into(mHeaderImage, new PicassoCallback());
	}

	public void  setQtyOnHand(int value) {
		qtyOnHand = value;
		
		// The count is also written into detailsResponse, so initProductDetails must have set that
		// response first; onProductAdjustmentClicked reads the count back from the qtyOnHand
		// field.
		detailsResponse.setQtyOnHand(value);
		
		try{
			productQtyOnHandValue.setText(String.valueOf(value));
		}catch(NullPointerException ex){Trace.printStackTrace(this.getClass(), ex);}
	}
	
	/**
	 * Unlike setQtyOnHand, this count is not written back to detailsResponse.
	 */
	public void  setQtyReserved(int value) {
		qtyReserved = value;
		
		try{
		productQtyReservedValue.setText(String.valueOf(value));
		}catch(NullPointerException ex){Trace.printStackTrace(this.getClass(), ex);}
	}
	
	public void setTotalBins(int value){
		totalBins = value;

		try{productTotalBinsValue.setText(String.valueOf(value));}
		catch(NullPointerException ex){Trace.printStackTrace(this.getClass(), ex);}
	}

	/**
	 * Location notes have no view here; they reach the screen only through the bundle of the
	 * edit-info card.
	 */
	public void setLocationNotes(String value) {
		locationNotes = value;
	}

	public String getLocationNotes(){
		return locationNotes;
	}

	public String getASIN() {
		return ASIN;
	}
	public void setASIN(String aSIN) {
		ASIN = aSIN;
	}


	public String getFNSKU() {
		return FNSKU;
	}
	public void setFNSKU(String fNSKU) {
		FNSKU = fNSKU;
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful low-resolution camera capture; any other result is passed to
        // the superclass alone.
        if (resultCode == RESULT_OK && requestCode == SkustackCamera.CAMERA_PIC_REQUEST_LOW_RES) {
			try
			{
				// The result is handed to the camera helper before its Base64 is read, so the
				// upload uses this capture.
				camera.resultPhoto(requestCode, resultCode, data);

				// The file name is the current time, a dash, the trimmed product ID and .png, so
				// product "ABC" gives a name ending in "-ABC.png".
				long time = new DateTime().getTime();
				String productID = getProductID();
				String bitmapFinalBase64 = camera.getResultBitmapBase64();

				// send the image to the server along with the product it belongs to
				WebServiceCaller.productWarehouseImage_Add(this, getProductID(),
						bitmapFinalBase64, time + "-" + productID + ".png");
			}
			catch(NullPointerException ex)
			{
				Trace.printStackTrace(this.getClass(), ex, "Could not open camera. SkustackCamera object = NULL");
			}
			// Asks the first panel to hide after the upload request; if it was not showing,
			// animateTransitionOne only logs the call.
			animateTransitionOne(false);
        }
    }
	
}
