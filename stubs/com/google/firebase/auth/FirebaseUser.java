// Stand-in for Firebase Authentication's FirebaseUser (com.google.firebase:firebase-auth).
// Only named as the type FirebaseAuth.getCurrentUser() returns; never instantiated here.
package com.google.firebase.auth;

/**
 * No members; the real class exposes getUid and more.
 */
public abstract class FirebaseUser {
}
