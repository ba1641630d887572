/*
 * Opens a socket to the server and reads its greeting to fill in the server version and system
 * name, then trades requests for answers one message at a time. Each exchange builds a DOM
 * document from the request, serializes it, puts the native message header in front, writes it and
 * blocks until the next answer arrives, which is parsed and handed back to the request. The
 * ConnectionAttributes object is shared by all of these steps: login fills in the client, user and
 * session fields that later requests carry. Answers are matched to requests only by their order on
 * the stream.
 */
package com.uc4.communication;

import com.norvoria.network.api.MessageBuffer;
import com.norvoria.network.api.Protocol;
import com.uc4.communication.requests.CreateSession;
import com.uc4.communication.requests.XMLRequest;
import com.uc4.util.XMLDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A connection to an AE server. Each message, both ways, is the header of
 * {@link Protocol#createNativeMessage(int)} followed by a UTF-8 XML document.
 */
public class Connection {
    private final Socket socket;
    private final DataInputStream in;
    private final OutputStream out;
    private final ConnectionAttributes attributes = new ConnectionAttributes();
    private final DocumentBuilder builder;
    /**
     * Counter that is raised before each request, so the first request is sent with "1", the next
     * with "2", and so on.
     */
    private int borderTerminal;

    private Connection(Socket socket) throws IOException {
        this.socket = socket;
        in = new DataInputStream(socket.getInputStream());
        out = socket.getOutputStream();
        try {
            builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            // initCause returns Throwable, so the cast keeps the thrown type while the parser's
            // cause stays attached.
            throw (InternalException) new InternalException("XML parser not available").initCause(e);
        }
    }

    /**
     * Connects to the server and reads its greeting, which gives the server version and the system name.
     */
    public static Connection open(String host, int port) throws IOException {
        Connection conn = new Connection(new Socket(host, port));
        // The greeting is the first message on the stream, so it must be read before any request
        // is sent; if it lacks a greeting element, the socket is closed before the error is
        // thrown.
        Element greeting = (Element) conn.read().getElementsByTagName("greeting").item(0);
        if (greeting == null) {
            conn.close();
            throw new IOException("The server did not greet");
        }
        conn.attributes.setServerVersion(greeting.getAttribute("version"));
        conn.attributes.setSystemName(greeting.getAttribute("system"));
        return conn;
    }

    /**
     * Logs in. On success, the session is kept so that later requests carry it.
     * @return the login request; its message box says why a login failed
     */
    public CreateSession login(int client, String name, String department, String password, char language) throws IOException {
        // The client is padded with zeros to four digits, e.g. 98 becomes "0098".
        attributes.setClient(String.format("%04d", client));
        attributes.setUserName(name);
        attributes.setDepartment(department);
        attributes.setPassword(password);
        attributes.setLanguage(String.valueOf(language));
        CreateSession session = new CreateSession();
        XMLDocument answer = exchange(session);
        // exchange has already run handleResponse, so the session knows here whether the login
        // worked.
        if (session.isLoginSuccessful()) {
            Element loginret = (Element) answer.getElementsByTagName("loginret").item(0);
            attributes.setSessionId(session.getSessionID());
            attributes.setUserIdnr(session.getUserIdnr());
            attributes.setSystemName(session.getSystemName());
            attributes.setEncoding(session.getEncoding());
            // Only the exact value "1" grants the privilege; a missing attribute reads as "" and
            // gives false.
            attributes.setSystemOverviewPrivilege("1".equals(loginret.getAttribute("systemOverview")));
        }
        return session;
    }

    /**
     * Sends the request, reads the answer and lets the request evaluate it.
     */
    public void sendRequestAndWait(XMLRequest request) throws IOException {
        exchange(request);
    }

    private XMLDocument exchange(XMLRequest request) throws IOException {
        Document doc = builder.newDocument();
        request.send(doc, attributes, Integer.toString(++borderTerminal));
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        try {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(payload));
        } catch (TransformerException e) {
            throw (InternalException) new InternalException("Request cannot be written").initCause(e);
        }
        // read takes the header's size field as counting the header itself, since it subtracts
        // HEADER_SIZE to get the payload length.
        MessageBuffer message = Protocol.createNativeMessage(payload.size());
        message.put(payload.toByteArray());
        out.write(message.array());
        out.flush();
        XMLDocument answer = read();
        request.handleResponse(answer, attributes);
        return answer;
    }

    private XMLDocument read() throws IOException {
        byte[] header = new byte[Protocol.HEADER_SIZE];
        in.readFully(header);
        // The first 8 characters of the header are the total size, padded with spaces; a field
        // reading "1200" leaves 1200 - HEADER_SIZE payload bytes, and a field that is not a number
        // throws NumberFormatException.
        int size = Integer.parseInt(new MessageBuffer(ByteBuffer.wrap(header)).getString(8).trim());
        byte[] payload = new byte[size - Protocol.HEADER_SIZE];
        // readFully blocks until every byte has arrived and throws EOFException if the stream ends
        // first.
        in.readFully(payload);
        try {
            return new XMLDocument(builder.parse(new ByteArrayInputStream(payload)));
        } catch (SAXException e) {
            // The raw answer is put into the message, decoded as UTF-8, so it can be inspected.
            throw new IOException("Answer is no XML document: " + new String(payload, StandardCharsets.UTF_8), e);
        }
    }

    /**
     * Returns the live attributes rather than a copy, so any change to them affects later
     * requests.
     */
    public ConnectionAttributes getSessionInfo() {
        return attributes;
    }

    public void close() throws IOException {
        // Closing the socket also closes the in and out streams taken from it.
        socket.close();
    }
}
