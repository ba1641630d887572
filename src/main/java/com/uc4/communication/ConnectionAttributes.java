package com.uc4.communication;

import com.uc4.translate.Message;

import java.util.TimeZone;

/**
 * The data of one connection: the server it talks to, the login data and the session that the
 * login gave. Requests read it while they are written and evaluated.
 */
public class ConnectionAttributes {
    /**
     * Each ConnectionAttributes reads the message catalog when it is built. An IOException while
     * reading it surfaces here as UncheckedIOException.
     */
    private final Message translator = new Message();
    /**
     * The login strings start empty, not null. sessionId, userIdnr and encoding stay null until
     * something sets them.
     */
    private String client = "";
    private String userName = "";
    private String department = "";
    private String password = "";
    private String language = "";
    private String serverVersion = "";
    private String systemName = "";
    private String sessionId;
    private String userIdnr;
    private String encoding;
    private boolean systemOverviewPrivilege;
    /**
     * Taken once, when the object is built, so a later TimeZone.setDefault does not change the
     * session zone.
     */
    private TimeZone sessionTimeZone = TimeZone.getDefault();
    private boolean requestTest;

    public Message getTranslator() {
        return translator;
    }

    /**
     * @return the client as 4 digits, e.g. "0100"
     */
    public String getClient() {
        return client;
    }

    /**
     * Stored as given; the four-digit form is not checked.
     */
    public void setClient(String client) {
        this.client = client;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return null, so that the login guesses the type from the length of the secret
     */
    public String getPasswordType() {
        return null;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * @return the version the server sent in its greeting, e.g. "12.3.1"
     */
    public String getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    /**
     * @return the session id of the login, or null before a login succeeded
     */
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserIdnr() {
        return userIdnr;
    }

    public void setUserIdnr(String userIdnr) {
        this.userIdnr = userIdnr;
    }

    /**
     * @return the name of the charset the server uses for this session
     */
    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public boolean hasSystemOverviewPrivilege() {
        return systemOverviewPrivilege;
    }

    public void setSystemOverviewPrivilege(boolean systemOverviewPrivilege) {
        this.systemOverviewPrivilege = systemOverviewPrivilege;
    }

    /**
     * @return the time zone of the session, the JVM's unless one was set
     */
    public TimeZone getSessionTimeZone() {
        return sessionTimeZone;
    }

    /**
     * Null is accepted, and getSessionTimeZone then returns null.
     */
    public void setSessionTimeZone(TimeZone sessionTimeZone) {
        this.sessionTimeZone = sessionTimeZone;
    }

    public boolean isRequestTest() {
        return requestTest;
    }

    public void setRequestTest(boolean requestTest) {
        this.requestTest = requestTest;
    }

    /**
     * Always empty, like getRemoteHost.
     */
    public String getRemoteID() {
        return "";
    }

    public String getRemoteHost() {
        return "";
    }

    /**
     * Always null.
     */
    public String getTokenAgent() {
        return null;
    }

    /**
     * @return null: no old Kerberos token is used
     */
    public byte[] getKerberosToken() {
        return null;
    }

    /**
     * @return null: no SPNEGO token is used
     */
    public String getSpnegoToken() {
        return null;
    }

    /**
     * @return 0: the login is not made from a workflow context
     */
    public long getWFRunID() {
        return 0;
    }
}
