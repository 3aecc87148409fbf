// Stand-in for the Tapjoy ad SDK's action request from a placement.
package com.tapjoy;

/**
 * Empty here, whereas Tapjoy's TJActionRequest has completed and cancelled calls.
 */
public interface TJActionRequest {
}
