// Stand-in for the profile sign-in service that Login asks for a user's profile: a local HTTP
// server answering GET ...?access_token=T with {"code":0,"data":"<profile JSON>"} for the tokens in
// the token file it is given (a JSON object: token -> profile), and {"code":-103} for any other.
package standin;

import com.nhb.common.data.PuObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ProfileServer {

	/** args: port, token file. */
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
	}

	public static HttpServer start(int port, File tokenFile) throws IOException {
		PuObject profiles = PuObject.fromJSON(new String(Files.readAllBytes(tokenFile.toPath()), StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String token = null;
			for (String pair : query == null ? new String[0] : query.split("&")) {
				if (pair.startsWith("access_token=")) {
					token = pair.substring("access_token=".length());
				}
			}
			PuObject answer = new PuObject();
			if (token != null && profiles.variableExists(token)) {
				answer.setInteger("code", 0);
				answer.setString("data", profiles.getPuObject(token).toJSON());
			} else {
				answer.setInteger("code", -103);
			}
			byte[] body = answer.toJSON().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
