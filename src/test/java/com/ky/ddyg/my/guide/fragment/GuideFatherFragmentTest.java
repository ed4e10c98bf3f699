/*
 * Shows the guide topic list through FragmentHost, clicks the second topic, and opens
 * GuideActivity from the intent it started. It checks the topic count, the picture count, that the
 * last picture has an image resource, and the page title.
 */
package com.ky.ddyg.my.guide.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.ky.ddyg.my.guide.activity.GuideActivity;
import com.ky.gdd.R;
import com.ky.testing.FragmentHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideFatherFragmentTest {

    @Test
    public void aTopicOpensItsPictures() {
        FragmentActivity host = FragmentHost.show(new GuideFatherFragment());
        ListView topics = host.findViewById(R.id.mListView);
        assertEquals(6, topics.getCount());
        // With a null view, position 1 and id 1, this calls the list's item click listener as a
        // tap on the second row.
        topics.performItemClick(null, 1, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        ListView pictures = guide.findViewById(R.id.mListView);
        // There are 21 pictures, so index 20 is the last one, and a nonzero getResImg means it has
        // a resource set.
        assertEquals(21, pictures.getCount());
        assertNotEquals(0, ((com.ky.ddyg.my.guide.model.Guide) pictures.getItemAtPosition(20)).getResImg());
        assertEquals("如何找工人?", ((android.widget.TextView) guide.findViewById(R.id.title_txt)).getText().toString());
    }
}
