/*
 * Empty package-private class with no members or behavior.
 */
package com.brivolor.tunnel;

class TunnelPlaceholder {
}
