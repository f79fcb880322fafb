/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.brivolor.ccore;

class SessionLock {

}
