/*
 * Empty package-private class with no members.
 */
package com.brivolor.session;

class SessionHelper {
}
