/*
 * Completion step of a contact import from a file, run on the UI thread. It dismisses the progress
 * dialog and then reads the task's running flag. When the flag is set, it shows an error dialog.
 * When it is clear, it shows a toast with the file path, hides the keyboard and closes the
 * activity.
 */
package com.brivolor.android.ui.contacts;

import android.view.WindowManager;

import com.brivolor.android.nativeapps.NativeAppsIntegration;
import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.StringResources;
import com.brivolor.platform.Platform;

class ImportFromFileCompleteRunnable implements Runnable {
        final ImportFromFileTask task;

        ImportFromFileCompleteRunnable(ImportFromFileTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            this.task.activity.dismissProgress();
            if (this.task.running) {
                // The message tells an unmounted external storage apart from other import
                // failures; both errors share one title.
                if (!this.task.storage.isExternalStorageMounted()) {
                    this.task.activity.showErrorDialog(DrawableIds.warning,
                            Platform.getErrorText(StringResources.import_contact_from_file_failed_title),
                            Platform.getErrorText(StringResources.file_operation_failed_external_access), true);
                } else {
                    this.task.activity.showErrorDialog(DrawableIds.warning,
                            Platform.getErrorText(StringResources.import_contact_from_file_failed_title),
                            Platform.getErrorText(StringResources.import_contact_from_file_failed), true);
                }
            } else {
                // For example, a file at /sdcard/contacts.vcf gives the completion text followed
                // by a space and that path.
                Platform.showToast(Platform.getErrorText(StringResources.contact_import_complete) + " " +
                                this.task.file.getAbsolutePath());
                this.task.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                this.task.activity.finish();
            }

            // This runs after either branch, so sync is switched back on whether the import
            // succeeded or failed.
            NativeAppsIntegration.setSyncEnabled(true);
        }
    }
