// Stand-in for the Facebook Audience Network API (not served in a form Maven can use); see
// adnetwork.AdNetwork for how loads fill.
package com.facebook.ads;

public interface Ad {
}
