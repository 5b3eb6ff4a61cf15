package edu.zalraro.helpers;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** getDOTNetDate: the milliseconds of a .NET date, its offset not shifting the instant. */
public class UOMACommonTest {

    @Test
    public void dotNetDateGivesItsMilliseconds() {
        assertEquals(1765900800000L, UOMACommon.getDOTNetDate("/Date(1765900800000-0800)/").getTime());
        assertEquals(-86400000L, UOMACommon.getDOTNetDate("/Date(-86400000)/").getTime());
    }
}
