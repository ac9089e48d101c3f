package com.zenvenor.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

// Stand-in for the game's server at Client_Url: CHECK_TOKEN is "valid":"true" only for a umid and token it knows.
public class GameServer {
	public static HttpServer start(String clientUrl, Map<String, String> players) throws IOException {
		URI uri = URI.create(clientUrl);
		HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(uri.getPath(), exchange -> {
			Map<String, String> query = new HashMap<>();
			for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
				String[] keyValue = (pair + "=").split("=", -1);
				query.put(keyValue[0], URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
			}
			String token = query.get("token");
			boolean valid = "CHECK_TOKEN".equals(query.get("operation")) && token != null
					&& token.equals(players.get(query.get("umid")));
			byte[] body = ("{\"valid\":\"" + valid + "\"}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}
}
