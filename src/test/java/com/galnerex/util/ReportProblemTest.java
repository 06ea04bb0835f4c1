/*
 * Logs in as the cash register, asks ReportProblemService for a report with a typed message and
 * checks the mail intent it returns: a send action with a mailto selector, the subject, the
 * message in the body and a content URI for the one zip in the report folder. The zip is then read
 * to check its four entries.
 */
package com.galnerex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galnerex.AppTestSupport;
import com.galnerex.model.ConstantServicePos;
import com.galnerex.service.ReportProblemService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The problem report: screenshot, log, database backup and software info zipped into a mail. */
@RunWith(RobolectricTestRunner.class)
public class ReportProblemTest {
    @Test
    public void reportsAProblemWithTheZipAttached() throws Throwable {
        Activity screen = AppTestSupport.loginAs("Cash Register", null);
        Intent mail = new ReportProblemService().reportProblem(screen.getWindow().getDecorView(), "The receipt did not print");

        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("mailto:", mail.getSelector().getDataString());
        // The fourteen digits vary with each run, so the subject is matched by pattern; it ends
        // with the logged-in user's name.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).matches("ServicePOS problem report ServicePOS _v1\\.5_\\d{14}_Cash Register"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("The receipt did not print"));
        File[] zips = new File(ConstantServicePos.DIRECTORY_REPORT_PROBLEM).listFiles();
        // The folder must hold just this report's zip, which the attached URI is then matched
        // against by file name.
        assertEquals(1, zips.length);
        Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.servicepos.provider", attached.getAuthority());
        assertTrue(attached.getPath().endsWith("/reportProblem/" + zips[0].getName()));

        List<String> entries = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zips[0]))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; )
                entries.add(entry.getName().replaceAll("\\d{14}", "<now>"));
        }
        // Sorted because the order of entries in the zip is not asserted; the timestamped
        // screenshot name becomes <now>.jpg.
        entries.sort(null);
        assertEquals("[/logs/<now>.jpg, /logs/Software_Info.txt, /logs/reportProblem.db, /logs/servicepos.log]", entries.toString());
    }
}
