/*
 * Builds a box label for an inbound shipment box, using the box id as the label data.
 * generateLabel then adds a destination center text line at y 55 and a horizontally centered Code
 * 128 barcode of that data at y 85. Both single-argument constructors default invert to true. The
 * string constructors add no components, so a label built from a string alone gets its content
 * only if generateLabel is called afterwards. A null box shows a printing-error toast, while a
 * failing destination line is simply left off and the barcode is still added.
 */
package com.mobile.skustack.models.printerlabels;

import com.mobile.skustack.R;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackageBox;
import com.mobile.skustack.models.printerlabels.barcode.Code128Barcode;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.StringUtils;

public class FBAInboundShipmentBoxLabel extends BarcodeLabel
{

    protected final int X_BARCODE = 80;
    protected final int Y_BARCODE = 85;
    protected final int Y_DEST_CENTER = 55;
    protected final int FONT_DEST_CENTER = 25;

    public FBAInboundShipmentBoxLabel(final String data)
    {
        this(data, true);
    }

    public FBAInboundShipmentBoxLabel(final FBAInboundShipmentPackageBox box)
    {
        this(box, true);
    }

    public FBAInboundShipmentBoxLabel(final String data, final boolean invert)
    {
        super(data, invert);
    }

    public FBAInboundShipmentBoxLabel(FBAInboundShipmentPackageBox box, final boolean invert)
    {
        this(String.valueOf(box.getId()), invert);
        generateLabel(box);
    }

    public void generateLabel(final FBAInboundShipmentPackageBox box)
    {
        // A null box adds no components: the user sees the printing_error toast and the error is
        // logged with this method's name.
        if(box == null)
        {
            ToastMaker.error(ResourceUtils.getString(R.string.printing_error));
            Trace.logErrorWithMethodName("Printing error. The box == null.", new Object(){});
            return;
        }
        BasicLabelText boxDestinationComponent = generateDestinationCenterComponent(box);
        // A null result means building the destination text threw, so the label goes out without
        // that line but still gets its barcode.
        if(boxDestinationComponent != null)
        {
            addComponent(boxDestinationComponent);
        }

        // Next, create the code128 barcode for the label and add it to the componentList...
        Code128Barcode barcodeComponent = generateCode128Barcode();
        if(barcodeComponent != null)
        {
            addComponent(barcodeComponent);
        }
    }

    @SuppressWarnings({"unused"})
    protected Code128Barcode generateCode128Barcode()
    {
        // The x position is centered from the label data, which is the box id string when built
        // from a box, while y stays fixed below the destination text.
        final int xPos = getCenterBarcodeXPos(getData());
        Code128Barcode bcodeComponent = new Code128Barcode(getData(), xPos, Y_BARCODE);
        return bcodeComponent;
    }

    protected BasicLabelText generateDestinationCenterComponent(final FBAInboundShipmentPackageBox box)
    {
        BasicLabelText boxDestinationComponent;
        try
        {
            // Any exception while reading, shortening or centering the destination name is logged
            // and becomes a null return, which generateLabel treats as no destination line.
            String destinationCenter = StringUtils.cutStringAtLength(box.getDestinationFulfillmentCenter(), 30,
                    true);
            int xPos = getCenterXPos(destinationCenter);
            boxDestinationComponent = new BasicLabelText(destinationCenter, xPos, Y_DEST_CENTER, FONT_DEST_CENTER);
        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
            return null;
        }
        return boxDestinationComponent;
    }

    /**
     * Starts at x 340 and moves left 20 only for two-digit quantities: 5 gives 340, 50 gives
     * charDiff -1 and 340 - 20 = 320, while 150 or a negative number counts as one character and
     * gives 340.
     */
    protected int getQtyXPos(final int qty)
    {
        // Only quantities from 10 to 99 count as two characters
        int rowCharLength = (qty > 9 && qty <= 99) ? 2 : 1;
        int charDiff = 1 - rowCharLength;
        int defXPos = 340;
        if(charDiff == 0)
            return defXPos;
        int xPos = defXPos + (charDiff * 20);
        return xPos;
    }

}
