// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

/**
 * A message pushed to the watch screen: its kind, title and text.
 */
public abstract class ContentSetting {
    private final ESocailMsg type;
    private final String title;
    private final String content;

    protected ContentSetting(ESocailMsg type, String title, String content) {
        this.type = type;
        this.title = title;
        this.content = content;
    }

    public ESocailMsg getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + type + ", title=" + title + ", content=" + content + "}";
    }
}
