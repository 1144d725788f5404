// Stand-in for the Facebook Audience Network API: the error a failed load reports.
package com.facebook.ads;

public class AdError {
}
