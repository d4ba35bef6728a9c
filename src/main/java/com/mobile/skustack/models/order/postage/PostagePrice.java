/*
 * Holds one carrier's quote for an order: the carrier, the postage service, the total amount and
 * the delivery days. Each field is mapped to a JSON name by @SerializedName. Gson fills these
 * objects when it parses the PostagePrices list of a ShippingRate, and the nested Postage holds
 * the mail service name.
 */
package com.mobile.skustack.models.order.postage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mobile.skustack.enums.ShippingCarrier;

import java.io.Serializable;

/**
 * Postage Price, as the REST service sends and takes it (JSON through Gson).
 */
public class PostagePrice
{
    /**
     * Gson maps the JSON text to a ShippingCarrier constant by name. A value that matches no
     * constant leaves this field null.
     */
    @SerializedName("CarrierType")
    @Expose
    private ShippingCarrier carrierType;
    @SerializedName("Postage")
    @Expose
    private PostagePrice.Postage postage;
    @SerializedName("TotalAmount")
    @Expose
    private float totalAmount;
    @SerializedName("DeliveryTimeDays")
    @Expose
    private int deliveryTimeDays;

    public PostagePrice()
    {
    }

    public ShippingCarrier getCarrierType()
    {
        return carrierType;
    }

    public PostagePrice.Postage getPostage()
    {
        return postage;
    }

    public void setPostage(PostagePrice.Postage postage)
    {
        this.postage = postage;
    }

    public float getTotalAmount()
    {
        return totalAmount;
    }

    public void setTotalAmount(float totalAmount)
    {
        this.totalAmount = totalAmount;
    }

    public int getDeliveryTimeDays()
    {
        return deliveryTimeDays;
    }

    /**
     * The postage part of a rate: the carrier's mail service name.
     */
    public static class Postage implements Serializable
    {
        @SerializedName("MailService")
        @Expose
        private String mailService = "";

        public String getMailService()
        {
            return mailService;
        }
    }
}
