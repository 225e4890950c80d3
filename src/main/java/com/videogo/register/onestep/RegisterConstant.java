/*
 * An empty public class with no fields, constructors or methods.
 */
package com.videogo.register.onestep;

public class RegisterConstant {
}
