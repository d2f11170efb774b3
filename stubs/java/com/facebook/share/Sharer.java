// Stand-in for the Facebook SDK's sharer: only the members the app calls.
package com.facebook.share;

/** Names the result of a share. */
public interface Sharer {

    /** A share that went ahead. */
    class Result {
    }
}
