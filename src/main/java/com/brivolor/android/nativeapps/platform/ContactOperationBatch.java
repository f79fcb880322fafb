/*
 * Holds contact operations in the order added and applies them in one applyBatch call to the
 * contacts authority; the order matters because back references name positions in this list.
 */
package com.brivolor.android.nativeapps.platform;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.brivolor.android.logging.Logger;

import java.util.ArrayList;

public class ContactOperationBatch {

    ArrayList operations;

    private final ContentResolver resolver;

    public ContactOperationBatch(Context context, ContentResolver resolver) {
        this.resolver = resolver;
        operations = new ArrayList();
    }

    public int getOperationCount() {
        return operations.size();
    }

    public boolean addOperation(ContentProviderOperation operation) {
        return operations.add(operation);
    }

    public void applyOperations() {
        // An empty list returns without calling the resolver.
        if (operations.size() == 0) return;

        try {
            ContentProviderResult[] results = resolver.applyBatch(
                    "com.android.contacts", operations );
            if (0 == results.length) {
                Logger.errorMessage("storing contact data failed: 0 == results.length");
            }
        } catch (OperationApplicationException e) {
            Logger.error("storing contact data failed", e);
        } catch (RemoteException e) {
            Logger.error("storing contact data failed", e);
        }
        // Cleared after success or a logged failure, so failed operations are dropped and the next
        // builder's positions start from zero; other exceptions skip this and leave the list as
        // is.
        operations.clear();
    }
}
