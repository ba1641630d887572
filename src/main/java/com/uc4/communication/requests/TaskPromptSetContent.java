package com.uc4.communication.requests;

import com.uc4.api.TaskPromptSetName;
import com.uc4.api.UC4HostName;
import com.uc4.api.UC4ObjectName;
import com.uc4.api.objects.ITaskItem;
import com.uc4.api.objects.OCVPanel;
import com.uc4.api.objects.ObjectFactory;
import com.uc4.api.objects.PromptElement;
import com.uc4.api.objects.PromptSetDefinition;
import com.uc4.api.objects.UC4Object;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.Maxim;
import com.uc4.util.NoRemoveIterator;
import com.uc4.util.PromptVariableEncoder;
import com.uc4.util.XMLDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p>
 * The TaskPromptSetContent is an implementation of the get dyncomponent request and
 * allow the client to retrieve the prompt set content (fields and values) from
 * the application manager.
 * </p>
 * <p>
 * The object can be created with <code>UC4ObjectName</code> or <code>
 * PromptSetDefinition</code>. <code>PromptSetDefinition</code> is used if the
 * defined filed values should be set in the object.
 * </p>
 * <br>
 * <p>
 * <b>e.g.:</b><br>
 * <code>
 *      private List<PromptElement> loadPromptSec(final TaskPromptSetContent promptSetContent) { 
 *          for (Iterator<PromptElement> iterator = promptSetContent.iterator(); iterator.hasNext();) { <br>
 * 
 *              PromptElement promptElement = iterator.next(); <br>
 *              promptElement.getValue(); <br>
 *              return promptElement.getValues(); <br>
 *          } <br>
 *          return null; <br>
 *      }
 * 
 * </code>
 * </p>
 */
public class TaskPromptSetContent extends XMLRequest implements Iterable<PromptElement> {
    //Element: guidyncomponent attributes
    private String src;
    /**
     * Never null: each constructor either checks it or takes it from the definition.
     */
    private final UC4ObjectName promptSetName;
    private final String idnr;
    private List<PromptElement> promptsElements;
    private String promptSetID;
    private String text;
    
    private PromptSetDefinition promptSetDefinition;
    
    /**
     * Only the TaskPromptSetName constructor replaces this default.
     */
    private String type = "PROMPTSET";
    
    //only used if a o/c/v panel comes from the server
    private OCVPanel ocvPanel;
    
    private String raAgentname;
    private String raJobtype;
    private String raCaption;
    private String raSubtype;

    /**
     * @deprecated promptsets have a type, so use TaskPromptSetName instead
     * @param promptSetName UC4ObjectName
     * @param hostIdnr int
     */
    @Deprecated 
    public TaskPromptSetContent(final UC4ObjectName promptSetName, final int hostIdnr) {
    	// "eh" makes prompt elements use variable names without an object id (see workflowMode).
    	this(promptSetName, hostIdnr, "eh");
    }
    
    /**
     * 
     * @param promptSetName TaskPromptSetName
     * @param hostIdnr int
     */
    public TaskPromptSetContent(final TaskPromptSetName promptSetName, final int hostIdnr) {
    	this(promptSetName.getName(), hostIdnr, "eh");
    	this.type = promptSetName.getType();
    }

    private TaskPromptSetContent(final UC4ObjectName promptSetName, final int hostIdnr, final String src) {
        // The ID is checked before the name, so a bad ID is reported first.
        checkID(hostIdnr);
        checkUC4ObjectName(promptSetName);
        this.promptSetName = promptSetName;
        this.idnr = Integer.toString(hostIdnr);
        this.src = src;
    }
    
    /**
     * 
     * @param promptSetDefinition PromptSetDefinition
     */
    @Deprecated 
    public TaskPromptSetContent(final PromptSetDefinition promptSetDefinition) {
        this.promptSetDefinition = promptSetDefinition;
        this.promptSetName = promptSetDefinition.getName();
        // Without an owning object the host idnr is sent as "0".
        this.idnr = "0";
        this.src = "oh";
    }

    /**
     * Creates a TaskPromptSetContent using the idnr of the given object.
     */
    public TaskPromptSetContent(final PromptSetDefinition promptSetDefinition, final UC4Object userData) {
        this.promptSetDefinition = promptSetDefinition;
        this.promptSetName = promptSetDefinition.getName();
        this.idnr = userData.getIdnr();
        this.src = "oh";
    }
    
    /**
     * 
     * @param promptSetDefinition PromptSetDefinition
     * @param userData user data
     */
    public TaskPromptSetContent(final PromptSetDefinition promptSetDefinition, final ITaskItem userData) {
        this.promptSetDefinition = promptSetDefinition;
        this.promptSetName = promptSetDefinition.getName();
        this.idnr = userData.getIdnr();
        this.src = "oh";
    }
    
    /**
     * For resolving a referenced prompt set.
     * 
     * @param promptSetName referenced prompt set name
     * @param userData parent object of the prompt set
     */
    public TaskPromptSetContent(final UC4ObjectName promptSetName, final ITaskItem userData) {
        // No definition is stored here, so the extra getdyncomponent request is added and default
        // values come from the prompt set XML.
        this.promptSetName = promptSetName;
        this.idnr = userData.getIdnr();
        this.src = "oh";
    }

    /**
     * <p>
     * The method creates the obligatory XMLDocument for this Transaction.
     * </p>
     * 
     * @param doc
     *            The request document.
     * @param request
     *            The request element.
     * @param attributes
     *            attributes of the current used session.
     */
    @Override
    protected void createRequest(final XMLDocument doc, final Element request, final ConnectionAttributes attributes) {
        request.setAttribute("name", "guidyncomponent");
        request.setAttribute("type", this.type);
        request.setAttribute("hostidnr", this.idnr);
        request.setAttribute("component", this.promptSetName.getName());
        request.setAttribute("src", this.src);

        // without a prompt set definition, getdyncomponent is also requested
        // for the promptset xml data which would be merged with the dyncomponent
        if (promptSetDefinition == null) {
            // The second request is added as a sibling of the first under the same parent, so both
            // are sent in one document.
            Node parent = request.getParentNode();
            Element request2 = doc.createElement("request");
            parent.appendChild(request2);
            
            request2.setAttribute("name", "getdyncomponent");
            request2.setAttribute("src", this.src);
            request2.setAttribute("hostidnr", this.idnr);
            request2.setAttribute("type", this.type);
            request2.setAttribute("component", this.promptSetName.getName());
        }

    }

    /**
     * <p>
     * handleContent is an abstract method handling the answer of the server on
     * the request implemented above. To unify the data structure, the citcont
     * structures are analysed using OCV panel. The read panel uses a different
     * data structure, which is handled by prompt set handling.
     * </p>
     * 
     * @param document
     *            The answer document.
     */
    @Override
    protected void handleContent(final XMLDocument document, final ConnectionAttributes attributes) {
        // Reset on every response, so size() is 0 for an o/c/v panel answer.
        this.promptsElements = new ArrayList<PromptElement>();
        Element citcont = (Element) document.getElementsByTagName("citcont").item(0);
        // An o/c/v panel answer ends handling here: text, promptSetID and the prompt elements stay
        // unset.
        if (citcont != null) {
            this.ocvPanel = new OCVPanel(document, citcont, attributes);
            
            handleRAPanel(citcont);
            
            return;
        }

        // handle standard prompt set handling
        Element readpanel = (Element) document.getElementsByTagName("readpanel").item(0);
        // Without citcont a readpanel is expected; if it is missing this line throws a
        // NullPointerException.
        this.text = readpanel.getAttribute("text");
        
        //if the src attribute is "eh" the prompt elements are generated without any object id. 
        //the values are mapped to a variable name without a leading object id
        boolean workflowMode = src.equals("eh"); 
        
        //the helper class is used here to delegate the method call to a non deprecated level.         
        this.promptsElements = new Helper().loadPromptElements(readpanel, workflowMode);

        // in case of getting the prompset value by name, this data are taken from the prompset xml
        if (promptSetDefinition == null) {
            // Present only because of the extra getdyncomponent request sent when there is no
            // definition.
            Element promptsetChild = ((Element) document.getElementsByTagName("PROMPTSET").item(0));
            promptSetID = promptsetChild.getAttribute("idnr");
            Element prptBox = (Element) promptsetChild.getElementsByTagName("PRPTBOX").item(0);

            // Without a PRPTBOX the elements keep the values from the read panel.
            if (prptBox == null) {
                return;
            }

            // get values and list values from prompset xml
            for (PromptElement promptElement : this.promptsElements) {
                // Variable names are encoded before being used as XML tag names.
                Element variable = (Element) prptBox.getElementsByTagName(PromptVariableEncoder.encodeVariableName(promptElement.getVariable())).item(0);
                if (variable != null) {
                    promptElement.updateDefaultValue(variable);
                }
            }
        } else {
            // update the value and values from user supplied prompset
            // definition
            for (PromptElement promptElement : this.promptsElements) {
                // binarySearch requires getElementIDs() to be sorted; otherwise matches can be
                // missed.
                if (Arrays.binarySearch(promptSetDefinition.getElementIDs(), promptElement.getVariable()) >= 0) {
                    if (promptSetDefinition.hasList(promptElement.getVariable())) {
                        promptElement.setValues(promptSetDefinition.getValues(promptElement.getVariable()));
                    } else {
                        String value = promptSetDefinition.getValue(promptElement.getVariable());
                        if ("1".equals(promptElement.getProperty("showaspassword"))) {
                            // Password fields are stored encoded in the definition and decoded
                            // before being set.
                            value = Maxim.deMaxim(value, "MAXIM_KEY_PLACEHOLDER");
                        }
                        promptElement.setValue(value);
                    }
                }

            }
        }
    }
    
    /**
     * Helper class to unify interface and execute deprecated method.
     */
    static class Helper extends ObjectFactory {
        /**
         * Delegate method.
         * 
         * @param readpanel the readpanel element
         * @param workflowMode workflowmode
         * @return list of found promptelements
         */
        @Override
        protected List<PromptElement> loadPromptElements(final Element readpanel, final boolean workflowMode) {
            // Only makes the inherited protected method reachable from this class.
            return super.loadPromptElements(readpanel, workflowMode);
        }
    }
    
    private void handleRAPanel(final Element citcont) {
        this.raAgentname = citcont.getAttribute("agentname");
        this.raJobtype = citcont.getAttribute("jobtype");
        this.raCaption = citcont.getAttribute("text");
        Element cit = (Element) citcont.getElementsByTagName("cit").item(0);
        if(cit != null) {
            this.raSubtype = cit.getAttribute("subtype");
        }
    }
    
    /**
     * @return host name of the host value for the object. An empty host name if no host value is set in the prompt panel
     */
    public UC4HostName getRaAgentName() {
        // A missing agent name, including an o/c/v panel that was never handled, gives an empty
        // host name, never null.
        if(raAgentname == null) {
            return new UC4HostName("");
        }
        return new UC4HostName(raAgentname);
    }
    
    /**
     * @return the job type of the object
     */
    public String getRaJobtype() {
        return raJobtype;
    }
    
    /** 
     * The sub type contains information about which object is connected to the agent, in case the agent
     * is associated with a specific object type at the AE
     * 
     * @return the subtype of this object or null if the subtype is not set
     */
    public String getRaSubtype() {
        return raSubtype;
    }
    
    /**
     * @return the caption of the object
     */
    public String getRaCaption() {
        return raCaption;
    }

    /**
     * 
     * @return iterator to iterator over all fields in the prompset. 
     */
    @Override
    public Iterator<PromptElement> iterator() {
        // Throws a NullPointerException if called before a response has been handled; remove() is
        // not supported.
        return new NoRemoveIterator<PromptElement>(this.promptsElements.iterator());
    }

    /**
     * 
     * @return text
     */
    public String getText() {
        return this.text;
    }

    /**
     * @return values of the o/c/v panel. can only be called if the returned panel from server is a o/c/v panel.
     */
    public OCVPanel ocvValues() {
        return this.ocvPanel;
    }

    /**
     * @return name of the prompset
     */
    public UC4ObjectName getPromptSetName() {
        return this.promptSetName;
    }

    /**
     * @return number of fields
     */
    public int size() {
        if (this.promptsElements == null) return 0;
        
        return this.promptsElements.size();
    }
    
    /**
     * @return the type of the object
     */
    public String getType() {
        return this.type;
    }
    
    /**
     * There is no host idnr for prompt sets.
     * 
     * @return String
     */
    @Override
    protected String getSrc() {
        // Overrides the request source to empty even though the src field holds "eh" or "oh".
        return "";
    }
    
    /**
     * @see com.uc4.communication.requests.XMLRequest#isAllowedInClientZero()
     * @return Returns always true.
     */
    @Override
    protected boolean isAllowedInClientZero() {
        return true;
    }

    /**
     * @return the promptSetID
     */
    public String getPromptSetID() {
        return this.promptSetID;
    }   

}
