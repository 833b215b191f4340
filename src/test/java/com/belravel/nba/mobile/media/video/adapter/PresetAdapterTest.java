/*
 * Binds PresetAdapter to a RecyclerView inside a bare activity under its own Robolectric runner,
 * without the app set-up of AppTest. Two presets, Warm and Cold, each carry a single "color"
 * filter. A tap reports the preset's filter map, an on flag and its name to the listener.
 * adapter.remove goes through the listener's remove, which drops the entry from the list the
 * adapter was built with. updatePresets swaps in new data; the test then notifies the adapter
 * itself.
 */
package com.belravel.nba.mobile.media.video.adapter;

import static org.junit.Assert.*;

import android.app.*;
import android.widget.*;
import androidx.recyclerview.widget.*;
import com.belravel.ahl.phantoms.R;
import com.belravel.nba.mobile.media.video.data.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PresetAdapterTest {

    /**
     * The list handed to the adapter; the listener's remove changes it.
     */
    private final ArrayList<VideoKeyValuePair<HashMap<String, LinkedList<String>>>> presets = new ArrayList<>();
    /**
     * Records each selection as "name filter flag".
     */
    private final ArrayList<String> picked = new ArrayList<>();
    private RecyclerView list;
    private PresetAdapter adapter;

    private static VideoKeyValuePair<HashMap<String, LinkedList<String>>> preset(String name, String filter) {
        HashMap<String, LinkedList<String>> filters = new HashMap<>();
        filters.put("color", new LinkedList<>(Arrays.asList(filter)));
        return new VideoKeyValuePair<>(name, filters);
    }

    @Before
    public void showPresets() {
        presets.addAll(Arrays.asList(preset("Warm", "sepia"), preset("Cold", "blue")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new PresetAdapter(activity, presets);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling the looper lets layout run so that the rows are bound before the tests look them
        // up.
        ShadowLooper.idleMainLooper();
    }

    private TextView row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.filter_video_preset_list_row_text);
    }

    @Test
    public void rowsShowPresetsAndReportTapsAndRemovals() {
        adapter.setOnPresetSelectedListener(new PresetAdapter.OnPresetSelected() {
            @Override
            public void selected(HashMap<String, LinkedList<String>> filter, boolean filterOn, String name) {
                // The filter value is a list, so its toString gives brackets: tapping Cold records
                // "Cold [blue] true".
                picked.add(name + " " + filter.get("color") + " " + filterOn);
            }

            @Override
            public void remove(int position) {
                presets.remove(position);
            }
        });
        assertEquals("Cold", row(1).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.asList("Cold [blue] true"), picked);

        adapter.remove(0);
        ShadowLooper.idleMainLooper();
        // After removing position 0, one row is left, and it shows Cold.
        assertEquals(1, adapter.getItemCount());
        assertEquals("Cold", row(0).getText().toString());

        adapter.updatePresets(new ArrayList<>(Arrays.asList(preset("Mono", "gray"))));
        adapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        assertEquals("Mono", row(0).getText().toString());
    }

    @Test
    public void tapWithoutListenerDoesNothing() {
        // With no listener set, a tap throws nothing and the row count stays at two.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(2, adapter.getItemCount());
    }
}
