package com.brivolor.android.ui.contacts;

import com.brivolor.android.ui.dialog.ActionItem;
import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.StringResources;
import com.brivolor.platform.Platform;

class ExportResultRunnable implements Runnable {

    final ExportCompleteCallback outer;

    ExportResultRunnable(ExportCompleteCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Dismissed first, so the progress dialog closes on every path.
        outer.activity.dismissProgress();
        // running still set counts as failure. Cleared means success.
        if (outer.running) {
            // An inaccessible store gets the external-access message. Any other failure gets the
            // generic export failure message.
            if (!outer.result.isExternalStorageMounted()) {
                outer.activity.showErrorDialog(DrawableIds.warning, Platform
                                .getErrorText(StringResources.export_contact_from_file_failed_title),
                        Platform.getErrorText(StringResources.file_operation_failed_external_access),
                        true);
            } else {
                outer.activity.showErrorDialog(DrawableIds.warning, Platform
                                .getErrorText(StringResources.export_contact_from_file_failed_title),
                        Platform.getErrorText(StringResources.export_contact_from_file_failed),
                        false);
            }
        } else {
            // On success the dialog shows the full path, then a blank line, then the email
            // question, for example "<complete text> /storage/contacts.aes" followed by "\n\n" and
            // the question.
            ActionItem email = new EmailExportAction(this, 0,
                    Platform.getErrorText(StringResources.contact_export_complete_title),
                    Platform.getErrorText(StringResources.contact_export_complete)
                            + " " + outer.exportFile.getAbsolutePath() + "\n\n"
                            + Platform
                            .getErrorText(StringResources.contact_export_email_question));
            outer.activity.showPrompt(email);
        }
    }
}
