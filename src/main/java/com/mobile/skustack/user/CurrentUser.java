/*
 * Process-wide singleton holding the logged-in session: credentials, ids, flags, the chosen
 * warehouse, typed bins, reference lists, announcements and API tokens. Server data arrives
 * through setCurrentUserFromGetCurrentUserInfoSoapResponse, which first runs
 * GetCurrentUserInfoResponse on the response and then reads subscription, flags, product
 * conditions and bin types itself. Everything else comes in through setters. The typed bin getters
 * join userBins with userBinTypes by BinID, so both must come from the same login. Setters for
 * lists and for username, password, team name and modification key turn null into empty values.
 */
package com.mobile.skustack.user;

import com.mobile.skustack.enums.SkustackSubscriptionType;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.WarehouseSelectionManager;
import com.mobile.skustack.models.InventoryAdjustmentReason;
import com.mobile.skustack.models.po.POVendor;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.responses.rts.Announcement;
import com.mobile.skustack.models.responses.user.GetCurrentUserInfoResponse;
import com.mobile.skustack.models.settings.DynamicUserDeviceSetting;
import com.mobile.skustack.models.warehouse.Warehouse;
import com.mobile.skustack.models.warehousebin.WarehouseBin;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.CreateTicket.GetTokenResponse;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The logged-in user: credentials, the chosen warehouse, the user's bins, the client's settings,
 * the team's subscription type and the API tokens. It is filled at log in (LoginSkustack) and when
 * the warehouse changes (GetCurrentUserInfoForLogin), from the server's user info
 * (setCurrentUserFromGetCurrentUserInfoSoapResponse).
 *
 * The subscription type is whatever the server sends in "SubscriptionType". Until then, or for an
 * unknown value, it is null, so no paid-tier feature is open.
 */
public class CurrentUser {

    // Properties of the user info read here (GetCurrentUserInfoResponse reads the others).
    public static final String KEY_SubscriptionType = "SubscriptionType";
    public static final String KEY_IsClientAdmin = "IsClientAdmin";
    public static final String KEY_WarehouseBinEnabled = "WarehouseBinEnabled";
    public static final String KEY_ValidateSerialGlobally = "ValidateSerialGlobally";
    public static final String KEY_EnableSerialNumberValidation = "EnableSerialNumberValidation";
    public static final String KEY_EnableNotifyUsersInNotes = "EnableNotifyUsersInNotes";
    public static final String KEY_RTCEnabled = "RTCEnabled";
    public static final String KEY_SkubloxSortMultipleUnitsAllowed = "SkubloxSortMultipleUnitsAllowed";
    public static final String KEY_MinimumExpirationDateByMonth = "MinimumExpirationDateByMonth";
    public static final String KEY_SkuStackSecurityPIN = "SkuStackSecurityPIN";
    public static final String KEY_ForgetLoginCredentials = "ForgetLoginCredentials";
    public static final String KEY_CompanyLogo = "CompanyLogo";
    public static final String KEY_ProductConditions = "ProductConditions";
    public static final String KEY_Bins = "Bins";

    /**
     * The BinType values of the user's assigned bins (each item of "Bins" has BinID and BinType).
     */
    public static final String BIN_TYPE_Picking = "Picking";
    public static final String BIN_TYPE_Receiving = "Receiving";
    public static final String BIN_TYPE_Assemble = "Assemble";
    public static final String BIN_TYPE_Temp = "Temp";
    public static final String BIN_TYPE_FBAPicking = "FBAPicking";
    public static final String BIN_TYPE_WFSPicking = "WFSPicking";
    public static final String BIN_TYPE_AWDPicking = "AWDPicking";
    public static final String BIN_TYPE_WITRPicking = "WITRPicking";
    public static final String BIN_TYPE_CreditMemoPicking = "CreditMemoPicking";

    /**
     * The instance is created on the first getInstance call and is never reset in this class, so
     * values from an earlier login remain until something overwrites them.
     */
    private static CurrentUser instance;

    /**
     * This changes only through setLoggedIn. Applying the server response does not touch it.
     */
    private boolean loggedIn = false;
    private String username = "";
    private String password = "";
    private String teamName = "";
    private String firstName = "";
    private String lastName = "";
    private String companyName = "";
    private String companyLogoUrl = "";
    private int userID = 0;
    private int companyID = 0;
    private int clientID = 0;
    private String shipBridgeSecurityPin = "";
    /**
     * -1 means no PIN. It is both the starting value and the fallback when the response lacks the
     * property.
     */
    private int skuStackSecurityPIN = -1;
    private String modificationKey = "";
    private String barcodeKindLicensePlate = "";

    private SkustackSubscriptionType subscriptionType = null;
    private boolean clientAdmin = false;
    private boolean warehouseBinEnabled = false;
    private boolean validateSerialGlobally = false;
    private boolean enableSerialNumberValidation = false;
    private boolean enableNotifyUsersInNotes = false;
    private boolean rtcEnabled = false;
    private boolean skubloxSortMultipleUnitsAllowed = false;
    private boolean forgetLoginCredentials = false;
    private boolean enableInventoryAdjustmentReasonOther = false;
    private int minimumExpirationDateByMonth = 0;
    /**
     * The value stays 10000 until setDefaultWarehouseBinUnitCapacity changes it, and this class
     * offers no getter for it.
     */
    private int defaultWarehouseBinUnitCapacity = 10000;

    private Warehouse warehouse;
    /**
     * A bin in this list counts as typed only when its BinID is also a key of userBinTypes, which
     * the server response fills separately.
     */
    private List<WarehouseBin> userBins = new ArrayList<>();
    /** BinID to BinType of the user's assigned bins. */
    private Map<Integer, String> userBinTypes = new HashMap<>();
    private List<POVendor> poVendorList = new ArrayList<>();
    private List<Product.ProductType> productTypes = new ArrayList<>();
    private List<InventoryAdjustmentReason> adjustmentReasons = new ArrayList<>();
    private Map<String, String> productConditions = new LinkedHashMap<>();
    private List<DynamicUserDeviceSetting> dynamicUserDeviceSettingList = new ArrayList<>();
    /**
     * Unlike the other lists, this starts as null, meaning not fetched yet. setShippingCarriers
     * accepts null, so it can return to that state.
     */
    private List<String> shippingCarriers = null;
    private List<Announcement> announcements = new ArrayList<>();
    /**
     * The final list is handed out by getReadAnnouncements, and callers add ids straight into it.
     * Ids are kept as strings and compared with String.valueOf(getId()).
     */
    private final ArrayList<String> readAnnouncements = new ArrayList<>();

    private GetTokenResponse baseApiToken;
    private GetTokenResponse globalApiToken;
    private GetTokenResponse deltaApiToken;

    /**
     * This is the same object across logins, and each user-info response overwrites its six
     * server-read fields.
     */
    private final CWAUserSettings cwaUserSettings = new CWAUserSettings();

    private CurrentUser() {}

    public static CurrentUser getInstance() {
        // The object is created on the first call, and every later call returns that same object.
        if (instance == null) {
            instance = new CurrentUser();
        }
        return instance;
    }

    /**
     * Applies the server's user info (GetCurrentUserInfo / the UserInfo of LoginSkustack): names,
     * ids, vendors, product types, bins and settings through GetCurrentUserInfoResponse, then the
     * subscription type, permissions and flags read here.
     */
    public void setCurrentUserFromGetCurrentUserInfoSoapResponse(SoapObject soapObject) {
        // A null response leaves all state unchanged and is only logged.
        if (soapObject == null) {
            ConsoleLogger.errorConsole(getClass(), "setCurrentUserFromGetCurrentUserInfoSoapResponse: soapObject == null");
            return;
        }
        // The new object is discarded, so the call is made only for what its constructor does with
        // the response. It runs before the reads below, so if it sets any field this method also
        // writes, the values below win.
        new GetCurrentUserInfoResponse(soapObject);

        // One try covers every read. An exception partway through keeps the fields already read
        // and leaves the rest as they were, or leaves productConditions and userBinTypes half
        // filled. The exception is logged, not rethrown.
        try {
            this.subscriptionType = SkustackSubscriptionType.fromValue(
                    SoapUtils.getPropertyAsString(soapObject, KEY_SubscriptionType, ""));
            this.clientAdmin = SoapUtils.getPropertyAsBoolean(soapObject, KEY_IsClientAdmin, false);
            this.warehouseBinEnabled = SoapUtils.getPropertyAsBoolean(soapObject, KEY_WarehouseBinEnabled, false);
            this.validateSerialGlobally = SoapUtils.getPropertyAsBoolean(soapObject, KEY_ValidateSerialGlobally, false);
            this.enableSerialNumberValidation = SoapUtils.getPropertyAsBoolean(soapObject, KEY_EnableSerialNumberValidation, false);
            this.enableNotifyUsersInNotes = SoapUtils.getPropertyAsBoolean(soapObject, KEY_EnableNotifyUsersInNotes, false);
            this.rtcEnabled = SoapUtils.getPropertyAsBoolean(soapObject, KEY_RTCEnabled, false);
            this.skubloxSortMultipleUnitsAllowed = SoapUtils.getPropertyAsBoolean(soapObject, KEY_SkubloxSortMultipleUnitsAllowed, false);
            this.forgetLoginCredentials = SoapUtils.getPropertyAsBoolean(soapObject, KEY_ForgetLoginCredentials, false);
            this.minimumExpirationDateByMonth = SoapUtils.getPropertyAsInteger(soapObject, KEY_MinimumExpirationDateByMonth, 0);
            // The fallback of -1 matches the starting value that means no PIN.
            this.skuStackSecurityPIN = SoapUtils.getPropertyAsInteger(soapObject, KEY_SkuStackSecurityPIN, -1);
            this.companyLogoUrl = SoapUtils.getPropertyAsString(soapObject, KEY_CompanyLogo, "");

            // A fresh map each time means conditions from an earlier response never linger.
            // LinkedHashMap keeps the server's order of conditions.
            this.productConditions = new LinkedHashMap<>();
            if (SoapUtils.hasProperty(soapObject, KEY_ProductConditions)) {
                SoapObject conditions = SoapUtils.getPropertyAsSoapObject(soapObject, KEY_ProductConditions);
                if (conditions != null) {
                    for (int i = 0; i < conditions.getPropertyCount(); i++) {
                        Object item = conditions.getProperty(i);
                        if (item instanceof SoapObject) {
                            SoapObject condition = (SoapObject) item;
                            // An item without an ID uses its index as the key, so the third item
                            // (i = 2) gets "2". A repeated ID overwrites the name but keeps the
                            // first occurrence's position.
                            String id = SoapUtils.getPropertyAsString(condition, "ID", String.valueOf(i));
                            String name = SoapUtils.getPropertyAsString(condition, "Name", "");
                            this.productConditions.put(id, name);
                        } else if (item != null) {
                            // A plain value rather than an object also uses its index as the key,
                            // with its text as the name.
                            this.productConditions.put(String.valueOf(i), item.toString());
                        }
                    }
                }
            }

            this.userBinTypes = new HashMap<>();
            // Each bin maps BinID to BinType. A bin missing BinID lands under 0, and if two bins
            // share an id, the last type read wins.
            for (SoapObject bin : SoapUtils.getPropertyAsSoapObjectList(soapObject, KEY_Bins)) {
                this.userBinTypes.put(SoapUtils.getPropertyAsInteger(bin, "BinID", 0),
                        SoapUtils.getPropertyAsString(bin, "BinType", ""));
            }

            // This is inside the try, so an exception in any earlier read skips the update of the
            // client settings.
            cwaUserSettings.setFromSoap(soapObject);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    // LOGIN STATE AND CREDENTIALS

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        // Null becomes "", so getUsername, getPassword and getTeamName never return null.
        this.username = (username != null) ? username : "";
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = (password != null) ? password : "";
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = (teamName != null) ? teamName : "";
    }

    /**
     * The device's choice to never remember the login (read with the user info).
     */
    public boolean isForgetLoginCredentials() {
        return forgetLoginCredentials;
    }

    // USER AND COMPANY

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        // Unlike username, the name and company setters store null as given, so their getters can
        // return null.
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getCompanyID() {
        return companyID;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public int getClientID() {
        return clientID;
    }

    public void setClientID(int clientID) {
        this.clientID = clientID;
    }

    public String getCompanyLogoUrl() {
        return companyLogoUrl;
    }

    public void setShipBridgeSecurityPin(String shipBridgeSecurityPin) {
        this.shipBridgeSecurityPin = shipBridgeSecurityPin;
    }

    /**
     * The PIN that guards the settings screen; -1 when none is set.
     */
    public int getSkuStackSecurityPIN() {
        return skuStackSecurityPIN;
    }

    public boolean isClientAdmin() {
        return clientAdmin;
    }

    /**
     * The team's subscription tier as the server sent it, or null when unknown.
     */
    public SkustackSubscriptionType getSubscriptionType() {
        return subscriptionType;
    }

    // SETTINGS

    public CWAUserSettings getCWAUserSettings() {
        return cwaUserSettings;
    }

    public boolean isWarehouseBinEnabled() {
        return warehouseBinEnabled;
    }

    public boolean isEnableLotExpiryWorkflowInSkustack() {
        // This delegates to cwaUserSettings, so it reflects the last setFromSoap call rather than
        // a field of this class.
        return cwaUserSettings.isEnableLotExpiryWorkflowInSkustack();
    }

    public boolean isValidateSerialGlobally() {
        return validateSerialGlobally;
    }

    public boolean isEnableSerialNumberValidation() {
        return enableSerialNumberValidation;
    }

    public boolean isEnableNotifyUsersInNotes() {
        return enableNotifyUsersInNotes;
    }

    /**
     * True when real-time connect (the print/ship server hubs) is on for this client.
     */
    public boolean isRTCEnabled() {
        return rtcEnabled;
    }

    public boolean isSkubloxSortMultipleUnitsAllowed() {
        return skubloxSortMultipleUnitsAllowed;
    }

    public int getMinimumExpirationDateByMonth() {
        return minimumExpirationDateByMonth;
    }

    public void setEnableInventoryAdjustmentReasonOther(boolean enableInventoryAdjustmentReasonOther) {
        this.enableInventoryAdjustmentReasonOther = enableInventoryAdjustmentReasonOther;
    }

    public void setDefaultWarehouseBinUnitCapacity(int defaultWarehouseBinUnitCapacity) {
        this.defaultWarehouseBinUnitCapacity = defaultWarehouseBinUnitCapacity;
    }

    public void setPOVendorList(List<POVendor> poVendorList) {
        // The given list is stored by reference, not copied, so later changes by the caller show
        // up here. Null becomes an empty list.
        this.poVendorList = (poVendorList != null) ? poVendorList : new ArrayList<POVendor>();
    }

    public void setProductTypes(List<Product.ProductType> productTypes) {
        this.productTypes = (productTypes != null) ? productTypes : new ArrayList<Product.ProductType>();
    }

    public List<InventoryAdjustmentReason> getAdjustmentReasons() {
        return adjustmentReasons;
    }

    public void setAdjustmentReasons(List<InventoryAdjustmentReason> adjustmentReasons) {
        this.adjustmentReasons = (adjustmentReasons != null) ? adjustmentReasons : new ArrayList<InventoryAdjustmentReason>();
    }

    /**
     * The client's product conditions, id to name.
     */
    public Map<String, String> getProductConditions() {
        // This returns the live map. The next user-info response replaces it with a new map, so
        // anyone holding the old reference keeps seeing the old conditions.
        return productConditions;
    }

    public List<DynamicUserDeviceSetting> getDynamicUserDeviceSettingList() {
        return dynamicUserDeviceSettingList;
    }

    public void setDynamicUserDeviceSettingList(List<DynamicUserDeviceSetting> dynamicUserDeviceSettingList) {
        this.dynamicUserDeviceSettingList = (dynamicUserDeviceSettingList != null) ? dynamicUserDeviceSettingList : new ArrayList<DynamicUserDeviceSetting>();
    }

    /**
     * The shipping carriers of the client, or null until they are fetched.
     */
    public List<String> getShippingCarriers() {
        return shippingCarriers;
    }

    public void setShippingCarriers(List<String> shippingCarriers) {
        this.shippingCarriers = shippingCarriers;
    }

    public String getModificationKey() {
        return modificationKey;
    }

    public void setModificationKey(String modificationKey) {
        this.modificationKey = (modificationKey != null) ? modificationKey : "";
    }

    public void setBarcodeKindLicensePlate(String barcodeKindLicensePlate) {
        this.barcodeKindLicensePlate = barcodeKindLicensePlate;
    }

    // ANNOUNCEMENTS

    public List<Announcement> getAnnouncements() {
        return announcements;
    }

    public void setAnnouncements(List<Announcement> announcements) {
        this.announcements = (announcements != null) ? announcements : new ArrayList<Announcement>();
    }

    /**
     * The ids of the announcements the user has opened.
     */
    public ArrayList<String> getReadAnnouncements() {
        // This returns the live list with no duplicate check. Adding the same id twice is harmless
        // for the contains check in getUnreadAnnouncements.
        return readAnnouncements;
    }

    /**
     * The active announcements whose id is not among the read ones.
     */
    public List<Announcement> getUnreadAnnouncements() {
        // A new list is built on each call. With announcements 5 and 7 and read ids ["7"], it
        // returns only announcement 5.
        List<Announcement> unread = new ArrayList<>();
        for (Announcement a : announcements) {
            // The numeric id is turned into text to match the stored strings: id 7 matches "7",
            // but not "07".
            if (!readAnnouncements.contains(String.valueOf(a.getId()))) {
                unread.add(a);
            }
        }
        return unread;
    }

    // TOKENS

    public GetTokenResponse getBaseApiToken() {
        return baseApiToken;
    }

    public void setBaseApiToken(GetTokenResponse baseApiToken) {
        this.baseApiToken = baseApiToken;
    }

    public GetTokenResponse getGlobalApiToken() {
        return globalApiToken;
    }

    public void setGlobalApiToken(GetTokenResponse globalApiToken) {
        this.globalApiToken = globalApiToken;
    }

    public GetTokenResponse getDeltaApiToken() {
        return deltaApiToken;
    }

    public void setDeltaApiToken(GetTokenResponse deltaApiToken) {
        this.deltaApiToken = deltaApiToken;
    }

    // WAREHOUSE

    public Warehouse getWarehouse() {
        return warehouse;
    }

    /**
     * Makes @warehouse the current one and saves it as the user's choice for the next log in.
     * Returns false when it is null or could not be saved.
     */
    public boolean setWarehouse(Warehouse warehouse) {
        // A null warehouse keeps the previous one and saves nothing.
        if (warehouse == null) {
            return false;
        }
        // The warehouse is assigned before saving, so when the save fails and false is returned,
        // it is still current in memory.
        this.warehouse = warehouse;
        return WarehouseSelectionManager.saveWarehouse(warehouse);
    }

    public int getWarehouseID() {
        // 0 stands for no warehouse chosen, and getWarehouseName likewise gives "".
        return (warehouse != null) ? warehouse.getId() : 0;
    }

    public String getWarehouseName() {
        return (warehouse != null && warehouse.getName() != null) ? warehouse.getName() : "";
    }

    // BINS

    public void setUserBins(List<WarehouseBin> userBins) {
        // Null becomes an empty list, which the bin lookups below rely on to loop over.
        this.userBins = (userBins != null) ? userBins : new ArrayList<WarehouseBin>();
    }

    /**
     * The user's assigned bin of the given type, or null when none is assigned.
     */
    private WarehouseBin getBinOfType(String binType) {
        for (WarehouseBin bin : userBins) {
            // Calling equalsIgnoreCase on binType lets a missing map entry (null) compare false
            // instead of throwing. "picking" matches "Picking". If several bins share the type,
            // the first in userBins order is returned.
            if (bin != null && binType.equalsIgnoreCase(userBinTypes.get(bin.getBinID()))) {
                return bin;
            }
        }
        return null;
    }

    private int getBinID(WarehouseBin bin) {
        // 0 stands for no assigned bin of that type, which is what the ID getters below return
        // when the lookup finds nothing.
        return (bin != null) ? bin.getBinID() : 0;
    }

    private String getBinName(WarehouseBin bin) {
        // "" is returned when there is no bin or the bin has no name, so the name getters below
        // never return null.
        return (bin != null && bin.getBinName() != null) ? bin.getBinName() : "";
    }

    public WarehouseBin getPickingBin() {
        return getBinOfType(BIN_TYPE_Picking);
    }

    public int getPickBinID() {
        return getBinID(getPickingBin());
    }

    public String getPickBinName() {
        return getBinName(getPickingBin());
    }

    public String getReceivingBinName() {
        return getBinName(getBinOfType(BIN_TYPE_Receiving));
    }

    public WarehouseBin getAssembleBin() {
        return getBinOfType(BIN_TYPE_Assemble);
    }

    public int getAssembleBinID() {
        return getBinID(getAssembleBin());
    }

    public String getAssembleBinName() {
        return getBinName(getAssembleBin());
    }

    public String getTempBinName() {
        return getBinName(getBinOfType(BIN_TYPE_Temp));
    }

    public WarehouseBin getFbaPickingBin() {
        return getBinOfType(BIN_TYPE_FBAPicking);
    }

    public int getFbaPickingBinID() {
        return getBinID(getFbaPickingBin());
    }

    public int getWfsPickingBinID() {
        return getBinID(getBinOfType(BIN_TYPE_WFSPicking));
    }

    public WarehouseBin getAwdPickingBin() {
        return getBinOfType(BIN_TYPE_AWDPicking);
    }

    public int getAwdPickingBinID() {
        return getBinID(getAwdPickingBin());
    }

    public WarehouseBin getWitrPickingBin() {
        return getBinOfType(BIN_TYPE_WITRPicking);
    }

    public int getWitrPickingBinID() {
        return getBinID(getWitrPickingBin());
    }

    public WarehouseBin getCreditMemoPickingBin() {
        return getBinOfType(BIN_TYPE_CreditMemoPicking);
    }

    @Override
    public String toString() {
        // The summary shows the username but not the password, gives only the count of bins, and
        // ends with the client settings' own toString.
        return "CurrentUser:" +
                "\nUsername = " + username +
                "\nTeamName = " + teamName +
                "\nUserID = " + userID +
                "\nClientID = " + clientID +
                "\nCompanyID = " + companyID +
                "\nCompanyName = " + companyName +
                "\nName = " + firstName + " " + lastName +
                "\nWarehouse = " + getWarehouseID() + " " + getWarehouseName() +
                "\nSubscriptionType = " + subscriptionType +
                "\nIsClientAdmin = " + clientAdmin +
                "\nWarehouseBinEnabled = " + warehouseBinEnabled +
                "\nRTCEnabled = " + rtcEnabled +
                "\nUserBins = " + userBins.size() +
                "\n" + cwaUserSettings;
    }
}
