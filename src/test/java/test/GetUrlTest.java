/*
 * Runs GetUrl.main against the list site on port 8089 and expects film.txt to hold an empty line,
 * then the two matching post links.
 */
package test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class GetUrlTest {
	@Test
	void mainWritesTheLinksOfThePostsThatMatch() throws Exception {
		Path film = Path.of("/home/appuser/text/film.txt");
		Files.deleteIfExists(film);

		GetUrl.main(new String[0]);

		assertEquals(List.of("", "http://localhost:8089/top-10-bo-phim-hoat-hinh-hay-nhat", "http://localhost:8089/top-7-phim-kinh-di-han-quoc"),
				Files.readAllLines(film));
	}
}
