// Replacement for the Facebook SDK: an error in a share.
package com.facebook;

/**
 * Has only a no-argument constructor, unlike the SDK's, which also takes a message.
 */
public class FacebookException extends RuntimeException {
}
