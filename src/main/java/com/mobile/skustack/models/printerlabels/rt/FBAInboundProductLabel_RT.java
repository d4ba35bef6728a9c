/*
 * Prints an inbound product label on the RT Bluetooth printer. print reads the product's FNSKU,
 * SKU and name, checks the driver connection, sizes the page, prints the text and barcode
 * elements, then requests the copies. The driver calls run in the order Begin, SetCLS, SetSize,
 * each element's print, SetPRINT, endPro. labelType is set to Label3x1_5, so that layout branch is
 * the one print takes.
 */
package com.mobile.skustack.models.printerlabels.rt;

import com.mobile.skustack.R;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.StringUtils;
import com.rtdriver.driver.BarcodeType;
import com.rtdriver.driver.HsBluetoothPrintDriver;

@SuppressWarnings({"FieldCanBeLocal", "WeakerAccess"})
public class FBAInboundProductLabel_RT extends PrinterLabel_RT
{

    // print calls toUpperCase on the FNSKU and SKU, so the product and both of those values must
    // be non-null.
    private Product product;
    private final String QUIET_ZONE_LEFT_RIGHT = "25";
    private final String QUIET_ZONE_TOP_BOTTOM = "12";

    // Defaults to one copy.
    public FBAInboundProductLabel_RT(final Product product)
    {
        this(product, 1);
    }

    public FBAInboundProductLabel_RT(final Product product, final int labelCopies)
    {
        super(labelCopies);
        this.product = product;
    }

    @Override
    public void print()
    {
        ConsoleLogger.infoConsole(getClass(), "printFBAInboundProductLabel(product)...trying to print...test");
        String fnsku = String.valueOf(product.getFNSKU().toUpperCase());
        String sku = product.getSku().toUpperCase();
        // The product name goes through cutStringInMiddle with a limit of 37 before printing, and
        // the condition text is NEW for every product.
        String itemName = StringUtils.cutStringInMiddle(product.getName(), 37);
        String condition = "NEW";

        ConsoleLogger.infoConsole(getClass(), "data = " + fnsku);
        ConsoleLogger.infoConsole(getClass(), "sku = " + sku);
        ConsoleLogger.infoConsole(getClass(), "name = " + itemName);
        ConsoleLogger.infoConsole(getClass(), "condition = " + condition);

        HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();

        // When the printer is not connected, print returns before Begin, so no job is started; the
        // user gets a toast and the error is logged.
        if(hsBluetoothPrintDriver.IsNoConnection())
        {
            ConsoleLogger.errorConsole(getClass(), "hsBluetoothPrintDriver is not connected!");
            Trace.logErrorWithMethodName("hsBluetoothPrintDriver is not connected!", new Object(){});
            ToastMaker.makeShortToast(ResourceUtils.getString(R.string.bluetooth_printer_not_connected));
            return;
        }

        // The page starts at 100 by 29. Label3x1_5 raises the height to 42.5, Label3x1 keeps 100
        // by 29, and any other type widens the page to 150.
        LabelType_RT labelType = LabelType_RT.Label3x1_5;
        String width = "100";
        String height = "29";
        if(labelType == LabelType_RT.Label3x1_5)
        {
            height = "42.5";
        }
        else if(labelType != LabelType_RT.Label3x1)
        {
            width = "150";
        }

        // The job is opened, cleared and sized before any element prints, and SetPRINT and endPro
        // run only after all elements, so every element lands on this page.
        hsBluetoothPrintDriver.Begin();
        hsBluetoothPrintDriver.SetCLS();
        hsBluetoothPrintDriver.SetSize(width, height);

        // Centers each text by its length and the barcode with the narrow-3/wide-1 helper,
        // stacking SKU at y 0, name at 20, barcode at 40, FNSKU text at 117 and condition at 137,
        // all in font K.
        if(labelType == LabelType_RT.Label3x1)
        {
            BasicLabelText_RT skuComponent = new BasicLabelText_RT(sku, getTextXPositionBasedOnCharLength(sku), "0", "0", "K", "1", "1");
            BasicLabelText_RT productNameComponent = new BasicLabelText_RT(itemName, getTextXPositionBasedOnCharLength(itemName), "20", "0", "K", "1", "1");
            BarcodeComponent_RT barcodeComponent = new BarcodeComponent_RT(fnsku, getBarcodeCenterXPositionNarrow3Wide1(fnsku), "40", BarcodeType.CODE128, "100");
            barcodeComponent.setWide("1");
            barcodeComponent.setNarrow("3");
            BasicLabelText_RT fnskuTextComponent = new BasicLabelText_RT(fnsku, getTextXPositionBasedOnCharLength(fnsku), "117", "0", "K", "1", "1");
            BasicLabelText_RT conditionComponent = new BasicLabelText_RT(condition, getTextXPositionBasedOnCharLength(condition), "137", "0", "K", "1", "1");

            skuComponent.print(hsBluetoothPrintDriver);
            productNameComponent.print(hsBluetoothPrintDriver);
            barcodeComponent.print(hsBluetoothPrintDriver);
            fnskuTextComponent.print(hsBluetoothPrintDriver);
            conditionComponent.print(hsBluetoothPrintDriver);

        }
        else if(labelType == LabelType_RT.Label3x1_5)
        {
            // Every element sits at x 25, with SKU at y 0, barcode at 35 and height 100, FNSKU
            // text at 150, name at 180 and condition at 210. Each element carries its own x and y,
            // so the name can print before the barcode even though it sits below it.
            BasicLabelText_RT skuComponent = new BasicLabelText_RT(sku, "25", "0", "0", "K", "1", "1");
            BarcodeComponent_RT barcodeComponent = new BarcodeComponent_RT(fnsku, "25", "35", BarcodeType.CODE128, "100");
            // The barcode is built with narrow and wide at their default of 2 and then changed to
            // narrow 3 and wide 1 before it prints.
            barcodeComponent.setWide("1");
            barcodeComponent.setNarrow("3");
            BasicLabelText_RT fnskuComponent = new BasicLabelText_RT(fnsku, "25", "150", "0", "K", "1", "1");
            BasicLabelText_RT productNameComponent = new BasicLabelText_RT(itemName, "25", "180", "0", "K", "1", "1");
            BasicLabelText_RT conditionComponent = new BasicLabelText_RT(condition, "25", "210", "0", "K", "1", "1");

            skuComponent.print(hsBluetoothPrintDriver);
            productNameComponent.print(hsBluetoothPrintDriver);
            barcodeComponent.print(hsBluetoothPrintDriver);
            fnskuComponent.print(hsBluetoothPrintDriver);
            conditionComponent.print(hsBluetoothPrintDriver);
        }

        //SetPRINT(Pagecount, Volume)
        String volume;
        try
        {
            // A zero or negative copy count is raised to 1 and stored back into labelCopies, so
            // later calls see the corrected value.
            if(labelCopies <= 0)
                labelCopies = 1;
            volume = String.valueOf(labelCopies);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            volume = "1";
        }

        // All copies are requested in this single SetPRINT call; the page is built once whatever
        // labelCopies is.
        hsBluetoothPrintDriver.SetPRINT("1", volume);

        hsBluetoothPrintDriver.endPro();
    }

    // Starts at 100 for an 8-character text and moves 12 per character of difference: a
    // 10-character text gives 100 + 12 * (8 - 10) = 76, and 5 characters give 136. From 17
    // characters on the result is negative and is clamped to 5, so 17 characters give 5 instead of
    // -8.
    @Override
    public String getBarcodeCenterXPosition(final String text)
    {
        int textLength = text.length();
        int understimateSpaceDiff = 8 - textLength;
        int defTextXpos = 100;
        if(understimateSpaceDiff != 0)
        {
            // Shift by 12 dots per character away from the default length of 8
            defTextXpos += (understimateSpaceDiff * 12);
        }
        if(defTextXpos < 0)
            defTextXpos = 5;
        String finalXPos;
        try
        {
            finalXPos = String.valueOf(defTextXpos);
        } catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e, "Exception thrown when trying to fins the barcode center X position");
            finalXPos = "100";
        }
        ConsoleLogger.infoConsole(getClass(), "text = " + text + ", defTextXpos = " + defTextXpos + ", finalXPos = " + finalXPos);
        return finalXPos;
    }

}
