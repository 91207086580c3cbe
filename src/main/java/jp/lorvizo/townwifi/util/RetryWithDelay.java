/*
 * Decides for each upstream error whether to retry after a fixed delay or give up. apply turns
 * every error into either a one-shot timer, whose tick signals a retry, or that same error, which
 * ends the stream.
 */
package jp.lorvizo.townwifi.util;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import org.reactivestreams.Publisher;

public class RetryWithDelay implements Function<Flowable<? extends Throwable>, Publisher<?>> {

    @Nullable
    private final Integer maxRetries;

    private final long retryDelayMillis;

    /**
     * The count is never reset, so errors are counted across every stream this instance handles.
     */
    private int retryCount;

    public RetryWithDelay(@Nullable final Integer maxRetries, final long retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
        this.retryCount = 0;
    }

    @Override
    public Publisher<?> apply(final Flowable<? extends Throwable> attempts) {
        return attempts.flatMap(new io.reactivex.functions.Function<Throwable, Publisher<?>>() {
            @Override
            public Publisher<?> apply(final Throwable throwable) {
                // Errors are counted only when maxRetries is set. With 3, errors one and two are
                // retried and the third passes through. With null, errors are retried forever.
                if (maxRetries != null && ++retryCount >= maxRetries) {
                    // Max retries hit. Just pass the error along.
                    return Single.error(throwable).toFlowable();
                }

                // Do not retry immediately.
                return Single.timer(retryDelayMillis, TimeUnit.MILLISECONDS).toFlowable();
            }
        });
    }
}
