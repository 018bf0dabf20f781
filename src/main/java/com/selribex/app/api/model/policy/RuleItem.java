package com.selribex.app.api.model.policy;

/**
 * An agreement and whether the user agreed.
 */
public class RuleItem {
    String title;
    String status;
    String link;

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getLink() {
        return link;
    }
}
