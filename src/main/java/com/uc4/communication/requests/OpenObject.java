package com.uc4.communication.requests;

import com.uc4.api.UC4ObjectName;
import com.uc4.api.objects.Period;
import com.uc4.api.objects.PromptSet;
import com.uc4.api.objects.UC4Object;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Opens an object and loads it.
 * <p>
 * Request: {@code <request src="oh" name="open" objectName="..."/>}.
 * </p>
 * <p>
 * Answer: the first element below the root is the object element {@code <OBJECT>}, with the
 * attributes type, name and idnr (not named after the type, so that a search for the content
 * element, e.g. {@code PERIOD}, finds the content and not the object). It holds a
 * {@code <HEADER>} (title as {@code <Title>}) and the content of the type:
 * </p>
 * <pre>
 * &lt;uc-env&gt;
 *   &lt;OBJECT type="PERIOD" name="PERIOD.DAILY" idnr="1234"&gt;
 *     &lt;HEADER&gt;&lt;Title&gt;Daily&lt;/Title&gt;&lt;/HEADER&gt;
 *     &lt;PERIOD&gt;&lt;TimeFrom&gt;00:00:00&lt;/TimeFrom&gt;...&lt;/PERIOD&gt;
 *   &lt;/OBJECT&gt;
 * &lt;/uc-env&gt;
 *
 * &lt;uc-env&gt;
 *   &lt;OBJECT type="PRPT" name="PRPT.LOGIN" idnr="2345"&gt;
 *     &lt;HEADER&gt;&lt;Title&gt;Login&lt;/Title&gt;&lt;/HEADER&gt;
 *     &lt;PROMPTSET name="PRPT.LOGIN" idnr="2345"&gt;
 *       &lt;PRPTBOX promptset="PRPT.LOGIN"&gt;
 *         &lt;USER haslist="0"&gt;admin&lt;/USER&gt;
 *         &lt;MODE haslist="1"&gt;&lt;values&gt;&lt;value&gt;A&lt;/value&gt;&lt;/values&gt;&lt;/MODE&gt;
 *       &lt;/PRPTBOX&gt;
 *     &lt;/PROMPTSET&gt;
 *   &lt;/OBJECT&gt;
 * &lt;/uc-env&gt;
 * </pre>
 * <p>
 * The children of the period settings element are listed in {@link com.uc4.api.objects.ExecuteRecurring};
 * the PRPTBOX children have the form PromptSetDefinition reads (tag = encoded variable name). Type
 * PERIOD gives a {@link Period}, PRPT a {@link PromptSet}; other types are not supported. A
 * {@code <DYNVALUES>} element in the object element holds its variables and prompt sets, read into
 * {@link UC4Object#values()}.
 * {@link SaveObject} sends an object in the same layout.
 * </p>
 */
public class OpenObject extends XMLRequest {

    private final UC4ObjectName name;
    private UC4Object object;

    /**
     * @param name name of the object to open
     */
    public OpenObject(UC4ObjectName name) {
        // The name is checked when the request is built, before anything is sent.
        checkUC4ObjectName(name);
        this.name = name;
    }

    @Override
    protected String getSrc() {
        return "oh";
    }

    @Override
    protected void createRequest(XMLDocument doc, Element request, ConnectionAttributes attributes) {
        request.setAttribute("name", "open");
        request.setAttribute("objectName", name.getName());
    }

    /**
     * Builds the object for the type attribute of the answer's object element and loads it.
     *
     * @throws IllegalStateException for an object type that is not supported
     */
    @Override
    protected void handleContent(XMLDocument doc, ConnectionAttributes attributes) {
        // Whitespace text nodes can come before the object element, so the loop skips to the first
        // element. A root with no element child ends in NullPointerException.
        Node node = doc.getDocumentElement().getFirstChild();
        while (!(node instanceof Element)) {
            node = node.getNextSibling();
        }
        Element element = (Element) node;
        UC4Object loaded;
        // DOM returns "" for a missing type attribute, which falls through to the default branch.
        switch (element.getAttribute("type")) {
            case "PERIOD":
                loaded = new Period();
                break;
            case "PRPT":
                loaded = new PromptSet();
                break;
            default:
                throw new IllegalStateException("Object type not supported: " + element.getAttribute("type"));
        }
        // The field is set only after load returns. A failing load leaves the previous value, or
        // null, in place.
        loaded.load(doc, element, attributes);
        object = loaded;
    }

    /**
     * @return the loaded object, or null before a successful answer
     */
    public UC4Object getUC4Object() {
        return object;
    }
}
