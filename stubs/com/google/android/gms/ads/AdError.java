// Stand-in for the ad service's AdError, handed to callbacks when an ad fails.
package com.google.android.gms.ads;

public class AdError {
}
