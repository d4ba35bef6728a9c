/*
 * Builds the bin-location screen from six cards, each with a title, description, icon and up to
 * two action buttons, and inflates them into listContainer. Clicks go to onClick, which acts only
 * when doubleClickPreventer allows it and only on views whose tag is an ActionButtonActionType.
 * For each action it checks the matching AppSettings permission, fills an extras map and opens a
 * dialog by id through DialogManager. For bin cycle count search with an empty cached list,
 * getAccessToken obtains a token and getSavedViews fetches and stores the saved views before the
 * dialog opens.
 */
package com.mobile.skustack.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.CycleCountBinAuditActivity;
import com.mobile.skustack.activities.ManageBinActivity;
import com.mobile.skustack.dialogs.BinSearchDialogView;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.ProductSearchDialogView;
import com.mobile.skustack.enums.EntityKind;
import com.mobile.skustack.fragments.WHM_Fragment.WHM_Fragment_CardViewActionButtonData.ActionButtonActionType;
import com.mobile.skustack.fragments.WHM_Fragment.WHM_Fragment_CardViewActionButtonData.ActionButtonType;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.savedviews.UserSavedSearch;
import com.mobile.skustack.models.savedviews.UserSavedSearchList;
import com.mobile.skustack.retrofit.api.calls.DeltaTokenAPICall;
import com.mobile.skustack.retrofit.api.services.ManageSavedViewsAPIService;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.webservice.cyclecount.GetSavedViewsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WHM_BinLocationFragment
	extends WHM_Fragment
	implements View.OnClickListener
{

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// initCards runs on every onCreateView call and adds six new card views to listContainer
		// each time.
		View retn = super.onCreateView(inflater, container, savedInstanceState);

		initCards();

		return retn;
	}

	private void initCards()
	{
		// The order in which cards are added below is the display order, and it also sets each
		// card's tag index.
		List<WHM_Fragment.WHM_FragmentCard> cards = new LinkedList<>();

		// manage bins
		WHM_FragmentCard manageBinsCard = new WHM_FragmentCard(
			getString(R.string.Manage_Bins),
			getString(R.string.search_by_bin_desc),
			R.drawable.activity_bins_manage,
			new WHM_Fragment_CardViewActionButtonData[]
				{
					new WHM_Fragment_CardViewActionButtonData(
						getString(R.string.search),
						R.drawable.action_search,
						ActionButtonType.Image,
						ActionButtonActionType.ManageBins),
					new WHM_Fragment_CardViewActionButtonData(
						getString(R.string.create),
						R.drawable.action_add,
						ActionButtonType.Image,
						ActionButtonActionType.CreateBin)
				});

		// product bins
		WHM_FragmentCard searchByProduct = new WHM_FragmentCard(
			getString(R.string.product_bins),
			getString(R.string.search_by_product_desc),
			R.drawable.activity_bin_product,
			new WHM_Fragment_CardViewActionButtonData[]
				{
					new WHM_Fragment_CardViewActionButtonData(
						getString(R.string.search),
						R.drawable.action_search,
						ActionButtonType.Image,
						ActionButtonActionType.SearchByProduct),
					null
				});

		// regions
		WHM_FragmentCard manageRegions = new WHM_FragmentCard(
			getString(R.string.manage_regions),
			getString(R.string.search_by_region_desc),
			R.drawable.activity_bin_regions,
			new WHM_Fragment_CardViewActionButtonData[]
				{
					new WHM_Fragment_CardViewActionButtonData(
						getString(R.string.search),
						R.drawable.action_search,
						ActionButtonType.Image,
						ActionButtonActionType.ManageRegions),
					new WHM_Fragment_CardViewActionButtonData(
						getString(R.string.create),
						R.drawable.action_add,
						ActionButtonType.Image,
						ActionButtonActionType.CreateRegion)
				});

		// Bin Restock Lists
		WHM_FragmentCard searchRestockList = new WHM_FragmentCard(
			getString(R.string.restock_bins),
			getString(R.string.bin_restock_desc),
			R.drawable.activity_bin_restock,
			new WHM_Fragment_CardViewActionButtonData[]
				{
					new WHM_Fragment_CardViewActionButtonData(
						getString(R.string.restock),
						R.drawable.action_search,
						ActionButtonType.Image,
						ActionButtonActionType.SearchRestockList),
					new WHM_Fragment_CardViewActionButtonData(
						getString(R.string.restock),
						R.drawable.action_add,
						ActionButtonType.Image,
						ActionButtonActionType.CreateRestockList)
				});

		// bin movements
		WHM_FragmentCard searchBinMovements = new WHM_FragmentCard(
			getString(R.string.bin_movements),
			getString(R.string.wb_movments_desc),
			R.drawable.activity_bin_movements,
			new WHM_Fragment_CardViewActionButtonData[]
				{
					new WHM_Fragment_CardViewActionButtonData(
						getString(R.string.search),
						R.drawable.action_search,
						ActionButtonType.Image,
						ActionButtonActionType.SearchBinMovements),
					null
				});

		// bin cycle count
		WHM_FragmentCard binCycleCount = new WHM_FragmentCard(
			getString(R.string.bin_cycle_count),
			getString(R.string.bin_cycle_count_desc),
			R.drawable.activity_bin_cyclecount,
			new WHM_Fragment_CardViewActionButtonData[]
				{
					new WHM_Fragment_CardViewActionButtonData(
						getString(R.string.search),
						R.drawable.action_search,
						ActionButtonType.Image,
						ActionButtonActionType.BinCycleCountSearch),
					new WHM_Fragment_CardViewActionButtonData(
						"NEW",
						R.drawable.action_add,
						ActionButtonType.Image,
						ActionButtonActionType.BinCycleCountStart)
				});
		// Product bins and bin movements pass a two-slot button array whose second entry is null,
		// giving those cards one search action. The restock card's two buttons share the same
		// label text and differ only by icon and action type. The cycle count create button uses
		// the literal label NEW instead of a string resource.
		cards.add(manageBinsCard);
		cards.add(searchByProduct);
		cards.add(manageRegions);
		cards.add(searchRestockList);
		cards.add(searchBinMovements);
		cards.add(binCycleCount);

		LayoutInflater inflater = LayoutInflater.from(getContext());

		for (int i = 0; i < cards.size(); i++)
		{
			// Inflated with a null parent, so the layout params from the XML root are not applied;
			// they are set by hand below instead.
			CardView cardView = (CardView) inflater.inflate(
				R.layout.layout_card_whm_frag_image_button_aligned_right, null);
			LinearLayout.LayoutParams layoutParams = LayoutParamsUtils
				.getLinearLayoutParamsMatchAndWrap();
			// Each card gets a top margin of 2 dp, converted to pixels by ViewUtils.dp2px, which
			// spaces the stacked cards apart.
			int marginPx = ViewUtils.dp2px(getContext(), 2);
			layoutParams.topMargin = marginPx;
			cardView.setLayoutParams(layoutParams);
			// The tag is the card's Integer index, 0 to 5, so a card view never passes onClick's
			// ActionButtonActionType tag check.
			cardView.setTag(i);
			formatCard(cardView, cards.get(i));
			listContainer.addView(cardView);
		}
	}

	// TODO: action execution
	private List<WHM_Fragment.WHM_Fragment_CardViewActionButtonAction> generateButtonActions()
	{
		List<WHM_Fragment.WHM_Fragment_CardViewActionButtonAction> retn;
		retn = new LinkedList<>();
		retn.add(
			(WHM_Fragment_CardViewActionButtonAction) (activity,
					actionButtonActionType, extras) ->
			{

			});
		return retn;
	}

	@Override
	public void onClick(View view)
	{
		// When doubleClickPreventer.onClick() returns false, the whole click is ignored.
		if (doubleClickPreventer.onClick())
		{
			if (view != null)
			{
				// Views without an ActionButtonActionType tag are ignored silently.
				if ((view.getTag() != null) && (view
					.getTag() instanceof ActionButtonActionType))
				{
					ActionButtonActionType actionButtonActionType = (ActionButtonActionType) view
						.getTag();

					Map<String, Object> extras = new HashMap<>();
					// NO_ID means no dialog. Each case either sets a dialog id or leaves NO_ID
					// after a toast, and only a changed id reaches DialogManager. For example, a
					// ManageBins click without bin search permission leaves NO_ID, so only the
					// warning toast appears.
					int dialogResourceId = View.NO_ID;
					switch (actionButtonActionType)
					{
						// ManageBins and BinCycleCountStart open the same dialog id and differ
						// only in the ActivityToLaunch and BinSearchDialogViewAction values placed
						// in extras.
						case ManageBins:
							if (AppSettings.isAllowBinSearch())
							{
								extras.put(
									"ActivityToLaunch",
									ManageBinActivity.class);
								extras.put(
									"BinSearchDialogViewAction",
									BinSearchDialogView.BinSearchDialogViewAction.ManageBins);
								// bin search dialog
								dialogResourceId = 0;
							}
							else
							{
								ToastMaker.warning(
									getContext(),
									getString(
										R.string.no_permission_to_search_bin));
							}
							break;
						case CreateBin:
							// CreateBin adds no extras; only the permission check decides whether
							// its dialog opens.
							if (AppSettings.isAllowBinCreate())
							{
								// bin create dialog
								dialogResourceId = 20;
							}
							else
							{
								ToastMaker.warning(
									getContext(),
									getString(
										R.string.no_permission_to_create_bin));
							}
							break;
						case SearchByProduct:
							// Product bin search is gated by the bin search permission, not by a
							// separate product permission.
							if (AppSettings.isAllowBinSearch())
							{
								extras.put(
									"action",
									ProductSearchDialogView.ProductSearchAction.FetchProductWarehouseBins);
								extras.put(
									"title",
									getString(R.string.search_product_bins));
								// product search dialog
								dialogResourceId = 1;
							}
							else
							{
								ToastMaker.warning(
									getContext(),
									getString(
										R.string.no_permission_to_search_bin));
							}
							break;
						case ManageRegions:
						// Both region actions fall through to the same branch and only show a
						// toast; setting NO_ID again keeps the dialog step skipped.
						case CreateRegion:
							ToastMaker.makeShortToast(getContext(),
									getString(R.string.not_yet_implemented));
							dialogResourceId = View.NO_ID;
							break;
						// The restock and bin movement actions have no permission check here and
						// open their dialogs with empty extras.
						case SearchRestockList:
							// bin restock search dialog
							dialogResourceId = 46;
							break;
						case CreateRestockList:
							// bin restock create dialog
							dialogResourceId = 47;
							break;
						case SearchBinMovements:
							// bin movement search dialog
							dialogResourceId = 22;
							break;
						case BinCycleCountStart:
							// When starting a count is not allowed, the refusal is both logged and
							// shown as a top error toast.
							if (AppSettings.isAllowBinCycleCountStart())
							{
								ConsoleLogger.infoConsole(getClass(),
										"Putting BinSearchDialogView.BinSearchDialogViewAction.CycleCountBinStart into extras map");
								extras.put(
									"ActivityToLaunch",
									CycleCountBinAuditActivity.class);
								extras.put(
									"BinSearchDialogViewAction",
									BinSearchDialogView.BinSearchDialogViewAction.CycleCountBinStart);
								// bin search dialog
								dialogResourceId = 0;
							}
							else
							{
								Trace.logErrorAndErrorConsoleWithMethodName(
									getContext(),
									"Based on skustack setting, you are not allowed to start a bin cycle count",
									new Object()
									{
									});
								ToastMaker.makeToastTopError(getContext(),
										getString(
											R.string.start_cycle_count_restriction_error));
							}
							break;
						case BinCycleCountSearch:
							// A non-empty cached list of saved searches opens the dialog at once
							// with no network call. An empty list leaves dialogResourceId at
							// NO_ID, so the loading chain shows the dialog later and it does not
							// open twice.
							if (UserSavedSearchList.getInstance().getList()
								.size() > 0)
							{
								// saved search cycle count dialog
								dialogResourceId = 72;
							}
							else
							{
								// loads the saved views first; the dialog is shown afterwards
								getAccessToken();
							}
							break;
					}

					// The extras map is passed even when it is empty, as it is for CreateBin or
					// the restock actions.
					if (dialogResourceId != View.NO_ID)
					{
						DialogManager.getInstance()
							.show(getContext(), dialogResourceId, extras);
					}
				}
			}
			else
			{
				// A null view only logs an error to the console and the trace log; the user sees
				// nothing.
				ConsoleLogger.errorConsole(getClass(),
						"formatCard(CardView cardView): cardView = null");
				Trace.logErrorWithMethodName(getContext(), "cardView = null",
						new Object()
						{
						});
			}
		}
	}

	private void getAccessToken()
	{
		// getToken takes two callbacks. The first receives a token string and runs getSavedViews
		// with it. The second opens the same saved-search dialog straight away, without refreshing
		// the cached list.
		DeltaTokenAPICall.getToken
			(
				this::getSavedViews
				, () ->
				{
					DialogManager.getInstance()
						.show(getContext(), 72);
					return null;
				}
			);
	}

	/**
	 * Returns Void so that it fits the token callback; the return value is always null, and the
	 * real result arrives later through the Retrofit callback.
	 */
	private Void getSavedViews(String accessToken)
	{
		ConsoleLogger.infoConsole(getClass(), "getSavedViews() called");
		// Requests the saved views of the current client and user for the SuggestedBinToCount
		// entity kind; the call is enqueued, so this method returns before any response.
		ManageSavedViewsAPIService.Factory
			.create()
			.getSavedViews(accessToken,
				CurrentUser.getInstance().getClientID(),
				CurrentUser.getInstance().getUserID()
				, 0, 50, 1,
				EntityKind.SuggestedBinToCount.getValue()
			).enqueue(
				new Callback<GetSavedViewsResponse>()
				{
					@Override
					public void onResponse(
							Call<GetSavedViewsResponse> call,
							Response<GetSavedViewsResponse> response)
					{
						// Only a successful HTTP response replaces the singleton list with the
						// returned results. Otherwise the old list stays, which here is the empty
						// one that started the load.
						if (response.isSuccessful())
						{
							GetSavedViewsResponse body = response.body();
							ArrayList<UserSavedSearch> results = body
								.getData()
								.getResults();
							UserSavedSearchList.getInstance().setList(results);
						}

						// The dialog opens whether or not the list was updated, so every response
						// ends with the saved-search dialog.
						DialogManager.getInstance()
							.show(getContext(), 72);
					}

					@Override
					public void onFailure(
							Call<GetSavedViewsResponse> call,
							Throwable t)
					{
						// A network failure is only logged; the dialog still opens with whatever
						// list is cached.
						Trace.printStackTrace(getClass(), t);

						DialogManager.getInstance()
							.show(getContext(), 72);
					}
				}
			);
		return null;
	}
}
