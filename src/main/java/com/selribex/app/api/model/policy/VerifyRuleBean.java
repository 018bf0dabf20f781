/*
 * Holds six private strings: a title with its content, then two title-and-link pairs named work
 * and money. Unlike the package-private fields elsewhere, these can only be reached through the
 * accessors. Nothing ties a title to its link, so either may be set or left null independently.
 */
package com.selribex.app.api.model.policy;

public class VerifyRuleBean {
    private String title;
    private String content;
    /**
     * Pairs with work_link; the setters do not require both to be set.
     */
    private String work_title;
    private String work_link;
    /**
     * Pairs with money_link under the same rule as the work pair.
     */
    private String money_title;
    private String money_link;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWork_title() {
        return work_title;
    }

    public void setWork_title(String work_title) {
        this.work_title = work_title;
    }

    public String getWork_link() {
        return work_link;
    }

    public void setWork_link(String work_link) {
        this.work_link = work_link;
    }

    public String getMoney_title() {
        return money_title;
    }

    public void setMoney_title(String money_title) {
        this.money_title = money_title;
    }

    public String getMoney_link() {
        return money_link;
    }

    public void setMoney_link(String money_link) {
        this.money_link = money_link;
    }
}
