/*
 * Declares an empty public class with no members or behavior.
 */
package com.telvobex.slide_rail.aas02

public class ExtensionFunction {
}
