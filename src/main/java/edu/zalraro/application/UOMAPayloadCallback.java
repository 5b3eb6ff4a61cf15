/*
 * Callback that hands over one typed result through completion.
 */
package edu.zalraro.application;

public interface UOMAPayloadCallback<T> {
    void completion(T payload);
}
