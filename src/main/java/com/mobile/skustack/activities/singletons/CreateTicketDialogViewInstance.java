/*
 * Holds one ticket id in a static instance that getInstance creates on first use; clear drops it,
 * so the next getInstance call starts fresh with a ticket id of 0.
 */
package com.mobile.skustack.activities.singletons;



/**
 * The support ticket the create ticket dialog works on.
 */
public class CreateTicketDialogViewInstance {

    private static CreateTicketDialogViewInstance instance = null;

    /**
     * Starts at 0 on each new instance until setTicketID is called.
     */
    private int ticketID;


    public static CreateTicketDialogViewInstance getInstance() {
        if (instance == null) {
            instance = new CreateTicketDialogViewInstance();
        }
        return instance;
    }

    /**
     * Clears this instance
     */
    public static void clear() {
        instance = null;
    }

    public static boolean isNull() {
        return instance == null;
    }

    public int getTicketID() {
        return ticketID;
    }

    public void setTicketID(int ticketID) {
        this.ticketID = ticketID;
    }
}
