package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.CreateTicketDialogViewInstance;
import com.mobile.skustack.models.contact.SupportTicket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the team's open support tickets (extra "TicketList", from the request support dialog's
 * ticket finder). The chosen ticket's ID goes back to the request support dialog, which opens
 * again in its add-a-file mode with that ID filled in.
 */
public class OpenTicketsDialogView extends DialogView
{
    public static final String KEY_TicketList = "TicketList";

    private final List<SupportTicket> tickets = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public OpenTicketsDialogView(Context context, Map<String, Object> extras)
    {
        super(context, new LinearLayout(context), extras);
        title = context.getString(R.string.open_tickets);
        if (extras != null && extras.get(KEY_TicketList) instanceof List)
        {
            tickets.addAll((List<SupportTicket>) extras.get(KEY_TicketList));
        }
        init(view);
    }

    @Override
    protected void init(View view)
    {
    }

    @Override
    public void show()
    {
        String[] rows = new String[tickets.size()];
        for (int i = 0; i < rows.length; i++)
        {
            SupportTicket ticket = tickets.get(i);
            rows[i] = "#" + ticket.getId() + (ticket.getSubject().isEmpty() ? "" : "  " + ticket.getSubject());
        }

        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(rows, (DialogInterface d, int which) -> {
                    d.dismiss();
                    select(tickets.get(which));
                })
                .setNegativeButton(context.getString(R.string.Cancel), (DialogInterface d, int which) -> d.dismiss())
                .create();
        dialog.show();
    }

    /**
     * Mode 1 of the request support dialog is "add a file to a ticket"; it fills in the held ticket ID.
     */
    private void select(SupportTicket ticket)
    {
        CreateTicketDialogViewInstance.getInstance().setTicketID(ticket.getId());
        Skustack.postPref("CREATE_TICKET_MODE", 1);
        DialogManager.getInstance().show(context, 97);
    }
}
