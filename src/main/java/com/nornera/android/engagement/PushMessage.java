package com.nornera.android.engagement;

import com.nornera.android.engagement.private_.p;

/**
 * Wrapper for the engine's remote message, exposing its title and message.
 */
public class PushMessage extends p
{

    /**
     * Rebuilds p from the given message's content, actions and trackers.
     */
    protected PushMessage(p remoteMessage)
    {
        super(remoteMessage.getContent(),remoteMessage.getActions(),remoteMessage.getTrackers());
    }

    /**
     * Title and message are the content's a() and b() values.
     */
    public String getTitle()
    {
        return super.getContent().a();
    }


    public String getMessage()
    {
        return super.getContent().b();
    }

}
