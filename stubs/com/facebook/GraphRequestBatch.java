// Stand-in for the Facebook SDK (not reachable here): runs all requests, then their callbacks, then its own.
package com.facebook;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class GraphRequestBatch {
    public interface Callback {
        void onBatchCompleted(GraphRequestBatch batch);
    }

    private final GraphRequest[] requests;
    private final List<Callback> callbacks = new ArrayList<>();

    public GraphRequestBatch(GraphRequest... requests) {
        this.requests = requests;
    }

    public void addCallback(Callback cb) {
        callbacks.add(cb);
    }

    public void executeAsync() {
        // Answered from the in-memory Graph on the main thread, with no batched HTTP call as the
        // SDK makes.
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse[] rs = new GraphResponse[requests.length];
            for (int i = 0; i < rs.length; i++) {
                rs[i] = Graph.answer(requests[i]);
            }
            for (int i = 0; i < rs.length; i++) {
                requests[i].complete(rs[i]);
            }
            for (Callback cb : callbacks) {
                cb.onBatchCompleted(this);
            }
        });
    }
}
