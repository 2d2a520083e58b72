/*
 * Declares an empty class with no fields or methods, so it holds no state and no behaviour.
 */
package com.brimelor.community.module.theme;

public class ThemeMarker {
}
