/*
 * Integration tests for ConnectMysqlExample against the local topList database and the list site
 * on port 8089. emptyTopList empties the post table before each test. The first test crawls the
 * links listed in /root/topList.txt and checks the stored rows, the image files on disk and getId.
 * The second checks which columns updatePost writes.
 */
package test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConnectMysqlExampleTest {
	static final String TOPLIST = "jdbc:mysql://localhost:3306/topList?useSSL=false";

	@BeforeEach
	void emptyTopList() throws Exception {
		try (Connection conn = ConnectMysqlExample.getConnection(TOPLIST, "root", "<password>"); Statement stmt = conn.createStatement()) {
			stmt.execute("TRUNCATE TABLE post");
		}
	}

	/**
	 * Ordering by id returns rows in insert order, so they can be matched to the links in file
	 * order.
	 */
	ResultSet rows(Connection conn) throws Exception {
		return conn.createStatement().executeQuery("SELECT * FROM post ORDER BY id");
	}

	@Test
	void mainCrawlsEachListedPostAndGoesOnPastOneThatFails() throws Exception {
		String site = "http://localhost:8089/";
		// The list opens with an empty line and a link that has no page, then two real posts. Only
		// the two real posts are expected as rows, in file order.
		Files.writeString(Path.of("/root/topList.txt"), "\n" + site + "khong-co-bai-nay\n" + site + "top-10-bo-phim-hoat-hinh-hay-nhat\n" + site + "top-5-mon-dac-san-da-lat");

		ConnectMysqlExample.main(new String[] {"1"});

		try (Connection conn = ConnectMysqlExample.getConnection(TOPLIST, "root", "<password>"); ResultSet rs = rows(conn)) {
			assertTrue(rs.next());
			assertEquals("Top 10 bộ phim hoạt hình hay nhất mọi thời đại", rs.getString("title").trim());
			// The stored url comes from the page's full title, not the link path: lowercased,
			// diacritics removed, spaces as dashes and a trailing dash.
			assertEquals("top-10-bo-phim-hoat-hinh-hay-nhat-moi-thoi-dai-", rs.getString("url"));
			assertEquals("phim hoạt hình, phim hay", rs.getString("keywords").trim());
			assertEquals("Những bộ phim hoạt hình được khán giả mọi lứa tuổi yêu thích nhất", rs.getString("description").trim());
			Document content = Jsoup.parse(rs.getString("content"));
			// Page elements such as h1, h3, media-left, buttons, muted text and br must all be
			// gone from the stored content.
			assertTrue(content.select("h1, h3, .media-left, .btn, .text-muted, br").isEmpty());
			assertEquals("[1. Vua sư tử, 2. Nàng tiên cá]", content.select("h2").eachText().toString());
			// The only link left has its href set to #.
			assertEquals("[#]", content.select("a").eachAttr("href").toString());
			// Content images are named after the url plus -anh_ and an index. The url already ends
			// in a dash, so the first image gets a double dash and anh_0.
			String image = "top-10-bo-phim-hoat-hinh-hay-nhat-moi-thoi-dai--anh_0.png";
			// The src points under /public/image/, while the file itself is saved under
			// /root/java_source/image_post_topList/.
			assertEquals("/public/image/" + image, content.select("img").attr("src"));
			assertTrue(rs.getString("image_content").contains("/public/image/" + image));
			assertTrue(Files.size(Path.of("/root/java_source/image_post_topList/" + image)) > 0);
			assertTrue(Files.size(Path.of("/root/java_source/image_title_topList/" + rs.getString("image_title_url"))) > 0);

			assertTrue(rs.next());
			assertEquals("top-5-mon-dac-san-da-lat-ngon-nhat-", rs.getString("url"));
			// getId on a fresh instance gives the id of the last stored row, here the second post.
			assertEquals(rs.getInt("id"), new ConnectMysqlExample().getId());
			assertTrue(!rs.next());
		}
	}

	@Test
	void updatePostStoresTheNineColumnsThatItNames() throws Exception {
		Post post = new Post();
		post.setUrl("bai-moi");
		post.setTitle("Bài mới");
		post.setDescription("mô tả");
		post.setKeywords("từ khóa");
		post.setDate_created(Date.valueOf("2026-12-01"));
		post.setViews(888888);
		post.setActive(1);
		post.setChannel_id(87);
		post.setCategory_id(22554);
		post.setContent("<p>không lưu</p>");

		new ConnectMysqlExample().updatePost(post);

		try (Connection conn = ConnectMysqlExample.getConnection(TOPLIST, "root", "<password>"); ResultSet rs = rows(conn)) {
			assertTrue(rs.next());
			// Joining the nine columns lets one assertion check them all; the date reads back as
			// yyyy-mm-dd.
			assertEquals("bai-moi|Bài mới|mô tả|từ khóa|2026-12-01|888888|1|87|22554", String.join("|", rs.getString("url"), rs.getString("title"),
					rs.getString("description"), rs.getString("keywords"), rs.getString("date_created"), rs.getString("views"),
					rs.getString("active"), rs.getString("channel_id"), rs.getString("category_id")));
			assertNull(rs.getString("content"));
		}
	}
}
