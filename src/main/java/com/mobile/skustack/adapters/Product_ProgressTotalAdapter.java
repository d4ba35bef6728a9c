/*
 * Binds a list of items that carry a progress and a total quantity to product rows, for use as a
 * list adapter. Each row shows the product image, the SKU, two identifier lines picked from
 * display preferences, a progress/total count coloured by how far along it is, and either bin
 * suggestions or location notes. An overlay marks the row that matches productToHighlight, and the
 * matching rule depends on which activity the context is. Rows are reused through a ViewHolder
 * kept in each row view's tag. When the second identifier line shows aliases, a long click on it
 * shows the full alias list as a tooltip, using a MultiTag and the shared IconLongClickListener.
 */
package com.mobile.skustack.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.POReceiveActivity;
import com.mobile.skustack.activities.PickListOrderBasedActivityPageThree;
import com.mobile.skustack.activities.PickListPackageBasedWithShipVerify;
import com.mobile.skustack.activities.RMAReceiveActivity;
import com.mobile.skustack.helpers.images.ProductImageDisplayHelper;
import com.mobile.skustack.helpers.images.ProductImageLoader;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.po.PurchaseOrderProduct;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentProduct;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.rma.RMAItem;
import com.mobile.skustack.tags.MultiTag;
import com.mobile.skustack.ui.LollipopProgress;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.BackButtonLongClickListenerUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;

import java.util.List;

public class Product_ProgressTotalAdapter extends BaseAdapter 
{
	
	protected Context context;
	protected List<IProgressQtyProduct> products;

	protected ProductImageLoader imageLoader; 
	
	/**
	 * Null means no row gets the overlay. It is read on every getView, so a new value shows only
	 * on rows bound after it is set.
	 */
	protected Product productToHighlight;

	/**
	 * One listener instance serves every row, because it reads its message from the clicked view's
	 * tag and keeps no per-row state.
	 */
	protected IconLongClickListener iconLongClickListener = new IconLongClickListener();
	
	protected final byte SIZE_BIN_NAME_MAX;
	
	/**
	 * These four flags are read once in the constructor and set which identifiers
	 * displayProductIdentifiers shows, in the order upc, alias, name, fnsku. A preference changed
	 * later has no effect on an adapter that already exists.
	 */
	private final boolean upc;
	private final boolean alias;
	private final boolean name;
	private final boolean fnsku;
	
	
	public Product_ProgressTotalAdapter(Context context, List<IProgressQtyProduct> products) 
	{
		this.SIZE_BIN_NAME_MAX = 10;
		this.context = context;
		this.products = products;
		this.imageLoader = new ProductImageLoader(R.drawable.image_placeholder);
		
		// The FBA pick screen has its own preference keys. fnsku can only be true there; in every
		// other context it is fixed at false.
		if(context instanceof FBAInboundShipmentsPickActivity) {
			this.upc = Skustack.getPreferenceBoolean("DISPLAY_UPC_FBA", true);
			this.alias = Skustack.getPreferenceBoolean("DISPLAY_ALIAS_FBA", true);
			this.name = Skustack.getPreferenceBoolean("DISPLAY_NAME_FBA", false);
			this.fnsku = Skustack.getPreferenceBoolean("DISPLAY_FNSKU", false);
		}else {
			this.upc = Skustack.getPreferenceBoolean("DISPLAY_UPC", true);
			this.alias = Skustack.getPreferenceBoolean("DISPLAY_ALIAS", true);
			this.name = Skustack.getPreferenceBoolean("DISPLAY_NAME", false);
			this.fnsku = false;
		}
		
	}

	@Override
	public int getCount() 
	{
		// A null list is treated as empty, so the list shows no rows.
		return (products != null) ? products.size() : 0;
	}

	@Override
	public IProgressQtyProduct getItem(int position) 
	{

		// This returns null, rather than throwing, when the list is null or the position is out of
		// range. Callers such as getView must handle a null item.
		IProgressQtyProduct p = null;

		try
		{
			p = (products != null) ? products.get(position) : p;
		} 
	    catch (IndexOutOfBoundsException e )
	    {
	    	// This branch runs only when the list exists, since a null list never reaches get(),
	    	// so size() is safe to call here.
	    	int size = products.size();
	    	Trace.printStackTrace(getClass(), e , "The size of the products array is too small "
	    			+ "for the position we are trying to grab! products.size() = "+size+", position = "+position);
	    }
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
		return p;

	}

	@Override
	public long getItemId(int position) 
	{
		// The id is just the position, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) 
	{

		ViewHolder vh;
		if(v == null)
		{
			// A view is inflated only when there is none to recycle. The ViewHolder constructor
			// stores itself as the view's tag, and the else branch reads it back from there.
			v = View.inflate(context, R.layout.layout_row_product_listview, null);
			vh = new ViewHolder(v);
		}// end if() 
		else
		{
			vh = (ViewHolder)v.getTag();
		}// end else{}
		
		final IProgressQtyProduct irp = getItem(position);
		// Items that are not Products are logged and their row is returned without being bound.
		Product p = (irp instanceof Product) ? (Product)irp : null;
		if(p == null)
		{
			Trace.logErrorWithMethodName(context, "p == null. position = "+position, new Object(){});
			return v;
		}
		
		ProductImageDisplayHelper.getInstance().displayListView(context, p, vh.logo, vh.lollipopProgress);
		
		String sku = p.getSku();
		vh.productSkuView.setText( sku );
		
		
		// dynamically display either upc or aliases based on user specification
		displayProductIdentifiers(p, vh.productUpcView, vh.productAliasView, this.upc, this.alias, this.name, this.fnsku);
		
		vh.qtyProgressView.setText(String.valueOf(irp.getProgress()));
		vh.qtyTotalView.setText(String.valueOf(irp.getTotal()));

		// The colour is set on every bind, so a recycled row never keeps the colour of the item it
		// showed before.
		changeProgressQtyColor(irp, vh.qtyProgressView);
		
		displayBinSuggestions(p, vh.binNameView);


		
		if(productToHighlight != null)
		{
			
			try
			{
				// On the order-based pick list, a row matches only if the SKU is the same
				// (ignoring case) and the order item ID is the same. For example, two rows with
				// SKU "abc" and order item IDs 5 and 7: highlighting the product with ID 7 lights
				// only the second row.
				if(context instanceof PickListOrderBasedActivityPageThree)
				{						
					boolean a = (productToHighlight != null && (productToHighlight instanceof PickListProduct)) ?
								p.getSku().equalsIgnoreCase(((PickListProduct) productToHighlight).getSku()) &&
								((p instanceof PickListProduct) &&
								(((PickListProduct)p).getOrderItemID() == 
								((PickListProduct)productToHighlight).getOrderItemID())) 
						: false;
					int vis = (a) ? View.VISIBLE : View.INVISIBLE;			
					vh.overlay.setVisibility(vis);				
				}
				else if(context instanceof PickListPackageBasedWithShipVerify)
				{						
					// This uses the same rule as the order-based pick list: same SKU ignoring
					// case, and same order item ID, with both objects being PickListProduct.
					boolean b = (productToHighlight != null && (productToHighlight instanceof PickListProduct)) ?
								p.getSku().equalsIgnoreCase(((PickListProduct) productToHighlight).getSku()) &&
								(p instanceof PickListProduct) &&
								((PickListProduct)p).getOrderItemID() == 
								((PickListProduct)productToHighlight).getOrderItemID()
						: false;
					int vis = (b) ? View.VISIBLE : View.INVISIBLE;
					vh.overlay.setVisibility(vis);				
				}
				else if(context instanceof POReceiveActivity )
				{					
					// On PO receive, rows are told apart by purchase item ID as well as SKU, so
					// the same SKU on two PO lines is highlighted only on the matching line.
					boolean a = (productToHighlight != null && (productToHighlight instanceof PurchaseOrderProduct)) ?
							p.getSku().equalsIgnoreCase(((PurchaseOrderProduct) productToHighlight).getSku()) &&
							(p instanceof PurchaseOrderProduct) &&
							(((PurchaseOrderProduct)p).getPurchaseItemID() == 
							((PurchaseOrderProduct)productToHighlight).getPurchaseItemID())
						: false;
						
					int vis = (a) ? View.VISIBLE : View.INVISIBLE;			
					vh.overlay.setVisibility(vis);				
				}
				else if(context instanceof RMAReceiveActivity)
				{
					
					// On RMA receive, the extra key is the original order item ID.
					boolean a = (productToHighlight != null && (productToHighlight instanceof RMAItem)) ?
							p.getSku().equalsIgnoreCase(((RMAItem) productToHighlight).getSku()) &&
							(p instanceof RMAItem) &&
							(((RMAItem)p).getOriginalOrderItemID() == 
							((RMAItem)productToHighlight).getOriginalOrderItemID())
						: false;
						
					int vis = (a) ? View.VISIBLE : View.INVISIBLE;			
					vh.overlay.setVisibility(vis);				
				}
				else
				{
					// Any other screen matches on SKU alone, ignoring case, so every row with that
					// SKU is highlighted.
					boolean a = p.getSku().equalsIgnoreCase(productToHighlight.getSku());
					int vis = (a) ? View.VISIBLE : View.INVISIBLE;			
					vh.overlay.setVisibility(vis);				
				}
			}
			catch(Exception e)
			{
				// Any failure while matching, such as a null SKU, hides the overlay instead of
				// breaking the row.
				Trace.printStackTrace(getClass(), context, e);
				vh.overlay.setVisibility(View.INVISIBLE);
			}
		
		}// end if()
		else {
			// The overlay is hidden explicitly so a recycled row does not keep a highlight from
			// its previous item.
			vh.overlay.setVisibility(View.INVISIBLE);
		}
		
		return v;

	}// end getView()

	
	/**
	 * When warehouse bins are enabled, this shows at most the first two bin suggestions, as
	 * upper-case name(qty). For example, bins a1 with 5 and b2 with 3 give "A1(5) /\nB2(3)", and
	 * any further suggestions are ignored. Otherwise it shows the location notes in upper case.
	 * When there is nothing to show, the view is made INVISIBLE, not GONE, so the row keeps its
	 * layout.
	 */
	private void displayBinSuggestions(Product p, TextView binNameView)
	{
		
		ConsoleLogger.infoConsole(getClass(), "displayBinSuggestions for "+p.getSku());
		
		StringBuilder sb = new StringBuilder();
		
		boolean isWarehouseBinEnabled = CurrentUser.getInstance().isWarehouseBinEnabled();
		ConsoleLogger.infoConsole(getClass(), "isWarehouseBinEnabled: "+isWarehouseBinEnabled);
		
		if(isWarehouseBinEnabled)
		{
			
			ConsoleLogger.infoConsole(getClass(), "isWarehouseBinEnabled == TRUE");
			
			if(p.getBinSuggestions().isEmpty())
			{
				ConsoleLogger.infoConsole(getClass(), "p.getBinSuggestions().size() == 0");
				binNameView.setVisibility(View.INVISIBLE);
			}
			else if(p.getBinSuggestions().size() == 1)
			{
				ConsoleLogger.infoConsole(getClass(), "p.getBinSuggestions().size() == 1");
				binNameView.setVisibility(View.VISIBLE);
				
				ProductWarehouseBin b = p.getBinSuggestions().get(0);
				sb.append(b.getBinName().toUpperCase());
				sb.append("(");
				sb.append(b.getQtyAvailable());
				sb.append(")");
			}
			else 
			{
				ConsoleLogger.infoConsole(getClass(), "p.getBinSuggestions().size() > 1 (ELSE)");
				binNameView.setVisibility(View.VISIBLE);
				
				ProductWarehouseBin b = p.getBinSuggestions().get(0);
				sb.append(b.getBinName().toUpperCase());
				sb.append("(");
				sb.append(b.getQtyAvailable());
				sb.append(") /\n");
				
				b = p.getBinSuggestions().get(1);
				sb.append(b.getBinName().toUpperCase());
				sb.append("(");
				sb.append(b.getQtyAvailable());
				sb.append(")");
			}
			
		}
		else
		{
			
			ConsoleLogger.infoConsole(getClass(), "isWarehouseBinEnabled == FALSE");
			String locationNotes = p.getLocationNotes();
			if(locationNotes.isEmpty())
			{
				binNameView.setVisibility(View.INVISIBLE);
			}
			else 
			{
				binNameView.setVisibility(View.VISIBLE);
				sb.append(locationNotes.toUpperCase());
			}
		}
		
		// The text is set in every case, including empty, so a hidden view never keeps text from a
		// recycled row.
		binNameView.setText(sb.toString());
		
	}
	
	
	/**
	 * A negative progress, or progress above total, is red. Progress strictly between 0 and total
	 * uses the accent colour, and progress equal to total is green. For example, with total 5: 3
	 * is accent, 5 is green, 6 is red, and 0 matches no branch, so it stays primary. A 0/0 item
	 * counts as equal and shows green.
	 */
	protected void changeProgressQtyColor(IProgressQtyProduct irp, TextView qtyView)
	{
		int progress = irp.getProgress();
		int total = irp.getTotal();
		int color = ResourceUtils.getColor(R.color.colorPrimary);
		
		if(progress < 0)
		{
			color = ResourceUtils.getColor(R.color.red);
		}
		else if(progress > 0 && progress < total)
		{
			color = ResourceUtils.getColor(R.color.colorAccent);
		}
		else if(progress == total)
		{
			color = ResourceUtils.getColor(R.color.greenMedium);
		}
		else if(progress > total)
		{
			color = ResourceUtils.getColor(R.color.red);
		}
		qtyView.setTextColor(color);
		
	}
	
	public void setProductToHighlight(Product p)
	{
		productToHighlight = p;
	}
	
	
	
	
	/**
	 * The listener reads only the "toast" key. The product entry just goes along with the tag.
	 */
	public MultiTag getIconMultiTag(String msgToDisplay, Product product) {
		
		MultiTag multiTag = new MultiTag();
		multiTag.put("toast", msgToDisplay);
		multiTag.put("product", product);
		
		return multiTag;
	}



	public class IconLongClickListener implements View.OnLongClickListener{

		@Override
		public boolean onLongClick(View v) {

			try {
				
				// Returning false leaves the long click unconsumed, so views without a suitable
				// MultiTag keep their default behaviour.
				if(v == null || v.getTag() == null || !(v.getTag() instanceof MultiTag))
					return false;
				
				MultiTag multiTag = (MultiTag) v.getTag();
				if(!multiTag.containsKey("toast")
				   || !(multiTag.get("toast") instanceof String)	)
				{
					return false;
				}
				
				String msgToDisplay = (String) multiTag.get("toast");
				ToastMaker.showToolTipHint(context, msgToDisplay, v);
				// Returning true consumes the long click once the tooltip is shown.
				return true;
				
			}
			catch(NullPointerException | ClassCastException | IllegalArgumentException e) {
				Trace.printStackTrace(BackButtonLongClickListenerUtils.class, e);
				return false;
			}
						
		}// end onLongClick()
		
	}// end IconLongClickListener
	
	
	
	/**
	 * Holds the row's child views, looked up once per inflated row, so that rebinding a recycled
	 * row needs no more findViewById calls.
	 */
	public class ViewHolder
	{
		public TextView qtySlashView;
		public LinearLayout iconLayout;
		public LinearLayout binIconLayout;
		public TextView binNameView;
		public TextView productUpcView;
		public TextView productAliasView;
		
		
		public TextView productSkuView;
		
		public ImageView overlay;
		public ImageView logo;		
		public LollipopProgress lollipopProgress;
		public RelativeLayout productImageLayout;
		public TextView qtyProgressView;
		public TextView qtyTotalView;
		public TextView subQtyProgressText;
		
		public ViewHolder(View v)
		{
			
			productSkuView = (TextView) v.findViewById(R.id.productSkuView);
			productUpcView = (TextView) v.findViewById(R.id.productUpcView);
			productAliasView = (TextView) v.findViewById(R.id.productAliasView);
			binNameView = (TextView) v.findViewById(R.id.binNameView);		

			overlay = (ImageView) v.findViewById(R.id.overlay);
			logo = (ImageView) v.findViewById(R.id.productImage);
			qtyProgressView = (TextView) v.findViewById(R.id.qtyProgressView);
			qtySlashView = (TextView) v.findViewById(R.id.qtySlashView);
			qtyTotalView = (TextView) v.findViewById(R.id.qtyTotalView);
			lollipopProgress = (LollipopProgress) v.findViewById(R.id.productImageProgressWheel);
			
			iconLayout = (LinearLayout) v.findViewById(R.id.iconLayout);
			binIconLayout = (LinearLayout) v.findViewById(R.id.binIconLayout);
			productImageLayout = (RelativeLayout) v.findViewById(R.id.productImageLayout);
			subQtyProgressText = (TextView) v.findViewById(R.id.subQtyProgressText);
			
			// getView relies on this tag to get the holder back from a recycled view.
			v.setTag(this);
			
		}// end constructor
		
	}// end class
	
	
	
	
	
	
	
	/**
	 * Shows the first enabled identifier (upc, alias, name, fnsku) in productUpcView
	 * and the next enabled one in optionalHeading.
	 */
	public void displayProductIdentifiers(Product product, TextView productUpcView, TextView optionalHeading, 
			boolean upc, boolean alias, boolean name, boolean fnsku)
	{
		
		// The flags are local copies of the fields. Clearing the one used here makes the second
		// chain below pick the next enabled identifier. For example, with upc off and alias and
		// name on, the first line shows aliases and the second shows the name. If fewer than two
		// flags are enabled, optionalHeading is not written at all.
		if(upc)
		{
			// display upc
			productUpcView.setText( product.getUPC().isEmpty() ? context.getString(R.string.no_uPC) : product.getUPC() );
			upc = false;
		}
		else if(alias)
		{
			// display aliases
			productUpcView.setText( product.getAliasAppendedString().isEmpty() ? 
					context.getString(R.string.no_aliases) : product.getAliasAppendedString() );
			
			ConsoleLogger.infoConsole(getClass(), "Aliases: "+product.getAliasAppendedString());

			alias = false;
		}
		else if(name)
		{
			// display name
			productUpcView.setText( product.getName().isEmpty() ? context.getString(R.string.no_product_name) : product.getName() );
			name = false;
		}
		else if(fnsku && this.context instanceof FBAInboundShipmentsPickActivity && product instanceof FBAInboundShipmentProduct) 
		{
			// display fnsku
			productUpcView.setText( ((FBAInboundShipmentProduct) product).getFNSKUAppendedString().isEmpty() ? context.getString(R.string.no_fnsku) : ((FBAInboundShipmentProduct) product).getFNSKUAppendedString() );
			fnsku = false;
		}// end else if()
		
		
		
		if(upc)
		{
			// display upc
			optionalHeading.setText( product.getUPC().isEmpty() ? context.getString(R.string.no_uPC) : product.getUPC() );
		}
		else if(alias)
		{
			// display aliases, long click shows them as a hint
			optionalHeading.setText( product.getAliasAppendedString().isEmpty() ? context.getString(R.string.no_aliases) : product.getAliasAppendedString() );
			// The tooltip shows getAliasString, while the line itself shows the appended alias
			// string.
			if(!product.getAliasAppendedString().isEmpty()) {
				optionalHeading.setTag(getIconMultiTag(product.getAliasString(), product));
				optionalHeading.setOnLongClickListener(iconLongClickListener);
			}
			else {
				// The tag and listener are cleared so a recycled row with no aliases does not show
				// a tooltip left over from an earlier item.
				optionalHeading.setTag(null);
				optionalHeading.setOnLongClickListener(null);
			}
			
		}
		else if(name)
		{
			// display name
			optionalHeading.setText( product.getName().isEmpty() ? context.getString(R.string.no_product_name) : product.getName() );
		}// end else if()
		else if(fnsku && this.context instanceof FBAInboundShipmentsPickActivity && product instanceof FBAInboundShipmentProduct) 
		{
			// display fnsku
			optionalHeading.setText( ((FBAInboundShipmentProduct) product).getFNSKUAppendedString().isEmpty() ? context.getString(R.string.no_fnsku) : ((FBAInboundShipmentProduct) product).getFNSKUAppendedString() );
		}// end else if()
		
		
	}// end displayProductIdentifiers()
	
	
	
}
