package com.uc4.communication.requests;

import com.uc4.api.PlatformSwHwType;
import com.uc4.api.UC4ObjectName;
import com.uc4.communication.ConnectionAttributes;
import com.uc4.util.XMLDocument;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Base64;

import org.w3c.dom.Element;

/**
 * Downloads one resource of a STORE object into a file.
 * <p>
 * Request: {@code <request src="oh" name="downloadbinary" objectName="{STORE object}"
 * resource="{resource name}" platform=".." sw=".." hw=".."/>}. Answer: the bytes of the resource,
 * base64 encoded, as the text of a {@code <data>} element; they are written to the file.
 * </p>
 */
public class DownloadBinary extends XMLRequest {

    private final UC4ObjectName storeObject;
    private final String resourceObjectName;
    private final PlatformSwHwType platform;
    private final File file;

    /**
     * @param storeObject the STORE object
     * @param resourceObjectName name of the resource within the STORE object
     * @param platform platform, software and hardware type of the resource
     * @param file the file the resource is written to
     */
    public DownloadBinary(UC4ObjectName storeObject, String resourceObjectName, PlatformSwHwType platform, File file) {
        this.storeObject = storeObject;
        this.resourceObjectName = resourceObjectName;
        this.platform = platform;
        this.file = file;
    }

    @Override
    protected String getSrc() {
        return "oh";
    }

    @Override
    protected void createRequest(XMLDocument doc, Element request, ConnectionAttributes attributes) {
        request.setAttribute("name", "downloadbinary");
        // Only the name of the STORE object is sent.
        request.setAttribute("objectName", storeObject.getName());
        request.setAttribute("resource", resourceObjectName);
        // platform must not be null. Its three parts travel as separate attributes.
        request.setAttribute("platform", platform.getPlatform());
        request.setAttribute("sw", platform.getSw());
        request.setAttribute("hw", platform.getHw());
    }

    /**
     * Writes the decoded bytes of the first {@code <data>} element to the file.
     *
     * @throws UncheckedIOException if the file cannot be written
     */
    @Override
    protected void handleContent(XMLDocument doc, ConnectionAttributes attributes) {
        // item(0) is null when the answer has no <data>, and the next line then throws
        // NullPointerException.
        Element data = (Element) doc.getElementsByTagName("data").item(0);
        // The MIME decoder ignores line breaks and other characters outside the base64 alphabet,
        // so wrapped text decodes as well.
        byte[] bytes = Base64.getMimeDecoder().decode(data.getTextContent());
        try {
            // With no options the file is created or truncated. Its parent directory must exist,
            // and the whole resource is held in memory first.
            Files.write(file.toPath(), bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
