/*
 * Drives EchoParamActivity once per pp value in turn, checking the heading, the row count and the
 * single ticked row, then tapping the last row. The Const values those taps leave behind carry
 * through to the final checks.
 */
package com.renretro.birthdaysongnamelvnyas.ashis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes.Const;
import com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes.EchoParamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * EchoParamActivity's four lists: each ticks its own stored value, and a tap stores the row's.
 */
@RunWith(RobolectricTestRunner.class)
public class EchoParamTest {

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void eachListTicksItsStoredValueAndATapStoresAnother() {
        // These are non-default stored values, so a ticked row shows the stored value rather than
        // aecho's default.
        Const.inGain = "0.2";
        Const.outGain = "0.4";
        Const.delays = "130";
        Const.decays = "0.9";
        String[] headings = {"In Gain", "Out Gain", "Delay", "Decay"};
        String[] stored = {"0.2", "0.4", "130", "0.9"};
        // Row counts per list in pp order: in gain, out gain, delay, decay.
        int[] sizes = {10, 10, 181, 10};
        for (int pp = 1; pp <= 4; pp++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), EchoParamActivity.class).putExtra("pp", pp);
            EchoParamActivity echo = Robolectric.buildActivity(EchoParamActivity.class, intent).setup().get();
            assertEquals(headings[pp - 1], ((TextView) echo.findViewById(R.id.headingMain)).getText().toString());
            RecyclerView list = echo.findViewById(R.id.recyclerView);
            RecyclerView.Adapter adapter = list.getAdapter();
            assertEquals(sizes[pp - 1], adapter.getItemCount());
            List<String> ticked = new ArrayList<>();
            RecyclerView.ViewHolder holder = null;
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Rows are bound by hand into fresh holders, so every position is checked and not
                // only those laid out on screen.
                holder = adapter.createViewHolder(list, 0);
                adapter.bindViewHolder(holder, i);
                if (holder.itemView.findViewById(R.id.ticked).getVisibility() == View.VISIBLE) {
                    ticked.add(((TextView) holder.itemView.findViewById(R.id.pretv)).getText().toString());
                }
            }
            // Exactly one row, the stored one, is ticked.
            assertEquals(List.of(stored[pp - 1]), ticked);

            // holder is the last bound row; tapping it stores that row's value and closes the
            // screen.
            holder.itemView.findViewById(R.id.rel).performClick();
            assertTrue(echo.isFinishing());
            stored[pp - 1] = ((TextView) holder.itemView.findViewById(R.id.pretv)).getText().toString();
        }
        // Each tap changed only its own field.
        assertEquals(List.of(stored), List.of(Const.inGain, Const.outGain, Const.delays, Const.decays));
        // These are the last rows of the four lists.
        assertEquals(List.of("1.0", "1.0", "1900", "1.0"), List.of(stored));
    }
}
