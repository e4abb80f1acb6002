/* Stand-in for the Facebook SDK's Profile: no sign-in service can be had here, so no one is ever signed in. */
package com.facebook;

public final class Profile {

    private Profile() {
    }

    public static Profile getCurrentProfile() {
        // Always null here, unlike the Facebook SDK, which gives the signed-in user's profile.
        return null;
    }
}
