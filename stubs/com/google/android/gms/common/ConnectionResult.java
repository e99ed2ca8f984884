package com.google.android.gms.common;

/**
 * Stand-in for Play services' result codes: the one the settings screen checks.
 */
public class ConnectionResult
{
	public static final int SUCCESS = 0;
}
