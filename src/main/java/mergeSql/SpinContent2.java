/*
 * Reads post rows from a MySQL database through JDBC, rewrites each post's HTML body with jsoup
 * and inserts the result into a second database. main drives the flow: for each source URL in its
 * list it calls getPost, normalizes the markup of each returned post, then hands it to savePost,
 * which opens its own connection to the target. getPost and savePost both get their connections
 * from getConnection, which loads the MySQL driver and returns null instead of throwing when
 * connecting fails. boldUpcase is a separate text helper that wraps short runs of capitalized
 * words in strong tags.
 */
package mergeSql;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import test.Post;

public class SpinContent2 {
	public static void main(String[] args) {
		String DB_1 = "jdbc:mysql://localhost:3306/topList?charset=utf8mb4&collation=utf8mb4_unicode_ci&parseTime=True&loc=Local&useSSL=false";
		String USER_NAME = "root";
		String PASSWORD = "<password>";
		try {
			SpinContent2 spinContent =new SpinContent2();
			// Source databases are processed in list order; adding another URL here runs the same
			// read, rewrite and save pass against it.
			List<String> dbList = new ArrayList<String>();
			dbList.add(DB_1);
			
			for(String db : dbList) {
				// getPost returns at most one post per database, since its query ends with limit
				// 1.
				List<Post> postList = spinContent.getPost(0,db,USER_NAME,PASSWORD);
				for(Post post : postList) {
					System.out.println(post.getId() + "----" + post.getTitle());
					
					String content = post.getContent();
					Document document = Jsoup.parse(content);
					// Inline styles are cleared from text and container tags first, so the fixed
					// styles set below are the only ones left.
					Elements remove_Class = document.select("p,h1,h2,h3,h4,a,li,div,span");
					remove_Class.removeAttr("style");
					// Script and ins elements are dropped together with everything inside them.
					document.select("script,ins").remove();
					Elements p_ele = document.select("p");
					// Each paragraph gets the same inline style, overwriting whatever style
					// attribute it had.
					p_ele.attr("style", "display: block;text-rendering: geometricPrecision;color: #333;line-height: 155%;margin: 12px 0;font-family: Arial,Helvetica,sans-serif;");
					// This runs after the paragraph pass, so .lead elements renamed to p carry
					// only the bold lead style; a .lead that was already a p has its paragraph
					// style overwritten.
					Elements p_lead = document.select(".lead");
					for(Element ele : p_lead) {
						ele.tagName("p");
						ele.attr("style", "");
						ele.attr("style", "font-weight: bold;font-size: 16px;color:#333;line-height: 165%;font-family: Arial,Helvetica,sans-serif;");
					}
					// h3 headings become h2 before the h2 query below, so the id numbering also
					// covers former h3 headings.
					Elements text_h3 = document.select("h3");
					for(int i=0;i<text_h3.size();i++) {
						text_h3.get(i).tagName("h2");
						text_h3.get(i).attr("style", "font-size: 20px;font-weight: bold;margin-top: 15px;margin-bottom: 10px;");
					}
					Elements text_h2 = document.select("h2");
					// Ids follow document order from zero; for example, three h2 headings get
					// h2_0, h2_1 and h2_2.
					for(int i=0;i<text_h2.size();i++) {
						text_h2.get(i).attr("id", "h2_"+i);
					}
					// alt is removed only from these text tags; images keep theirs.
					Elements text_ele = document.select("p,h1,h2,h3,h4,a,li");
					for(Element ele: text_ele) {
						ele.removeAttr("alt");
					}
					// Only the body's inner HTML is stored, so the html and head wrapper that
					// jsoup adds when parsing is dropped.
					post.setContent(document.body().html());
					// The post is written to the target database under its original id.
					spinContent.savePost(post);
				}
				postList.clear();
			}
				
			
		}catch(Exception e){
			// Any exception that reaches here ends the whole run after it is printed, including
			// the one thrown when getConnection returns null; posts saved earlier stay saved.
			System.out.println(e);
		}
	}

	/**
	 * Runs a fixed query for one post with a positive id and copies its columns by position into a
	 * Post, so the post table's column order must match the indexes used here. The connection is
	 * closed on return, and an SQLException from the query reaches the caller.
	 */
	public List<Post> getPost(int idPost,String DB_URL1, String USER_NAME1, String PASSWORD1) throws SQLException{
		List<Post> postList = new ArrayList<Post>();
		try (Connection conn = getConnection(DB_URL1, USER_NAME1, PASSWORD1)) {
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery("SELECT * FROM post where id>0 limit 1");
			while (rs.next()) {
				Post post = new Post();
				post.setId(rs.getInt(1));
				post.setUrl(rs.getString(2));
				post.setTitle(rs.getString(3));
				post.setDescription(rs.getString(4));
				post.setKeywords(rs.getString(5));
				post.setImage_title_url(rs.getString(6));
				// Column 7 is not read; the copy gets the current date instead.
				post.setDate_created(currentDate());
				post.setViews(rs.getInt(8));
				post.setActive(rs.getInt(9));
				post.setChannel_id(rs.getInt(10));
				post.setContent(rs.getString(11));
				post.setCategory_id(rs.getInt(12));
				post.setImage_content(rs.getString(13));
				postList.add(post);
			
			}
		}
		return postList;
	}
	
	/**
	 * Inserts the post into the target database, filling all thirteen columns by position in the
	 * same order getPost reads them, including the original id. Errors are printed and not
	 * rethrown, so the caller cannot tell whether the row was written.
	 */
	public void savePost(Post post) {
		String DB_URL1 = "jdbc:mysql://localhost:3306/topList_1?charset=utf8mb4&collation=utf8mb4_unicode_ci&parseTime=True&loc=Local&useSSL=false";
		String USER_NAME1 = "root";
		String PASSWORD1 = "<password>";
		try (Connection conn = getConnection(DB_URL1, USER_NAME1, PASSWORD1)) {
			String sql = "INSERT INTO post  VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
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

	/**
	 * Loads the MySQL driver class by name and then opens the connection; on any failure it prints
	 * the error and returns null rather than throwing.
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
	 * Builds a java.sql.Date from the current millisecond clock.
	 */
	public Date currentDate() {
		long millis = System.currentTimeMillis();

		Date date = new Date(millis);
		return date;
	}

	/**
	 * Splits text on single spaces and finds runs of exactly two or three capitalized words that
	 * start after a word that is not capitalized. Each run is wrapped in strong tags by a plain
	 * string replace, which affects every occurrence of the run in text. Example: for "see New
	 * York today", at i=1 the run "New York" is followed by the lowercase "today", so the result
	 * is "see <strong>New York</strong> today".
	 */
	public String boldUpcase(String text) {
		List<String> wordList = Arrays.asList(text.split(" "));
		String UpString = "";
		for (int i = 0; i < wordList.size(); i++) {
			try {
				if (Character.isUpperCase(wordList.get(i).charAt(0))) {
					// split("") yields one-character strings, so each character is checked against
					// the punctuation list below.
					String[] words = wordList.get(i).split("");
					int num_special_char = 0;
					for (String w : words) {
						if (w.equals(".") || w.equals("!") || w.equals(",") || w.equals(";") || w.equals("&") || w.equals("*") || w.equals("^") || w.equals("$") || w.equals("#") || w.equals("@") || w.equals(":") || w.equals("?") || w.equals("\"") || w.equals("'")) {
							num_special_char = 1;
							break;
						}
					}
					// A word that contains punctuation cannot start a run.
					if (num_special_char == 1) {
						continue;
					}
					// A run starts only at the first word or after a word that is not capitalized,
					// so the later words of a run are not treated again as starts.
					if (i - 1 < 0 || !Character.isUpperCase(wordList.get(i - 1).charAt(0))) {
						if (i + 1 < wordList.size() && Character.isUpperCase(wordList.get(i + 1).charAt(0))) {
							UpString = wordList.get(i) + " " + wordList.get(i + 1);
							String[] words3 = wordList.get(i + 1).split("");
							num_special_char = 0;
							for (String w : words3) {
								if (w.equals(".") || w.equals("!") || w.equals(",") || w.equals(";") || w.equals("&") || w.equals("*") || w.equals("^") || w.equals("$") || w.equals("#") || w.equals("@") || w.equals(":") || w.equals("?") || w.equals("\"") || w.equals("'")) {
									num_special_char = 1;
									break;
								}
							}
							// A punctuated second word can still end a run, which closes it at two
							// words.
							if (num_special_char == 1) {
								text = text.replace(UpString, "<strong>" + UpString + "</strong>");
								continue;
							} else if (i + 2 < wordList.size() && Character.isUpperCase(wordList.get(i + 2).charAt(0))) {
								UpString += " " + wordList.get(i + 2);
								String[] words4 = wordList.get(i + 2).split("");
								num_special_char = 0;
								for (String w : words4) {
									if (w.equals(".") || w.equals("!") || w.equals(",") || w.equals(";") || w.equals("&") || w.equals("*") || w.equals("^") || w.equals("$") || w.equals("#") || w.equals("@") || w.equals(":") || w.equals("?") || w.equals("\"") || w.equals("'")) {
										num_special_char = 1;
										break;
									}
								}
								// The same applies to the third word, which closes the run at
								// three words.
								if (num_special_char == 1) {
									text = text.replace(UpString, "<strong>" + UpString + "</strong>");
									continue;
								} else if (i + 3 < wordList.size() && Character.isUpperCase(wordList.get(i + 3).charAt(0))) {
									UpString += " " + wordList.get(i + 3);
									continue;
								} else {
									System.out.println(UpString);
									text = text.replace(UpString, "<strong>" + UpString + "</strong>");
									continue;
								}
							} else {
								System.out.println(UpString);
								text = text.replace(UpString, "<strong>" + UpString + "</strong>");
								continue;
							}
						}
						UpString = "";
					}
				}
			} catch (Exception e) {
				// An empty word from consecutive spaces makes charAt(0) throw; the error is
				// printed and the loop goes on to the next word.
				System.out.println(e);
			}
		}
		return text;
	}
}
