package com.norvelor.live.ugc.entities;

import java.io.Serializable;

/**
 * A manuscript the user makes (table of SQLiteDocument): its texts, column (cat), kind (TYPE_*),
 * upload status (STATUS_*), thumbnail, the packed upload (cacheZip), size and play time.
 */
public class Document implements Serializable {
	public static final String TYPE_DRAFT = "0";
	public static final String TYPE_PICTURE = "1";
	public static final String TYPE_AUDIO = "2";
	public static final String TYPE_VIDEO = "3";

	public static final String STATUS_UPLOAD_WAITTING = "0";
	public static final String STATUS_UPLOAD_FINISHED = "1";

	private int id;
	private int userId;
	private String title;
	private String content;
	private String catId;
	private String catName;
	private String type;
	private String status;
	private String thumb;
	private String cacheZip;
	private Long createTime;
	private Long updateTime;
	private long size;
	private Integer timeLen;

	/**
	 * The name shown for a kind of manuscript (TYPE_*).
	 */
	public String getTypeNameById(Object type) {
		return typeName(type);
	}

	static String typeName(Object type) {
		if (TYPE_PICTURE.equals(type)) {
			return "图片";
		} else if (TYPE_AUDIO.equals(type)) {
			return "音频";
		} else if (TYPE_VIDEO.equals(type)) {
			return "视频";
		} else if (TYPE_DRAFT.equals(type)) {
			return "草稿";
		}
		return "";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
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

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getCacheZip() {
		return cacheZip;
	}

	public void setCacheZip(String cacheZip) {
		this.cacheZip = cacheZip;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public Integer getTimeLen() {
		return timeLen;
	}

	public void setTimeLen(int timeLen) {
		this.timeLen = timeLen;
	}
}
