package com.selribex.app.api.model.verify;

import java.io.Serializable;

/**
 * The merchant review status.
 */
public class CustomerBean implements Serializable {
    String title;
    String message;
    String buttonText;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getButtonText() {
        return buttonText;
    }
}
