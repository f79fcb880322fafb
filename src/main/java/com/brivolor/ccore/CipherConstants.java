/*
 * Empty package-private class with no members.
 */
package com.brivolor.ccore;

class CipherConstants {
}
