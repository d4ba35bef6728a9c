package com.mobile.skustack.fragments;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.enums.SkustackSubscriptionType;
import com.mobile.skustack.fragments.cardholder.CardHolder;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.PickToLight.WallWithSummary;
import com.mobile.skustack.retrofit.api.ApiUtils_New;
import com.mobile.skustack.retrofit.api.calls.BaseTokenAPICall;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.DoubleClickPreventer;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.wnafee.vector.compat.ResourcesCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A clicked action button carries one of two tags: its card's Integer position, or, for an Image
 * button with an action type, that ActionButtonActionType.
 */
public abstract class WHM_Fragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Parent of every card view. Because it is found in onCreateView, cards can only be added
     * after the view exists. onDestroyView also uses it to decide whether createWOBtn belongs to
     * this fragment.
     */
    protected LinearLayout listContainer;
    protected DoubleClickPreventer doubleClickPreventer = new DoubleClickPreventer();

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        // The layout comes from BaseFragment and this class only looks up listContainer in it.
        // That layout must therefore contain a view with this id, or listContainer stays null.
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        listContainer = view.findViewById(R.id.listContainer);


        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Walks up from the shared static button through its ancestors. Reaching listContainer
        // means the button lives in this fragment's list. Reaching the top of the hierarchy (a
        // null parent) means it belongs to another instance.
        ViewParent parent = createWOBtn;
        while (parent != null && parent != listContainer)
        {
            parent = parent.getParent();
        }
        // Clears the static reference only when it points at this fragment's own button, so other
        // fragments' buttons stay recorded. If createWOBtn is already null, the loop never runs
        // and nothing changes.
        if (parent != null)
        {
            createWOBtn = null;
        }
        super.onDestroyView();
    }

    /**
     * Varargs let a subclass list its buttons inline. The array goes into the card unchanged, and
     * formatCard decides how many of the four slots to fill from its length.
     */
    protected WHM_FragmentCard createFragmentCard(
            String title,
            String description,
            int iconRes,
            final WHM_Fragment_CardViewActionButtonData... actionButtonData)
    {
        return new WHM_FragmentCard(title, description, iconRes, actionButtonData);
    }

    protected WHM_Fragment_CardViewActionButtonData createFragmentCardButton(
            String actionName,
            int actionButtonIconRes,
            WHM_Fragment_CardViewActionButtonData.ActionButtonType type,
            WHM_Fragment_CardViewActionButtonData.ActionButtonActionType actionType)
    {
        return new WHM_Fragment_CardViewActionButtonData(actionName, actionButtonIconRes, type, actionType);
    }

    /**
     * Inflates with a null root, so the layout params of the XML root are not applied;
     * addCardToFragment sets its own afterwards. If inflation or the cast to CardView fails, it
     * logs the stack trace and returns null.
     */
    protected CardView getCardViewLayout(LayoutInflater inflater)
    {
        CardView view = null;
        try
        {
            view = (CardView) inflater.inflate(R.layout.layout_card_whm_frag_image_button_aligned_right, null);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e, "Error trying to inflate the CardView for our fragment");
        }
        return view;
    }

    protected void addCardToFragment(WHM_FragmentCard fragmentCard, int tag)
    {
        // Creates a LayoutInflater from the current context on each call, while the bulk adders
        // share one inflater across all their cards.
        addCardToFragment(fragmentCard, tag, LayoutInflater.from(getContext()));
    }

    protected void addCardToFragment(WHM_FragmentCard fragmentCard, int tag, LayoutInflater inflater)
    {
        CardView cardView = getCardViewLayout(inflater);
        LinearLayout.LayoutParams llParams = LayoutParamsUtils.getLinearLayoutParamsMatchAndWrap();
        // 2dp converted to pixels for the screen's density, used as the gap above each card.
        int margin = ViewUtils.dp2px(getContext(), 2);
        llParams.topMargin = margin;
        cardView.setLayoutParams(llParams);
        // The Integer tag must be set before formatCard, which leaves an untagged card blank.
        // formatCard also copies it onto every action button, and it stays there unless
        // setActionButton retags the button.
        cardView.setTag(tag);
        formatCard(cardView, fragmentCard);
        // Cards are appended, so the order of calls is the order on screen.
        listContainer.addView(cardView);
    }

    protected void addAllCardsToFragment(WHM_FragmentCard... cards)
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each card's tag is its array index, starting again at 0 on every call. For example, the
        // third card passed gets tag 2.
        for (int i = 0; i < cards.length; ++i)
        {
            addCardToFragment(cards[i], i, inflater);
        }
    }

    protected void addAllCardsToFragment(List<WHM_FragmentCard> cards)
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Same indexing as the array form: the list position becomes the card's tag.
        for (int i = 0; i < cards.size(); ++i)
        {
            addCardToFragment(cards.get(i), i, inflater);
        }
    }

    protected void formatCard(CardView cardView, WHM_FragmentCard fragmentCard)
    {
        // Unpacks the card model into the overload below, which can also be called with loose
        // values.
        formatCard(cardView,
                fragmentCard.getTitle(),
                fragmentCard.getDescription(),
                fragmentCard.getIconRes(),
                fragmentCard.getActionButtonData());
    }


    /**
     * Precondition: cardView carries an Integer tag. A null or non-Integer tag leaves the card
     * unformatted with nothing logged, whereas a null cardView is logged.
     */
    protected void formatCard(
            CardView cardView,
            String title,
            String description,
            int iconRes,
            final WHM_Fragment_CardViewActionButtonData... actionButtonDataParams)
    {

        if (cardView != null)
        {
            if (cardView.getTag() != null)
            {
                if (cardView.getTag() instanceof Integer)
                {
                    int tag = (Integer) cardView.getTag();
                    // CardHolder gathers the looked-up views into one object so disableCard can
                    // reach all of them together.
                    final CardHolder cardHolder = new CardHolder();

                    cardHolder.titleView = cardView.findViewById(R.id.titleView);
                    cardHolder.descriptionView = cardView.findViewById(R.id.descriptionView);
                    cardHolder.icon = cardView.findViewById(R.id.icon);

                    // CARD ACTION BUTTONS
                    cardHolder.actionButtonOne = cardView.findViewById(R.id.action_button);
                    cardHolder.actionButtonTwo = cardView.findViewById(R.id.action_button_2);
                    cardHolder.actionButtonThree = cardView.findViewById(R.id.action_button_3);
                    cardHolder.actionButtonFour = cardView.findViewById(R.id.action_button_4);

                    // CARD ACTION BUTTON ICONS
                    cardHolder.actionButtonIcon = cardView.findViewById(R.id.image_action_button_icon);
                    cardHolder.actionButtonIconTwo = cardView.findViewById(R.id.image_action_button_icon_2);
                    cardHolder.actionButtonIconThree = cardView.findViewById(R.id.image_action_button_icon_3);
                    cardHolder.actionButtonIconFour = cardView.findViewById(R.id.image_action_button_icon_4);

                    // CARD ACTION BUTTON TAGS
                    cardHolder.actionButtonOne.setTag(tag);
                    cardHolder.actionButtonOne.setOnClickListener(this);
                    cardHolder.actionButtonTwo.setTag(tag);
                    cardHolder.actionButtonTwo.setOnClickListener(this);
                    cardHolder.actionButtonThree.setTag(tag);
                    cardHolder.actionButtonThree.setOnClickListener(this);
                    cardHolder.actionButtonFour.setTag(tag);
                    cardHolder.actionButtonFour.setOnClickListener(this);


                    // SET CARD TEXT AND ICON
                    cardHolder.titleView.setText(title);

                    cardHolder.descriptionView.setText(description);
                    // The card icon is resolved through the application-wide Skustack.context,
                    // while setActionButton uses the fragment's own context for the button icons.
                    final Drawable iconDrawable = ResourcesCompat.getDrawable(Skustack.context, iconRes);
                    cardHolder.icon.setImageDrawable(iconDrawable);



                    // Only lengths 1 to 4 fill slots, in order. An empty array or more than four
                    // entries configures no button, and every slot keeps its layout-defined
                    // visibility. With length 2, for example, entries 0 and 1 go to the first and
                    // second buttons, and the third and fourth are left untouched.
                    if (actionButtonDataParams != null)
                    {
                        switch (actionButtonDataParams.length)
                        {
                            case 1:
                            {
                                WHM_Fragment_CardViewActionButtonData actionButtonDataOne = actionButtonDataParams[0];

                                // The final index argument only shows up in the log message when
                                // that entry is null.
                                setActionButton(actionButtonDataOne, cardHolder.actionButtonIcon, cardHolder.actionButtonOne, new Object(){}, 0);
                                break;
                            }
                            case 2:
                            {
                                WHM_Fragment_CardViewActionButtonData actionButtonDataOne = actionButtonDataParams[0];
                                WHM_Fragment_CardViewActionButtonData actionButtonDataTwo = actionButtonDataParams[1];

                                setActionButton(actionButtonDataOne, cardHolder.actionButtonIcon, cardHolder.actionButtonOne, new Object(){}, 0);
                                setActionButton(actionButtonDataTwo, cardHolder.actionButtonIconTwo, cardHolder.actionButtonTwo, new Object(){}, 1);

                                break;
                            }
                            case 3:
                            {
                                WHM_Fragment_CardViewActionButtonData actionButtonDataOne = actionButtonDataParams[0];
                                WHM_Fragment_CardViewActionButtonData actionButtonDataTwo = actionButtonDataParams[1];
                                WHM_Fragment_CardViewActionButtonData actionButtonDataThree = actionButtonDataParams[2];

                                setActionButton(actionButtonDataOne, cardHolder.actionButtonIcon, cardHolder.actionButtonOne, new Object(){}, 0);
                                setActionButton(actionButtonDataTwo, cardHolder.actionButtonIconTwo, cardHolder.actionButtonTwo, new Object(){}, 1);
                                setActionButton(actionButtonDataThree, cardHolder.actionButtonIconThree, cardHolder.actionButtonThree, new Object(){}, 2);
                                break;
                            }
                            case 4:
                            {
                                WHM_Fragment_CardViewActionButtonData actionButtonDataOne = actionButtonDataParams[0];
                                WHM_Fragment_CardViewActionButtonData actionButtonDataTwo = actionButtonDataParams[1];
                                WHM_Fragment_CardViewActionButtonData actionButtonDataThree = actionButtonDataParams[2];
                                WHM_Fragment_CardViewActionButtonData actionButtonDataFour = actionButtonDataParams[3];

                                setActionButton(actionButtonDataOne, cardHolder.actionButtonIcon, cardHolder.actionButtonOne, new Object(){}, 0);
                                setActionButton(actionButtonDataTwo, cardHolder.actionButtonIconTwo, cardHolder.actionButtonTwo, new Object(){}, 1);
                                setActionButton(actionButtonDataThree, cardHolder.actionButtonIconThree, cardHolder.actionButtonThree, new Object(){}, 2);
                                setActionButton(actionButtonDataFour, cardHolder.actionButtonIconFour, cardHolder.actionButtonFour, new Object(){}, 3);
                                break;
                            }
                        }
                    }

                    // The restriction is keyed on the displayed title, compared ignoring case, not
                    // on an action type. Renaming a card, or changing one of these string
                    // resources, therefore changes which cards get greyed out.
                    if (CurrentUser.getInstance().getSubscriptionType() == SkustackSubscriptionType.Basic)
                    {
                        // Cards for features that the basic subscription doesn't include
                        boolean restrictedCardExists =
                                title.equalsIgnoreCase(getString(R.string.kitting)) ||
                                        title.equalsIgnoreCase(getString(R.string.flagged_products)) ||
                                        title.equalsIgnoreCase(getString(R.string.vendor_central_picklist)) ||
                                        title.equalsIgnoreCase(getString(R.string.serial_info)) ||
                                        title.equalsIgnoreCase(getString(R.string.warehouse_transfer)) ||
                                        title.equalsIgnoreCase(getString(R.string.sku_transfer)) ||
                                        title.equalsIgnoreCase(getString(R.string.product_based)) ||
                                        title.equalsIgnoreCase(getString(R.string.order_based)) ||
                                        title.equalsIgnoreCase(getString(R.string.pkg_based_ship_verify)) ||
                                        title.equalsIgnoreCase(getString(R.string.kit_based)) ||
                                        title.equalsIgnoreCase(getString(R.string.credit_memo)) ||
                                        title.equalsIgnoreCase(getString(R.string.scan_ship)) ||
                                        title.equalsIgnoreCase(getString(R.string.pack_and_ship)) ||
                                        title.equalsIgnoreCase(getString(R.string.fba_picklist)) ||
                                        title.equalsIgnoreCase(getString(R.string.fba_boxContent)) ||
                                        title.equalsIgnoreCase(getString(R.string.removals)) ||
                                        title.equalsIgnoreCase(getString(R.string.receive_po)) ||
                                        title.equalsIgnoreCase(getString(R.string.receive_container)) ||
                                        title.equalsIgnoreCase(getString(R.string.receive_rma));

                        // disableCard only changes colors; the action buttons keep the click
                        // listener set above.
                        if (restrictedCardExists)
                        {
                            disableCard(cardHolder);
                        }
                    }
                }
            }


        }
        else
        {
            // Reached when inflation in getCardViewLayout returned null or a caller passed null.
            ConsoleLogger.errorConsole(getClass(), "formatCard(CardView cardView): cardView = null");
            Trace.logErrorWithMethodName(getContext(), "cardView = null", new Object()
            {
            });
        }
    }




    /**
     * Greys the title, description and card icon. Only the first two action button icons are
     * tinted; the third and fourth keep their color.
     */
    public void disableCard(CardHolder cardHolder)
    {
        cardHolder.titleView.setTextColor(getResources().getColor(R.color.grayDark));
        cardHolder.descriptionView.setTextColor(getResources().getColor(R.color.grayDark));
        cardHolder.icon.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.MULTIPLY);

        ViewUtils.setImageViewColorTint(cardHolder.actionButtonIcon, getResources().getColor(R.color.grayDark), PorterDuff.Mode.SRC_ATOP);
        ViewUtils.setImageViewColorTint(cardHolder.actionButtonIconTwo, getResources().getColor(R.color.grayDark), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Configures one action slot. For non-null data, only the Image type changes anything; Text or
     * ImageText data leaves the slot as the layout and formatCard left it. Null data is logged
     * with its slot index, and both the icon and the button are hidden.
     */
    private void setActionButton(
            final WHM_Fragment_CardViewActionButtonData actionButtonDataParams,
            ImageView actionButtonIcon,
            ViewGroup actionButton,
            Object t,
            int i)
    {
        if (actionButtonDataParams != null)
        {
            if (actionButtonDataParams.getType() == WHM_Fragment_CardViewActionButtonData.ActionButtonType.Image)
            {

                // newDrawable gives this slot its own Drawable instance, built from the resource's
                // constant state, before it is recolored to colorPrimary.
                final Drawable drawable = ResourcesCompat.getDrawable(getContext(), actionButtonDataParams.getActionButtonIconRes()).getConstantState().newDrawable();
                ViewUtils.setDrawableColor(getContext(), drawable, getResources().getColor(R.color.colorPrimary));
                actionButtonIcon.setImageDrawable(drawable);
                actionButtonIcon.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);

                // Without an action type, the button keeps its card's Integer position as its tag.
                if (actionButtonDataParams.getActionType() != null)
                {
                    actionButton.setTag(actionButtonDataParams.getActionType());
                    if (actionButtonDataParams.getActionType().equals(WHM_Fragment_CardViewActionButtonData.ActionButtonActionType.CreateWorkOrder))
                    {
                        // Overwrites the shared static, so if several CreateWorkOrder buttons are
                        // formatted, the last one is the one recorded.
                        createWOBtn = actionButton;
                    }
                }
                actionButton.setOnClickListener(this);

            }
        }
        else
        {
            Trace.logErrorWithMethodName(getContext(), "actionButtonDataParams[" + i + "] = null", new Object()
            {
            });
            actionButtonIcon.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        }
    }



    /**
     * Picks a text size from the title length: under 20 characters gives textsize_med2, 20 to 24
     * gives textsize_med, 25 to 29 gives textsize_standard, and 30 or more gives textsize_small. A
     * 22-character title fails the first test and passes the second, so it gets textsize_med.
     */
    private void setCardTitleText(TextView titleView, String title)
    {
        try
        {
            titleView.setText(title);

            int titleSize = title.length();
            int dimenRes = R.dimen.textsize_standard;
            if (titleSize < 20) // under 20 characters?
            {
                dimenRes = R.dimen.textsize_med2;
            }
            else if (titleSize < 25) // under 25 characters?
            {
                dimenRes = R.dimen.textsize_med;
            }
            else if (titleSize < 30) // under 30 characters?
            {
                dimenRes = R.dimen.textsize_standard;
            }
            else // out of range for the above cases
            {
                dimenRes = R.dimen.textsize_small;
            }
            ViewUtils.setTextViewTextSizeByDimen(getContext(), titleView, dimenRes);
        }
        catch (Exception e)
        {
            // A null title is accepted by setText but throws on length(). The exception is traced
            // here, and the view keeps its previous text size.
            Trace.printStackTrace(getClass(), e);
        }
    }


    /**
     * Same result as createFragmentCard, but public and taking an explicit array, so a caller can
     * pass an array it already built.
     */
    public WHM_FragmentCard createCard(
            String label,
            String description,
            int imageRes,
            WHM_Fragment_CardViewActionButtonData[] actionButtonData)
    {
        return new WHM_FragmentCard(label, description, imageRes, actionButtonData);
    }


    /**
     * This is static, so every WHM_Fragment instance shares it. It points at the CreateWorkOrder
     * button formatted most recently, is cleared when that button's fragment view is destroyed,
     * and stays null until such a button is formatted.
     */
    protected static ViewGroup createWOBtn = null;


    /**
     * Plain data for one action button. Being static, it can be built without a fragment instance.
     * Its defaults are an empty name, icon -1, type Text and no action type; setActionButton never
     * makes a Text button visible.
     */
    public static class WHM_Fragment_CardViewActionButtonData
    {
        /**
         * Each constant carries an int through getValue. setActionButton acts on Image only.
         */
        public enum ActionButtonType
        {
            Text(0),
            Image(1),
            ImageText(2);

            private int value;

            ActionButtonType(int value)
            {
                this.value = value;
            }

            public int getValue()
            {
                return this.value;
            }
        }

        /**
         * As declared, the values run from 0 to 71 in declaration order, so getValue equals
         * ordinal() for every constant.
         */
        public enum ActionButtonActionType
        {
            ManageBins(0),
            CreateBin(1),
            SearchByProduct(2),
            ManageRegions(3),
            CreateRegion(4),
            RestockBins(5),
            SearchBinMovements(6),
            SearchProductInfo(7),
            CreateProductSimple(8),
            CreateProductAmazon(9),
            CreateProductEbay(10),
            ManageKit(11),
            AssembleKit(12),
            DisssembleKit(13),
            SearchProductFlags(14),
            CreateProductFlag(15),
            SearchProductGroups(16),
            GoToFlagSettings(17),
            CreateProductGroup(18),
            SearchPickListProductBased(19),
            SearchPickListOrderBased(20),
            SearchPickListOrderBased_ShipVerify(21),
            SearchPickListPackageBased_ShipVerify(22),
            SearchPickListKitBased(23),
            SearchPickListCartBased(24),
            SearchPickListFBA(25),
            ViewRecentPickedOrders(26),
            ReceivePO(27),
            ReceiveRMA(28),
            ViewReceivedSerials(29),
            FBAViewStock(30),
            ProductKitSearch(31),
            KitAssembly(32),
            SearchW2WTransfer(33),
            CreateW2WTransfer(34),
            Search1WTransfer(35),
            Create1WTransfer(36),
            CreateS2STransfer(37),
            SearchPutAwayList(38),
            CreatePutAwayList(39),
            SearchCreditMemo(40),
            SearchRestockList(41),
            CreateRestockList(42),
            SearchFBABoxContent(43),
            SearchFBARemoval(44),
            BinCycleCountSearch(45),
            BinCycleCountStart(46),
            SearchSerialInfo(47),
            ReceiveContainer(48),
            WorkOrderKitAssemblySearch(49),
            SearchOrderDetails(50),
            ScanAndShip(51),
            PackAndShip(52),
            SearchPickListVendorCentral(53),
            ScanSkubloxBarcodeForOrder(54),
            SearchPickListPickToLight(55),
            SearchKitParentLotNumber(56),
            SearchPicklistWFS(57),
            ScanOrderTrackingNumber(58),
            ReprintSkubloxOrderBarcode(59),
            FBAWorkOrderSearch(60),
            InventoryPullWorkOrderSearch(61),
            FBALabelSearch(62),
            SearchShippingContainers(63),
            AddShippingContainer(64),
            ShipVerify(65),
            CreateWorkOrder(66),
            SearchPallets(67),
            BuildPallet(68),
            SearchPOReceiveToLight(69),
            SearchWarehouseEvents(70),
            SearchOrderAWD(71);

            private int value;

            ActionButtonActionType(int value)
            {
                this.value = value;
            }

            public int getValue()
            {
                return this.value;
            }

            /**
             * Maps seven actions to dialog ids and returns -1 for every other action. For example,
             * CreateBin gives 20, while ManageRegions falls to the default and gives -1. A null
             * type throws NullPointerException, because a switch on an enum dereferences its
             * value.
             */
            public static int getDialogIdForAction(ActionButtonActionType type)
            {
                switch (type)
                {
                    default:
                        return -1;

                    case ManageBins:
                        return 0;

                    case CreateBin:
                        return 20;

                    case SearchByProduct:
                        return 1;

                    case SearchPickListProductBased:
                        return 5;

                    case SearchPickListFBA:
                        return 15;

                    case SearchProductFlags:
                        return 17;


                    case SearchFBABoxContent:
                        return 66;

                }
            }

        }

        /**
         * The fields are public and also have setters, so a button can be changed after it has
         * been handed to a card.
         */
        public String actionName = "";
        public int actionButtonIconRes = -1;
        public ActionButtonType type = ActionButtonType.Text;
        /**
         * Stays null unless set by the four-argument constructor or setAction.
         */
        public ActionButtonActionType actionType;


        public WHM_Fragment_CardViewActionButtonData()
        {

        }

        /**
         * Leaves actionType null, so a button built this way keeps its card's position tag.
         */
        public WHM_Fragment_CardViewActionButtonData(String actionName, int actionButtonIconRes,
                                                     ActionButtonType type)
        {
            this.actionName = actionName;
            this.actionButtonIconRes = actionButtonIconRes;
            this.type = type;
        }

        public WHM_Fragment_CardViewActionButtonData(String actionName, int actionButtonIconRes,
                                                     ActionButtonType type, ActionButtonActionType actionType)
        {
            this(actionName, actionButtonIconRes, type);
            this.actionType = actionType;
        }

        public String getActionName()
        {
            return actionName;
        }

        public void setActionName(String actionName)
        {
            this.actionName = actionName;
        }

        public int getActionButtonIconRes()
        {
            return actionButtonIconRes;
        }

        public void setActionButtonIconRes(int actionButtonIconRes)
        {
            this.actionButtonIconRes = actionButtonIconRes;
        }

        public ActionButtonType getType()
        {
            return type;
        }

        public void setType(ActionButtonType type)
        {
            this.type = type;
        }

        public ActionButtonActionType getActionType()
        {
            return actionType;
        }

        public void setAction(ActionButtonActionType actionType)
        {
            this.actionType = actionType;
        }
    }


    /**
     * An inner class rather than a static one, so each instance holds its enclosing fragment and
     * must be created from a fragment instance, as the factory methods do.
     */
    protected class WHM_FragmentCard
    {
        public String title = "";
        public String description = "";
        public int iconRes = -1;
        /**
         * Stored as given. A null array means formatCard configures no action button.
         */
        public WHM_Fragment_CardViewActionButtonData[] actionButtonData;

        public WHM_FragmentCard()
        {

        }

        public WHM_FragmentCard(String title, String description, int iconRes,
                                WHM_Fragment_CardViewActionButtonData[] actionButtonData)
        {
            this.title = title;
            this.description = description;
            this.iconRes = iconRes;
            this.actionButtonData = actionButtonData;
        }

        public String getTitle()
        {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public String getDescription()
        {
            return description;
        }

        public void setDescription(String description)
        {
            this.description = description;
        }

        public int getIconRes()
        {
            return iconRes;
        }

        public void setIconRes(int iconRes)
        {
            this.iconRes = iconRes;
        }

        public WHM_Fragment_CardViewActionButtonData[] getActionButtonData()
        {
            return actionButtonData;
        }

        public void setActionButtonData(WHM_Fragment_CardViewActionButtonData[] actionButtonData)
        {
            this.actionButtonData = actionButtonData;
        }
    }


    /**
     * Shape for an action that receives the activity and two maps of named values.
     */
    public interface WHM_Fragment_CardViewActionButtonAction
    {
        void performAction(Activity activity, Map<String, Object> objectMap, Map<String, Object> extras);
    }


    /**
     * Static read of the shared button. It is null until a CreateWorkOrder Image button is
     * formatted, and again after that button's own fragment view is destroyed.
     */
    public static ViewGroup getCreateWOBtn() { return createWOBtn; }
    /**
     * Starts the wall lookup: the progress dialog goes up first, then the token request is made,
     * and each later callback closes the dialog. Both dialog callbacks passed here do nothing.
     */
    protected void getAllWallsForWarehouse()
    {
        MaterialDialogManager.showIndeterminateProgressDialog(getContext(),
                getString(R.string.getting_walls),
                getString(R.string.please_wait_msg),
                getContext().getResources().getColor(R.color.colorAccent),
                null,
                dialog->{},
                dialog->{});
        ConsoleLogger.infoConsole(getClass(), "getAllWallsForWarehouse called");
        getAccessToken();
    }

    private void getAccessToken()
    {
        // On success, getToken passes the token string to getWarehouseWalls. On failure, the
        // no-argument dismissDialog closes the progress dialog.
        BaseTokenAPICall.getToken(this::getWarehouseWalls, this::dismissDialog);
    }

    /**
     * Returns Void so the method reference fits the callback type getToken takes; the null result
     * carries no meaning. The request is enqueued, so this returns before any response arrives.
     */
    private Void getWarehouseWalls(String authorization)
    {
        ConsoleLogger.infoConsole(getClass(), "getWarehouseWalls called");
        // Sends the token as the authorization value, together with the current user's warehouse
        // ID and the fixed string PickToLight.
        Call<List<WallWithSummary>> apiCall = ApiUtils_New.getApiService().getWallsForWarehouse(authorization, CurrentUser.getInstance().getWarehouseID(), "PickToLight");
        apiCall.enqueue(new Callback<List<WallWithSummary>>()
        {
            @Override
            public void onResponse(Call<List<WallWithSummary>> call, Response<List<WallWithSummary>> response)
            {
                if (response.isSuccessful())
                {
                    // The progress dialog is closed before the context check, so it goes away even
                    // if the fragment was detached in the meantime. The long string only goes to
                    // the console log.
                    dismissDialog("ondismiss() coming from getWarehouseWalls onResponse \n " +
                            "response.isSuccessful = true\n " +
                            "response.Body = "+ String.valueOf(response.body())+ "\n " +
                            "response.message = "+ response.message()+ "\n " +
                            "response.code = "+ response.code());
                    // A null context means the fragment is no longer attached, so no dialog or
                    // toast is shown.
                    if (getContext() == null)
                    {
                        return;
                    }
                    List<WallWithSummary> wallList = response.body();
                    Map<String,Object> params = new HashMap<>();
                    params.put("WallList",wallList);
                    // WHM_Fragment.this is needed here, because a bare getClass() inside this
                    // anonymous Callback returns the callback's own class, as in the log calls,
                    // not the concrete fragment subclass.
                    params.put("FragmentOfOrigin",WHM_Fragment.this.getClass().getName());
                    // Shows the dialog with id 102, passing the wall list under WallList and the
                    // originating fragment's class name under FragmentOfOrigin. The list is
                    // whatever body Retrofit returned, null included.
                    DialogManager.getInstance().show(getContext(),102,params);
                }
                else
                {
                    dismissDialog("ondismiss() coming from getWarehouseWalls onResponse \n " +
                            "response.isSuccessful = false\n " +
                            "response.Body = "+ String.valueOf(response.body())+ "\n " +
                            "response.message = "+ response.message()+ "\n " +
                            "response.code = "+ response.code());
                    if (getContext() == null)
                    {
                        return;
                    }
                    try
                    {
                        // Expects a JSON error body with a message field. A null error body,
                        // non-JSON text or a missing message all throw into the catch, which shows
                        // the exception's own message instead.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        ConsoleLogger.infoConsole(getClass(), jObjError.getString("message"));
                        ToastMaker.error(getContext(), jObjError.getString("message"));
                    }
                    catch (Exception e)
                    {
                        ToastMaker.errorAndTrace(getContext(), e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<WallWithSummary>> call, Throwable t)
            {
                // Network and conversion failures end up here. Only the log and the progress
                // dialog react; no toast is shown.
                Trace.printStackTrace(getClass(), t);
                dismissDialog(t.getMessage());
            }
        });
        return null;
    }

    /**
     * Zero-argument form used as getToken's failure callback. It returns Void for the same reason
     * as getWarehouseWalls and logs an empty line.
     */
    private Void dismissDialog()
    {
        dismissDialog("");
        return null;
    }

    /**
     * Logs the given text, then asks MaterialDialogManager to close its indeterminate progress
     * dialog. Every outcome of the wall request funnels through here.
     */
    private void dismissDialog(String ondismiss)
    {
        ConsoleLogger.infoConsole(getClass(),ondismiss);
        MaterialDialogManager.dismissIndeterminateProgressDialog();
    }
}
