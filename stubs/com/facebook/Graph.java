// Stand-in for the Facebook SDK (not reachable here): the in-memory graph; add users before friendships.
package com.facebook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Facebook SDK has no such class; it stands in for the Graph API server that requests would
 * reach over the network.
 */
public final class Graph {
    private static final Map<String, String> NAMES = new HashMap<>();
    private static final Map<String, List<String>> FRIENDS = new HashMap<>();
    private static final Map<String, Integer> SCORES = new HashMap<>();

    public static void addUser(String id, String name) {
        NAMES.put(id, name);
        FRIENDS.putIfAbsent(id, new ArrayList<>());
    }

    public static void addFriends(String a, String b) {
        FRIENDS.get(a).add(b);
        FRIENDS.get(b).add(a);
    }

    public static void setScore(String id, int score) {
        SCORES.put(id, score);
    }

    public static Integer getScore(String id) {
        return SCORES.get(id);
    }

    private static JSONObject user(String id) throws JSONException {
        return new JSONObject().put("id", id).put("name", NAMES.get(id));
    }

    static GraphResponse answer(GraphRequest r) {
        try {
            if (r.token == null) {
                throw new FacebookException("No access token");
            }
            String me = r.token.getUserId(), path = r.path.replaceFirst("^/me(?=/|$)", "/" + me);
            String id = path.replaceAll("^/|/.*", ""), edge = path.substring(id.length() + 1);
            if (!NAMES.containsKey(id)) {
                throw new FacebookException("Unknown id: " + id);
            }
            JSONArray data = new JSONArray();
            List<String> ids = new ArrayList<>(FRIENDS.get(id));
            // Only the user node and its friends and scores edges are served; any other path gives
            // an error response, while the Graph API serves many more.
            switch (r.method + edge) {
                case "GET":
                    return new GraphResponse(user(id), null);
                case "GET/friends":
                    for (String f : ids) {
                        data.put(user(f));
                    }
                    break;
                case "GET/scores":
                    ids.add(0, id);
                    for (String u : ids) {
                        if (SCORES.containsKey(u)) {
                            data.put(new JSONObject().put("score", SCORES.get(u)).put("user", user(u)));
                        }
                    }
                    break;
                case "POST/scores":
                    if (!id.equals(me)) {
                        throw new FacebookException("Not the user's score");
                    }
                    SCORES.put(id, Integer.parseInt(r.params.getString("score")));
                    return new GraphResponse(new JSONObject().put("success", true), null);
                default:
                    throw new FacebookException("Unknown path: " + r.path);
            }
            return new GraphResponse(new JSONObject().put("data", data), null);
        } catch (Exception e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
    }
}
