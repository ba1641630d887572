package com.uc4.api;

import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.XMLDocument;

import org.w3c.dom.Element;

/**
 * Represents one item in statistic search. It is read either as a full item
 * or as a compact item, depending on the compact flag in parsing.
 *
 * <p>
 * Full row: v0 name, v1 object type, v2 run ID, v3 parent run ID (-1 if missing), v4 user info
 * "client/NAME/DEPT", v5 activation, v6 start, v7 end time ("yyyy-MM-dd HH:mm:ss" in the session
 * time zone, or empty), v8 status text, v9 host, v10 login, v11 internal account, v12 archive key 1,
 * v13 archive key 2, v14 runtime (trimmed), v15 state, v16 return code, v17 version (both -1 if
 * missing), v18 "CMT1" if the task has a comment, v21 platform, v23 queue, v24 "1" for rollback,
 * v25 start type, v26 period description, v50 remote status.
 * Compact row: v0 name, v1 object type, v2 start, v3 end time, v4 status text, v5 message text,
 * v6 state, and the run ID in the attribute id (0 if missing).
 * The status code is the number of the status text in the message catalog (0 if unknown).
 * </p>
 */
public class StatisticSearchItem extends AbstractTask
{
	private DateTime activationTime;
	private String	 intAccount;
	private int		 returnCode;
    private String   message;
	private int		 version;
	/**
	 * Creates statistic search item from the given element.
     * @param useCompact whether the element holds the compact form
	 */
	public StatisticSearchItem(Element elem, boolean useCompact,
                               ConnectionAttributes connectionParameter, final XMLDocument doc)
	{
		// Runs before any field is read, so the client from the connection is in place before
		// setUserInfo can replace it.
		super(connectionParameter);
		this.name = elem.getAttribute("v0");
		this.type = elem.getAttribute("v1");

		// The compact form fills only name, type, times, status text, message, state and run ID.
		// activationTime and the other strings stay null, while returnCode, version and
		// parentRunID stay 0 rather than -1.
		if (useCompact)
		{
			this.startTime = new DateTime(elem.getAttribute("v2"), connectionParameter.getSessionTimeZone());
			this.endTime = new DateTime(elem.getAttribute("v3"), connectionParameter.getSessionTimeZone());
			this.statusText = elem.getAttribute("v4");
			this.message = elem.getAttribute("v5"); 
			this.state = elem.getAttribute("v6");
			// In the compact form the run ID comes from "id", not "v2", with 0 passed as the
			// default.
			this.runID = doc.getIntAttributeValue(elem, "id", 0); 
		}
        else
		{
			this.runID = doc.getIntAttributeValue(elem, "v2", 0);
			this.parentRunID = doc.getIntAttributeValue(elem, "v3", -1);
			// May replace the client with the one embedded in v4, which changes getTaskClient as
			// well.
			this.setUserInfo(elem.getAttribute("v4"));

			this.activationTime = new DateTime(elem.getAttribute("v5"), connectionParameter.getSessionTimeZone());
			this.startTime      = new DateTime(elem.getAttribute("v6"), connectionParameter.getSessionTimeZone());
			this.endTime        = new DateTime(elem.getAttribute("v7"), connectionParameter.getSessionTimeZone());
			this.statusText     = elem.getAttribute("v8");
			this.host           = elem.getAttribute("v9");
			this.userId         = elem.getAttribute("v10");
			this.intAccount     = elem.getAttribute("v11");
			this.archiveKey1    = elem.getAttribute("v12");
			this.archiveKey2    = elem.getAttribute("v13");
			this.runtime        = elem.getAttribute("v14").trim();
			this.state          = elem.getAttribute("v15");
			this.returnCode     = doc.getIntAttributeValue(elem, "v16", -1);
			this.version        = doc.getIntAttributeValue(elem, "v17", -1);
			// True only for the exact value "CMT1"; a missing attribute gives false.
			this.comment        = elem.getAttribute("v18").equals("CMT1");
			this.platform       = elem.getAttribute("v21");
			this.queue          = elem.getAttribute("v23");
			// True only for "1"; any other value, including a missing attribute, gives false.
			this.rollback       = elem.getAttribute("v24").equals("1");
			this.startType      = elem.getAttribute("v25");
			this.periodDescription  = elem.getAttribute("v26");
			this.remoteStatus   = elem.getAttribute("v50");
		}
	}

	public int getVersion()
	{
		return version;
	}

	/**
	 * Returns the message text.
	 * 
	 * @return Message text or null if not available.
	 */
	public String getMessageText()
	{
		return message;
	}

	/**
	 * Returns activation time (if available).
	 * 
	 * @return Activation time if available or null if not available.
	 */
	public DateTime getActivationTime()
	{
		return activationTime;
	}

	/**
	 * Internal account.
	 * 
	 * @return Internal account or null if not available.
	 */
	public String getIntAccount()
	{
		return intAccount;
	}

	/**
	 * Returns the return code of the task.
	 * 
	 * @return Return code of the task
	 */
	public int getReturnCode()
	{
		return returnCode;
	}

	/**
	 * Returns the state of the task.
	 * 
	 * @return the state of the task. It can be null if not set.
	 */
	public String getState()
	{
		return state;
	}

	@Deprecated
	public UC4UserName getUser()
	{
		return super.getUserName();
	}

	@Override
	public boolean equals(Object obj)
	{
		// Equality and hashCode both rest on runID alone. Two compact items without an "id"
		// attribute both have runID 0 and count as equal.
		if (!(obj instanceof StatisticSearchItem)) return false;
		StatisticSearchItem sti = (StatisticSearchItem) obj;
		return sti.runID == runID;
	}

	@Override
	public int hashCode()
	{
		return runID;
	}

	@Override
	public String toString()
	{
		// Calls getStatusCode, so each call goes through the translator.
		return name + "(" + runID + ") text=" + getStatusText() + ", code=" + getStatusCode();
	}
}
