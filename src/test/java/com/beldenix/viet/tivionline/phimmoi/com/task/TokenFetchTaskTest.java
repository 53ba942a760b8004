package com.beldenix.viet.tivionline.phimmoi.com.task;

import static org.junit.Assert.assertEquals;

import com.beldenix.viet.tivionline.phimmoi.com.AppTestCase;

import org.junit.Test;

public class TokenFetchTaskTest extends AppTestCase {
    @Test
    public void extractsTheTokenAfterTheFirstStreamAddress() {
        TokenFetchTask task = new TokenFetchTask();
        assertEquals("&token=ab12", task.extractToken("<a href='x.php?&token=zz'>x</a> src='a.m3u8?x=1&token=ab12' b.m3u8?&token=cd'"));
        assertEquals("", task.extractToken("<html>no stream here &token=ab12'</html>"));
        // A stream link without a token, or a token without its closing quote, gives no token
        assertEquals("", task.extractToken("src='a.m3u8?x=1' b"));
        assertEquals("", task.extractToken("src=a.m3u8?x=1&token=ab12"));
    }
}
