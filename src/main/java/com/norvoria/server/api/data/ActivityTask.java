package com.norvoria.server.api.data;

/**
 * One task of the apitasklist answer. Read from JSON by Gson: the field names are the JSON keys,
 * and a key that is missing keeps the field's default. Times are epoch milliseconds.
 */
public class ActivityTask {

    /**
     * Fields without an initializer stay null, 0 or false when their key is missing; only
     * remoteStatusInsert and userName have other defaults.
     */
    private String name;
    /** Shown instead of the name when not null. */
    private String alias;
    private String objectType;
    private String containerType;
    private int runID;
    private int parentProcessorRunID;
    /**
     * The spelling is the JSON key; renaming the field stops Gson from filling it. The same holds
     * for every field here.
     */
    private int hirarchicalParent;
    private int status;
    private int statusWithinParent;
    private int restart;
    private int remoteStatusNumber;
    /** "" unless the JSON says otherwise, as TaskList translates it with the remote status number. */
    private String remoteStatusInsert = "";
    private long localActivationTime;
    /**
     * Like localEndTime, stays 0 when the key is missing, which as an instant is
     * 1970-01-01T00:00:00Z.
     */
    private long localStartTime;
    private long localEndTime;
    /**
     * In seconds, unlike cpuTime, which is in milliseconds.
     */
    private int runtimeSeconds;
    private String host;
    private String hostAttributeType;
    private String login;
    /** "client/NAME/DEPT"; never null unless the JSON says so, as Task.setUserInfo needs a value. */
    private String userName = "<unknown/unknown>";
    private String processID;
    private String queue;
    private int priority;
    private int resource;
    /** Milliseconds. */
    private long cpuTime;
    private String startType;
    private String description;
    private String archiveKey1;
    private String archiveKey2;
    private String modificationUserName;
    /**
     * False when the key is missing, the same as a task without a comment.
     */
    private boolean comment;
    private boolean monitoredTask;
    private int processorTaskFlag;

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getContainerType() {
        return containerType;
    }

    public int getRunID() {
        return runID;
    }

    public int getParentProcessorRunID() {
        return parentProcessorRunID;
    }

    public int getHirarchicalParent() {
        return hirarchicalParent;
    }

    /**
     * @return the status number, e.g. 1900
     */
    public int getStatus() {
        return status;
    }

    public int getStatusWithinParent() {
        return statusWithinParent;
    }

    /**
     * @return the restart (service request) number
     */
    public int getRestart() {
        return restart;
    }

    /**
     * @return the remote status number, 0 for none
     */
    public int getRemoteStatusNumber() {
        return remoteStatusNumber;
    }

    public String getRemoteStatusInsert() {
        return remoteStatusInsert;
    }

    /**
     * @return the start time in epoch milliseconds
     */
    public long getLocalStartTime() {
        return localStartTime;
    }

    /**
     * @return the end time in epoch milliseconds
     */
    public long getLocalEndTime() {
        return localEndTime;
    }

    public int getRuntimeSeconds() {
        return runtimeSeconds;
    }

    public String getHost() {
        return host;
    }

    public String getHostAttributeType() {
        return hostAttributeType;
    }

    public String getLogin() {
        return login;
    }

    /**
     * @return "client/NAME/DEPT" or "&lt;unknown/unknown&gt;"
     */
    public String getUserName() {
        return userName;
    }

    public String getProcessID() {
        return processID;
    }

    public String getQueue() {
        return queue;
    }

    public int getPriority() {
        return priority;
    }

    public int getResource() {
        return resource;
    }

    /**
     * @return the CPU time in milliseconds
     */
    public long getCpuTime() {
        // Task.getCpuTime is in seconds, so 90000 here is 90 there.
        return cpuTime;
    }

    public String getStartType() {
        return startType;
    }

    public String getDescription() {
        return description;
    }

    public String getArchiveKey1() {
        return archiveKey1;
    }

    public String getArchiveKey2() {
        return archiveKey2;
    }

    public String getModificationUserName() {
        return modificationUserName;
    }

    public boolean isComment() {
        return comment;
    }

    public boolean isMonitoredTask() {
        return monitoredTask;
    }

    /**
     * @return greater than 0 for a processor task
     */
    public int getProcessorTaskFlag() {
        return processorTaskFlag;
    }
}
