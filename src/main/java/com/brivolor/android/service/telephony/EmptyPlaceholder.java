/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.brivolor.android.service.telephony;

class EmptyPlaceholder
{}
