/*
 * Crawls article pages listed one URL per line in a local text file, cleans each page's main
 * content with jsoup, downloads its images to local folders and inserts the result as a new row in
 * a MySQL post table. main reads the highest existing id through getId, skips the number of lines
 * given in args[0], then calls CrawlPost for each remaining URL with a running id. CrawlPost
 * builds a Post from page metadata and cleaned content and ends with savePost. getId, savePost and
 * updatePost each open their own connection through getConnection, whose host can be set with the
 * db.host system property.
 */
package test;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ConnectMysqlExample{
	private static String DB_URL = "jdbc:mysql://" + System.getProperty("db.host", "203.0.113.10") + ":3306/topList?charset=utf8mb4&collation=utf8mb4_unicode_ci&parseTime=True&loc=Local&useSSL=false";
	private static String USER_NAME = "appuser";
	private static String PASSWORD = "<password>";
	public static void main(String[] args) throws SQLException {

		ConnectMysqlExample connectMysqlExample = new ConnectMysqlExample();
		// getId returns 0 on an empty table, so numbering then starts at 1.
		int id_begin = connectMysqlExample.getId() + 1;
		System.out.println("id begin: " + id_begin);
		try {
			List<String> listUrl = new ArrayList<String>();
			try {
				// If the file cannot be opened, the IOException is printed, the list stays empty
				// and nothing is crawled.
				FileInputStream fis = new FileInputStream("/root/topList.txt");
				Scanner sc = new Scanner(fis);
				while (sc.hasNextLine()) {
					listUrl.add(sc.nextLine());
				}
				sc.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.out.println("so luong url: " +listUrl.size());
			// A missing or non-numeric argument throws here and is printed by the outer catch.
			int numPostCrawled = Integer.valueOf(args[0]);
			int i = 0;
			for (String link : listUrl) {
				// i counts lines from 1, so with args[0] = 3 the first three URLs are skipped and
				// crawling starts at the fourth.
				if(++i<=numPostCrawled) continue;
				System.out.println(link);
				connectMysqlExample.CrawlPost(link, id_begin);
				// The id advances even when a page fails, because CrawlPost catches its own
				// errors.
				id_begin++;
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}
	

	/**
	 * Fetches the page, trims the .post_content block down to article text, takes title, keywords,
	 * description and title image from meta tags, downloads the title image and each content
	 * image, then saves the post. An error outside the two download blocks, such as first()
	 * returning null for a missing meta tag, is printed and nothing is saved for that URL.
	 */
	public void CrawlPost(String url_crawl, int id){
		try{
			Post post = new Post();
			Document document = Jsoup.connect(url_crawl).get();
			Elements remain_content = document.select(".post_content");
			
			remain_content.select(".media-left").remove();
			remain_content.select("h1").remove();
			
			// h3 headings become h2 and are numbered from 1, so the second one's text becomes "2.
			// " followed by its old text; text() replaces any markup inside the heading.
			Elements ele_h = remain_content.select("h3").tagName("h2");
			for(int i =0; i<ele_h.size(); i++) {
				int num = i+1;
				ele_h.get(i).text(num +". " + ele_h.get(i).text());
				// prepend puts an empty paragraph inside each heading, ahead of its text.
				ele_h.get(i).prepend("<p></p>");
			}

			// The class is replaced, so these blocks no longer match .media-body afterwards.
			remain_content.select(".media-body").attr("style", "margin-left:0px").attr("class", "mediaaaa");
			remain_content.select(".text-muted").remove();
			remain_content.select(".visible-xs").remove();
			// Only line breaks inside paragraphs are removed.
			remain_content.select("p").select("br").remove();
			remain_content.select(".btn").remove();
			remain_content.select(".post_footer").select("form,h5").remove();
			// Links keep their text but all point to #.
			remain_content.select("a").attr("href", "#");
			remain_content.select("#circle_link").remove();
			remain_content.select(".media-left media-top hidden-xs").remove();
			
			
			// The source site's name suffix is removed from the title, keywords and description.
			String title = document.title().replaceAll("- Toplist.vn", "");
			System.out.println("\nTitle: " + title);
			String keywords = document.select("meta[name=keywords]").first().attr("content")
					.replaceAll("Amthuc365.vn", "").replaceAll("- Toplist.vn", "");
			System.out.println("\nMeta keyword : " + keywords);
			String description = document.select("meta[property=og:description]").first().attr("content")
					.replaceAll("- Toplist.vn", "");
			System.out.println("\nMeta description : " + description);
			String image_title = document.select("meta[property=og:image]").first().attr("content");
			System.out.println("\nMeta image_title : " + image_title);
			
			post.setTitle(title);
			post.setUrl(convertToUrl(title));
			post.setKeywords(keywords);
			post.setDescription(description);
			post.setActive(1);
			// Channel, category, active flag and view count are the same fixed values for each
			// crawled post.
			post.setChannel_id(87);
			post.setDate_created(currentDate());
			post.setCategory_id(22554);
			post.setViews(888888);
			
			try {
				URL url = new URL(image_title);
				String image_name = post.getUrl() + "post-avatar-" + post.getId() +".png";
				String fileLocation = "/root/java_source/image_title_topList/" ;//Location where you want to store image
				// The image is copied one byte at a time; the buffered stream collects the bytes
				// so the disk is not written once per byte.
				try (InputStream in = url.openStream(); OutputStream out = new BufferedOutputStream(new FileOutputStream(fileLocation+ image_name))) {
					for (int b; (b = in.read()) != -1;) {
						out.write(b);
					}
				}
				// Only the file name is stored, not the folder; if the download fails this stays
				// unset and the crawl goes on.
				post.setImage_title_url(image_name);
			} catch (Exception e) {
				System.out.println("fail to download");
				System.out.println(e);
			}		

			// Starts as one space, and each downloaded image's tag is appended to it.
			String image_content = " ";
			// get(0) throws when the page has no .post_content block, and the outer catch then
			// skips the URL.
			Elements ele_img = remain_content.get(0).getElementsByTag("img");
			for (int i = 0; i < ele_img.size(); i++) {
				// absUrl resolves a relative src against the page URL; if it cannot, it gives an
				// empty string, new URL throws, and the image keeps its original src.
				String src = ele_img.get(i).absUrl("src");
				try {
					URL url = new URL(src);
					
					String fileLocation = "/root/java_source/image_post_topList/" ;//Location where you want to store image
					String image_name = post.getUrl() + "-anh_" + i + ".png";
					try (InputStream in = url.openStream(); OutputStream out = new BufferedOutputStream(new FileOutputStream(fileLocation+ image_name))) {
						for (int b; (b = in.read()) != -1;) {
							out.write(b);
						}
					}
					// src is pointed at the local public path only after the download succeeded.
					ele_img.get(i).attr("src", "/public/image/" + image_name);
					image_content += ele_img.get(i);
					System.out.println(image_name);
				} catch (Exception e) {
					System.out.println("fail to download");
					System.out.println(e);
				}
			}
			post.setImage_content(image_content);
			// Holds the outer HTML of the content block with all the changes above.
			String content_post = remain_content.toString();
			post.setContent(content_post);
			savePost(post);
		}catch (Exception e) {
			System.out.println(e);
		}
	}
	
	/**
	 * Inserts all thirteen columns by position, with 0 in the first column rather than the post's
	 * id; errors are printed and not rethrown.
	 */
	public void savePost(Post post) {
		try (Connection conn = getConnection(DB_URL, USER_NAME, PASSWORD)) {
			String sql = "INSERT INTO post  VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setInt(1, 0);
			stmt.setString(2, post.getUrl());
			stmt.setString(3, post.getTitle());
			stmt.setString(4, post.getDescription());
			stmt.setString(5, post.getKeywords());
			stmt.setString(6, post.getImage_title_url());
			stmt.setDate(7, post.getDate_created());
			stmt.setInt(8, post.getViews());
			stmt.setInt(9, post.getActive());
			stmt.setInt(10, post.getChannel_id());
			stmt.setString(11, post.getContent());
			stmt.setInt(12, post.getCategory_id());
			stmt.setString(13, post.getImage_content());
			stmt.execute();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the id of the top row when sorted by id descending, or 0 when the table is empty; a
	 * query error reaches the caller as SQLException.
	 */
	public int getId() throws SQLException{
		int id = 0;
		try (Connection conn = getConnection(DB_URL,USER_NAME, PASSWORD)) {
			Statement stmt = conn.createStatement();
			// get Max id in posts
			ResultSet rs = stmt.executeQuery("SELECT * FROM post order by id desc limit 1");
			while (rs.next()) {
				System.out.println("lastest id: " + rs.getInt(1));
				id = rs.getInt(1);
			}
		}
		return id;
	}

	/**
	 * Inserts a new row with nine named columns; the rest, such as id, content and the image
	 * fields, take the table's defaults. Errors are printed only.
	 */
	public void updatePost(Post post) {
		try (Connection conn = getConnection(DB_URL,USER_NAME, PASSWORD)) {
			String sql = "INSERT INTO post(url,title,description,keywords,date_created,views,active,channel_id,category_id)"
					+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, post.getUrl());
			stmt.setString(2, post.getTitle());
			stmt.setString(3, post.getDescription());
			stmt.setString(4, post.getKeywords());
			stmt.setDate(5, post.getDate_created());
			stmt.setInt(6, post.getViews());
			stmt.setInt(7, post.getActive());
			stmt.setInt(8, post.getChannel_id());
			stmt.setInt(9, post.getCategory_id());
			stmt.executeUpdate();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Loads the MySQL driver by name, then connects; prints the failure and returns null instead
	 * of throwing.
	 */
	public static Connection getConnection(String dbURL, String userName, String password) {
		Connection conn = null;
		try {
			Class.forName("com.mysql.jdbc.Driver");
			conn = DriverManager.getConnection(dbURL, userName, password);
			System.out.println("connect successfully!");
		} catch (Exception ex) {
			System.out.println("connect failure!");
			ex.printStackTrace();
		}
		return conn;
	}

	/**
	 * Builds a slug. NFD splits accented letters into a base letter plus combining marks, which
	 * are then stripped; the text is lowercased, spaces become hyphens, đ becomes d because it has
	 * no decomposition, and anything except ASCII letters, digits, parentheses and hyphens is
	 * dropped. Example: "Món Ăn Ngon" gives "mon-an-ngon".
	 */
	public String convertToUrl(String value) {
		try {
			String temp = Normalizer.normalize(value, Normalizer.Form.NFD);
			Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
			return pattern.matcher(temp).replaceAll("").toLowerCase().replaceAll(" ", "-").replaceAll("đ", "d")
					.replaceAll("[^A-Za-z0-9()\\-]", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reached only when the conversion throws, for example on a null title.
		return "day-la-url";
	}

	/**
	 * Builds a java.sql.Date from the current millisecond clock.
	 */
	public Date currentDate() {
		long millis = System.currentTimeMillis();

		Date date = new Date(millis);
		return date;
	}
}
