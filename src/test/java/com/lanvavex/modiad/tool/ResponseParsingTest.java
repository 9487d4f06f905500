/*
 * Robolectric tests of AdConfigParser, AdItemParser and AdResponseParser. The helpers build a full
 * answer with a code, a message, an adsUrl and an optional display block, and a fullScreen video
 * block holding the given size elements.
 */
package com.lanvavex.modiad.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvavex.modiad.data.display.DisplayLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseParsingTest {

    private static String answer(int code, String display) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><resp><code>" + code + "</code><message>m</message></resp>"
                + "<amsa><publisher><adsUrl>http://localhost/ads</adsUrl></publisher></amsa>" + display + "</root>";
    }

    private static String video(String sizes) {
        return "<defaultDisplay id=\"1\"><fullScreen BackColor=\"#000000\" Alpha=\"255\"><video Padding=\"1\" ScaleType=\"1\" Location=\"1\">"
                + sizes + "</video></fullScreen></defaultDisplay>";
    }

    @Test
    public void aRefusedAnswerDoesNotCutShortTheNextOne() throws Exception {
        // Code 7 is parsed first so that anything left over from a refused answer would show in
        // the next parse, which must still read code 0 and the adsUrl.
        assertEquals(7, AdConfigParser.parse(answer(7, "")).responseCode);
        AdData next = AdConfigParser.parse(answer(0, ""));
        assertEquals(0, next.responseCode);
        assertEquals("http://localhost/ads", next.adsUrl);
    }

    @Test
    public void aVideoSizeCountsWhenAllFourAreSetAndKeepsItsEdgesInOrder() throws Exception {
        // The first size also has all four attributes, but the layout must take the second one,
        // with x, y, w and h landing in left, top, right and bottom.
        AdData data = AdConfigParser.parse(answer(0, video("<size x=\"0\" y=\"0\" w=\"1\" h=\"1\"/><size x=\"10\" y=\"20\" w=\"300\" h=\"200\"/>")));
        assertTrue(data.hasVideoSize);
        data.adSpace = 1;
        data.layoutType = 6;
        DisplayLayout layout = AdItemParser.toModiAd(data).backupDisplay.getChild("Video").getLayout();
        assertEquals(10, layout.left);
        assertEquals(20, layout.top);
        assertEquals(300, layout.right);
        assertEquals(200, layout.bottom);
        // A size without h does not count, so hasVideoSize stays false.
        assertFalse(AdConfigParser.parse(answer(0, video("<size x=\"10\" y=\"20\" w=\"300\"/>"))).hasVideoSize);
    }

    @Test
    public void emptyElementsAreReadAsMissingValues() throws Exception {
        String answer = "<root><resp><code>0</code><message/></resp><amsa><publisher><auth/><adsUrl></adsUrl></publisher></amsa>"
                + "<defaultAD><ad id=\"12\" space=\"2\"><resource><layout type=\"2\"><banner><adWords/><adWords2>Free</adWords2>"
                + "</banner></layout></resource></ad></defaultAD></root>";
        AdData data = AdConfigParser.parse(answer);
        // An empty auth element reads as -1, and an empty adsUrl or adWords reads as null, while
        // the filled adWords2 next to them still reads.
        assertEquals(-1, data.auth);
        assertNull(data.adsUrl);
        assertNull(data.adWords);
        assertEquals("Free", data.adWords2);
        // AdResponseParser reads the same empty message element as an empty string, not as null.
        assertEquals("", AdResponseParser.parseResponse(answer).responseMessage);
    }
}
