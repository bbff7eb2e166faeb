// Stand-in for Crashlytics Answers' CustomEvent: a named event with attributes.
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {

    final String eventName;

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }
}
