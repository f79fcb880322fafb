/*
 * Class with no members and no behavior of its own.
 */
package com.brivolor.android.network.connection;

class EmptyHolder{}
