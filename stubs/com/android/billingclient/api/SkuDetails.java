// Stand-in for Play Billing's product details; the store stand-in lists none.
package com.android.billingclient.api;

/**
 * Empty in this stub; Play Billing's SkuDetails carries a product's id, price and title.
 */
public class SkuDetails {
}
