package jp.dormelix.ssbp.core.model;

import java.io.Serializable;

/**
 * An ad tag: html for the head and the body of the ad page.
 */
public class SSBPAdTag implements Serializable {

    public static final long serialVersionUID = 1L;

    public String head;
    public String body;

    public String getHead() {
        return head;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "head:" + head + " body:" + body;
    }
}
