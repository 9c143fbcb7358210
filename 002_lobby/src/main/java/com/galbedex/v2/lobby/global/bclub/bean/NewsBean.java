/*
 * A mutable bean for one news item, with a getter and setter for each field. toPuObject copies all
 * five fields into a new PuObject under keys that match the field names.
 */
package com.galbedex.v2.lobby.global.bclub.bean;

import com.nhb.common.data.PuObject;

/**
 * A row of the news table.
 */
public class NewsBean {

	private int id;
	private int type;
	private String title;
	private String content;
	private int createdTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(int createdTime) {
		this.createdTime = createdTime;
	}

	/**
	 * A fresh PuObject is built on each call, so later changes to the bean leave earlier results
	 * unchanged; title and content are passed to set as they are, null included.
	 */
	public PuObject toPuObject() {
		PuObject puo = new PuObject();
		puo.set("id", id);
		puo.set("type", type);
		puo.set("title", title);
		puo.set("content", content);
		puo.set("createdTime", createdTime);
		return puo;
	}
}
