package com.quavoro.kit.utils.phone.data;

import static org.junit.Assert.assertEquals;

import android.content.AsyncQueryHandler;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MContactsContentTest.DeviceAsyncQueryHandler.class)
public class MContactsContentTest {

    /**
     * AsyncQueryHandler as on a device: the query runs on its worker thread and the answer comes
     * later on the caller's looper (Robolectric's own shadow answers at once).
     */
    @Implements(AsyncQueryHandler.class)
    public static class DeviceAsyncQueryHandler {
    }

    /** The phone book: two numbers, the LIKE selection's argument kept to a contains test. */
    public static class Phones extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : new Object[][]{{"张三", "13800000001", 0L, 1L}, {"李四", "13900000002", 0L, 2L}}) {
                if (selectionArgs == null || ((String) row[1]).contains(selectionArgs[0].replace("%", ""))) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void theReturnedListHoldsTheContactsFound() {
        Robolectric.setupContentProvider(Phones.class, "com.android.contacts");
        List<MContactInfo> found = new MContactsContent(RuntimeEnvironment.getApplication()).readByPhoneNum("1380");
        assertEquals(1, found.size());
        assertEquals("张三", found.get(0).getContactName());
        assertEquals("13800000001", found.get(0).getPhoneNum());
        assertEquals(2, new MContactsContent(RuntimeEnvironment.getApplication()).readAll().size());
    }
}
