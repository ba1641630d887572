package com.uc4.communication.requests;

import com.uc4.api.DateTime;
import com.uc4.api.UC4ObjectName;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.NoRemoveIterator;
import com.uc4.util.XMLDocument;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Handles the get changelog request
 * <ul>
 * <li>{@link GetChangeLog#setFirstNameFilter(String)} is limited to 20 characters, if more, an {@link IllegalArgumentException} will be thrown</li>
 * <li>{@link GetChangeLog#setLastNameFilter(String)} is limited to 20 characters, if more, an {@link IllegalArgumentException} will be thrown</li>
 * <li>{@link GetChangeLog#setUserObjectName(String)} is limited to 200 characters, if more, an {@link IllegalArgumentException} will be thrown</li>
 * <li>{@link GetChangeLog#setObjectName(String)} is limited to 200 characters, if more, an {@link IllegalArgumentException} will be thrown</li>
 * <li>{@link GetChangeLog#setMaxResultCount(int)}. If not set 50</li>
 * <li>{@link GetChangeLog#setMessagesBefore(com.uc4.api.DateTime)}. If not set the messages before now are returned</li>
 * </ul>
 *
 */
public class GetChangeLog extends XMLRequest implements Iterable<GetChangeLog.Entry> {

    /**
     * All supported object types for {@link GetChangeLog#setObjectType(String, boolean)}.
     */
    private static final String[] OBJECT_TYPES = {"API", "BU", "CALE", "CALL", "CITC", "CLNT", "CODE", "CONN", "CPIT", "DASH", "DOCU", "EVNT", "EXTREP", "FILTER", "FOLD", "HOST", "HOSTG", "HSTA", "JOBD", "JOBF", "JOBG", "JOBI", "JOBP", "JOBQ", "JOBS", "JSCH", "LOGIN", "PERIOD", "PRPT", "QUEUE", "REPORT", "SCRI", "SERV", "SLA", "STORE", "SYNC", "TZ", "USER", "USRG", "VARA", "XSL"};

    private int maxCount;
    private DateTime offsetTimestamp;
    private String userObjectName;
    private String firstNameFilter;
    private String lastNameFilter;
    private String objectName;
    /**
     * Keys are exactly the fourteen change types put by selectChangeTypes. setChangeType cannot
     * add more.
     */
    private final ConcurrentHashMap<String, Boolean> xaoType;
    /**
     * Keys are exactly OBJECT_TYPES. setObjectType cannot add more.
     */
    private final ConcurrentHashMap<String, Boolean> objectType;
    private final List<Entry> list = new ArrayList<Entry>();

    /**
     * Creates a new change log request.<br>
     * First name, last name and user object name are blank and all object types and change types are selected.<br>
     * Maximal entries is set to 50 and offset timestamp is now.
     */
    public GetChangeLog() {
        lastNameFilter = "";
        firstNameFilter = "";
        userObjectName = "";
        objectName = "";
        offsetTimestamp = DateTime.now();
        maxCount = 50;
        // The map must exist before selectChangeTypes fills it. All change types except USER and
        // ACCESS start selected.
        xaoType = new ConcurrentHashMap<String, Boolean>(12);
        selectChangeTypes(true);
        objectType = new ConcurrentHashMap<String, Boolean>(OBJECT_TYPES.length);
        for (String t : OBJECT_TYPES) {
            objectType.put(t, true);
        }
    }

    /**
     * Map keys become element names in the filter. Both check lists follow ConcurrentHashMap
     * iteration order, not the order the keys were put.
     */
    protected void createRequest(final XMLDocument doc, final Element node, final ConnectionAttributes conn) {
        node.setAttribute("name", "getchangelog");
        final Element filter = doc.createElement("CHANGELOG_FILTER");
        node.appendChild(filter);
        filter.setAttribute("client", conn.getClient());
        filter.setAttribute("dirty", "1");
        filter.setAttribute("system", conn.getSystemName());
        final Element user = doc.createElement("USER");
        filter.appendChild(user);
        user.setAttribute("state", "2");
        doc.appendTextChild(user, "OName", userObjectName);
        doc.appendTextChild(user, "FirstName", firstNameFilter);
        doc.appendTextChild(user, "LastName", lastNameFilter);
        final Element object = doc.createElement("OBJECT");
        filter.appendChild(object);
        object.setAttribute("state", "2");
        // Date and time with seconds, separated by one space. offsetTimestamp must not be null
        // here.
        doc.appendTextChild(object, "Timestamp", offsetTimestamp.getDate() + " " + offsetTimestamp.getTimeWithSeconds());
        // Sent as set, because setMaxResultCount applies no bounds.
        doc.appendTextChild(object, "CCount", maxCount);
        doc.appendTextChild(object, "ObjectName", objectName);
        final Element xaoList = doc.createElement("ChkListXAOType");
        object.appendChild(xaoList);
        xaoList.setAttribute("IsSelected", "1");
        for (Map.Entry<String, Boolean> x : xaoType.entrySet()) {
            doc.appendTextChild(xaoList, x.getKey(), x.getValue());
        }
        final Element otypeList = doc.createElement("ChekListOType");
        object.appendChild(otypeList);
        otypeList.setAttribute("IsSelected", "1");
        for (Map.Entry<String, Boolean> x : objectType.entrySet()) {
            doc.appendTextChild(otypeList, x.getKey(), x.getValue());
        }
    }

    protected void handleContent(final XMLDocument doc, final ConnectionAttributes conn) {
        NodeList rows = doc.getElementsByTagName("row");
        // Each row element of the response becomes an Entry appended to the list.
        for (int l = rows.getLength(), i = 0; i < l; i++) {
            Element e = (Element) rows.item(i);
            list.add(new Entry(doc, e, conn));
        }
    }

    protected String getSrc() {
        return "";
    }

    public final static class Entry {
        private final int messageNumber;
        private final String messageInsert;
        private final String message;
        private final UC4ObjectName objectName;
        private final String title;
        private final DateTime timestamp;
        private final String firstName;
        private final String lastName;
        private final String type;
        private final String userName;

        Entry(final XMLDocument doc, final Element element, final ConnectionAttributes conn) {
            messageNumber = (doc.getIntAttributeValue(element, "MsgNr", 0));
            messageInsert = (element.getAttribute("MsgIns"));
            // The text comes from the connection's translator, using the message number and
            // insert.
            message = conn.getTranslator().messageWithoutType(messageNumber, messageInsert);
            objectName = new UC4ObjectName("SKIP_NAME_CHECK" + element.getAttribute("ObjName"));
            title = element.getAttribute("ObjTitle");
            // Parsed in the session's time zone.
            timestamp = new DateTime(element.getAttribute("TimeStamp"), conn.getSessionTimeZone());
            firstName = element.getAttribute("UserFirstName");
            lastName = element.getAttribute("UserLastName");
            type = element.getAttribute("XAOType");
            userName = element.getAttribute("UserName");
        }

        /**
         * Returns the message.
         *
         * @return the message
         */
        public String getMessage() {
            return message;
        }

        /**
         * Returns the object name.
         *
         * @return the object name
         */
        public UC4ObjectName getObjectName() {
            return objectName;
        }

        /**
         * Returns the object title.
         *
         * @return the object title (maybe blank)
         */
        public String getTitle() {
            return title;
        }

        /**
         * Returns the timestamp.
         *
         * @return the timestamp
         */
        public DateTime getTimestamp() {
            return timestamp;
        }

        /**
         * Returns the first name.
         *
         * @return the first name (maybe blank)
         */
        public String getFirstName() {
            return firstName;
        }

        /**
         * Returns the last name.
         *
         * @return the last name (maybe blank)
         */
        public String getLastName() {
            return lastName;
        }

        /**
         * Returns the user name.
         *
         * @return the user name (maybe blank)
         */
        public String getUserName() {
            return userName;
        }

        /**
         * Returns the change type.
         *
         * @return the change type
         */
        public String getType() {
            return type;
        }

        @Override
        public String toString() {
            return "Entry [message=" + message + ", objectName=" + objectName + ", timestamp=" + timestamp + ", type=" + type + "]";
        }
    }

    public Iterator<GetChangeLog.Entry> iterator() {
        return new NoRemoveIterator<GetChangeLog.Entry>(list.iterator());
    }

    @Override
    protected boolean isAllowedInClientZero() {
        return true;
    }

    /**
     * Returns the number of elements in the list.
     *
     * @return the number of elements in the list.
     */
    public int size() {
        return list.size();
    }

    /**
     * Set the maximal records (default = 50)
     *
     * @param maxCount maximal records
     */
    public void setMaxResultCount(int maxCount) {
        // No range check is applied. The value is sent as CCount.
        this.maxCount = maxCount;
    }

    /**
     * Show only messages before this timestamp. Default is now.
     *
     * @param timestamp the timestamp
     */
    public void setMessagesBefore(DateTime timestamp) {
        // Must not be null, because createRequest reads the date and time from it.
        this.offsetTimestamp = timestamp;
    }

    /**
     * Set a certain user to look for or blank (default) for all user
     *
     * @param objectNamePattern the user
     * @throws IllegalArgumentException if the pattern is longer than 200 characters
     */
    public void setUserObjectName(String objectNamePattern) {
        // A null pattern throws NullPointerException from length().
        if (objectNamePattern.length() > 200) {
            throw new IllegalArgumentException("Object name pattern too long (200):" + objectNamePattern.length());
        }
        this.userObjectName = objectNamePattern;
    }

    /**
     * Set a certain user first name to look for or blank (default) for all users.
     *
     * @param first the user first name pattern
     * @throws IllegalArgumentException if the pattern is longer than 20 characters
     */
    public void setFirstNameFilter(String first) {
        if (first.length() > 20) {
            throw new IllegalArgumentException("First name too long (20):" + first.length());
        }
        this.firstNameFilter = first;
    }

    /**
     * Set a certain user last name to look for or blank (default) for all users
     *
     * @param last the last name pattern
     * @throws IllegalArgumentException if the pattern is longer than 20 characters
     */
    public void setLastNameFilter(String last) {
        if (last.length() > 20) {
            throw new IllegalArgumentException("Last name too long (20):" + last.length());
        }
        this.lastNameFilter = last;
    }

    /**
     * Sets a object name pattern for the objects to look for or blank (default) for all objects
     *
     * @param objectNamePattern the object pattern
     * @throws IllegalArgumentException if the pattern is longer than 200 characters
     */
    public void setObjectName(String objectNamePattern) {
        // Here null passes the check and is stored. The other text setters throw
        // NullPointerException on null.
        if (objectNamePattern != null && objectNamePattern.length() > 200) {
            throw new IllegalArgumentException("Object name pattern too long (200):" + objectNamePattern.length());
        }
        this.objectName = objectNamePattern;
    }

    /**
     * Sets wether a change type should be printed on <code>true</code> or not printed on <code>false</code>.
     *
     * @param changeType the change type
     * @param select     <code>true</code> to select the change type,
     * @return the previous selection of the change type
     */
    public boolean setChangeType(String changeType, boolean select) {
        // replace only changes existing keys. For an unknown type it returns null, so booleanValue
        // throws NullPointerException and the map stays unchanged.
        return xaoType.replace(changeType, select).booleanValue();
    }

    /**
     * Removes all change type selections.
     */
    public void unselectAllChangeTypes() {
        selectChangeTypes(false);
    }

    /**
     * Adds all change type selections.
     */
    public void selectAllChangeTypes() {
        selectChangeTypes(true);
    }

    private void selectChangeTypes(boolean select) {
        // USER and ACCESS are reset to false even by selectAllChangeTypes. Only setChangeType
        // turns them on.
        xaoType.put("USER", false);
        xaoType.put("ACCESS", false);
        xaoType.put("IMPORT", select);
        xaoType.put("CANCEL", select);
        xaoType.put("RESTORE", select);
        xaoType.put("RENAME", select);
        xaoType.put("TRNSPRT", select);
        xaoType.put("MOVE", select);
        xaoType.put("RUN_MOD", select);
        xaoType.put("CREATE", select);
        xaoType.put("DELETE", select);
        xaoType.put("OBJ_MOD", select);
        xaoType.put("START", select);
        xaoType.put("RESTART", select);

    }

    /**
     * Selects all object types.
     */
    public void selectAllObjects() {
        selectObjects(true);
    }

    /**
     * Clears all object type selections.
     */
    public void unselectAllObjects() {
        selectObjects(false);
    }

    /**
     * Sets wether an object type should be printed on <code>true</code> or not printed on <code>false</code>.
     *
     * @param objectType the object type
     * @param select     <code>true</code> to select object type
     * @return the previous selection of the object type
     */
    public boolean setObjectType(String objectType, boolean select) {
        // Names are case-sensitive. A type outside OBJECT_TYPES makes replace return null, and
        // booleanValue then throws NullPointerException.
        return this.objectType.replace(objectType, select).booleanValue();
    }

    private void selectObjects(boolean select) {
        // setValue on a ConcurrentHashMap entry writes through to the map, so every object type is
        // updated in place.
        for (Map.Entry<String, Boolean> entry : objectType.entrySet()) {
            entry.setValue(select);
        }
    }

}
