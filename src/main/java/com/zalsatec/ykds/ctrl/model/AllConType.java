/*
 * Gson model for a response that carries a total count, a version number, a shop URL and a list of
 * Contype entries, alongside whatever BaseTResult adds. Each field is bound to its JSON key by
 * @SerializedName, and parsing goes from AllConType into each Contype and then into that entry's
 * nested Help object. When a key is missing, initialised fields keep their defaults (0, empty
 * string, false), while fields without an initialiser stay null or 0.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllConType extends BaseTResult{
	
	/**
	 * Holds the count as the response sends it; it is never checked against the size of result.
	 */
	@SerializedName("total")
	@Expose
	private int total=0;
	
	@SerializedName("version")
	@Expose
	private int version=0;
	
	
	@SerializedName("shop_url")
	@Expose
	private String shopUrl="";
	
	/**
	 * Has no initialiser, so it is null when the JSON has no "result" key, and callers of
	 * getResult must handle null as well as an empty list.
	 */
	@SerializedName("result")
	@Expose
	private List<Contype> result;
	
	/**
	 * Nested object read from a Contype's "help" key, holding a description and an image
	 * reference.
	 */
	public static class Help{
		@SerializedName("desc")
		@Expose
		private String helpDesc="";
		
		@SerializedName("desc_img")
		@Expose
		private String desc_img="";
		
		public Help(String helpDesc,String desc_img) {
			this.helpDesc=helpDesc;
			this.desc_img=desc_img;
		}
		
		/**
		 * The no-argument constructor lets Gson build the object, so the empty-string defaults
		 * survive keys that are absent from the JSON.
		 */
		public Help() {
		}

		public String getHelpDesc() {
			return helpDesc;
		}

		public void setHelpDesc(String helpDesc) {
			this.helpDesc = helpDesc;
		}

		public String getDesc_img() {
			return desc_img;
		}

		public void setDesc_img(String desc_img) {
			this.desc_img = desc_img;
		}
		
		@Override
		public String toString() {
			return "Help [helpDesc=" + helpDesc + ", desc_img=" + desc_img
					+ "]";
		}
	}
	
	/**
	 * One entry of the result list; its own "shop_url" key fills KJShopUrl, which is kept apart
	 * from the outer shopUrl even though the JSON key is the same.
	 */
	public static class Contype{
		@SerializedName("id")
		@Expose
		private int id=0;
		
		@SerializedName("name")
		@Expose
		private String name="";
		
		@SerializedName("pic_url")
		@Expose
		private String picUrl="";
		
		@SerializedName("drive")
		@Expose
		private int drive=0;
	
		/**
		 * Has no initialiser, so unlike the other text fields it is null, not "", when
		 * "active_src" is missing.
		 */
		@SerializedName("active_src")
		@Expose
		private String activeSrc;
		
		@SerializedName("active_num")
		@Expose
		private int acitveNum;

		
		
		@SerializedName("help")
		@Expose
		private Help help;
		
		/**
		 * A boxed Boolean that defaults to false, but an explicit JSON null stores null, so
		 * callers that unbox getStudy() need a null check.
		 */
		@SerializedName("study")
		@Expose
		private Boolean study=false;
		
		/**
		 * 类型ShopUrl
		 * */
		@SerializedName("shop_url")
		@Expose
		private String KJShopUrl="";
		
		@SerializedName("desc")
		@Expose
		private String desc="";

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}
		
		
		public int getDrive() {
			return drive;
		}

		public void setDrive(int drive) {
			this.drive = drive;
		}

		public Boolean getStudy() {
			return study;
		}

		public void setStudy(Boolean study) {
			this.study = study;
		}

		public String getKJShopUrl() {
			return KJShopUrl;
		}

		/**
		 * The parameter named shopUrl writes KJShopUrl on this entry, not the outer class's
		 * shopUrl.
		 */
		public void setKJShopUrl(String shopUrl) {
			KJShopUrl = shopUrl;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}
		
		

		public Help getHelp() {
			return help;
		}

		public void setHelp(Help help) {
			this.help = help;
		}

		public String getActiveSrc() {
			return activeSrc;
		}

		public void setActiveSrc(String activeSrc) {
			this.activeSrc = activeSrc;
		}

		public int getAcitveNum() {
			return acitveNum;
		}

		public void setAcitveNum(int acitveNum) {
			this.acitveNum = acitveNum;
		}

		/**
		 * Prints help through Help.toString, so the nested fields appear inline, or "null" when
		 * there is no help.
		 */
		@Override
		public String toString() {
			return "Contype [id=" + id + ", name=" + name + ", picUrl="
					+ picUrl + ", drive=" + drive + ", study=" + study
					+ ", KJShopUrl=" + KJShopUrl + ", desc=" + desc + ", help="
					+ help + ", activeSrc=" + activeSrc + ", acitveNum="
					+ acitveNum + "]";
		}

		
	}
	
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getShopUrl() {
		return shopUrl;
	}

	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}

	
	public List<Contype> getResult() {
		return result;
	}

	public void setResult(List<Contype> result) {
		this.result = result;
	}

	/**
	 * Prints result through List.toString, which calls Contype.toString on each entry; a null
	 * result prints as "null".
	 */
	@Override
	public String toString() {
		return "AllConType [total=" + total + ", version=" + version
				+ ", shopUrl=" + shopUrl + ", result=" + result + "]";
	}



	
}
