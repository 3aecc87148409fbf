// Stand-in for the Tapjoy ad SDK's request error.
package com.tapjoy;

/**
 * Empty here, whereas Tapjoy's TJError carries an error code and a message.
 */
public class TJError {
}
