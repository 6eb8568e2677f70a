/*
 * Loads phone numbers from the contacts provider into HaveModel entries on a new thread and passes
 * the list to a callback. readContacts queries the phone data rows sorted by display name, so a
 * contact with several numbers gives several entries that share one id and name. getAllContacts
 * only starts the thread; the listener runs on that thread and must move any UI work itself.
 */
package com.quavoro.qyngcom.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.quavoro.qyngcom.bean.HaveModel;

import java.util.ArrayList;

/**
 * Reads the phone book (READ_CONTACTS must be granted).
 */
public class PhoneContactsUtils {

    public interface onPhoneContactListener {
        /**
         * Called on a background thread with one entry per phone number.
         */
        void onResult(ArrayList<HaveModel> contacts);
    }

    /**
     * Reads every contact's name and phone numbers on a background thread.
     */
    public static void getAllContacts(Context context, final onPhoneContactListener listener) {
        // The thread keeps only the application context, not the context that was passed in.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onResult(readContacts(appContext));
            }
        }).start();
    }

    private static ArrayList<HaveModel> readContacts(Context context) {
        ArrayList<HaveModel> contacts = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            // A null cursor ends the loop at once and gives an empty list.
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(2);
                if (number == null) {
                    continue;
                }
                HaveModel model = new HaveModel();
                model.setId(cursor.getInt(0));
                model.setUserName(cursor.getString(1));
                // Spaces and hyphens are removed, so "12 34-56" becomes "123456".
                model.setMobile(number.replaceAll("[\\s-]", ""));
                contacts.add(model);
            }
        } catch (Exception e) {
            // A failing query is only logged, and the entries read before it are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }
}
