// Stand-in for the Facebook SDK (not reachable here): answered from the in-memory Graph.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import org.json.JSONArray;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    final AccessToken token;
    final String path;
    final HttpMethod method;
    Bundle params;
    private final Callback callback;

    public GraphRequest(AccessToken token, String path, Bundle params, HttpMethod method, Callback callback) {
        this.token = token;
        this.path = path;
        this.params = params;
        this.method = method;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback cb) {
        return newGraphPathRequest(token, "/me", r -> cb.onCompleted(r.getJSONObject(), r));
    }

    public static GraphRequest newMyFriendsRequest(AccessToken token, GraphJSONArrayCallback cb) {
        return newGraphPathRequest(token, "/me/friends",
                r -> cb.onCompleted(r.getJSONObject() == null ? null : r.getJSONObject().optJSONArray("data"), r));
    }

    public static GraphRequest newGraphPathRequest(AccessToken token, String path, Callback cb) {
        return new GraphRequest(token, path, null, HttpMethod.GET, cb);
    }

    public void setParameters(Bundle params) {
        this.params = params;
    }

    public void executeAsync() {
        // Answered from the in-memory Graph in a task posted to the main thread, with no network
        // call, unlike the SDK, which sends it over HTTP off the main thread.
        new Handler(Looper.getMainLooper()).post(() -> complete(Graph.answer(this)));
    }

    void complete(GraphResponse response) {
        if (callback != null) {
            callback.onCompleted(response);
        }
    }
}
