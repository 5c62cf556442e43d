/*
 * Empty abstract base type with no fields or methods of its own.
 */
package com.instabug.library.base;

public abstract class BaseComponent {
}
