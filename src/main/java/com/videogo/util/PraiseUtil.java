/*
 * Declares an empty utility class with no fields or methods.
 */
package com.videogo.util;

public class PraiseUtil {
}
