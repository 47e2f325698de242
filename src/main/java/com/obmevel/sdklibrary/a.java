/*
 * Declares an abstract class with no members in the library package.
 */
package com.obmevel.sdklibrary;

public abstract class a {
}
