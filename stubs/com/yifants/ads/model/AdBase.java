// Stand-in for the ad SDK's description of an ad, handed to AdListener; the project reads none of it.
package com.yifants.ads.model;

public class AdBase {
}
