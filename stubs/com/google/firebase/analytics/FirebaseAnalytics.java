// Stand-in for Firebase Analytics (com.google.firebase.analytics), which this project's package
// registries do not serve. Here nothing is sent: one instance per process keeps each user
// property in a map and logs it as "name=value" under the tag "FirebaseAnalytics".
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAnalytics {

    private static FirebaseAnalytics Instance;

    private final Map<String, String> User_Properties = new HashMap<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (Instance == null) Instance = new FirebaseAnalytics();
        return Instance;
    }

    public void setUserProperty(String name, String value) {
        // Null is stored here; Firebase clears the property instead.
        User_Properties.put(name, value);
        Log.i("FirebaseAnalytics", name + "=" + value);
    }
}
