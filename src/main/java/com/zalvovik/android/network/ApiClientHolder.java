/*
 * Keeps the single ApiClient that getInstance returns.
 */
package com.zalvovik.android.network;

/**
 * Lazy初始化
 */
class ApiClientHolder {
    static final ApiClient instance = new ApiClient();

    private ApiClientHolder() {
    }
}
