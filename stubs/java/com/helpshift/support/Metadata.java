// Stand-in for Helpshift (com.helpshift.support.Metadata): custom data attached to a conversation.
package com.helpshift.support;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Metadata {
    private final Map<String, Object> data;

    public Metadata(Map<String, Object> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Map<String, Object> getData() {
        return data;
    }
}
