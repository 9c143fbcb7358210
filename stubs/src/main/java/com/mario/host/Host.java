// Stand-in for the host program that loads an extension: reads the extension's config file, starts
// the services it names (embedded Hazelcast, JDBI over MariaDB, an in-memory MongoDB, Redis through
// JedisService), creates and inits its handlers, and serves a socket gateway (TCP, one JSON object a
// line each way) and an HTTP gateway (Jetty; /<handler>?command=...). Its main is the start command.
package com.mario.host;

import com.hazelcast.config.Config;
import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;
import com.mario.api.MarioApi;
import com.mario.entity.impl.BaseMessageHandler;
import com.mario.entity.message.SocketMessage;
import com.mario.entity.message.transcoder.MessageDecoder;
import com.mario.gateway.socket.SocketMessageType;
import com.mario.gateway.socket.SocketSession;
import com.mario.schedule.Scheduler;
import com.mongodb.MongoClient;
import com.mongodb.ServerAddress;
import com.nhb.common.BaseLoggable;
import com.nhb.common.cache.jedis.JedisService;
import com.nhb.common.data.PuArray;
import com.nhb.common.data.PuElement;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuValue;
import com.nhb.messaging.rabbit.producer.RabbitMQRPCProducer;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.skife.jdbi.v2.DBI;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.JedisPool;

public class Host extends BaseLoggable {

	private final MarioApi api = new MarioApi();
	private final Map<String, BaseMessageHandler> handlers = new LinkedHashMap<>();
	private final Map<String, MessageDecoder> decoders = new LinkedHashMap<>();
	private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(4);
	private String socketHandler;
	private ServerSocket serverSocket;

	/** args[0]: the extension's config file, extensions/NAME/extension.json below the base path. */
	public static void main(String[] args) throws Exception {
		File configFile = new File(args.length > 0 ? args[0] : "002_lobby/extensions/lobby/extension.json");
		start(configFile, PuObject.fromJSON(new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8)));
	}

	public static Host start(File configFile, PuObject config) throws Exception {
		Host host = new Host();
		host.run(configFile.getAbsoluteFile().getParentFile(), config);
		return host;
	}

	private void run(File extensionDir, PuObject config) throws Exception {
		api.setBasePath(extensionDir.getParentFile().getParent() + File.separator);
		api.setScheduler(new Scheduler(executor));

		HazelcastInstance hazelcast = Hazelcast.newHazelcastInstance(loopbackConfig(new Config(config.getString("hazelcast"))));
		api.setHazelcastInstance(config.getString("hazelcast"), hazelcast);

		PuObject mysql = config.getPuObject("mysql");
		api.setDatabaseAdapter(mysql.getString("name"),
				new DBI(mysql.getString("url"), mysql.getString("user"), mysql.getString("password")));

		PuObject redis = config.getPuObject("redis");
		api.setJedisService(redis.getString("name"),
				new JedisService(new JedisPool(redis.getString("host"), redis.getInteger("port"))));

		PuObject mongodb = config.getPuObject("mongodb");
		MongoServer mongoServer = new MongoServer(new MemoryBackend());
		mongoServer.bind("127.0.0.1", mongodb.getInteger("port"));
		api.setMongoClient(mongodb.getString("name"), new MongoClient(new ServerAddress(mongoServer.getLocalAddress())));

		for (PuValue name : config.getPuArray("producers")) {
			api.setProducer(name.getString(), new RabbitMQRPCProducer());
		}

		for (PuValue value : config.getPuArray("handlers")) {
			PuObject entry = value.getPuObject();
			String name = entry.getString("name");
			BaseMessageHandler handler = (BaseMessageHandler) Class.forName(entry.getString("class"))
					.getDeclaredConstructor().newInstance();
			handler.setApi(api);
			handler.setExtensionName(extensionDir.getName());
			if (entry.variableExists("decoder")) {
				decoders.put(name, (MessageDecoder) Class.forName(entry.getString("decoder"))
						.getDeclaredConstructor().newInstance());
			}
			if (Boolean.TRUE.equals(entry.getBoolean("socket"))) {
				socketHandler = name;
			}
			handler.init(entry.variableExists("params") ? entry.getPuObject("params") : new PuObject());
			handlers.put(name, handler);
			api.setHandler(name, handler);
		}

		serverSocket = new ServerSocket();
		serverSocket.bind(new InetSocketAddress("127.0.0.1", config.getInteger("socketPort")));
		Thread acceptor = new Thread(this::acceptSockets, "socket-gateway");
		acceptor.setDaemon(true);
		acceptor.start();

		Server httpServer = new Server(new InetSocketAddress("127.0.0.1", config.getInteger("httpPort")));
		httpServer.setHandler(new AbstractHandler() {
			@Override
			public void handle(String target, Request baseRequest, HttpServletRequest request,
					HttpServletResponse response) throws IOException {
				baseRequest.setHandled(true);
				String name = target.substring(1);
				response.setContentType("application/json;charset=utf-8");
				if (!handlers.containsKey(name) || !decoders.containsKey(name)) {
					response.setStatus(404);
					return;
				}
				HttpMessage message = new HttpMessage();
				PuElement reply;
				try {
					decoders.get(name).decode(request, message);
					reply = handlers.get(name).handle(message);
				} catch (RuntimeException e) {
					reply = error(e);
				}
				response.getWriter().write(toJSON(reply));
			}
		});
		httpServer.start();
		getLogger().info("extension {} started: socket port {}, http port {}", extensionDir.getName(),
				serverSocket.getLocalPort(), config.getInteger("httpPort"));
	}

	/** The member joins, and is joined by, members on 127.0.0.1 only; it logs through slf4j. */
	public static Config loopbackConfig(Config config) {
		config.setProperty("hazelcast.logging.type", "slf4j");
		config.getNetworkConfig().getJoin().getMulticastConfig().setEnabled(false);
		config.getNetworkConfig().getJoin().getTcpIpConfig().setEnabled(true).addMember("127.0.0.1");
		config.getNetworkConfig().getInterfaces().setEnabled(true).addInterface("127.0.0.1");
		return config;
	}

	public MarioApi getApi() {
		return api;
	}

	public BaseMessageHandler getHandler(String name) {
		return handlers.get(name);
	}

	private static PuObject error(Exception e) {
		PuObject error = new PuObject();
		error.setInteger("status", 1);
		error.setString("error", e.getMessage());
		return error;
	}

	private static String toJSON(PuElement element) {
		if (element instanceof PuObject) {
			return ((PuObject) element).toJSON();
		}
		return element instanceof PuArray ? ((PuArray) element).toJSON() : "null";
	}

	private void acceptSockets() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				Thread reader = new Thread(() -> serve(socket), "socket-" + socket.getPort());
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				getLogger().debug("socket gateway stopped accepting", e);
			}
		}
	}

	/** One session a connection: OPENED, then each line decoded and handled, then CLOSED. */
	private void serve(Socket socket) {
		String sessionId = UUID.randomUUID().toString();
		BaseMessageHandler handler = handlers.get(socketHandler);
		MessageDecoder decoder = decoders.get(socketHandler);
		Session session = new Session(socket);
		api.addSocketSession(sessionId, session);
		try (BufferedReader in = new BufferedReader(
				new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
			handler.handle(new SocketMessage(sessionId, SocketMessageType.OPENED));
			String line;
			while ((line = in.readLine()) != null) {
				if (line.isBlank()) {
					continue;
				}
				SocketMessage message = new SocketMessage(sessionId, SocketMessageType.MESSAGE);
				PuElement reply;
				try {
					decoder.decode(line, message);
					reply = handler.handle(message);
				} catch (RuntimeException e) {
					reply = error(e);
				}
				if (reply != null) {
					session.send(reply);
				}
			}
		} catch (IOException e) {
			getLogger().debug("session {} ended: {}", sessionId, e.getMessage());
		} finally {
			api.removeSocketSession(sessionId);
			try {
				socket.close();
			} catch (IOException e) {
				getLogger().debug("closing session {}", sessionId, e);
			}
			handler.handle(new SocketMessage(sessionId, SocketMessageType.CLOSED));
		}
	}

	private static class Session implements SocketSession {

		private final Socket socket;

		Session(Socket socket) {
			this.socket = socket;
		}

		@Override
		public synchronized void send(PuElement message) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write((toJSON(message) + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (IOException e) {
				LoggerFactory.getLogger(Host.class).debug("send failed: {}", e.getMessage());
			}
		}

		@Override
		public void close() throws IOException {
			socket.close();
		}

		@Override
		public boolean isActive() {
			return !socket.isClosed();
		}

		@Override
		public InetSocketAddress getRemoteAddress() {
			return (InetSocketAddress) socket.getRemoteSocketAddress();
		}
	}
}
