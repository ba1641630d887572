package com.norvoria.server.api.data;

/**
 * The values of an {@link ActivityTask} a task list request can select, one constant per value
 * in the order of ActivityTask's fields. ACTIVATION_TIME is sent only when selected explicitly.
 */
public enum TaskField {
    /**
     * The constants follow the order of ActivityTask's fields; when a field is added or moved,
     * keep both in the same order.
     */
    NAME,
    ALIAS,
    OBJECT_TYPE,
    CONTAINER_TYPE,
    RUN_ID,
    PARENT_PROCESSOR_RUN_ID,
    HIRARCHICAL_PARENT,
    STATUS,
    STATUS_WITHIN_PARENT,
    RESTART,
    REMOTE_STATUS_NUMBER,
    REMOTE_STATUS_INSERT,
    ACTIVATION_TIME,
    START_TIME,
    END_TIME,
    RUNTIME_SECONDS,
    HOST,
    HOST_ATTRIBUTE_TYPE,
    LOGIN,
    USER_NAME,
    PROCESS_ID,
    QUEUE,
    PRIORITY,
    RESOURCE,
    CPU_TIME,
    START_TYPE,
    DESCRIPTION,
    ARCHIVE_KEY1,
    ARCHIVE_KEY2,
    MODIFICATION_USER_NAME,
    COMMENT,
    MONITORED_TASK,
    PROCESSOR_TASK_FLAG
}
