// Stand-in for the ad SDK's ad event listener, which can't be had here.
package adsapi;

public abstract class AdListener {
}
