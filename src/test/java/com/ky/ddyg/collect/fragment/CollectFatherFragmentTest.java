/*
 * Hosts CollectFatherFragment in a bare FragmentActivity. It checks that the collected-workers
 * list pages in 5 and then 2 rows, and that the footer hides once the server has no more. It also
 * checks that a row can be deleted in edit mode, and that switching tabs leaves edit mode and
 * loads the collected-work list.
 */
package com.ky.ddyg.collect.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.ky.gdd.R;
import com.ky.testing.Waiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CollectFatherFragmentTest {

    @Test
    public void listsPageByPageAndDeletesRowsInEditMode() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CollectFatherFragment father = new CollectFatherFragment();
        // commitNow attaches the fragment synchronously, so its child fragment fields are set when
        // read below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, father).commitNow();
        CollectFindWorkerFragment workers = father.workerFragment;
        Waiter.until(() -> workers.getSongs() != null && workers.getSongs().size() == 5);
        assertEquals("钢筋工 张师傅", workers.getSongs().get(0).getTitle());
        workers.onFooterLoad(null);
        Waiter.until(() -> workers.getSongs().size() == 7);
        // The footer is forced visible so that hiding it after the empty page can be observed.
        workers.refreshView.getFooterView().setVisibility(View.VISIBLE);
        workers.onFooterLoad(null);   // past the last song: the reply has no song list
        Waiter.until(() -> workers.refreshView.getFooterView().getVisibility() == View.GONE);
        assertEquals(7, workers.getSongs().size());

        // The title bar's right button turns on edit mode, which shows a delete button on each
        // row.
        father.titleBar.getBtnRight().performClick();
        assertNull("the edit bar is shown", activity.findViewById(R.id.vs_collect_edit));
        ListView list = activity.findViewById(R.id.mListView);
        View row = workers.getAdapter().getView(0, null, list);
        View delete = row.findViewById(R.id.btn_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Deleting the first row leaves 6, and the former second row moves to the top.
        assertEquals(6, workers.getSongs().size());
        assertEquals("木工 李师傅", workers.getSongs().get(0).getTitle());

        // Switching tabs in edit mode leaves it (the edit bar was never found before).
        activity.findViewById(R.id.btn_right).performClick();
        assertFalse(father.editMode);
        Waiter.until(() -> father.workFragment.getSongs() != null && father.workFragment.getSongs().size() == 5);
    }
}
