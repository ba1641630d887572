/*
 * Holds the criteria of one activity search as a mutable bean: each field is set and read through
 * its own accessor pair, with no checks or links between fields. Unset int and long fields read as
 * 0, booleans as false and object fields as null, except the run-ID expansion list, which starts
 * empty. The only derived value is the effective field list, which replaces an empty or missing
 * field selection with a default column set. Accessors hand out and store the callers' collections
 * themselves, so later changes on either side show through.
 */
package com.norvoria.server.api.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ActivityFilter {

    /**
     * Null until set; a null set and an empty set stay distinct here, since nothing turns one into
     * the other.
     */
    private Set<String> objectTypeSet;
    private String objectName;
    private boolean excludeObjectName;
    private String periodDescription;
    private boolean excludePeriodDescription;
    private String status;
    private int msgNumber;
    private String msgInsert;
    private Set<String> hostAttrSet;
    private String host;
    private boolean excludeHost;
    private String user;
    private boolean excludeUser;
    private String archiveKey1;
    private boolean excludeArchiveKey1;
    private String archiveKey2;
    private boolean excludeArchiveKey2;
    private boolean archiveKeyAndRelation;
    /**
     * Timestamps are plain longs with 0 as the unset value; this class does not fix their unit.
     */
    private long timestampFrom;
    private long timestampTo;
    private int timeFrame;
    private int parentRunId;
    private int topRunId;
    private int client;
    private boolean treeMode;
    private List<CustomAttributeValues> customAttributes;
    /**
     * The only collection created up front, so getExpandRunIds returns an empty list, not null,
     * until a setter replaces it; setExpandRunIds(null) brings back null.
     */
    private List<Integer> expandRunIds = new ArrayList<Integer>(); 
    private ClientQueueList clientQueues;
    /**
     * Insertion order of this set is the column order that getEffectiveFieldList hands out when
     * the set is not empty.
     */
    private LinkedHashSet<TaskField> selectedFields;
    private boolean includeHistoricalData;
    private int maxResults;
    private int runID;
    private int ohIdnr;

    public int getOhIdnr() {
	return ohIdnr;
    }

    public void setOhIdnr(int ohIdnr) {
	this.ohIdnr = ohIdnr;
    }

    public int getRunID() {
	return runID;
    }
    
    public void setRunID(int runID) {
	this.runID = runID;
    }
    
    public int getMaxResults() {
	return maxResults;
    }
    
    public void setMaxResults(int maxResults) {
	this.maxResults = maxResults;
    }
    
    /**
     * Returns the raw selection, which may be null or empty; callers that want the default columns
     * use getEffectiveFieldList instead.
     */
    public LinkedHashSet<TaskField> getSelectedFields() {
        return selectedFields;
    }
    
    public boolean isIncludeHistoricalData() {
	return includeHistoricalData;
    }
    
    public void setIncludeHistoricalData(boolean includeHistoricalData) {
	this.includeHistoricalData = includeHistoricalData;
    }
    
    /**
     * Turns the field selection into the list of columns to use, falling back to a default when
     * nothing was chosen.
     */
    public LinkedHashSet<TaskField> getEffectiveFieldList() {
	// Null and empty are treated alike, so clearing the selected set restores the default on the
	// next call.
	if (selectedFields == null || selectedFields.size() == 0) {
	    // Enum values() yields the constants in declaration order and the LinkedHashSet keeps that
	    // order, so the default columns follow the order in which TaskField declares them.
	    LinkedHashSet<TaskField> fields = new LinkedHashSet<TaskField>(Arrays.asList(TaskField.values()));
	    // The default leaves out only activation time, so it has one entry fewer than TaskField
	    // has constants; a fresh set is built on each call, so callers may change it without
	    // touching this filter.
	    fields.remove(TaskField.ACTIVATION_TIME);
	    return fields;
	}
	// A non-empty selection is returned as the stored object, so changes to the result change this
	// filter.
	return selectedFields;
    }
    
    public void setSelectedFields(LinkedHashSet<TaskField> selectedFields) {
        this.selectedFields = selectedFields;
    }
    
    public String getObjectName() {
        return objectName;
    }
    public Set<String> getObjectTypeSet() {
        return objectTypeSet;
    }
    public boolean isExcludeObjectName() {
        return excludeObjectName;
    }
    public String getPeriodDescription() {
        return periodDescription;
    }
    public boolean isExcludePeriodDescription() {
        return excludePeriodDescription;
    }
    public String getStatus() {
        return status;
    }
    public int getMsgNumber() {
        return msgNumber;
    }
    public String getMsgInsert() {
        return msgInsert;
    }
    public Set<String> getHostAttrSet() {
        return hostAttrSet;
    }
    public String getHost() {
        return host;
    }
    public boolean isExcludeHost() {
        return excludeHost;
    }
    public String getUser() {
        return user;
    }
    public boolean isExcludeUser() {
        return excludeUser;
    }
    public String getArchiveKey1() {
        return archiveKey1;
    }
    public boolean isExcludeArchiveKey1() {
        return excludeArchiveKey1;
    }
    public String getArchiveKey2() {
        return archiveKey2;
    }
    public boolean isExcludeArchiveKey2() {
        return excludeArchiveKey2;
    }
    public boolean isArchiveKeyAndRelation() {
        return archiveKeyAndRelation;
    }
    public long getTimestampFrom() {
        return timestampFrom;
    }
    public long getTimestampTo() {
        return timestampTo;
    }
    public int getTimeFrame() {
        return timeFrame;
    }
    public int getParentRunId() {
        return parentRunId;
    }
    public int getTopRunId() {
        return topRunId;
    }
    
    public int getClient() {
        return client;
    }
    
    public List<CustomAttributeValues> getCustomAttributes() {
        return customAttributes;
    }
    
    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }
    public void setObjectTypeSet(Set<String> objectTypeSet) {
        this.objectTypeSet = objectTypeSet;
    }
    public void setExcludeObjectName(boolean excludeObjectName) {
        this.excludeObjectName = excludeObjectName;
    }
    public void setPeriodDescription(String periodDescription) {
        this.periodDescription = periodDescription;
    }
    public void setExcludePeriodDescription(boolean excludePeriodDescription) {
        this.excludePeriodDescription = excludePeriodDescription;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setMsgNumber(int msgNumber) {
        this.msgNumber = msgNumber;
    }
    public void setMsgInsert(String msgInsert) {
        this.msgInsert = msgInsert;
    }
    public void setHostAttrSet(Set<String> hostAttrSet) {
        this.hostAttrSet = hostAttrSet;
    }
    public void setHost(String host) {
        this.host = host;
    }
    public void setExcludeHost(boolean excludeHost) {
        this.excludeHost = excludeHost;
    }
    public void setUser(String user) {
        this.user = user;
    }
    public void setExcludeUser(boolean excludeUser) {
        this.excludeUser = excludeUser;
    }
    public void setArchiveKey1(String archiveKey1) {
        this.archiveKey1 = archiveKey1;
    }
    public void setExcludeArchiveKey1(boolean excludeArchiveKey1) {
        this.excludeArchiveKey1 = excludeArchiveKey1;
    }
    public void setArchiveKey2(String archiveKey2) {
        this.archiveKey2 = archiveKey2;
    }
    public void setExcludeArchiveKey2(boolean excludeArchiveKey2) {
        this.excludeArchiveKey2 = excludeArchiveKey2;
    }
    public void setArchiveKeyAndRelation(boolean archiveKeyAndRelation) {
        this.archiveKeyAndRelation = archiveKeyAndRelation;
    }
    public void setTimestampFrom(long timestampFrom) {
        this.timestampFrom = timestampFrom;
    }
    public void setTimestampTo(long timestampTo) {
        this.timestampTo = timestampTo;
    }
    public void setTimeFrame(int timeFrame) {
        this.timeFrame = timeFrame;
    }
    public void setParentRunId(int parentRunId) {
        this.parentRunId = parentRunId;
    }
    public void setTopRunId(int topRunId) {
        this.topRunId = topRunId;
    }
    public void setClient(int client) {
        this.client = client;
    }        

    public void setCustomAttributes(List<CustomAttributeValues> customAttributes) {
        this.customAttributes = customAttributes;
    }

    @Override
    public String toString() {
	// Lists the criteria fields up to customAttributes only; client, tree mode, expansion IDs,
	// client queues, field selection, historical flag, maxResults, runID and ohIdnr do not appear.
	return "ActivityFilter ["
		+ "objectTypeSet=" + objectTypeSet 
		+ ", objectName=" + objectName
		+ ", excludeObjectName=" + excludeObjectName 
		+ ", periodDescription=" + periodDescription
		+ ", excludePeriodDescription=" + excludePeriodDescription 
		+ ", status=" + status 
		+ ", msgNumber=" + msgNumber
		+ ", msgInsert=" + msgInsert 
		+ ", hostAttrSet=" + hostAttrSet 
		+ ", host=" + host
		+ ", excludeHost=" + excludeHost 
		+ ", user=" + user 
		+ ", excludeUser=" + excludeUser
		+ ", archiveKey1=" + archiveKey1 
		+ ", excludeArchiveKey1=" + excludeArchiveKey1
		+ ", archiveKey2=" + archiveKey2 
		+ ", excludeArchiveKey2=" + excludeArchiveKey2
		+ ", archiveKeyAndRelation=" + archiveKeyAndRelation 
		+ ", timestampFrom=" + timestampFrom
		+ ", timestampTo=" + timestampTo 
		+ ", timeFrame=" + timeFrame 
		+ ", parentRunId=" + parentRunId
		+ ", topRunId=" + topRunId 
		+ ", customAttributes=" + customAttributes 
		+ "]";
    }

    public boolean isTreeMode() {
        return treeMode;
    }

    public void setTreeMode(boolean treeMode) {
        this.treeMode = treeMode;
    }

    public List<Integer> getExpandRunIds() {
        return expandRunIds;
    }

    /**
     * Stores the given list as is; passing null makes getExpandRunIds return null from then on.
     */
    public void setExpandRunIds(List<Integer> expandRunIds) {
        this.expandRunIds = expandRunIds;
    }

    public ClientQueueList getClientQueues() {
        return clientQueues;
    }

    /**
     * Stored without copying and may be null; the queue entries are read later through the
     * ClientQueueList instance itself.
     */
    public void setClientQueues(ClientQueueList clientQueues) {
        this.clientQueues = clientQueues;
    }

}
