/*
 * Declares an empty class with no fields and no methods.
 */
package com.norvelor.live.entities;

public class Temperature {
}
