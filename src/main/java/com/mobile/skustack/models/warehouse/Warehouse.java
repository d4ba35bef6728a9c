/*
 * Holds one warehouse record and exposes it through getters, filled either from a ksoap2
 * SoapObject by convertFromSOAP or from a JSON string by fromJson. Both paths set the same six
 * fields. The nested WarehouseType enum turns the service's type text into a constant, accepting
 * either a constant name or its number and falling back to Normal.
 */
package com.mobile.skustack.models.warehouse;

import com.google.gson.Gson;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Warehouse, read from the SOAP web service's answer.
 */
public class Warehouse implements ISoapConvertable, Serializable
{
    private int id;
    private String name = "";
    private boolean generic;
    private Warehouse.WarehouseType type;
    private boolean enforceBins;
    private boolean binEnabled;

    public Warehouse()
    {
    }

    public Warehouse(SoapObject obj)
    {
        // Any exception while reading is caught and traced, so the constructor still returns an
        // object. Fields read before the failing property keep their new values, and the rest keep
        // 0, "", false or a null type.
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
        this.id = SoapUtils.getPropertyAsInteger(obj, "ID", 0);
        this.name = SoapUtils.getPropertyAsString(obj, "Name", "");
        this.generic = SoapUtils.getPropertyAsBoolean(obj, "Generic", false);
        // The type text goes through fromValue(String): "interim" gives Interim by name, "2" gives
        // Generic by number, and "" fails both steps and gives Normal.
        this.type = Warehouse.WarehouseType.fromValue(SoapUtils.getPropertyAsString(obj, "Type", ""));
        this.enforceBins = SoapUtils.getPropertyAsBoolean(obj, "EnforceBins", false);
        this.binEnabled = SoapUtils.getPropertyAsBoolean(obj, "BinEnabled", false);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public boolean isGeneric()
    {
        return generic;
    }

    public Warehouse.WarehouseType getType()
    {
        return type;
    }

    public boolean isEnforceBins()
    {
        return enforceBins;
    }

    public boolean isBinEnabled()
    {
        return binEnabled;
    }

    public String toStringForTraceLog()
    {
        return getClass().getSimpleName() + " [" + "id=" + id + ", " + "name=" + name + ", " + "generic=" + generic + ", " + "type=" + type + ", " + "enforceBins=" + enforceBins + ", " + "binEnabled=" + binEnabled + "]";
    }

    public void fromJson(String value)
    {
        // Gson builds a separate instance whose fields are then copied across. JSON "null" yields
        // a null result and leaves this object untouched, and malformed JSON throws from Gson
        // before any field changes.
        Warehouse other = new Gson().fromJson(value, Warehouse.class);
        if (other == null) {
            return;
        }
        this.id = other.id;
        this.name = other.name;
        this.generic = other.generic;
        this.type = other.type;
        this.enforceBins = other.enforceBins;
        this.binEnabled = other.binEnabled;
    }

    /**
     * Kind of warehouse.
     */
    public enum WarehouseType
    {
        Normal(0),
        Interim(1),
        Generic(2);

        private final int value;

        WarehouseType(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static WarehouseType fromValue(int value)
        {
            return fromValue(value, Normal);
        }

        public static WarehouseType fromValue(int value, WarehouseType defaultValue)
        {
            // Scans the three constants and returns the first one whose number matches; 7 matches
            // none and returns defaultValue.
            for (WarehouseType v : values())
            {
                if (v.value == value)
                {
                    return v;
                }
            }
            return defaultValue;
        }

        /**
         * Takes the constant's name (any case) or its number.
         */
        public static WarehouseType fromValue(String value)
        {
            return fromValue(value, Normal);
        }

        public static WarehouseType fromValue(String value, WarehouseType defaultValue)
        {
            if (value == null)
            {
                return defaultValue;
            }
            // Spaces are trimmed before both the name match and the number parse, so " GENERIC "
            // and " 1 " both resolve.
            String s = value.trim();
            for (WarehouseType v : values())
            {
                if (v.name().equalsIgnoreCase(s))
                {
                    return v;
                }
            }
            try
            {
                // Runs only when no name matched; a non-numeric string makes parseInt throw and
                // maps to defaultValue.
                return fromValue(Integer.parseInt(s), defaultValue);
            }
            catch (NumberFormatException e)
            {
                return defaultValue;
            }
        }
    }
}
