package com.galbedex.v2.lobby.global;

import com.mario.host.Host;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuValue;

import standin.ProfileServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the lobby once for all tests of this JVM, in the host stand-in with the shipped extension
 * config (test ports), and talks to its socket and HTTP gateways as a client does.
 */
final class LobbyTestSupport {

	static final int SOCKET_PORT = 19100;
	static final int HTTP_PORT = 19101;
	static final int PROFILE_PORT = 19102;
	/** Suffix of this run's user names, so runs against the same database do not meet. */
	static final String RUN = Long.toString(System.currentTimeMillis(), 36);
	private static Host host;

	static synchronized Host host() throws Exception {
		if (host == null) {
			File configFile = new File("extensions/lobby/extension.json");
			PuObject config = PuObject.fromJSON(new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8));
			config.setInteger("socketPort", SOCKET_PORT);
			config.setInteger("httpPort", HTTP_PORT);
			config.getPuObject("mongodb").setInteger("port", 0);
			for (PuValue handler : config.getPuArray("handlers")) {
				if ("lobby".equals(handler.getPuObject().getString("name"))) {
					handler.getPuObject().getPuObject("params").setString("profileUrl",
							"http://127.0.0.1:" + PROFILE_PORT + "/?access_token=");
				}
			}
			PuObject profiles = new PuObject();
			for (int i = 1; i <= 30; i++) {
				PuObject profile = new PuObject();
				profile.setString("Id", "acc-u" + i + RUN);
				profile.setString("Name", "u" + i + RUN);
				profiles.set("token-u" + i, profile);
			}
			File tokens = File.createTempFile("profiles", ".json");
			tokens.deleteOnExit();
			Files.write(tokens.toPath(), profiles.toBytes());
			ProfileServer.start(PROFILE_PORT, tokens);
			host = Host.start(configFile, config);
		}
		return host;
	}

	static LobbyHandler lobby() throws Exception {
		return (LobbyHandler) host().getHandler("lobby");
	}

	/** GET /lobby?query; the reply as JSON. */
	static PuObject http(String query) throws Exception {
		host();
		HttpURLConnection connection = (HttpURLConnection) new URL(
				"http://127.0.0.1:" + HTTP_PORT + "/lobby?" + query).openConnection();
		return PuObject.fromJSON(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** A socket client: one JSON object a line each way. */
	static class Client implements AutoCloseable {

		private final Socket socket;
		private final BufferedReader in;
		private final List<PuObject> skipped = new ArrayList<>();

		Client() throws Exception {
			host();
			socket = new Socket("127.0.0.1", SOCKET_PORT);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		}

		void send(String json) throws IOException {
			OutputStream out = socket.getOutputStream();
			out.write((json + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
		}

		/** The next line within the timeout, null when the lobby closed the socket. */
		PuObject next(int timeoutMillis) throws IOException {
			socket.setSoTimeout(timeoutMillis);
			String line = in.readLine();
			return line == null ? null : PuObject.fromJSON(line);
		}

		/** The next line whose "command" is the given one; others are kept for later calls. */
		PuObject next(String command, int timeoutMillis) throws IOException {
			for (PuObject message : skipped) {
				if (command.equals(message.getString("command"))) {
					skipped.remove(message);
					return message;
				}
			}
			long end = System.currentTimeMillis() + timeoutMillis;
			while (System.currentTimeMillis() < end) {
				PuObject message = next((int) Math.max(1, end - System.currentTimeMillis()));
				if (message == null) {
					return null;
				}
				if (command.equals(message.getString("command"))) {
					return message;
				}
				skipped.add(message);
			}
			throw new SocketTimeoutException("no " + command);
		}

		/** Logs in user uN (token token-uN) and returns the login reply. */
		PuObject login(int n, String more) throws Exception {
			send("{\"command\":\"login\",\"accountId\":\"acc-u" + n + RUN + "\",\"clientId\":\"c\",\"userName\":\"u" + n
					+ RUN + "\",\"accessToken\":\"token-u" + n + "\",\"refreshToken\":\"refresh-u" + n + "\"" + more + "}");
			PuObject reply = next("login", 10000);
			// the lobby goes on with the login after its reply (rows, subscriptions): let it finish
			Thread.sleep(700);
			return reply;
		}

		@Override
		public void close() throws IOException {
			socket.close();
		}
	}
}
