package com.uc4.api;

import com.uc4.communication.ConnectionAttributes;

import org.w3c.dom.Element;

/**
 * One task of the activity list.
 *
 * <p>
 * A row of the activity list holds its values in the attributes v0, v1, ...:
 * v0 name, v1 object type, v2 run ID, v3 parent run ID, v4 user info "client/NAME/DEPT",
 * v5 start time, v6 end time (both "yyyy-MM-dd HH:mm:ss" in the session time zone, or empty),
 * v7 status text, v8 host, v9 login (user ID), v10 archive key 1, v11 archive key 2,
 * v12 runtime (trimmed), v13 state (status icon), v14 status within the parent, v15 platform,
 * v16 queue, v17 type icon, v18 start type, v19 remote status, v20 period description,
 * v21 comment ("1" if the task has one), v22 priority, v23 process ID, v24 consumption,
 * v25 CPU time in seconds, v26 processor run ID, v27 hierarchical parent run ID,
 * v28 modification flag, v29 processor task ("1" if it is one).
 * Missing or unparsable numbers read as 0, missing texts as "".
 * </p>
 */
public class Task extends AbstractTask {

	protected int priority;
	protected String processId;
	protected int consumption;
	protected long cpuTime;
	protected int processorRunID;
	protected int hirarchicalParent;
	protected String modificationFlag;
	protected boolean processorTask;

	/**
	 * Reads one row of the activity list.
	 *
	 * @param row the row element
	 * @param conn attributes of the session
	 */
	public Task(Element row, ConnectionAttributes conn) {
		// Runs first, so the client from the connection is in place before setUserInfo can
		// replace it.
		super(conn);
		name = row.getAttribute("v0");
		type = row.getAttribute("v1");
		// intValue turns "" or "12a" into 0, so a missing run ID cannot be told from a real 0.
		runID = intValue(row, "v2");
		parentRunID = intValue(row, "v3");
		setUserInfo(row.getAttribute("v4"));
		// Both times are read in the session time zone. An empty v5 or v6 gives an empty DateTime,
		// and any other malformed text throws DateTimeParseException and ends the constructor.
		startTime = new DateTime(row.getAttribute("v5"), conn.getSessionTimeZone());
		endTime = new DateTime(row.getAttribute("v6"), conn.getSessionTimeZone());
		statusText = row.getAttribute("v7");
		host = row.getAttribute("v8");
		userId = row.getAttribute("v9");
		archiveKey1 = row.getAttribute("v10");
		archiveKey2 = row.getAttribute("v11");
		// Leading and trailing blanks are removed, so " 12" and "12 " both give "12".
		runtime = row.getAttribute("v12").trim();
		state = row.getAttribute("v13");
		stateWithinParent = row.getAttribute("v14");
		platform = row.getAttribute("v15");
		queue = row.getAttribute("v16");
		typeIcon = row.getAttribute("v17");
		startType = row.getAttribute("v18");
		remoteStatus = row.getAttribute("v19");
		periodDescription = row.getAttribute("v20");
		// Only exactly "1" is true; "true", "01" or "" read as false. The same rule applies to
		// v29.
		comment = row.getAttribute("v21").equals("1");
		priority = intValue(row, "v22");
		processId = row.getAttribute("v23");
		consumption = intValue(row, "v24");
		cpuTime = intValue(row, "v25");
		processorRunID = intValue(row, "v26");
		hirarchicalParent = intValue(row, "v27");
		modificationFlag = row.getAttribute("v28");
		processorTask = row.getAttribute("v29").equals("1");
	}

	/**
	 * For subclasses that fill the fields themselves.
	 *
	 * @param conn attributes of the session
	 */
	protected Task(ConnectionAttributes conn) {
		// Every field here keeps its Java default (null, 0 or false) until the subclass sets it.
		super(conn);
	}

	// A missing or unparsable attribute reads as 0, as with XMLDocument.getIntAttributeValue.
	private static int intValue(Element row, String attr) {
		try {
			// parseInt accepts a leading sign but no blanks, so " 5" reads as 0.
			return Integer.parseInt(row.getAttribute(attr));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * @return the status within the parent (e.g. the workflow)
	 */
	public String getStateWithinParent() {
		return stateWithinParent;
	}

	/**
	 * @return the task's priority
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * @return the process ID on the host
	 */
	public String getProcessId() {
		return processId;
	}

	/**
	 * @return the resource consumption
	 */
	public int getConsumption() {
		return consumption;
	}

	/**
	 * @return the CPU time in seconds
	 */
	public long getCpuTime() {
		return cpuTime;
	}

	/**
	 * @return the run ID of the processor (parent) task
	 */
	public int getProcessorRunID() {
		return processorRunID;
	}

	/**
	 * @return the run ID of the parent in the task hierarchy
	 */
	public int getHirarchicalParent() {
		return hirarchicalParent;
	}

	/**
	 * @return the modification flag (the user who modified the task)
	 */
	public String getModificationFlag() {
		return modificationFlag;
	}

	/**
	 * @return true if the task is a processor task
	 */
	public boolean isProcessorTask() {
		return processorTask;
	}
}
