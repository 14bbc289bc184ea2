package com.zalsatec.ykds.sys.service.manager;

/**
 * Holds no state or behaviour.
 */
public class StasManager {

}
