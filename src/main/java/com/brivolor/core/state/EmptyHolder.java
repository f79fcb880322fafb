/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.brivolor.core.state;

class EmptyHolder {
}
