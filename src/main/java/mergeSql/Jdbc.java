/*
 * Inserts one Post as a new row into a table the caller names. It binds the thirteen fields by
 * position over a connection opened through extend_sql.getConnection.
 */
package mergeSql;

import java.sql.Connection;
import java.sql.PreparedStatement;

import test.Post;

public class Jdbc {
	private static String USER_NAME = "root";
	private static String PASSWORD = "<password>";

	/**
	 * The VALUES list has thirteen placeholders, so the target table needs exactly thirteen
	 * columns in the order bound below, id first and image_content last. Any exception, a failed
	 * connection included, is printed and not rethrown, so the caller cannot tell whether the row
	 * was stored.
	 */
	public void savePost(String dbURL, Post post, String table) {
		try (Connection conn = extend_sql.getConnection(dbURL, USER_NAME, PASSWORD)) {
			String sql = "INSERT INTO " + table + " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setInt(1, post.getId());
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
}
