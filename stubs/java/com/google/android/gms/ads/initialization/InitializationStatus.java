// Stand-in for Google Mobile Ads (com.google.android.gms.ads.initialization.InitializationStatus): the adapters' states after start;
// this stand-in has no adapters.
package com.google.android.gms.ads.initialization;

import java.util.Collections;
import java.util.Map;

public interface InitializationStatus {
    Map<String, Object> getAdapterStatusMap();

    InitializationStatus EMPTY = Collections::emptyMap;
}
