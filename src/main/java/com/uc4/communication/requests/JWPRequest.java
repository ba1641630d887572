package com.uc4.communication.requests;

import com.google.gson.Gson;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.XMLDocument;

import org.w3c.dom.Element;

/**
 * Base class of the requests to JSON services (src "jwp"). The request object travels as JSON
 * text in a &lt;json&gt; child of the request element: {@code <request src="jwp"
 * name="{requestName}"><json>{...}</json></request>}. The answer carries its JSON the same way,
 * in its first &lt;json&gt; element, which {@link #getResponse(Class)} reads back.
 */
public abstract class JWPRequest extends XMLRequest {

    /**
     * One Gson instance is shared by all requests; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    /**
     * JSON text of the last answer.
     */
    private String response;

    /**
     * @return the name of the service
     */
    protected abstract String requestName();

    /**
     * @param attributes attributes of the current session
     * @return the object that is sent as JSON
     */
    protected abstract Object createRequestObject(ConnectionAttributes attributes);

    /**
     * Evaluates the answer; {@link #getResponse(Class)} gives its content.
     *
     * @param attributes attributes of the current session
     */
    protected abstract void handleContent(ConnectionAttributes attributes);

    @Override
    protected String getSrc() {
        return "jwp";
    }

    @Override
    protected void createRequest(XMLDocument doc, Element request, ConnectionAttributes attributes) {
        request.setAttribute("name", requestName());
        // createRequestObject runs each time the request is written. A null object is sent as the
        // JSON text "null".
        doc.appendTextChild(request, "json", GSON.toJson(createRequestObject(attributes)));
    }

    /**
     * Keeps the JSON text of the answer's first &lt;json&gt; element, which must exist, and calls
     * {@link #handleContent(ConnectionAttributes)}.
     */
    @Override
    protected void handleContent(XMLDocument doc, ConnectionAttributes attributes) {
        // The text is stored before the subclass hook runs, so getResponse already works inside
        // it. Without a <json> element this line throws NullPointerException.
        response = doc.getElementsByTagName("json").item(0).getTextContent();
        handleContent(attributes);
    }

    /**
     * @param type the class of the answer
     * @return the answer's JSON read into a new object of the given type
     */
    protected <T> T getResponse(Class<T> type) {
        // Parses again on every call and returns a new object. Before any answer the text is null
        // and Gson returns null.
        return GSON.fromJson(response, type);
    }
}
