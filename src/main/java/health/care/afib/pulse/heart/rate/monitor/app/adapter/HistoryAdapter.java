/*
 * Supplies list rows for stored heart-rate records, newest first. getCount reports the record
 * count, and getView maps each list position to the mirrored index in the list, inflates a row,
 * and fills its time, rate, rate-band icon and optional note. The record list is stored as given
 * rather than copied, so the rows show the caller's list.
 */
package health.care.afib.pulse.heart.rate.monitor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import health.care.afib.pulse.heart.rate.monitor.app.R;
import health.care.afib.pulse.heart.rate.monitor.app.util2.TimeFormatter;
import health.care.afib.pulse.heart.rate.monitor.app.model.HeartRecord;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {
    /**
     * Picks an icon by rate band: below 60, 60–79, 80–99, 100–119, and 120 or more; for example
     * "85" gives icon_before. A heart string that is not an integer makes parseInt throw
     * NumberFormatException.
     */
    private int heartIcon(String heart){
        int heartInt= Integer.parseInt(heart);
        return heartInt<60?R.drawable.icon_rest:heartInt<80?R.drawable.icon_general:
                heartInt<100?R.drawable.icon_before:heartInt<120?R.drawable.icon_after:R.drawable.icon_heavy;
    }
    ArrayList<HeartRecord> records;
    Context context;
    public HistoryAdapter(Context context, ArrayList<HeartRecord> records){
        this.context=context;
        this.records=records;
    }
    @Override
    public int getCount() {
        return records.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryHolder holder=null;
        // a new row view is inflated on every call; convertView is not reused
        if (true){
            holder=new HistoryHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.history_rec_item, parent,false);
            holder.icon=convertView.findViewById(R.id.history_item_img);
            holder.time=convertView.findViewById(R.id.history_item_time);
            holder.heart=convertView.findViewById(R.id.history_item_heart);
            holder.content=convertView.findViewById(R.id.history_item_content);
            convertView.setTag(holder);
        }else {
            holder= (HistoryHolder) convertView.getTag();
        }
        // Every lookup uses size - position - 1, so position 0 shows the last record in the list;
        // with five records, position 0 reads index 4 and position 4 reads index 0.
        holder.time.setText(TimeFormatter.getTime(records.get(records.size()-position-1).getTime()));
        holder.heart.setText(records.get(records.size()-position-1).getHeart());
        holder.icon.setBackgroundResource(heartIcon(records.get(records.size()-position-1).getHeart()));
        // A null or empty note hides the note view entirely (GONE, so it takes no space);
        // otherwise the view is made visible and filled.
        if (records.get(records.size()-position-1).getContent()==null||
            records.get(records.size()-position-1).getContent().equals("")){
            holder.content.setVisibility(View.GONE);
        }else {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(records.get(records.size()-position-1).getContent());
        }
        return convertView;
    }

    /**
     * Holds the row's four child views so they are looked up once per inflation, and is stored as
     * the row's tag.
     */
    class HistoryHolder {
        ImageView icon;
        TextView time;
        TextView heart;
        TextView content;
    }
}
