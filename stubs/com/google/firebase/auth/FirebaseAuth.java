// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, never rebuilt): no account is ever signed in to it.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static FirebaseAuth sInstance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAuth();
        }
        return sInstance;
    }

    public void signOut() {
    }
}
