/*
 * Declares an empty class with no fields or methods.
 */
package com.lorvivel.dokktor.utils;

public class ListHelper {
}
