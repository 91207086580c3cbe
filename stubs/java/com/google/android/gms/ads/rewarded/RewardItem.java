// Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded.RewardItem): a reward's type and amount.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
