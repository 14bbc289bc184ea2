/*
 * Gson-mapped advertisement record whose nine fields are each tied to a JSON key by
 * @SerializedName. equals and hashCode both cover all nine fields, so two Ads objects compare as
 * equal exactly when every field matches, and equal objects always hash alike.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ads {
  @Expose
  @SerializedName("adid")
  private int id;
  @Expose
  @SerializedName("app_id")
  private String app_id;
  @Expose
  @SerializedName("position")
  private int position;
  @Expose
  @SerializedName("title")
  private String title;
  @Expose
  @SerializedName("linkurl")
  private String linkurl;
  @Expose
  @SerializedName("adtype")
  private int adtype;
  @Expose
  @SerializedName("adorder")
  private int adorder;
  @Expose
  @SerializedName("ad_pic")
  private String ad_pic;
  @Expose
  @SerializedName("ad_pic_selected")
  private String ad_pic_selected;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getApp_id() {
    return app_id;
  }

  public void setApp_id(String app_id) {
    this.app_id = app_id;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public int getAdtype() {
    return adtype;
  }

  public void setAdtype(int adtype) {
    this.adtype = adtype;
  }

  public String getLinkurl() {
    return linkurl;
  }

  public void setLinkurl(String linkurl) {
    this.linkurl = linkurl;
  }

  public int getAdorder() {
    return adorder;
  }

  public void setAdorder(int adorder) {
    this.adorder = adorder;
  }

  public String getAd_pic() {
    return ad_pic;
  }

  public void setAd_pic(String ad_pic) {
    this.ad_pic = ad_pic;
  }

  public String getAd_pic_selected() {
    return ad_pic_selected;
  }

  public void setAd_pic_selected(String ad_pic_selected) {
    this.ad_pic_selected = ad_pic_selected;
  }

  @Override
  public int hashCode() {
    // Folds each field into a running value, multiplying by 31 and adding the field's hash, with
    // null strings contributing 0. int arithmetic wraps on overflow, so the result may be
    // negative. The fields are the same ones equals compares.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((ad_pic == null) ? 0 : ad_pic.hashCode());
    result = prime * result + ((ad_pic_selected == null) ? 0 : ad_pic_selected.hashCode());
    result = prime * result + adorder;
    result = prime * result + adtype;
    result = prime * result + ((app_id == null) ? 0 : app_id.hashCode());
    result = prime * result + id;
    result = prime * result + ((linkurl == null) ? 0 : linkurl.hashCode());
    result = prime * result + position;
    result = prime * result + ((title == null) ? 0 : title.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    // Identity is checked first, then null, then the exact runtime class, so an instance of a
    // subclass never equals an Ads. Each string field is compared null-safely: two nulls match,
    // and a null never matches a non-null value. Any single differing field returns false at once.
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    Ads other = (Ads) obj;
    if (ad_pic == null) {
      if (other.ad_pic != null)
        return false;
    } else if (!ad_pic.equals(other.ad_pic))
      return false;
    if (ad_pic_selected == null) {
      if (other.ad_pic_selected != null)
        return false;
    } else if (!ad_pic_selected.equals(other.ad_pic_selected))
      return false;
    if (adorder != other.adorder)
      return false;
    if (adtype != other.adtype)
      return false;
    if (app_id == null) {
      if (other.app_id != null)
        return false;
    } else if (!app_id.equals(other.app_id))
      return false;
    if (id != other.id)
      return false;
    if (linkurl == null) {
      if (other.linkurl != null)
        return false;
    } else if (!linkurl.equals(other.linkurl))
      return false;
    if (position != other.position)
      return false;
    if (title == null) {
      if (other.title != null)
        return false;
    } else if (!title.equals(other.title))
      return false;
    return true;
  }

  @Override
  public String toString() {
    return "Ads [id=" + id + ", app_id=" + app_id + ", position=" + position + ", title=" + title + ", adtype=" + adtype + ", linkurl=" + linkurl + ", adorder=" + adorder
          + ", ad_pic=" + ad_pic + ", ad_pic_selected=" + ad_pic_selected + "]";
  }
  
  
}
