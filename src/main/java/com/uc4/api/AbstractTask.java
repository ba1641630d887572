package com.uc4.api;

import com.uc4.communication.ConnectionAttributes;
import com.uc4.translate.Message;
import com.uc4.util.StringTokenizer;

/**
 * Basic class for tasks. Defines the attributes shared by all types of task objects.
 */
public abstract class AbstractTask {

	protected String name;
	protected String type;
	protected int runID;
	protected int parentRunID;
	protected DateTime startTime;
	protected DateTime endTime;
	protected String statusText;
	protected String host;
	protected String userId;
	protected String archiveKey1;
	protected String archiveKey2;
	protected String state;
	protected String stateWithinParent;
	protected String platform;
	protected String queue;
	protected String typeIcon;
	protected String startType;
	protected String stateIcon;
	private final Message translator;
	protected boolean rollback;
	private UC4UserName userName;

	private String client;
	protected String remoteStatus;
	protected String runtime;
	protected String periodDescription;
	protected boolean comment;

	protected boolean monitoredTask;
	private int taskClient;

	/**
	 * The client comes from the connection. If it is not numeric, taskClient stays 0 until
	 * setUserInfo supplies a numeric one.
	 */
	protected AbstractTask(final ConnectionAttributes connectionParameter) {
		translator = connectionParameter.getTranslator();
		client = connectionParameter.getClient();
		updateTaskClient();
	}

	public boolean isMonitoredTask() {
		return monitoredTask;
	}

	public boolean hasComment() {
		return comment;
	}

	/**
	 * Returns the task's runtime, if available.
	 * 
	 * @return Task's runtime, if available or null if not available.
	 */
	public String getRuntime() {
		return runtime;
	}

	/**
	 * Returns the task's start type, if available.
	 * 
	 * @return Tasks start type, if availabe or null if not available.
	 */
	public String getStartType() {
		return startType;
	}

	/**
	 * Returns the queue, this task will run in, if available.
	 * 
	 * @return Queue name, if available or null if not available.
	 */
	public String getQueue() {
		return queue;
	}

	/**
	 * Returns the platform on which this task will run, if available.
	 * 
	 * @return Platform this task will run on, if available or null if not
	 *         available.
	 */
	public String getPlatform() {
		return platform;
	}

	/**
	 * Returns the remote status, if available.
	 * 
	 * @return Remote status, if available or null if not available.
	 */
	public String getRemoteStatus() {
		return remoteStatus;
	}

	/**
	 * Returns whether there exists rollback job for this task.
	 * 
	 * @return true if there is rollback of this task execution, false - otherwise
	 */
	public boolean isRollback() {
		return rollback;
	}

	/**
	 * Returns the given archive key1.
	 * 
	 * @return Value of archive key1.
	 */
	public final String getArchive1() {
		return archiveKey1;
	}

	/**
	 * Returns the given archive key2.
	 * 
	 * @return Value of archive key2
	 */
	public final String getArchive2() {
		return archiveKey2;
	}

	public String getArchiveKey1() {
		return archiveKey1;
	}

	public String getArchiveKey2() {
		return archiveKey2;
	}

	/**
	 * Returns the host this task is running on or was run.
	 * 
	 * @return Host this task is running on or was run on. If not available the
	 *         result is null.
	 */
	public final String getHost() {
		return host;
	}

	/**
	 * Returns this task's name.
	 * 
	 * @return Name of this task
	 */
	public final String getName() {
		return name;
	}

	public final int getParentRunID() {
		return parentRunID;
	}

	/**
	 * Returns the runID of this task, e.g. the unique identifier for a task's
	 * execution information.
	 * 
	 * @return Unique identifier for this task.
	 */
	public final int getRunID() {
		return runID;
	}

	/**
	 * @deprecated, use {@link #getStartTime()}
	 */
	@Deprecated
	public final DateTime getStart() {
		return startTime;
	}

	public DateTime getStartTime() {
		return startTime;
	}

	public DateTime getEndTime() {
		return endTime;
	}

	/**
	 * Returns the name of the user which executed or will execute this task.
	 * 
	 * @return User ID of the user who executed this task or null if not
	 *         available for this task.
	 */
	public final String getUserId() {
		return userId;
	}

	/**
	 * Returns the task's status.
	 * 
	 * @return Status of this task.
	 */
	public final String getStatus() {
		return state;
	}


	/**
	 * Returns status text for this task.
	 * 
	 * @return Status text.
	 */
	public String getStatusText() {
		return statusText;
	}

	/**
	 * Returns the object type of this task.
	 * 
	 * @return Task type.
	 */
	public final String getType() {
		return type;
	}

	/**
	 * Returns the state icon for this task.
	 * 
	 * @return State icon for this task.
	 */
	public final String getStateIcon() {
		return stateIcon;
	}

	public final String getTypeIcon() {
		return typeIcon;
	}

    /**
	 * Returns the status code for this task.
	 * 
	 * @return Status code of this task.
	 */
	public int getStatusCode() {
		// Passes the status text to the translator together with 1000 and 2000 as arguments. A
		// null status text is passed through unchanged.
		return translator.reverse(getStatusText(), 1000, 2000);
	}


	/**
	 * Computes the icon name with status icon and service request number.
	 * 
	 * @param statusCode
	 *            status
	 * @param nServReq
	 *            service request number (or 0 for no service request number
	 *            to reuse this method)
	 * @return icon name (with status and rs \d)
	 */
	protected static String getStatusIcon(int statusCode, int nServReq) {
		// Example: statusCode 1900 with nServReq 3 gives "state_ended:rs3". With nServReq 0 or
		// below, the result is the bare icon name.
		StringBuilder ret = new StringBuilder(getIconName(statusCode));

		//
		// Add service request number
		// 
		if (nServReq > 0) {
			ret.append(":rs").append(nServReq);
		}

		return ret.toString();
	}

	// Maps a status code to its icon name; unlisted codes fall back to ranges.
	private static String getIconName(int code) {
		// Listed codes take precedence over the ranges in default. Unlisted codes map as follows:
		// below 1540, including negatives, to waiting; 1540 to 1598 to running; 1599 to 1798 to
		// waiting; 1799 to 1899 to abended; 1900 and above to inactive. Examples: 1545 gives
		// state_running and 1850 gives state_abended.
		switch (code) {
		case 0:
			return "state_unknown";

		case 1301:
		case 1543:
		case 1552:
		case 1553:
		case 1556:
		case 1665:
		case 1681:
		case 1682:
		case 1683:
		case 1686:
		case 1687:
		case 1711:
			return "state_waiting_others";

		case 1510:
		case 1520:
		case 1521:
		case 1529:
		case 1530:
		case 1531:
		case 1540:
		case 1541:
		case 1704:
		case 1705:
			return "state_running";

		case 1544:
		case 1547:
			return "state_inconsistent";

		case 1557:
		case 1558:
			return "state_backup";

		case 1560:
			return "state_jp_blocking";

		case 1561:
			return "state_stopped_sys";

		case 1562:
			return "state_holded";

		case 1563:
			return "state_stopped_man";

		case 1564:
			return "state_stopped_queue";

		case 1575:
			return "state_ending";

		case 1590:
		case 1591:
		case 1592:
		case 1593:
			return "state_rollback";

		case 1655:
			return "state_waiting_rollback";

		case 1684:
			return "state_waiting_queue";

		case 1685:
		case 1688:
		case 1696:
			return "state_waiting_host";

		case 1689:
		case 1694:
			return "state_waiting_resource";

		case 1690:
			return "state_waiting_ext";

		case 1693:
			return "state_waiting_mrel";

		case 1697:
			return "state_waiting_sync";

		case 1698:
			return "state_waiting_time";

		case 1701:
			return "state_sleeping";

		case 1703:
			return "state_waiting_precond";

		case 1709:
			return "state_waiting_parallel_task";

		case 1710:
			return "state_registered";

		case 1825:
		case 1826:
			return "state_fault_backup";

		case 1827:
		case 1828:
			return "state_fault_rollback";

		case 1898:
			return "state_blocking";

		case 1900:
			return "state_ended";

		case 1904:
			return "state_ended_rollbacked";

		case 1913:
			return "state_rollback_empty";

		case 1920:
			return "state_inactive_cale";

		case 1921:
			return "state_inactive_def";

		case 1922:
			return "state_inactive_man";

		case 1925:
			return "state_inactive_object";

		default:
			if (code < 1540) {
				return "state_waiting";
			} else if (code < 1599) {
				return "state_running";
			} else if (code < 1799) {
				return "state_waiting";
			} else if (code < 1900) {
				return "state_abended";
			} 
			
			return "state_inactive";
		}
	}

	/**
	 * Returns the period description for this task, if available.
	 * 
	 * @return Period description, if available, or null if not available.
	 */
	public final String getPeriodDescription() {
		return periodDescription;
	}

	@Override
	public String toString() {
		return "AbstractTask [name=" + name + ", type=" + type + ", runID=" + runID + "]";
	}

	public final UC4UserName getUserName() {
		return userName;
	}

	/**
	 * Returns the client for which this task was executed or will be executed.
	 *
	 * @return Client on which this task is running or will be run.
	 * @deprecated Use {@link #getTaskClient()} instead.
	 */
	@Deprecated
    public final String getClient() {
		return client;
	}

	/**
	 * Returns the client for which this task was executed or will be executed.
	 * 
	 * @return Client on which this task is running or will be run.
	 */
	public int getTaskClient() {
		return taskClient;
	}

	protected void setUserInfo(String userInfo) {
		// A null userInfo throws NullPointerException here. This literal yields an empty user name
		// and leaves the client unchanged.
		if (userInfo.equals("<unknown/unknown>")) {
			userName = new UC4UserName("");
			return;
		}

		StringTokenizer st = new StringTokenizer(userInfo, "/");

		// Only a value with exactly three "/" tokens replaces the client, taking the first token
		// and overwriting the one from the connection. Any other count keeps the current client.
		if (st.countTokens() == 3) {
			client = st.nextToken();
			updateTaskClient();
		}
		// The name is still built in every case, using the tokenizer's remaining text behind this
		// fixed prefix.
		String rest = "SKIP_NAME_CHECK" + st.rest();
		userName = new UC4UserName(rest);
	}

	/**
	 * Called after every change to client, so getTaskClient follows getClient whenever the client
	 * is numeric. A null client also fails parsing.
	 */
	private void updateTaskClient() {
		try {
			taskClient = Integer.parseInt(client);
		} catch (NumberFormatException e) {
			// non-numeric client: taskClient keeps its previous value
		}
	}    
}
