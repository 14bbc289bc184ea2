package com.norvelor.live.news.entities;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A news item: its texts and pictures, how it is shown (picMode, type, actType), the subject it
 * opens (topicId), and an advert and an activity that may go with it.
 */
public class News {
	@Expose
	private int id;
	@Expose
	private String title;
	@Expose
	private String content;
	@Expose
	private String outcome;
	@Expose
	private String createDate;
	@Expose
	private int type;
	@Expose
	private int actType;
	@Expose
	private Integer picMode;
	@Expose
	private Integer topicId;
	@Expose
	private String imgPath;
	@Expose
	private String filePath;
	@Expose
	private String shareLink;
	@Expose
	private List<Image> imgResult;
	@Expose
	private Advert advertObj;
	@Expose
	private Active activeObj;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getOutcome() {
		return outcome;
	}

	public String getCreateDate() {
		return createDate;
	}

	public int getType() {
		return type;
	}

	public int getActType() {
		return actType;
	}

	public Integer getPicMode() {
		return picMode;
	}

	public Integer getTopicId() {
		return topicId;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getShareLink() {
		return shareLink;
	}

	public List<Image> getImgResult() {
		return imgResult;
	}

	public Advert getAdvertObj() {
		return advertObj;
	}

	public Active getActiveObj() {
		return activeObj;
	}

	/** A picture of the news with its caption. */
	public class Image {
		@Expose
		private String img;
		@Expose
		private String desc;

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}
	}

	/** The advert shown with the news: its picture and link. */
	public static class Advert {
		@Expose
		private String adImg;
		@Expose
		private String adLink;

		public String getAdImg() {
			return adImg;
		}

		public String getAdLink() {
			return adLink;
		}
	}

	/** The activity shown with the news; actType "1" shows it large, "2" small. */
	public static class Active {
		@Expose
		private String actType;
		@Expose
		private String actImg;
		@Expose
		private String actTitle;
		@Expose
		private String actTag;
		@Expose
		private String actLink;

		public String getActType() {
			return actType;
		}

		public String getActImg() {
			return actImg;
		}

		public String getActTitle() {
			return actTitle;
		}

		public String getActTag() {
			return actTag;
		}

		public String getActLink() {
			return actLink;
		}
	}
}
