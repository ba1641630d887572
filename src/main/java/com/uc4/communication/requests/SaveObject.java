package com.uc4.communication.requests;

import com.uc4.api.objects.UC4Object;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.XMLDocument;

import org.w3c.dom.Element;

/**
 * Saves an object that was loaded with {@link OpenObject}.
 * <p>
 * Request: {@code <request src="oh" name="save" objectName="...">} holding the object element in
 * the layout described at {@link OpenObject}, e.g. {@code <OBJECT type="PERIOD" name=".." idnr="..">} with its
 * {@code <HEADER>} and content. The answer carries at most a message box.
 * </p>
 */
public class SaveObject extends XMLRequest {

    private final UC4Object object;

    /**
     * @param object the loaded object to save
     */
    public SaveObject(UC4Object object) {
        this.object = object;
    }

    @Override
    protected String getSrc() {
        return "oh";
    }

    @Override
    protected void createRequest(XMLDocument doc, Element request, ConnectionAttributes attributes) {
        request.setAttribute("name", "save");
        // The name is read from the object when the request is written.
        request.setAttribute("objectName", object.getName());
        // The element is already inside the request, so whatever store writes into it is sent.
        Element node = doc.createElement("OBJECT");
        request.appendChild(node);
        object.store(doc, node, attributes);
    }
}
