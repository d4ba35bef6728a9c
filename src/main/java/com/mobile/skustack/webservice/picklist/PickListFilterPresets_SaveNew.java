/*
 * Handles the reply to saving a new pick list filter preset. The server returns the new preset's
 * ID, and only a positive ID counts as saved. On success, the request's comma-separated filter
 * names and values are paired by index and copied onto a PickListFilterPreset. That preset is
 * added to the shared preset list, saved through PickListFilters, and then a follow-up dialog is
 * shown. A zero or negative ID shows an error toast, and any reply that is not a SoapPrimitive is
 * ignored.
 */
package com.mobile.skustack.webservice.picklist;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.models.picklist.PickListFilterPreset;
import com.mobile.skustack.models.picklist.PickListFilterPreset_Value;
import com.mobile.skustack.models.picklist.PickListFilters;
import com.mobile.skustack.models.picklist.PicklistFilterPresetList;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class PickListFilterPresets_SaveNew extends WebService
{
	public PickListFilterPresets_SaveNew(Context context,
										 Map<String, Object> params)
	{
		this(context, params, new HashMap<String, Object>());
	}

	public PickListFilterPresets_SaveNew(Context context,
										 Map<String, Object> params, Map<String, Object> properties)
	{
		super(context, "PickListFilterPresets_SaveNew", params, properties);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// The shared dialog is made non-cancellable and then initialized with the saving message.
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
		initLoadingDialog(getContext().getString(R.string.saving_picklist_filter_preset));
	}

	@Override
	protected void parseResponse(Object response)
	{
		if (response instanceof SoapPrimitive)
		{
			SoapPrimitive sp = (SoapPrimitive) response;

			// The reply is a single primitive holding the new preset's ID.
			int picklistFilterPresetID = SoapUtils.convertPrimitiveToInt(sp);

			ConsoleLogger.infoConsole(getClass(), "picklistFilterPresetID = " + picklistFilterPresetID);

			if (picklistFilterPresetID > 0)
			{
				ToastMaker.success(getContext().getString(R.string.picklist_filters_set));

				// parse our filterValues into a new list
				String filterListStr = getStringParam("FilterNameList", "");

				String filterValuesStr = getStringParam("FilterValuesList", "");

				// Names and values pair by position. Names "A,B" with values "3,1" give A=3 and
				// B=1.
				String[] filterList = filterListStr.split(",");
				String[] filterValues = filterValuesStr.isEmpty() ? new String[0] : filterValuesStr.split(",");

				ArrayList<PickListFilterPreset_Value> values = new ArrayList<>();

				// The loop runs over the values, so the names list needs at least as many entries.
				// An empty values string yields no values.
				for (int i = 0; i < filterValues.length; i++)
				{
					PickListFilterPreset_Value value = new PickListFilterPreset_Value();
					value.setPicklistFilterPresetID(picklistFilterPresetID);
					value.setFilterName(filterList[i]);
					// Integer.parseInt throws on a value that is not a whole number; nothing here
					// catches it.
					value.setFilterValue(Integer.parseInt(filterValues[i]));

					values.add(value);
				}

				// The stored preset gets the ID, the preset name and each parsed value under its filter
				// name; a name it has no field for is skipped.
				PickListFilterPreset filter = new PickListFilterPreset();
				// The server's ID is stored on both the preset and each of its values, so both
				// refer to the same saved preset.
				filter.setID(picklistFilterPresetID);
				filter.setPresetName(getStringParam("PresetName", ""));
				for (PickListFilterPreset_Value value : values)
				{
					// Matching is exact on the filter name. When a name appears twice, the later
					// value overwrites the earlier one.
					switch (value.getFilterName())
					{
						case PickListFilterPreset.KEY_InventoryFilter: filter.setInventoryFilter(value.getFilterValue()); break;
						case PickListFilterPreset.KEY_ItemsFilter: filter.setItemsFilter(value.getFilterValue()); break;
						case PickListFilterPreset.KEY_RushOrderfilter: filter.setRushOrderfilter(value.getFilterValue()); break;
						case PickListFilterPreset.KEY_PickedFilter: filter.setPickedFilter(value.getFilterValue()); break;
						case PickListFilterPreset.KEY_FlaggedFilter: filter.setFlaggedFilter(value.getFilterValue()); break;
						case PickListFilterPreset.KEY_IsPrimaryFilter: filter.setIsPrimaryFilter(value.getFilterValue()); break;
						case PickListFilterPreset.KEY_QtyCountFilter: filter.setQtyCountFilter(value.getFilterValue()); break;
						case PickListFilterPreset.KEY_WarehouseRegion: filter.setWarehouseRegionId(value.getFilterValue()); break;
					}
				}

				/**
				 * Add that object to our local PicklistFilterPresetList
				 */
				PicklistFilterPresetList.getInstance()
						.getPicklistFilterPresetList().add(filter);

				/**
				 * Save that with PickListFilters.savePickListFilterPresetFilter
				 */
				PickListFilters.savePickListFilterPresetFilter(filter);

				/**
				 * And then show the follow-up dialog
				 */
				DialogManager.getInstance().show(getContext(), 8);
			}
			else
			{
				// An ID of 0 or below means the server did not save the preset, and nothing local
				// is changed.
				ToastMaker.error(getContext().getString(R.string.picklist_filters_unsaved));
			}
		}
	}
}
