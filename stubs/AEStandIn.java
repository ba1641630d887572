/*
 * AEStandIn: a plain stand-in for the AE server, the host that this client library talks to.
 * It does no engine work. It listens on loopback only, greets each connection, prints every
 * message it receives, answers "login" from <data>/users and every other request from the answer
 * files of the data folder: <data>/<name>-<key>.xml, else <data>/<name>.xml, where key is the
 * request's objectName, contentid, idnr, component or query attribute.
 *
 * Start: java stubs/AEStandIn.java <port> <data-folder>   (port 0 picks a free one)
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AEStandIn {
    private static final int HEADER_SIZE = 48;
    private static final String VERSION = "12.3.0";
    private static final String SYSTEM = "AEDEMO";
    private static final AtomicInteger SESSIONS = new AtomicInteger(4711);

    private final File data;

    AEStandIn(File data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        AEStandIn standIn = new AEStandIn(new File(args[1]));
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("AEStandIn listening on port " + server.getLocalPort());
        System.out.flush();
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> standIn.serve(socket)).start();
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            write(out, "<uc-env><greeting version=\"" + VERSION + "\" system=\"" + SYSTEM + "\"/></uc-env>");
            while (true) {
                byte[] header = new byte[HEADER_SIZE];
                try {
                    in.readFully(header);
                } catch (IOException e) {
                    return; // the client closed the connection
                }
                int size = Integer.parseInt(new String(header, 0, 8, StandardCharsets.ISO_8859_1).trim());
                byte[] payload = new byte[size - HEADER_SIZE];
                in.readFully(payload);
                String text = new String(payload, StandardCharsets.UTF_8);
                synchronized (System.out) {
                    System.out.println("received: " + text);
                    System.out.flush();
                }
                write(out, answer(parse(payload)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String answer(Document request) throws Exception {
        Document answer = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element env = answer.createElement("uc-env");
        answer.appendChild(env);
        NodeList requests = request.getElementsByTagName("request");
        for (int i = 0; i < requests.getLength(); i++) {
            Element req = (Element) requests.item(i);
            String name = req.getAttribute("name");
            if (name.equals("login")) {
                login(req, answer, env);
                continue;
            }
            File file = answerFile(req, name);
            if (file == null) {
                env.appendChild(messageBox(answer, 4000012, name));
                continue;
            }
            Element root = parse(Files.readAllBytes(file.toPath())).getDocumentElement();
            for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    env.appendChild(answer.importNode(child, true));
                }
            }
        }
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(answer), new StreamResult(text));
        return text.toString(StandardCharsets.UTF_8);
    }

    private File answerFile(Element req, String name) {
        for (String att : new String[] {"objectName", "contentid", "idnr", "component", "query"}) {
            File file = new File(data, name + "-" + req.getAttribute(att) + ".xml");
            if (!req.getAttribute(att).isEmpty() && file.isFile()) {
                return file;
            }
        }
        File file = new File(data, name + ".xml");
        return file.isFile() ? file : null;
    }

    /**
     * users: one line a user, "client name department overview" with overview 1 for the system
     * overview privilege; lines starting with # are comments. Passwords are not checked.
     */
    private void login(Element req, Document answer, Element env) throws IOException {
        String client = text(req, "client");
        String name = text(req, "name");
        String department = text(req, "department");
        List<String> users = Files.readAllLines(new File(data, "users").toPath());
        for (int i = 0; i < users.size(); i++) {
            String[] user = users.get(i).trim().split("\\s+");
            if (!user[0].startsWith("#") && user.length == 4 && user[0].equals(client) && user[1].equals(name) && user[2].equals(department)) {
                Element ret = answer.createElement("loginret");
                ret.setAttribute("session", Integer.toString(SESSIONS.incrementAndGet()));
                ret.setAttribute("useridnr", Integer.toString(1000 + i));
                ret.setAttribute("system", SYSTEM);
                ret.setAttribute("systemOverview", user[3]);
                child(answer, ret, "encoding", "UTF-8");
                child(answer, ret, "token", Long.toHexString(System.nanoTime()));
                child(answer, ret, "user", name + "/" + department);
                env.appendChild(ret);
                Element msg = answer.createElement("message");
                msg.setAttribute("nr", "4000010");
                msg.setAttribute("insert", name + "|" + SYSTEM);
                env.appendChild(msg);
                return;
            }
        }
        env.appendChild(messageBox(answer, 4000011, name + "|" + client));
    }

    private static Element messageBox(Document answer, int nr, String insert) {
        Element box = answer.createElement("MESSAGEBOX");
        Element msg = answer.createElement("message");
        msg.setAttribute("nr", Integer.toString(nr));
        msg.setAttribute("insert", insert);
        box.appendChild(msg);
        return box;
    }

    private static void child(Document doc, Element parent, String name, String value) {
        Element child = doc.createElement(name);
        child.setTextContent(value);
        parent.appendChild(child);
    }

    private static String text(Element parent, String name) {
        Node node = parent.getElementsByTagName(name).item(0);
        return node == null ? "" : node.getTextContent();
    }

    private static Document parse(byte[] xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    private static void write(OutputStream out, String xml) throws IOException {
        byte[] payload = xml.getBytes(StandardCharsets.UTF_8);
        String header = String.format("%08d%s%s%-8s%-16s", payload.length + HEADER_SIZE, "UC4:global001", "NAT", "", "");
        out.write(header.getBytes(StandardCharsets.ISO_8859_1));
        out.write(payload);
        out.flush();
    }
}
