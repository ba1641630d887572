package com.uc4.communication.requests;

import com.uc4.api.DateTime;
import com.uc4.api.Time;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.translate.Message;
import com.uc4.util.NoRemoveIterator;
import com.uc4.util.XMLDocument;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Retrieves the current run status for all monitored tasks of a Scheduler Run that match a specified run ID.
 */
public class ScheduleMonitor extends XMLRequest implements Iterable<ScheduleMonitor.Task>
{

	/**
	 * Starts as the requested run ID and is overwritten by the "idnr" of the JSCH_M element once a
	 * response is parsed, so getRunID() reflects the server's value after execution.
	 */
	private int run;
	private final boolean active;

	private ArrayList<Task> taskList;
	private String monitorType;
	private boolean wrongMonitor;
	private boolean reloadNextTurnaround;
	private int state;

	/**
	 * Creates a new instance of this class.
	 * @param runID - the run ID of the Scheduler Run to be monitored
	 * @param activeMonitor - if true, the monitor is done for an active Scheduler Run, 
	 *        otherwise for a historical Scheduler Run
	 */
	public ScheduleMonitor(int runID, boolean activeMonitor)
	{
		// Rejects an invalid run ID here, before any request is built, so a bad ID never reaches
		// the server.
		checkID(runID);
		this.run = runID;
		this.active = activeMonitor;
	}

	@Override
	protected void createRequest(XMLDocument doc, Element req, ConnectionAttributes ca)
	{
		req.setAttribute("name", "getmonitor");
		req.setAttribute("auto", "");
		req.setAttribute("idnr", Integer.toString(run));
	}

	@Override
	protected String getSrc()
	{
		// The source depends only on the constructor flag: "eh" for an active run, "ah" for a
		// historical one. Each Task keeps the same flag.
		return (active ? "eh" : "ah");
	}

	/**
	 * Returns if the monitor has to be reloaded after the Scheduler turnaround.
	 * @return - if true, the monitor has to be reloaded after the Scheduler turnaround
	 */
	public boolean isReloadNextTurnaround()
	{
		// Throws when the response held no JSCH_M element, so a reload flag from the wrong object
		// type is never reported as valid.
		checkMonitor();
		return reloadNextTurnaround;
	}

	/**
	 * Returns the status of the Scheduler turnaround:<br/><br/>
	 * Valid results are:<br/>
	 * 0 Set to active<br/>
	 * 1 Scheduler not active<br/>
	 * 2 Scheduler turnaround job started<br/>
	 * 3 Scheduler turnaround job terminated<br/>
	 * 4 Scheduler turnaround job waiting
	 * @return - the status code for the Scheduler turnaround
	 */
	public int getStatusCode()
	{
		// No monitor check here: after a wrong-type response this stays at its default of 0, which
		// is the same as the "Set to active" code.
		return state;
	}

	@Override
	protected void handleContent(XMLDocument doc, ConnectionAttributes ca)
	{
		Element head = doc.getDocumentElement();
		// Kept only for the error text in checkMonitor(), so the message can name the object type
		// that came back.
		monitorType = head.getFirstChild().getNodeName();

		Element e = (Element) doc.getElementsByTagName("JSCH_M").item(0);
		// A missing JSCH_M element means the run is not a Scheduler. The method stops before
		// taskList is created, so it stays null.
		if (e == null)
		{
			wrongMonitor = true;
			return;
		}
		Element strc = (Element) doc.getElementsByTagName("JschStruct").item(0);
		// Only the exact string "1" counts as true. A missing attribute gives an empty string and
		// therefore false.
		reloadNextTurnaround = strc.getAttribute("Reload").equals("1");
		try
		{
			// If state fails to parse, run is not parsed either, because both are in the same try
			// block. The run then keeps the requested ID.
			state = Integer.parseInt(strc.getAttribute("state"));
			run = Integer.parseInt(e.getAttribute("idnr"));
		}
		catch (NumberFormatException ignore)
		{}
		NodeList nl = doc.getElementsByTagName("task");
		int size = nl.getLength();
		taskList = new ArrayList<Task>(size);
		for (int i = 0; i < size; i++)
		{
			Element ee = (Element) nl.item(i);
			// Passes the run ID read just above, so every Task shares the Scheduler run ID from
			// the response.
			Task t = new Task(active, run, ee, ca);
			taskList.add(t);
		}
	}

	private void checkMonitor()
	{
		if (wrongMonitor) throw new RuntimeException("Invalid object type, expected 'JSCH_M' but got '" + monitorType + "'");
	}

	/**
	 * Returns an iterator over the tasks that are associated with the
	 * Scheduler Run to be monitored.
	 */
	@Override
	public Iterator<Task> iterator()
	{
		checkMonitor();
		// Wrapped so callers cannot remove tasks from the internal list.
		return new NoRemoveIterator<Task>(taskList.iterator());
	}

	/**
	 * Return size of tasks that are associated with the
	 * Schedule to be monitored.
	 */
	public int size()
	{
		checkMonitor();
		
		// Never true after a wrong-type response, because checkMonitor() has already thrown. It
		// covers a size() call before any response has been handled.
		if (taskList == null)
		{
			return 0;
		}
		
		return taskList.size();
	}

	@Override
	protected boolean isAllowedInClientZero()
	{
		return true;
	}

	/**
	 * Returns the ID of the Scheduler Run to be monitored.
	 * @return - the ID of the Scheduler Run that is monitored
	 */
	public int getRunID()
	{
		return run;
	}

	/**
	 *  
	 * Represents a task in a monitored Scheduler Run. <br/>
	 * An instance of this class is contained in the return value of {@link ScheduleMonitor#iterator()}.<br/>
	 * @see ScheduleMonitor
	 * 
	 */
	public static class Task
	{

		private int runID;
		private String objectType;
		private final String name;
		private final String statusText;
		private final String state;
		private String conditions;
		private boolean active;
		private Time startTime;
		private int periodOffset;
		private DateTime nextStart;
		private DateTime nextCheck;
		private final Message m;
		private final int scheduleRunID;

		private final boolean srcEH;
		private String lnr;

		Task(boolean active, int scheduleRunID, Element task, ConnectionAttributes ca)
		{
			m = ca.getTranslator();
			srcEH = active;
			this.scheduleRunID = scheduleRunID;
			String id = task.getAttribute("Idnr");
			// An empty "Idnr" attribute is skipped rather than parsed, and so is an unparsable
			// one. In both cases runID stays 0.
			if (id.length() > 0) try
			{
				this.runID = Integer.parseInt(id, 10);
			}
			catch (NumberFormatException ignore)
			{}
			this.objectType = task.getAttribute("OType");
			this.name = task.getAttribute("Object");
			this.statusText = task.getAttribute("State");
			this.state = task.getAttribute("Text6");
			this.conditions = task.getAttribute("Text2");
			this.lnr = task.getAttribute("Lnr");

			this.nextCheck = new DateTime(task.getAttribute("Text7"), ca.getSessionTimeZone());
			String nxtStr = task.getAttribute("Text8");
			// A next-start text containing the look-ahead marker is turned into an empty string
			// before the DateTime is built, so no date is parsed from it.
			if (nxtStr.indexOf("CALE_LOOK_AHEAD_MAX") != -1) nxtStr = "";
			this.nextStart = new DateTime(nxtStr, ca.getSessionTimeZone());
			Element after = (Element) task.getElementsByTagName("after").item(0);
			// Tasks without an "after" element keep the defaults: active false, startTime null and
			// periodOffset 0.
			if (after == null) return;
			this.active = after.getAttribute("ActFlg").equals("1");
			this.startTime = new Time(after.getAttribute("ErlstStTime"));
			// Not guarded, unlike the run ID: a missing or non-numeric "ErlstStDays" throws
			// NumberFormatException out of the constructor.
			this.periodOffset = Integer.parseInt(after.getAttribute("ErlstStDays"));
		}

		/**
		 * Returns the day offset of the next activation start for the cyclical task relative to the predetermined
		 * start time. The current day is specified as 0.<br/>
		 * @return - current day offset
		 */
		public int getDayOffset()
		{
			return periodOffset;
		}

		/**
		 * Returns the date and time of the next planned activation of a cyclical task or start of a Job.<br/>
		 * @return - date and time of next activation
		 */
		public DateTime getNextStart()
		{
			return nextStart;
		}

		/**
		 * Returns the date and time of the next planned evaluation of conditions in a task<br/>
		 * @return - date and time of next evaluation of conditions
		 */
		public DateTime getNextCheck()
		{
			return nextCheck;
		}

		/**
		 * Returns the time at which the cyclical task is to commence<br/>
		 * @return - start time for the cyclical task
		 */
		public Time getStartTime()
		{
			return startTime;
		}
		
		/**
		 * Returns if the monitor is done for an active Scheduler Run, 
         * otherwise for a historical Scheduler Run
		 * @return - if true, the monitor is done for an active Scheduler Run, 
         * otherwise for a historical Scheduler Run
		 */
		boolean isMonitorFromActivityList()
		{
			return srcEH;
		}

		String getTaskPosition()
		{
			return lnr;
		}

		/**
		 * Returns if the task can be activated at the next opportunity<br/>
		 * @return - if true, the task can be activated at the next opportunity
		 */
		public boolean isActive()
		{
			return active;
		}

		/**
		 * Returns the unique Run ID of a task<br/>
		 * @return the unique Run ID of a task
		 */
		public int getRunID()
		{
			return runID;
		}
		
		/**
		 * Returns the unique Run ID of the Scheduler run<br/>
		 * @return the unique Run ID of the Scheduler run
		 */
		public int getScheduleRunID()
		{
			return scheduleRunID;
		}

		/**
		 * Returns the object type of the task.<br/><br/>
		 * Possible results are:<br/>
		 * AGENT_JOB Agent job.<br/>
		 * AGENT_COMP Agent Job Component.<br/>
		 * SCHED_TASK The task references a Schedule.<br/>
		 * JOBP_TASK The task references a JP (Job Plan).<br/>
		 * JOBS_TASK The task references a JS (Job Script).<br/>
		 * JOBF_TASK The task references a FileTrigger.<br/>
		 * JOBQ_TASK The task references a QueueTrigger.<br/>
		 * JOBI_TASK The task references a JobInstruction.<br/>
		 * @return - the object type of the task
		 */
		public String getObjectType()
		{
			return objectType;
		}

		/**
		 * The conditions that have been met in the latest run of the task for the respective scheduling cycle.<br/>
		 * @return - fulfilled conditions in the latest run of the task
		 */
		public String getConditions()
		{
			return conditions;
		}

		/**
		 * Returns the task name<br/>
		 * @return - the name of the task
		 */
		public String getName()
		{
			return name;
		}

		/**
		 * Returns the status of the task<br/><br/>
		 * Possible results are:<br/>
		 * Ready  <br/>
		 * Executing <br/>
		 * Locked <br/>
		 * Delayed <br/>
		 * W. Local <br/>
		 * W. Global <br/>
		 * W. Child <br/>
		 * W. Resource <br/>
		 * W. Parent <br/>
		 * W. Queue <br/>
		 * W. File <br/>
		 * Ended Normal <br/>
		 * Ended Abnormal <br/>
		 * Restartable <br/>
		 * Cancel Request<br/>
		 * @return - the status of the task
		 */
		public String getStatusText()
		{
			return statusText;
		}

		/**
		 * Returns the current detailed status of the task<br/><br/>
		 * Possible results are:<br/>
		 * Not Started <br/>
		 * Pulled <br/>
		 * Requested <br/>
		 * Started <br/>
		 * Prep-Border <br/>
		 * Cont. Jobtype <br/>
		 * Border <br/>
		 * Cont. Job <br/>
		 * Stopped <br/>
		 * S - Ongoing <br/>
		 * S - Complete<br/>
		 * @return - the current detailed status of the task
		 */
		public String getStatus()
		{
			return state;
		}

		/**
		 * Returns the identification number of the task status, translated back
		 * from the status text.<br/><br/>
		 * Possible results are:<br/>
		 * 0 Ready<br/>
		 * 1 Executing<br/> 
		 * 2 Locked<br/>
		 * 3 Delayed<br/>  
		 * 4 W. local<br/>
		 * 5   W. global<br/>
		 * 6   W. child<br/>
		 * 7   W. parent<br/>
		 * 8   W. queue<br/>
		 * 9   W. file<br/>
		 * 10 Ended Normal<br/>
		 * 11 Ended Abnormal<br/>
		 * 12 Restartable<br/>
		 * 13 Cancel Request<br/>  
		 * 14  W. resource<br/>
		 * @return - the identification number of the task status
		 */
		public final int getStatusCode()
		{
			//valid for tasks only.
			// Maps the translated status text back to its number within the message range 1000 to
			// 2000.
			return m.reverse(getStatusText(), 1000, 2000);
		}

	}

}
