/*
 * Enumerates five kinds of message change, passed as the op of onMessageChanged.
 */
package com.brivolor.android.service;

public enum MessageChange {
    CREATE, UPDATE, DELETE, SET_AS_READ, REFRESH
}
