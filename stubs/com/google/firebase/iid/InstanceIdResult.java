/*
 * Stand-in for firebase-iid's InstanceIdResult (see FirebaseInstanceId): the token of the app
 * instance.
 */
package com.google.firebase.iid;

/**
 * Only the token is declared here, while the library's result also offers getId().
 */
public interface InstanceIdResult {
    String getToken();
}
