/*
 * Stand-in for the portfolio server, which can't be had here: it serves a folder of portfolios
 * over HTTP on 127.0.0.1, as the app expects the real one to. A request for
 * /sites/<user>/<path> answers <folder>/<user>/<path>, so /sites/<user>/iphoneapp/allbooks.js is
 * that user's album JSON and the media URLs in it point back at this server (%server% in a .js
 * file stands for its address). A user or file it doesn't hold answers 404.
 */
package example.folio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PortfolioServer {

	private static final String SITES = "/sites/";
	private final File folder;
	private final HttpServer server;

	/**
	 * Serves folder on the given port of 127.0.0.1; port 0 takes any free one.
	 */
	public PortfolioServer(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public String getAddress() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * The URL template the app's settings take, with %username% in the user's place.
	 */
	public String getBaseUrl() {
		return getAddress() + SITES + "%username%/iphoneapp/allbooks.js";
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = path.startsWith(SITES) ? new File(folder, path.substring(SITES.length())) : null;
		if (file == null || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		if (file.getName().endsWith(".js")) {
			body = new String(body, StandardCharsets.UTF_8).replace("%server%", getAddress()).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Runs the stand-in by itself: PortfolioServer <folder> <port>.
	 */
	public static void main(String[] args) throws IOException {
		PortfolioServer server = new PortfolioServer(new File(args[0]), Integer.parseInt(args[1]));
		server.start();
		System.out.println("Serving " + args[0] + ": " + server.getBaseUrl());
	}
}
