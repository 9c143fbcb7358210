// Stand-in for the com.nhb strategy library: only the members this project calls.
package com.nhb.strategy;

/** Runs one command; the controller gives it access to the environment, such as the handler. */
public interface CommandProcessor {

	CommandResponseData execute(CommandController context, CommandRequestParameters request);
}
