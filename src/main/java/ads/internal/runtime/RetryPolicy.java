/*
 * Tracks retry attempts and a timeout that grows on each retry, rethrowing the error once attempts
 * exceed the limit. With the fixed limit 1 and multiplier 1.0, one retry is allowed and the
 * timeout doubles each time.
 */
package ads.internal.runtime;

public final class RetryPolicy implements RetryPolicyInterface {
    public int currentTimeout = 2500;
    public int attemptCount;
    public final float backoffMultiplier;
    public final int maxRetries;

    public RetryPolicy() {
        this(2500, 1, 1.0F);
    }

    // The arguments are not used; fixed defaults apply.
    public RetryPolicy(int initialTimeout, int retries, float multiplier) {
        maxRetries = 1;
        backoffMultiplier = 1.0F;
    }

    @Override
    public final void retry(RequestError error) throws RequestError {
        this.attemptCount++;
        // The timeout grows by itself times the multiplier: 2500 becomes 5000 on the first retry
        // and 10000 on the second, even when that retry is refused.
        this.currentTimeout += (int) (this.currentTimeout * this.backoffMultiplier);
        // The first retry returns normally (1 <= 1); the second rethrows the error (2 > 1).
        if (!(this.attemptCount <= this.maxRetries)) {
            throw error;
        }
    }

    @Override
    public final int getCurrentTimeout() {
        return this.currentTimeout;
    }

    @Override
    public final int getCurrentRetryCount() {
        return this.attemptCount;
    }
}
