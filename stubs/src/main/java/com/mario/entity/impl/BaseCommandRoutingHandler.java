// Stand-in for the host program's command routing handler base: runs the CommandProcessor named by the
// "command" field of a message's data.
package com.mario.entity.impl;

import com.mario.entity.message.Message;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuObjectRO;
import com.nhb.common.data.PuValue;
import com.nhb.strategy.CommandController;
import com.nhb.strategy.CommandProcessor;
import com.nhb.strategy.CommandResponseData;

import java.util.Map.Entry;

public abstract class BaseCommandRoutingHandler extends BaseMessageHandler {

	private final CommandController commandController = new CommandController();

	/**
	 * commands maps each command name to the class name of its processor, which needs a public no-argument
	 * constructor. Processors find this handler as the environment value "handler".
	 */
	protected void initCommandController(PuObject commands) throws ReflectiveOperationException {
		commandController.setEnvironment("handler", this);
		if (commands != null) {
			for (Entry<String, PuValue> entry : commands) {
				Class<?> clazz = Class.forName(entry.getValue().getString(), true, getClass().getClassLoader());
				commandController.registerCommand(entry.getKey(),
						(CommandProcessor) clazz.getDeclaredConstructor().newInstance());
			}
		}
	}

	/** The processor's answer, or null when no processor is registered for the command. */
	protected CommandResponseData processCommand(Message message) {
		return commandController.processCommand(((PuObjectRO) message.getData()).getString("command"), message);
	}
}
