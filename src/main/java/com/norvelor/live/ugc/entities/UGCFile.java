/*
 * Holds a file's name, path, an int length and a long size, and lets Android pass it between
 * components as a Parcelable. writeToParcel and the private Parcel constructor work as a pair: the
 * constructor reads the fields back in the order they were written. CREATOR is how the framework
 * reaches that private constructor when it rebuilds a single object or an array.
 */
package com.norvelor.live.ugc.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class UGCFile implements Parcelable {
	public static String UGC_FILE = "ugcfile";
	private String fileName;
	private String filePath;
	private int len;
	private long size;
	
	public UGCFile() {
		
	}
	
	

	public String getFileName() {
		return fileName;
	}



	public void setFileName(String fileName) {
		this.fileName = fileName;
	}



	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is len, size, fileName, filePath. The Parcel constructor must read in
		// this same order, because a Parcel carries no field names.
		dest.writeInt(len);
		dest.writeLong(size);
		dest.writeString(fileName);
		dest.writeString(filePath);
	}
	
	public final static Parcelable.Creator<UGCFile> CREATOR = new Parcelable.Creator<UGCFile>() {

		@Override
		public UGCFile createFromParcel(Parcel in) {
			return new UGCFile(in);
		}

		@Override
		public UGCFile[] newArray(int size) {
			return new UGCFile[size];
		}
	};
	private UGCFile(Parcel in) {
		this.len = in.readInt();
		this.size = in.readLong();
		this.fileName = in.readString();
		this.filePath = in.readString();
	}
	
	@Override
	public String toString() {
		return "UGCFile [fileName=" + fileName + ", filePath=" + filePath
				+ ", len=" + len + ", size=" + size + "]";
	}
	
	
}
