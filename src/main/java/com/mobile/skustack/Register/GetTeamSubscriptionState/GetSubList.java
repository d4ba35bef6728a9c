/*
 * Holds one subscription-state record for a client: ID strings, trial and billing flags, and start
 * and end dates for both the subscription and the trial, each reached through a plain getter and
 * setter pair. It implements ksoap2's KvmSerializable interface so it can be passed where that
 * library expects a serializable object.
 */
package com.mobile.skustack.Register.GetTeamSubscriptionState;

import com.mobile.skustack.date.DateTime;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class GetSubList implements KvmSerializable {


    private String clientID;
    /**
     * Boxed Boolean rather than boolean, so both flags start as null until set; a caller that
     * unboxes them in a condition gets a NullPointerException while they are unset.
     */
    private Boolean isBillingAvailable, isInTrial;
    /**
     * DateTime here is the project's own date type, not a java.util or java.time class; all four
     * date fields stay null until their setters run.
     */
    private DateTime subscriptionEndDate, subscriptionStartDate;
    private String subscriptionTypeID;
    private DateTime trialEndDate, trialStartDate;



    public GetSubList() {
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    /**
     * The getter and setter names drop the field's "is" prefix, so the bean property reads as
     * billingAvailable, and likewise inTrial below.
     */
    public Boolean getBillingAvailable() {
        return isBillingAvailable;
    }

    public void setBillingAvailable(Boolean billingAvailable) {
        isBillingAvailable = billingAvailable;
    }

    public Boolean getInTrial() {
        return isInTrial;
    }

    public void setInTrial(Boolean inTrial) {
        isInTrial = inTrial;
    }

    public DateTime getSubscriptionEndDate() {
        return subscriptionEndDate;
    }

    public void setSubscriptionEndDate(DateTime subscriptionEndDate) {
        this.subscriptionEndDate = subscriptionEndDate;
    }

    public DateTime getSubscriptionStartDate() {
        return subscriptionStartDate;
    }

    public void setSubscriptionStartDate(DateTime subscriptionStartDate) {
        this.subscriptionStartDate = subscriptionStartDate;
    }

    public String getSubscriptionTypeID() {
        return subscriptionTypeID;
    }

    public void setSubscriptionTypeID(String subscriptionTypeID) {
        this.subscriptionTypeID = subscriptionTypeID;
    }

    public DateTime getTrialEndDate() {
        return trialEndDate;
    }

    public void setTrialEndDate(DateTime trialEndDate) {
        this.trialEndDate = trialEndDate;
    }

    public DateTime getTrialStartDate() {
        return trialStartDate;
    }

    public void setTrialStartDate(DateTime trialStartDate) {
        this.trialStartDate = trialStartDate;
    }




    @Override
    public Object getProperty(int i)
    {
        return null;
    }

    @Override
    public int getPropertyCount()
    {
        return 0;
    }

    @Override
    public void setProperty(int i, Object o)
    {

    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo)
    {

    }



}
