package com.norvelor.live.ugc.entities;

import java.util.List;

/**
 * A manuscript being edited, with its files.
 */
public class TempDoc {
	private Document document;
	private List<DocResource> docResources;

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public List<DocResource> getDocResources() {
		return docResources;
	}

	public void setDocResources(List<DocResource> docResources) {
		this.docResources = docResources;
	}
}
