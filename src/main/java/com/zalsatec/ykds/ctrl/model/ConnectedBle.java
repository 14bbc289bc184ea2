/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.zalsatec.ykds.ctrl.model;

public class ConnectedBle {
}
