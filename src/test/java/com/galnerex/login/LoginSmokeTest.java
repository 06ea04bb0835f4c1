package com.galnerex.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galnerex.AppTestSupport;
import com.galnerex.activity.CashRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginSmokeTest {
    @Test
    public void cashRegisterUserLogsIn() throws Exception {
        Activity screen = AppTestSupport.loginAs("Cash Register", null);
        assertEquals(CashRegisterActivity.class, screen.getClass());
    }
}
