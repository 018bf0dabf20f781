package com.selribex.app.api.model;

/**
 * Reply of update: force "1" means the update cannot be skipped.
 */
public class VersionBean {
    String explain;
    String force;
    String link;

    public String getExplain() {
        return explain;
    }

    public String getForce() {
        return force;
    }

    public String getLink() {
        return link;
    }
}
