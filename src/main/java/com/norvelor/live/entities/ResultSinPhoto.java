/*
 * Holds one picture-gallery entry read by Gson (name, sort value, gId, cover image and text, and a
 * list of ImgResult) that Android can also pass between components as a Parcelable. writeToParcel
 * writes the fields in a fixed order, and CREATOR.createFromParcel reads them back in exactly that
 * order into a new instance through its setters. The two must change together, or every later
 * value is read into the wrong field.
 */
package com.norvelor.live.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 单个精选图片显示
 * 
 */
public class ResultSinPhoto implements Parcelable {
	@Expose
	@SerializedName("name")
	private String name;
	@Expose
	@SerializedName("sort")
	private int sort;
	@Expose
	@SerializedName("gId")
	private int gId;
	@Expose
	@SerializedName("coverImg")
	private String coverImg;
	@Expose
	@SerializedName("coverDesc")
	private String coverDesc;
	@Expose
	@SerializedName("imgResult")
	private ArrayList<ImgResult> imgResults;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getgId() {
		return gId;
	}

	public void setgId(int gId) {
		this.gId = gId;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public String getCoverDesc() {
		return coverDesc;
	}

	public void setCoverDesc(String coverDesc) {
		this.coverDesc = coverDesc;
	}

	public ArrayList<ImgResult> getImgResults() {
		return imgResults;
	}

	public void setImgResults(ArrayList<ImgResult> imgResults) {
		this.imgResults = imgResults;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the written data holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order name, sort, gId, coverImg, coverDesc, then the list must match the reads in
		// createFromParcel one for one.
		dest.writeString(name);
		dest.writeInt(sort);
		dest.writeInt(gId);
		dest.writeString(coverImg);
		dest.writeString(coverDesc);
		// Each element is written with Parcel's generic value writing, so the element type must be
		// one Parcel can write. A null list is written as length -1, which readList turns into an
		// empty list rather than null.
		dest.writeList(imgResults);
	}

	public static final Parcelable.Creator<ResultSinPhoto> CREATOR = new Parcelable.Creator<ResultSinPhoto>() {

		@Override
		public ResultSinPhoto createFromParcel(Parcel source) {
			ResultSinPhoto resultSinPhoto = new ResultSinPhoto();
			resultSinPhoto.setName(source.readString());
			resultSinPhoto.setSort(source.readInt());
			resultSinPhoto.setgId(source.readInt());
			resultSinPhoto.setCoverImg(source.readString());
			resultSinPhoto.setCoverDesc(source.readString());
			ArrayList<ImgResult> mImgResults = new ArrayList<ImgResult>();
			// ImgResult's class loader is passed so the parcel can rebuild each element as that
			// class.
			source.readList(mImgResults, ImgResult.class.getClassLoader());
			resultSinPhoto.setImgResults(mImgResults);
			return resultSinPhoto;
		}

		@Override
		public ResultSinPhoto[] newArray(int size) {
			return new ResultSinPhoto[size];
		}
	};

}
