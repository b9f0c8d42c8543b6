package com.android.billingclient.api;

import java.util.List;

/**
 * Stands in for Play billing's Purchase, written from NewBillingPage: the products one purchase
 * bought.
 */
public final class Purchase {
    private final List<String> products;

    public Purchase(List<String> products) {
        this.products = products;
    }

    public List<String> getProducts() {
        return products;
    }
}
