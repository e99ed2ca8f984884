package com.google.android.gms.ads;

/**
 * Stand-in for Google's ads SDK request, which the registries here do not serve: it carries nothing.
 */
public class AdRequest
{
	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
