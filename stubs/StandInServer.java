// Stand-in for the two web sites that the programs read and that these machines cannot reach:
// the 5-star safety-ratings search (answered from stubs/ratings.csv) and the Senate roll-call
// vote pages (served from the files under stubs/senate/). Runs are pointed at it with
// -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT, so requests arrive with the whole URL.
// Start it from the project root: java stubs/StandInServer.java PORT (0: any free port);
// its first line of output is the port it listens on.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
	static final Pattern VOTE = Pattern.compile("/legislative/LIS/roll_call_votes/(vote\\d+/vote_\\d+_\\d+_\\d{5}\\.xml)");

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/", StandInServer::handle);
		server.start();
		System.out.println(server.getAddress().getPort());
	}

	static void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = String.valueOf(uri.getHost()), path = uri.getPath();
		byte[] body = null;
		Matcher vote = VOTE.matcher(path);
		if (host.equals("www.safercar.gov") && path.equals("/Vehicle+Shoppers/5-Star+Safety+Ratings/1990-2010+Vehicles/Search-Results"))
			body = ratingsPage(uri.getRawQuery());
		else if (host.equals("www.senate.gov") && vote.matches() && Files.isRegularFile(Path.of("stubs/senate", vote.group(1))))
			body = Files.readAllBytes(Path.of("stubs/senate", vote.group(1)));
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}

	/** One entry per row of stubs/ratings.csv that matches the query's make, model and year; null if none. */
	static byte[] ratingsPage(String query) throws IOException {
		Map<String, String> q = new HashMap<>();
		for (String pair : String.valueOf(query).split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		StringBuilder page = new StringBuilder("<html><body><h1>Search Results</h1>\n<table>\n");
		boolean found = false;
		List<String> rows = Files.readAllLines(Path.of("stubs/ratings.csv"));
		for (String line : rows.subList(1, rows.size())) {
			String[] c = line.split(",", -1);
			if (!c[0].equalsIgnoreCase(q.get("make")) || !c[1].equalsIgnoreCase(q.get("model")) || !c[2].equals(q.get("year")))
				continue;
			found = true;
			page.append("<tr><td class=\"Vehicle-Detail\">").append(c[3]).append("</td>");
			for (int i = 4; i < 10; i++)
				page.append(c[i].isEmpty() ? "<td><img src=\"/stars/none.gif\" alt=\" Not Rated\"></td>"
						: "<td><img src=\"/stars/" + c[i] + ".gif\" alt=\"" + c[i] + " stars\"></td>");
			page.append("</tr>\n");
		}
		return found ? page.append("</table>\n</body></html>\n").toString().getBytes(StandardCharsets.UTF_8) : null;
	}
}
