/*
 * Stand-in for Firebase Remote Config's settings. The stand-in has no developer mode, so the
 * builder only takes the flag that RemoteConfigUtil passes.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
