/*
 * Tracks the page number and the size used when requesting lists page by page, plus the count of
 * items last received, which decides whether another page is worth asking for.
 */
package com.norvelor.live.news.entities;

/**
 * 分页类
 * @file Page.java
 */

public class Page {
	private String sign  = "";//标记
	private int pageNo   = 1;
	private int pageSize = 0;
	private int totalSize = 0;
	public int DEFAULT_PAGE_SIZE = 10;
	
	public Page() {};
	
	public Page(int defaultSize) {
		DEFAULT_PAGE_SIZE = defaultSize;
	}
	
	public Page(String sign,int defaultSize){
		this.sign = sign;
		this.DEFAULT_PAGE_SIZE = defaultSize;
	}
	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	public void setDefaultSize(int size) {
		DEFAULT_PAGE_SIZE = size;
	}
	
	public int getDefaultSize() {
		return DEFAULT_PAGE_SIZE;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}
	
	public boolean hasNextPage() {
		// With a default size of 10, a last batch of 10 items reports another page and a batch of
		// 7 does not.
		return totalSize >= DEFAULT_PAGE_SIZE;
	}
	
	public void nextPage() {
		pageNo ++;
	}
	
	public void forwardPage() {
		// Never goes below 1: page 1, 0 or any negative number all become 1.
		if(pageNo > 1)
			pageNo --;
		else
			pageNo = 1;
	}
	
}
