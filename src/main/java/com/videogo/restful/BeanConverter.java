/*
 * Declares no fields or methods, so it holds no state and converts nothing.
 */
package com.videogo.restful;

public class BeanConverter {
}
