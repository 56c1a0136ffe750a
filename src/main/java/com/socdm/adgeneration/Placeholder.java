/*
 * Declares an empty public class with no fields or methods.
 */
package com.socdm.adgeneration;

public class Placeholder {

}
