package com.mobile.skustack.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.warehousebin.WarehouseBinMovement;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.RecyclerViewSwipeButton;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.List;

/**
 * Builds the swipe menus of product lists from SwipeMenuItemTypes (one button per type, in the
 * given order, so the menu index of a button is its position in the types), and runs the
 * product actions the buttons stand for.
 */
public class SwipeMenuCreatorHelper {

    private static final int BUTTON_WIDTH_DP = 90;
    private static final int TITLE_SIZE_SP = 14;

    private SwipeMenuCreatorHelper() {}

    /**
     * Gives @listView a menu of the @types buttons. Clicking a button runs its product action on
     * the row's product (see onSwipeMenuItemClicked).
     *
     * @param showTitles whether the buttons show their titles (they are colored blocks without)
     */
    public static void initSwipeMenuCreatorByTypes(final Activity activity, final SwipeMenuListView listView, boolean showTitles, final SwipeMenuItemType... types) {
        initSwipeMenuCreatorByTypes(activity, listView, new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                try {
                    Object item = listView.getAdapter().getItem(position);
                    if (item instanceof Product && types != null && index >= 0 && index < types.length) {
                        onSwipeMenuItemClicked(activity, (Product) item, types[index]);
                    }
                } catch (Exception e) {
                    Trace.printStackTrace(SwipeMenuCreatorHelper.class, e);
                }
                // false closes the menu
                return false;
            }
        }, showTitles, types);
    }

    /**
     * Gives @listView a menu of the @types buttons, clicks going to @listener (index = position in
     * @types).
     */
    public static void initSwipeMenuCreatorByTypes(final Context context, SwipeMenuListView listView, SwipeMenuListView.OnMenuItemClickListener listener, final boolean showTitles, final SwipeMenuItemType... types) {
        if (listView == null) {
            return;
        }
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                if (types == null) {
                    return;
                }
                for (SwipeMenuItemType type : types) {
                    SwipeMenuItem item = new SwipeMenuItem(context);
                    item.setId(type.getId());
                    item.setBackground(new ColorDrawable(type.getColor()));
                    item.setWidth(ViewUtils.convertDpToPixelScaled(context, BUTTON_WIDTH_DP));
                    if (showTitles) {
                        item.setTitle(type.getTitle());
                        item.setTitleSize(TITLE_SIZE_SP);
                        item.setTitleColor(type.getTitleColor());
                    }
                    menu.addMenuItem(item);
                }
            }
        });
        if (listener != null) {
            listView.setOnMenuItemClickListener(listener);
        }
    }

    /**
     * Adds one button per swipe button to a recycler view row (after its content). Each button is
     * tagged with its SwipeMenuItemType, which the row adapter uses to route its clicks.
     */
    public static void initRecyclerViewSwipeMenuCreatorByTypes(Context context, View rowView, boolean showTitles, List<RecyclerViewSwipeButton> buttons) {
        if (!(rowView instanceof ViewGroup) || buttons == null) {
            return;
        }
        ViewGroup row = (ViewGroup) rowView;
        for (RecyclerViewSwipeButton button : buttons) {
            if (button == null || button.getType() == null) {
                continue;
            }
            SwipeMenuItemType type = button.getType();
            TextView view = new TextView(context);
            view.setTag(type);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(type.getColor());
            view.setTextColor(type.getTitleColor());
            view.setText(showTitles ? type.getTitle() : "");
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewUtils.convertDpToPixelScaled(context, BUTTON_WIDTH_DP), ViewGroup.LayoutParams.MATCH_PARENT));
            row.addView(view);
        }
    }

    /**
     * Runs the action of the recycler view swipe button whose id is the ordinal of its
     * SwipeMenuItemType.
     */
    public static boolean onRecyclerViewSwipeMenuItemClicked(Activity activity, Product product, int btnId) {
        SwipeMenuItemType[] all = SwipeMenuItemType.values();
        if (btnId < 0 || btnId >= all.length) {
            return false;
        }
        return onSwipeMenuItemClicked(activity, product, all[btnId]);
    }

    /**
     * The product actions of the swipe buttons: product details, the product's bins, printing its
     * label and flagging it. Returns false for a type with no product action (the screen handles
     * those itself).
     */
    public static boolean onSwipeMenuItemClicked(Activity activity, Product product, SwipeMenuItemType type) {
        if (product == null || type == null) {
            return false;
        }
        switch (type) {
            case ProductInfo:
                WebServiceCaller.getProductDetails(activity, product.getSku());
                return true;
            case MoreBins:
                WebServiceCaller.productWarehouseBinListAll(activity, product.getSku());
                return true;
            case ProductBarcode:
                PrinterManager.getInstance().printProductLabel(product);
                return true;
            case ProductFlag:
                DialogManager.getInstance().show(activity, 16, new HashMapBuilder<String, Object>()
                        .add("Product", product)
                        .build());
                return true;
            case GoToBin:
                WebServiceCaller.warehouseBinAllInBin(activity, product.getBinName());
                return true;
            case TransferQty:
                // the same permission the bin screen's transfer menu asks for
                if (!AppSettings.isAllowTransferBinQty()) {
                    ToastMaker.warning(activity, activity.getString(R.string.bin_transfer_error));
                    return true;
                }
                if (activity instanceof IProductsListActivity) {
                    ((IProductsListActivity) activity).setCurrentFocusedProduct(product);
                }
                BinSuggester.suggestBinsWithFiltersOrShowTransferDialog(activity, product, 3);
                return true;
            case Movements:
                WebServiceCaller.warehouseBinMovement_Get_ByBinName(activity, product.getBinName(), product.getSku(),
                        WarehouseBinMovement.WarehouseBinMovementType.All.name());
                return true;
            default:
                ConsoleLogger.warningConsole(SwipeMenuCreatorHelper.class, "No product action for swipe button " + type.name());
                return false;
        }
    }
}
