// Stand-in for Firebase Authentication's FirebaseAuth (com.google.firebase:firebase-auth).
// No account service is reachable here, so no user is ever signed in.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /**
     * Needs no initialized FirebaseApp, unlike the real one.
     */
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Always null: nobody is signed in. */
    public FirebaseUser getCurrentUser() {
        return null;
    }
}
