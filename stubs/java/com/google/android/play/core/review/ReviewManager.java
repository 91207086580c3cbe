// Stand-in for Play In-App Review (com.google.android.play.core.review.ReviewManager): there is no Play Store here
// to show the review card; as with the real flow, the app is not told whether one was shown, so a request
// gives a ReviewInfo and a launch completes at once.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Task.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Task.forResult(null);
    }
}
