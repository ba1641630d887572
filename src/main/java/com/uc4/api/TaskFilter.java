package com.uc4.api;

import com.norvoria.server.api.data.ClientQueueList;
import com.uc4.api.objects.CustomAttributeFilter;
import com.uc4.util.NoRemoveIterator;
import com.uc4.util.StringTokenizer;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 *
 *         API-Documentation-Menu: Tasks<br>
 *         API-Documentation-Menu-Order: 10<br>
 */
public class TaskFilter
{
	  // statism and final variables

	  private static final String WINDOWS = "WINDOWS";
	  private static final String VMS = "VMS";
	  private static final String UNIX = "UNIX";
	  private static final String SQL = "SQL";

	  private static final String SIEBEL = "SIEBEL";
	  private static final String R3 = "R3";
	  private static final String PS = "PS";
	  private static final String OS400 = "OS400";
	  private static final String OA = "OA";
	  private static final String NSK = "NSK";
	  private static final String MVS = "MVS";
	  private static final String MPE = "MPE";
	  private static final String MAIL = "MAIL";
	  private static final String JMX = "JMX";
	  private static final String GCOS8 = "GCOS8";
	  private static final String CIT = "CIT";
	  private static final String BS2000 = "BS2000";

	  /**
	   * The length of this array (17) is what shouldHostAttrTypeEmpty compares against, so it must
	   * list exactly the platforms selectPlatform sets.
	   */
	  private static final String [] ALLOWEDHOSTS = new String[] { WINDOWS, VMS, UNIX, SQL, SIEBEL, R3,
	                                                        		        PS, OS400, OA, NSK, MVS, MPE,
	                                                        		        MAIL, JMX, GCOS8, CIT, BS2000};

	  private static final String JOBD = "JOBD";
	  private static final String SCRI = "SCRI";
	  private static final String API = "API";
	  private static final String CALL = "CALL";
	  private static final String CPIT = "CPIT";
	  private static final String EVNT = "EVNT";
	  private static final String JOBF = "JOBF";
	  private static final String JOBG = "JOBG";
	  private static final String JOBS = "JOBS";
	  private static final String C_HOSTG = "C_HOSTG";
	  private static final String C_PERIOD = "C_PERIOD";
	  private static final String JOBP = "JOBP";
	  private static final String JSCH = "JSCH";
	  private static final String JOBQ = "JOBQ";
	  private static final String REPORT = "REPORT";
	  /**
	   * The length of this array (15) is what shouldObjectTypeEmpty compares against, so it must
	   * list exactly the types selectObjects sets.
	   */
	  private static final String [] ALLOWEDOTYPES = new String [] {API, C_HOSTG, C_PERIOD, CALL, CPIT, EVNT, JOBD,
                                                                    JOBF, JOBG, JOBP, JOBQ, JOBS, JSCH, REPORT, SCRI};

	  /**
	   * These constants are status ranges in the same "from-to" form accepted by setStatus.
	   * Several can be joined with commas.
	   */
	  public static final String ANY_ACTIVE = "1300-1599";
	  public static final String ANY_WAITING = "1600-1799";
	  public static final String ANY_ABEND = "1800-1899";
	  public static final String ANY_OK = "1900-1999";
	  /**
	   * This range lies inside ANY_ACTIVE. It is listed separately because setStatus notes that a
	   * range includes the special status 1564.
	   */
	  public static final String ANY_BLOCKING = "1560-1564";

	  // instances


	  private String objectName;
	  private String periodDescription;
	  private String host;
	  private String user;
	  private String archiveKey1;
	  private String archiveKey2;
	  private boolean archiveKeyAndRelation;
	  private Set<String> otypes;
	  private Set<String> hostAttrTypes;
	  private String status;
	  private String messageNumber;
	  private String messageInsert;
	  private boolean excludeObjectName;
	  private boolean excludePeriodDescription;
	  private boolean excludeUser;
	  private boolean excludeHost;
	  private boolean excludeArchiveKey1;
	  private boolean excludeArchiveKey2;
	  private ClientQueueList queueList;

	  private int parentRunID;
	  private int topRunID;

	  private List<CustomAttributeFilter> customAttrFilters = new ArrayList<>();

    /** Filter the created tasks in a specified time frame or insert own time range.
     * By default this filter is set to ALL.
     */
    private TimeFrame timeFrame;

    /** The start date and time */
    private DateTime timestampFrom;

    /** The end date and time */
    private DateTime timestampTo;

    /** The last *x* minute, hours or days to insert the number {x} */
    private int lastTimeCnt;

    /** The unit (minutes, hours or days) of lastTimeCnt */
    private TimeUnit lastTimeUnit;



	  /**
	   * Default constructor. Creates possible filter instance for Tasks.
	   */
	public TaskFilter()
	  {
	    this.objectName = "*";
	    this.periodDescription = "*";
	    this.host = "*";
	    this.user = "*";
	    this.archiveKey2 = "*";
        this.archiveKey1 = "*";
        this.archiveKeyAndRelation = true;

	    // Both sets must exist before selectAllObjects and selectAllPlatforms run, because those
	    // calls add into them. After construction every type and every platform is selected.
	    this.otypes = new HashSet<>();
	    this.hostAttrTypes = new HashSet<>();
        this.selectAllObjects();
        this.selectAllPlatforms();

	    // The default status lists all five ANY_ ranges, so a fresh filter covers 1300 through
	    // 1999.
	    this.status = "1300-1599,1560-1564,1600-1799,1800-1899,1900-1999";
	    // "0" and "*" are the unrestricted defaults for message number and insert. The name, host,
	    // user and archive-key fields use "*" in the same way.
	    this.messageNumber = "0";
	    this.messageInsert = "*";

        this.timeFrame = TimeFrame.ALL;
        // Both timestamps start at construction time. They only take effect together with a
        // TimeFrame that uses them; the default ALL does not.
        this.timestampFrom = DateTime.now();
        this.timestampTo = DateTime.now();
        // A count of 0 with MINUTES is the neutral default for TimeFrame.LAST.
        this.lastTimeCnt = 0;
        this.lastTimeUnit = TimeUnit.MINUTES;

        // The queue list starts empty and is never replaced, so later calls on it do not meet
        // null.
        this.queueList = new ClientQueueList();
	  }

	  /**
	   * Enumerates the time units available for filtering.
	   */
	  public enum TimeUnit
	  {
	      /**
	       * The minutes unit is represented by its value (minutes) when used
	       *  in property setters.
	       * <p>
	       * These strings must be supported by the server; no checks are done
	       *  against known values here; {@link #getUnit()} returns the unit string.
	       */
	      MINUTES("minutes"),

	      /**
           * The hours unit is represented by its value (hours) when used
           * in property setters.
           * <p>
           * These strings must be supported by the server; no checks are done
           * against known values here; {@link #getUnit()} returns the unit string.
           */
	      HOURS("hours"),

	      /**
           * The days unit is represented by its value
           *  (days) when used in property setters.
           * <p>
           * These strings must be supported by the server; no checks are done
           * against known values here; {@link #getUnit()} returns the unit string.
           */
	      DAYS("days");

	      /** The time period string the server expects when setting the time */
	      private String unit;

	      /**
	       * @param unit
	       *          the unit to set
	       */
	      TimeUnit(String unit)
	      {
	          // The string is sent as is, and getUnit is package-private, so only code in this
	          // package reads it.
	          this.unit = unit;
	      }

	      /**
	       * Returns the time period string the server expects when setting the
	       *  time.
	       *
	       * @return the time period string for the server
	       */
	      String getUnit()
	      {
	          return this.unit;
	      }
	  }

      /**
       * Enumerates the time period values.
       *
       */
	  public enum TimeFrame
	  {

	      /**
	       * Filter all created tasks.
	       */
	      ALL,

          /**
           * Filter HISTORY in the last hour.
           */
	      LASTHOUR,

	      /**
           * Filter all created tasks in last 24 hours.
           */
          LAST24HOURS,

          /**
           * Filter all created tasks in last 7 days.
           */
          LAST7DAYS,

          /**
           * Filter all created tasks in time range of last 'xxxxx' {minutes, hours, days}.
           */
          LAST,

          /**
           * Filter all created tasks in time range before selected date/time.
           */
          BEFORE,

          /**
           * Filter all created tasks in time range after selected date/time.
           */
          AFTER,

          /**
           * Filter HISTORY in time range between selected date/time.
           */
          BETWEEN

	  }


	  /**
	   * Should a name-filter exclude the objectname - <br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 500<br>
	   *
	   * @return true, if the objectname is excluded from the filter-search
	   * @api.subtype GET
	   */
	  public boolean isExcludeObjectName()
	  {
	    return this.excludeObjectName;
	  }

	  /**
	   * Should a name-filter exclude the Period Description - <br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 500<br>
	   *
	   * @return true, if the Period Description is excluded from the filter-search
	   * @api.subtype GET
	   */
	  public boolean isExcludePeriodDescription()
	  {
	    return this.excludePeriodDescription;
	  }

	  /**
       * Adds a queue name to this filter.
       *
       * @param QueueName the queue name (required)
       */
      public void addQueueFilter(UC4ObjectName QueueName)
      {
          if (QueueName == null)
          {
              return;
          }

          // This appends to the list and never replaces existing entries; use setQueueFilter with
          // an empty name to clear. A null name is silently ignored.
          this.queueList.addQueueFilter(QueueName.getName());
      }


	  /**
       * Adds a queue name and its client to this filter.
       *
       * @param QueueName the queue name (required)
       * @param QueueClient the queue client (optional). When setting this parameter,
       *  only those queue name and client combinations are considered relevant for filtering.
       */
      public void addQueueFilter(UC4ObjectName QueueName, int QueueClient)
      {
          // Unlike the one-argument overload, a null name still adds an entry: an empty name with
          // the given client. The client is not range-checked here.
          if (QueueName == null)
          {
              queueList.addQueueFilter("", QueueClient); // forcefully create a default
          }
          else
          {
              this.queueList.addQueueFilter(QueueName.getName(), QueueClient);
          }
      }

      /**
       * Name of queue, where the object is waiting fo execution.
       *
       * <p>
       * API-Documentation-Menu-Order: 52<br>
       * <br>
       * Possible to set more values separated by comma, no limitation the field set to the "empty" value.<br>
       * Has to be supplied when setting Name of queue client (numeric, optional)<br>
       *
       * @param index
       *          The position (zero-based) of the record to get
       * @return the name of the queue
       * @api.subtype GET
       */
      public String getQueueObject(int index)
      {
          // Only the upper bound is guarded, returning null past the end. A negative index is
          // passed straight to the list.
          if (index > queueList.size() - 1)
          {
              return null;
          }
          return this.queueList.get(index);
      }

      /**
       * Returns the client to the queue object at index.
       *
       * @param index
       *          zero-based
       * @return the client of the object at {@code index} or -1
       */
      public int getQueueClient(int index)
      {
          // This returns -1 past the end. A negative index is not guarded.
          if (index > queueList.size() - 1)
          {
              return -1;
          }
          return this.queueList.getQueueClient(index);
      }

      /**
       * Get only the first queue.
       *
       * @return the name of the first queue or null if there is no queue list.
       */
      public String getQueueObject()
      {
          // The null check cannot trigger through the shown code, because the constructor always
          // sets queueList. On an empty list, get(0) is left to ClientQueueList.
          if (this.queueList == null)
          {
              return null;
          }
          return this.queueList.get(0);
      }

      /**
       * Get only one queue client.
       *
       * @return the client of the first queue objet or -1 if not set.
       */
      public int getQueueClient()
      {
          // Index 0 is read even when the list is empty; what that returns is up to
          // ClientQueueList.
          return this.queueList.getQueueClient(0);
      }

      /**
       * Returns the size of the queue list.
       *
       * @return the size of the queue list
       */
      public int getQueueObjectCount()
      {
          return queueList.size();
      }

      /**
       * Returns the queue client as list.
       * @return the queue client.
       */
      public List<Integer> getQueueClientList()
      {
          return queueList.getQueueClientList();
      }

      /** Returns the queue names.
       * @return queue names.
       */
      public List<String> getQueueList()
      {
          return queueList.getQueueList();
      }



	  /**
	   * Set excludeObjectname <br>
	   * If this flag is true then an object-filter-name is searched for but, all object with this name will be excluded, so not the named objects are returned.
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @param excludeObjectName
	   *          true exclude Objectname
	   * @api.subtype PUT
	   */
	  public void setExcludeObjectName(boolean excludeObjectName)
	  {
	    this.excludeObjectName = excludeObjectName;
	  }

	  /**
	   * Set exclude Comment <br>
	   * If this flag is true then an object-filter-name is searched for but, all object with this name will be excluded, so not the named objects are returned.
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @param excludePeriodDescription
	   *          true exclude Comment
	   * @api.subtype PUT
	   */
	  public void setExcludePeriodDescription(boolean excludePeriodDescription)
	  {
	    this.excludePeriodDescription = excludePeriodDescription;
	  }



	  /**
	   * Filter by Object type <br>
	   * Only Objects of the enabled type are gathered the filter. Not set si equivalent to all false<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @return a list of object type
	   * @api.subtype GET
	   */
	  public Set<String> getOtypes()
	  {
		// This returns the live set, not a copy. Changes made through it bypass the setters.
		return this.otypes;
	  }


	  /**
	   * Filter by Platform type <br>
	   * Only Objects of the enabled type are gathered the filter. Not set si equivalent to all false<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @return a list of object type
	   * @api.subtype GET
	   */
	  public Set<String> getHostAttrTypes()
	  {
		return this.hostAttrTypes;
	  }
	  /**
	   * Get ParentRunID filter value <br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 23<br>
	   *
	   * @return parentRunID filter value
	   * @api.subtype GET
	   */
	  public int getParentRunID()
	  {
	    return this.parentRunID;
	  }

	  /**
	   * Set ParentRunID filter value <br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 24<br>
	   *
	   * @param parentRunID
	   *          user parentRunID filter value
	   * @api.subtype PUT
	   */
	  public void setParentRunID(int parentRunID)
	  {
	    this.parentRunID = parentRunID;
	  }

	  /**
	   * Get TopRunID filter value <br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 25<br>
	   *
	   * @return topRunID filter value
	   * @api.subtype GET
	   */
	  public int getTopRunID()
	  {
	    return this.topRunID;
	  }

	  /**
	   * Set TopRunID filter value <br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 26<br>
	   *
	   * @param topRunID
	   *          user TopRunID value
	   * @api.subtype PUT
	   */
	  public void setTopRunID(int topRunID)
	  {
	    this.topRunID = topRunID;
	  }


	  /**
	   * Should a user-filter exclude the named user - <br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 500<br>
	   *
	   * @return true, if the named user is excluded from the filter-search
	   * @api.subtype GET
	   */
	  public boolean isExcludeUser()
	  {
	    return this.excludeUser;
	  }

	  /**
	   * Should a user-filter exclude the named user - <br>
	   * If this flag is true then an user-filter is searched for but, all object with this user will be excluded, so not the named objects are returned.
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 500<br>
	   *
	   * @param excludeUser
	   *          true/false exclude user
	   * @api.subtype PUT
	   */
	  public void setExcludeUser(boolean excludeUser)
	  {
	    this.excludeUser = excludeUser;
	  }
	  /**
	   * Should a host-filter exclude the named host - <br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 500<br>
	   *
	   * @return true, if the named host is excluded from the filter-search
	   * @api.subtype GET
	   */
	  public boolean isExcludeHost()
	  {
	    return this.excludeHost;
	  }

	  /**
	   * Should a host-filter exclude the named host - <br>
	   * If this flag is true then an host-filter is searched for but, all object with this host will be excluded, so not the named objects are returned.
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 500<br>
	   *
	   * @param excludeHost
	   *          true/false exclude host
	   * @api.subtype PUT
	   */
	  public void setExcludeHost(boolean excludeHost)
	  {
	    this.excludeHost = excludeHost;
	  }


	/**
     * Should a archiveKey1-filter exclude the named archiveKey1 - <br>
     * <p>
     * API-Documentation-Menu-Order: 500<br>
     *
     * @return true, if the named archiveKey1 is excluded from the filter-search
     * @api.subtype GET
     */
    public boolean isExcludeArchiveKey1()
    {
      return this.excludeArchiveKey1;
    }

    /**
     * Should a archiveKey1-filter exclude the named archiveKey1 - <br>
     * If this flag is true then an archiveKey1-filter is searched for but, all
     * object with this archiveKey1 will be excluded, so not the named objects
     * are returned.
     *
     * <p>
     * API-Documentation-Menu-Order: 500<br>
     *
     * @param excludeArchiveKey1
     *          true/false exclude archiveKey1
     * @api.subtype PUT
     */
    public void setExcludeArchiveKey1(boolean excludeArchiveKey1)
    {
      this.excludeArchiveKey1 = excludeArchiveKey1;
    }

    /**
     * Should a archiveKey2-filter exclude the named archiveKey2 - <br>
     *
     * <p>
     * API-Documentation-Menu-Order: 500<br>
     *
     * @return true, if the named archiveKey2 is excluded from the filter-search
     * @api.subtype GET
     */
    public boolean isExcludeArchiveKey2()
    {
      return this.excludeArchiveKey2;
    }

    /**
     * Should a archiveKey2-filter exclude the named archiveKey2 - <br>
     * If this flag is true then an archiveKey2-filter is searched for but, all
     * object with this archiveKey2 will be excluded, so not the named objects
     * are returned.
     *
     * <p>
     * API-Documentation-Menu-Order: 500<br>
     *
     * @param excludeArchiveKey2
     *          true/false exclude archiveKey2
     * @api.subtype PUT
     */
    public void setExcludeArchiveKey2(boolean excludeArchiveKey2)
    {
      this.excludeArchiveKey2 = excludeArchiveKey2;
    }


	  /**
	   * Archive key 1. <br>
	   * Archive Key 1.
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 20<br>
	   *
	   * @return the userdefined archive key 1
	   * @api.subtype GET
	   */
	  public String getArchiveKey1()
	  {
	    return this.archiveKey1;
	  }

	  /**
	   * Archive key 2. <br>
	   * Archive Key 2.
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 20<br>
	   *
	   * @return the userdefined archive key 2
	   * @api.subtype GET
	   */
	  public String getArchiveKey2()
	  {
	    return this.archiveKey2;
	  }

	  /**
	   * The hostname. <br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 82<br>
	   *
	   * @return the name of the hoistn on which the object is started
	   * @api.subtype GET
	   */
	  public String getHost()
	  {
	    return this.host;
	  }

	  /**
	   * The name of the object. <br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 12<br>
	   *
	   * @return Specify the name of the object for which the information should be returned (filter). This parameter is not case-sensitive.
	   * @api.subtype GET
	   */
	  public String getObjectName()
	  {
	    return this.objectName;
	  }

	  /**
	   * Description of period. <br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 12<br>
	   *
	   * @return Specify the comment of an object for which the information should be returned (filter). This parameter is not case-sensitive.
	   * @api.subtype GET
	   */
	  public String getPeriodDescription()
	  {
	    return this.periodDescription;
	  }

	  /**
	   * Status ranges of executions. <br>
	   * Status ranges of executions (up to 10 ranges) which should be returned separated by comma, e.g. 1300-1399, 1560 or 1570-1599. If you specify a single status code instead of a range then you must not use the hyphen between the number. e.g. 1560.
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 32<br>
	   *
	   * @return the status
	   * @api.subtype GET
	   */
	  public String getStatus()
	  {
	    return this.status;
	  }

	  /**
	   * The UC4 message number. <br>
	   * Maximum message length is 128 characters.
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 22<br>
	   *
	   * @return the messageNumber
	   * @api.subtype GET
	   */
	  public String getMessageNumber()
	  {
	    return this.messageNumber;
	  }

	  /**
	   * The UC4 message number. <br>
	   * Maximum message length is 128 characters.
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 23<br>
	   *
	   * @return the message insert
	   * @api.subtype GET
	   */
	  public String getMessageInsert()
	  {
	    return this.messageInsert;
	  }

	  /**
	   * The user who started the object in UserID format. <br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 72<br>
	   *
	   * @return the user who started the object in UserID format.
	   * @api.subtype GET
	   */
	  public String getUser()
	  {
	    return this.user;
	  }


    /**
     * AND/OR Switch between the two Archivekey-Searches <br> <br> if this flag
     * is set to true the two Archivekey-Searches will be connected with AND <br
     * if the flag is set to false the two Archivekey-Searches will be connected
     * with OR
     *
     * <p>
     * API-Documentation-Menu-Order: 338<br>
     *
     * @return true/false
     * @api.subtype GET
     */
    public boolean isArchiveKeyAndRelation()
    {
      return this.archiveKeyAndRelation;
    }


	  /**
	   * Specifies the CALL objects, which will be contained in the result list.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @return true = only CALL objects are cofntaoned in the lst
	   * @api.subtype GET
	   */
	  public boolean isTypeCALL()
	  {
	    return this.otypes.contains(TaskFilter.CALL);
	  }

	  /**
	   * Whether the CPIT objects are to be returned.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @return true = only CPIT objects are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isTypeCPIT()
	  {
	    return this.otypes.contains(TaskFilter.CPIT);
	  }

	  /**
	   * Whether the EVNT objects are to be returned.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @return true = only EVNT objects are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isTypeEVNT()
	  {
	    return this.otypes.contains(TaskFilter.EVNT);
	  }

	  /**
	   * Specifies the JOBF objects, which will be contained in the result list.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @return true = only JOBF objects are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isTypeJOBF()
	  {
	    return this.otypes.contains(TaskFilter.JOBF);
	  }

	  /**
	   * Specifies the GROUP objects, which will be contained in the result list.<br>
	   *
	   * @deprecated use {@link #isTypeJOBG()} instead.
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @return true = only GROUP objects are contained in the list
	   * @api.subtype GET
	   */
	  @Deprecated
	  public boolean isTypeGROUP()
	  {
	    // This delegates, so GROUP and JOBG always report the same flag.
	    return isTypeJOBG();
	  }

	  /**
	   * Specifies the JOBG objects, which will be contained in the result list.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @return true = only JOBG objects are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isTypeJOBG()
	  {
	    return this.otypes.contains(TaskFilter.JOBG);
	  }

	  /**
	   * Specifies the JOBS objects, which will be contained in the result list.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @return true = only JOBS objects are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isTypeJOBS()
	  {
	    return this.otypes.contains(TaskFilter.JOBS);
	  }

	  /**
	   * Specifies the HOSTG objects, which will be contained in the result list.<br>
	   *
	   * @deprecated use {@link #isTypeC_HOSTG()} instead.
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @return true = only HOSTG objects are contained in the list
	   * @api.subtype GET
	   */
	  @Deprecated
	  public boolean isTypeHOSTG()
	  {
	    // This reads the same C_HOSTG entry as isTypeC_HOSTG.
	    return this.otypes.contains(TaskFilter.C_HOSTG);
	  }

	  /**
	   * Specifies the C_HOSTG objects, which will be contained in the result list.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @return true = only C_HOSTG objects are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isTypeC_HOSTG()
	  {
	    return this.otypes.contains(TaskFilter.C_HOSTG);
	  }

	  /**
	   * Specifies the PERIOD objects, which will be contained in the result list.<br>
	   *
	   * @deprecated use {@link #isTypeC_PERIOD()} instead.
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @return true = only PERIOD objects are contained in the list
	   * @api.subtype GET
	   */
	  @Deprecated
	  public boolean isTypePERIOD()
	  {
	    return this.isTypeC_PERIOD();
	  }

	  /**
	   * Specifies the C_PERIOD objects, which will be contained in the result list.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @return true = only C_PERIOD objects are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isTypeC_PERIOD()
	  {
	    return this.otypes.contains(TaskFilter.C_PERIOD);
	  }

	  /**
	   * Specifies the JOBP objects, which will be contained in the result list.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @return true = only JOBP objects are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isTypeJOBP()
	  {
	    return this.otypes.contains(TaskFilter.JOBP);
	  }

	  /**
	   * Specifies the REPORT objects, which will be contained in the result list.<br>
	   *
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @return true = only REPORT objects are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isTypeREPORT()
	  {
	    return this.otypes.contains(TaskFilter.REPORT);
	  }


	  /**
	   * Specifies the JSCH objects, which will be contained in the result list.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @return true = only JSCH objects are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isTypeJSCH()
      {
	    return this.otypes.contains(TaskFilter.JSCH);
      }
	  /**
	   * Specifies the JOBQ objects, which will be contained in the result list. <br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @return true = only JOBQ objects are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isTypeJOBQ()
	  {
	    return this.otypes.contains(TaskFilter.JOBQ);
	  }

	  /**
	   * Specifies the API objects, which will be contained in the result list.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @return true = only API objects are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isTypeAPI()
	  {
	    return this.otypes.contains(TaskFilter.API);
	  }

	  /**
	   * Specifies the SCRI objects, which will be contained in the result list.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @return true = only SCRI objects are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isTypeSCRI()
	  {
	    return this.otypes.contains(TaskFilter.SCRI);
	  }

	  /**
	   * Specifies the JOBD objects, which will be contained in the result list.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @return true = only JOBD objects are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isTypeJOBD()
	  {
	    return this.otypes.contains(TaskFilter.JOBD);
	  }


	  /**
	   * Checks if a single status code is within the valid range 1300-1999. <br>
	   * e.g. 1999
	   *
	   * @param status
	   *          a String with status code
	   * @throws IllegalArgumentException
	   *           thrown when the status code is out of range
	   */
	  private static void checkStatus(String status)
	  {
	    // Non-numeric text throws NumberFormatException, not IllegalArgumentException with the
	    // range message. Both are unchecked, and NumberFormatException is a subclass of
	    // IllegalArgumentException.
	    int iStatus = Integer.parseInt(status);
	    // Both bounds are inclusive, so 1300 and 1999 pass while 1299 and 2000 throw.
	    if (!(iStatus < 1300 || iStatus > 1999))
	    {
	        return;
	    }
	    throw new IllegalArgumentException(iStatus + " is out of the valid status range (1300-1999)");
	  }

	  /**
	   * Defines if HOSTG objects are to be returned.<br>
	   *
	   * @deprecated use {@link #setTypeC_HOSTG(boolean)} instead.
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   *
	   * @param typeHOSTG
	   *          true = only HOSTG objects are contained in the list
	   * @api.subtype PUT
	   */
	  @Deprecated
	  public void setTypeHOSTG(boolean typeHOSTG)
	  {
	    // This delegates, so HOSTG and C_HOSTG share one entry in the set.
	    setTypeC_HOSTG(typeHOSTG);
	  }

	  /**
	   * Defines if C_HOSTG objects are to be returned.<br>
	   *
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @param typeC_HOSTG
	   *          true = only C_HOSTG objects are contained in the list
	   * @api.subtype PUT
	   */
	  public void setTypeC_HOSTG(boolean typeC_HOSTG)
      {
        addOrRemoveOType(TaskFilter.C_HOSTG, typeC_HOSTG);
      }

	  /**
	   * Defines if PERIOD objects are to be returned.<br>
	   *
	   * @deprecated use {@link #setTypeC_PERIOD(boolean)} instead.
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   *
	   * @param typePERIOD
	   *          true = only PERIOD objects are contained in the list
	   * @api.subtype PUT
	   */
	  @Deprecated
	  public void setTypePERIOD(boolean typePERIOD)
	  {
	    setTypeC_PERIOD(typePERIOD);
	  }

	  /**
	   * Defines if C_PERIOD objects are to be returned.<br>
	   *
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @param typeC_PERIOD
	   *          true = only C_PERIOD objects are contained in the list
	   * @api.subtype PUT
	   */
	  public void setTypeC_PERIOD(boolean typeC_PERIOD)
      {
        addOrRemoveOType(TaskFilter.C_PERIOD, typeC_PERIOD);
      }

	  /**
	   * Defines if only the CALL objects are contained in the result list.<br>
	   *
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @param typeCALL
	   *          true = only CALL objects are contained in the list
	   * @api.subtype PUT
	   */
	  public void setTypeCALL(boolean typeCALL)
      {
        addOrRemoveOType(TaskFilter.CALL, typeCALL);
      }

	  /**
	   * Defines if only the CPIT objects are contained in the result list.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   *
	   * @param typeCPIT
	   *          true = only CPIT objects are contained in the list
	   * @api.subtype PUT
	   */
	  public void setTypeCPIT(boolean typeCPIT)
      {
        addOrRemoveOType(TaskFilter.CPIT, typeCPIT);
      }

	  /**
	   * Defines if EVNT objects are to be returned.<br>
	   *
	   *
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @param typeEVNT
	   *          true = only EVNT objects are contained in the list
	   * @api.subtype PUT
	   */
	  public void setTypeEVNT(boolean typeEVNT)
      {
        addOrRemoveOType(TaskFilter.EVNT, typeEVNT);
      }

	  /**
	   * Defines if only the JOBF objects are contained in the result list.<br>
	   *
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @param typeJOBF
	   *          true = only JOBF objects are contained in the list
	   * @api.subtype PUT
	   */
	  public void setTypeJOBF(boolean typeJOBF)
      {
        addOrRemoveOType(TaskFilter.JOBF, typeJOBF);
      }

	  /**
	   * Defines if GROUP objects are to be returned.<br>
	   *
	   *
	   * @deprecated use {@link #setTypeJOBG(boolean)} instead.
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @param typeGROUP
	   *          true = only GROUP objects are contained in the list
	   * @api.subtype PUT
	   */
	  @Deprecated
	  public void setTypeGROUP(boolean typeGROUP)
	  {
	    setTypeJOBG(typeGROUP);
	  }

	  /**
	   * Defines if only the JOBG objects are contained in the result list.<br>
	   *
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @param typeJOBG
	   *          true = only JOBG objects are contained in the list
	   * @api.subtype PUT
	   */
	  public void setTypeJOBG(boolean typeJOBG)
      {
        addOrRemoveOType(TaskFilter.JOBG, typeJOBG);
      }

	  /**
	   * Defines if only the JOBS objects are contained in the result list.<br>
	   *
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @param typeJOBS
	   *          true = only JOBS objects are contained in the list
	   * @api.subtype PUT
	   */
	  public void setTypeJOBS(boolean typeJOBS)
      {
        addOrRemoveOType(TaskFilter.JOBS, typeJOBS);
      }


	  /**
	   * Defines if only the JOBP objects are contained in the result list.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @param typeJOBP
	   *          true = only JOBP objects are contained in the list
	   * @api.subtype PUT
	   */
	  public void setTypeJOBP(boolean typeJOBP)
      {
        addOrRemoveOType(TaskFilter.JOBP, typeJOBP);
      }

	  /**
	   * Defines if only the REPORT objects are contained in the result list. <br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 45320<br>
	   *
	   * @param typeREPORT
	   *          true = only REPORT objects are contained in the list
	   * @api.subtype PUT
	   */
	  public void setTypeREPORT(boolean typeREPORT)
      {
        addOrRemoveOType(TaskFilter.REPORT, typeREPORT);
      }

	  /**
	   * Defines if only the JSCH objects are contained in the result list.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @param typeJSCH
	   *          true = only JSCH objects are contained in the list
	   * @api.subtype PUT
	   */
	  public void setTypeJSCH(boolean typeJSCH)
      {
        addOrRemoveOType(TaskFilter.JSCH, typeJSCH);
      }

	  /**
	   * Defines if only the SCRI objects are contained in the result list.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @param typeSCRI
	   *          true = only SCRI objects are contained in the list
	   * @api.subtype PUT
	   */
	  public void setTypeSCRI(boolean typeSCRI)
      {
        addOrRemoveOType(TaskFilter.SCRI, typeSCRI);
      }

	  /**
	   * Defines if only the JOBD objects are contained in the result list.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 14<br>
	   *
	   * @param typeJOBD
	   *          true = only JOBD objects are contained in the list
	   * @api.subtype PUT
	   */
	  public void setTypeJOBD(boolean typeJOBD)
      {
        addOrRemoveOType(TaskFilter.JOBD, typeJOBD);
      }

	  /**
       * Defines if only the API objects are contained in the result list. <br>
       *
       * <p>
       * API-Documentation-Menu-Order: ?XY
       *
       * @param typeAPI
       *          true = only API objects are contained in the list
       * @api.subtype PUT
       */
      public void setTypeAPI(boolean typeAPI)
      {
        addOrRemoveOType(TaskFilter.API,typeAPI);
      }

      /**
       * Only the jobs of the defined JOBQ objects shall be added to the list.
       *
       * <p>
       * API-Documentation-Menu-Order: 14<br>
       *
       * @param typeJOBQ
       *          true or false
       * @api.subtype PUT
       */
      public void setTypeJOBQ(boolean typeJOBQ)
      {
        addOrRemoveOType(TaskFilter.JOBQ,typeJOBQ);
      }


	  /**
	   * The name of the object. <br>
	   * <p>
	   * API-Documentation-Menu-Order: 12<br>
	   *
	   * @param objectname
	   *          name of the reference-object (the object, which is used for the statistic)
	   * @api.subtype PUT
	   */
	  public void setObjectName(String objectname)
	  {
	    // The name is upper-cased before storing, so "jobs*" is kept as "JOBS*". A null name
	    // throws NullPointerException.
	    this.objectName = objectname.toUpperCase();
	  }

	  /**
	   * Description of period. <br>
	   * <p>
	   * API-Documentation-Menu-Order: 12<br>
	   *
	   * @param periodDescription
	   *          reference-object (the object, which periode is used for search in datastore)
	   * @api.subtype PUT
	   */
	  public void setPeriodDescription(String periodDescription)
	  {
	    // Unlike the object name, the description is stored with its case unchanged.
	    this.periodDescription = periodDescription;
	  }

	  /**
       * Name of queue, where the object is waiting fo execution. <br>
       *
       * <p>
       * API-Documentation-Menu-Order: 52<br>
       * <br>
       * Possible to set more values separated by comma, no limitation
       * the field set to the "empty"value.
       * <br>
       * Has to be supplied when setting Name of queue client (numeric, optional)
       * <br>
       * @param QueueName
       *          The queue name  or list of queue names separated by comma;
       *          null or empty clears the queue filter
       * @api.subtype PUT
       */
      public void setQueueFilter(UC4ObjectName QueueName)
      {
          // A null or empty name clears all queue entries, including their clients. Otherwise the
          // name is appended to the existing list.
          if (QueueName == null || QueueName.isEmpty())
          {
              this.queueList.clear();
          }
          else
          {
              this.queueList.addQueueFilter(QueueName.getName());
          }
      }

      /**
       * Client for the queue name. <br>
       *
       * <p>
       * API-Documentation-Menu-Order: 52<br>
       * <br>
       * Has to be supplied when setting name of queue (object name in string format, optional)
       *
       * @param QueueName
       *          the queue name; null or empty clears the queue filter
       * @param QueueClient
       *          Client of the queue (0-9999)
       * @throws IllegalArgumentException
       *           thrown when the client is out of range
       * @api.subtype PUT
       */
      public void setQueueFilter(UC4ObjectName QueueName, int QueueClient)
      {
          // The client must lie in 0..9999 inclusive, and it is checked before the name. An
          // out-of-range client therefore throws even when the name is null, and nothing is
          // cleared.
          if (!(QueueClient < 0 || QueueClient > 9999))
          {
              if (QueueName == null || QueueName.isEmpty())
              {
                  this.queueList.clear();
              }
              else
              {
                  // This appends rather than replaces, like addQueueFilter.
                  this.queueList.addQueueFilter(QueueName.getName(), QueueClient);
              }

              return;
          }

          throw new IllegalArgumentException("Client out of range (0-9999):" + QueueClient);
      }






	  /**
	   * The archive key 1 <br>
	   * Search for objects in the archive by the archive key 1. Alphanumeric string wit hmax 40 characters.
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 20<br>
	   *
	   * @param archivekey1
	   *          filters for archive entries with search key
	   * @api.subtype PUT
	   */
	  public void setArchiveKey1(String archivekey1)
	  {
	    this.archiveKey1 = archivekey1;
	  }

	  /**
	   * The archive key 2 <br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 21<br>
	   *
	   * @param archivekey2
	   *          Search for objects in the archive by the archive key 2. Alphanumeric string wit hmax 40 characters.
	   * @api.subtype PUT
	   */
	  public void setArchiveKey2(String archivekey2)
	  {
	    this.archiveKey2 = archivekey2;
	  }

	  /**
	   * AND/OR Switch between the two Archivekey-Searches <br>
	   * <br>
	   * if this flag is set to true the two Archivekey-Searches will be connected with AND <br>
	   * if the flag is set to false the two Archivekey-Searches will be connected with OR
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 338<br>
	   *
	   * @param isAndRelation
	   *          true or false
	   * @api.subtype PUT
	   */
	  public void setArchiveKeyAndRelation(boolean isAndRelation)
	  {
	    this.archiveKeyAndRelation = isAndRelation;
	  }

	  /**
	   * Method sets host name.<br>
	   * The hostname. <br>
	   * <p>
	   * API-Documentation-Menu-Order: 32<br>
	   *
	   * @param host
	   *          name of host
	   * @api.subtype PUT
	   */
	  public void setHost(String host)
	  {
	    this.host = host;
	  }
	  /**
	   * Status ranges of executions (up to 10 ranges) which should be returned separated by comma, e.g. 1300-1399, 1560 or 1570-1599. If you specify a single status code instead of a range then you must not use the hyphen between the number. e.g. 1560.<br>
	   * Only jobs which have one of the specified status will be returned. If several ranges are specified statuses between these ranges including the range start and end values are included in the result. It is strongly recommended to define a range rather than specifying only a single value. The range 1560-1564 includes the special status 1564, while a single specified value may not include it.<br>
	   * <p>
	   * API-Documentation-Menu-Order: 32<br>
	   *
	   * @param status
	   *          up to 10 ranges separated by comma, e.g. 1300-1399,1999or 1570-1599
	   * @throws IllegalArgumentException
	   *           thrown when a status code is out of the range 1300-1999
	   * @api.subtype PUT
	   */
	  public void setStatus(String status)
	  {

	    // A blank or whitespace-only string clears the status filter to "" and skips validation. A
	    // null argument throws NullPointerException here instead.
	    if (status.trim().equals(""))
	    {
	      this.status = "";
	      return;
	    }

	    // Every comma-separated token is checked before anything is stored. If one token fails,
	    // the previous status value stays in place.
	    StringTokenizer st = new StringTokenizer(status, ",");
	    String states;

	    while (st.hasMoreTokens())
	    {
	      states = st.nextToken();
	      // Only the first hyphen splits a token. For example, "1300-1599" checks 1300 and 1599.
	      // "1300-" hands an empty string to checkStatus, which fails in parseInt.
	      int pos = states.indexOf('-');
	      // A token without a hyphen is a single code such as "1560". Integer.parseInt does not
	      // trim, so " 1560" after a comma throws NumberFormatException.
	      if (pos == -1)
	        TaskFilter.checkStatus(states);
	      else
	      {
	        TaskFilter.checkStatus(states.substring(0, pos));
	        TaskFilter.checkStatus(states.substring(pos + 1));
	      }
	    }
	    // The original string is stored as given, with spaces included. It is not rebuilt from the
	    // tokens.
	    this.status = status;
	  }

	  /**
	   * The UC4 message number. <br>
	   * Maximum message length is 128 characters.
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 22<br>
	   *
	   * @param messageNumber
	   *          the message number
	   * @api.subtype PUT
	   */
	  public void setMessageNumber(String messageNumber)
	  {
	    this.messageNumber = messageNumber;
	  }

	  /**
	   * The UC4 message number. <br>
	   * Maximum message length is 128 characters.
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 22<br>
	   *
	   * @param messageNumber
	   *          the message number
	   * @api.subtype PUT
	   */
	  public void setMessageNumber(int messageNumber)
	  {
	    // The int overload stores the decimal string, for example 123 becomes "123". No range
	    // check is applied.
	    this.messageNumber = Integer.toString(messageNumber);
	  }

	  /**
	   * The UC4 message number. <br>
	   * Maximum message length is 128 characters.
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 23<br>
	   *
	   * @param messageInsert
	   *          the message insert
	   * @api.subtype PUT
	   */
	  public void setMessageInsert(String messageInsert)
	  {
	    this.messageInsert = messageInsert;
	  }

	  /**
	   * The user who started the object in UserID format. <br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 72<br>
	   *
	   * @param user
	   *          the user who started the object
	   * @api.subtype PUT
	   */
	  public void setUser(String user)
	  {
	    // The user is upper-cased the same way. Null throws NullPointerException.
	    this.user = user.toUpperCase();
	  }

	  /**
	   * Overall definition of all objects <br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: ?<br>
	   *
	   */
	  public void selectAllObjects()
      {
        selectObjects(true);
      }

	  /**
	   * Overall definition of all objects <br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: ?<br>
	   *
	   */
	  public void unselectAllObjects()
      {
        selectObjects(false);
      }

	  /**
	   * Overall definition of all platforms <br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: ?<br>
	   *
	   */
	  public void selectAllPlatforms()
      {
        selectPlatform(true);
      }

	  /**
	   * Overall definition of all platforms <br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: ?<br>
	   *
	   */
	  public void unselectAllPlatforms()
      {
        selectPlatform(false);
      }

	  /**
	   * Adding an existing type or removing an absent one leaves the set unchanged, so the type
	   * setters are idempotent.
	   */
	  private void addOrRemoveOType(String otype, boolean addValue)
	  {
		if (addValue)
          otypes.add(otype);
        else
          otypes.remove(otype);
	  }

	  /**
	   * This touches all 17 platform constants, one per setter. The order does not matter because
	   * each call only adds or removes its own entry.
	   */
	  private void selectPlatform(boolean addValue)
	  {
	    setPlatformBS2000(addValue);
	    setPlatformCIT(addValue);
	    setPlatformGCOS8(addValue);
	    setPlatformJMX(addValue);
	    setPlatformMAIL(addValue);
	    setPlatformMPE(addValue);
	    setPlatformMVS(addValue);
	    setPlatformNSK(addValue);
	    setPlatformOA(addValue);
	    setPlatformOS400(addValue);
	    setPlatformPS(addValue);
	    setPlatformR3(addValue);
	    setPlatformSiebel(addValue);
	    setPlatformSQL(addValue);
	    setPlatformUNIX(addValue);
	    setPlatformVMS(addValue);
	    setPlatformWindows(addValue);
	  }

	  /**
	   * Overall definition of all objects <br>
	   *
	   * @param addValue
	   *            true to select all object types, false to unselect them
	   */
	  private void selectObjects(boolean addValue)
	  {
	    // This touches all 15 ALLOWEDOTYPES entries. A new type constant must be added here and to
	    // ALLOWEDOTYPES together, or shouldObjectTypeEmpty miscounts.
	    setTypeAPI(addValue);
	    setTypeC_HOSTG(addValue);
	    setTypeC_PERIOD(addValue);
	    setTypeCALL(addValue);
	    setTypeCPIT(addValue);
	    setTypeEVNT(addValue);
	    setTypeJOBD(addValue);
	    setTypeJOBF(addValue);
	    setTypeJOBG(addValue);
	    setTypeJOBP(addValue);
	    setTypeJOBQ(addValue);
	    setTypeJOBS(addValue);
	    setTypeJSCH(addValue);
	    setTypeREPORT(addValue);
	    setTypeSCRI(addValue);
	  }


	  /**
	   * Whether the BS2000 Platform are to be returned.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 132<br>
	   *
	   * @return true = only BS2000 Platform are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isPlatformBS2000()
	  {
	    return this.hostAttrTypes.contains(TaskFilter.BS2000);
	  }

	  /**
	   * Whether the CIT Platform are to be returned.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 132<br>
	   *
	   * @return true = only CIT Platform are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isPlatformCIT()
	  {
	    return this.hostAttrTypes.contains(TaskFilter.CIT);
	  }

	  /**
	   * Whether the GCOS8 Platform are to be returned.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 132<br>
	   *
	   * @return true = only GCOS8 Platform are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isPlatformGCOS8()
	  {
	    return this.hostAttrTypes.contains(TaskFilter.GCOS8);
	  }

	  /**
	   * Whether the JMX Platform are to be returned.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 132<br>
	   *
	   * @return true = only JMX Platform are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isPlatformJMX()
	  {
	    return this.hostAttrTypes.contains(TaskFilter.JMX);
	  }

	  /**
	   * Whether the MAIL Platform are to be returned.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 132<br>
	   *
	   * @return true = only MAIL Platform are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isPlatformMAIL()
	  {
	    return this.hostAttrTypes.contains(TaskFilter.MAIL);
	  }

	  /**
	   * Whether the MPE Platform are to be returned.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 132<br>
	   *
	   * @return true = only MPE Platform are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isPlatformMPE()
	  {
	    return this.hostAttrTypes.contains(TaskFilter.MPE);
	  }

	  /**
	   * Whether the MVS Platform are to be returned.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 132<br>
	   *
	   * @return true = only MVS Platform are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isPlatformMVS()
	  {
	    return this.hostAttrTypes.contains(TaskFilter.MVS);
	  }

	  /**
	   * Whether the NSK Platform are to be returned.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 132<br>
	   *
	   * @return true = only NSK Platform are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isPlatformNSK()
	  {
	    return this.hostAttrTypes.contains(TaskFilter.NSK);
	  }

	  /**
	   * Whether the OA Platform are to be returned.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 132<br>
	   *
	   * @return true = only OA Platform are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isPlatformOA()
	  {
	    return this.hostAttrTypes.contains(TaskFilter.OA);
	  }

	  /**
	   * Whether the OS400 Platform are to be returned.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 132<br>
	   *
	   * @return true = only OS400 Platform are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isPlatformOS400()
	  {
	    return this.hostAttrTypes.contains(TaskFilter.OS400);
	  }

	  /**
	   * Whether the PS Platform are to be returned.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 132<br>
	   *
	   * @return true = only PS Platform are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isPlatformPS()
	  {
	    return this.hostAttrTypes.contains(TaskFilter.PS);
	  }

	  /**
	   * Whether the R3 Platform are to be returned.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 132<br>
	   *
	   * @return true = only R3 Platform are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isPlatformR3()
	  {
	    return this.hostAttrTypes.contains(TaskFilter.R3);
	  }

	  /**
	   * Whether the Siebel Platform are to be returned.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 132<br>
	   *
	   * @return true = only Siebel Platform are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isPlatformSiebel()
	  {
	    return this.hostAttrTypes.contains(TaskFilter.SIEBEL);
	  }

	  /**
	   * Whether the SQL Platform are to be returned.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 132<br>
	   *
	   * @return true = only SQL Platform are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isPlatformSQL()
	  {
	    return this.hostAttrTypes.contains(TaskFilter.SQL);
	  }

	  /**
	   * Whether the UNIX Platform are to be returned.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 132<br>
	   *
	   * @return true = only UNIX Platform are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isPlatformUNIX()
	  {
	    return this.hostAttrTypes.contains(TaskFilter.UNIX);
	  }

	  /**
	   * Whether the VMS Platform are to be returned.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 132<br>
	   *
	   * @return true = only VMS Platform are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isPlatformVMS()
	  {
	    return this.hostAttrTypes.contains(TaskFilter.VMS);
	  }

	  /**
	   * Whether the Windows Platform are to be returned.<br>
	   *
	   * <p>
	   * API-Documentation-Menu-Order: 132<br>
	   *
	   * @return true = only Windows Platform are contained in the list
	   * @api.subtype GET
	   */
	  public boolean isPlatformWindows()
	  {
	    return this.hostAttrTypes.contains(TaskFilter.WINDOWS);
	  }



      /**
       * Defines if PS platform are to be returned.<br>
       *
       * <p>
       * API-Documentation-Menu-Order: 14<br>
       *
       *
       * @param hostAttrTypePS
       *          true = only PS platform are contained in the list
       * @api.subtype PUT
       */
	  public void setPlatformPS(boolean hostAttrTypePS)
      {
        addOrRemoveHostAttType(TaskFilter.PS, hostAttrTypePS);
      }

      /**
       * Defines if MPE platform are to be returned.<br>
       *
       * <p>
       * API-Documentation-Menu-Order: 14<br>
       *
       *
       * @param hostAttrTypeMPE
       *          true = only MPE platform are contained in the list
       * @api.subtype PUT
       */
	  public void setPlatformMPE(boolean hostAttrTypeMPE)
      {
        addOrRemoveHostAttType(TaskFilter.MPE, hostAttrTypeMPE);
      }

	  /**
       * Defines if NSK platform are to be returned.<br>
       *
       * <p>
       * API-Documentation-Menu-Order: 14<br>
       *
       *
       * @param hostAttrTypeNSK
       *          true = only NSK platform are contained in the list
       * @api.subtype PUT
       */
      public void setPlatformNSK(boolean hostAttrTypeNSK)
      {
        addOrRemoveHostAttType(TaskFilter.NSK, hostAttrTypeNSK);
      }

      /**
       * Defines if MVS platform are to be returned.<br>
       *
       * <p>
       * API-Documentation-Menu-Order: 14<br>
       *
       *
       * @param hostAttrTypeMVS
       *          true = only MVS platform are contained in the list
       * @api.subtype PUT
       */
      public void setPlatformMVS(boolean hostAttrTypeMVS)
      {
        addOrRemoveHostAttType(TaskFilter.MVS, hostAttrTypeMVS);
      }

      /**
       * Defines if JMX platform are to be returned.<br>
       *
       * <p>
       * API-Documentation-Menu-Order: 14<br>
       *
       *
       * @param hostAttrTypeJMX
       *          true = only JMX platform are contained in the list
       * @api.subtype PUT
       */

	  public void setPlatformJMX(boolean hostAttrTypeJMX)
      {
        addOrRemoveHostAttType(TaskFilter.JMX, hostAttrTypeJMX);
      }

      /**
       * Defines if MAIL platform are to be returned.<br>
       *
       * <p>
       * API-Documentation-Menu-Order: 14<br>
       *
       *
       * @param hostAttrTypeMAIL
       *          true = only MAIL platform are contained in the list
       * @api.subtype PUT
       */
	  public void setPlatformMAIL(boolean hostAttrTypeMAIL)
      {
        addOrRemoveHostAttType(TaskFilter.MAIL, hostAttrTypeMAIL);
      }

      /**
       * Defines if BS2000 platform are to be returned.<br>
       *
       * <p>
       * API-Documentation-Menu-Order: 14<br>
       *
       *
       * @param hostAttrTypeBS2000
       *          true = only BS2000 platform are contained in the list
       * @api.subtype PUT
       */
	  public void setPlatformBS2000(boolean hostAttrTypeBS2000)
      {
        addOrRemoveHostAttType(TaskFilter.BS2000, hostAttrTypeBS2000);
      }

      /**
       * Defines if CIT platform are to be returned.<br>
       *
       * <p>
       * API-Documentation-Menu-Order: 14<br>
       *
       *
       * @param hostAttrTypeCIT
       *          true = only CIT platform are contained in the list
       * @api.subtype PUT
       */
	  public void setPlatformCIT(boolean hostAttrTypeCIT)
      {
        addOrRemoveHostAttType(TaskFilter.CIT, hostAttrTypeCIT);
      }

      /**
       * Defines if GCOS8 platform are to be returned.<br>
       *
       * <p>
       * API-Documentation-Menu-Order: 14<br>
       *
       *
       * @param hostAttrTypeGCOS8
       *          true = only GCOS8 platform are contained in the list
       * @api.subtype PUT
       */
	  public void setPlatformGCOS8(boolean hostAttrTypeGCOS8)
      {
        addOrRemoveHostAttType(TaskFilter.GCOS8, hostAttrTypeGCOS8);
      }

      /**
       * Defines if OA platform are to be returned.<br>
       *
       * <p>
       * API-Documentation-Menu-Order: 14<br>
       *
       *
       * @param hostAttrTypeOA
       *          true = only OA platform are contained in the list
       * @api.subtype PUT
       */
	  public void setPlatformOA(boolean hostAttrTypeOA)
      {
        addOrRemoveHostAttType(TaskFilter.OA, hostAttrTypeOA);
      }

      /**
       * Defines if OS400 platform are to be returned.<br>
       *
       * <p>
       * API-Documentation-Menu-Order: 14<br>
       *
       *
       * @param hostAttrTypeOS400
       *          true = only OS400 platform are contained in the list
       * @api.subtype PUT
       */
	  public void setPlatformOS400(boolean hostAttrTypeOS400)
      {
        addOrRemoveHostAttType(TaskFilter.OS400, hostAttrTypeOS400);
      }

      /**
       * Defines if R3 platform are to be returned.<br>
       *
       * <p>
       * API-Documentation-Menu-Order: 14<br>
       *
       *
       * @param hostAttrTypeR3
       *          true = only R3 platform are contained in the list
       * @api.subtype PUT
       */
	  public void setPlatformR3(boolean hostAttrTypeR3)
      {
        addOrRemoveHostAttType(TaskFilter.R3, hostAttrTypeR3);
      }

      /**
       * Defines if Siebel platform are to be returned.<br>
       *
       * <p>
       * API-Documentation-Menu-Order: 14<br>
       *
       *
       * @param hostAttrTypeSiebel
       *          true = only Sibelplatform are contained in the list
       * @api.subtype PUT
       */
	  public void setPlatformSiebel(boolean hostAttrTypeSiebel)
      {
        addOrRemoveHostAttType(TaskFilter.SIEBEL, hostAttrTypeSiebel);
      }
      /**
       * Defines if Unix platform are to be returned.<br>
       *
       * <p>
       * API-Documentation-Menu-Order: 14<br>
       *
       *
       * @param hostAttrTypeUNIX
       *          true = only Unix platform are contained in the list
       * @api.subtype PUT
       */
	  public void setPlatformUNIX(boolean hostAttrTypeUNIX)
      {
        addOrRemoveHostAttType(TaskFilter.UNIX, hostAttrTypeUNIX);
      }
      /**
       * Defines if VMS platform are to be returned.<br>
       *
       * <p>
       * API-Documentation-Menu-Order: 14<br>
       *
       *
       * @param hostAttrTypeVMS
       *          true = only VMS platform are contained in the list
       * @api.subtype PUT
       */
	  public void setPlatformVMS(boolean hostAttrTypeVMS)
      {
        addOrRemoveHostAttType(TaskFilter.VMS, hostAttrTypeVMS);
      }

      /**
       * Defines if SQL platform are to be returned.<br>
       *
       * <p>
       * API-Documentation-Menu-Order: 14<br>
       *
       *
       * @param hostAttrTypeSQL
       *          true = only SQL platform are contained in the list
       * @api.subtype PUT
       */
	  public void setPlatformSQL(boolean hostAttrTypeSQL)
      {
        addOrRemoveHostAttType(TaskFilter.SQL, hostAttrTypeSQL);
      }
      /**
       * Defines if Windows platform are to be returned.<br>
       *
       * <p>
       * API-Documentation-Menu-Order: 14<br>
       *
       *
       * @param hostAttrTypeWindows
       *          true = only Windows platform are contained in the list
       * @api.subtype PUT
       */
	  public void setPlatformWindows(boolean hostAttrTypeWindows)
      {
        addOrRemoveHostAttType(TaskFilter.WINDOWS, hostAttrTypeWindows);
      }

      /**
       * This works the same way as addOrRemoveOType, for the platform set.
       */
      private void addOrRemoveHostAttType(String hostAttrType, boolean addValue)
      {
    	if (addValue)
          hostAttrTypes.add(hostAttrType);
        else
          hostAttrTypes.remove(hostAttrType);
      }

      /**
       * Enables the filtering of the specified type, or disables it.
       * Calls the matching setType method by reflection.
       *
       * <p>
       * API-Documentation-Menu-Order: 14<br>
       *
       * @param objectType
       *          the object type (required)
       * @param toggle
       *          true if the type should be included, false otherwise.
       */
      public void setObjectType(String objectType, boolean toggle)
      {
          // The type name is appended as given and matched case-sensitively. "JOBS" resolves to
          // setTypeJOBS, "jobs" does not resolve. The deprecated names GROUP, HOSTG and PERIOD
          // resolve as well. Any public setTypeX(boolean) on this class or a subclass is reachable
          // this way.
          String methodName = "setType" + objectType;
          try
          {
              // getMethod finds only public methods, so the private helpers cannot be reached by
              // name.
              getClass().getMethod(methodName, boolean.class).invoke(this, toggle);
          }
          catch (NoSuchMethodException e)
          {
              throw new IllegalArgumentException("Invalid object type: " + objectType, e);
          }
          catch (IllegalAccessException e)
          {
              throw new IllegalArgumentException("Invalid object type: " + objectType, e);
          }
          catch (InvocationTargetException e)
          {
              // An exception thrown inside the invoked setter is also reported as an invalid
              // object type, with the cause attached.
              throw new IllegalArgumentException("Invalid object type: " + objectType, e);
          }
      }

	  /**
       * Add Custom Attribute Filter.
       *
       * <p>
       * API-Documentation-Menu-Order: 6023<br>
       *
       *
       * @param aCustomAttributeFilter
       *          the custom Attribute Filter
       * @api.subtype PUT
       */
      public void addCustomAttributeFilter(CustomAttributeFilter aCustomAttributeFilter)
      {
        // Duplicates and null are appended as given. remove deletes only the first equal entry.
        customAttrFilters.add(aCustomAttributeFilter);
      }

	  /**
       * Remove all Custom Attribute Filters.
       *
       * <p>
       * API-Documentation-Menu-Order: 6024<br>
       *
       *
       * @api.subtype PUT
       */
      public void removeAllCustomAttributeFilter()
      {
        customAttrFilters.clear();
      }

	  /**
       * Remove single Custom Attribute Filter.
       *
       * <p>
       * API-Documentation-Menu-Order: 6024<br>
       *
       *
       * @api.subtype PUT
       */
      public void removeCustomAttributeFilter(CustomAttributeFilter filter)
      {
        customAttrFilters.remove(filter);
      }



	  /**
       * Get iterator over Custom Attribute Filters.
       *
       * <p>
       * API-Documentation-Menu-Order: 6025<br>
       *
       *
       * @api.subtype PUT
       */
      public Iterator<CustomAttributeFilter> customAttributeFilterIterator()
      {
        // The wrapper stops callers from removing entries through the iterator. Changes must go
        // through the add and remove methods.
        return new NoRemoveIterator<>(customAttrFilters.iterator());
      }

    /**
     * @param timeFrame the timeFrame to set
     * @api.subtype PUT
     */
    public void setTimeFrame(TimeFrame timeFrame)
    {
        // No check is made that the timestamps or the count suit the chosen frame. Nulls are
        // stored as given.
        this.timeFrame = timeFrame;
    }
    /**
     * @return the timeFrame
     * @api.subtype GET
     */
    public TimeFrame getTimeFrame()
    {
        return timeFrame;
    }
    /**
     * @param timestampFrom the timestampFrom to set
     * @api.subtype PUT
     */
    public void setTimestampFrom(DateTime timestampFrom)
    {
        this.timestampFrom = timestampFrom;
    }
    /**
     * @return the timestampFrom
     * @api.subtype GET
     */
    public DateTime getTimestampFrom()
    {
        return timestampFrom;
    }
    /**
     * @param timestampTo the timestampTo to set
     * @api.subtype PUT
     */
    public void setTimestampTo(DateTime timestampTo)
    {
        this.timestampTo = timestampTo;
    }
    /**
     * @return the timestampTo
     * @api.subtype GET
     */
    public DateTime getTimestampTo()
    {
        return timestampTo;
    }
    /**
     * @param lastTimeCnt the lastTimeCnt to set
     * @api.subtype PUT
     */
    public void setLastTimeCnt(int lastTimeCnt)
    {
        this.lastTimeCnt = lastTimeCnt;
    }
    /**
     * @return the lastTimeCnt
     * @api.subtype GET
     */
    public int getLastTimeCnt()
    {
        return lastTimeCnt;
    }
    /**
     * @param timeUnit the timeUnit to set
     * @api.subtype PUT
     */
    public void setTimeUnit(TimeUnit timeUnit)
    {
        this.lastTimeUnit = timeUnit;
    }
    /**
     * @return the timeUnit
     * @api.subtype GET
     */
    public TimeUnit getTimeUnit()
    {
        return lastTimeUnit;
    }

    /**
     * True only on an exact size match, for example 15 of 15 types selected or 0 selected.
     */
    private static boolean checkWhatUserSelected (int usersSelectedSize, int arrayLength) {
    	if (usersSelectedSize == arrayLength)
    		return true;
    	else
    		return false;
    }

	/**
	 * @return true if all or no object types are selected, so no type filter is needed
	 */
	public boolean shouldObjectTypeEmpty() {
		// The count is compared against the 15 entries of ALLOWEDOTYPES. This is only meaningful
		// while otypes holds nothing but those names. getOtypes returns the live set, so anything
		// a caller adds to it changes this count.
		if (checkWhatUserSelected(otypes.size(), TaskFilter.ALLOWEDOTYPES.length)
				|| (checkWhatUserSelected(otypes.size(), 0))) {
			return true;
		}
		return false;
	}

	/**
	 * @return true if all or no platforms are selected, so no platform filter is needed
	 */
	public boolean shouldHostAttrTypeEmpty() {
		// The same rule as for object types, compared against the 17 entries of ALLOWEDHOSTS.
		// getHostAttrTypes also returns the live set.
		if (checkWhatUserSelected(hostAttrTypes.size(), TaskFilter.ALLOWEDHOSTS.length)
				|| (checkWhatUserSelected(hostAttrTypes.size(), 0))) {
			return true;
		}
		return false;
	}

	public ClientQueueList getClientQueues()
	{
		// This returns the live list, so changes through it affect this filter.
		return queueList;
	}

}
