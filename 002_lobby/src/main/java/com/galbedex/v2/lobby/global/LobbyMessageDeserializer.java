/*
 * Turns raw request input into a PuObject and stores it as the message's data. Servlet request
 * parameters become string entries. Byte arrays are deserialized with PuObject.fromObject. Strings
 * are parsed as JSON, and the socket message type is set to MESSAGE. Every decoded request must
 * carry a "command" field, or decoding throws.
 */
package com.galbedex.v2.lobby.global;

import com.mario.entity.message.MessageRW;
import com.mario.entity.message.SocketMessage;
import com.mario.entity.message.transcoder.MessageDecoder;
import com.mario.gateway.socket.SocketMessageType;
import com.nhb.common.BaseLoggable;
import com.nhb.common.data.PuObject;

import java.util.Enumeration;

import javax.servlet.ServletRequest;

public class LobbyMessageDeserializer extends BaseLoggable implements MessageDecoder {

    @Override
    public void decode(Object data, MessageRW message) {
        // Any other input type leaves this null, so the command check below then fails with a
        // NullPointerException.
        PuObject requestData = null;
        if (data instanceof ServletRequest) {
            // Request from HTTP source
            ServletRequest request = (ServletRequest) data;
            requestData = new PuObject();
            Enumeration<String> parameterNames = request.getParameterNames();
            while (parameterNames.hasMoreElements()) {
                String name = parameterNames.nextElement();
                // Names are trimmed, blank names are skipped, and the value is read with the
                // untrimmed name; names that trim to the same key overwrite each other.
                String key = name.trim();
                if (key.length() > 0) {
                    // For a parameter with several values, getParameter returns only the first.
                    String value = request.getParameter(name);
                    requestData.setString(key, value);
                }
            }

        } else if (data instanceof byte[]) {
            // Request as serialized bytes
            try {
                requestData = PuObject.fromObject((byte[]) data);
                this.getLogger().debug("Data of request: " + requestData);
            } catch (Exception ex) {
                throw new RuntimeException("Unable to deserialize data from byte[] to PuObject", ex);
            }

        } else if (data instanceof String) {
            // Request from formated String (JSON)

            ((SocketMessage) message).setSocketMessageType(SocketMessageType.MESSAGE);

            try {
                requestData = PuObject.fromJSON((String) data);
            } catch (Exception ex) {
                throw new RuntimeException("Unable to deserialize data from " + data.getClass() + " to PuObject", ex);
            }
        }

        // The check runs after all three decoding paths, so HTTP, byte and JSON requests all need
        // a "command" field.
        if (!requestData.variableExists("command")) {
            throw new RuntimeException("Missing `command` field in request");
        }

        message.setData(requestData);
    }

}
