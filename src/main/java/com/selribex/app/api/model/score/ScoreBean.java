package com.selribex.app.api.model.score;

/**
 * A points record; lastId pages the list.
 */
public class ScoreBean {
    String activityName;
    String date;
    String model;
    String number;
    String lastId;

    public String getActivityName() {
        return activityName;
    }

    public String getDate() {
        return date;
    }

    public String getModel() {
        return model;
    }

    public String getNumber() {
        return number;
    }

    public String getLastId() {
        return lastId;
    }
}
