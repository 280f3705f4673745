/*
 * Exercises ParameterUtils, whose parameter store is shared by static calls: resetParams empties
 * it, putParams adds pairs, getParamsMap returns a sorted copy stamped with the time, and getSign
 * turns a map into an MD5 signature. The store outlives each test, so tests that use it reset it
 * first.
 */
package com.talrivel.newdemo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.talrivel.newdemo.constant.Address;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.TreeMap;

import org.junit.Test;

public class ParameterUtilsTest {

    /**
     * Lower-case hex MD5 of the UTF-8 text. BigInteger drops leading zero bytes, so the %032x pad
     * restores them to 32 digits.
     */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void mapCarriesTimeStampAndIsACopyOfTheResetStore() {
        ParameterUtils.resetParams();
        ParameterUtils.putParams("old", "1");
        // Putting "old" and then resetting again shows that reset removes pairs already stored.
        ParameterUtils.resetParams();
        ParameterUtils.putParams("mobile", "13800000000");
        long before = System.currentTimeMillis();
        TreeMap<String, String> map = ParameterUtils.getParamsMap();
        long stamp = Long.parseLong(map.get(Constant.TIME_STAMP));
        // The stamp must fall between the times read before and after the call, so it is taken
        // inside getParamsMap.
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis());
        assertFalse(map.containsKey("old"));
        assertEquals("13800000000", map.get("mobile"));

        // Changing the returned map must leave the store untouched, so each call gives a new copy.
        map.put("extra", "x");
        assertFalse(ParameterUtils.getParamsMap().containsKey("extra"));
    }

    @Test
    public void signIsMd5OfSortedNonEmptyPairsWithKey() throws Exception {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("userId", "7");
        map.put("avatar", "a.png");
        map.put(Constant.TIME_STAMP, "1000");
        // The null and empty values drop out. The expected text holds only avatar, timestamps and
        // userId in key order, then &key= and the code. It also assumes Constant.TIME_STAMP is the
        // text timestamps.
        map.put("appId", null);
        map.put("birthday", "");
        String expected = md5("avatar=a.png&timestamps=1000&userId=7&key=" + Address.AUTHORIZATION_CODE);
        assertEquals(expected, ParameterUtils.getSign(map));
    }

    @Test
    public void signDoesNotDependOnPutOrderButOnValues() {
        ParameterUtils.resetParams();
        ParameterUtils.putParams("b", "2");
        ParameterUtils.putParams("a", "1");
        TreeMap<String, String> first = ParameterUtils.getParamsMap();
        // Both maps get the same timestamp because two getParamsMap calls may stamp different
        // milliseconds, and the sign covers that value.
        first.put(Constant.TIME_STAMP, "5");
        ParameterUtils.resetParams();
        ParameterUtils.putParams("a", "1");
        ParameterUtils.putParams("b", "2");
        TreeMap<String, String> second = ParameterUtils.getParamsMap();
        second.put(Constant.TIME_STAMP, "5");
        assertEquals(ParameterUtils.getSign(first), ParameterUtils.getSign(second));

        second.put("b", "3");
        assertNotEquals(ParameterUtils.getSign(first), ParameterUtils.getSign(second));
    }
}
