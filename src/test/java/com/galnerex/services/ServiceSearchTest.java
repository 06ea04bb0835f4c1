/*
 * Checks the search box of the services screen. Typing into it and idling refreshes the pages, and
 * names reads back which services an adapter shows, in order.
 */
package com.galnerex.services;

import static com.galnerex.services.ServiceScreens.category;
import static com.galnerex.services.ServiceScreens.page;
import static com.galnerex.services.ServiceScreens.service;
import static org.junit.Assert.assertEquals;

import android.widget.Adapter;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.galnerex.model.Service;
import com.servicepos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceSearchTest {

    private static String names(Adapter shown) {
        // Each name is followed by ';', so an empty adapter gives an empty string.
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < shown.getCount(); i++)
            names.append(((Service) shown.getItem(i)).serviceName).append(';');
        return names.toString();
    }

    private static void type(AppCompatActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.service_search)).setText(text);
        ServiceScreens.idle();
    }

    @Test
    public void servicesAreSearchedByNameFromThreeLettersOn() throws Exception {
        AppCompatActivity screen = ServiceScreens.login();
        long wash = category("Wash", 0), polish = category("Polish", 1);
        service("Hand wash", wash);
        service("Wax coat", wash);
        service("Waxing", polish);
        ServiceScreens.open(screen, R.id.action_services);

        // Two letters do not filter, so the first tab still shows only Wash's services.
        type(screen, "Wa");
        assertEquals("Hand wash;Wax coat;", names(page(screen, 0).getAdapter()));
        // From three letters the first tab shows matches from every category, Waxing from Polish
        // included, while Hand wash, lacking "wax", drops out.
        type(screen, "Wax");
        assertEquals("Wax coat;Waxing;", names(page(screen, 0).getAdapter()));
        type(screen, "Waxi");
        assertEquals("Waxing;", names(page(screen, 0).getAdapter()));
        // Clearing the text gives each tab its own category's services again.
        type(screen, "");
        assertEquals("Hand wash;Wax coat;", names(page(screen, 0).getAdapter()));
        assertEquals("Waxing;", names(page(screen, 1).getAdapter()));
    }
}
