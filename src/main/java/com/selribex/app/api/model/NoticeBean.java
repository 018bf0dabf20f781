package com.selribex.app.api.model;

/**
 * Reply of getNotice: the notice shown in NoticeDialog.
 */
public class NoticeBean {
    NoticeInfoBean data;

    public NoticeInfoBean getData() {
        return data;
    }
}
