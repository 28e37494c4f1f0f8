package com.garvonix.akicamera.billing.util;

/**
 * The store's details of one item (Billing.getItemData hands it on); the app reads none of them.
 */
public class SkuDetails {
}
