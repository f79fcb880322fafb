/*
 * Shows a call-quality icon chosen from a numeric measure, plus an optional diagnostic text. The
 * view ignores call status changes, and hideDiagnostics hides it when the screen pauses.
 */
package com.brivolor.android.ui.call.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivolor.android.call.CallSession;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.call.CallView;
import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.IdResources;

public class InCallDiagnosticView extends CallView {

    private TextView diagnosticText;
    private ImageView qualityImage;
    
    public InCallDiagnosticView(Context context) {
        super(context);
    }
    public InCallDiagnosticView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // InCallDiagnosticView

    private void setDiagnosticString(String d) {
        // A null message leaves the previous text and its visibility unchanged rather than
        // clearing it.
        if (d != null) {
            diagnosticText.setVisibility(View.VISIBLE);
            diagnosticText.setText(d);
        }
    }

    public void hideDiagnostics() {
        // The null checks let this run before onFinishInflate has bound the views.
        if (qualityImage != null) {
            qualityImage.setVisibility(View.INVISIBLE);
        }
        if (diagnosticText != null) {
            diagnosticText.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressWarnings("boxing")
    public void updateQuality(double d, String error) {
        setDiagnosticString(error);
        int imageId = -1;
        // Lower values give a higher-numbered icon: d = 300 gives qov5 and 1200 gives qov3. d =
        // 4500 falls through to qov1, because every bound after the first is exclusive.
        if (d <= 500.0f) {
            imageId = DrawableIds.qov5;
        } else if (d < 1000) {
            imageId = DrawableIds.qov4;
        } else if (d < 2500) {
            imageId = DrawableIds.qov3;
        } else if (d < 4500) {
            imageId = DrawableIds.qov2;
        } else {
            imageId = DrawableIds.qov1;
        }
        
        if (imageId > 0) {
            qualityImage.setImageResource(imageId);
            qualityImage.setVisibility(View.VISIBLE);
        } else {
            qualityImage.setVisibility(View.INVISIBLE);
        }

    }

    // CallView
    
    public void onCallStatusChanged(int status, Contact peerContact, CallSession call) {
    }
    
    // View
    
    @Override
    protected void onFinishInflate() {
        // Quality arrives only through updateQuality, so status changes need no action in this
        // view.
        super.onFinishInflate();
        Logger.traceDebug("InCallDiagnosticView : onFinishInflate()");
        diagnosticText = (TextView) findViewById(IdResources.diagnosticText);
        qualityImage = (ImageView) findViewById(IdResources.incallQoSImage);
    }

}
