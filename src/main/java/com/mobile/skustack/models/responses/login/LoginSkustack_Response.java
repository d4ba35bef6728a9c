/*
 * Parses a login reply into an authentication flag, a session ID and the raw UserInfo SoapObject.
 * convertFromSOAP acts only when the reply has a UserInfo property, taking all three values
 * together when that object is present and resetting them to their unauthenticated defaults when
 * it is null. The SOAP constructor logs parse exceptions instead of throwing them.
 */
package com.mobile.skustack.models.responses.login;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.WebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class LoginSkustack_Response extends WebServiceResponse{

    /**
     * Kept as the raw SoapObject, not mapped to a model, so callers parse it themselves.
     */
    private SoapObject userInfoSoap;
    private final String KEY_UserInfo = "UserInfo";
    private final String KEY_IsUserAuthenticated = "IsUserAuthenticated";
    private final String KEY_UserLoginSessionID = "UserLoginSessionID";
    private boolean isUserAuthenticated = false;
    /**
     * -1 marks that no session ID has been read.
     */
    private long userLoginSessionID = -1;

    public LoginSkustack_Response(){

    }

    public LoginSkustack_Response(SoapObject response){
        super();
        try{
            this.convertFromSOAP(response);
        }catch(Exception ex){
            Trace.printStackTrace(getClass(), ex);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject response){
        // When UserInfo is missing entirely, nothing is changed, so a fresh instance keeps false
        // and -1.
        if(SoapUtils.hasProperty(response, KEY_UserInfo))
        {
            SoapObject soapUserInfo = SoapUtils.getPropertyAsSoapObject(response, KEY_UserInfo);
            if(soapUserInfo != null)
            {
                userInfoSoap = soapUserInfo;
                // The session ID and the authentication flag are read from the top-level reply,
                // not from inside UserInfo, yet only when UserInfo is present and non-null.
                userLoginSessionID = SoapUtils.getPropertyAsLong(response, KEY_UserLoginSessionID);
                isUserAuthenticated = SoapUtils.getPropertyAsBoolean(response, KEY_IsUserAuthenticated);
            }else{
                // The UserInfo object was null, so reset to the unauthenticated defaults
                userInfoSoap = null;
                userLoginSessionID = -1;
                isUserAuthenticated = false;
            }
        }
    }

    public SoapObject getUserInfoSoap(){
        return this.userInfoSoap;
    }

    public boolean isUserAuthenticated()
    {
        return this.isUserAuthenticated;
    }

    public void setUserAuthenticated(boolean isUserAuthenticated)
    {
        this.isUserAuthenticated = isUserAuthenticated;
    }

    public long getUserLoginSessionID()
    {
        return this.userLoginSessionID;
    }

    public void setUserLoginSessionID(long userLoginSessionID)
    {
        this.userLoginSessionID = userLoginSessionID;
    }

}
