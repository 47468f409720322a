/*
 * Stand-in for the uni-app plugin API (io.dcloud.feature.uniapp.bridge): the mini program's side
 * of a UniJSCallback. It keeps every value a module answered with, in order, so that the start and
 * tests, acting as the mini program, can read them.
 */
package io.dcloud.feature.uniapp.bridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordingJSCallback implements UniJSCallback {
    private final List<Object> mResults = new CopyOnWriteArrayList<>();

    @Override
    public void invoke(Object data) {
        // Kept even after an earlier invoke, which would end the SDK's callback.
        mResults.add(data);
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        mResults.add(data);
    }

    /** Every value received so far, oldest first. */
    public List<Object> getResults() {
        return mResults;
    }
}
