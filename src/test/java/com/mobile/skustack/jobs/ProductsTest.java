package com.mobile.skustack.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;


import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.AppTestBase;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.KitDefinitionActivity;
import com.mobile.skustack.activities.ManageITFBarcodesActivity;
import com.mobile.skustack.activities.ManageSerialActivity;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.activities.ProductFlagsActivity;
import com.mobile.skustack.activities.ProductImageGalleryActivity;
import com.mobile.skustack.activities.ProductNotesActivity;
import com.mobile.skustack.activities.SerialInfoActivity;
import com.mobile.skustack.activities.SkuToSkuTransferActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import standin.StandIns;

/** Products (jobs B): look a product up from the home screen's Products tab and work on it from its product screen. */
public class ProductsTest extends AppTestBase {

    /** Logs in, and from the Product Info card searches a SKU, UPC or alias. */
    private void openProduct(String identifier) throws Exception {
        logIn();
        hand.step("card 1 Product Info");
        hand.step("type editText " + identifier).step("click OK");
    }

    private static JsonObject product(String sku) {
        return StandIns.warehouse().product(sku);
    }

    /** An alias finds the product, whose screen shows its SKU, UPC and on-hand qty. */
    @Test
    public void lookUpAProduct() throws Exception {
        openProduct("BW-1");
        assertTrue(hand.top() instanceof ProductAttributesActivity);
        String screen = hand.text();
        assertTrue(screen.contains("WIDGET-BLUE"));
        assertTrue(screen.contains("012345678905"));
        assertTrue(screen.contains("35"));
    }

    /** An unknown code opens no product; a Basic user is offered to create it, and the look-up then finds it. */
    @Test
    public void unknownProductOffersToCreateIt() throws Exception {
        openProduct("NO-SUCH-SKU");
        assertTrue(hand.top() instanceof WarehouseManagementActivity);
        assertTrue(hand.text().contains(hand.top().getString(R.string.create_new_product_prompt)));

        hand.step("click Yes").step("type #2 Green Widget").step("click Create");
        assertEquals("Product created: NO-SUCH-SKU", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals("Green Widget", product("NO-SUCH-SKU").get("Name").getAsString());
        hand.step("pause 2");
        hand.step("card 1 Product Info").step("type editText ").step("click OK"); // an empty code finds not the product without a UPC
        assertTrue(hand.text().contains(hand.top().getString(R.string.create_new_product_prompt)));
        hand.step("click No").step("pause 2");
        hand.step("card 1 Product Info");
        hand.step("type editText NO-SUCH-SKU").step("click OK");
        assertTrue(hand.top() instanceof ProductAttributesActivity);
        assertTrue(hand.text().contains("Green Widget"));
    }

    /** Adjustments adds to the warehouse qty; a take-away below zero is refused and changes nothing. */
    @Test
    public void adjustOnHandQty() throws Exception {
        openProduct("WIDGET-BLUE");
        hand.step("click productAdjustmentsButton").step("type qtyField 3").step("click Adjust");
        assertEquals(38, StandIns.warehouse().warehouseQty(product("WIDGET-BLUE"), 1));
        assertEquals(hand.top().getString(R.string.qty_adjusted), String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(hand.text().contains("38"));

        hand.step("click productAdjustmentsButton").step("type qtyField -50").step("click Adjust");
        assertEquals(hand.top().getString(R.string.qty_not_adjusted), String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(38, StandIns.warehouse().warehouseQty(product("WIDGET-BLUE"), 1));
    }

    /** A new alias is added from the Aliases card and then finds the product; then it is deleted. */
    @Test
    public void addAnAlias() throws Exception {
        openProduct("WIDGET-RED");
        hand.step("click productAliases").step("type searchField RW-9").step("click searchButton");
        boolean shown = false;
        for (JsonElement a : product("WIDGET-RED").getAsJsonArray("Aliases")) shown |= a.getAsString().equals("RW-9");
        assertTrue(shown);
        assertEquals("WIDGET-RED", product("RW-9").get("ProductID").getAsString());
        assertTrue(hand.text().contains("RW-9"));

        // deleted from the card opened again, its row goes and the card says it has none
        hand.step("back").step("click productAliases").step("click deleteButton").step("click Yes");
        assertEquals(0, product("WIDGET-RED").getAsJsonArray("Aliases").size());
        assertNull(hand.find("RW-9", false));
        assertTrue(hand.text().contains(hand.top().getString(R.string.no_aliases)));
    }

    /** Edit info saves a new name and leaves the fields not changed (UPC) as they were. */
    @Test
    public void editProductName() throws Exception {
        openProduct("WIDGET-RED");
        hand.step("click editInfo").step("type nameField Red Widget XL").step("click saveInfoButton");
        assertEquals(hand.top().getString(R.string.product_info_updated), String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals("Red Widget XL", product("WIDGET-RED").get("Name").getAsString());
        assertEquals("012345678912", product("WIDGET-RED").get("UPC").getAsString());
        // a change of letter case only is saved too
        hand.step("click editInfo").step("type nameField Red Widget xl").step("click saveInfoButton");
        assertEquals("Red Widget xl", product("WIDGET-RED").get("Name").getAsString());
    }

    /** By lot number: the products that hold the lot are listed. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h2000dp") // the spinner's sixth item shown
    public void findProductsByLotNumber() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("card 1 Product Info");
        hand.step("click spinner").step("click Lot Number").step("type editText L-2026-01").step("click OK");
        // the one product found opens at once
        assertTrue(hand.top() instanceof ProductAttributesActivity);
        assertTrue(hand.text().contains("VITAMIN-C"));
    }

    /** By serial number: the serial's product opens. */
    @Test
    public void findAProductBySerialNumber() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("card 1 Product Info");
        hand.step("click spinner").step("click Serial Number").step("type editText GS0002").step("click OK");
        assertTrue(hand.top() instanceof ProductAttributesActivity);
        assertTrue(hand.text().contains("GADGET-1"));
    }

    /** The dimensions card saves the product's dimensions. */
    @Test
    public void saveProductDimensions() throws Exception {
        openProduct("WIDGET-RED");
        // the card's first field: the product's length
        hand.step("click editDimens").step("type #1 12.5").step("click Save");
        assertEquals("Product information saved", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(12.5, product("WIDGET-RED").getAsJsonObject("Dimensions").get("Length").getAsDouble(), 0);

        // with metric units on a device that writes decimals with a comma, the card opens in cm and g
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            AppSettings.updateSetting("unitOfMeasure", AppSettings.UnitOfMeasureType.Metric.getValue());
            hand.step("back").step("pause 1").step("click editDimens").step("pause 1");
            assertTrue(hand.text(), hand.text().contains("Dimensions\n31.75\n\n\n11\n"));
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }

    /** The Shadows card lists the product's shadows; a new one is added, then deleted; a replacement is added and deleted. */
    @Test
    public void addAShadow() throws Exception {
        openProduct("WIDGET-RED");
        hand.step("click editShadows").step("type searchField GADGET-1").step("click searchButton");
        assertEquals("GADGET-1", product("WIDGET-RED").getAsJsonArray("Shadows").get(0).getAsString());
        // the new row shows in the open card at once, and the field is cleared for the next one
        assertEquals(R.id.text, hand.find("GADGET-1", false).getId());
        assertEquals("", ((TextView) hand.find("searchField", true)).getText().toString());

        // deleted, it is no shadow of the product any more and its row goes
        hand.step("click deleteButton").step("click Yes");
        assertEquals(0, product("WIDGET-RED").getAsJsonArray("Shadows").size());
        assertNull(hand.find("GADGET-1", false));

        // a replacement added and deleted is deleted from the product too
        hand.step("back").step("click editReplacements").step("type editText WIDGET-BLUE").step("click Add");
        assertEquals("WIDGET-BLUE", product("WIDGET-RED").getAsJsonArray("Replacements").get(0).getAsString());
        hand.step("click deleteButton");
        assertEquals(0, product("WIDGET-RED").getAsJsonArray("Replacements").size());
        assertNull(hand.find("WIDGET-BLUE", false));
    }

    /** A note written on the product's Notes screen is saved and listed. */
    @Test
    public void addAProductNote() throws Exception {
        openProduct("WIDGET-RED");
        hand.step("click productNotes").step("click addNote")
                .step("type titleField Shelf").step("type noteField Keep away from sun").step("menu saveNote");
        assertTrue(hand.top() instanceof ProductNotesActivity);
        JsonObject note = StandIns.warehouse().find("productNotes", "ProductID", "WIDGET-RED");
        assertEquals("Keep away from sun", note.get("Note").getAsString());
        assertEquals("Shelf", note.get("Title").getAsString());
        assertTrue(hand.text().contains("Keep away from sun"));
    }

    /**
     * Serial info finds the product, warehouse and UPC of a serial number (Enterprise); its SKU transfer makes
     * the serial's unit another SKU's in another bin, its bin transfer moves it on to a third bin (bins enforced).
     */
    @Test
    public void lookUpASerialNumber() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        StandIns.warehouse().find("warehouses", "ID", 1).addProperty("EnforceBins", true);
        // GS0002 was received into A-01-02
        JsonObject received = new JsonObject();
        received.addProperty("SerialNumber", "GS0002");
        received.addProperty("ProductID", "GADGET-1");
        received.addProperty("BinName", "A-01-02");
        received.addProperty("WarehouseID", 1);
        received.addProperty("ReceivedOn", "2026-12-01T08:00:00");
        StandIns.warehouse().list("serialRecords").add(received);
        logIn();
        // GS0001 has no bin: Bin location None and no Bin transfer
        hand.step("card 1 Serial info").step("type #1 GS0001").step("click OK");
        assertTrue(hand.text(), hand.text().contains("GS0001") && hand.text().contains("Bin location\nNone"));
        assertFalse(hand.find("binTransferButton", true).isShown());
        hand.step("back").step("pause 1");
        hand.step("card 1 Serial info");
        hand.step("type #1 GS0002");
        hand.step("click OK");
        assertTrue(hand.top() instanceof SerialInfoActivity);
        String screen = hand.text();
        assertTrue(screen.contains("GADGET-1") && screen.contains("GS0002") && screen.contains("Main Warehouse"));

        // SKU transfer: the serial's GADGET-1 in A-01-02 is the source, the serial counts the 1 unit, WIDGET-BLUE in A-01-01 the target
        hand.step("click skuTransferButton");
        assertTrue(hand.top() instanceof SkuToSkuTransferActivity);
        assertTrue(hand.text(), hand.text().contains("GADGET-1\n098765432109\nA-01-02"));
        hand.step("click toButton").step("type editText WIDGET-BLUE").step("click OK").step("type binField A-01-01").step("click OK");
        assertEquals("1", String.valueOf(((TextView) hand.find("qtyToMoveField", true)).getText()));
        hand.step("menu transfer");
        JsonObject gadget = StandIns.warehouse().product("GADGET-1");
        JsonObject blue = StandIns.warehouse().product("WIDGET-BLUE");
        assertEquals(4, StandIns.warehouse().binQty(gadget, "A-01-02"));
        assertEquals(26, StandIns.warehouse().binQty(blue, "A-01-01"));
        assertTrue(blue.getAsJsonArray("Serials").toString().contains("GS0002"));
        assertTrue(hand.top() instanceof SerialInfoActivity);
        assertTrue(hand.text(), hand.text().contains("WIDGET-BLUE\nGS0002") && hand.text().contains("Bin location\nA-01-01"));

        // bin transfer: the serial's WIDGET-BLUE unit goes from A-01-01 to B-02-01
        hand.step("click binTransferButton");
        assertTrue(hand.text(), hand.text().contains("Transfer from bin A-01-01"));
        hand.step("type binField B-02-01").step("type qtyField 1").step("click Transfer");
        assertEquals(25, StandIns.warehouse().binQty(blue, "A-01-01"));
        assertEquals(11, StandIns.warehouse().binQty(blue, "B-02-01"));
        assertEquals("B-02-01", received.get("BinName").getAsString());
        assertTrue(hand.text(), hand.text().contains("Bin location\nB-02-01"));
    }

    /** Flagged products, Create: a product problem is flagged with its type and notes (Enterprise). */
    @Test
    public void flagAProductProblem() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("card 2 Flagged products");
        hand.step("type editText WIDGET-BLUE").step("click OK");
        assertTrue(hand.text().contains("Flag product WIDGET-BLUE"));
        hand.step("type #1 Torn box");
        hand.step("click Add");
        assertEquals("Product flagged", String.valueOf(ShadowToast.getTextOfLatestToast()));
        JsonObject problem = StandIns.warehouse().find("productProblems", "ProductID", "WIDGET-BLUE");
        assertEquals("Torn box", problem.get("Notes").getAsString());
        assertEquals("Damaged item", problem.get("Description").getAsString());

        // Flagged products, Search: the flag is fixed from its row, which leaves the list
        hand.step("pause 2");
        hand.step("card 1 Flagged products");
        hand.step("type #1 WIDGET-BLUE").step("click Search");
        assertTrue(hand.top() instanceof ProductFlagsActivity);
        assertTrue(hand.text().contains("Damaged item"));
        hand.step("click deleteIcon");
        assertEquals(hand.top().getString(R.string.flag_resolved), String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(problem.get("Fixed").getAsBoolean());
        assertTrue(!hand.text().contains("Damaged item"));
    }

    /** The Flag settings card creates a new flag type, and a dialog tells which type it was created for. */
    @Test
    public void createAFlagType() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("card 3 Flagged products");
        hand.step("type descriptionField Crushed corner").step("click createNewFlagTypeButton");
        assertEquals("Receiving", StandIns.warehouse().find("flagTypes", "ProblemDescription", "Crushed corner").get("ProductProblemType").getAsString());
        String screen = hand.text();
        assertTrue(screen.contains("Receiving flag created!") && screen.contains("Crushed corner"));
    }

    /** The Serials card's Manage opens the product's serial numbers (Enterprise). */
    @Test
    public void manageSerialNumbers() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        openProduct("GADGET-1");
        hand.step("click productSerials").step("click manageSerialButton");
        assertTrue(hand.top() instanceof ManageSerialActivity);
        String screen = hand.text();
        assertTrue(screen.contains("GS0001") && screen.contains("GS0002") && screen.contains("GS0003"));

        // GS0014 added by hand into A-01-02 keeps its bin when the screen is reopened from the home screen
        hand.step("click fab").step("type binField A-01-02").step("scan scanToAddQtyField GS0014").step("click Add");
        assertTrue(hand.text(), hand.text().contains("GS0014\nA-01-02"));
        hand.step("back").step("back").step("back").step("card 1 Product Info").step("type editText GADGET-1").step("click OK");
        hand.step("click productSerials").step("click manageSerialButton");
        assertTrue(hand.text(), hand.text().contains("GS0014\nA-01-02"));
    }

    /** Serial numbers are not part of the Basic subscription. */
    @Test
    public void serialNumbersAreClosedToBasic() throws Exception {
        openProduct("GADGET-1");
        hand.step("click productSerials");
        assertTrue(hand.top() instanceof ProductAttributesActivity);
        assertEquals(hand.top().getString(R.string.feature_not_basic), String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** The product image gallery shows the product's images; one is made primary, then deleted. */
    @Test
    public void manageProductImages() throws Exception {
        JsonObject image = new JsonObject();
        image.addProperty("ID", 9001);
        image.addProperty("FileName", "front.jpg");
        image.addProperty("Primary", false);
        product("WIDGET-BLUE").getAsJsonArray("Images").add(image);
        openProduct("WIDGET-BLUE");
        hand.step("click editImage");
        assertTrue(hand.top() instanceof ProductImageGalleryActivity);

        hand.step("click imageView");
        hand.step("menu setPrimaryImage");
        assertTrue(image.get("Primary").getAsBoolean());
        assertTrue(hand.text().contains(hand.top().getString(R.string.scr_primary_image)));
        hand.step("menu deleteImage");
        assertEquals(0, product("WIDGET-BLUE").getAsJsonArray("Images").size());
    }

    /** The case-pack card's Manage ITF-14 lists the product's case barcodes; a new one is added (Enterprise). */
    @Test
    public void manageITF14CaseBarcodes() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        openProduct("WIDGET-BLUE");
        hand.step("click editITFBarcodes").step("click manageItf14Button");
        assertTrue(hand.top() instanceof ManageITFBarcodesActivity);
        assertTrue(hand.text().contains("10012345678902"));

        hand.step("click fab");
        hand.step("type #1 10012345678919");
        hand.step("type #2 12");
        hand.step("click Save");
        JsonObject added = null;
        for (JsonElement e : product("WIDGET-BLUE").getAsJsonArray("ITF14s")) {
            if (e.getAsJsonObject().get("ITF14").getAsString().equals("10012345678919")) added = e.getAsJsonObject();
        }
        assertEquals(12, added.get("Qty").getAsInt());
        assertTrue(hand.text().contains("10012345678919"));

        // a long press selects the new barcode; Delete removes it, and its row goes
        hand.step("longclick 10012345678919").step("menu delete").step("click Yes");
        assertTrue(product("WIDGET-BLUE").getAsJsonArray("ITF14s").toString().contains("10012345678902"));
        assertFalse(product("WIDGET-BLUE").getAsJsonArray("ITF14s").toString().contains("10012345678919"));
        assertTrue(hand.text(), hand.text().contains("10012345678902") && !hand.text().contains("10012345678919"));
    }

    /** From the product screen: a kit component's qty is changed from its row (the row updated, not added again). */
    @Test
    public void changeAKitComponentQty() throws Exception {
        openProduct("KIT-DUO");
        hand.step("click editKits");
        assertTrue(hand.top() instanceof KitDefinitionActivity);
        hand.step("menu action_edit");
        hand.step("click Edit Kit");
        hand.step("click childProductQtyView");
        assertTrue(hand.text().contains("WIDGET-BLUE"));
        hand.step("type #1 3");
        hand.step("click Update");
        JsonObject component = product("KIT-DUO").getAsJsonArray("Components").get(0).getAsJsonObject();
        assertEquals("WIDGET-BLUE", component.get("ProductID").getAsString());
        assertEquals(3, component.get("Qty").getAsInt());
        String screen = hand.text(); // 2 components, 4 units
        assertTrue(screen, screen.indexOf("WIDGET-BLUE") == screen.lastIndexOf("WIDGET-BLUE") && screen.contains("None\n2\n4\n"));
    }

    /** By name, from the SKU-to-SKU transfer screen: the products found are listed, and the one tapped becomes the destination. */
    @Test
    public void findADestinationProductByName() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Transfers");
        hand.step("card 1 SKU transfer");
        hand.step("click toButton");
        hand.step("click spinnerTwo").step("click Name / Manufacturer SKU");
        hand.step("type editText widget").step("click OK");
        String screen = hand.text();
        assertTrue(screen.contains(hand.top().getString(R.string.select_product)));
        assertTrue(screen.contains("Blue Widget") && screen.contains("Red Widget"));

        hand.step("click WIDGET-RED\nRed Widget");
        // then its bin, as for a destination entered by SKU
        hand.step("click OK");
        assertTrue(hand.top() instanceof SkuToSkuTransferActivity);
        assertEquals("WIDGET-RED", String.valueOf(((TextView) hand.find("toSku", true)).getText()).trim());
    }

    /** The product list screen's row shows the product's SKU, then its UPC and its alias. */
    @Test
    public void productListRowShowsUpcAndAlias() throws Exception {
        openProduct("WIDGET-BLUE");
        com.mobile.skustack.models.products.Product p = com.mobile.skustack.activities.singletons.ProductAttributesInstance.getInstance().getProduct();
        com.mobile.skustack.activities.ProductListRecyclerViewActivity a = org.robolectric.Robolectric.buildActivity(com.mobile.skustack.activities.ProductListRecyclerViewActivity.class).setup().get();
        com.mobile.skustack.activities.ProductListRecyclerViewActivity.ProductListRecyclerViewAdapter adapter = a.new ProductListRecyclerViewAdapter(a, new java.util.ArrayList<>(java.util.List.of(p)));
        com.mobile.skustack.activities.ProductListRecyclerViewActivity.ProductListRecyclerViewAdapter.ViewHolder row = adapter.createViewHolder(new android.widget.FrameLayout(a), 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("WIDGET-BLUE\n012345678905\nBW-1", row.productData.getText().toString());
    }

    /** A product added to the product list screen's list is announced as inserted at its end. */
    @Test
    public void productAddedToTheListIsInsertedAtItsEnd() throws Exception {
        com.mobile.skustack.activities.ProductListRecyclerViewActivity a = org.robolectric.Robolectric.buildActivity(com.mobile.skustack.activities.ProductListRecyclerViewActivity.class).setup().get();
        com.mobile.skustack.activities.ProductListRecyclerViewActivity.ProductListRecyclerViewAdapter adapter = a.new ProductListRecyclerViewAdapter(a, new java.util.ArrayList<>());
        java.util.List<Integer> inserted = new java.util.ArrayList<>();
        adapter.registerAdapterDataObserver(new androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { inserted.add(start); }
        });
        adapter.add(new com.mobile.skustack.models.products.Product());
        assertEquals(java.util.List.of(0), inserted);
    }
}
