/*
 * Builds the feedback form parameters: the public parameters first, then feedbackType and
 * feedbackContent, in that order, from a Feedback bean.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.Feedback;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FeedbackReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof Feedback) {
            Feedback feedback = (Feedback) baseInfo;
            nvps.add(new BasicNameValuePair("feedbackType", feedback.getFeedbackType()));
            nvps.add(new BasicNameValuePair("feedbackContent", feedback.getFeedbackContent()));
            return nvps;
        }
        // A bean that is not a Feedback gives null, although the public parameters were already
        // added.
        return null;
    }
}
