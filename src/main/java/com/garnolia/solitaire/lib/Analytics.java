package com.garnolia.solitaire.lib;

import android.util.Pair;

/**
 * An analytics service that records named events with optional attributes and metrics.
 */
public interface Analytics {
  void recordCustomEvent(String eventName, Pair<String, String>[] attributePairs, Pair<String, Number>[] metricPairs);
}
