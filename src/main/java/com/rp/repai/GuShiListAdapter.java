/*
 * Binds each story in the activity's shared items list to a recycled row view, using
 * GuShiViewHolder to avoid repeated view lookups. For each row it fills text fields and sizes a
 * nested grid of photos and products. It also builds a strip of liker avatars that ends in a
 * "more" icon when the row would overflow. Every clickable part gets a new listener tied to the
 * story at that position: avatar, grid item, like heart and comment button. GuShiLoadTask replaces
 * activity.items and calls notifyDataSetChanged, which drives new getView calls here.
 */
package com.rp.repai;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rp.repai.model.GuShi;
import com.rp.repai.model.LoveEntry;
import com.rp.repai.utils.ScreenUtils;

import java.text.SimpleDateFormat;

class GuShiListAdapter extends BaseAdapter {
    final GuShiListActivity activity;
    GuShiListAdapter(GuShiListActivity activity)
    {
        this.activity=activity;
    }


    /**
     * Null and empty lists both report zero rows.
     */
    public int getCount() {
        return activity.items==null||activity.items.size()==0?0:activity.items.size();
    }

    public Object getItem(int i) {
        return activity.items.get(i);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        GuShiViewHolder holder;
        // Views are looked up only when a row is inflated. A recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            holder = new GuShiViewHolder(this);
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.gushi_list_item, null);
            holder.contentView = (TextView) convertView.findViewById(R.id.content);
            holder.timeView = (TextView) convertView.findViewById(R.id.gt_time);
            holder.placeView = (TextView) convertView.findViewById(R.id.location);
            holder.phoneView = (TextView) convertView.findViewById(R.id.phone);
            holder.loveCountView = (TextView) convertView.findViewById(R.id.love_count);
            holder.commentView = (TextView) convertView.findViewById(R.id.gt_comment);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.one_ico);
            holder.loveIcon = (ImageView) convertView.findViewById(R.id.love);
            holder.photoGrid=(GridView) convertView.findViewById(R.id.gallery);
            holder.loverContainer=(LinearLayout) convertView.findViewById(R.id.lover_container);

            convertView.setTag(holder);
        } else {
            holder = (GuShiViewHolder) convertView.getTag();
        }

        GuShi gushi = (GuShi) activity.items.get(position);

        //灌装数据
        holder.contentView.setText(gushi.getMessage());


        // publishTime is treated as seconds and multiplied by 1000 to give the milliseconds that
        // SimpleDateFormat expects.
        SimpleDateFormat formatter = new SimpleDateFormat ("MM月dd日 HH:mm");
        holder.timeView.setText(formatter.format(gushi.getPublishTime() * 1000));
        holder.placeView.setText(gushi.getPlace());
        holder.phoneView.setText(gushi.getPhone());

        // Three cells fit across the screen minus 20dp of padding. For example, at 1080px width
        // and density 3 this gives (1080-60)/3 = 340px. ImageGridAdapter sizes each cell the same
        // way.
        int cellSize=(int)((ScreenUtils.screenWidth-20*ScreenUtils.screenDensity)/3);
        int itemCount=gushi.getPhotos().size()+gushi.getProducts().size();

        // Rounds up to whole rows. For example, 7 items give 7/3+1 = 3 rows and 6 items give 2.
        int rowNum=0;
        if(itemCount%3==0)
        rowNum=itemCount/3;
        else
        rowNum=itemCount/3+1;

        ViewGroup.LayoutParams params=holder.photoGrid.getLayoutParams();
        // The grid height is set from the row count, with 10dp added per row. For example, 340px
        // cells at density 3 over 3 rows give (340+30)*3 = 1110px.
        params.height=(int)((cellSize+10*ScreenUtils.screenDensity)*rowNum);
        holder.photoGrid.setLayoutParams(params);
        // A new grid adapter and click listener are built for every bind, so a recycled row never
        // keeps the previous story's images.
        holder.photoGrid.setAdapter(new ImageGridAdapter(activity,gushi));

        holder.photoGrid.setOnItemClickListener(new ImagePagerClickListener(this,gushi));



        // Clearing is needed because the row may be recycled; otherwise avatars from the earlier
        // story would pile up.
        holder.loverContainer.removeAllViews();
        LinearLayout.LayoutParams loverParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams loverParamsEntry=new LinearLayout.LayoutParams((int)(30*ScreenUtils.screenDensity),(int)(30*ScreenUtils.screenDensity));
        loverParamsEntry.setMargins(5,5,5,5);

        LinearLayout container=new LinearLayout(activity);
        container.setLayoutParams(loverParams);

        if(gushi.getLoves().size()!=0){
            for(int m=0;m<gushi.getLoves().size();m++)
            {
               // once another avatar would overflow the row, show a "more" icon instead
               int w= ((m+2)*((int)(30*ScreenUtils.screenDensity)+5));
               // w is the width used if this avatar plus one more slot were placed. At density 3
               // each slot is 95px against a limit of 1020px. At m=9, w = 11*95 = 1045, the ratio
               // is above 1, and the "more" icon replaces the tenth avatar.
               float scl=w/(ScreenUtils.screenWidth-20*ScreenUtils.screenDensity);
                if(scl>1)
                {
                    ImageView loveIco=new ImageView(activity);
                    loveIco.setLayoutParams(loverParamsEntry);
                    loveIco.setImageResource(R.drawable.details_love_more);
                    // The "more" icon gets the whole list so its listener opens the full list
                    // screen.
                    loveIco.setOnClickListener(new AvatarClickListener(activity,gushi.getLoves()));
                    container.addView(loveIco);

                    break;
                }
                else
                {
                     LoveEntry info=(LoveEntry) gushi.getLoves().get(m);
                    ImageView loveIco=new ImageView(activity);
                    loveIco.setLayoutParams(loverParamsEntry);

                    ImageLoader.getInstance().displayImage(info.getAvatar(),loveIco,activity.imageOptions);
                    loveIco.setOnClickListener(new AvatarClickListener(activity,info));
                    container.addView(loveIco);
                }
            }
        }
        else
        {
           // With no likers, a single full-width placeholder image fills the strip.
           ImageView loveIco=new ImageView(activity);
           LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            loveIco.setLayoutParams(params2);
            loveIco.setImageResource(R.drawable.meet_zz);
            container.addView(loveIco);
        }

        holder.loverContainer.addView(container);

        ImageLoader.getInstance().displayImage(gushi.getAvatar(), holder.avatarView, activity.imageOptions);

        // The author's avatar uses the field constructor, so an empty user id ends in
        // AvatarClickListener's toast.
        holder.avatarView.setOnClickListener(new AvatarClickListener(activity,gushi.getAvatar(),gushi.getNick(),gushi.getUserId()));


        holder.loveCountView.setText(gushi.getLoveCount() + "");

        ImageView loveIcon = holder.loveIcon;
        // The heart and the left drawable both follow the loved state. setBounds is needed because
        // setCompoundDrawables draws using the drawable's current bounds.
        if (gushi.isLoved()) {
            loveIcon.setImageResource(R.drawable.heart_red);
            Drawable drawableLeft = activity.getResources().getDrawable(R.drawable.bad);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            holder.loveCountView.setCompoundDrawables(drawableLeft, null, null, null);
        } else {
            loveIcon.setImageResource(R.drawable.heart_hollow_red);
            Drawable drawableLeft = activity.getResources().getDrawable(R.drawable.good);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            holder.loveCountView.setCompoundDrawables(drawableLeft, null, null, null);
        }

        // The toggle listener receives this row's heart view, so its animation changes that icon
        // directly.
        loveIcon.setOnClickListener(new LoveToggleListener(this,gushi,loveIcon));

        holder.commentView.setOnClickListener(new GuShiMenuClickListener(this,gushi));


        return convertView;
    }
}
