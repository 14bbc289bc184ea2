package com.norvelor.live.entities;

/**
 * Base of the answers of the home and UGC interfaces; each subclass holds its own list.
 */
public class InterfaceResult {
}
