/*
 * Handles a command that registers a game server: it reads id, name, host, port and webSocketPort
 * from the message's PuObject payload, builds a ServerInfo from them and adds it to the handler's
 * server manager, then reports S.OK.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.server.ServerInfo;
import com.galbedex.v2.lobby.utils.S;
import com.mario.entity.message.Message;
import com.nhb.common.data.PuObject;
import com.nhb.strategy.CommandController;
import com.nhb.strategy.CommandProcessor;
import com.nhb.strategy.CommandRequestParameters;
import com.nhb.strategy.CommandResponseData;

public class AddServer implements CommandProcessor {

    @Override
    public CommandResponseData execute(CommandController context, CommandRequestParameters request) {
        LobbyCommandResult result = new LobbyCommandResult();
        // The handler is looked up in the controller's environment under the key "handler", so the
        // controller must hold it before any command runs.
        LobbyHandler handler = (LobbyHandler) context.getEnvironment("handler");
        Message message = (Message) request;
        PuObject requestParams = (PuObject) message.getData();
        // The fields are read without existence checks, so the payload must carry every one of
        // them.
        int id = requestParams.getInteger("id");
        String host = requestParams.getString("host");
        int port = requestParams.getInteger("port");
        int webSocketPort = requestParams.getInteger("webSocketPort");
        String name = requestParams.getString("name");
        ServerInfo serverInfo = new ServerInfo(id,name,host, port, webSocketPort);
        handler.getServerManager().addServer(serverInfo);
        result.setStatus(S.OK);
        result.setData("add room sucessful");
        return result;
    }
}
