package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's app server, which is the game's own and not part of this project: an
 * HTTP server on loopback that answers any path. For access_token=T it answers
 * {"data":{"uid":…,"token":T,"device_token":…}} with uid and device_token derived from T; without a
 * token, or with an empty one, it answers JSON with no data.
 */
public class AppServer {

	/**
	 * Starts on port, or on a free one for 0.
	 */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String token = "";
				String query = exchange.getRequestURI().getRawQuery();
				for (String pair : (query == null ? "" : query).split("&")) {
					if (pair.startsWith("access_token=")) {
						token = URLDecoder.decode(pair.substring("access_token=".length()), "UTF-8");
					}
				}
				byte[] body = reply(token).toString().getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	/**
	 * The reply for an access token: the same token always gives the same user.
	 */
	public static JSONObject reply(String token) {
		try {
			if (token.isEmpty()) {
				return new JSONObject().put("error", "no access_token");
			}
			int hash = token.hashCode() & 0x7fffffff;
			JSONObject data = new JSONObject().put("uid", String.valueOf(hash)).put("token", token)
					.put("device_token", "device_" + Integer.toHexString(hash));
			return new JSONObject().put("data", data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("app server on http://127.0.0.1:" + server.getAddress().getPort() + "/user");
	}

}
