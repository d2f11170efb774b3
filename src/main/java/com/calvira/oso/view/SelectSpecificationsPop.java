/*
 * Shows a bottom-sliding popup where a shopper picks one option in each specification group of a
 * product, sets a quantity and confirms. Choices are kept in map, keyed by group position, and
 * written back as select and canSelect flags on the shared GoodsDetailsBean items, which
 * ChooseGoodsAdapter draws. When every group has a choice, the chosen ids are joined with
 * underscores and matched against the price keys to update price and stock, and that stock bounds
 * the quantity. Confirming either passes the matched item id and quantity to IListener (type 3) or
 * sends an add-cart request through GoodsDetailsPresenter. That request's addCart callback closes
 * the popup, while onErrorData shows the error.
 */
package com.calvira.oso.view;

import android.app.Activity;
import android.content.Intent;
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
import com.calvira.oso.adapter.ChooseGoodsAdapter;
import com.calvira.oso.base.BaseApplication;
import com.calvira.oso.bean.AddCartBean;
import com.calvira.oso.bean.CartCountBean;
import com.calvira.oso.bean.GoodsDetailsBean;
import com.calvira.oso.ui.details.presenter.GoodsDetailsPresenter;
import com.calvira.oso.ui.details.view.GoodsDetailsView;
import com.calvira.oso.ui.order.SubmitOrderActivity;
import com.calvira.oso.utils.CustomLinearLayoutManager;
import com.calvira.oso.utils.GlideUtils;
import com.calvira.oso.utils.T;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectSpecificationsPop extends BasePopup<SelectSpecificationsPop> implements GoodsDetailsView.View {

    private GoodsDetailsPresenter goodsDetailsPresenter;
    /**
     * Quantity sent on confirm; starts at 1 and is kept between 1 and the stock limit by the text
     * watcher and the plus and minus buttons.
     */
    private int countNum = 1;
    /**
     * Stock limit for the quantity: the product's total stock at first, then the matched price
     * entry's stock, or 0 when a full choice matches no price key.
     */
    private int sum = 0;
    GoodsDetailsBean goodsDetailsBean;
    /**
     * Group position to the chosen item id in that group; with one entry per group, its size
     * equals the adapter's item count only when every group has a choice.
     */
    private HashMap<Integer, String> map;
    private TextView tvBtn;
    private ProgressBar progressBar;
    public IListener iListener;
    /**
     * Decides what confirming does: 3 hands the choice to the listener, any other value sends the
     * add-cart request, and 1 also opens order submission once the cart add succeeds.
     */
    private int type;

    public SelectSpecificationsPop(Activity context, GoodsDetailsBean goodsDetailsBean, int type) {
        super(context);
        this.goodsDetailsBean = goodsDetailsBean;
        this.type = type;
        // The flags live on the caller's item objects, so earlier selections are cleared here and
        // every item is marked selectable again.
        for (int i = 0; i < goodsDetailsBean.getSpec().size(); i++) {
            for (int k = 0; k < goodsDetailsBean.getSpec().get(i).getItem().size(); k++) {
                goodsDetailsBean.getSpec().get(i).getItem().get(k).setSelect(false);
                goodsDetailsBean.getSpec().get(i).getItem().get(k).setCanSelect(true);
            }
        }
    }

    public void setiListener(IListener iListener) {
        this.iListener = iListener;
    }

    @Override
    public View onCreatePopupView() {
        // Anchors the popup to the bottom with slide-in and slide-out animations and a dimmed
        // background.
        alignCenter(true);
        gravity(Gravity.BOTTOM);
        showAnim(new SlideBottomEnter());
        dismissAnim(new SlideBottomExit());
        offset(0, 0);
        dimEnabled(true);
        return View.inflate(mContext, R.layout.layout_select_specifications, null);
    }

    @Override
    public void setUiBeforShow() {
        // The selection map and presenter are created here, so the click handlers and cart
        // callbacks below rely on this method having run first.
        map = new HashMap<>();
        goodsDetailsPresenter = new GoodsDetailsPresenter(this);
        ImageView image = findViewById(R.id.image);
        TextView tvName = findViewById(R.id.tv_name);
        TextView tv_del = findViewById(R.id.tv_del);
        TextView tv_add = findViewById(R.id.tv_add);
        progressBar = findViewById(R.id.progressBar);
        final TextView tv_store_count = findViewById(R.id.tv_store_count);
        tvBtn = findViewById(R.id.tv_btn);
        final EditText etGoodNum = findViewById(R.id.et_goodnum);
        final TextView tvPrice = findViewById(R.id.tv_price);
        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);

        GlideUtils.loadErrorImageView(mContext, goodsDetailsBean.getOriginal_img(), image);

        tvName.setText(goodsDetailsBean.getGoods_name());
        tvPrice.setText("$" + goodsDetailsBean.getShop_price());
        // Until every group is chosen, the quantity is bounded by the product's overall stock.
        sum = goodsDetailsBean.getStore_count();
        tv_store_count.setText(mContext.getResources().getString(R.string.inventory_is) + "：" + sum);

        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(mContext);
        mLayoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        final ChooseGoodsAdapter chooseGoodsAdapter = new ChooseGoodsAdapter();
        mRecyclerView.setAdapter(chooseGoodsAdapter);
        chooseGoodsAdapter.addData(goodsDetailsBean.getSpec());

        // Every item starts selectable again before initData disables those that appear in no
        // price key.
        for (int i = 0; i < goodsDetailsBean.getSpec().size(); i++) {
            for (int k = 0; k < goodsDetailsBean.getSpec().get(i).getItem().size(); k++) {
                goodsDetailsBean.getSpec().get(i).getItem().get(k).setCanSelect(true);
            }
        }
        initData();

        // Handles a tap on item positions inside group position; a tap on an item marked
        // unselectable changes nothing except the empty-selection reset further down.
        chooseGoodsAdapter.setTagItemOnClickListener(new ChooseGoodsAdapter.TagItemOnClick() {
            @Override
            public void onItemClick(View view, int positions, int position) {
                //调整点击布局
                if (goodsDetailsBean.getSpec().get(position).getItem().get(positions).isCanSelect()) {
                    // Tapping the chosen item clears that group; tapping another item moves the
                    // group's choice to it, so each group holds at most one selected item.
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

                    // All groups are chosen, so the button becomes the active confirm button and
                    // the choice is matched against the price list.
                    if (map.size() == chooseGoodsAdapter.getItemCount()) {
                        tvBtn.setBackgroundResource(R.drawable.red_arc_bg);
                        tvBtn.setClickable(true);
                        tvBtn.setText(R.string.confirm);

                        Log.v("规格", "开始匹配");
                        String ids = "";
                        String ids1 = "";
                        // With every group position holding an entry, ids lists the chosen ids in
                        // group order and ids1 in reverse. Example: group 0 chose 3 and group 1
                        // chose 7 give ids "3_7_" and ids1 "7_3_", so a key of "7_3" matches
                        // through ids1.
                        for (int i = 0; i < map.size(); i++) {
                            ids += map.get(i) + "_";
                        }
                        if (map.size() >= 1) {
                            for (int i = map.size() - 1; i >= 0; i--) {
                                ids1 += map.get(i) + "_";
                            }
                        }
                        boolean isHave = false;
                        for (int i = 0; i < goodsDetailsBean.getPrice().size(); i++) {
                            String idString = goodsDetailsBean.getPrice().get(i).getKey();
                            // The key must equal the chosen ids in one of the two orders, so a key
                            // inside them, such as "1_2" in "11_2_", does not match.
                            if (ids.equals(idString + "_") || ids1.equals(idString + "_")) {
                                isHave = true;
                                Log.v("规格", "匹配到了");
                                tvPrice.setText("$ " + String.valueOf(goodsDetailsBean.getPrice().get(i).getPrice()));
                                sum = goodsDetailsBean.getPrice().get(i).getStore_count();
                                tv_store_count.setText(mContext.getResources().getString(R.string.inventory_is) + "：" + sum);
                            }
                        }
                        // No price entry fits this full choice: the base price is shown, and stock
                        // 0 keeps the plus button from raising the quantity above 1.
                        if (!isHave) {
                            tvPrice.setText("$ " + goodsDetailsBean.getShop_price());
                            sum = 0;
                            tv_store_count.setText(mContext.getResources().getString(R.string.inventory_is) + "：" + sum);
                        }
                    } else {
                        tvBtn.setBackgroundResource(R.drawable.gray_arc_bg);
                        tvBtn.setClickable(false);
                        tvBtn.setText(R.string.please_select_specification);
                    }
                    // Availability is recomputed from scratch on every accepted tap, so items
                    // disabled by an earlier choice do not stay disabled.
                    for (int i = 0; i < goodsDetailsBean.getSpec().size(); i++) {
                        for (int j = 0; j < goodsDetailsBean.getSpec().get(i).getItem().size(); j++) {
                            goodsDetailsBean.getSpec().get(i).getItem().get(j).setCanSelect(true);
                        }
                    }


                    List<String> allIdList = new ArrayList<>();
                    List<String> idList = new ArrayList<>();
                    List<String> allIdList1 = new ArrayList<>();

                    boolean isMath = true;

                    // total is the number of possible combinations; when the price list has that
                    // many entries, every combination counts as available and no item is disabled.
                    // Example: groups of 2 and 3 items give 6, so six price entries skip the
                    // filter.
                    int total = 1;
                    for (int i = 0; i < goodsDetailsBean.getSpec().size(); i++) {
                        total *= goodsDetailsBean.getSpec().get(i).getItem().size();
                    }

                    if (total == goodsDetailsBean.getPrice().size()) {
                        isMath = false;
                    }

                    // Gathers every price key that holds any chosen id. A key can be added more
                    // than once.
                    for (int i = 0; i < goodsDetailsBean.getPrice().size(); i++) {
                        for (Map.Entry<Integer, String> m : map.entrySet()) {
                            if (Arrays.asList(goodsDetailsBean.getPrice().get(i).getKey().split("_")).contains(m.getValue())) {
                                allIdList.add(goodsDetailsBean.getPrice().get(i).getKey());//已经选择的规格
                            }
                        }
                    }

                    // With nothing chosen the filter is skipped too, leaving every item
                    // selectable.
                    if (map.size() == 0) {
                        isMath = false;
                    }

                    // Collects every item id, then removes each id found in a key that shares a
                    // chosen id; the items left over are marked unselectable. Example: with 3
                    // chosen and "3_7" the only key holding 3, every item other than 3 and 7 is
                    // disabled.
                    if (isMath) {
                        for (int i = 0; i < goodsDetailsBean.getSpec().size(); i++) {
                            for (int k = 0; k < goodsDetailsBean.getSpec().get(i).getItem().size(); k++) {
                                allIdList1.add(goodsDetailsBean.getSpec().get(i).getItem().get(k).getId());
                            }
                        }

                        for (int i = 0; i < allIdList.size(); i++) { // 这是用户已选择的规格组合 所有的规格id组合在一起的
                            List<String> slectIdList = Arrays.asList(allIdList.get(i).split("_"));
                            for (String id : slectIdList) {
                                idList.add(id);
                            }
                        }

                        // removeAll drops every copy, so the duplicate keys collected above do no
                        // harm.
                        allIdList1.removeAll(idList);

                        // 这里面就是所有和用户已选规格 互斥的规格
                        for (int m = 0; m < allIdList1.size(); m++) {
                            for (int x = 0; x < goodsDetailsBean.getSpec().size(); x++) {
                                for (int k = 0; k < goodsDetailsBean.getSpec().get(x).getItem().size(); k++) {
                                    if (allIdList1.get(m).equals(goodsDetailsBean.getSpec().get(x).getItem().get(k).getId())) {
                                        goodsDetailsBean.getSpec().get(x).getItem().get(k).setCanSelect(false);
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

                // Runs for any tap that leaves nothing chosen, including a tap on an unselectable
                // item while nothing is chosen; it greys the button and reruns initData to disable
                // items absent from every price key.
                if(map.size() == 0){
                    KLog.e("TAG","=================map0000000000000000==========");
                    tvBtn.setBackgroundResource(R.drawable.gray_arc_bg);
                    tvBtn.setClickable(false);
                    tvBtn.setText(R.string.please_select_specification);
                    initData();
                }

                // The adapter redraws from the flags changed above.
                chooseGoodsAdapter.notifyDataSetChanged();
                Log.v("规格", "" + goodsDetailsBean.getSpec().get(position).getItem().get(positions).isSelect());
                Log.v("规格", position + "," + map.get(position));
            }
        });
        etGoodNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A leading zero followed by a character other than a dot is cut back to the
                // single 0; that setText fires this method again, where 0 falls below 1 and
                // becomes 1. Example: typing "05" ends as "1".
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
                        // Anything above the stock, or above 1 when stock is 0, resets to 1 rather
                        // than to the stock. Example: with sum 5, typing 9 gives 1, while 4 sets
                        // countNum to 4.
                        if (num > Math.max(sum, 1)) {
                            countNum = 1;
                            etGoodNum.setText("1");
                        } else if (num < 1) {
                            countNum = 1;
                            etGoodNum.setText("1");
                        } else {
                            countNum = num;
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
                // Plus stops at the stock, so with stock 0 or 1 the quantity stays at 1.
                if (countNum < (sum)) {
                    countNum++;
                    etGoodNum.setText("" + countNum);
                }
            }
        });

        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countNum > 1) {
                    countNum--;
                    etGoodNum.setText("" + countNum);
                }
            }
        });

        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm acts only when every group is chosen, or when there are no groups at all
                // and both counts are 0.
                if (map.size() == chooseGoodsAdapter.getItemCount()) {
                    int id = 0;
                    String ids = "";
                    String ids1 = "";

                    // Rebuilds the same two id strings as the tap handler; with no groups both are
                    // empty and no key can match, so id stays 0.
                    for (int i = 0; i < map.size(); i++) {
                        ids += map.get(i) + "_";
                    }
                    for (int i = map.size() - 1; i >= 0; i--) {
                        ids1 += map.get(i) + "_";
                    }

                    for (int i = 0; i < goodsDetailsBean.getPrice().size(); i++) {
                        // The same match as the price shown: the key equals the chosen ids in
                        // either order.
                        if (ids.equals(goodsDetailsBean.getPrice().get(i).getKey() + "_") || ids1.equals(goodsDetailsBean.getPrice().get(i).getKey() + "_")) {
                            id = goodsDetailsBean.getPrice().get(i).getItem_id();
                            sum = goodsDetailsBean.getPrice().get(i).getStore_count();
                        }
                    }
                    Log.v("规格1map.size", map.size() + "，" + ids);
                    Log.v("规格2id", "" + id);

                    // Clears the selection and availability flags on the shared bean items; map
                    // itself keeps its entries.
                    for (int i = 0; i < goodsDetailsBean.getSpec().size(); i++) {
                        for (int j = 0; j < goodsDetailsBean.getSpec().get(i).getItem().size(); j++) {
                            goodsDetailsBean.getSpec().get(i).getItem().get(j).setSelect(false);
                            goodsDetailsBean.getSpec().get(i).getItem().get(j).setCanSelect(true);
                        }
                    }

                    // id 0 means no price entry matched, and "0" is still sent as the item id.
                    if (id != 0) {
                        String goodNumText = etGoodNum.getText().toString().trim();
                        // A typed quantity above the matched stock is reset to "1"; the watcher
                        // runs during setText, so countNum is already 1 when it is read below.
                        if (!goodNumText.isEmpty() && sum < Integer.parseInt(goodNumText))
                            etGoodNum.setText("1");
                        // Type 3 skips the cart request: the listener receives the item id and
                        // quantity and the popup closes at once.
                        if (type == 3) {
                            iListener.onCrowdGoods("" + id, countNum + "");
                            dismiss();
                        } else {
                            btnAddCart("" + id, countNum + "");
                        }
                    } else {
                        if (type == 3) {
                            iListener.onCrowdGoods("0", countNum + "");
                            dismiss();
                        } else {
                            btnAddCart("0", countNum + "");
                        }

                    }
                } else {
                    Log.v("规格", "请选择商品规格");
                }
            }
        });
        // A product with no specification groups can be confirmed straight away.
        if (chooseGoodsAdapter.getItemCount() == 0) {
            tvBtn.setBackgroundResource(R.drawable.red_arc_bg);
            tvBtn.setClickable(true);
            tvBtn.setText(R.string.confirm);
        }
    }


    /**
     * Marks unselectable every item whose id occurs in no price key. Each key whose text contains
     * an item id is collected, split on underscores, and its exact ids removed from the list of
     * all item ids; what remains is disabled. Example: items 1, 2, 3 and the single key "1_2"
     * leave 3 disabled, and a key "12_5" contains 1 as text but splits into 12 and 5, so it does
     * not keep 1 enabled. With an empty price list nothing is disabled.
     */
    private void initData() {
        List<String> allIDList = new ArrayList<>();
        List<String> allIDList1 = new ArrayList<>();
        List<String> allList = new ArrayList<>();

        for (int i = 0; i < goodsDetailsBean.getPrice().size(); i++) {

            for (int j = 0; j < goodsDetailsBean.getSpec().size(); j++) {
                for (int k = 0; k < goodsDetailsBean.getSpec().get(j).getItem().size(); k++) {
                    allList.add(goodsDetailsBean.getSpec().get(j).getItem().get(k).getId());
                    if (goodsDetailsBean.getPrice().get(i).getKey().contains(goodsDetailsBean.getSpec().get(j).getItem().get(k).getId())) {
                        allIDList.add(goodsDetailsBean.getPrice().get(i).getKey());
                    }
                }
            }
        }
        Log.e("allList", allList.toString());
        Log.e("allIDList", allIDList.toString());
        for (int i = 0; i < allIDList.size(); i++) {
            List<String> slectIdList = Arrays.asList(allIDList.get(i).split("_"));
            for (String id : slectIdList) {
                allIDList1.add(id);
            }
        }
        // allList holds each id once per price entry, and removeAll drops every copy.
        allList.removeAll(allIDList1);
        Log.e("allList", allList.toString());

        for (int m = 0; m < allList.size(); m++) {
            for (int x = 0; x < goodsDetailsBean.getSpec().size(); x++) {
                for (int k = 0; k < goodsDetailsBean.getSpec().get(x).getItem().size(); k++) {
                    if (allList.get(m).equals(goodsDetailsBean.getSpec().get(x).getItem().get(k).getId())) {
                        goodsDetailsBean.getSpec().get(x).getItem().get(k).setCanSelect(false);
                    }
                }
            }
        }
    }

    /**
     * Shows the spinner and sends the product id, chosen item id, quantity and current language to
     * the presenter; the result arrives in addCart or onErrorData.
     */
    private void btnAddCart(String itemId, String goodNum) {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);

        HttpParams httpParams = new HttpParams();
        httpParams.put("lang", BaseApplication.getLang());
        httpParams.put("goods_id", goodsDetailsBean.getGoods_id() + "");
        httpParams.put("item_id", itemId);
        httpParams.put("goods_num", goodNum);
        goodsDetailsPresenter.addCart(httpParams);
    }

    @Override
    public void onErrorData(String msg) {
        // Hides the spinner and shows the message as a toast; the popup stays open.
        tvBtn.setEnabled(true);
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        T.showShort(mContext, msg);
    }

    /**
     * Only the add-cart request is made here, so this callback and the collect and cart-count ones
     * do nothing.
     */
    @Override
    public void getGoodsDetails(GoodsDetailsBean goodsDetails) {

    }

    @Override
    public void addCart(final AddCartBean addCart) {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        // Type 1 closes the popup and, only when a result object arrived, opens
        // SubmitOrderActivity with the new cart id; every other type tells the listener through
        // onSCart and closes.
        if (type == 1) {
            dismiss();
            if (addCart != null) {
                Intent submitOrder = new Intent(mContext, SubmitOrderActivity.class);
                submitOrder.putExtra("cart_ids", addCart.getCart_id());
                mContext.startActivity(submitOrder);
            }
        } else {
            iListener.onSCart();
            dismiss();
        }
    }

    @Override
    public void addCollect() {

    }

    @Override
    public void getCartCount(CartCountBean cartCount) {

    }

    /**
     * Implemented by the host screen: onCrowdGoods receives the choice when type is 3, and onSCart
     * is called after a successful cart add for any type other than 1.
     */
    public interface IListener {
        void onCrowdGoods(String itemId, String goodsNum);

        void onSCart();
    }

}
