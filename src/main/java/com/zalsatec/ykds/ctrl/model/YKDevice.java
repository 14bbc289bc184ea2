/*
 * Declares an empty type with no fields or methods.
 */
package com.zalsatec.ykds.ctrl.model;

public class YKDevice {}
