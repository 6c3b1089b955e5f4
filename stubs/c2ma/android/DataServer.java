/*
 * Serves files over HTTP on localhost by appending each request path to one folder, answering 404
 * whenever that path names no regular file.
 */
package c2ma.android;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * STAND-IN for the game's data server, from which the Downloader fetches the data files
 * (app_serverUrl + app_serverPath + name). It serves the files of one folder (the repository's
 * data/) over HTTP on this machine, with the JDK's own HTTP server.
 *
 * Start it from the repository root:  java stubs/c2ma/android/DataServer.java 8765 data
 * The tests start it in-process through start(port, folder).
 */
public class DataServer
{
	public static void main(String[] args) throws IOException
	{
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("serving " + args[1] + " at http://localhost:" + args[0] + "/");
	}

	public static HttpServer start(int port, final File folder) throws IOException
	{
		// Without TCP_NODELAY each small response waits for the client's delayed ACK (~40 ms a file).
		System.setProperty("sun.net.httpserver.nodelay", "true");
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new HttpHandler()
		{
			public void handle(HttpExchange x) throws IOException
			{
				File file = new File(folder, x.getRequestURI().getPath());
				if (!file.isFile())
				{
					x.sendResponseHeaders(404, -1);
					x.close();
					return;
				}
				x.sendResponseHeaders(200, file.length());
				OutputStream out = x.getResponseBody();
				Files.copy(file.toPath(), out);
				out.close();
			}
		});
		server.start();
		return server;
	}
}
