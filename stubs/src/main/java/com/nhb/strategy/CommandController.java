// Stand-in for the com.nhb strategy library: only the members this project calls.
package com.nhb.strategy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Maps command names to processors and runs them, with named environment values they can read. */
public class CommandController {

	private final Map<String, Object> environment = new ConcurrentHashMap<>();
	private final Map<String, CommandProcessor> processors = new ConcurrentHashMap<>();

	public Object getEnvironment(String name) {
		return environment.get(name);
	}

	public void setEnvironment(String name, Object value) {
		environment.put(name, value);
	}

	public void registerCommand(String command, CommandProcessor processor) {
		processors.put(command, processor);
	}

	/** The processor's answer, or null when no processor is registered for the command. */
	public CommandResponseData processCommand(String command, CommandRequestParameters request) {
		CommandProcessor processor = processors.get(command);
		return processor == null ? null : processor.execute(this, request);
	}
}
