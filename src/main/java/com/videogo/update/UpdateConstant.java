/*
 * Declares an empty class with no members or behaviour.
 */
package com.videogo.update;

public class UpdateConstant {
}
