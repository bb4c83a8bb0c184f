/*
 * Declares an empty class with no fields or methods.
 */
package com.melvovex.android.entity;

public class DBItem {
}
