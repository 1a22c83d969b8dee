package com.google.firebase.database;

/**
 * Stand-in for Firebase's error type (see FirebaseDatabase). The in-memory tree never refuses a
 * read, so none is ever made.
 */
public class DatabaseError {

    private DatabaseError() {
    }
}
