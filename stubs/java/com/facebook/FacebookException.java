// Stand-in for the Facebook SDK's exception: only the members the app calls.
package com.facebook;

/** A failed login or share (the stand-in's never fail). */
public class FacebookException extends RuntimeException {
}
