package com.mobile.skustack.models.shipverify;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;

import java.util.LinkedHashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Ship-verify container read from SOAP; toSOAP returns null, so this class only reads server data.
 */
public class ShipVerifyContainer implements ISoapConvertable
{
    /**
     * totalOrders and totalPackages come straight from the response and are not derived from
     * packages, so they can differ from packages.size().
     */
    private int id, clientID, totalOrders, totalPackages, createdBy;

    private String trailerReference, name, shippingCarrier, driverNote, createdByName;

    private DateTime pickupDate, createdOn;

    private PickupStatus pickupStatus;

    private ShipVerifyContainerStatus containerStatus;

    // Map<PackageID, OrderID>
    private LinkedHashMap<Integer, Integer> packages = new LinkedHashMap<>();

    /**
     * Default shared with convertFromSOAP; canAcceptPackage treats this exact text, ignoring case,
     * as accepting every service.
     */
    private String services = "All Services";




    /**
     * Empty Constructor
     */
    public ShipVerifyContainer()
    {

    }



    /**
     * Parameterized
     * @param soapObject SoapObject
     */
    public ShipVerifyContainer(SoapObject soapObject)
    {
        // Field initializers run first, so packages is an empty map before parsing fills it.
        convertFromSOAP(soapObject);
    }







    /**
     * Returns the container ID.
     * @return integer ID
     */
    public int getId()
    {
        return this.id;
    }

    /**
     * Sets the container ID.
     * @param id integer ID
     */
    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * Returns the container name.
     * @return String
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Sets the container name.
     * @param containerName
     */
    public void setName(String containerName)
    {
        this.name = containerName;
    }

    /**
     * Returns the shipping carrier.
     * @return String
     */
    public String getShippingCarrier()
    {
        return this.shippingCarrier;
    }

    /**
     * Sets the shipping carrier.
     * @param shippingCarrier
     */
    public void setShippingCarrier(String shippingCarrier)
    {
        this.shippingCarrier = shippingCarrier;
    }

    /**
     * Returns the client ID.
     * @return integer
     */
    public int getClientID()
    {
        return this.clientID;
    }

    /**
     * Sets the client ID.
     * @param clientID
     */
    public void setClientID(int clientID)
    {
        this.clientID = clientID;
    }

    /**
     * Returns the created on date.
     * @return
     */
    public DateTime getCreatedOn()
    {
        return this.createdOn;
    }

    /**
     * Sets the created on date.
     * @param createdDate
     */
    public void setCreatedOn(DateTime createdDate)
    {
        this.createdOn = createdDate;
    }

    /**
     * Returns the created by UID.
     * @return
     */
    public int getCreatedBy()
    {
        return this.createdBy;
    }

    /**
     * Sets the created by user ID.
     * @param createdByUID
     */
    public void setCreatedBy(int createdByUID)
    {
        this.createdBy = createdByUID;
    }

    /**
     * Returns the created by user name
     * @return
     */
    public String getCreatedByName()
    {
        return this.createdByName;
    }

    /**
     * Set the created by user name
     * @param userName
     */
    public void setCreatedByName(String userName)
    {
        this.createdByName = userName;
    }

    /**
     * Returns the total orders.
     * @return integer.
     */
    public int getTotalOrders()
    {
        return this.totalOrders;
    }

    /**
     * Sets the total order count
     * @param orderCount
     */
    public void setTotalOrders(int orderCount)
    {
        this.totalOrders = orderCount;
    }

    /**
     * Returns the total packages
     * @return
     */
    public int getTotalPackages()
    {
        return this.totalPackages;
    }

    /**
     * Sets the total packages
     * @param packageCount
     */
    public void setTotalPackages(int packageCount)
    {
        this.totalPackages = packageCount;
    }

    /**
     * Returns the container status.
     * @return
     */
    public ShipVerifyContainerStatus getContainerStatus()
    {
        return this.containerStatus;
    }

    /**
     * Sets the container status.
     * @param status
     */
    public void setContainerStatus(String status)
    {
        try {
            // valueOf needs the exact constant name; an unknown or null value throws, the previous
            // status is kept (null on a new object), and the user sees a toast.
            this.containerStatus = ShipVerifyContainerStatus.valueOf(status);
        }
        catch(Exception e) {
            ToastMaker.error("A server update is required.");
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Returns the trailer reference.
     * @return
     */
    public String getTrailerReference()
    {
        return this.trailerReference;
    }

    /**
     * Sets the trailer reference.
     * @param reference
     */
    public void setTrailerReference(String reference)
    {
        this.trailerReference = reference;
    }

    /**
     * Returns the driver notes.
     * @return
     */
    public String getDriverNote()
    {
        return this.driverNote;
    }

    /**
     * Sets the driver notes.
     * @param note
     */
    public void setDriverNote(String note)
    {
        this.driverNote = note;
    }

    /**
     * Returns the pickup status.
     * @return
     */
    public PickupStatus getPickupStatus()
    {
        return this.pickupStatus;
    }

    /**
     * Sets the pickup status.
     * @param status
     */
    public void setPickupStatus(String status)
    {
        try {
            // Same rule as setContainerStatus: an unrecognised value leaves pickupStatus
            // unchanged.
            this.pickupStatus = PickupStatus.valueOf(status);
        }
        catch(Exception e) {
            ToastMaker.error("A server update is required.");
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Returns the pickup date.
     * @return
     */
    public DateTime getPickupDate()
    {
        return this.pickupDate;
    }

    /**
     * Sets the pickup date.
     * @param date
     */
    public void setPickupDate(DateTime date)
    {
        this.pickupDate = date;
    }

    /**
     * Returns the packages map.
     * @return
     */
    public LinkedHashMap<Integer, Integer> getPackages()
    {
        // Returns the live map; changes made by callers affect this container.
        return this.packages;
    }

    /**
     * Sets the packages map.
     * @param packages
     */
    public void setPackages(LinkedHashMap<Integer, Integer> packages)
    {
        // Replaces the reference; later parsing adds into whichever map is set here.
        this.packages = packages;
    }

    /**
     * Returns the services string.
     * @return
     */
    public String getServices()
    {
        return this.services;
    }

    /**
     * Sets the services string.
     * @param services
     */
    public void setServices(String services)
    {
        this.services = services;
    }









    /**
     * Populates this object from the given SoapObject.
     * @param inputSoap
     */
    @Override
    public void convertFromSOAP(SoapObject inputSoap)
    {
        this.id = SoapUtils.getPropertyAsInteger(inputSoap, "ID");
        this.name = SoapUtils.getPropertyAsString(inputSoap, "Name");
        this.shippingCarrier = SoapUtils.getPropertyAsString(inputSoap, "ShippingCarrier");
        // An absent ShippingServices falls back to the same "All Services" default.
        this.services = SoapUtils.getPropertyAsString(inputSoap, "ShippingServices", "All Services");
        this.createdOn = SoapUtils.getPropertyAsDateTime(inputSoap, "CreatedOn");
        this.totalOrders = SoapUtils.getPropertyAsInteger(inputSoap, "TotalOrders");
        this.totalPackages = SoapUtils.getPropertyAsInteger(inputSoap, "TotalPackages");

        // Set the container status.
        String status = SoapUtils.getPropertyAsString(inputSoap, "ContainerStatus");
        // Status parsing runs after the plain fields, so a failure here leaves those fields
        // already set.
        this.setContainerStatus(status);

        // Set the pickup status.
        String pickupStatus = SoapUtils.getPropertyAsString(inputSoap, "PickupStatus");
        this.setPickupStatus(pickupStatus);

        // Get the packages list.
        List<SoapObject> items = SoapUtils.getPropertyAsSoapObjectList(inputSoap, "Packages");
        // Entries are added to the existing map without clearing it, so parsing twice merges. A
        // repeated PackageID overwrites its OrderID but keeps its original position in the
        // iteration order.
        for(SoapObject item : items)
        {
            int packageID = SoapUtils.getPropertyAsInteger(item, "PackageID");
            int orderID = SoapUtils.getPropertyAsInteger(item, "OrderID");

            // Place the package and order into the map.
            this.packages.put(packageID, orderID);
        }
    }

    /**
     * Returns true if the provided carrier and service are compatible with this object.
     * @param inputCarrier
     * @param inputService
     * @return
     */
    public boolean canAcceptPackage(String inputCarrier, String inputService)
    {
        // Check if this object accepts the carrier and service of the input (package).
        // Default services is "All Services".
        return (
                shippingCarrier.equalsIgnoreCase(inputCarrier) &&
                (this.services.equalsIgnoreCase("All Services") || this.services.contains(inputService))
        );
    }


    @Override
    public SoapObject toSOAP()
    {
        return null;
    }
}
