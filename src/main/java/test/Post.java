/*
 * Mutable holder for one post row: thirteen private fields, each with a plain getter and setter
 * and no checks. Jdbc.savePost reads them in the same order as its insert columns, and the tests
 * fill them before calling ConnectMysqlExample.updatePost.
 */
package test;

import java.sql.Date;

public class Post {
	/**
	 * The numeric fields are primitive ints, so an unset one reads as 0, not null, and
	 * Jdbc.savePost stores it as 0.
	 */
	private int id;
	private String url;
	private String title;
	private String description;
	private String keywords;
	private String image_title_url;
	/**
	 * java.sql.Date is the type PreparedStatement.setDate takes, and it stays null until
	 * setDate_created is called.
	 */
	private Date date_created;
	private int views;
	private int active;
	private int channel_id;
	/**
	 * The tests put HTML markup here, such as a paragraph element.
	 */
	private String content;
	private int category_id;
	private String image_content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getImage_title_url() {
		return image_title_url;
	}

	public void setImage_title_url(String image_title_url) {
		this.image_title_url = image_title_url;
	}

	public Date getDate_created() {
		return date_created;
	}

	public void setDate_created(Date date_created) {
		this.date_created = date_created;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public int getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(int channel_id) {
		this.channel_id = channel_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public String getImage_content() {
		return image_content;
	}

	public void setImage_content(String image_content) {
		this.image_content = image_content;
	}
}
