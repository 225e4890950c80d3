/*
 * Worker thread that posts one feedback form to the /feedback endpoint and reports the outcome to
 * the SuggestionActivity that created it. It passes 1 only when the response is Boolean true, and
 * 0 for false, for null or on a VideoGoNetSDKException.
 */
package com.hikvision.hikconnect.localmgt.about;

import com.videogo.restful.bean.req.Feedback;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.other.FeedbackReq;
import com.videogo.restful.model.other.FeedbackResp;

import unnamed.RestApiManager;

final class FeedbackSendThread extends Thread {
    final SuggestionActivity activity;
    final Feedback feedback;

    FeedbackSendThread( SuggestionActivity suggestionActivity, Feedback feedback){
        this.activity = suggestionActivity;
        this.feedback = feedback;
    }

    @Override
    public final void run() {
        try {
            // postForm returns the parsed response directly, so this call waits for the network
            // while running off the UI thread.
            Boolean result = (Boolean) RestApiManager.getInstance().client.postForm(new FeedbackReq().buidParams(this.feedback), "/feedback", new FeedbackResp());
            if (result != null && result.booleanValue()) {
                this.activity.sendFeedbackResult(1);
                return;
            }

            this.activity.sendFeedbackResult(0);
            return;
        }
        catch(VideoGoNetSDKException e) {
            e.printStackTrace();
            this.activity.sendFeedbackResult(0);
            return;
        }
    }
}
