package com.google.android.datatransport.cct.internal;

/**
 * Stands in for the data transport CCT backend's batched log request body, written from
 * WeatherHelper kind 5 (HttpRequest(url, body, apiKey)), which only keeps it.
 */
public final class BatchedLogRequest {
}
