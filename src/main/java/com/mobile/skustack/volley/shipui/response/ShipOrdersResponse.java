/*
 * Turns a JSON array response, with one object per shipped order, into a list of typed results.
 * The array constructor walks the array and builds an inner object from each element. That object
 * reparses the element's text with Gson, matching JSON keys through the SerializedName
 * annotations, and copies the parsed fields into itself. If an element fails, parsing stops there
 * and the list keeps only the elements already read. toString prints the list, or a fixed marker
 * when the list is empty.
 */
package com.mobile.skustack.volley.shipui.response;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.mobile.skustack.interfaces.ICopyable;
import com.mobile.skustack.interfaces.IGson;
import com.mobile.skustack.log.Trace;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShipOrdersResponse
{
    /**
     * The list starts empty, so both constructors leave a usable list even when parsing fails.
     */
    private List<ShipOrdersResponseObject> responseObjects = new ArrayList<>();

    public ShipOrdersResponse()
    {

    }

    public ShipOrdersResponse(JSONArray jArray)
    {
        try
        {
            // A non-object element makes getJSONObject throw, which ends the loop early. For
            // example, with three elements and a bad second one, only the first element is kept.
            for (int index = 0; index < jArray.length(); index++)
            {
                JSONObject object = jArray.getJSONObject(index);
                ShipOrdersResponseObject responseObject = new ShipOrdersResponseObject(object);
                responseObjects.add(responseObject);
            }
        } catch (Exception e)
        {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    @Override
    public String toString()
    {
        return (responseObjects.size() > 0) ? responseObjects.toString() : "[empty response]";
    }

    /**
     * This is a non-static inner class, so every instance holds a reference to the enclosing
     * response.
     */
    public class ShipOrdersResponseObject implements IGson, ICopyable<ShipOrdersResponseObject>
    {
        @SerializedName("OrderId")
        private long orderId = 0;
        @SerializedName("ShipmentTrackingNumber")
        private String shipmentTrackingNumber;
        @SerializedName("TotalShippingCharges")
        private float totalShippingCharges = -2147483647;
        @SerializedName("Result")
        private String result;
        @SerializedName("Message")
        private String message;
        @SerializedName("DebuggingInformation")
        private String debuggingInfo;

        public ShipOrdersResponseObject()
        {

        }

        /**
         * The JSONObject is turned back into text so that the same Gson path in fromJson serves
         * this constructor.
         */
        public ShipOrdersResponseObject(JSONObject jObj)
        {
            fromJson(jObj.toString());
        }

        @Override
        public void copy(ShipOrdersResponseObject src)
        {
            setOrderId(src.getOrderId());
            setShipmentTrackingNumber(src.getShipmentTrackingNumber());
            setTotalShippingCharges(src.getTotalShippingCharges());
            setResult(src.getResult());
            setMessage(src.getMessage());
            setDebuggingInfo(src.getDebuggingInfo());
        }

        @Override
        public void fromJson(String jsonStr)
        {
            // Gson builds a separate instance from the text, and copy then overwrites all six
            // fields of this object with that instance's values.
            Gson gson = new GsonBuilder().create();
            ShipOrdersResponseObject responseObject = gson.fromJson(jsonStr, ShipOrdersResponseObject.class);
            this.copy(responseObject);
        }

        @Override
        public String toJson()
        {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            return gson.toJson(this);
        }

        @Override
        public String toString()
        {
            return "[ OrderId= " + orderId + ", ShipmentTrackingNumber= " + shipmentTrackingNumber + ", TotalShippingCharges= " + totalShippingCharges + ", Result= " + result + ", Message= " + message + ", DebuggingInfo= " + debuggingInfo + " ]";
        }

        public long getOrderId()
        {
            return orderId;
        }

        public void setOrderId(long orderId)
        {
            this.orderId = orderId;
        }

        public String getShipmentTrackingNumber()
        {
            return shipmentTrackingNumber;
        }

        public void setShipmentTrackingNumber(String shipmentTrackingNumber)
        {
            this.shipmentTrackingNumber = shipmentTrackingNumber;
        }

        public float getTotalShippingCharges()
        {
            return totalShippingCharges;
        }

        public void setTotalShippingCharges(float totalShippingCharges)
        {
            this.totalShippingCharges = totalShippingCharges;
        }

        public String getResult()
        {
            return result;
        }

        public void setResult(String result)
        {
            this.result = result;
        }

        public String getMessage()
        {
            return message;
        }

        public void setMessage(String message)
        {
            this.message = message;
        }

        public String getDebuggingInfo()
        {
            return debuggingInfo;
        }

        public void setDebuggingInfo(String debuggingInfo)
        {
            this.debuggingInfo = debuggingInfo;
        }
    }

}
