package com.norvelor.live.ugc.entities;

/**
 * A file of a manuscript (table of SQLiteDocResource): its path, kind, thumbnails, play time and size.
 */
public class DocResource {
	private int id;
	private int docId;
	private String type;
	private String path;
	private String extension;
	private String thumbImg;
	private String tempThumbImg;
	private int playTime;
	private long size;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDocId() {
		return docId;
	}

	public void setDocId(int docId) {
		this.docId = docId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getThumbImg() {
		return thumbImg;
	}

	public void setThumbImg(String thumbImg) {
		this.thumbImg = thumbImg;
	}

	public String getTempThumbImg() {
		return tempThumbImg;
	}

	public void setTempThumbImg(String tempThumbImg) {
		this.tempThumbImg = tempThumbImg;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
