/*
 * Holds the e-mail format used by the CRM screens, plus a helper that writes one contact, a
 * display name and a mobile number, into the device address book in a single batch.
 */
package com.beldetia.wms.crm.Utils;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;

import com.beldetia.wms.common_utils.Utils;

import java.util.ArrayList;

/**
 * Helpers shared by the CRM add screens.
 */
public class crmUtils {

    /**
     * Matched with String.matches, so it must cover the whole address.
     */
    public static String emailPattern = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}";

    /**
     * Saves a phone contact with the given display name and mobile number. Needs WRITE_CONTACTS.
     */
    public static void writeContact(String displayName, String number, Context context) {
        // applyBatch applies the three operations together, and the later two refer to the first
        // one by its index.
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // A null account type and name put the raw contact in no account.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        // Index 0 is the raw contact inserted above.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, displayName)
                .build());

        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());

        // Any failure, including a missing permission, is shown to the user as a toast instead of
        // being thrown.
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.getMessage();
            Utils.showToast("Contact not saved to phone", context);
        }
    }
}
