/*
 * Declares an empty class with no fields or methods.
 */
package com.videogo.util;

public class BitmapScale {
}
