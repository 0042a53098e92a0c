/*
 * AD_FREE is the only key, so a request names at most one product id.
 */
package model;

/**
 * Keys of a BillingRequest's product ids.
 */
public enum ProductType {
    AD_FREE
}
