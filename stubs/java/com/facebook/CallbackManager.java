// Stand-in for the Facebook SDK's callback manager: only the members the app calls.
package com.facebook;

import android.content.Intent;

/**
 * Where a screen forwards its activity results. The stand-in's login and share answer their
 * callbacks directly (see LoginManager, ShareDialog), so no activity result is ever theirs.
 */
public class CallbackManager {

    /** Always false: the stand-in starts no screen that answers through onActivityResult. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Makes callback managers. */
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
