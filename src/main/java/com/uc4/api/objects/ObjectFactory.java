package com.uc4.api.objects;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds object parts from server answers.
 */
public class ObjectFactory
{
    /**
     * Builds one PromptElement per &lt;field&gt; element below the read panel, in document order.
     * The variable name is the field's variable attribute. The server may write it with a
     * leading object id, as "idnr/VARIABLE"; in workflow mode that object id is dropped, so the
     * elements are mapped to the variable name alone. Otherwise the name is kept as given.
     *
     * @param readpanel the &lt;readpanel&gt; element
     * @param workflowMode true to map the fields to variable names without a leading object id
     * @return the prompt elements
     * @deprecated reached only through a subclass
     */
    @Deprecated
    protected List<PromptElement> loadPromptElements(Element readpanel, boolean workflowMode)
    {
        // Fields at any depth below the read panel count, in document order.
        final NodeList fields = readpanel.getElementsByTagName("field");
        final List<PromptElement> elements = new ArrayList<PromptElement>(fields.getLength());
        for (int i = 0; i < fields.getLength(); i++)
        {
            final Element field = (Element)fields.item(i);
            String variable = field.getAttribute("variable");
            if (workflowMode)
            {
                // Without a slash indexOf gives -1, so the substring starts at 0 and the name
                // stays whole. "12/VAR" becomes "VAR". Only the part up to the first slash is
                // dropped, so "a/b/C" becomes "b/C".
                variable = variable.substring(variable.indexOf('/') + 1);
            }
            elements.add(new PromptElement(variable, field));
        }
        return elements;
    }
}
