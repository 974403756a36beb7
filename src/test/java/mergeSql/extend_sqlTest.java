/*
 * Integration test for extend_sql.main. It seeds one full post row in topList_1, runs main with
 * that database URL and reads the copy back from zukar_vi.post on the same server.
 */
package mergeSql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

class extend_sqlTest {
	static final String TOPLIST_1 = "jdbc:mysql://localhost:3306/topList_1?useSSL=false";

	@Test
	void mainCopiesThePostsOfTheGivenDatabaseIntoZukarVi() throws Exception {
		try (Connection conn = extend_sql.getConnection(TOPLIST_1, "root", "<password>"); Statement stmt = conn.createStatement()) {
			stmt.execute("TRUNCATE TABLE topList_1.post");
			stmt.execute("TRUNCATE TABLE zukar_vi.post");
			// Gives all thirteen columns in the order Jdbc.savePost binds them: id 7, url, title,
			// description, keywords, image, date, views, active, channel 87, content, category
			// 22554 and image_content.
			stmt.execute("INSERT INTO post VALUES (7, 'bai-bay', 'Bài bảy', 'mô tả', 'từ khóa', 'bai-bay.png', '2026-01-01', 9, 1, 87, '<p>Nội dung</p>', 22554, ' ')");
		}

		extend_sql.main(new String[] {TOPLIST_1});

		try (Connection conn = extend_sql.getConnection(TOPLIST_1, "root", "<password>");
				ResultSet rs = conn.createStatement().executeQuery("SELECT id, url, title, content, category_id FROM zukar_vi.post")) {
			assertTrue(rs.next());
			assertEquals(7, rs.getInt(1));
			assertEquals("bai-bay", rs.getString(2));
			assertEquals("Bài bảy", rs.getString(3));
			assertEquals("<p>Nội dung</p>", rs.getString(4));
			assertEquals(22554, rs.getInt(5));
		}
	}
}
