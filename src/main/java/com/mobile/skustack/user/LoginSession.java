package com.mobile.skustack.user;

/**
 * The credentials of the log in under way: set when the login form is submitted, read by the
 * login calls, and cleared when the server rejects them.
 */
public class LoginSession {

    private static LoginSession instance;

    private String username = "";
    private String password = "";
    private String teamName = "";

    private LoginSession() {}

    public static LoginSession getInstance() {
        if (instance == null) {
            instance = new LoginSession();
        }
        return instance;
    }

    public void setData(String username, String password, String teamName) {
        this.username = (username != null) ? username : "";
        this.password = (password != null) ? password : "";
        this.teamName = (teamName != null) ? teamName : "";
    }

    public void clearData() {
        setData("", "", "");
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getTeamName() {
        return teamName;
    }
}
