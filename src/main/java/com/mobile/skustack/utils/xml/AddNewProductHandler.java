/*
 * Parses the XML reply to adding a product to a bin into one UpdatableProduct, using SAX
 * callbacks. characters collects element text into a shared buffer, and startElement clears that
 * buffer and creates the product or a fresh alias list. endElement then copies the buffer into the
 * matching product field. Product fields can only be set after a BinProductAddResponse element has
 * opened, since that is where product is created.
 */
package com.mobile.skustack.utils.xml;

import com.mobile.skustack.models.products.UpdatableProduct;
import com.mobile.skustack.utils.IntegerUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class AddNewProductHandler extends DefaultHandler {

    private UpdatableProduct product;
    private StringBuffer buffer = new StringBuffer();
    protected ArrayList<String> aliases = new ArrayList<>();

    @Override
    public void startElement(String uri, String localName, String elementName, Attributes attributes) {
        // Clearing here means endElement sees only the text read since the most recent opening
        // tag.
        buffer.setLength(0);
        if (localName.equals("BinProductAddResponse")) {
            product = new UpdatableProduct();
        } else if (localName.equals("Aliases")) {
            aliases = new ArrayList<>();
        }
    }

    @Override
    public void endElement(String uri, String localName, String elementName) {
        if (localName.equals("ProductID")) {
            product.setSku(buffer.toString());
        } else if (localName.equals("Aliase")) {
            aliases.add(this.buffer.toString());
        } else if(localName.equals("Aliases")){
            product.setAliases(aliases);
        } else if(localName.equals("result")){
            if(buffer.toString().equalsIgnoreCase("true")){
                product.setSuccessfullyAddedToBin(true);
            }
        } else if(localName.equals("BinID")){
            product.setBinID(IntegerUtils.parseInt(buffer.toString()));
        } else if(localName.equals("BinName")){
            product.setBinName(buffer.toString());
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may deliver one element's text in several chunks, so each chunk is appended rather
        // than assigned.
        this.buffer.append(ch, start, length);
    }

    public UpdatableProduct getProduct(){
        return product;
    }

}
