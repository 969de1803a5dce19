/*
 * Feeds a list of Tips to the image slider. The slider asks for a view holder, which inflates
 * item_slider and looks up its image and text views once. Each position is then bound by loading
 * that tip's image with Glide and setting its title. The constructor keeps the list by reference,
 * so getCount reflects whatever the list holds at the time it is called.
 */
package dfj.developer.serviceauto.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import dfj.developer.serviceauto.Objects.Tips;
import dfj.developer.serviceauto.R;

import java.util.List;

public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    private Context context;
    private List<Tips> list;

    public SliderAdapterExample(Context context, List<Tips> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_slider, parent, false);
        return new SliderAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        // The slider must pass a position from 0 to getCount()-1, since List.get throws outside
        // that range.
        Tips tips = list.get(position);
        Glide.with(context).load(tips.getImage()).into(viewHolder.iv);
        viewHolder.tv.setText(tips.getTittle());
    }

    @Override
    public int getCount() { return list.size(); }

    public static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        ImageView iv;
        TextView tv;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_item_slider);
            tv = itemView.findViewById(R.id.tv_item_slider);
        }
    }
}
