// Stand-in for Play In-App Review (com.google.android.play.core.review.ReviewManagerFactory).
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    /**
     * Unlike Play's factory, ignores the context.
     */
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
