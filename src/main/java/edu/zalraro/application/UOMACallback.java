/*
 * Callback that reports only whether an operation succeeded, as one Boolean.
 */
package edu.zalraro.application;

public interface UOMACallback {
    void completion(Boolean success);
}
