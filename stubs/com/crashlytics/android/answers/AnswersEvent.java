// Stand-in for Crashlytics Answers' event base: a name and its custom attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent<T>> {

    final Map<String, String> attributes = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T putCustomAttribute(String key, String value) {
        if (key != null && value != null) {
            attributes.put(key, value);
        }
        return (T) this;
    }
}
