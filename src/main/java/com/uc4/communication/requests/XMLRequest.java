package com.uc4.communication.requests;

import com.norvoria.protocol.Message;
import com.norvoria.protocol.generated.Quitt;
import com.uc4.UCVersion;
import com.uc4.api.MessageBox;
import com.uc4.api.UC4ObjectName;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.NATDocument;
import com.uc4.util.XMLDocument;

import java.math.BigDecimal;
import java.util.Scanner;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Abstract superclass for the implementation of XML based automation engine requests.
 * Derived classes must:
 * <br>- return the source of the request by implementing the method {@link #getSrc()}.
 * <br>- setup the content of the request by implementing the method {@link #createRequest(XMLDocument, Element, ConnectionAttributes)}
 * <br>- evaluate the content of the response by implementing the method {@link #handleContent(XMLDocument, ConnectionAttributes)} (optional)
 */
public abstract class XMLRequest {
  /**
   * The message that was read from the server in the last {@link #handleResponse(XMLDocument, ConnectionAttributes)} call,
   * or null if there was no such call, or the last call didn't return a message
   */
  private MessageBox msgBox;
  
  /**
   * @return XML message source specifier that describes the content and enables the server to route the message to the correct engine.
   */
  protected abstract String getSrc();
  
  /**
   * Creates the content of the message and adds it to the given container node in the given document.
   * @param doc document the container node is part of.
   * @param container node to which the content of the message has to be added to.
   * @param connAtt host, port, user, password and so on (not null)
   */
  protected abstract void createRequest(XMLDocument doc, Element container, ConnectionAttributes connAtt);
  
  /**
   * Creates a NAT message matching this request if possible.
   * @param connAtt host, port, user, password and so on (not null)
   * @return given request in NAT, or null if request is not migrated
   */
  protected Message createNATRequest(ConnectionAttributes connAtt) {
    return null;
  }
  
  /**
   * @param req some request that may have migrated to NAT
   * @param connAtt host, port, user, password and so on (not null)
   * @return given request in NAT, or null if request is not migrated
   */
  protected static Message createNATFor(XMLRequest req, ConnectionAttributes connAtt) {
    // Static so that a subclass can obtain the NAT form of another request instance, whose
    // createNATRequest is protected.
    return req.createNATRequest(connAtt);
  }
  
  /**
   * Evaluates the message box of the given response document.
   * Continues with {@link #handleContent(XMLDocument, ConnectionAttributes)} if there is no message box
   * or {@link #ignoreMessageBox()} returns true.
   * @param doc document to evaluate for errors.
   * @param connAtt host, port, user, password and so on (not null)
   */
  public final void handleResponse(XMLDocument doc, ConnectionAttributes connAtt) {
    // NAT responses carry a typed message instead of a DOM tree, so the message box is taken from
    // a QUITT message rather than from XML tags.
    if (doc instanceof NATDocument) {
      msgBox = getMessageBoxNAT((NATDocument) doc, connAtt.getTranslator());
    } else {
      msgBox = getMessageBox(doc, connAtt.getTranslator());
    }
    // A message box normally ends evaluation here. handleContent runs only when no box was found
    // or the subclass overrides ignoreMessageBox. msgBox is overwritten on every call, so a box
    // from an earlier response never survives a later one.
    if (ignoreMessageBox() || msgBox == null) {
      handleContent(doc, connAtt);
    }
  }
  
  /**
   * Evaluates the content of the message in the given response document.
   * @param doc document to evaluate.
   * @param connAtt host, port, user, password and so on (not null)
   */
  protected void handleContent(XMLDocument doc, ConnectionAttributes connAtt) {
    // needs to be implemented in specific requests if needed
  }
  
  /**
   * Returns the message and the message insert that is send by the server in its response to this request.
   * @return the message sent by the server or null if there is no message.
   */
  public final MessageBox getMessageBox() {
    return msgBox;
  }
  
  /**
   * Helper method to allow extending classes to modify their own messages.
   */
  protected void setMessageBox(MessageBox _msgBox) {
    msgBox = _msgBox;
  }
  
  /**
   * Default implementation: the request is not allowed in client zero.
   * @return true if the request may be sent in client zero
   */
  protected boolean isAllowedInClientZero() {
    return false;
  }
  
  /**
   * @return true if default {@link #handleResponse(XMLDocument, ConnectionAttributes)}, should continue with {@link #handleContent(XMLDocument, ConnectionAttributes)}
   * even if there is a message box.
   */
  protected boolean ignoreMessageBox() {
    return false;
  }
  
  /**
   * Tests if the given attributes are empty. If the attributes are not empty a message box
   * listing the attribute names is set.
   * @param atts the attributes to check
   * @param translator message catalog from which the warning message text is taken
   * @return true if the given attributes are empty, false otherwise
   */
  protected boolean emptyAttributes(NamedNodeMap atts, com.uc4.translate.Message translator) {
    // Each attribute name is listed once, comma separated. For example, attributes a and b produce
    // the insert "a,b".
    int attLen = atts.getLength();
    if (attLen != 0) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < attLen; i++) {
        if (i != 0) {
          sb.append(',');
        }
        sb.append(atts.item(i).getNodeName());
      }
      setMessageBox(new MessageBox(4006480, "Found additional columns:" + sb.toString(), translator));
      return false;
    }
    return true;
  }
  
  /**
   * Accepts 0 through 9999 inclusive.
   */
  protected static final void checkClient(int client) {
    if (client < 0 || client > 9999) {
      throw new IllegalArgumentException("Client out of range (0-999):" + client);
    }
  }
  
  /**
   * Ids start at 1.
   */
  protected static final void checkID(int id) {
    if (id < 1) {
      throw new IllegalArgumentException("RunID or OH_Idnr must not be zero or negative.");
    }
  }

  /**
   * Run numbers start at 1.
   */
  protected static final void checkLnr(int runLnr) {
    if (runLnr < 1) {
      throw new IllegalArgumentException("Run number of the task in the Workflow must not be zero or negative.");
    }
  }
  
  protected static final void checkUC4ObjectName(UC4ObjectName name) {
    // A name is rejected if it is empty or if it contains a variable.
    if (name.isEmpty()) {
      throw new IllegalArgumentException("UC4 object name must not be empty.");
    }
    if (name.containsVariable()) {
      throw new IllegalArgumentException("UC4 object names must not contain the character &");
    }
  }
  
  /**
   * Checks if the request can be executed in the current session / client
   * @param connAtt ConnectionAttributes, never null
   * @throws IllegalArgumentException if the current client is not client zero
   */
  protected static final void assertClientZero(ConnectionAttributes connAtt) {
    // The client is parsed as an integer, so "0000" and "0" both count as client zero. A
    // non-numeric client throws NumberFormatException.
    if (Integer.parseInt(connAtt.getClient()) != 0) {
      throw new IllegalArgumentException("Request can only be executed in client zero");
    }
  }
  
  /**
   * Checks if the AE version is large enough to run this request
   * @param connAtt ConnectionAttributes, never null
   * @param minRequiredVersion minimum version needed to execute this request
   * @throws IllegalArgumentException if connection is to a lower AE version
   */
  protected static final void assertServerVersion(ConnectionAttributes connAtt, int minRequiredVersion) {
    // Only the part before the first dot is compared, so "12.3.1" gives 12. A version that does
    // not start with a number makes nextInt throw.
    Scanner scanner = new Scanner(connAtt.getServerVersion());
    try {
      scanner.useDelimiter("\\.");
      int serverVersion = scanner.nextInt();
      if (serverVersion < minRequiredVersion) {
        throw new IllegalArgumentException("This request needs at least AE V" + minRequiredVersion + ", this AE has V" + serverVersion);
      }
    } finally {
      scanner.close();
    }
  }
  
  /**
   * Checks if the XML document sent as response contains a messagebox.
   * @param doc the XML document to check for a messagebox.
   * @param translator message catalog used for translating
   * @return MessageBox in XML Doc or null if not present
   */
  private static MessageBox getMessageBox(XMLDocument doc, com.uc4.translate.Message translator) {
    // Tags are searched in a fixed order: WARNING, then lowercase messagebox, then uppercase
    // MESSAGEBOX. The first name that matches wins, and only the first element with that name is
    // used.
    Element elem = (Element) doc.getElementsByTagName("WARNING").item(0);
    if (elem == null) {
      elem = (Element) doc.getElementsByTagName("messagebox").item(0);
    }
    if (elem == null) {
      elem = (Element) doc.getElementsByTagName("MESSAGEBOX").item(0);
    }
    
    if (elem != null) {
      // Expects the box element to hold a message child. The nr attribute is parsed through
      // BigDecimal, so "4006480.0" still yields 4006480; any fractional part is dropped by
      // intValue.
      elem = (Element) elem.getElementsByTagName("message").item(0);
      return new MessageBox(new BigDecimal(elem.getAttribute("nr")).intValue(), elem.getAttribute("insert"), translator);
    } else {
      return null;
    }
  }
  
  private static MessageBox getMessageBoxNAT(NATDocument doc, com.uc4.translate.Message translator) {
    // Any NAT message other than QUITT means the response has no message box.
    if (doc.getMessage().getMessageName().equals("QUITT")) {
      Quitt quitt = (Quitt) doc.getMessage();
      return new MessageBox(quitt.getMsgnr(), quitt.getMsgInsert(), translator);
    } else {
      return null;
    }
  }
  
  /**
   * Fills the given XML document with the request message to send to the server.
   * @param doc XML document to add the message to.
   * @param connAtt host, port, user, password and so on (not null)
   * @param borderTerminal suffix inserted to the request attribute in this format {source}_{borderTerminal}
   */
  public void send(Document doc, ConnectionAttributes connAtt, String borderTerminal) {
    // The check runs before anything is built, so a rejected request leaves the document
    // untouched.
    if (!isAllowedInClientZero() && isClientZero(connAtt)) {
      throw new IllegalStateException("The request " + getClass().getName() + " is not allowed in client 0");
    }

    // uc-env becomes the document root. The DOM allows only one document element, so the given
    // document must still be empty.
    Element elem = doc.createElement("uc-env");
    // With source "X" and border terminal "T", the id passed to the getRequestID hook is "X_T".
    String requestID = getRequestID(getSrc() + "_" + borderTerminal);
    elem.setAttribute("request", requestID);
    elem.setAttribute("clientVersion", UCVersion.VERSION);
    // Session and useridnr are written only once a session exists. Before that, the request goes
    // out without them.
    if (connAtt.getSessionId() != null) {
      elem.setAttribute("session", connAtt.getSessionId());
      elem.setAttribute("useridnr", connAtt.getUserIdnr());
    }
    doc.appendChild(elem);

    // The request element is placed under uc-env. Its src attribute repeats getSrc without the
    // border terminal suffix.
    elem = doc.createElement("request");
    elem.setAttribute("src", getSrc());
    doc.getDocumentElement().appendChild(elem);
    
    // Subclasses add their content inside the request element created above.
    createRequest(new XMLDocument(doc), elem, connAtt);
  }
  
  private static boolean isClientZero(ConnectionAttributes connAtt) {
    // Unlike assertClientZero, this is an exact string comparison, so only "0000" matches.
    return connAtt.getClient().equals("0000");
  }
  
  /**
   * Extension point to manipulate the request ID before the send method writes it to the XML document.
   * @param requestID the request ID send to the server.
   * @return the request ID send to the server.
   */
  public String getRequestID(String requestID) {
    return requestID;
  }
  
  /**
   * Checks the {@link ConnectionAttributes} for the system overview privilege and throws an exception if not set.
   */
  protected static final void checkSystemOverviewPrivilege(ConnectionAttributes connAtt) {
    if (!connAtt.hasSystemOverviewPrivilege()) {
      throw new SecurityException("No privilege for Systemoverview.");
    }
  }
}
