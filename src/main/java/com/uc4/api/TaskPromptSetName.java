package com.uc4.api;

/**
 * Name and type of a prompt set of a task.
 */
public class TaskPromptSetName {

	private final UC4ObjectName name;
	private final String type;

	/**
	 * @param name name of the prompt set
	 * @param type type of the prompt set, e.g. "PROMPTSET"
	 */
	public TaskPromptSetName(UC4ObjectName name, String type) {
		// The name has passed its own check when it was built. The type is stored without any
		// check.
		this.name = name;
		this.type = type;
	}

	/**
	 * @return the name of the prompt set
	 */
	public UC4ObjectName getName() {
		return name;
	}

	/**
	 * @return the type of the prompt set
	 */
	public String getType() {
		return type;
	}
}
