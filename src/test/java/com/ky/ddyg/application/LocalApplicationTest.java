/*
 * Checks the LocalApplication that Robolectric creates. It must be the MyApplication instance and
 * store three advert pictures both in dbUtils and in indexPics. A saved user must survive a
 * restart without its password. Adverts are fetched again only once the stored one is more than
 * thirty days old.
 */
package com.ky.ddyg.application;

import com.ky.application.MyApplication;
import com.ky.ddyg.index.model.IndexPic;
import com.ky.ddyg.model.User;
import com.ky.testing.Waiter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class LocalApplicationTest {
    private LocalApplication app;

    @Before
    public void startedApplication() {
        // Robolectric has already created and started the application before each test, so
        // onCreate has run.
        app = (LocalApplication) RuntimeEnvironment.getApplication();
    }

    private List<IndexPic> storedPics() {
        return app.dbUtils.findAll(IndexPic.class);
    }

    @Test
    public void oneApplicationStartsBothHalvesAndStoresTheAdverts() {
        assertSame(app, MyApplication.instance);
        assertSame(app, LocalApplication.getInstance());
        // The adverts arrive asynchronously, so the test waits until three rows are stored.
        Waiter.until(() -> storedPics() != null && storedPics().size() == 3);
        assertEquals(3, app.indexPics.size());
        assertEquals(storedPics().get(0).getImage(), app.indexPics.get(0).getImage());
    }

    @Test
    public void theSavedUserIsRestoredOnTheNextStart() {
        User user = new User();
        user.setUsername("13800000001");
        user.setPassword("123456");
        user.setTruename("张三");
        app.saveUser(user);
        // Clearing the field before calling onCreate again makes the restored user come from
        // storage rather than memory.
        app.user = null;
        assertNull("no password in the preferences", app.prefs.getString("cookiePassword", null));

        app.onCreate();

        assertEquals("张三", app.user.getTruename());
        assertNull("nor in the stored user", app.user.getPassword());
        // After logout a restart finds no user, so logout also clears the stored copy.
        app.logout();
        app.onCreate();
        assertNull(app.user);
    }

    @Test
    public void advertsAreFetchedAgainOnlyWhenOlderThanThirtyDays() throws Exception {
        Waiter.until(() -> storedPics() != null && storedPics().size() == 3);
        app.dbUtils.dropTable(IndexPic.class);
        IndexPic fresh = new IndexPic();
        fresh.setId(99);
        fresh.setImage("http://www.worker-site.example/images/old.png");
        app.dbUtils.saveOrUpdate(fresh);
        app.onCreate();
        // The sleep and the always-true wait give any refetch time to run, so the count of 1 shows
        // that none happened.
        Thread.sleep(1000);
        Waiter.until(() -> true);
        assertEquals(1, storedPics().size());

        // 31 days is 2,678,400,000 ms, beyond the int range, hence the long literal 31L.
        fresh.setUpdaeDate(new Date(System.currentTimeMillis() - 31L * 24 * 3600 * 1000));
        app.dbUtils.saveOrUpdate(fresh);
        app.onCreate();
        Waiter.until(() -> storedPics().size() == 3);
    }
}
