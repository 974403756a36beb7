/*
 * Copies posts from a source database, named by its full JDBC URL as the first command-line
 * argument, into a fixed target database. It reads with SpinContent2.getPost and passes each post,
 * with the target URL and the table name post, to savePost on a Jdbc instance.
 */
package mergeSql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

import test.Post;

public class extend_sql {

	private static String DB_URL = "jdbc:mysql://localhost:3306/zukar_vi"
			+ "?charset=utf8mb4&collation=utf8mb4_unicode_ci&parseTime="
			+ "True&loc=Local&useSSL=false";
	private static String USER_NAME = "root";
	private static String PASSWORD = "<password>";

	public static void main(String[] args) throws SQLException {
		Jdbc jdbc = new Jdbc();
		// With no argument, args[0] throws before any connection is opened.
		List<Post> postList = new SpinContent2().getPost(0, args[0], USER_NAME, PASSWORD);
		for (Post post : postList) {
			jdbc.savePost(DB_URL, post, "post");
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

}
