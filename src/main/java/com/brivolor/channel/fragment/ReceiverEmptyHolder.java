/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.brivolor.channel.fragment;

class ReceiverEmptyHolder {
}
