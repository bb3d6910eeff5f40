/*
 * Holds one news entry from a news element. Both text and date are optional attributes kept as
 * plain strings, so the date is not parsed here. The constructor takes the date first and the text
 * second.
 */
package com.talbevan.piratesfight.client.bean.client;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "news")
public class News implements Serializable{

	@Attribute(required = false, name = "text")
	private String textNews;

	@Attribute(required = false, name = "date")
	private String date;

	public News() {}

	public News(String date, String textNews) {
		this.date = date;
		this.textNews = textNews;
	}

	public String getDate() {
		return date;
	}

	public String getTextNews() {
		return textNews;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTextNews(String textNews) {
		this.textNews = textNews;
	}
}
