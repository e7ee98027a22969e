package com.CyroDor;

/** Receives the app's push messages; count holds how many arrived since the list was last opened. */
public class MyFirebaseMessagingService {
    public static int count;
}
