/*
 * Reads the answer of a kit disassembly call that checks the kit parent's lot number. It holds a
 * flag for whether component lots must be chosen, the disassembly id, and two strings kept as
 * received. The SoapObject constructor fills the fields through convertFromSOAP and logs, rather
 * than throws, on failure.
 */
package com.mobile.skustack.models.kit;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Kit Dis Assembly Check Kit Parent Lot Number And Disassemble Response, read from the SOAP web service's answer.
 */
public class KitDisAssembly_CheckKitParentLotNumber_AndDisassemble_Response implements ISoapConvertable, Serializable
{
    private boolean requiresComponentLotNumberSelection;
    private long disAssemblyID;
    /**
     * Kept as raw text: nothing here splits or parses expirableComponents or lots.
     */
    private String expirableComponents = "";
    private String lots = "";

    public KitDisAssembly_CheckKitParentLotNumber_AndDisassemble_Response()
    {
    }

    public KitDisAssembly_CheckKitParentLotNumber_AndDisassemble_Response(SoapObject obj)
    {
        try
        {
            convertFromSOAP(obj);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        // Missing properties fall back to false, 0 and "", so a response without the flag reads as
        // needing no component lot selection.
        this.requiresComponentLotNumberSelection = SoapUtils.getPropertyAsBoolean(obj, "RequiresComponentLotNumberSelection", false);
        this.disAssemblyID = SoapUtils.getPropertyAsLong(obj, "DisAssemblyID", 0);
        this.expirableComponents = SoapUtils.getPropertyAsString(obj, "ExpirableComponents", "");
        this.lots = SoapUtils.getPropertyAsString(obj, "Lots", "");
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public boolean getRequiresComponentLotNumberSelection()
    {
        return requiresComponentLotNumberSelection;
    }

    public long getDisAssemblyID()
    {
        return disAssemblyID;
    }

    public String getExpirableComponents()
    {
        return expirableComponents;
    }

    public String getLots()
    {
        return lots;
    }
}
