// Stand-in for the list site that test.GetUrl and test.ConnectMysqlExample read, which can't be
// reached here. It serves, on this machine, the post pages kept in stubs/posts/, their search pages
// and the images in stubs/images/. JDK only; run from the project's root: java stubs/ListSite.java 8089
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ListSite {
	static final int PAGE_SIZE = 1;
	static final Path POSTS = Path.of("stubs", "posts");
	static final Path IMAGES = Path.of("stubs", "images");
	static final Pattern TITLE = Pattern.compile("<title>(.*) - Toplist.vn</title>");

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", ListSite::handle);
		server.start();
		System.out.println("list site stand-in on port " + args[0]);
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		String site = "http://" + ex.getRequestHeaders().getFirst("Host");
		if (path.equals("/") && query != null) {
			send(ex, 200, "text/html; charset=utf-8", searchPage(param(query, "q"), Integer.parseInt(param(query, "p"))).getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/images/") && Files.isRegularFile(IMAGES.resolve(path.substring(8)))) {
			send(ex, 200, "image/png", Files.readAllBytes(IMAGES.resolve(path.substring(8))));
		} else if (Files.isRegularFile(POSTS.resolve(path.substring(1) + ".html"))) {
			String page = Files.readString(POSTS.resolve(path.substring(1) + ".html")).replace("{site}", site);
			send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 404, "text/plain", "not found".getBytes());
		}
	}

	// one .media element for each post whose title holds the word, PAGE_SIZE of them a page
	static String searchPage(String word, int page) throws IOException {
		List<Path> found;
		try (var files = Files.list(POSTS)) {
			found = files.sorted().filter(f -> title(f).toLowerCase().contains(word.toLowerCase())).collect(Collectors.toList());
		}
		StringBuilder html = new StringBuilder("<html><head><title>Tìm kiếm: " + word + "</title></head><body>\n");
		for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(found.size(), page * PAGE_SIZE); i++) {
			String slug = found.get(i).getFileName().toString().replace(".html", "");
			html.append("<div class=\"media\"><div class=\"media-left\"><img src=\"/images/" + slug + ".png\"></div>"
					+ "<div class=\"media-body\"><a href=\"/" + slug + "\">" + title(found.get(i)) + "</a></div></div>\n");
		}
		return html.append("</body></html>\n").toString();
	}

	static String title(Path post) {
		try {
			Matcher m = TITLE.matcher(Files.readString(post));
			return m.find() ? m.group(1) : "";
		} catch (IOException e) {
			return "";
		}
	}

	static String param(String query, String name) {
		for (String pair : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
