/* Stand-in for the Facebook SDK's CallbackManager: no sign-in service can be had here, so no activity result ever belongs to it. */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false here, unlike the Facebook SDK, which returns true for results
                    // it handles.
                    return false;
                }
            };
        }
    }
}
