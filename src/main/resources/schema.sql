-- The databases and users that the programs use; safe to load again.
CREATE DATABASE IF NOT EXISTS topList CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci;
CREATE DATABASE IF NOT EXISTS topList_1 CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci;
CREATE DATABASE IF NOT EXISTS zukar_vi CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS topList.post (
	id INT AUTO_INCREMENT PRIMARY KEY,
	url VARCHAR(255),
	title VARCHAR(255),
	description TEXT,
	keywords TEXT,
	image_title_url VARCHAR(255),
	date_created DATE,
	views INT,
	active INT,
	channel_id INT,
	content LONGTEXT,
	category_id INT,
	image_content TEXT
);
CREATE TABLE IF NOT EXISTS topList_1.post LIKE topList.post;
CREATE TABLE IF NOT EXISTS zukar_vi.post LIKE topList.post;

ALTER USER 'root'@'localhost' IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('<password>');
CREATE USER IF NOT EXISTS 'appuser'@'localhost' IDENTIFIED BY '<password>';
GRANT ALL PRIVILEGES ON topList.* TO 'appuser'@'localhost';
