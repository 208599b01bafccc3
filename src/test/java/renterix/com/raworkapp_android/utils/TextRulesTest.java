package renterix.com.raworkapp_android.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Amounts as text, phone numbers, Chinese text: rules the order and fee screens rest on. */
public class TextRulesTest {

    @Test
    public void amountsShowTwoDecimalsRoundedHalfUpAndReadBack() {
        assertEquals("20.00", MaterialsDoubleToStringUtil.doubleToString(20));
        assertEquals("12.50", MaterialsDoubleToStringUtil.doubleToString(12.5));
        // float noise of a sum does not reach the screen
        assertEquals("0.30", MaterialsDoubleToStringUtil.doubleToString(0.1 + 0.2));
        assertEquals("1.01", MaterialsDoubleToStringUtil.doubleToString(1.005));
        assertEquals("2.67", MaterialsDoubleToStringUtil.doubleToString(8 / 3d));
        // no exponent and no grouping, so FinishTask's Double.valueOf reads it back
        assertEquals("12345678.90", MaterialsDoubleToStringUtil.doubleToString(12345678.9));
        assertEquals(12345678.9, Double.valueOf(MaterialsDoubleToStringUtil.doubleToString(12345678.9)), 0);
        assertEquals("-3.25", MaterialsDoubleToStringUtil.doubleToString(-3.25));
        assertEquals("0.00", MaterialsDoubleToStringUtil.doubleToString(-0.001));
        assertEquals("0.00", MaterialsDoubleToStringUtil.doubleToString((Double) null));
        assertEquals("7.00", MaterialsDoubleToStringUtil.doubleToString(Double.valueOf(7)));
    }

    @Test
    public void contactPhoneIsAMobileOrAFixedLine() {
        assertTrue(VerifyPhoneNumUtils.checkTelephone("13812345678"));
        assertTrue(VerifyPhoneNumUtils.checkTelephone(" 19912345678 "));
        assertTrue(VerifyPhoneNumUtils.checkTelephone("0571-88886666"));
        assertTrue(VerifyPhoneNumUtils.checkTelephone("01088886666"));
        assertTrue(VerifyPhoneNumUtils.checkTelephone("88886666"));
        assertTrue(VerifyPhoneNumUtils.checkTelephone("0571-88886666-123"));
        // 11 digits that are no mobile number: PullTicket refuses these
        assertFalse(VerifyPhoneNumUtils.checkTelephone("12812345678"));
        assertFalse(VerifyPhoneNumUtils.checkTelephone("1381234567"));
        assertFalse(VerifyPhoneNumUtils.checkTelephone("138123456789"));
        assertFalse(VerifyPhoneNumUtils.checkTelephone("1381234567a"));
        assertFalse(VerifyPhoneNumUtils.checkTelephone(""));
        assertFalse(VerifyPhoneNumUtils.checkTelephone(null));
    }

    @Test
    public void chineseIsFoundAndCounted() {
        assertFalse(ChineseProcessingUtil.isHasChinese("PAY-2024-0001"));
        assertFalse(ChineseProcessingUtil.isHasChinese(""));
        assertFalse(ChineseProcessingUtil.isHasChinese(null));
        // full-width punctuation is no Chinese character
        assertFalse(ChineseProcessingUtil.isHasChinese("，。！"));
        assertTrue(ChineseProcessingUtil.isHasChinese("a报修"));
        // SelfRep wants at least Chinese_Judge (3) of them in a report
        assertEquals(2, ChineseProcessingUtil.getChineseCount("a报b修c 12"));
        assertEquals(4, ChineseProcessingUtil.getChineseCount("厨房漏水!"));
        assertEquals(0, ChineseProcessingUtil.getChineseCount(null));
    }
}
