package com.mobile.skustack.dialogs;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.PickListPickToLightActivity;
import com.mobile.skustack.activities.PoReceiveToLightActivity;
import com.mobile.skustack.enums.PickType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.PickToLight.SortBoxItem;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.webservice.request.PickListProductBasedBulkRequestBody;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog 33 on the light-wall screens: a sort was cancelled on the wall and the pick that put the unit
 * there is not known, so the user chooses the bin the unit goes back into (the product's bins are
 * listed, as on the SKU to SKU screen). OK unpicks the unit (extras "product", "SortBoxItem" and
 * "PicklistID") into that bin: from the pick list on the pick-to-light screen, from the cross dock on
 * the receive-to-light screen.
 */
public class LightWallSelectBinDialogView extends SkuToSkuSelectBinDialogView
{
    public LightWallSelectBinDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public LightWallSelectBinDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
    }

    @Override
    protected void onPositiveClick()
    {
        String bin = EditTextUtils.getStringFromEditText(binField.getEditText()).trim();
        Object p = getExtra("product", null);
        if (bin.isEmpty() || !(p instanceof Product))
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return;
        }

        dismiss();

        Product product = (Product) p;
        int pickListID = getIntExtra("PicklistID", 0);
        SortBoxItem sortBoxItem = (SortBoxItem) getExtra("SortBoxItem", null);
        String sortBoxItemID = String.valueOf(sortBoxItem != null ? sortBoxItem.getId() : 0);

        // one unit goes into a sort box: the unpick takes that unit back
        if (context instanceof PoReceiveToLightActivity)
        {
            PickListProductBasedBulkRequestBody body = new PickListProductBasedBulkRequestBody();
            body.setPickListId(pickListID);
            body.setProductId(product.getSku());
            body.setBinNameOriginal(bin);
            body.setQtyToPick(-1);
            WebServiceCaller.unPickForCrossDock(context, body, product, sortBoxItemID, new String[0]);
        }
        else if (context instanceof PickListPickToLightActivity)
        {
            WebServiceCaller.pickListPickToLight(context, pickListID, null, product, bin, -1, null, PickType.Unpick, null, sortBoxItemID);
        }
    }
}
