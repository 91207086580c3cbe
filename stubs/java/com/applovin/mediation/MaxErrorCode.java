// Stand-in for AppLovin MAX (com.applovin.mediation.MaxErrorCode): the error codes this stand-in reports.
package com.applovin.mediation;

public class MaxErrorCode {
    public static final int NO_FILL = 204;
    public static final int AD_NOT_READY = -24;
}
