/*
 * Wraps an AndroidX PopupMenu that lists PopupMenuItem choices, highlights one selected entry in
 * an accent color and shows each choice's icon. The PopupMenu is created once in the constructor
 * from the context, anchor and gravity. show builds its items from the choices on the first call
 * only and reuses them afterwards. Item order equals list index, so setSelectedPosition and the
 * click handler treat order, menu index and choice position as the same number. Clicks move the
 * highlight when one is already set, then go to the caller's listener.
 */
package com.mobile.skustack.ui.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.ui.IconData;
import com.mobile.skustack.models.ui.popup.PopupMenuItem;
import com.mobile.skustack.utils.ColorsUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class PopupMenuWrapper
{
    private Context mContext;
    private View mAnchorView;
    private int mGravity;
    private List<PopupMenuItem> mChoices;
    private PopupMenu mPopup;
    private int mSelectedPosition = -1;
    /**
     * Initialised from the app resources; show reloads it from the context if it equals -1.
     */
    private int mSelectedPositionColor = ResourceUtils.getColor(R.color.colorAccent);

    public PopupMenuWrapper(Context context, View anchorView, List<PopupMenuItem> choices, int
            gravity)
    {
        this.mContext = context;
        this.mAnchorView = anchorView;
        this.mChoices = choices;
        this.mGravity = gravity;
        // Built here only; the context, anchor and gravity setters store new values but do not
        // rebuild this menu.
        this.mPopup = new PopupMenu(this.mContext, this.mAnchorView, this.mGravity);
    }

    public PopupMenuWrapper(Context context, View anchorView, List<PopupMenuItem> choices)
    {
        this(context, anchorView, choices, Gravity.NO_GRAVITY);
    }

    public void show(final PopupMenu.OnMenuItemClickListener onMenuItemClickListener)
    {
        ConsoleLogger.infoConsole(getClass(), getClass().getSimpleName()
                + ".show(final PopupMenu.OnMenuItemClickListener onMenuItemClickListener)  [6]");

        // An empty menu means the items have not been built yet; once it has items, changes to the
        // choices or a different listener passed to a later show have no effect.
        if(this.mPopup.getMenu().size() == 0)
        {
            ConsoleLogger.infoConsole(getClass(), "this.mPopup.getMenu().size() == 0");

            // Build the menu items from the choices
            for (int i = 0; i < this.mChoices.size(); i++)
            {
                PopupMenuItem productChoice = this.mChoices.get(i);
                // Writes the index back into the choice, so each PopupMenuItem is mutated to match
                // its menu order.
                productChoice.setPosition(i);
                String choiceString = productChoice.getText();
                int itemID = productChoice.getItemId();


                // Highlight the currently selected item
                if (i == getSelectedPosition())
                {
                    try
                    {
                        if(mSelectedPositionColor == -1)
                            mSelectedPositionColor = getContext().getResources().getColor(R.color.colorAccent);
                        Spanned lblWithColor = StringUtils.changeColor(choiceString,
                                mSelectedPositionColor);

                        this.mPopup.getMenu().add(Menu.NONE, itemID, i, lblWithColor);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        // If coloring fails the item is still added with its plain title, so the
                        // menu stays complete.
                        this.mPopup.getMenu().add(Menu.NONE, itemID, i, choiceString);
                    }
                } else {
                    this.mPopup.getMenu().add(Menu.NONE, itemID, i, choiceString);
                }

                try
                {
                    ConsoleLogger.infoConsole(getClass(), " i = " + i);
                    ConsoleLogger.infoConsole(getClass(), " itemId = " + itemID);
                    IconData iconData = productChoice.getIconData();
                    if(iconData != null)
                    {
                        ConsoleLogger.infoConsole(getClass(), "iconData != null");
                        int iconResourceID = iconData.getIconRes();
                        int iconColor = iconData.getIconColor();
                        // The item was just added with this id, so the lookup finds it for the
                        // icon to be attached.
                        MenuItem menuItem = this.mPopup.getMenu().findItem(itemID);
                        // Integer.MIN_VALUE marks an icon with no tint, so the resource is used as
                        // is; any other value is applied as a tint color.
                        if(iconColor != Integer.MIN_VALUE)
                        {
                            ConsoleLogger.infoConsole(getClass(), "iconColor != IconData.DEFAULT_VALUE");
                            ConsoleLogger.infoConsole(getClass(), "iconColor == " + iconColor);
                            ConsoleLogger.infoConsole(getClass(), "iconColor hex == " + ColorsUtils.colorToHexString(iconColor));
                            ConsoleLogger.infoConsole(getClass(), "iconColor name == " + ColorsUtils.getInstance().getColorNameFromHex(ColorsUtils.colorToHexString(iconColor)));
                            Drawable tintedDrawable = Skustack.getTintedDrawableFromResourcesCompat(mContext, iconResourceID, iconColor);
                            menuItem.setIcon(tintedDrawable);
                        }
                        else
                        {
                            ConsoleLogger.infoConsole(getClass(), "iconColor == IconData.DEFAULT_VALUE");
                            menuItem.setIcon(iconResourceID);
                        }
                    }
                    else ConsoleLogger.infoConsole(getClass(), "iconData == null");

                }
                catch(Exception e) { Trace.printStackTrace(getClass(), e,
                        "Failed while setting the icon for PopupMenuItem " + choiceString); }
            }

            try
            {
                ConsoleLogger.infoConsole(getClass(), "using reflection to show icons");
                // PopupMenu keeps its MenuPopupHelper in a private field named mPopup, and calling
                // its setForceShowIcon(true) through reflection makes the icons set above appear.
                // If either name is not found, the exception is printed and the menu shows without
                // icons.
                Field mFieldPopup = mPopup.getClass().getDeclaredField("mPopup");
                mFieldPopup.setAccessible(true);
                Object mPopupHelper = mFieldPopup.get(mPopup);
                Class<?> classPopupHelper = Class.forName("androidx.appcompat.view.menu.MenuPopupHelper");
                Method setForceIcons = classPopupHelper.getDeclaredMethod("setForceShowIcon",
                        boolean.class);
                setForceIcons.setAccessible(true);
                setForceIcons.invoke(mPopupHelper, true);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            this.mPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(android.view.MenuItem item)
                {
                    ConsoleLogger.infoConsole(getClass(), "item.getOrder() = " + item.getOrder());
                    ConsoleLogger.infoConsole(getClass(), "item.getItemId() = " + item.getItemId());

                    // Assign selected position here
                    if (mSelectedPosition != -1)
                    {setSelectedPosition(item.getOrder());}

                    // The caller's return value decides whether the click is reported as handled.
                    return onMenuItemClickListener.onMenuItemClick(item);
                }
            });
        }
        else
        {
            ConsoleLogger.infoConsole(getClass(), "this.mPopup.getMenu().size() > 0. Skip init");
        }


        this.mPopup.show();
    }

    public Context getContext()
    {
        return mContext;
    }

    public void setContext(Context context)
    {
        this.mContext = context;
    }

    public View getAnchorView()
    {
        return mAnchorView;
    }

    public void setAnchorView(View anchorView)
    {
        this.mAnchorView = anchorView;
    }

    public int getGravity() { return mGravity;}

    public void setGravity(int gravity)
    {
        this.mGravity = gravity;
    }

    public List<PopupMenuItem> getChoices()
    {
        return mChoices;
    }

    public void setChoices(List<PopupMenuItem> choices)
    {
        this.mChoices = choices;
    }

    public PopupMenu getPopup()
    {
        return mPopup;
    }

    public void setPopup(PopupMenu popup)
    {
        this.mPopup = popup;
    }

    public int getSelectedPosition()
    {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition)
    {
        // The position is stored before the menu is touched, so it is kept even if the menu is
        // empty or the index is out of range and the lookup below throws.
        int previousPosition = this.mSelectedPosition;
        this.mSelectedPosition = selectedPosition;

        try
        {
            if (previousPosition >= 0 && previousPosition < mPopup.getMenu().size())
            {
                MenuItem previousItem = mPopup.getMenu().getItem(previousPosition);
                // Rewriting the title as a plain String drops the previous color span.
                previousItem.setTitle(String.valueOf(previousItem.getTitle()));
            }
            // getItem takes a menu index; it matches the order because show adds items with orders
            // 0 to n-1 in sequence.
            MenuItem menuItem = mPopup.getMenu().getItem(this.mSelectedPosition);
            CharSequence charSequence = menuItem.getTitle();
            String title = String.valueOf(charSequence);
            Spanned spanned = StringUtils.changeColor(title, this.mSelectedPositionColor);
            menuItem.setTitle(spanned);
        }
        catch(Exception e) { Trace.printStackTrace(getClass(), e); }
    }

    public int getSelectedPositionColor()
    {
        return mSelectedPositionColor;
    }

    /**
     * A new color affects only titles colored after this call; titles already highlighted keep
     * their color.
     */
    public void setSelectedPositionColor(int selectedPositionColor)
    {
        this.mSelectedPositionColor = selectedPositionColor;
    }
}
