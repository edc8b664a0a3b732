package com.valvirex.sdk.module;

/**
 * An empty marker interface.
 */

public interface CallMarker {
}
