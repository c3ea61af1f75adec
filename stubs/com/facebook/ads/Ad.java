// Stand-in for Facebook Audience Network's com.facebook.ads.Ad (the ad SDK can't be had).
package com.facebook.ads;

public interface Ad {
}
