/*
 * Declares an empty class, visible only within this package, without members.
 */
package com.veltatra.client.ads.internals.proto;

class PlaceholderTwo {
}
