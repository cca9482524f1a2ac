// Replacement for the Facebook SDK: a "Share" button that shares its content's quote and link
// through Android's share sheet, started for a result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareButton extends Button {
    private static final int SHARE_REQUEST_CODE = 0xFACE;

    private ShareLinkContent shareContent;

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Share");
        setOnClickListener(view -> share());
    }

    public void setShareContent(ShareLinkContent shareContent) {
        this.shareContent = shareContent;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(SHARE_REQUEST_CODE, callback);
    }

    /**
     * Opens Android's ACTION_SEND chooser with the quote and link as text, whereas the SDK's
     * button opens Facebook's share dialog.
     */
    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, shareContent.getQuote() + " " + shareContent.getContentUrl());
        ((Activity) getContext()).startActivityForResult(intent, SHARE_REQUEST_CODE);
    }
}
