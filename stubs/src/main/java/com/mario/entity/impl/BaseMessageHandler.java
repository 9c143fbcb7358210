// Stand-in for the host program's message handler base. The host sets the api and the extension name,
// calls init with the handler's configured parameters, hands gateway messages to handle, requests of
// other handlers (MarioApi.call) to interop, and calls destroy on shutdown.
package com.mario.entity.impl;

import com.mario.api.MarioApi;
import com.mario.entity.message.Message;
import com.nhb.common.BaseLoggable;
import com.nhb.common.data.PuElement;
import com.nhb.common.data.PuObjectRO;

public abstract class BaseMessageHandler extends BaseLoggable {

	private MarioApi api;
	private String extensionName;

	public abstract void init(PuObjectRO initParams);

	/** The reply to the message, or null for none. */
	public PuElement handle(Message message) {
		return null;
	}

	/** The reply to another handler's request, or null for none. */
	public PuElement interop(PuElement requestParams) {
		return null;
	}

	public void destroy() throws Exception {
	}

	public MarioApi getApi() {
		return api;
	}

	public void setApi(MarioApi api) {
		this.api = api;
	}

	public String getExtensionName() {
		return extensionName;
	}

	public void setExtensionName(String extensionName) {
		this.extensionName = extensionName;
	}
}
