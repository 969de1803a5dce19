/*
 * Shows a list of Tips as RecyclerView rows and opens a detail screen for the row that is tapped.
 * Each bind loads the row's image through Glide and sets its title. A click serializes that row's
 * Tips object to JSON with Gson and starts DetallesHome with it. The single Context passed to the
 * constructor inflates the rows, loads the images and starts the activity.
 */
package dfj.developer.serviceauto.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import dfj.developer.serviceauto.Activities.DetallesHome;
import dfj.developer.serviceauto.Objects.Tips;
import dfj.developer.serviceauto.R;

import java.util.List;

public class TipsAdapter extends RecyclerView.Adapter<TipsAdapter.TipsViewHolder> {

    private List<Tips> list;
    private Context context;

    public TipsAdapter(List<Tips> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public TipsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tips, parent, false);
        return new TipsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TipsViewHolder holder, int position) {
        // This is final so the click listener below captures the Tips of this bind; a recycled
        // holder gets a new listener on its next bind, which replaces this one.
        final Tips tips = list.get(position);
        Glide.with(context).load(tips.getImage()).into(holder.iv);
        holder.tv.setText(tips.getTittle());

        // DetallesHome reads the tip back from "myjson"
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetallesHome.class);
                // By default Gson writes the Tips fields under their Java field names, so renaming
                // a field in Tips changes the JSON keys the reader gets.
                intent.putExtra("myjson", new Gson().toJson(tips));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() { return list.size(); }

    public static class TipsViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv;

        public TipsViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_item_tips);
            tv = itemView.findViewById(R.id.tv_item_tips);
        }
    }
}
