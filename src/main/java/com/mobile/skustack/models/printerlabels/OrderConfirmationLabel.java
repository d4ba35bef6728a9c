package com.mobile.skustack.models.printerlabels;

import com.mobile.skustack.date.DateObj;
import com.mobile.skustack.models.printerlabels.barcode.Code128Barcode;

/**
 * Label with the user ID, the pick date and the shipment ID barcode; each constructor repeats this
 * layout with a different user ID mark.
 */
public class OrderConfirmationLabel extends BarcodeLabel
{

    private int userID = -1;
    private DateObj date = null;

    /**
     * @param shipmentID
     * - The shipment ID printed as the barcode.
     * @param datePicked
     * - The date printed on the label.
     */
    public OrderConfirmationLabel(final String shipmentID, final int userID, final DateObj datePicked)
    {
        // -1 means no kit count; the "#KITS" line prints only for counts above 1.
        this(shipmentID, userID, datePicked, -1);
    }

    public OrderConfirmationLabel(final String shipmentID, final int userID, final DateObj datePicked,
                                  final int numberOfComponents)
    {
        super(shipmentID);
        this.date = datePicked;
        // Add the user ID to the label
        BasicLabelText userComponent = new BasicLabelText("U:" + userID, 155, 30, 20);
        addComponent(userComponent);

        // datePicked must not be null because it is dereferenced here.
        String dateText = datePicked.toMDYStringWithTime();

        BasicLabelText dateComponent = new BasicLabelText(dateText, 80, 60, 20);
        addComponent(dateComponent);

        // Next, add the barcode component
        LabelComponent component = new Code128Barcode(shipmentID, 30, 85);
        addComponent(component);

        //Next, add number of components
        if (numberOfComponents > 1)
        {
            // The kit count prints at y=180, below the barcode at y=85.
            BasicLabelText compontensText = new BasicLabelText("#KITS: " + numberOfComponents, 155, 180, 21);
            addComponent(compontensText);
        }
    }

    /**
     * @param shipmentID
     * @param userID
     * @param datePicked
     * @param partial
     * - Whether the order is fully picked, as the callers pass it. When false, the user ID is
     * printed with a "( P )" mark.
     */
    public OrderConfirmationLabel(final String shipmentID, final int userID, final DateObj datePicked,
                                  final boolean partial)
    {
        this(shipmentID, userID, datePicked, partial, -1);
    }

    public OrderConfirmationLabel(final String shipmentID, final int userID, final DateObj datePicked,
                                  final boolean partial, final int numberOfComponents)
    {
        super(shipmentID);
        this.date = datePicked;
        // Add the user ID to the label
        if (!partial)
        {
            BasicLabelText userComponent = new BasicLabelText("U:" + userID + " ( P )", 145, 30, 20);
            addComponent(userComponent);
        }
        else
        {
            BasicLabelText userComponent = new BasicLabelText("U:" + userID, 155, 30, 20);
            addComponent(userComponent);
        }

        String dateText = datePicked.toMDYStringWithTime();

        BasicLabelText dateComponent = new BasicLabelText(dateText, 80, 60, 20);
        addComponent(dateComponent);

        // Next, add the barcode component
        LabelComponent component = new Code128Barcode(shipmentID, 30, 85);
        addComponent(component);

        //Next, add number of components
        if (numberOfComponents > 1)
        {
            BasicLabelText compontensText = new BasicLabelText("#KITS: " + numberOfComponents, 155, 180, 21);
            addComponent(compontensText);
        }
    }

    /**
     *
     * @param shipmentID
     * - The shipment ID printed as the barcode.
     * @param userID
     * @param datePicked
     * @param quantity
     * - The quantity of products scanned into the shipment.
     * @param expectedQty
     * - The quantity that was expected to be shipped.
     */
    public OrderConfirmationLabel(final String shipmentID, final int userID, final DateObj datePicked,
                                  final int quantity, final int expectedQty)
    {
        this(shipmentID, userID, datePicked, quantity, expectedQty, -1);
    }

    public OrderConfirmationLabel(final String shipmentID, final int userID, final DateObj datePicked,
                                  final int quantity, final int expectedQty, final int numberOfComponents)
    {
        super(shipmentID);
        this.date = datePicked;
        // Add the user ID to the label, marked by how the quantity compares to the expected one
        if (quantity == 0)
        {
            BasicLabelText userComponent = new BasicLabelText("U:" + userID + " ( ZP )", 140, 30, 20);
            addComponent(userComponent);
        }
        else if ((quantity > 0) && (quantity < expectedQty))
        {
            BasicLabelText userComponent = new BasicLabelText("U:" + userID + " ( PP )", 140, 30, 20);
            addComponent(userComponent);
        }
        else if ((quantity > 0) && (quantity == expectedQty))
        {
            BasicLabelText userComponent = new BasicLabelText("U:" + userID, 155, 30, 20);
            addComponent(userComponent);
        }
        else if ((quantity > 0) && (quantity > expectedQty))
        {
            BasicLabelText userComponent = new BasicLabelText("U:" + userID + " ( OP )", 140, 30, 20);
            addComponent(userComponent);
        }
        else
        {
            BasicLabelText userComponent = new BasicLabelText("U:" + userID, 155, 30, 20);
            addComponent(userComponent);
        }


        String dateText = datePicked.toMDYStringWithTime();

        BasicLabelText dateComponent = new BasicLabelText(dateText, 80, 60, 20);
        addComponent(dateComponent);

        // Next, add the barcode component
        LabelComponent component = new Code128Barcode(shipmentID, 30, 85);
        addComponent(component);


        //Next, add number of components
        if (numberOfComponents > 1)
        {
            BasicLabelText compontensText = new BasicLabelText("#KITS: " + numberOfComponents, 155, 180, 21);
            addComponent(compontensText);
        }
    }

}
