/*
 * Registers the login handlers on the shared SoapMethods dispatcher when constructed.
 * LoginSkustack records the session's user and warehouse on the shared Warehouse data, falling
 * back to the first listed warehouse when the ID sent is zero, negative or unknown.
 * GetCurrentUserInfoForLogin2 moves only the warehouse, and LogoutSkustack clears only the user.
 * Both user-info handlers build one UserInfo record from the user's JSON, that warehouse's typed
 * bins and the data's vendor, reason, condition and flag lists.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Log in, the user's info, log out and the device check. The user info carries the team's subscription
 * type as the data holds it (Basic unless a test sets another through
 * {@link Warehouse#setSubscriptionType}), and the device check is a licence check: no device is registered.
 */
class LoginMethods {

    private final SoapMethods m;
    private final Warehouse w;

    LoginMethods(SoapMethods m) {
        this.m = m;
        this.w = m.warehouse;
        m.on("Authenticate_And_GetWarehouses", this::authenticateAndGetWarehouses);
        m.on("GetWarehouses", r -> m.warehouses());
        // Tests the user name and password of its arguments.
        m.on("TestLogin", r -> {
            for (JsonElement e : w.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("userName").getAsString().equalsIgnoreCase(r.str("UserName")) && u.get("password").getAsString().equals(r.str("Password"))) return true;
            }
            return false;
        });
        m.on("LoginSkustack", this::loginSkustack);
        m.on("GetCurrentUserInfo2", r -> userInfo(m.user(r), m.warehouseID(r)));
        m.on("GetCurrentUserInfoForLogin2", this::userInfoForLogin);
        m.on("LogoutSkustack", r -> {
            w.sessionUser = null;
            return true;
        });
        // A licence check: this stand-in knows no registered device.
        m.on("IsSkustackDeviceRegistered", r -> false);
        m.on("GetRolesForCurrentUser", r -> String.join(",", roles(m.user(r))));
        m.on("GetDBVSLocalVersion", r -> "1.0");
        // The legacy log in: true for a valid user (a wrong one gets the fault).
        m.on("Authenticate", r -> true);
        m.on("Authenticate_Skustack", r -> true);
    }

    private Object authenticateAndGetWarehouses(Soap.Req r) {
        return new Soap.X("Authenticate_And_GetWarehouses_Response")
                .put("UserID", m.user(r).get("id").getAsInt())
                .put("WarehouseList", m.warehouses());
    }

    private Object loginSkustack(Soap.Req r) {
        JsonObject u = m.user(r);
        int warehouseID = r.integer("WarehouseID", 0);
        if (warehouseID <= 0 || w.find("warehouses", "ID", warehouseID) == null) {
            warehouseID = w.list("warehouses").get(0).getAsJsonObject().get("ID").getAsInt();
        }
        w.sessionUser = u;
        w.sessionWarehouseID = warehouseID;
        return new Soap.X("LoginSkustack_Response")
                .put("UserInfo", userInfo(u, warehouseID))
                .put("IsUserAuthenticated", true)
                .put("UserLoginSessionID", w.nextID());
    }

    /** The user info for a change of warehouse: the session moves to that warehouse. */
    private Object userInfoForLogin(Soap.Req r) {
        JsonObject u = m.user(r);
        int warehouseID = m.warehouseID(r);
        w.sessionWarehouseID = warehouseID;
        return userInfo(u, warehouseID);
    }

    private List<String> roles(JsonObject u) {
        List<String> roles = new ArrayList<>();
        if (u.has("roles")) for (JsonElement e : u.getAsJsonArray("roles")) roles.add(e.getAsString());
        return roles;
    }

    /** The user's info, as GetCurrentUserInfoResponse, CurrentUser and CWAUserSettings read it. */
    private Soap.X userInfo(JsonObject u, int warehouseID) {
        JsonObject wh = w.find("warehouses", "ID", warehouseID);
        List<Soap.X> bins = new ArrayList<>();
        for (JsonElement e : w.list("bins")) {
            JsonObject b = e.getAsJsonObject();
            if (SoapMethods.i(b, "WarehouseID") == warehouseID && !SoapMethods.s(b, "BinType").isEmpty()) bins.add(m.warehouseBinX(b));
        }
        List<Soap.X> vendors = new ArrayList<>();
        for (JsonElement e : w.list("vendors")) vendors.add(new Soap.X("POVendor").put("DisplayName", e.getAsJsonObject().get("Name").getAsString()));
        List<Soap.X> reasons = new ArrayList<>();
        for (JsonElement e : w.list("adjustmentReasons")) reasons.add(new Soap.X("InventoryAdjustmentReason").put("Reason", e.getAsString()));
        List<Soap.X> conditions = new ArrayList<>();
        int c = 1;
        for (JsonElement e : w.list("productConditions")) conditions.add(new Soap.X("ProductCondition").put("ID", c++).put("Name", e.getAsString()));
        List<Soap.X> flags = new ArrayList<>();
        List<Soap.X> colors = new ArrayList<>();
        for (JsonElement e : w.list("flagTypes")) {
            JsonObject f = e.getAsJsonObject();
            flags.add(new Soap.X("ProductProblemFlag").put("ID", SoapMethods.i(f, "ID")).put("ClientID", u.get("clientID").getAsInt())
                    .put("ProductProblemType", SoapMethods.s(f, "ProductProblemType")).put("ProblemDescription", SoapMethods.s(f, "ProblemDescription"))
                    .put("Color", SoapMethods.s(f, "Color")));
        }
        // each problem type's colour record
        for (JsonElement e : w.list("flagTypeColors")) {
            JsonObject f = e.getAsJsonObject();
            colors.add(new Soap.X("ProductProblemFlagColor").put("ID", SoapMethods.i(f, "ID")).put("ClientID", u.get("clientID").getAsInt())
                    .put("ProductProblemType", SoapMethods.s(f, "ProductProblemType")).put("Color", SoapMethods.s(f, "Color")));
        }
        return new Soap.X("UserInfo")
                .put("UserID", u.get("id").getAsInt())
                .put("FirstName", u.get("firstName").getAsString())
                .put("LastName", u.get("lastName").getAsString())
                .put("CompanyID", u.get("companyID").getAsInt())
                .put("CompanyName", u.get("companyName").getAsString())
                .put("ClientID", u.get("clientID").getAsInt())
                .put("SubscriptionType", SoapMethods.s(u, "subscription"))
                .put("IsClientAdmin", SoapMethods.b(u, "isClientAdmin"))
                .put("WarehouseBinEnabled", wh != null && SoapMethods.b(wh, "BinEnabled"))
                .put("WarehouseList", m.warehouses())
                .put("VendorList", vendors)
                .put("Bins", bins)
                .put("AdjustmentReasons", reasons)
                .put("EnableInventoryAdjustmentReasonOther", true)
                .put("ProductConditions", conditions)
                .put("DefaultWarehouseBinUnitCapacity", 10000)
                .put("ProductProblemFlagTypes", flags)
                .put("ProductProblemFlagTypeColors", colors)
                .put("EnableProductSerialNumberLengthValidation", false)
                .put("ProductSerialNumberLengthDefault", 10)
                .put("EnableModuleSpecificPickingBins", false)
                .put("UseReceiveLock", false)
                .put("ValidateSerialGlobally", SoapMethods.b(u, "validateSerialGlobally"))
                .put("EnableSerialNumberValidation", SoapMethods.b(u, "enableSerialNumberValidation"))
                .put("EnableNotifyUsersInNotes", false)
                .put("RTCEnabled", SoapMethods.b(u, "rtcEnabled"))
                .put("SkubloxSortMultipleUnitsAllowed", false)
                .put("MinimumExpirationDateByMonth", 0)
                .put("ForgetLoginCredentials", false)
                .put("AllowToOverReceivePO", false)
                .put("AllowToOverReceiveContainer", false)
                .put("AllowPickForShippedOrders", false)
                .put("VendorCentralCheckQtyDoNotSplitOrder", SoapMethods.b(u, "vendorCentralCheckQtyDoNotSplitOrder"))
                .put("MaxOrdersCanBePickedAtOnce", 10)
                .put("EnableLotExpiryWorkflowInSkustack", true);
    }
}
