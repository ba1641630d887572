package com.uc4.communication.requests;

import com.uc4.UCVersion;
import com.uc4.api.MessageBox;
import com.uc4.api.UC4UserName;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.C2;
import com.uc4.util.HexUtil;
import com.uc4.util.StringTokenizer;
import com.uc4.util.XMLDocument;

import org.w3c.dom.Element;

/**
 * Create a UC4 Application Engine session.
 * <p>
 * The login data is taken from the connection attributes.
 * </p>
 */
public class CreateSession extends XMLRequest {

	private static final int PASSWORD_BYTE_LENGTH = 32;
	private static final String SECRET_TYPE_PASSWORD = "PW";
	private static final String SECRET_TYPE_AE_TOKEN = "TK";
	private static final String SECRET_TYPE_EXIT_TOKEN = "ET";

	private boolean loginSuccessful;

	private String encoding;
	private String sessionID;
	private String userIdnr;
	private String systemName;
	private String token;
	/**
	 * Static, so a value set through setClientType or setOS applies to every CreateSession created
	 * afterwards, not just this instance.
	 */
	private static String type = "A";
	private static String os = "";
	private String insert;
	private String text;
	private boolean changePassword;
	private String userName;
	private String userObject;

	/**
	 * Create a request from a MessageBox object.
	 *
	 * @param messageBox a message box to be used by this request.
	 */
	public CreateSession(MessageBox messageBox) {
		super.setMessageBox(messageBox);
	}

	/**
	 * Create the request normally.
	 * <p>
	 * The login data will be taken from the ConnectionAttributes instance.
	 * </p>
	 */
	public CreateSession() {
		// empty
	}

    /**
	 * Set the client type.
	 * <p>
	 * Default client type is 'A'.
	 * </p>
	 *
	 * @param clientType The client type.
	 */
	@SuppressWarnings("static-method") // Non static property in API
	protected synchronized void setClientType(String clientType) {
		type = clientType;
	}

	/**
	 * Set the operating system name.
	 * <p>
	 * Default is an empty name.
	 * </p>
	 *
	 * @param osName The name of the operating system.
	 */
	@SuppressWarnings("static-method") // Non static property in API
	protected synchronized void setOS(String osName) {
		os = osName;
	}


	@Override
	protected String getSrc() {
		return "prm";
	}

	@Override
	protected void createRequest(XMLDocument doc, Element request, ConnectionAttributes conn) {
		request.setAttribute("name", "login");

		doc.appendTextChild(request, "system", conn.getSystemName());
		doc.appendTextChild(request, "client", conn.getClient());
		doc.appendTextChild(request, "name", conn.getUserName());
		doc.appendTextChild(request, "department", conn.getDepartment());

		// get the passwort type
		String secretType = conn.getPasswordType();
		// if the type is not set try to guess it
		// based on the length of the secret
		if (secretType == null) {
			int sLen = conn.getPassword().length();
			// if it is 128 this is an AE token
			if (sLen == (PASSWORD_BYTE_LENGTH << 2)) {
				secretType = SECRET_TYPE_AE_TOKEN;
			} else if (sLen <= PASSWORD_BYTE_LENGTH) {
				secretType = SECRET_TYPE_PASSWORD;
			} else {
				// if it is longer than 32 chars it is an exit token
				secretType = SECRET_TYPE_EXIT_TOKEN;
			}
		}

		// if secret is an AE token don't encode it
		String passw;
		// AE tokens are sent unchanged. Passwords and exit tokens are first padded with spaces to
		// 32 characters and then encoded.
		if (secretType.equals(SECRET_TYPE_AE_TOKEN)) {
			passw = conn.getPassword();
		} else {
			// encode non AE tokens
			passw = C2.encode(
					C2.fillString(conn.getPassword(), " ", PASSWORD_BYTE_LENGTH),
					true,
					null);
		}
		doc.appendTextChild(request, "passw", passw);

		// append the secret type
		doc.appendTextChild(request, "passwordType", secretType);

		doc.appendTextChild(request, "language", conn.getLanguage());

		// Reads the shared client type under the same lock that setClientType holds while writing
		// it.
		synchronized (this) {
			doc.appendTextChild(request, "clienttype", type);
		}

		// Servers whose version starts with "9" get their own version back. All other servers
		// receive the fixed client version together with its major, minor and patch parts.
		if (conn.getServerVersion().startsWith("9")) {
			// version 9 servers get their own version back
			doc.appendTextChild(request, "clientvers", conn.getServerVersion());
		} else {
			// new software has major and minor versions
			Element clientvers = doc.appendTextChild(request,
							"clientvers",
							UCVersion.VERSION);
			
			clientvers.setAttribute("major", Integer.toString(UCVersion.MAJOR));
			clientvers.setAttribute("minor", Integer.toString(UCVersion.MINOR));
			clientvers.setAttribute("patch", Integer.toString(UCVersion.PATCH));
			clientvers.setAttribute("releaseID", UCVersion.RELEASE_ID);
			clientvers.setAttribute("remoteID", conn.getRemoteID());
		}

		doc.appendTextChild(request, "os", os);
		doc.appendTextChild(request, "hostname", conn.getRemoteHost());

		//Set The color
		doc.appendTextChild(request, "color", "color:255,255,0");

		doc.appendTextChild(request, "laf", "com.uc4.plaf.uc4.UC4LookAndFeel");

		doc.appendTextChild(request, "tokenAgent", conn.getTokenAgent());
		
		byte[] kerberosToken = conn.getKerberosToken();
		// When a Kerberos token is present, the method returns here, so neither the SPNEGO token
		// nor the workflow run id is appended.
		if (kerberosToken != null) {
			// old kerberos token set
			doc.appendTextChild(request, "kerberos", HexUtil.binToHexString(kerberosToken));
			return;
		}
		// Using the base64 encoded token blob instead
		String spnegoBase64Encoded = conn.getSpnegoToken();
		if (spnegoBase64Encoded != null) {
			doc.appendTextChild(request, "kerberos", "SPNEGO:" + spnegoBase64Encoded);
		}
		
		// a login from within a workflow context transfers the workflow run id
		long wfRunID = conn.getWFRunID();
		// 0 means the login is not made from a workflow context, so no runId is sent.
		if (wfRunID != 0) {
			doc.appendTextChild(request, "runId", Long.toString(wfRunID));
		}
	}

	@Override
	protected void handleContent(XMLDocument doc, ConnectionAttributes conn) {
		Element msg;
		msg = (Element)doc.getElementsByTagName("message").item(0);
		if (msg != null) {
			String nrStr = msg.getAttribute("nr");
			insert = msg.getAttribute("insert");
			// The message number may carry a leading "#", which must be removed before it is
			// parsed.
			if (nrStr.startsWith("#")) {
				nrStr = nrStr.substring(1);
			}
			// If the number is not numeric, text stays null and getWelcomeMessage returns null.
			try {
				text = conn.getTranslator().messageWithoutType(Integer.parseInt(nrStr), 
						insert);
			} catch (NumberFormatException e) {
				//will not work if nrStr is not a number
			}
			// For messages ending in 4000010, the first "|"-separated token of the insert is taken
			// as the user name.
			if (nrStr.endsWith("4000010")) {
				StringTokenizer tok = new StringTokenizer(insert, "|");
				userName = tok.nextToken();
			}
		}
		// Message box number 3223 marks a login that requires a password change.
		changePassword = getMessageBox() != null
				&& getMessageBox().getNumber() == 3223; 

		Element loginret = (Element)doc.getElementsByTagName("loginret").item(0);
		// Without loginret, all session fields stay null and loginSuccessful stays false.
		if (loginret == null) {
			return; //there might only be a messagebox as result, since something went wrong.
		}

		encoding = doc.getNodeValue(loginret, "encoding");
		sessionID = loginret.getAttribute("session");
		userIdnr = loginret.getAttribute("useridnr");
		systemName = loginret.getAttribute("system");
		token = doc.getNodeValue(loginret, "token");
		userObject = doc.getNodeValue(loginret, "user");

		loginSuccessful = true;
	}

	/**
	 * Get the text of the static information for the login welcome message.
	 *
	 * @return the welcome message text. <code>null</code> if not present.
	 */
	public String getWelcomeMessage() {
		return text;
	}

	/**
	 * Get the UC4 user name that has been returned in the welcome message.
	 *
	 * @return the returned user name. <code>null</code> if not provided in the
	 * welcome message. 
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Get the user object associated with the logged in user.
	 *
	 * @return the UC4 user name.
	 */
	public UC4UserName getUserObject() {
		return new UC4UserName(userObject);
	}
	
	/**
	 * Get the encoding.
	 *
	 * @return the encoding received from the login request.
	 */
	public String getEncoding() {
		return encoding;
	}

	/**
	 * Get the session ID associated with this login.
	 *
	 * @return the session id.
	 */
	public String getSessionID() {
		return sessionID;
	}

	/**
	 * Get the system name associated with this login.
	 *
	 * @return the system name.
	 */
	public String getSystemName() {
		return systemName;
	}

	/**
	 * Get the user idnr associated with this login.
	 *
	 * @return the user idnr.
	 */
	public String getUserIdnr() {
		return userIdnr;
	}

	/**
	 * Get the token associated with this login.
	 *
	 * @return the token.
	 */
	public String getToken() {
		return token;
	}

	/**
	 * Check if the login was successful.
	 *
	 * @return true is login was successful. false if not.
	 */
	public boolean isLoginSuccessful() {
		return loginSuccessful;
	}

	/**
	 * In case the login was unsuccessful, it may be checked whether the
	 * password needs to be changed by the user.
	 * @return true if the user must change the password. false if not. 
	 */
	public boolean isPasswordChangeRequired() {
		return changePassword;
	}
	
	@Override
	protected boolean isAllowedInClientZero() {
		return true;
	}

	@Override
	protected boolean ignoreMessageBox() {
		return true;
	}

}
