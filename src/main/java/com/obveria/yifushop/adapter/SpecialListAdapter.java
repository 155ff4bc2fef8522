/*
 * Shows a topic's goods as rows with an image, a shortened name, two prices and a cart counter,
 * and lets a logged-in user add or remove one unit per tap. A tap first changes the item's
 * goods_nums in the shared list and updates the row's minus button and count, then sends addcart
 * or deletecart through AppAction. A successful reply either starts a fly-to-cart animation or
 * refreshes the cart on the hosting activity. The Context must be a SpecialListActivity, because
 * the reply handlers cast it, and so does each bind, which calls refreshcart once per row drawn.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.obveria.yifushop.activity.SpecialListActivity;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.entity.SpecialListEntity;

import java.util.List;

/**
 * 专题列表适配器
 */
public class SpecialListAdapter extends ArrayAdapter<SpecialListEntity.ListEntity> {

    /**
     * This is the same list handed to the ArrayAdapter superclass; the click handlers read and
     * write goods_nums on its elements, so a count outlives the recycling of its row.
     */
    private List<SpecialListEntity.ListEntity> list;
    private Context context;
    /**
     * Taken from the constructor and used only by sendMessage.
     */
    private Handler handler;

    public SpecialListAdapter(Context context, List<SpecialListEntity.ListEntity> list, Handler handler) {
        super(context, 0, list);
        this.list = list;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflation and the findViewById lookups run only for a fresh row; a recycled row reuses
        // the holder kept as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_special_list_top_item, null);
            holder = new ViewHolder();
            holder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
            holder.title = (TextView) convertView.findViewById(R.id.goods_name);
            holder.cost_price = (TextView) convertView.findViewById(R.id.cost_price);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.add_shoppingcart = (ImageView) convertView.findViewById(R.id.add_shoppingcart_special);
            holder.reduce_shoppingcart = (ImageView) convertView.findViewById(R.id.reduce_shoppingcart_special);
            holder.shop_num = (TextView) convertView.findViewById(R.id.shop_num_special);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The image height is half of the display width minus 40 pixels; on a 1080-pixel-wide
        // display that is (1080-40)/2 = 520.
        int width = display.getWidth();
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.height = (width-40) / 2;
        holder.goods_img.setLayoutParams(linearParams);

        if (getItem(position) != null) {
            ImageLoader.getInstance().displayImage(getItem(position).getGoods_img(), holder.goods_img, ImageLoaderUtil.getPoints());
            // substr(name, 0, 10) turns a 12-character name into its first 10 characters plus
            // "...", and leaves a 6-character name untouched.
            holder.title.setText(substr(getItem(position).getGoods_name(), 0, 10));
            holder.cost_price.setText(getItem(position).getPrice());
            // The view named price receives the cost price with a ￥ prefix and is drawn struck
            // through, while cost_price shows the plain price.
            holder.price.setText("￥" + getItem(position).getCost_price());
            //TextView.PAINT_FLAGS 删除线类型
            holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The minus button and the count are shown only while goods_nums is above zero. This must
        // be set on every bind, because a recycled row may still carry another item's visibility.
        if (list.get(position).getGoods_nums() <= 0) {
            holder.reduce_shoppingcart.setVisibility(View.GONE);  //隐藏-
            holder.shop_num.setVisibility(View.GONE);   //隐藏数量
        } else {
            holder.reduce_shoppingcart.setVisibility(View.VISIBLE);  //显示-
            holder.shop_num.setVisibility(View.VISIBLE); //显示数量
            holder.shop_num.setText(list.get(position).getGoods_nums() + "");
        }

        final ViewHolder viewHolder = holder;
        // Listeners are replaced on every bind so that the captured position matches the item this
        // row now shows, not the one it was created for.
        holder.add_shoppingcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the login flag is not set, the list is left unchanged and the user gets a
                // prompt followed by the login screen.
                boolean login = ShopApplication.UserPF.readIsLogin();
                if (login) {
                    // The count is raised locally before the request is sent, and neither reply
                    // handler lowers it again, so the row shows the new count whether or not the
                    // server accepts it.
                    list.get(position).setGoods_nums(list.get(position).getGoods_nums() + 1);
                    if (list.get(position).getGoods_nums() <= 0) {
                        viewHolder.reduce_shoppingcart.setVisibility(View.GONE);  //隐藏-
                        viewHolder.shop_num.setVisibility(View.GONE);   //隐藏数量
                    } else {
                        viewHolder.reduce_shoppingcart.setVisibility(View.VISIBLE);  //显示-
                        viewHolder.shop_num.setVisibility(View.VISIBLE); //显示数量
                        viewHolder.shop_num.setText(list.get(position).getGoods_nums() + "");
                    }

                    // The button's window position is captured at tap time and a fresh ball image
                    // is made, so the success callback can start the animation from the tapped
                    // spot.
                    final int[] startLocation = new int[2];
                    v.getLocationInWindow(startLocation);
                    final ImageView ball = new ImageView(context);
                    ball.setImageResource(R.drawable.add_shop);
                    AppAction.getInstance().addcart(context, ShopApplication.UserPF.readUserId(), list.get(position).getGoods_id(),
                            "0", new HttpResponseHandler() {
                                @Override
                                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                                    ((SpecialListActivity) context).setAnim(ball, startLocation);
                                    Toast.makeText(context, "加入购物车成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponeseFail(Throwable reason, String e) {
                                    super.onResponeseFail(reason, e);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }
                            });
                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(context, YFLoginActivity.class);
                    context.startActivity(i);
                }
            }
        });


        holder.reduce_shoppingcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean login = ShopApplication.UserPF.readIsLogin();
                if (login) {
                    // This mirrors the add path: the count drops by one locally and the controls
                    // hide once it reaches zero. Then deletecart is sent, and a successful reply
                    // refreshes the activity's cart.
                    list.get(position).setGoods_nums(list.get(position).getGoods_nums() - 1);
                    if (list.get(position).getGoods_nums() <= 0) {
                        viewHolder.reduce_shoppingcart.setVisibility(View.GONE);  //隐藏-
                        viewHolder.shop_num.setVisibility(View.GONE);   //隐藏数量
                    } else {
                        viewHolder.reduce_shoppingcart.setVisibility(View.VISIBLE);  //显示-
                        viewHolder.shop_num.setVisibility(View.VISIBLE); //显示数量
                        viewHolder.shop_num.setText(list.get(position).getGoods_nums() + "");
                    }
                    AppAction.getInstance().deletecart(context, ShopApplication.UserPF.readUserId(), list.get(position).getGoods_id(),
                            "0", new HttpResponseHandler() {
                                @Override
                                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                                    Toast.makeText(context, "商品已移除", Toast.LENGTH_SHORT).show();
                                    ((SpecialListActivity)context).refreshcart();
                                }
                                @Override
                                public void onResponeseFail(Throwable reason, String e) {
                                    super.onResponeseFail(reason, e);
                                }
                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }
                            });
                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(context, YFLoginActivity.class);
                    context.startActivity(i);
                }
            }
        });
        ((SpecialListActivity) context).refreshcart();
        return convertView;
    }

    public class ViewHolder {
        private ImageView goods_img;
        private TextView title;
        private TextView goods_name;
        private TextView cost_price;
        private TextView price;
        private ImageView add_shoppingcart;
        private ImageView reduce_shoppingcart;
        private TextView shop_num;
        private TextView shop_num_special;
    }

    /**
     * 截取字符串
     *
     * @param str
     * @param s
     * @param e
     * @return
     */
    public String substr(String str, int s, int e) {
        // Only strings at least e characters long are cut, to str.substring(s, e) plus "...";
        // shorter strings come back unchanged. A null str throws NullPointerException, and s must
        // lie between 0 and e.
        if (str.length() >= e) {
            String subsrt = str.substring(s, e);
            if (str.length() >= e) {
                str = subsrt + "...";
            } else {
                str = subsrt;
            }
        }
        return str;
    }


    /**
     * handler传递信息
     */
    private void sendMessage(int index, int shopNum, TextView tv, int what) {
        // The index goes in arg1, the count in arg2 and the TextView in obj, so the receiving
        // handler knows which row and view to update.
        Message msg = new Message();
        msg.arg1 = index;
        msg.arg2 = shopNum;
        msg.obj = tv;
        msg.what = what;
        handler.sendMessage(msg);
    }
}
