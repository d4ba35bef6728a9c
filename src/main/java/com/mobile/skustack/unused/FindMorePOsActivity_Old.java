/*
 * Shows a list of purchase order summaries, split into pages, using a result that a shared
 * singleton already holds. Each order gets one row with five columns of equal width. onCreate
 * binds the views, takes the stored result from FindPurchaseOrdersInstance and passes it to
 * setResponse. setResponse rebuilds the adapter, copies the page counters and shows or hides the
 * page-number strip. The IPageableActivity methods give the paging listeners currentPage,
 * totalPages and the loading flag, and isOkayToPage is true only while no load is flagged.
 */
package com.mobile.skustack.unused;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.activities.singletons.FindPurchaseOrdersInstance;
import com.mobile.skustack.interfaces.IPageableActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.po.GetPurchaseOrderInfosSummaryRequest;
import com.mobile.skustack.models.po.PurchaseOrderInfoSummary;
import com.mobile.skustack.models.responses.po.GetPurchaseOrderInfosSummaryResult;
import com.mobile.skustack.ui.listeners.ListViewNumbersScrollListener;
import com.mobile.skustack.ui.listeners.ListViewPageNumbersClickListener;
import com.mobile.skustack.ui.listeners.ScrollDirectionListenerWithNumbers;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.ListViewPageNumbersUtils;
import com.mobile.skustack.utils.ScreenManager;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.TextViewUtils;
import com.mobile.skustack.utils.ViewUtils;

import java.util.List;

public class FindMorePOsActivity_Old extends CommonActivity implements IPageableActivity
{
	private LinearLayout listHeader = null;
	private ListView listView = null;
	private FindPOsAdapter adapter = null;
	/**
	 * Starts as an empty result so getResponse returns an object even before setResponse runs;
	 * setResponse then replaces it with the singleton's result.
	 */
	private GetPurchaseOrderInfosSummaryResult response = new GetPurchaseOrderInfosSummaryResult();
	private boolean frontViewReadyToClick = true;
	private LinearLayout numbers = null;
	private HorizontalScrollView pageNumbersScrollView = null;
	private LinearLayout pageNumbers = null;
	private PageNumberClickListener pageNumberClickListener = new PageNumberClickListener();
	/**
	 * Both default to 1 and are overwritten from the result in setResponse; the paging listeners
	 * read them through getCurrentPage and getTotalPages.
	 */
	private int currentPage = 1;
	private int totalPages = 1;
	/**
	 * Changed only through setIsLoadingItems; while it is true, isOkayToPage reports false.
	 */
	private boolean isLoadingItems = false;


	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout has to be set before the findViewById calls below, otherwise each of them
		// returns null.
		setContentView(R.layout.activity_find_more_pos);
		
		numbers = (LinearLayout) findViewById(R.id.numbers);
		pageNumbersScrollView = (HorizontalScrollView) findViewById(R.id.pageNumbersScrollView);
		pageNumbers = (LinearLayout) findViewById(R.id.pageNumbers);
		
		listHeader = (LinearLayout)findViewById(R.id.listHeader);
		listView = (ListView)findViewById(R.id.findPosListView);
		
		// The list data is not fetched here; it is whatever result the FindPurchaseOrdersInstance
		// singleton holds. setResponse runs only after listView and the page-number views are
		// bound, because it uses them at once.
		FindPurchaseOrdersInstance finder = FindPurchaseOrdersInstance.getInstance();
		
		GetPurchaseOrderInfosSummaryResult response = finder.getResponse();
		
		this.setResponse(response);
		
		// getActionBar() or its custom view can be null; the NullPointerException is caught so
		// only the title font is skipped and the screen still opens.
		try {
			TextView titleTextView = (TextView) getActionBar().getCustomView().findViewById(R.id.title);
			TextViewUtils.setFont(this, titleTextView, "fonts/coolvetica rg.ttf");
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		
	}
	
	private void goToReceiveActivity(int position)
	{
		final PurchaseOrderInfoSummary item = this.response.getListResults().get(position);
		final int purchaseOrderId = item.getId();
	}
	
	
	/**
	 * Rebuilds the adapter and the page strip from a new result. Example: totalPages 3 and
	 * currentPage 2 show the strip, build its numbers, attach the scroll listener, then scroll the
	 * strip to page 2. totalPages 1 hides the strip and leaves the list's scroll listener
	 * unchanged.
	 */
	public void setResponse(GetPurchaseOrderInfosSummaryResult response)
	{
		this.response = response;
		
		// The -1 resource id is not needed, because getView inflates its own row layout instead of
		// relying on the ArrayAdapter default text view.
		this.adapter = new FindPOsAdapter(this, -1, this.response.getListResults());
		this.listView.setAdapter(adapter);
		
		this.totalPages = this.response.getTotalPages();
		this.currentPage = this.response.getCurrentPage();;
        
		if(totalPages > 1)
		{
			this.togglePageNumbers(true);
			
			ListViewPageNumbersUtils.initNumbers
			(
				this, this.pageNumbersScrollView, this.currentPage, totalPages, new ListViewPageNumbersClickListener(this)
			);
			
			final ScrollDirectionListenerWithNumbers 
			listener = new ScrollDirectionListenerWithNumbers(pageNumbersScrollView);
                        
            this.listView.setOnScrollListener(new ListViewNumbersScrollListener(listener));
           
       }
       else
       {
    	   this.togglePageNumbers(false);
       }
        
       // Page 1 needs no scroll, so the strip is scrolled only for later pages.
       if(this.currentPage > 1)
       {
    	    ListViewPageNumbersUtils.scrollNumbers
    	    (
    	    	this.pageNumbersScrollView, this.currentPage
    	    );
       }
	}
	
	/**
	 * INVISIBLE hides the three views but keeps their space in the layout. Any exception, such as
	 * one of the fields being null, is logged instead of thrown.
	 */
	protected void togglePageNumbers(boolean b)
	{
		try
		{
			if(b)
			{
				this.numbers.setVisibility(View.VISIBLE);
				this.pageNumbersScrollView.setVisibility(View.VISIBLE);
				this.pageNumbers.setVisibility(View.VISIBLE);
			}
			else
			{
				this.numbers.setVisibility(View.INVISIBLE);
				this.pageNumbersScrollView.setVisibility(View.INVISIBLE);
				this.pageNumbers.setVisibility(View.INVISIBLE);
			}
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}


	public GetPurchaseOrderInfosSummaryResult getResponse()
	{
		return response;
	}
	

	/**
	 * Reads the page number from the clicked view's tag; a view with no tag, or with a tag that is
	 * not an Integer, is ignored. Example: a tag of 3 calls findNextPage(3).
	 */
	private class PageNumberClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{				
			if(v.getTag() == null || !(v.getTag() instanceof Integer))
			{
				return;
			}
						
			final int pageNumber = (Integer) v.getTag();
			
			try
			{
				findNextPage(pageNumber);
			}
			catch(NullPointerException e)
			{
				e.printStackTrace();
			}
		}		
	}
	
	/**
	 * Writes the page number into the shared request singleton's parameter map under the key
	 * PageNumber.
	 */
	private void findNextPage(int pageNumber)
	{
		GetPurchaseOrderInfosSummaryRequest request = GetPurchaseOrderInfosSummaryRequest.getInstance();
		
		request.getParameters().put("PageNumber", pageNumber);
	}
	
	@Override
	public int getCurrentPage()
	{
		return this.currentPage;
	}


	@Override
	public int getTotalPages()
	{
		return this.totalPages;
	}


	@Override
	public void getNewPage(int pageNumber, APITask.CallType callType)
	{
	}


	@Override
	public boolean isLoadingItems()
	{
		return this.isLoadingItems;
	}


	@Override
	public boolean isInfiniteScrolling()
	{
		return false;
	}


	@Override
	public void setInfiniteScrolling(boolean b)
	{
		
	}


	@Override
	public void toggleInfiniteScrolling(boolean b)
	{
		
	}


	/**
	 * Returns the value just stored so a caller can set and test the flag in one expression.
	 */
	@Override
	public boolean setIsLoadingItems(boolean b)
	{
		this.isLoadingItems = b;
		return b;
	}


	@Override
	public boolean isOkayToPage()
	{
		return (!this.isLoadingItems());
	}


	@Override
	public void onMaxPageReached()
	{
		
	}
	
	
	/**
	 * Builds one row per purchase order summary, with five columns of equal width. itemLength is
	 * computed once, in the constructor; if the context is not an Activity it stays 0.
	 */
	public class FindPOsAdapter extends ArrayAdapter<PurchaseOrderInfoSummary>
	{
		private LayoutInflater layoutInflater = null;
		private int itemLength = 0;

		public FindPOsAdapter(Context context, int textViewResourceId, List<PurchaseOrderInfoSummary> objects)
		{
			super(context, textViewResourceId, objects);
			this.layoutInflater = LayoutInflater.from(context);
			
			// Each column takes a fifth of the screen width
			if(this.getContext() instanceof Activity)
			itemLength = ScreenManager.getInstance().getScreenDimensions((Activity)this.getContext()).widthPixels / 5;
			
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// A new row is inflated on every call and the recycled convertView is not reused, so
			// no row keeps views or text from an earlier position.
			convertView = this.layoutInflater.inflate(R.layout.row_find_more_pos, null);
			PurchaseOrderInfoSummary item = this.getItem(position);			
			RowHolder holder = new RowHolder();			
			holder.id = (TextView)convertView.findViewById(R.id.idView);
			holder.vendorName = (TextView)convertView.findViewById(R.id.returnReasonView);
			holder.items = (TextView)convertView.findViewById(R.id.numItemsView);
			holder.units = (TextView)convertView.findViewById(R.id.numUnitsView);
			holder.unitsReceived = (TextView)convertView.findViewById(R.id.numReceivedView);
			// One params object is shared by all five columns, giving each the same width and
			// vertical centring.
			LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
			params.width = itemLength;
			params.gravity = Gravity.CENTER_VERTICAL;
			holder.id.setLayoutParams(params);
			holder.vendorName.setLayoutParams(params);
			holder.items.setLayoutParams(params);
			holder.units.setLayoutParams(params);
			holder.unitsReceived.setLayoutParams(params);			
			ViewUtils.setTextView(this.getContext(), holder.id, String.valueOf(item.getId()), R.dimen.textsize_small, R.dimen.textsize_xlarge);			
			// The vendor name is cut at 10 characters and passed through fillNumber with 10 before
			// it is recased; the three counts below all go through padNumber with width 4.
			final String vendorName = StringUtils.returnStringWithFirstLetterCapitolOnly(StringUtils.fillNumber(StringUtils.cutStringAtLength(item.getVendorName(), 10), 10));
			final String units      = StringUtils.padNumber(String.valueOf(item.getNumberOfUnitsOrdered()), 4);
			final String unitsRec   = StringUtils.padNumber(String.valueOf(item.getNumberOfUnitsReceived()), 4);
			final String items      = StringUtils.padNumber(String.valueOf(item.getNumberOfProducts()), 4);
			// These four columns get the sizes 12 and 22 directly, while the id column above takes
			// its sizes from the textsize_small and textsize_xlarge dimension resources.
			ViewUtils.setTextView(holder.vendorName, vendorName, 12, 22);	
			ViewUtils.setTextView(holder.units      , units     , 12, 22);
			ViewUtils.setTextView(holder.unitsReceived, unitsRec, 12, 22);
			ViewUtils.setTextView(holder.items      , items     , 12, 22);
			return convertView;
		}
		
		
		/**
		 * Created for each row and used only inside getView; it is not attached to the row view as
		 * a tag.
		 */
		private class RowHolder
		{
			public TextView id = null;
			public TextView vendorName = null;
			public TextView units = null;
			public TextView unitsReceived = null;
			public TextView items = null;
		}
		
	}
	
}
