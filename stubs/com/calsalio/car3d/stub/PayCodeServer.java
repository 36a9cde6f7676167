// A stand-in for the game's redeem-code server, not the real one: a loopback HTTP server that
// answers payCode.jsp from the code table it is given. Runs and tests point the GamePrefs string
// "payCodeUrl" at url().
package com.calsalio.car3d.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class PayCodeServer {
	private static final String PATH = "/androidpay/payCode.jsp";
	// Type of an unknown code: no branch of the game accepts it.
	private static final String[] UNKNOWN = { "", "0", "", "invalid" };
	private final Map<String, String[]> codes;
	private final HttpServer server;

	/**
	 * codes: code -> {itemName, amount, id, type}.
	 */
	public PayCodeServer(Map<String, String[]> codes) throws IOException {
		this.codes = codes;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(PATH, this::answer);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String code = "";
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("paycode=")) {
					code = URLDecoder.decode(pair.substring(8), "UTF-8");
				}
			}
		}
		String[] row = codes.getOrDefault(code, UNKNOWN);
		StringBuilder json = new StringBuilder("{\"paycode\":[");
		for (int i = 0; i < row.length; i++) {
			if (i > 0) {
				json.append(',');
			}
			json.append('"').append(row[i].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		}
		json.append("]}");
		byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
