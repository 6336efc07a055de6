// Stand-in for Google Play services' exception for Play services that the user must update or enable.
package com.google.android.gms.common;

/**
 * Lacks the status code and intent the real class carries.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
