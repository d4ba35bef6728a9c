package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The methods of the stand-in web service. Each computes its answer from the request and the
 * {@link Warehouse}, and changes the warehouse as the call says. The caller is the user of the
 * AuthHeader (UserName, Password); a method of an unknown name gets the fault an ASMX service gives.
 */
class SoapMethods {

    /** The answer of a method that returns nothing. */
    static final Object VOID = new Object();

    final Warehouse warehouse;
    private long nextSessionID = 1000;

    SoapMethods(Warehouse warehouse) {
        this.warehouse = warehouse;
    }

    Object call(Soap.Req r) {
        switch (r.method) {
            case "Authenticate_And_GetWarehouses": user(r); return authenticateAndGetWarehouses(r);
            case "GetWarehouses": user(r); return warehouses();
            case "LoginSkustack": return loginSkustack(r);
            case "GetCurrentUserInfo":
            case "GetCurrentUserInfoForLogin": return userInfo(user(r));
            case "LogoutSkustack": user(r); warehouse.sessionUser = null; return true;
            // A licence check: this stand-in knows no registered device.
            case "IsSkustackDeviceRegistered": user(r); return false;
            default:
                throw new Soap.Fault("System.Web.Services.Protocols.SoapException: Server did not recognize the value of HTTP Header SOAPAction: "
                        + r.method + ".");
        }
    }

    /** The user of the AuthHeader, or the fault a wrong user name or password gets. */
    private JsonObject user(Soap.Req r) {
        String name = r.headerValue("UserName");
        String password = r.headerValue("Password");
        for (JsonElement e : warehouse.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("userName").getAsString().equalsIgnoreCase(name) && u.get("password").getAsString().equals(password)) return u;
        }
        throw new Soap.Fault("System.Exception: Invalid username or password. Please enter valid credentials.");
    }

    private Object authenticateAndGetWarehouses(Soap.Req r) {
        return new Soap.X("Authenticate_And_GetWarehouses_Response")
                .put("UserID", user(r).get("id").getAsInt())
                .put("WarehouseList", warehouses());
    }

    private List<Soap.X> warehouses() {
        List<Soap.X> list = new ArrayList<>();
        for (JsonElement e : warehouse.list("warehouses")) list.add(Json.x("Warehouse", e.getAsJsonObject()));
        return list;
    }

    private Object loginSkustack(Soap.Req r) {
        JsonObject u = user(r);
        warehouse.sessionUser = u;
        return new Soap.X("LoginSkustack_Response")
                .put("UserInfo", userInfo(u))
                .put("IsUserAuthenticated", true)
                .put("UserLoginSessionID", nextSessionID++);
    }

    /** The user's info, as GetCurrentUserInfo gives it. */
    private Soap.X userInfo(JsonObject u) {
        return new Soap.X("UserInfo")
                .put("UserID", u.get("id").getAsInt())
                .put("FirstName", u.get("firstName").getAsString())
                .put("LastName", u.get("lastName").getAsString())
                .put("CompanyID", u.get("companyID").getAsInt())
                .put("CompanyName", u.get("companyName").getAsString())
                .put("ClientID", u.get("clientID").getAsInt())
                .put("WarehouseList", warehouses());
    }
}
