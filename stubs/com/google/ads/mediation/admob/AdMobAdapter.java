// Stand-in for Google's AdMob mediation adapter class; only its class object is used, as the key
// of a network extras bundle.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
