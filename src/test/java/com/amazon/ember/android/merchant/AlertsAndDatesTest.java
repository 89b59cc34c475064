/*
 * Opens each alert over a ChangeCountryActivity and checks what its buttons do, then checks how
 * DateHelper parses and formats service date text. The date test sets the default zone to UTC, and
 * the After method restores the zone captured at construction so later tests see the device's
 * zone.
 */
package com.amazon.ember.android.merchant;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.amazon.ember.android.merchant.alerts.DebugAlert;
import com.amazon.ember.android.merchant.alerts.MetaNotForceQuitAlert;
import com.amazon.ember.android.merchant.localization.ChangeCountryActivity;
import com.amazon.ember.android.merchant.utils.AuthenticationManager;
import com.amazon.ember.android.merchant.utils.DateHelper;
import com.amazon.identity.auth.device.AuthPortalSignInActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The choices the alerts offer, and the date rules the screens rest on. */
public class AlertsAndDatesTest extends AppTestBase {
    /**
     * JUnit builds a new instance per test, so this is the zone in force before that test changed
     * it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Presses a button of the newest dialog, then settles so effects such as a started activity
     * exist before the next assertion.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        settle();
    }

    @Test
    public void debugAlertPicksTheEnvironmentThenSignsIn() {
        ChangeCountryActivity host = open(ChangeCountryActivity.class, null);
        DebugAlert.showDialog(host);
        settle();
        assertTrue(alertText().contains("Choose the service environment"));
        // Negative picks development and starts sign-in; positive, pressed below, picks
        // production.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue("development", AuthenticationManager.isDevo(app));
        assertEquals(AuthPortalSignInActivity.class.getName(), nextActivity().getComponent().getClassName());

        DebugAlert.showDialog(host);
        settle();
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse("production", AuthenticationManager.isDevo(app));
    }

    @Test
    public void noticeThatLetsTheScreenGoOnOpensItsLink() {
        ChangeCountryActivity host = open(ChangeCountryActivity.class, null);
        MetaNotForceQuitAlert.showDialog(host, "Heads up", "New terms apply.", "https://terms.example/");
        settle();
        // Neutral opens the link; shown again without one, the alert has no More info text and
        // positive leaves the host running.
        click(AlertDialog.BUTTON_NEUTRAL);
        Intent link = nextActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://terms.example/"), link.getData());
        MetaNotForceQuitAlert.showDialog(host, "Heads up", "New terms apply.", null);
        settle();
        assertFalse(alertText().contains("More info"));
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(host.isFinishing());
    }

    @Test
    public void datesAreShownInTheDevicesZoneUnlessOnlyTheDayCounts() {
        // 23:59:59 at -0800 is 07:59:59 on 1 February in UTC, so toSimpleFormat shows the next
        // day, while the Ignore form keeps the written day, 31 January.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals("Feb 1, 2027", DateHelper.toSimpleFormat(app, "2027-01-31T23:59:59-0800"));
        assertEquals("Jan 31, 2027", DateHelper.toSimpleFormatIgnoreHoursMinutesSecondsTimezone(app, "2027-01-31T23:59:59-0800"));
        assertEquals("unparsable text is kept", "soon", DateHelper.toSimpleFormat(app, "soon"));
        assertEquals("soon", DateHelper.toSimpleFormatIgnoreHoursMinutesSecondsTimezone(app, "soon"));
        // Text not in the service's pattern parses to null.
        assertNull(DateHelper.toLocalDate("31/01/2027"));

        // 08:00 at +0000 and 09:00 at +0100 are one instant; under UTC, 23:30 falls on its day and
        // 00:30 on the next.
        Date morning = DateHelper.toLocalDate("2026-12-15T08:00:00+0000");
        assertEquals("the offset counts", DateHelper.toLocalDate("2026-12-15T09:00:00+0100"), morning);
        assertTrue(DateHelper.isSameDay(morning, DateHelper.toLocalDate("2026-12-15T23:30:00+0000")));
        assertFalse(DateHelper.isSameDay(morning, DateHelper.toLocalDate("2026-12-16T00:30:00+0000")));
    }
}
