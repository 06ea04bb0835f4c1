/*
 * Checks the services screen: one pager tab per service category, each page a list or a grid
 * depending on the static AppData.listOrCardServiceFragment, loading services twenty at a time.
 * Rows go into the database through ServiceScreens before the screen opens, and
 * ServiceScreens.scrollToEnd moves to the last row and waits for the next page.
 */
package com.galnerex.services;

import static com.galnerex.services.ServiceScreens.category;
import static com.galnerex.services.ServiceScreens.page;
import static com.galnerex.services.ServiceScreens.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.AppTestSupport;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Service;
import com.servicepos.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceListTest {

    @After
    public void listLayout() {
        AppData.listOrCardServiceFragment = Constants.ListType.LIST.getDescription();
    }

    @Test
    public void servicesShowATabPerCategoryAsListOrCardsAndLoadTheNextPageWhenScrolled() throws Exception {
        AppCompatActivity screen = ServiceScreens.login();
        // Positions 0 and 1 put Wash on the first tab and Polish on the second.
        long wash = category("Wash", 0), polish = category("Polish", 1);
        for (int i = 1; i <= 25; i++) {
            service("Wash " + i, wash);
            service("Polish " + i, polish);
        }
        // the services screen lists disabled services too
        AppTestSupport.db().execSQL("UPDATE service SET enabled = 0 WHERE serviceName = 'Wash 22'");
        ServiceScreens.open(screen, R.id.action_services);
        ViewPager pager = screen.findViewById(R.id.a);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Polish", pager.getAdapter().getPageTitle(1));

        AbsListView list = page(screen, 0);
        assertTrue(list instanceof ListView);
        // The first page holds twenty of Wash's 25, and the disabled one counts among them.
        assertEquals(20, list.getAdapter().getCount());
        // Scrolling to the last row loads the remaining five. A second scroll finds no more, so
        // its wait ends without a change and the count stays at 25.
        ServiceScreens.scrollToEnd(list);
        assertEquals(25, list.getAdapter().getCount());
        assertEquals("Wash 25", ((Service) list.getAdapter().getItem(24)).serviceName);
        ServiceScreens.scrollToEnd(list);
        assertEquals(25, list.getAdapter().getCount());

        AppData.listOrCardServiceFragment = Constants.ListType.CARD.getDescription();
        // Reopening the screen after switching to cards builds its pages as grids of three
        // columns.
        ServiceScreens.open(screen, R.id.action_services);
        GridView cards = (GridView) page(screen, 0);
        assertEquals(3, cards.getNumColumns());
        assertEquals("Wash 1", ((Service) cards.getAdapter().getItem(0)).serviceName);
        ServiceScreens.scrollToEnd(cards);
        assertEquals(25, cards.getAdapter().getCount());
    }
}
