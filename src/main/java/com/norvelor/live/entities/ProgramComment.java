package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;

/**
 * A user comment on a program.
 */
public class ProgramComment {
	@Expose
	private int id;
	@Expose
	private int programID;
	@Expose
	private String commentContent;
	@Expose
	private String commentTime;
	@Expose
	private String personNickName;
	@Expose
	private String personFaceURL;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getProgramID() {
		return programID;
	}

	public void setProgramID(int programID) {
		this.programID = programID;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getPersonNickName() {
		return personNickName;
	}

	public void setPersonNickName(String personNickName) {
		this.personNickName = personNickName;
	}

	public String getPersonFaceURL() {
		return personFaceURL;
	}

	public void setPersonFaceURL(String personFaceURL) {
		this.personFaceURL = personFaceURL;
	}
}
