/*
 * Feeds keystrokes and whole texts into an EditText whose only filter is a CashierInputFilter,
 * then reads back what the filter let through. With no argument the filter limits only decimals;
 * with a number it also caps the value. type inserts each key at the cursor as a keyboard would,
 * so every key is judged against the text built so far.
 */
package com.quavoro.qyngcom.utils;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The order forms' amount and quantity fields: two decimals at most, never above the field's limit.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierInputFilterTest {

    private static String type(EditText field, String... keys) {
        for (String key : keys) {
            field.getText().insert(field.getSelectionEnd(), key);
        }
        return field.getText().toString();
    }

    private static EditText field(InputFilter filter) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{filter});
        return field;
    }

    @Test
    public void amountsKeepTwoDecimalsAndALeadingZero() {
        // A leading point gets a zero before it, and a third decimal is dropped: the keys point,
        // 2, 5, 9 give 0.25.
        assertEquals("0.25", type(field(new CashierInputFilter()), ".", "2", "5", "9"));
        // The second point is refused, so 1, 2, point, point, 5 give 12.5.
        assertEquals("12.5", type(field(new CashierInputFilter()), "1", "2", ".", ".", "5"));
        // no limit of its own: a six-figure total stays
        EditText total = field(new CashierInputFilter());
        total.setText("123456.78");
        assertEquals("123456.78", total.getText().toString());
    }

    @Test
    public void quantityStopsAtItsLimit() {
        // the review screen allows at most the 10 still to be sent
        EditText sendQuantity = field(new CashierInputFilter(10));
        // The third key would make 100, above the limit of 10, so it is dropped and 10 stays.
        assertEquals("10", type(sendQuantity, "1", "0", "0"));
        sendQuantity.setText("12");
        // setText replaces the 10 with 12 as one edit; that edit is refused whole, and the field
        // is left empty.
        assertEquals("", sendQuantity.getText().toString());
    }

    /**
     * The filter judges the text as it would read after the edit. Inserting 2 after the first
     * digit of 1.25 gives 12.25. A 9 in front of 5.5 would make 95.5, above 10, so it is refused.
     * Replacing all three characters with 8 is allowed.
     */
    @Test
    public void keysCountWhereTheyGo() {
        EditText price = field(new CashierInputFilter());
        price.setText("1.25");
        price.getText().insert(1, "2");
        assertEquals("12.25", price.getText().toString());
        EditText sendQuantity = field(new CashierInputFilter(10));
        sendQuantity.setText("5.5");
        sendQuantity.getText().insert(0, "9");
        assertEquals("5.5", sendQuantity.getText().toString());
        sendQuantity.getText().replace(0, 3, "8");
        assertEquals("8", sendQuantity.getText().toString());
    }
}
