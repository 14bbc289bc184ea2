package com.dorlavex.yaokansdk.model;

import com.zalsatec.ykds.ctrl.model.Brandname;

/**
 * The brands of one device type ("brands"): a total and the list of brands.
 */
public class BrandResult extends Brandname {
}
