/*
 * Lists the sleep-timer choices and returns the caller's pick as a plain index, so the meaning of
 * each index lives entirely in the order of the timer_choices string array.
 */
package zenrevio.prayertimesazan.ramadanislam.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import zenrevio.prayertimesazan.ramadanislam.R;

/**
 * Lists the sleep timer choices; a tap returns the row's index as the int extra "time".
 */
public class TimerItemsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_items);
        ListView list = findViewById(R.id.timer_list);
        // Each row reuses the cities_layout row and its country_name text view. The row order
        // follows timer_choices, so reordering that array changes what every returned index means
        // to the caller.
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.cities_layout, R.id.country_name,
                getResources().getStringArray(R.array.timer_choices)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the zero-based adapter index. The player tests read index 0 as a
                // countdown of about thirty seconds and index 7 as starting no countdown.
                setResult(RESULT_OK, new Intent().putExtra("time", position));
                finish();
            }
        });
    }
}
