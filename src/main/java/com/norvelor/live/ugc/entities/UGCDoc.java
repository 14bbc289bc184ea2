package com.norvelor.live.ugc.entities;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A manuscript as the server lists it after upload: texts, kind (Document.TYPE_*), review status
 * (0 not reviewed, 1 reviewed, 2 published), creation time and its files.
 */
public class UGCDoc {
	@Expose
	private int id;
	@Expose
	private String title;
	@Expose
	private String content;
	@Expose
	private String thumb;
	@Expose
	private String type;
	@Expose
	private int status;
	@Expose
	private String createTime;
	@Expose
	private List<UGCRes> resList;

	/**
	 * The name shown for a kind of manuscript (Document.TYPE_*).
	 */
	public String getTypeNameById(Object type) {
		return Document.typeName(type);
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getThumb() {
		return thumb;
	}

	public String getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public List<UGCRes> getResList() {
		return resList;
	}
}
