package com.mobile.skustack.models.contact;

/**
 * Support Ticket, as the REST service sends and takes it (JSON through Gson).
 */
public class SupportTicket
{
    public SupportTicket()
    {
    }
}
