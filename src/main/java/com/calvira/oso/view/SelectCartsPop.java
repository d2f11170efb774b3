/*
 * Shows a bottom-sliding popup for changing the spec choice and quantity of one existing cart
 * line, then sends the change through CartPresenter.updateCart. The constructor seeds the
 * group-to-id map and the items' select and canSelect flags from the line's current price key.
 * setUiBeforShow then binds the views and the spec adapter. Item taps keep the map, the shown
 * price and stock, and the greyed items in step. The confirm button turns the map into an item_id
 * and posts the update; onErrorData or updateCart re-enables the button, and a successful
 * updateCart closes the popup.
 */
package com.calvira.oso.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flyco.animation.SlideEnter.SlideBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.popup.base.BasePopup;
import com.socks.library.KLog;
import com.calvira.oso.R;
import com.calvira.oso.adapter.ChooseGoodsCartAdapter;
import com.calvira.oso.base.BaseApplication;
import com.calvira.oso.bean.CartListBean;
import com.calvira.oso.config.MessageEvent;
import com.calvira.oso.ui.home.presenter.CartPresenter;
import com.calvira.oso.ui.home.view.CartView;
import com.calvira.oso.utils.CustomLinearLayoutManager;
import com.calvira.oso.utils.GlideUtils;
import com.calvira.oso.utils.T;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品选择规格 弹窗 购物车
 */
public class SelectCartsPop extends BasePopup<SelectCartsPop> implements CartView.View {
    /**
     * Quantity that will be sent. It starts at the line's goods_num, and the watcher and the +/-
     * buttons keep it at least 1 and, where they check, no higher than sum.
     */
    private int countNum = 1;
    private TextView tvBtn;
    /**
     * Stock of the currently matched spec. It caps the quantity, starts at the cart price's stock,
     * and becomes 0 when a full selection matches no spec_price key.
     */
    private int sum = 0;
    /**
     * Made visible while an update request is pending and hidden again by both presenter
     * callbacks.
     */
    private ProgressBar progressBar;
    private CartPresenter presenter;

    /**
     * The cart line being edited. The popup changes its spec items' select and canSelect flags in
     * place, and the adapter draws from those same objects.
     */
    CartListBean goodsDetailsBean;
    /**
     * Maps a spec group position to the id picked in that group. When every group has a pick, the
     * keys run from 0 to n-1, so the match strings can read them in group order.
     */
    private HashMap<Integer, String> map;

    public SelectCartsPop(Activity context, CartListBean goodsDetailsBean) {
        super(context);
        this.goodsDetailsBean = goodsDetailsBean;
        map = new HashMap<>();
        // Seeds the selection from the cart line's current price key, one entry per spec group,
        // assuming the segments follow spec group order. For example, key "12_45" gives {0:"12",
        // 1:"45"}. The loop below puts each id back in its own group if they do not.
        String[] split = goodsDetailsBean.getPrice().getKey().split("_");
        // Bounding by the spec count keeps a key with extra segments from creating entries for
        // groups that do not exist.
        for (int i = 0; i < split.length && i < goodsDetailsBean.getSpec().size(); i++) {
            map.put(i, split[i]);
        }

        // Clears every flag first, so only ids present in the current key end up selected.
        for (int i = 0; i < goodsDetailsBean.getSpec().size(); i++) {
            for (int j = 0; j < goodsDetailsBean.getSpec().get(i).getItem().size(); j++) {
                goodsDetailsBean.getSpec().get(i).getItem().get(j).setSelect(false);
                goodsDetailsBean.getSpec().get(i).getItem().get(j).setCanSelect(true);
                // An item is selected when its id is one of the key's ids.
                if (Arrays.asList(split).contains(goodsDetailsBean.getSpec().get(i).getItem().get(j).getId())) {
                    goodsDetailsBean.getSpec().get(i).getItem().get(j).setSelect(true);
                    map.put(i, goodsDetailsBean.getSpec().get(i).getItem().get(j).getId());
                }
            }
        }
    }

    @Override
    public View onCreatePopupView() {
        alignCenter(true);
        // Bottom, which matches the slide-from-bottom enter and exit animations.
        gravity(Gravity.BOTTOM);
        showAnim(new SlideBottomEnter());
        dismissAnim(new SlideBottomExit());
        offset(0, 0);
        dimEnabled(true);
        return View.inflate(mContext, R.layout.layout_select_specifications, null);
    }

    /**
     * Runs before the popup shows. It creates the presenter this popup receives callbacks on,
     * fills the views from the cart line and installs the listeners, which all share map, sum and
     * countNum.
     */
    @Override
    public void setUiBeforShow() {
        presenter = new CartPresenter(this);
        ImageView image = findViewById(R.id.image);
        TextView tvName = findViewById(R.id.tv_name);
        TextView tv_del = findViewById(R.id.tv_del);
        TextView tv_add = findViewById(R.id.tv_add);
        progressBar = findViewById(R.id.progressBar);
        TextView tv_store_count = findViewById(R.id.tv_store_count);
        tvBtn = findViewById(R.id.tv_btn);
        EditText etGoodNum = findViewById(R.id.et_goodnum);
        TextView tvPrice = findViewById(R.id.tv_price);
        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);

        // Starts as an active confirm button, because the line being edited already carries a spec
        // choice.
        tvBtn.setBackgroundResource(R.drawable.red_arc_bg);
        tvBtn.setClickable(true);
        tvBtn.setText(R.string.confirm);
        GlideUtils.loadErrorImageView(mContext, goodsDetailsBean.getGoods().getOriginal_img(), image);
        tvName.setText(goodsDetailsBean.getGoods().getGoods_name());
        tvPrice.setText("$" + goodsDetailsBean.getGoods().getShop_price());
        // Until the user reselects, the + button stops at the stock of the line's current price.
        sum = goodsDetailsBean.getPrice().getStore_count();
        tv_store_count.setText(mContext.getResources().getString(R.string.inventory_is) + "：" + sum);
        countNum = goodsDetailsBean.getGoods_num();
        etGoodNum.setText("" + countNum);

        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(mContext);
        mLayoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        ChooseGoodsCartAdapter chooseGoodsAdapter = new ChooseGoodsCartAdapter();
        mRecyclerView.setAdapter(chooseGoodsAdapter);
        chooseGoodsAdapter.addData(goodsDetailsBean.getSpec());
        // Every item is made selectable again before initData, because initData only ever clears
        // canSelect and never sets it.
        for (int i = 0; i < goodsDetailsBean.getSpec().size(); i++) {
            for (int j = 0; j < goodsDetailsBean.getSpec().get(i).getItem().size(); j++) {
                goodsDetailsBean.getSpec().get(i).getItem().get(j).setCanSelect(true);
            }
        }
        initData();
        // The listener receives positions as the item index and position as the group index.
        chooseGoodsAdapter.setTagItemOnClickListener(new ChooseGoodsCartAdapter.TagItemOnClick() {
            @Override
            public void onItemClick(View view, int positions, int position) {
                // A tap on a greyed item changes nothing and only reaches the empty-map check and
                // the refresh below.
                if (goodsDetailsBean.getSpec().get(position).getItem().get(positions).isCanSelect()) {
                    // Tapping the selected item clears its group. Tapping another item replaces
                    // the group's pick and unselects its siblings, so each group holds at most one
                    // selected item.
                    if (goodsDetailsBean.getSpec().get(position).getItem().get(positions).isSelect()) {
                        map.remove(position);
                        goodsDetailsBean.getSpec().get(position).getItem().get(positions).setSelect(false);
                    } else {
                        map.put(position, goodsDetailsBean.getSpec().get(position).getItem().get(positions).getId());
                        for (int i = 0; i < goodsDetailsBean.getSpec().get(position).getItem().size(); i++) {
                            goodsDetailsBean.getSpec().get(position).getItem().get(i).setSelect(false);
                        }
                        goodsDetailsBean.getSpec().get(position).getItem().get(positions).setSelect(true);
                    }


                    // Only a pick in every group can name a priced combination. Otherwise the
                    // button goes grey and unclickable until the selection is complete.
                    if (map.size() == chooseGoodsAdapter.getItemCount()) {
                        tvBtn.setBackgroundResource(R.drawable.red_arc_bg);
                        tvBtn.setClickable(true);
                        tvBtn.setText(R.string.confirm);
                        Log.v("规格", "开始匹配");
                        String ids = "";
                        String ids1 = "";
                        // Builds the ids in group order and in reverse, so a spec_price key in
                        // either order still matches. For example, {0:"12", 1:"45"} gives "12_45_"
                        // and "45_12_", and the key "12_45" or "45_12" equals one of them with its
                        // "_". A key inside them, such as "1_2" in "11_2_", does not match.
                        for (int i = 0; i < map.size(); i++) {
                            ids += (map.get(i) + "_");
                        }
                        if (map.size() >= 1) {
                            for (int i = map.size() - 1; i >= 0; i--) {
                                ids1 += (map.get(i) + "_");
                            }
                        }
                        boolean isHave = false;
                        for (int i = 0; i < goodsDetailsBean.getSpec_price().size(); i++) {
                            String idString = goodsDetailsBean.getSpec_price().get(i).getKey();
                            if (ids.equals(idString + "_") || ids1.equals(idString + "_")) {
                                isHave = true;
                                Log.v("规格", "匹配到了");
                                //把价格，库存，都换成匹配到的
                                tvPrice.setText("$ " + goodsDetailsBean.getSpec_price().get(i).getPrice());
                                sum = goodsDetailsBean.getSpec_price().get(i).getStore_count();
                                tv_store_count.setText(mContext.getResources().getString(R.string.inventory_is) + "：" + sum);
                            }
                        }
                        // With no matching key the base shop price is shown and stock is 0, so +
                        // never increments and the watcher caps the quantity at 1.
                        if (!isHave) {
                            tvPrice.setText("$ " + goodsDetailsBean.getGoods().getShop_price());
                            sum = 0;
                            tv_store_count.setText(mContext.getResources().getString(R.string.inventory_is) + "：" + sum);
                        }

                    } else {
                        tvBtn.setBackgroundResource(R.drawable.gray_arc_bg);
                        tvBtn.setClickable(false);
                        tvBtn.setText(R.string.please_select_specification);
                    }


                    // All items are made selectable again so the greying below is recomputed from
                    // the current map alone.
                    for (int i = 0; i < goodsDetailsBean.getSpec().size(); i++) {
                        for (int j = 0; j < goodsDetailsBean.getSpec().get(i).getItem().size(); j++) {
                            goodsDetailsBean.getSpec().get(i).getItem().get(j).setCanSelect(true);
                        }
                    }

                    List<String> idValue = new ArrayList<>();
                    List<String> idList = new ArrayList<>();
                    List<String> allIdList = new ArrayList<>();
                    boolean isMath = true;

                    // The product of the group sizes is the number of possible combinations. For
                    // example, 2 colours × 3 sizes = 6. If spec_price has that many entries, every
                    // combination is priced and nothing is greyed.
                    int totalType = 1;
                    for (int i = 0; i < goodsDetailsBean.getSpec().size(); i++) {
                        totalType = totalType * goodsDetailsBean.getSpec().get(i).getItem().size();
                    }
                    if (totalType == goodsDetailsBean.getSpec_price().size()) {
                        isMath = false;
                    }

                    // Collects every priced key that holds any selected id. A key holding two
                    // selected ids is added twice, which does not change the result below.
                    for (int i = 0; i < goodsDetailsBean.getSpec_price().size(); i++) {
                        for (Map.Entry<Integer, String> m : map.entrySet()) {
                            if (Arrays.asList(goodsDetailsBean.getSpec_price().get(i).getKey().split("_")).contains(m.getValue())) {
                                idValue.add(goodsDetailsBean.getSpec_price().get(i).getKey());
                            }
                        }
                    }

                    if (map.size() == 0) {
                        isMath = false;
                    }
                    // Greys every item whose id is in no priced key that shares a selected id. For
                    // example, with groups {12,13} and {45,46}, keys "12_45" and "13_46", and 12
                    // selected, idList is 12 and 45, so 13 and 46 are greyed.
                    if (isMath) {
                        for (int i = 0; i < goodsDetailsBean.getSpec().size(); i++) {
                            for (int j = 0; j < goodsDetailsBean.getSpec().get(i).getItem().size(); j++) {
                                allIdList.add(goodsDetailsBean.getSpec().get(i).getItem().get(j).getId());
                            }
                        }
                        for (int i = 0; i < idValue.size(); i++) {
                            List<String> list = Arrays.asList(idValue.get(i).split("_"));
                            for (String s : list) {
                                idList.add(s);
                            }
                        }

                        allIdList.removeAll(idList);
                        for (int n = 0; n < allIdList.size(); n++) {
                            for (int i = 0; i < goodsDetailsBean.getSpec().size(); i++) {
                                for (int j = 0; j < goodsDetailsBean.getSpec().get(i).getItem().size(); j++) {
                                    if (allIdList.get(n).equals(goodsDetailsBean.getSpec().get(i).getItem().get(j).getId())) {
                                        goodsDetailsBean.getSpec().get(i).getItem().get(j).setCanSelect(false);
                                    }
                                }
                            }
                        }

                        for (int i = 0; i < goodsDetailsBean.getSpec().size(); i++) {
                            for (int j = 0; j < goodsDetailsBean.getSpec().get(i).getItem().size(); j++) {
                                Log.v("规格打印", goodsDetailsBean.getSpec().get(i).getItem().get(j).getId() + ":" + goodsDetailsBean.getSpec().get(i).getItem().get(j).isCanSelect() + "");
                            }
                        }
                    }
                }

                // Once every pick is removed, the button goes grey and initData restores only the
                // greying that comes from ids missing in every priced key.
                if (map.size() == 0) {
                    KLog.e("TAG", "=================map0000000000000000==========");
                    tvBtn.setBackgroundResource(R.drawable.gray_arc_bg);
                    tvBtn.setClickable(false);
                    tvBtn.setText(R.string.please_select_specification);
                    initData();
                }

                // The adapter reads the flags from the shared spec objects, so it is refreshed
                // after every tap.
                chooseGoodsAdapter.notifyDataSetChanged();
                Log.v("规格", goodsDetailsBean.getSpec().get(position).getItem().get(positions).isSelect() + "");

                Log.v("规格", position + "," + map.get(position));
            }
        });


        etGoodNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A leading zero followed by a digit, such as "05", is cut to "0". That re-enters
                // the watcher, where 0 is below 1 and becomes "1". A "0." prefix passes here
                // instead, fails parseInt and is reset to "1" below.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
                    etGoodNum.setText(s.subSequence(0, 1));
                    etGoodNum.setSelection(1);
                    return;
                } else {
                    if (s.length() > 0) {
                        int num;
                        try {
                            num = Integer.parseInt(s.toString().trim());
                        } catch (NumberFormatException e) {
                            // More digits than an int holds: above any stock.
                            num = Integer.MAX_VALUE;
                        }
                        // The cap is the stock, but never less than 1, so a stock of 0 still
                        // allows 1. For example, with sum 5, typing 8 resets the field to "1".
                        // Each setText re-enters this watcher, which then accepts "1".
                        if (num > Math.max(sum, 1)) {
                            countNum = 1;
                            etGoodNum.setText("1");
                        } else {
                            if (num < 1) {
                                countNum = 1;
                                etGoodNum.setText("1");
                            } else {
                                countNum = num;
                            }

                        }
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a stock of 0 or 1, the + button never raises the quantity above its current
                // value.
                if (countNum < sum) {
                    countNum = countNum + 1;
                    etGoodNum.setText("" + countNum);
                }
            }
        });


        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity never drops below 1 through the - button.
                if (countNum > 1) {
                    countNum = countNum - 1;
                    etGoodNum.setText("" + countNum);
                }
            }
        });


        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled and the progress bar visible until onErrorData or
                // updateCart runs.
                tvBtn.setEnabled(false);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // id stays 0 when no spec_price key matches, and that 0 is still sent as the
                // item_id.
                int id = 0;
                // With no spec groups both counts are 0, so this branch still runs and sends the
                // request.
                if (map.size() == chooseGoodsAdapter.getItemCount()) {
                    String ids = "";
                    String ids1 = "";
                    for (int i = 0; i < map.size(); i++) {
                        ids += (map.get(i) + "_");
                    }
                    for (int i = map.size() - 1; i >= 0; i--) {
                        ids1 += (map.get(i) + "_");
                    }
                    // The same match as the price shown: the key equals the ids in either order.
                    for (int i = 0; i < goodsDetailsBean.getSpec_price().size(); i++) {
                        if (ids.equals(goodsDetailsBean.getSpec_price().get(i).getKey() + "_") || ids1.equals(goodsDetailsBean.getSpec_price().get(i).getKey() + "_")) {
                            id = goodsDetailsBean.getSpec_price().get(i).getItem_id();
                            // The matched stock replaces sum so the quantity can be checked
                            // against it before sending.
                            sum = goodsDetailsBean.getSpec_price().get(i).getStore_count();
                        }
                    }

                    Log.v("规格1map.size", map.size() + "，" + ids);
                    Log.v("规格2id", id + "");
                    // The shared items lose their select flags before the request, whatever its
                    // outcome.
                    for (int i = 0; i < goodsDetailsBean.getSpec().size(); i++) {
                        for (int j = 0; j < goodsDetailsBean.getSpec().get(i).getItem().size(); j++) {
                            goodsDetailsBean.getSpec().get(i).getItem().get(j).setSelect(false);
                            goodsDetailsBean.getSpec().get(i).getItem().get(j).setCanSelect(true);
                        }
                    }

                    if (id != 0) {
                        // If the typed amount exceeds the matched stock, the field is reset to
                        // "1". The watcher updates countNum synchronously, so the value sent is 1.
                        // An empty field sends the last quantity.
                        String goodNumText = etGoodNum.getText().toString().trim();
                        if (!goodNumText.isEmpty() && sum < Integer.parseInt(goodNumText)) {
                            etGoodNum.setText("1");
                        }
                        // countNum is read after the reset above, so the watcher's change to it is
                        // already applied.
                        btnAddCart(id + "", countNum + "");
                    } else {
                        btnAddCart("0", countNum + "");
                    }
                } else {
                    Log.v("规格", "请选择商品规格");
                }

            }
        });


        //判断有无规格，来决定按钮是否能点击
        if (chooseGoodsAdapter.getItemCount() == 0) {
            tvBtn.setBackgroundResource(R.drawable.red_arc_bg);
            tvBtn.setClickable(true);
            tvBtn.setText(R.string.confirm);
        }

    }

    /**
     * Greys every item whose id is in no spec_price key. The first pass uses a substring test, so
     * item "3" pulls in key "13_45". The split into exact ids then leaves "3" greyed unless
     * another key holds it. removeAll drops every copy of an id. With an empty spec_price, allList
     * is empty and nothing is greyed.
     */
    private void initData() {
        List<String> allIDList = new ArrayList<>();
        List<String> allIDList1 = new ArrayList<>();
        List<String> allList = new ArrayList<>();
        for (int n = 0; n < goodsDetailsBean.getSpec_price().size(); n++) {
            for (int i = 0; i < goodsDetailsBean.getSpec().size(); i++) {
                for (int j = 0; j < goodsDetailsBean.getSpec().get(i).getItem().size(); j++) {
                    allList.add(goodsDetailsBean.getSpec().get(i).getItem().get(j).getId());
                    if (goodsDetailsBean.getSpec_price().get(n).getKey().contains(goodsDetailsBean.getSpec().get(i).getItem().get(j).getId())) {
                        allIDList.add(goodsDetailsBean.getSpec_price().get(n).getKey());
                    }
                }
            }
        }
        Log.e("allList", allList.toString());
        Log.e("allIDList", allIDList.toString());

        for (int i = 0; i < allIDList.size(); i++) {
            List<String> list = Arrays.asList(allIDList.get(i).split("_"));
            for (String s : list) {
                allIDList1.add(s);
            }
        }

        allList.removeAll(allIDList1);
        Log.e("allList", allList.toString());


        for (int n = 0; n < allList.size(); n++) {
            for (int i = 0; i < goodsDetailsBean.getSpec().size(); i++) {
                for (int j = 0; j < goodsDetailsBean.getSpec().get(i).getItem().size(); j++) {
                    if (allList.get(n).equals(goodsDetailsBean.getSpec().get(i).getItem().get(j).getId())) {
                        goodsDetailsBean.getSpec().get(i).getItem().get(j).setCanSelect(false);
                    }

                }
            }
        }
    }

    /**
     * Builds the update request for this cart line, identified by goods_id and cart_id, with the
     * chosen item_id and quantity. The presenter answers through updateCart or onErrorData.
     */
    private void btnAddCart(String item_id, String goods_num) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("lang", BaseApplication.getLang());
        httpParams.put("goods_id", goodsDetailsBean.getGoods_id() + "");
        httpParams.put("item_id", item_id);
        httpParams.put("cart_id", goodsDetailsBean.getCart_id() + "");
        httpParams.put("goods_num", goods_num);
        presenter.updateCart(httpParams);
    }

    /**
     * On failure the button is re-enabled, the progress bar is hidden and the error text is shown,
     * and the popup stays open for another try.
     */
    @Override
    public void onErrorData(String error) {
        tvBtn.setEnabled(true);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        T.showShort(mContext, error);
    }

    @Override
    public void getCart(List<CartListBean> cartListBean) {

    }

    /**
     * On success the popup posts a MessageEvent with code 20002 for other subscribers, then hides
     * the progress bar and closes.
     */
    @Override
    public void updateCart() {
        tvBtn.setEnabled(true);
        //加入购物车成功
        EventBus.getDefault().post(new MessageEvent<>(20002));
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        dismiss();
    }

    @Override
    public void removeCart() {

    }
}
