/*
 * Request bean carrying a feedback type and free-text content on top of BaseInfo; each getter
 * returns exactly the reference its setter last stored, or null if the setter was never called.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class Feedback extends BaseInfo {

    private String feedbackType;
    private String feedbackContent;

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }
}
