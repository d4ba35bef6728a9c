/*
 * Builds one number field per package still to pick. The ids and remaining qtys are read from the
 * focused product of whichever pick screen hosts the dialog, and the fields are prefilled greedily
 * in package order. On submit each value must lie between 0 and its package's remaining qty, and
 * the values must add up exactly to QtyToPick. Only then are the non-zero rows copied into a new
 * package list and passed to PickHelper with the other extras. The remaining list, the fields and
 * the product's package list are matched by index, so their order must stay the same.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.WFSInboundShipmentsPickActivity;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.enums.PickType;
import com.mobile.skustack.helpers.PickHelper;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackageItem;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentPackageItemList;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentProduct;
import com.mobile.skustack.models.products.wfs.WFSInboundShipmentPackageItemList;
import com.mobile.skustack.models.products.wfs.WFSInboundShipmentProduct;
import com.mobile.skustack.models.wfs.WFSInboundShipmentPackageItem;
import com.mobile.skustack.ui.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits a quantity picked for an FBA (id 41) or WFS (id 110) inbound shipment product among the
 * product's packages, when it has several and the quantity is not all that remains. Extras:
 * "QtyToPick", "BinNameOriginal", "type" (PickType), "serials", "ExpiryDate", "LotNumber"; the
 * product is the pick screen's focused product. The split is picked through PickHelper.
 */
public class ConfirmPackagesDialogView extends FieldsDialogView
{
    /**
     * One field per package, in the order of getPackageDetailsToPick.
     */
    private final List<EditText> qtyFields = new ArrayList<>();
    /**
     * Remaining qty per package, at the same index as qtyFields; it is the upper bound checked on
     * submit.
     */
    private final List<Integer> remaining = new ArrayList<>();

    public ConfirmPackagesDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public ConfirmPackagesDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.confirm_packages);
        positiveButtonText = context.getString(R.string.pick);
        init(view);
    }

    /**
     * Read from the host screen on each call rather than stored, so init and onSubmit each see the
     * product focused when they run; any other host gives null.
     */
    private Product product()
    {
        if (context instanceof FBAInboundShipmentsPickActivity)
        {
            return ((FBAInboundShipmentsPickActivity) context).getCurrentFocusedProduct();
        }
        if (context instanceof WFSInboundShipmentsPickActivity)
        {
            return ((WFSInboundShipmentsPickActivity) context).getCurrentFocusedProduct();
        }
        return null;
    }

    /**
     * A missing or non-Integer extra counts as 0.
     */
    private int qtyToPick()
    {
        Object qty = getExtra("QtyToPick", 0);
        return qty instanceof Integer ? (Integer) qty : 0;
    }

    @Override
    protected void init(View view)
    {
        Product product = product();
        List<Long> ids = new ArrayList<>();
        // A null product or one of another type adds no fields, and submit then passes only when
        // QtyToPick is 0.
        if (product instanceof FBAInboundShipmentProduct)
        {
            for (FBAInboundShipmentPackageItem p : ((FBAInboundShipmentProduct) product).getPackageDetailsToPick())
            {
                ids.add(p.getShipmentPackageItemID());
                remaining.add(p.getQtyRemainingToPrepare());
            }
        }
        else if (product instanceof WFSInboundShipmentProduct)
        {
            for (WFSInboundShipmentPackageItem p : ((WFSInboundShipmentProduct) product).getPackageDetailsToPick())
            {
                ids.add(p.getShipmentPackageItemID());
                remaining.add(p.getQtyRemainingToPrepare());
            }
        }

        // The prompt shows the qty and the SKU, or an empty SKU when there is no product.
        addLabel(context.getString(R.string.confirm_packages_prompt, qtyToPick(), product != null ? product.getSku() : ""));
        // filled in package order, each up to what it still needs
        int left = qtyToPick();
        for (int i = 0; i < ids.size(); i++)
        {
            EditText field = addNumberField(context.getString(R.string.package_remaining, ids.get(i), remaining.get(i)));
            // Each field gets what is still left, capped by the package's remaining qty and
            // floored at 0; QtyToPick 7 over remaining 5, 4, 3 gives 5, 2, 0.
            int n = Math.max(0, Math.min(left, remaining.get(i)));
            field.setText(String.valueOf(n));
            left -= n;
            qtyFields.add(field);
        }
    }

    @Override
    protected boolean onSubmit()
    {
        int[] qtys = new int[qtyFields.size()];
        int sum = 0;
        for (int i = 0; i < qtys.length; i++)
        {
            // Read with -1 as the fallback, which the range check below rejects.
            qtys[i] = intValue(qtyFields.get(i), -1);
            if (qtys[i] < 0 || qtys[i] > remaining.get(i))
            {
                ToastMaker.error(context, context.getString(R.string.package_qty_invalid, remaining.get(i)));
                return false;
            }
            sum += qtys[i];
        }
        // The split must use the whole quantity, no more and no less: for 7, the split 5 + 2 + 0
        // passes but 5 + 1 + 0 does not.
        if (sum != qtyToPick())
        {
            ToastMaker.error(context, context.getString(R.string.package_qty_sum, qtyToPick()));
            return false;
        }

        // Extras of the wrong type fall back to an empty bin, Pick, no expiry, an empty lot and no
        // serials.
        String binName = getStringExtra("BinNameOriginal", "");
        Object type = getExtra("type", PickType.Pick);
        PickType pickType = type instanceof PickType ? (PickType) type : PickType.Pick;
        Object expiry = getExtra("ExpiryDate", null);
        DateTime expiryDate = expiry instanceof DateTime ? (DateTime) expiry : null;
        String lotNumber = getStringExtra("LotNumber", "");
        Object serialsExtra = getExtra("serials", null);
        String[] serials = serialsExtra instanceof String[] ? (String[]) serialsExtra : new String[0];

        Product product = product();
        if (product instanceof FBAInboundShipmentProduct)
        {
            FBAInboundShipmentPackageItemList list = new FBAInboundShipmentPackageItemList();
            FBAInboundShipmentPackageItemList packages = ((FBAInboundShipmentProduct) product).getPackageDetailsToPick();
            for (int i = 0; i < qtys.length; i++)
            {
                // Packages given 0 are skipped, so the new list can be shorter while packages is
                // still read at index i.
                if (qtys[i] == 0) continue;
                FBAInboundShipmentPackageItem item = new FBAInboundShipmentPackageItem();
                // setQtyToPick then acts on the new copy, not on the product's own package entry.
                item.copy(packages.get(i));
                item.setQtyToPick(qtys[i]);
                list.add(item);
            }
            // sum equals QtyToPick at this point and is passed as the total picked.
            PickHelper.fbaPick((FBAInboundShipmentsPickActivity) context, (FBAInboundShipmentProduct) product, list,
                    binName, sum, pickType, expiryDate, lotNumber, serials);
        }
        else if (product instanceof WFSInboundShipmentProduct)
        {
            WFSInboundShipmentPackageItemList list = new WFSInboundShipmentPackageItemList();
            WFSInboundShipmentPackageItemList packages = ((WFSInboundShipmentProduct) product).getPackageDetailsToPick();
            for (int i = 0; i < qtys.length; i++)
            {
                if (qtys[i] == 0) continue;
                WFSInboundShipmentPackageItem item = new WFSInboundShipmentPackageItem();
                item.copy(packages.get(i));
                item.setQtyToPick(qtys[i]);
                list.add(item);
            }
            PickHelper.wfsPick((WFSInboundShipmentsPickActivity) context, (WFSInboundShipmentProduct) product, list,
                    binName, sum, pickType, expiryDate, lotNumber, serials);
        }
        return true;
    }
}
