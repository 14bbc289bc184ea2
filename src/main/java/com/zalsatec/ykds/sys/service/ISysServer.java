package com.zalsatec.ykds.sys.service;

public interface ISysServer {

	String getAreaName();
}
