/*
 * Package-private class with no members and no behaviour.
 */
package com.brivolor.ripm;

class RipmPlaceholder {
}
