/*
 * Integration tests for SpinContent2 against a local MySQL server. The first seeds topList.post,
 * runs main and checks the restyled HTML it leaves in topList_1.post. The second checks boldUpcase
 * on plain strings.
 */
package mergeSql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.jupiter.api.Test;

class SpinContent2Test {
	/**
	 * %s takes the database name, so one template reaches both topList and topList_1.
	 */
	static final String DB = "jdbc:mysql://localhost:3306/%s?useSSL=false";

	@Test
	void mainRestylesTheFirstPostOfTopListIntoTopList1() throws Exception {
		try (Connection conn = SpinContent2.getConnection(String.format(DB, "topList"), "root", "<password>"); Statement stmt = conn.createStatement()) {
			// TRUNCATE also resets MySQL's auto-increment counter, which is why the copied row is
			// expected with id 1.
			stmt.execute("TRUNCATE TABLE topList.post");
			stmt.execute("TRUNCATE TABLE topList_1.post");
			// The markup covers each rewrite asserted below: inline styles to replace, a div.lead
			// that should come back as p.lead, an alt attribute, script and ins elements to drop,
			// and an h3 that should end up as the second h2.
			stmt.execute("INSERT INTO post (url, title, content) VALUES ('bai-mot', 'Bài một', "
					+ "'<h2 style=\"color:red\">Mở đầu</h2><div class=\"lead\" style=\"color:blue\">Tóm tắt</div>"
					+ "<p style=\"font-size:30px\" alt=\"x\">Đoạn một</p><script>alert(1)</script><ins>quảng cáo</ins>"
					+ "<h3>Mục hai</h3><span style=\"color:green\">chữ</span>')");
			// A second post that must not appear in topList_1 after one run.
			stmt.execute("INSERT INTO post (url, title, content) VALUES ('bai-hai', 'Bài hai', '<p>Đoạn khác</p>')");
		}

		SpinContent2.main(new String[0]);

		try (Connection conn = SpinContent2.getConnection(String.format(DB, "topList_1"), "root", "<password>");
				ResultSet rs = conn.createStatement().executeQuery("SELECT id, title, content FROM post")) {
			assertTrue(rs.next());
			assertEquals(1, rs.getInt(1));
			assertEquals("Bài một", rs.getString(2));
			Document doc = Jsoup.parse(rs.getString(3));
			// Lists everything that must not survive: script, ins, any h3, any alt attribute and
			// any span that still carries a style.
			assertTrue(doc.select("script, ins, h3, [alt], span[style]").isEmpty());
			assertEquals("display: block;text-rendering: geometricPrecision;color: #333;line-height: 155%;margin: 12px 0;font-family: Arial,Helvetica,sans-serif;",
					doc.select("p:not(.lead)").attr("style"));
			assertEquals("font-weight: bold;font-size: 16px;color:#333;line-height: 165%;font-family: Arial,Helvetica,sans-serif;",
					doc.select("p.lead").attr("style"));
			// Headings get ids by position: the original h2 becomes h2_0 and the former h3 becomes
			// h2_1.
			assertEquals("[h2_0, h2_1]", doc.select("h2").eachAttr("id").toString());
			// Only the later heading gets the heading style; the first is left with an empty
			// style.
			assertEquals("", doc.select("#h2_0").attr("style"));
			assertEquals("font-size: 20px;font-weight: bold;margin-top: 15px;margin-bottom: 10px;", doc.select("#h2_1").attr("style"));
			assertEquals("Mục hai", doc.select("#h2_1").text());
			assertTrue(!rs.next(), "one post a run: the query reads limit 1");
		}
	}

	@Test
	void boldUpcaseBoldsEachRunOfCapitalisedWords() {
		SpinContent2 spinContent = new SpinContent2();
		assertEquals("<strong>Ha Noi</strong> is in <strong>Viet Nam</strong>", spinContent.boldUpcase("Ha Noi is in Viet Nam"));
		assertEquals("I met <strong>John Smith,</strong> then left", spinContent.boldUpcase("I met John Smith, then left"));
		assertEquals("Today it is sunny in the south", spinContent.boldUpcase("Today it is sunny in the south"));
	}
}
