package com.norvelor.live.entities;

/**
 * A collected item (row of the collect table); type says what kind, srcId its id at the source.
 */
public class Collect {
	private int id;
	private int type;
	private String title;
	private Integer srcId;
	private String content;
	public static final int TYPE_NEWS = 1;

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

	public Integer getSrcId() {
		return srcId;
	}

	public void setSrcId(Integer srcId) {
		this.srcId = srcId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
