/*
 * Stand-in for Google Play services' App Indexing (com.google.android.gms), a
 * Google service that is not rebuilt: these classes do nothing but let
 * UploadActivity's generated indexing code run.
 */
package com.google.android.gms.common.api;

public final class Api<O> {
}
