/*
 * Holds the caller's map exactly as given; getParams returns that same map, so later changes to it
 * show through.
 */
package model;

import java.util.Map;

/**
 * The product ids a billing screen works with, by ProductType.
 */
public final class BillingRequest {
    private final Map<ProductType, String> params;

    public BillingRequest(Map<ProductType, String> params) {
        this.params = params;
    }

    public Map<ProductType, String> getParams() {
        return params;
    }
}
