// Replacement for the Facebook SDK: the outcome of a completed share.
package com.facebook.share;

public interface Sharer {
    /**
     * Carries no post id, unlike the SDK's result, which has getPostId.
     */
    class Result {
        public Result() {
        }
    }
}
