/*
 * Shows five rate-band rows in a RecyclerView and highlights the one that matches a measured heart
 * rate. The constructor parses the rate once into highlightIndex, and onBindViewHolder compares
 * each position with it to choose the background and text colour before filling the icon and text
 * from items.
 */
package health.care.afib.pulse.heart.rate.monitor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import health.care.afib.pulse.heart.rate.monitor.app.R;
import health.care.afib.pulse.heart.rate.monitor.app.model.MenuItem;

import java.util.ArrayList;

public class ResultAdapter  extends RecyclerView.Adapter<ResultAdapter.ResultHolder>{
    private Context context;
    private ArrayList<MenuItem> items;
    private String  heartRate;
    /**
     * Starts at 2, but the constructor always overwrites it.
     */
    private int highlightIndex=2;
    public ResultAdapter(Context context, ArrayList<MenuItem> items,String heartRate){
        this.context=context;
        this.items=items;
        this.heartRate=heartRate;
        // Bands map to rows as follows: below 60 → 3, 60–79 → 2, 80–99 → 0, 100–119 → 1, 120 or
        // more → 4. For example "72" highlights row 2 and "130" highlights row 4. A string that is
        // not an integer throws NumberFormatException here.
        int heartInt= Integer.parseInt(heartRate);
        if (heartInt<60){
            highlightIndex=3;
        }else {
            if (heartInt<80){
                highlightIndex=2;
            }else {
                if (heartInt<100){
                    highlightIndex=0;
                }else {
                    if (heartInt<120){
                        highlightIndex=1;
                    }else {
                        highlightIndex=4;
                    }
                }
            }
        }
    }
    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultHolder(LayoutInflater.from(context).
                inflate(R.layout.result_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, int position) {
        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the highlight from an earlier position.
        if (position==highlightIndex){
            holder.container.setBackgroundResource(R.drawable.result_item_bule);
            holder.contentText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        }else {
            holder.container.setBackgroundResource(R.drawable.resuilt_shape_corner);
            holder.contentText.setTextColor(context.getResources().getColor(R.color.color_293246));
        }
        holder.icon.setBackgroundResource(items.get(position).getIcon());
        holder.contentText.setText(items.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        // Fixed at five rows whatever items.size() is, so items must hold at least five entries or
        // items.get(position) throws.
        return 5;
    }

    class ResultHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private ImageView icon;
        private TextView contentText;
        public ResultHolder(View view) {
            super(view);
            container=view.findViewById(R.id.resuts_item_ll);
            icon=view.findViewById(R.id.resuts_item_im);
            contentText=view.findViewById(R.id.resuts_item_tv);
        }
    }
}
