/*
 * Loads the verify rules from the server before each test, then passes codes through
 * BarCodeCheckStrategy and reads the result's type and fields. The strategy answers through a
 * listener, so check and waitFor turn each callback into a return value by polling an
 * AtomicReference until it is set. Pallet box counts are checked on results built by hand. The
 * older fixed formats go through BarCodeStrategy and the bag-code classes with no served rules.
 */
package com.quavoro.qyngcom.utils.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavoro.qyngcom.base.ConstantData;
import com.quavoro.qyngcom.utils.BarCheck.CodeTypeEnum;
import com.quavoro.qyngcom.utils.BarCheck.FieldTypeEnum;
import com.quavoro.qyngcom.utils.BarCheck.OnVerifyRuleListner;
import com.quavoro.qyngcom.utils.VerifyRuleUpUtils;

import com.quavoro.qyngcom.AppTestBase;

import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The code rules: the verify rules the stand-in serves (seed fch/Service/VerifyRule) checked by
 * BarCodeCheckStrategy, the box count of a pallet code, and the older fixed code versions.
 */
public class BarCodeRulesTest extends AppTestBase {

    /**
     * Every check depends on the rules being loaded, so the fetch must finish and report success
     * before a test body runs.
     */
    @Before
    public void rules() {
        final AtomicReference<Boolean> done = new AtomicReference<>();
        new VerifyRuleUpUtils().requestVerifyRule(new VerifyRuleUpUtils.VerifyRuleUpUtilsListner() {
            @Override
            public void onFinish(boolean isSuccess) {
                done.set(isSuccess);
            }
        });
        waitFor(done);
        assertTrue(done.get());
    }

    /**
     * null means no answer yet, so a listener that reported null could never end the wait.
     */
    static <T> T waitFor(final AtomicReference<T> ref) {
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return ref.get() != null;
            }
        });
        return ref.get();
    }

    static BarCodeCheckResult check(String code) {
        final AtomicReference<BarCodeCheckResult> result = new AtomicReference<>();
        new BarCodeCheckStrategy().startCheck(code, new OnVerifyRuleListner() {
            @Override
            public void onResult(BarCodeCheckResult r) {
                result.set(r);
            }
        });
        return waitFor(result);
    }

    @Test
    public void boxBottleAndBagCodesByTheServedRules() {
        // The expected product code P0001, sequence 12 and year 24 all come from this one code
        // through the served rule.
        BarCodeCheckResult box = check("P000120000012240615");
        assertEquals(CodeTypeEnum.箱码.code, box.getCodeTypeEnum());
        assertEquals("P0001", box.getProCode());
        assertEquals(12, box.getSequenceCode());
        assertEquals("24", box.getYearData());
        // A rule's url part is stripped: the standard code is the bare box code.
        box = check("http://fch.agri-app.example/qr/P000220000013240615");
        assertEquals(CodeTypeEnum.箱码.code, box.getCodeTypeEnum());
        assertEquals("P000220000013240615", box.getStandCode());

        // These codes differ from the box code only in the sixth character (1 or 3 instead of 2),
        // and they come out as old bottle and as bag or new bottle.
        assertEquals(CodeTypeEnum.旧瓶码.code, check("P000110000001240615").getCodeTypeEnum());
        assertEquals(CodeTypeEnum.袋码或新瓶码.code, check("P000130000001240615").getCodeTypeEnum());
    }

    @Test
    public void codesNoRuleAcceptsAreUnknown() {
        // month 13 is above the rule's bound 12; an unknown product; one character short
        for (String code : new String[]{"P000120000012241315", "P009920000012240615", "P00012000001224061"}) {
            // An unknown result still keeps the raw code as its barcode string, checked for each
            // of the three codes.
            BarCodeCheckResult result = check(code);
            assertEquals(code, CodeTypeEnum.未知二维码.code, result.getCodeTypeEnum());
            assertEquals(code, result.getBarCodeString());
        }
    }

    @Test
    public void aNumberFieldHoldingLettersMatchesNoProduct() {
        // month "AB" where the rule wants a number up to 12
        assertEquals(CodeTypeEnum.未知二维码.code, check("P00012000001224AB15").getCodeTypeEnum());
    }

    @Test
    public void aManuallyEnteredBoxCodeIsUnknownWhenTheServerCannotConfirmIt() throws Exception {
        // CheckXCode sends the code to the server as LogisticsCode, and a yes keeps the box type.
        BarCodeCheckResult box = check("P000120000012240615");
        final AtomicReference<BarCodeCheckResult> confirmed = new AtomicReference<>();
        new BarCodeCheckStrategy().CheckXCode(box, new OnVerifyRuleListner() {
            @Override
            public void onResult(BarCodeCheckResult r) {
                confirmed.set(r);
            }
        });
        assertEquals(CodeTypeEnum.箱码.code, waitFor(confirmed).getCodeTypeEnum());
        assertEquals("P000120000012240615", server.last("/LogisticsCode/CheckBoxCode").param("LogisticsCode"));

        // With the server down the answer is unknown, but the product code P0001 survives. The
        // earlier result still reads box, so the answer is a different object from the one passed
        // in.
        serverDown();
        // Cleared so waitFor waits for the new answer instead of returning the first one at once.
        confirmed.set(null);
        new BarCodeCheckStrategy().CheckXCode(box, new OnVerifyRuleListner() {
            @Override
            public void onResult(BarCodeCheckResult r) {
                confirmed.set(r);
            }
        });
        assertEquals(CodeTypeEnum.未知二维码.code, waitFor(confirmed).getCodeTypeEnum());
        assertEquals("P0001", confirmed.get().getProCode());
        assertEquals(CodeTypeEnum.箱码.code, box.getCodeTypeEnum());
    }

    @Test
    public void aPalletCodeCountsItsBoxesAcrossTheWrapAt999() {
        // From sequence 5 to end 12 counts 8 boxes, both ends included. From 995 the count wraps
        // past 999 to reach 4, making 10 in all.
        assertEquals(8, pallet("0000005", "012").getBoxCount());
        assertEquals(10, pallet("0000995", "004").getBoxCount());
        BarCodeCheckResult box = pallet("0000005", "012");
        box.setCodeTypeEnum(CodeTypeEnum.箱码.code);
        // With the type changed to box, the same fields count as a single box.
        assertEquals(1, box.getBoxCount());
    }

    /**
     * Builds a pallet result carrying only the box sequence and box end fields the count uses.
     */
    private static BarCodeCheckResult pallet(String order, String end) {
        BarCodeCheckResult result = new BarCodeCheckResult();
        result.setCodeTypeEnum(CodeTypeEnum.托码.code);
        result.getBarCodeVaules().add(value(FieldTypeEnum.箱顺序码.code, order));
        result.getBarCodeVaules().add(value(FieldTypeEnum.箱结束码.code, end));
        return result;
    }

    /**
     * The length is taken from the value itself, so each field matches its text exactly.
     */
    private static BarCodeVaule value(int fieldType, String value) {
        BarCodeVaule v = new BarCodeVaule();
        v.setFieldType(fieldType);
        v.setLength(value.length());
        v.setValue(value);
        return v;
    }

    @Test
    public void theOlderFixedVersionsTellBoxBagAndBottleApart() {
        // Each fixed code is typed by BarCodeStrategy alone. The box code gives product code 101,
        // and text that matches no version gives unknown with an empty product code.
        BarCodeStrategy box = new BarCodeStrategy("X10112345670000000000000");
        assertEquals(CodeTypeEnum.箱码.code, box.getBarCodeCheckResult().getCodeTypeEnum());
        assertEquals("101", box.getProCode());
        assertEquals(CodeTypeEnum.旧瓶码.code,
                new BarCodeStrategy("1ABCDEF2101012345678901234567890").getBarCodeCheckResult().getCodeTypeEnum());
        assertEquals(CodeTypeEnum.袋码或新瓶码.code,
                new BarCodeStrategy("1234567890123456").getBarCodeCheckResult().getCodeTypeEnum());
        BarCodeStrategy unknown = new BarCodeStrategy("hello");
        assertEquals(CodeTypeEnum.未知二维码.code, unknown.getBarCodeCheckResult().getCodeTypeEnum());
        assertEquals("", unknown.getProCode());
    }

    @Test
    public void a0723BagCodeGivesItsSequenceAsThe0724OneDoes() {
        // Index 11 is 0 (0723); the twenty digits from index 12 would not fit in a long.
        String code = "1ABCDEF2101012345678901234567890";
        // The same sequence comes out whether the code is bare, prefixed with
        // ConstantData.BOTTLEBEGIN, or inside a URL whose code shares the twenty digits from index
        // 12.
        assertEquals(345678901234567890L, new BagCodeCheckStrategy(code).getSequenceCode());
        assertEquals(345678901234567890L,
                new BagCodeCheckStrategy(ConstantData.BOTTLEBEGIN + code).getSequenceCode());
        assertEquals(345678901234567890L,
                new BagCodeVersion0723UrlDebug("http://203.0.113.10:10002/qr/s/11234562101012345678901234567890").getSequenceCode());
    }
}
