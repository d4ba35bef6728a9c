package com.mobile.skustack.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.mobile.skustack.R;
import com.mobile.skustack.interfaces.IPopupMenuItem;
import com.mobile.skustack.log.Trace;

import java.util.Arrays;
import java.util.List;

/**
 * Shows popup menus and list popups anchored to a view.
 */
public class PopupHelper {

    /**
     * Told which item of a showPopupMenu menu was clicked (its item id is its index).
     */
    public interface IPopupMenuOnClick {
        boolean onPopupMenuItemClick(MenuItem item);
    }

    /**
     * Told which row of a showPopupWindowAsList list was clicked.
     */
    public interface IPopupWindowListOnClick {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private PopupHelper() {}

    /**
     * A popup menu of @items: each item's id is its getId() and its title its getName().
     */
    public static void showPopup(Context context, View anchor, List<? extends IPopupMenuItem> items, PopupMenu.OnMenuItemClickListener listener) {
        PopupMenu popup = new PopupMenu(context, anchor);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                IPopupMenuItem item = items.get(i);
                popup.getMenu().add(Menu.NONE, item.getId(), i, item.getName());
            }
        }
        popup.setOnMenuItemClickListener(listener);
        popup.show();
    }

    /**
     * A single-choice popup menu of @titles: item ids are the indexes, and @selectedIndex (if in
     * range) is shown checked.
     */
    public static void showPopupMenu(Context context, View anchor, List<String> titles, int selectedIndex, final IPopupMenuOnClick listener) {
        PopupMenu popup = new PopupMenu(context, anchor);
        if (titles != null) {
            for (int i = 0; i < titles.size(); i++) {
                MenuItem item = popup.getMenu().add(1, i, i, titles.get(i));
                item.setCheckable(true);
                item.setChecked(i == selectedIndex);
            }
            popup.getMenu().setGroupCheckable(1, true, true);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return listener != null && listener.onPopupMenuItemClick(item);
            }
        });
        popup.show();
    }

    /**
     * A list popup of the string array @arrayResId under @anchor, in the default row layout.
     */
    public static void showPopupWindowAsList(Context context, int arrayResId, View anchor, IPopupWindowListOnClick listener) {
        showPopupWindowAsList(context, arrayResId, R.layout.simple_listview_text_single_item, 0, anchor, listener);
    }

    /**
     * A list popup of the string array @arrayResId under @anchor; rows use @rowLayoutResId (a
     * TextView) with the text size of the dimension @textDimenResId (0 keeps the layout's). The
     * popup closes when a row is clicked.
     */
    public static void showPopupWindowAsList(final Context context, int arrayResId, int rowLayoutResId, final int textDimenResId, View anchor, final IPopupWindowListOnClick listener) {
        try {
            List<String> items = Arrays.asList(context.getResources().getStringArray(arrayResId));
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, rowLayoutResId, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    if (textDimenResId != 0 && view instanceof TextView) {
                        ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(textDimenResId));
                    }
                    return view;
                }
            };

            ListView listView = new ListView(context);
            listView.setAdapter(adapter);
            listView.setBackgroundColor(ResourceUtils.getColor(R.color.white));

            final PopupWindow popupWindow = new PopupWindow(listView,
                    ScreenManager.getInstance().getScreenWidth(context) / 2,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.white)));
            popupWindow.setOutsideTouchable(true);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onItemClick(parent, view, position, id);
                    }
                }
            });
            popupWindow.showAsDropDown(anchor);
        } catch (Exception e) {
            Trace.printStackTrace(PopupHelper.class, e);
        }
    }
}
