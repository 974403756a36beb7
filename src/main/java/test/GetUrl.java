/*
 * Collects article links from 57 pages of search results and writes them to a text file. For each
 * page it waits half a second, fetches the page with jsoup, takes the first link under .media-body
 * in each .media block and removes duplicates within that page with a HashSet. The site's base
 * address can be changed with the site system property.
 */
package test;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GetUrl {
	public static void main(String[] args) throws SQLException, IOException {
        String location = "/home/appuser/text/film.txt";
        FileWriter myWriter = new FileWriter(location);
		try {
			int page = 1;
			for(page = 1; page<=57; page++) {
				try {
					TimeUnit.MILLISECONDS.sleep(500);
				}catch(Exception e) {
					System.out.println(e);
				}
				Document document = Jsoup.connect(System.getProperty("site", "https://toplist.vn") + "/?a=POST&post=SE&q=phim&s=2&p="+page).get();
				// A new set is made for each page, so a link that appears on two pages is written
				// twice.
				Set<String> listUrl = new HashSet<String>();
				Elements elms = document.getElementsByClass("media");
				for(int i=0; i<elms.size(); i++) {
					Element ele_a = elms.get(i).select(".media-body").select("a").first();
					if(ele_a !=null) {
						String linkHref = ele_a.absUrl("href");
						listUrl.add(linkHref);
					}
				}
				System.out.println("Số bài viết: " +listUrl.size());
				for(String link : listUrl) {
					// The newline is written before each link, so the file starts with an empty
					// line.
					myWriter.write("\n"+ link);
					System.out.println(link);
				}
        	}
        	myWriter.close();
		}catch(Exception e) {
			// On any error the writer is closed and the exception is rethrown to the caller.
			System.out.println(e);
			myWriter.close();
			throw e;
		}
	}
}
