/*
 * Gson model of card payment details: a card type as an int code, the card number, security code,
 * expiry month and year, and the name on the card, written under the keys shown. It has setters
 * only.
 */
package com.mobile.skustack.Register.accountsetupwizard.UI.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payment, as the REST service sends and takes it (JSON through Gson).
 */
public class Payment
{
    /**
     * A primitive int, so it is written as 0 when never set, while unset String fields stay null.
     */
    @SerializedName("CardType")
    @Expose
    private int cardType;
    @SerializedName("CardNum")
    @Expose
    private String cardNum;
    @SerializedName("Cvv")
    @Expose
    private String cvv;
    @SerializedName("ExpMonth")
    @Expose
    private String expMonth;
    /**
     * Month and year are strings, so a leading zero such as "07" is kept.
     */
    @SerializedName("ExpYear")
    @Expose
    private String expYear;
    @SerializedName("NameOnCard")
    @Expose
    private String nameOnCard;

    public Payment()
    {
    }

    public void setCardType(int cardType)
    {
        this.cardType = cardType;
    }

    public void setCardNum(String cardNum)
    {
        this.cardNum = cardNum;
    }

    public void setCvv(String cvv)
    {
        this.cvv = cvv;
    }

    public void setExpMonth(String expMonth)
    {
        this.expMonth = expMonth;
    }

    public void setExpYear(String expYear)
    {
        this.expYear = expYear;
    }

    public void setNameOnCard(String nameOnCard)
    {
        this.nameOnCard = nameOnCard;
    }
}
