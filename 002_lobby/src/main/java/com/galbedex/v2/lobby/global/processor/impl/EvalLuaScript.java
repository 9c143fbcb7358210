/*
 * Runs a script file from this extension's folder on the handler's Jedis service and returns its
 * JSON reply. The file name comes from the request's "file" field and is resolved under the base
 * path, then "extensions", then the extension name. isInsideFolder rejects any path that leaves
 * that folder once it is normalised. A reply that fails to parse comes back as an "error" entry.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.processor.LobbyCommandResult;
import com.galbedex.v2.lobby.global.processor.LobbyProcessor;
import com.mario.config.gateway.GatewayType;
import com.nhb.common.data.MapTuple;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuObjectRO;
import com.nhb.common.utils.FileSystemUtils;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import net.minidev.json.parser.JSONParser;
import net.minidev.json.parser.ParseException;

public class EvalLuaScript extends LobbyProcessor {
	private JSONParser jsonParser = new JSONParser(0);

	@Override
	protected LobbyCommandResult _execute(LobbyHandler handler, GatewayType gatewayType, PuObjectRO request) {

		String extensionPath = FileSystemUtils.createPathFrom(handler.getApi().getBasePath(), "extensions",
				handler.getExtensionName());
		String filePath = FileSystemUtils.createPathFrom(handler.getApi().getBasePath(), "extensions",
				handler.getExtensionName(), request.getString("file"));
		String fileContent = null;

		// When the path check fails or the read throws, fileContent stays null and the method
		// returns null.
		if (!isInsideFolder(extensionPath, filePath)) {
			getLogger().error("read file content error: file is outside extension folder: " + filePath);
		} else {
			try {
				fileContent = FileSystemUtils.readFileContent(filePath);
			} catch (IOException e) {
				getLogger().error("read file content error: " + e);
			}
		}
		if (fileContent != null) {
			Object reply = handler.getJedisService().eval(fileContent);
			if (reply != null) {
				try {
					// The reply is cast to String and the parsed value to Map, so the script must
					// return the text of a JSON object.
					Map<?, ?> map = (Map<?, ?>) jsonParser.parse((String) reply);
					return new LobbyCommandResult(PuObject.fromObject(map));
				} catch (ParseException e) {
					return new LobbyCommandResult(PuObject.fromObject(new MapTuple("error", e.getMessage())));
				}
			}
		}
		return null;
	}

	/**
	 * Both paths are made absolute and normalised before the comparison, so ".." segments are
	 * resolved: base/a/../../x ends up outside base and gives false. The folder itself also gives
	 * false.
	 */
	private static boolean isInsideFolder(String folder, String file) {
		Path base = Paths.get(folder).toAbsolutePath().normalize();
		Path target = Paths.get(file).toAbsolutePath().normalize();
		return target.startsWith(base) && !target.equals(base);
	}

}
