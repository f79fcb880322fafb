/*
 * Yes/No action offered after a contact export. Yes sends the export file by email through a
 * system chooser. No hides the soft keyboard and closes the export activity.
 */
package com.brivolor.android.ui.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import com.brivolor.android.ui.dialog.ActionItem;
import com.brivolor.resources.StringResources;
import com.brivolor.platform.Platform;

class EmailExportAction extends ActionItem {
        final ExportResultRunnable exporter;

        EmailExportAction(ExportResultRunnable exporter, int contactExportOptionId, String codeName,
                                 String codeDescription) {
            super(contactExportOptionId, codeName, codeDescription);
            this.exporter = exporter;
        }

        @Override
        public void onYes() {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // The new-task flag is set on the send intent itself; the chooser wraps that intent.
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, Platform.
                    getErrorTextWithAppName(StringResources.app_name_contact_export_email_header));
            sendIntent.putExtra(Intent.EXTRA_TEXT, Platform.getErrorText(StringResources.contact_export_email_body));
            // The attachment is a file URI for the exporter's outer exportFile, so the email
            // carries the exported contacts.
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(this.exporter.outer.exportFile));
            sendIntent.setType("vnd.android.cursor.dir/email");
            // The chooser is started for a result using the activity's requestCode, so the
            // activity's result callback can pick up the return from the chooser.
            this.exporter.outer.activity.startActivityForResult(
                    Intent.createChooser(sendIntent, "Email:"), this.exporter.outer.activity.requestCode);
        }

        @Override
        public void onNo() {
            // Declining leaves the export file in place: the keyboard is set hidden and the export
            // screen closes.
            this.exporter.outer.activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            this.exporter.outer.activity.finish();
        }
    }
