/*
 * Abstract base screen that shows a list of items with progress and total quantities in a
 * RecyclerView, under a collapsing app bar that holds a summary progress bar, a barcode scan
 * field, page numbers and pull-to-refresh. onCreate binds the views and wires the app bar's
 * collapse state to the toolbar shadow and two abstract hooks. Subclasses then call setList, which
 * builds the inner adapter around the list and calls initProgressBar; updateProgressBar sums
 * per-item progress and totals into the bar. Infinite-scrolling mode is kept in a field and
 * mirrored to a preference named after the concrete class. Row clicks, swipe buttons and scan
 * matches treat list items as Product.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.akexorcist.roundcornerprogressbar.IconRoundCornerProgressBar;
import com.google.android.material.appbar.AppBarLayout;
import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.adapters.GenericRecyclerViewWithSwipeAdapter;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.interfaces.IPageableActivity;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.interfaces.IScanAndSearchProductList;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.scanners.SimpleProductListScanner;
import com.mobile.skustack.ui.RecyclerViewSwipeButton;
import com.mobile.skustack.ui.item_decoration.SpacesItemDecoration;
import com.mobile.skustack.ui.listeners.AppBarStateChangeListener;
import com.mobile.skustack.utils.ColorsUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ListViewPageNumbersUtils;
import com.mobile.skustack.utils.SwipeRefreshLayoutUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * T is the row item type; the click, swipe and scan callbacks cast items to Product, and the
 * adapter reads them as IProgressQtyProduct.
 */
public abstract class IProgressQtyRecyclerViewActivity<T> extends CommonActivity implements
		GenericRecyclerViewWithSwipeAdapter.OnFrontLayoutClickCallback<T>,
		GenericRecyclerViewWithSwipeAdapter.OnSwipeButtonClickedCallback<T>,
		IRefreshable,
		IPageableActivity,
		IProductsListActivity,
		IScanAndSearchProductList {


	public static final boolean DEFAULT_IS_INFINITE_SCROLLING = false;
	/**
	 * In this class the page size is only passed along and logged by setupPageNumbers; it does not
	 * limit anything here.
	 */
	public static final int DEFAULT_MAX_PAGE_SIZE = 20;

	protected String titleText = "";
	protected String subTitleText = "";

	protected LinearLayout numbers, pageNumbers;
	protected TextView
			productLabelView,
			binLabelView,
			progressLabelView,
			totalLabelView,
			titleView,
			titleView2,
			titleView3,
			titleView4,
			qtyRatio;
	protected IconRoundCornerProgressBar progressBar;
	/**
	 * Set when a row is clicked or through setCurrentFocusedProduct.
	 */
	protected Product currentFocusedProduct;
	protected SwipeRefreshLayout swipeRefreshLayout;
	protected RecyclerView mRecyclerView;
	protected AppBarLayout appBarLayout;
	protected HorizontalScrollView pageNumbersScrollView;
	protected EditText scanField;
	protected SimpleProductListScanner scanner;
	/**
	 * Holds the caller's own list object: setList sorts it in place and hands the same reference
	 * to the adapter, and getProducts returns it.
	 */
	protected List<T> mList;
	/**
	 * Stays null until the first setList call, so highlightRow needs setList to have run first.
	 */
	protected IProgressQtyRecyclerViewAdapter mAdapter;
	/**
	 * The adapter's createView reads this outer field each time it inflates a row, so buttons
	 * added after setList still reach rows created later.
	 */
	protected List<RecyclerViewSwipeButton> swipeButtons = new ArrayList<>();
	protected int currentPage = 1;
	/**
	 * Page numbers are shown only while this is greater than 1.
	 */
	protected int totalPages = 1;
	/**
	 * Together with the refresh spinner, this decides isOkayToPage.
	 */
	private boolean isLoadingItems;
	protected boolean isInfiniteScrolling;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.coordlayout_recyclerview_collapse_header_w_progressbar);

		initToolbarShadow();

		// ================================================================================================
		// Views
		// ================================================================================================
		swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
		mRecyclerView = findViewById(R.id.recyclerView);

		productLabelView = findViewById(R.id.productLabelView);
		binLabelView = findViewById(R.id.binLabelView);
		progressLabelView = findViewById(R.id.progressLabelView);
		totalLabelView = findViewById(R.id.totalLabelView);

		titleView = findViewById(R.id.titleView);
		titleView2 = findViewById(R.id.titleView2);
		titleView3 = findViewById(R.id.titleView3);
		titleView4 = findViewById(R.id.titleView4);

		qtyRatio = findViewById(R.id.qtyRatio);

		progressBar = findViewById(R.id.progressBar);

		appBarLayout = findViewById(R.id.main_appbar);

		// ================================================================================================
		// Init RecyclerView and Adapter
		// ================================================================================================
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

		SpacesItemDecoration dec = new SpacesItemDecoration(2, 1);
		mRecyclerView.addItemDecoration(dec);

		// Collapsed shows the shadow and runs onAppBarLayoutCollapsed. Expanded hides it and runs
		// onAppBarLayoutExpanded. Idle only hides the shadow and runs no hook.
		appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
			// Called when the collapsing toolbar has changed state:
			@Override
			public void onStateChanged(AppBarLayout appBarLayout, State state) {
				if (state == State.COLLAPSED) {
					showToolbarShadow();
					onAppBarLayoutCollapsed();
				} else if (state == State.EXPANDED) {
					hideToolbarShadow();
					onAppBarLayoutExpanded();
				} else if (state == State.IDLE) {
					hideToolbarShadow();
				}
			}
		});

		// The header starts collapsed.
		appBarLayout.setExpanded(false);

		// =============================
		// Progress Bar
		// =============================
		progressBar = findViewById(R.id.progressBar);

		// =============================
		// Barcode Scanner
		// =============================
		scanField = findViewById(R.id.scanField);
		// scan() hands barcodes to this scanner, which works on scanField with this activity as
		// its product list.
		scanner = new SimpleProductListScanner(this, scanField, this);

		// =============================
		// Page Numbers
		// =============================
		this.numbers = findViewById(R.id.numbers);
		this.pageNumbersScrollView = findViewById(R.id.pageNumbersScrollView);
		this.pageNumbers = findViewById(R.id.pageNumbers);

		// =============================
		// SwipeRefreshLayout
		// =============================
		SwipeRefreshLayoutUtils.setup(this, swipeRefreshLayout, mRecyclerView, this);

	}

	/**
	 * Shows one title view per given title (up to four) and hides the rest.
	 *
	 * @param titles
	 */
	protected void initCollapseLayoutTitleViews(final String... titles) {
		// With more than four titles, the default branch uses the first four and ignores the rest.
		// A null array throws on length; the exception is caught and logged, and the views are
		// left as they were.
		try {
			switch (titles.length) {
				case 0:
					titleView.setVisibility(View.GONE);
					titleView2.setVisibility(View.GONE);
					titleView3.setVisibility(View.GONE);
					titleView4.setVisibility(View.GONE);
					break;

				case 1:
					titleView.setText(titles[0]);
					titleView.setVisibility(View.VISIBLE);
					titleView2.setVisibility(View.GONE);
					titleView3.setVisibility(View.GONE);
					titleView4.setVisibility(View.GONE);
					break;

				case 2:
					titleView.setText(titles[0]);
					titleView2.setText(titles[1]);
					titleView.setVisibility(View.VISIBLE);
					titleView2.setVisibility(View.VISIBLE);
					titleView3.setVisibility(View.GONE);
					titleView4.setVisibility(View.GONE);
					break;

				case 3:
					titleView.setText(titles[0]);
					titleView2.setText(titles[1]);
					titleView3.setText(titles[2]);
					titleView.setVisibility(View.VISIBLE);
					titleView2.setVisibility(View.VISIBLE);
					titleView3.setVisibility(View.VISIBLE);
					titleView4.setVisibility(View.GONE);
					break;

				default:
					titleView.setText(titles[0]);
					titleView2.setText(titles[1]);
					titleView3.setText(titles[2]);
					titleView4.setText(titles[3]);
					titleView.setVisibility(View.VISIBLE);
					titleView2.setVisibility(View.VISIBLE);
					titleView3.setVisibility(View.VISIBLE);
					titleView4.setVisibility(View.VISIBLE);
					break;
			}
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}
	}



	/**
	 * Runs at the end of every setList, after the new adapter is attached.
	 */
	abstract public void initProgressBar();
	public abstract void onAppBarLayoutExpanded();
	public abstract void onAppBarLayoutCollapsed();

	/**
	 * Installs the list in its given order.
	 */
	public void setList(final List<T> list) {
		setList(list, null);
	}

	/**
	 * A non-null comparator sorts the caller's list in place, so it must be mutable. Each call
	 * builds a fresh adapter, which also drops any row highlights held by the old one.
	 */
	public void setList(final List<T> list, final Comparator<T> comparator) {
		this.mList = list;

		if (comparator != null) {
			Collections.sort(mList, comparator);
		}

		// The raw List cast lets List<T> pass where the adapter expects IProgressQtyProduct
		// elements; nothing here checks that the items implement it.
		mAdapter = new IProgressQtyRecyclerViewAdapter(this, (List) mList, this, this);
		// Swipe buttons are attached before the adapter goes to the RecyclerView.
		mAdapter.setSwipeButtons(swipeButtons);
		mRecyclerView.setAdapter(mAdapter);
		initProgressBar();
	}

	@Override
	public void onRefreshStart() {
		// Waits 200 ms on a Handler bound to the calling thread's looper. In infinite mode the
		// refresh restarts at page 1; in paged mode it reloads the page being shown.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Refresh items
				final int pageToLoad = isInfiniteScrolling() ? 1 : currentPage;
				getNewPage(pageToLoad, APITask.CallType.Refresh);
			}
		}, 200);
	}

	@Override
	public boolean isRefreshing() {
		// With no layout this logs and returns false, so isOkayToPage can still allow paging.
		if (swipeRefreshLayout == null) {
			Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "Failed to get swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null", new Object() {
			});
		}

		return (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing());

	}

	@Override
	public void setRefreshing(final boolean isRefreshing) {
		// The layout is touched only when its state differs from the requested one. The else
		// branch runs both when the layout is null and when it already has that state, so a
		// repeated call with the same value also logs this message.
		if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing() != isRefreshing) {
			swipeRefreshLayout.setRefreshing(isRefreshing);
		} else {
			Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "Failed to set swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null", new Object() {
			});
		}
	}

	@Override
	public void toggleInfiniteScrolling(final boolean enable) {
		// Ensure these enable values aren't the same, cause that would be nonsensical & impossible
		if (isInfiniteScrolling == enable) {
			Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "Something went wrong. isInfiniteScrolling() and enableInfiniteScroll are already the same value.", new Object() {
			});
			return;
		}

		if (enable) {
			// If the infinity button was clicked, enableInfiniteScroll will be TRUE
			ConsoleLogger.infoConsole(getClass(), "The infinity button was clicked. enableInfiniteScroll = " + enable);

			setInfiniteScrolling(true);

			// setupPageNumbers() reads the preference back, and setInfiniteScrolling has just
			// saved true to it.
			setupPageNumbers();
		} else {
			// Otherwise, if the 1-2-3 button was clicked, enableInfiniteScroll will be FALSE
			ConsoleLogger.infoConsole(getClass(), "The 1-2-3 button was clicked. enableInfiniteScroll = " + enable);

			setInfiniteScrolling(false);

			// Leaving infinite mode shows the spinner and reloads the current page as a Refresh
			// call.
			setRefreshing(true);
			getNewPage(currentPage, APITask.CallType.Refresh);
		}

	}

	protected void setupPageNumbers() {
		// Reads the saved preference rather than the field, so the mode survives a recreated
		// activity.
		final boolean isInfiniteScrolling = getIsInfiniteScrollingSavedPrefValue();
		setupPageNumbers(isInfiniteScrolling);
	}

	protected void setupPageNumbers(final boolean isInfiniteScrolling) {
		setupPageNumbers(isInfiniteScrolling, DEFAULT_MAX_PAGE_SIZE);
	}

	/**
	 * This calls setInfiniteScrolling again, which rewrites the preference. For example,
	 * totalPages = 3 shows the number bar and totalPages = 1 hides it; maxPageSize only appears in
	 * the logs.
	 */
	protected void setupPageNumbers(final boolean isInfiniteScrolling, final int maxPageSize) {
		ConsoleLogger.infoConsole(getClass(), "setupPageNumbers: isInfiniteScrolling = " + isInfiniteScrolling + ", maxPageSize = " + maxPageSize);

		setInfiniteScrolling(isInfiniteScrolling);

		if (totalPages > 1) {
			ConsoleLogger.infoConsole(getClass(), "this.currentPage = " + currentPage);
			ConsoleLogger.infoConsole(getClass(), "this.totalPages = " + totalPages);
			ConsoleLogger.infoConsole(getClass(), "maxPageSize = " + maxPageSize);
			// Passes this activity as the IPageableActivity that the page-number bar reads from
			// and drives.
			ListViewPageNumbersUtils.setup(this, mRecyclerView, pageNumbersScrollView, this);
			showPageNumbers();
		} else {
			hidePageNumbers();
		}
	}

	protected void hidePageNumbers() {
		try {
			// INVISIBLE keeps the space these views take up in the layout, unlike GONE.
			numbers.setVisibility(View.INVISIBLE);
			pageNumbersScrollView.setVisibility(View.INVISIBLE);
			pageNumbers.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}

	}

	protected void showPageNumbers() {
		try {
			numbers.setVisibility(View.VISIBLE);
			pageNumbersScrollView.setVisibility(View.VISIBLE);
			pageNumbers.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}

	}

	/**
	 * Page numbers start at 1, so 0 and negative values do nothing.
	 */
	public void scrollNumbers(final int valToScrollTo) {

		// Values below 1 are ignored
		if (valToScrollTo >= 1) {
			// Scroll to whatever number is passed in
			try {
				ListViewPageNumbersUtils.scrollNumbers(pageNumbersScrollView, valToScrollTo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void setInfiniteScrolling(final boolean infiniteScrolling) {
		// Every call writes both the field and the preference, even when the value is unchanged.
		this.isInfiniteScrolling = infiniteScrolling;
		saveIsInfiniteScrollingSavedPrefValue(infiniteScrolling);
	}

	@Override
	public boolean isInfiniteScrolling() {
		return this.isInfiniteScrolling;
	}

	@Override
	public int getCurrentPage() {
		return currentPage;
	}

	@Override
	public int getTotalPages() {
		return totalPages;
	}

	/**
	 * INFINITE SCROLLING PREFS
	 */

	/**
	 * Returns the preference name for isInfiniteScrolling boolean.
	 */
	protected String getIsInfiniteScrollingPrefName() {
		// Keyed by the concrete subclass's simple name, so a subclass named PickActivity stores
		// "PickActivity-isInfiniteScrolling". Each subclass remembers its own mode, and two
		// classes with the same simple name in different packages share one key.
		final String className = getClass().getSimpleName();
		final String prefName = className + "-isInfiniteScrolling";
		ConsoleLogger.infoConsole(getClass(), "IsInfiniteScrollingPrefName = " + prefName);
		return prefName;
	}

	/**
	 * Returns the boolean value associated with the preference name.
	 */
	protected boolean getIsInfiniteScrollingSavedPrefValue() {
		// Falls back to false (paged mode) when nothing has been saved yet.
		return Skustack.getPreferenceBoolean(getIsInfiniteScrollingPrefName(), DEFAULT_IS_INFINITE_SCROLLING);
	}

	/**
	 * Persists the inputted boolean isInfiniteScrolling for later retrieval.
	 */
	protected void saveIsInfiniteScrollingSavedPrefValue(final boolean isInfiniteScrolling) {
		Skustack.postPrefBoolean(getIsInfiniteScrollingPrefName(), isInfiniteScrolling);
	}

	@Override
	public boolean isLoadingItems() {
		return isLoadingItems;
	}

	@Override
	public boolean setIsLoadingItems(final boolean isLoadingItems) {
		this.isLoadingItems = isLoadingItems;
		return isLoadingItems;
	}

	@Override
	public boolean isOkayToPage() {
		// Paging is allowed only when no load is running and the refresh spinner is off.
		return (isLoadingItems == false && !isRefreshing());
	}

	@Override
	public void onMaxPageReached() {
		// Only logs; currentPage and totalPages are left unchanged.
		final int currentPage = this.currentPage;
		final int totalPages = this.totalPages;
		final String msg = "Max page reached. There are no more pages for us to load. [ currentPage = " + currentPage + ", totalPages = " + totalPages + " ]";
		ConsoleLogger.warningConsole(getClass(), msg);
	}

	/**
	 * OnFrontLayoutClickCallback implementation
	 */
	@Override
	public boolean onRowClicked(final T item) {
		// Returns true once the item is stored as the focused product. An item that is not a
		// Product fails the cast, which is logged, and the method returns false.
		ConsoleLogger.infoConsole(getClass(), "boolean onRowClicked(T item)");

		try {
			currentFocusedProduct = (Product) item;
			return true;
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}

		return false;
	}

	/**
	 * OnSwipeButtonClickedCallback implementation
	 */
	@Override
	public boolean onSwipeButtonClicked(final T item, final int btnId) {
		// The swipe action is resolved by the helper from the button id. Items that are not
		// Products return false.
		ConsoleLogger.infoConsole(getClass(), "boolean onSwipeButtonClicked(T item, int id)");

		try {
			Product p = (Product) item;
			return SwipeMenuCreatorHelper.onRecyclerViewSwipeMenuItemClicked(this, p, btnId);
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}

		return false;
	}

	/**
	 * The subclass's action for one row; scan matches in the list arrive here.
	 */
	public abstract void onRowAction(T item);

	@Override
	public void onScanProductMatchFoundInList(Product product) {
		ConsoleLogger.infoConsole(getClass(), "onScanProductMatchFoundInList");

		try {
			// Because of generic erasure, the (T) cast does not check anything at this point; a
			// ClassCastException can only come from inside onRowAction, where the subclass uses
			// the item as its concrete type.
			onRowAction((T)product);
		}

		catch (ClassCastException e) {
			Trace.printStackTrace(getClass(), e, "The row item is not of instance Product");
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}

	}

	/**
	 * Sets the ratio of the progress bar to: "{progress} / {total}".
	 *
	 * @param progress
	 */
	protected void setProgressRatio(final int progress) {

		// ====================================
		// Update ProgressBar Ratio
		// ====================================
		final float maxProgress = progressBar.getMax();
		final int maxProgressInt = (int)maxProgress;
		final StringBuilder sb = new StringBuilder();
		if (progress < maxProgressInt) {
			sb.append(progress);
			sb.append(" / ");
			sb.append(maxProgressInt);
		} else {
			final String complete = getString(R.string.complete);
			sb.append(complete);
		}
		progressBar.setProgressText(sb.toString());

		int progressBarColor = getResources().getColor(R.color.colorPrimary);
		if (progress >= maxProgressInt) {
			progressBarColor = getResources().getColor(R.color.greenMedium);
		}

		ConsoleLogger.infoConsole(getClass(), "progressBar ratio set");
		changeProgressBarColor(progressBarColor);
	}

	/**
	 *
	 * @param progress
	 */
	public void setProgressBarProgress(final int progress) {
		// Progress
		progressBar.setProgress(progress);

		// Text
		setProgressRatio(progress);
	}

	/**
	 * Change the progress color, as well as the progress header color.
	 *
	 * @param progressColor
	 */
	public void changeProgressBarColor(final int progressColor) {
		// The header uses the progress colour darkened by ColorsUtils with a factor of 0.5, so
		// both parts change together.
		float darkenAmount = 0.5f;
		int headerColor = ColorsUtils.darker(progressColor, darkenAmount);
		progressBar.setHeaderColor(headerColor);
		progressBar.setProgressColor(progressColor);
		ConsoleLogger.infoConsole(getClass(), "progressBar color set");
	}

	/**
	 *
	 * @param increment
	 */
	public void incrementTotalProgress(int increment) {
		// The value is read back from the bar after the increment, so the text shows what the bar
		// actually holds.
		progressBar.incrementProgressBy(increment);
		final int progress = (int)progressBar.getProgress();;
		setProgressRatio(progress);
	}

	public void updateProgressBar() {
		ConsoleLogger.infoConsole(getClass(), "updateProgressBar() called");
		// Sum progress and total over the list and update the progress bar
		int progress = 0;
		int total = 0;

		for(T t : mList) {
			if (t instanceof IProgressQtyProduct) {
				IProgressQtyProduct p = (IProgressQtyProduct) t;
				progress += p.getProgress();
				total += p.getTotal();
			}

		}

		// The maximum is set before the progress so that setProgressRatio compares against the new
		// total.
		if (progressBar != null) progressBar.setMax(total);
		setProgressBarProgress(progress);
	}

	/**
	 * @return the current progress, or -1 on failure
	 */
	public int getTotalProgress() {
		// -1 signals that the bar could not be read, for example because it is null.
		try {
			return (int) progressBar.getProgress();
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}

		return -1;
	}

	/**
	 * @return the max progress, or -1 on failure
	 */
	public int getMaxProgress() {
		try {
			return (int) progressBar.getMax();
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}

		// Shouldn't happen
		return -1;
	}

	public boolean isProgressEmpty() {
		try {
			// A -1 failure also counts as empty, because the test is <= 0.
			return (getTotalProgress() <= 0);
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}

		// Shouldn't happen
		return false;
	}

	public boolean isProgressFull() {
		try {
			final int progress = getTotalProgress();
			final int max = getMaxProgress();

			// Only a double failure is caught here. If just one value is -1, the exact comparison
			// below decides, so 8 of 8 is full while 9 of 8 or -1 of 8 is not.
			if (progress == -1 && max == -1) {
				// Both values failed to load
				return false;
			}

			return (progress == max);
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}

		// Shouldn't happen, since progress should always be between 0 - max
		return false;
	}

	@Override
	public void highlightRow(Product p) {
		// The lookup uses Product.equals. A product not in the list gives -1, which is stored as
		// the row to highlight. Any previous highlight is cleared and the list redrawn.
		int index = mList.indexOf(p);
		mAdapter.setRowToHighlight(index);
	}

	/**
	 * Replaces all highlights with this position and redraws.
	 */
	public void highlightRow(int index) {
		mAdapter.setRowToHighlight(index);
	}

	/**
	 *
	 * @param p
	 */
	@Override
	public void setCurrentFocusedProduct(Product p) {
		this.currentFocusedProduct = p;
	}

	@Override
	public Product getCurrentFocusedProduct() {
		return this.currentFocusedProduct;
	}

	/**
	 * IScanAndSearchProductList implementation
	 */
	@Override
	public EditText getScanField() {
		return this.scanField;
	}

	@Override
	public List<Product> getScannableProducts() {
		// Scanning searches the same list object the screen displays.
		return getProducts();
	}

	public IconRoundCornerProgressBar getProgressBar() {
		return this.progressBar;
	}

	/**
	 * IProductsListActivity implementation
	 */
	@Override
	public List<Product> getProducts() {
		// An unchecked cast: the list itself is returned without copying, and nothing checks the
		// element types.
		return (List<Product>) this.mList;
	}

	/**
	 * Begin the scan routine, to determine if any of the products in the products list
	 * match this barcode entered.
	 *
	 * @param barcode
	 */
	@Override
	public void scan(final String barcode) {

		// A failing scan is logged and not rethrown.
		try {
			scanner.scan(barcode);
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}

	}

	public String getTitleText() {
		return titleText;
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}

	public String getSubTitleText() {
		return subTitleText;
	}

	public void setSubTitleText(String subTitleText) {
		this.subTitleText = subTitleText;
	}

	/**
	 * Inner, non-static adapter: it reads the activity's swipeButtons and resources directly.
	 * Highlighting is tracked as a set of adapter positions, so several rows can show the overlay
	 * at once.
	 */
	public class IProgressQtyRecyclerViewAdapter extends GenericRecyclerViewWithSwipeAdapter<IProgressQtyProduct> {

		private Set<Integer> rowsToHighlight = new HashSet<>();

		public IProgressQtyRecyclerViewAdapter(Context context) {
			super(context);
		}

		public IProgressQtyRecyclerViewAdapter(Context context, OnFrontLayoutClickCallback callback, OnSwipeButtonClickedCallback swipeCallback) {
			super(context, callback, swipeCallback);
		}

		public IProgressQtyRecyclerViewAdapter(Context context, List<IProgressQtyProduct> data, OnFrontLayoutClickCallback callback, OnSwipeButtonClickedCallback swipeCallback) {
			super(context, data, callback, swipeCallback);
		}

		/**
		 *
		 * @param context
		 * @param parent
		 * @param viewType
		 * @return
		 */
		@Override
		protected View createView(Context context, ViewGroup parent, int viewType) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing the parent with attachToRoot false gives the row the parent's layout params
			// while leaving the attaching to the RecyclerView.
			View view = inflater.inflate(R.layout.card_recyclerview_w_swipe_progress_qty_row, parent, false);
			// The swipe menu is built for each new row view from the activity's current swipe
			// buttons.
			SwipeMenuCreatorHelper.initRecyclerViewSwipeMenuCreatorByTypes(context, view, true, swipeButtons);
			return view;
		}

		/**
		 *
		 * @param p
		 * @param viewHolder
		 */
		@Override
		protected void bindView(IProgressQtyProduct p, ViewHolder viewHolder) {

			// Null items and items that are not Products are skipped without binding the row.
			if (p == null) return;

			final Product product = (p instanceof Product) ? (Product) p : null;

			if (product == null) {
				Trace.logErrorWithMethodName(getContext(), "bindView: p == null", new Object(){});
				return;
			}

			// Views
			final ImageView RowOverlayView = (ImageView) viewHolder.getView(R.id.overlay);
			final ImageView productImageIconView = (ImageView) viewHolder.getView(R.id.productImageIcon);
			final TextView productTitleView = (TextView) viewHolder.getView(R.id.skuTextView);
			final TextView upcAliasView = (TextView) viewHolder.getView(R.id.upcAliasTextView);
			final TextView qtyProgressView = (TextView) viewHolder.getView(R.id.qtyProgressView);
			final TextView qtySlashView = (TextView) viewHolder.getView(R.id.qtySlashView);
			final TextView qtyTotalView = (TextView) viewHolder.getView(R.id.qtyTotalView);

			// The match is by adapter position, so highlights refer to positions rather than to
			// items.
			if (rowsToHighlight.contains(getItemPosition(p))) {
				RowOverlayView.setVisibility(View.VISIBLE);
			} else {
				RowOverlayView.setVisibility(View.INVISIBLE);
			}

			// Set Values to Views
			productTitleView.setText(product.getSku());
			qtyProgressView.setText(String.valueOf(p.getProgress()));
			qtyTotalView.setText(String.valueOf(p.getTotal()));
            // The progress number's colour reflects how this row stands against its own total.
            changeProgressQtyColor(p, qtyProgressView);

		}

		/**
		 *
		 * @param p
		 * @param progressQtyView
		 */
		protected void changeProgressQtyColor(final IProgressQtyProduct p, final TextView progressQtyView) {
			// With total 5: -1 is red, 0 is primary, 3 is accent, 5 is green and 6 is red. The
			// zero check comes first, so 0 of 0 shows primary, not green.
			final int progress = p.getProgress();
			final int total = p.getTotal();

			int color = getResources().getColor(R.color.colorPrimary);

			if (progress < 0) {
				color = getResources().getColor(R.color.red);
			} else if (progress == 0) {
				color = getResources().getColor(R.color.colorPrimary);
			} else if (progress > 0 && progress < total) {
				color = getResources().getColor(R.color.colorAccent);
			} else if (progress == total) {
				color = getResources().getColor(R.color.greenMedium);
			} else if (progress > total) {
				// Over-processed
				color = getResources().getColor(R.color.red);
			}

			progressQtyView.setTextColor(color);
		}

		public void setRowToHighlight(int row) {
			setRowToHighlight(row, true);
		}

		/**
		 * Clears and adds without redrawing in between, so the list is redrawn at most once, at
		 * the end.
		 */
		public void setRowToHighlight(int row, boolean notifyDataSetChanged) {
			// Clear the current rows to highlight
			clearRowsToHighlight(false);

			// Add the new row to highlight
			addRowToHighlight(row, false);

			if (notifyDataSetChanged) {
				this.notifyDataSetChanged();
			}
		}

		public void setRowsToHighlight(Set<Integer> rowsToHighlight) {
			setRowsToHighlight(rowsToHighlight, true);
		}

		public void setRowsToHighlight(Set<Integer> rowsToHighlight, boolean notifyDataSetChanged) {
			// Keeps the caller's set object itself, so later add and clear calls change that set.
			this.rowsToHighlight = rowsToHighlight;
			if (notifyDataSetChanged) {
				this.notifyDataSetChanged();
			}
		}

		public void addRowToHighlight(int row) {
			addRowToHighlight(row, true);
		}

		public void addRowToHighlight(int row, boolean notifyDataSetChanged) {
			this.rowsToHighlight.add(row);
			if (notifyDataSetChanged) {
				this.notifyDataSetChanged();
			}
		}

		public void addRowsToHighlight(Set<Integer> rowsToHighlight) {
			addRowsToHighlight(rowsToHighlight, true);
		}

		public void addRowsToHighlight(Set<Integer> rowsToHighlight, boolean notifyDataSetChanged) {
			// Adds to the current highlights instead of replacing them.
			this.rowsToHighlight.addAll(rowsToHighlight);
			if (notifyDataSetChanged) {
				this.notifyDataSetChanged();
			}
		}

		public void addRowsToHighlight(int ... rowsToHighlight) {
			addRowsToHighlight(true, rowsToHighlight);
		}

		public void addRowsToHighlight(boolean notifyDataSetChanged, int ... rowsToHighlight) {

			// Duplicate positions collapse because the highlights are a set.
			for (int row : rowsToHighlight) {
				this.rowsToHighlight.add(row);
			}

			if (notifyDataSetChanged) {
				this.notifyDataSetChanged();
			}
		}

		public void clearRowsToHighlight() {
			clearRowsToHighlight(true);
		}

		public void clearRowsToHighlight(boolean notifyDataSetChanged) {
			// Empties the set; with notify false the overlays stay until the next redraw.
			this.rowsToHighlight.clear();
			if (notifyDataSetChanged) {
				this.notifyDataSetChanged();
			}
		}

	}// end IProgressQtyRecyclerViewAdapter

}// end IProgressQtyRecyclerViewActivity
