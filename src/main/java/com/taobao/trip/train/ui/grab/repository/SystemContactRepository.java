/*
 * Resolves a picked contact URI into a SystemContact that holds a digits-only phone number.
 * dealWithContacts first reads the contact's id and has-phone flag from the URI, then queries the
 * phone data table for that id, normalises the number it finds, and otherwise sets an error
 * message. Each cursor is closed in its own finally block, so a failed query still releases it.
 */
package com.taobao.trip.train.ui.grab.repository;

import android.arch.lifecycle.Lifecycle;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.ui.grab.bean.SystemContact;
import com.taobao.trip.train.ui.login.repository.BaseRepository;

public class SystemContactRepository extends BaseRepository {
    private static final String TAG = SystemContactRepository.class.getSimpleName();

    public SystemContactRepository(Lifecycle lifecycle) {
        super(lifecycle);
    }

    /**
     * Returns a new SystemContact in every case. When uri is null it comes back empty, and when an
     * exception is thrown inside, the exception is logged and the partly filled contact is
     * returned.
     */
    public SystemContact dealWithContacts(Uri uri) {

        String contactId = "";

        SystemContact contact = new SystemContact();

        if (uri != null) {
            try {
                Cursor cursor = null;
                Cursor phones = null;
                String phoneNumber = "";
                String hasNumber = "";
                try {
                    cursor = getContentResolver().query(uri, null, null, null, null);
                    // With no row, contactId and hasNumber both stay "", and Boolean.parseBoolean
                    // later reads "" as false.
                    if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                        hasNumber = cursor.getString(cursor.getColumnIndex(
                                ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        // HAS_PHONE_NUMBER holds "1" when the contact has a number, and that value
                        // is mapped to "true" so the check below can use Boolean.parseBoolean.
                        if (hasNumber.equalsIgnoreCase("1")) {
                            hasNumber = "true";
                        } else {
                            hasNumber = "false";
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                try {
                    phones = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{contactId}, null);

                    if (Boolean.parseBoolean(hasNumber)) {
                        // The loop overwrites phoneNumber on each row, so a contact with several
                        // numbers yields the last one the cursor returns.
                        while (phones != null && phones.moveToNext()) {
                            phoneNumber = phones
                                    .getString(phones.getColumnIndex(
                                            ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                    }
                } finally {
                    if (phones != null) {
                        phones.close();
                    }
                }

                // An empty number, whether the contact has none or no row was read, leads to the
                // message asking the user to enable contacts access in settings.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // 去除 +86 / 0086 / +0086 国家码前缀，再只保留数字
                    if (phoneNumber.startsWith("+86")) {
                        phoneNumber = phoneNumber.substring(3);
                    } else if (phoneNumber.startsWith("0086")) {
                        phoneNumber = phoneNumber.substring(4);
                    } else if (phoneNumber.startsWith("+0086")) {
                        phoneNumber = phoneNumber.substring(5);
                    }
                    // Deletes every non-digit, and i-- re-examines the same index after each
                    // deletion because later characters shift left. For example, "+86
                    // 138-1234-5678" loses "+86" above and becomes "13812345678".
                    StringBuilder sb = new StringBuilder(phoneNumber);
                    for (int i = 0; i < sb.length(); i++) {
                        char c = sb.charAt(i);
                        if (c > '9' || c < '0') {
                            sb.deleteCharAt(i);
                            i--;
                        }
                    }
                    contact.phoneNumber = sb.toString();
                } else {
                    contact.errorMsg = "亲~请到手机设置里开通“飞猪”访问通讯录权限，即可导入。";
                }
            } catch (Exception e) {
                TLog.w(TAG, e);
            }
        }

        return contact;
    }
}
