/*
 * Empty package-private class that declares no fields or methods.
 */
package com.brivolor.network;

class ResendPlaceholder
{
}
