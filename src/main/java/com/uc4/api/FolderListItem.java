package com.uc4.api;

import com.uc4.api.objects.IFolder;
import com.uc4.communication.ConnectionAttributes;

import org.w3c.dom.Element;

/**
 * One entry (object or folder) of a folder's content. As an {@link IFolder} a listed folder can
 * be listed or exported in turn.
 *
 * <p>
 * A row holds v0 name, v1 object type ("FOLD" for a folder), v2 id (idnr) and v3 title.
 * </p>
 */
public class FolderListItem implements IFolder {

	private final String name;
	private final String type;
	private final String id;
	private final String title;
	private final String folderId;

	/**
	 * Reads one row of a folder's content.
	 *
	 * @param conn attributes of the session
	 * @param row the row element
	 * @param folderId id of the folder that holds this entry
	 */
	public FolderListItem(ConnectionAttributes conn, Element row, String folderId) {
		// DOM getAttribute returns "" for a missing attribute, so none of these fields is ever
		// null.
		this.name = row.getAttribute("v0");
		this.type = row.getAttribute("v1");
		this.id = row.getAttribute("v2");
		this.title = row.getAttribute("v3");
		this.folderId = folderId;
	}

	/**
	 * @return the name of the object or folder
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the object type, "FOLD" for a folder
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the id (idnr) of this object or folder
	 */
	@Override
	public String getId() {
		return id;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the id of the folder that holds this entry
	 */
	public String getFolderId() {
		return folderId;
	}

	/**
	 * @return true if this entry is a folder
	 */
	public boolean isFolder() {
		// An exact, case-sensitive match: "fold" is not a folder.
		return "FOLD".equals(type);
	}
}
