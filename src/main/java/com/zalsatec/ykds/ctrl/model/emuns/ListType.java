package com.zalsatec.ykds.ctrl.model.emuns;

/**
 * Which list of the provider picker has new data; Non only closes the wait dialog.
 */
public enum ListType {
    Non,
    Province,
    City,
    Provider
}
