/*
 * Shows a bottom popup where the user changes the spec and quantity of one cart entry and sends
 * the change through CartPresenter. setUiBeforShow reads the stock, preselects the entry's current
 * spec, and wires the buttons and the quantity field. allCount (the stock limit) and shopCount
 * (the chosen quantity) are shared by the plus and minus buttons, the spec listener and the text
 * watcher, which all clamp shopCount to allCount. On submit, btnCart validates, getCount maps the
 * selection to a spec item id and btnAddCart sends it. The presenter then calls back updateCart or
 * onErrorData, and both re-enable the button.
 */
package com.calvira.oso.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flyco.animation.SlideEnter.SlideBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.popup.base.BasePopup;
import com.calvira.oso.R;
import com.calvira.oso.adapter.CartCountAdapter;
import com.calvira.oso.base.BaseApplication;
import com.calvira.oso.bean.CartListBean;
import com.calvira.oso.config.MessageEvent;
import com.calvira.oso.ui.home.presenter.CartPresenter;
import com.calvira.oso.ui.home.view.CartView;
import com.calvira.oso.utils.GlideUtils;
import com.calvira.oso.utils.T;
import com.zhouyou.http.model.HttpParams;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择产品规格
 */
public class SelectCartPop extends BasePopup<SelectCartPop> implements TextWatcher, CartView.View {
    /**
     * allCount is the stock of the current spec and starts at 0. shopCount is the quantity shown
     * in tvCount and is kept between 0 and allCount.
     */
    private int allCount = 0, shopCount = 0;
    private CartListBean cartListBean;
    private CartCountAdapter cartCountAdapter;
    private EditText tvCount;
    /**
     * Created with this popup as its view, so request results come back through onErrorData and
     * updateCart.
     */
    private final CartPresenter presenter;
    private TextView tvBtn;
    private ProgressBar progressBar;

    public SelectCartPop(Activity context, CartListBean cartListBean) {
        super(context);
        this.cartListBean = cartListBean;
        presenter = new CartPresenter(this);
    }

    @Override
    public View onCreatePopupView() {
        alignCenter(true);
        // Bottom, matching the slide-from-bottom enter and exit animations.
        gravity(Gravity.BOTTOM);
        showAnim(new SlideBottomEnter());
        dismissAnim(new SlideBottomExit());
        offset(0, 0);
        dimEnabled(true);
        return View.inflate(mContext, R.layout.layout_select_cart, null);
    }

    /**
     * tvBtn, tvCount, progressBar and cartCountAdapter are only assigned here, so the click
     * handlers and presenter callbacks rely on this having run first.
     */
    @Override
    public void setUiBeforShow() {
        ImageView iv = (ImageView) findViewById(R.id.image);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        TextView tvDel = (TextView) findViewById(R.id.tv_del);
        TextView tvAdd = (TextView) findViewById(R.id.tv_add);
        tvBtn = (TextView) findViewById(R.id.tv_btn);
        tvCount = (EditText) findViewById(R.id.tv_count);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        //可用库存
        if (cartListBean.getSpec_type() == 0) {
            allCount = cartListBean.getGoods().getStore_count();
        } else {
            try {
                allCount = cartListBean.getPrice().getStore_count();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // For example, 5 in the cart with 3 in stock shows 3.
        shopCount = Math.min(cartListBean.getGoods_num(), allCount);
        // This runs before the watcher is added at the end of this method, so the initial value
        // does not go through onTextChanged.
        tvCount.setText("" + shopCount);

        //商品图片
        GlideUtils.loadErrorImageView(mContext, cartListBean.getGoods().getOriginal_img(), iv);

        // getSelectedMap supplies the starting selection, so the entry's current spec appears
        // already chosen.
        cartCountAdapter = new CartCountAdapter(R.layout.item_goods_count_layout, cartListBean.getSpec(), getSelectedMap());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(cartCountAdapter);

        cartCountAdapter.setiListener(new CartCountAdapter.IListener() {
            @Override
            public void onSelecteTag() {
                boolean isTag = false;
                int size = cartCountAdapter.getData().size();
                String tagString = "";
                for (int i = 0; i < size; i++) {
                    try {
                        // The value for group i is a set whose first element is the chosen item
                        // index. A missing key or an empty set throws, and that marks the
                        // selection as incomplete.
                        tagString += cartCountAdapter.getData().get(i).getItem().get((Integer) cartCountAdapter.getSelectedMap().get(i).toArray()[0]).getId() + "_";
                    } catch (Exception e) {
                        isTag = true;
                        break;
                    }
                }
                boolean isCountTag = true;
                if (!isTag) {
                    if (cartListBean != null) {
                        // Drops the trailing underscore so the key matches the spec_price key
                        // format.
                        String substring = tagString.substring(0, tagString.length() - 1);
                        List<CartListBean.SpecPriceBean> mlist = cartListBean.getSpec_price();
                        int mSize = mlist.size();
                        for (int i = 0; i < mSize; i++) {
                            if (substring.equals(mlist.get(i).getKey())) {
                                isCountTag = false;
                                //匹配到规格，取该规格库存
                                allCount = mlist.get(i).getStore_count();
                                if (shopCount > allCount) {
                                    shopCount = allCount;
                                    tvCount.setText("" + shopCount);
                                    T.showShort(mContext, mContext.getResources()
                                            .getString(R.string.the_stock_for_this_specification_is) + allCount);
                                }
                                break;
                            }
                        }
                        //规格库存不存在
                        if (isCountTag) {
                            // No spec_price entry for this combination counts as zero stock.
                            allCount = 0;
                            shopCount = allCount;
                            tvCount.setText("" + shopCount);
                            T.showShort(mContext, mContext.getResources()
                                    .getString(R.string.the_stock_for_this_specification_is) + allCount);
                        }
                    }
                }
            }
        });
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shopCount > 0) {
                    // setText fires onTextChanged, which sets shopCount to the value it already
                    // holds.
                    tvCount.setText("" + (--shopCount));
                }
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at the stock limit and shows the stock amount instead of going past it.
                if (shopCount < allCount) {
                    tvCount.setText("" + (++shopCount));
                } else {
                    T.showShort(mContext, mContext.getResources()
                            .getString(R.string.the_stock_for_this_specification_is) + allCount);
                }
            }
        });
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnCart();
            }
        });
        tvCount.addTextChangedListener(this);
    }

    /**
     * 获取选择的规格
     */
    private Map<Integer, Set<Integer>> getSelectedMap() {
        //key代表的是父规格【尺寸、颜色】的index,value是子规格的item.
        Map<Integer, Set<Integer>> selectedMap = new HashMap<>();
        try {
            String[] worths = cartListBean.getPrice().getKey().split("_");
            List<CartListBean.SpecBean> beanList = cartListBean.getSpec();
            for (int i = 0; i < beanList.size(); i++) {
                List<CartListBean.SpecBean.ItemBean> itemBeanList = beanList.get(i).getItem();
                for (int j = 0; j < itemBeanList.size(); j++) {
                    if (worths[i].equals(itemBeanList.get(j).getId() + "")) {
                        Set<Integer> s1 = new HashSet<>();
                        s1.add(j);
                        selectedMap.put(i, s1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectedMap;
    }

    /**
     * 提交购物车修改
     */
    private void btnCart() {
        // The button is disabled and progress shown before validating. Each rejecting branch
        // restores both, and after a request updateCart or onErrorData restores them.
        tvBtn.setEnabled(false);
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        //商品无规格直接传商品ID和商品数量（Int、商品ID=0）
        if (cartListBean.getSpec().isEmpty()) {
            if (shopCount == 0) {
                T.showShort(mContext, "\u8bf7\u9009\u62e9\u5546\u54c1\u6570\u91cf");
                tvBtn.setEnabled(true);
                if (progressBar != null) progressBar.setVisibility(View.GONE);
            } else {
                btnAddCart("0", shopCount + "");
            }
        }
        //商品有部分有规格则需要选择规格，全部规格都选择成功后 则获取商品规格ID和商品数量（规格ID不能为0）
        else {
            // getCount returns either a spec item id or a negative sentinel: "-1" means incomplete
            // selection and "-2" means no matching spec.
            String str = getCount();
            switch (str) {
                case "-1":
                    T.showShort(mContext, mContext.getResources().getString(R.string.please_select_specification));
                    tvBtn.setEnabled(true);
                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                    break;
                case "-2":
                    T.showShort(mContext, "\u6b64\u5546\u54c1\u89c4\u683c\u65e0\u5e93\u5b58");
                    tvBtn.setEnabled(true);
                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                    break;
                default:
                    // A quantity of 0 is rejected even when the spec is valid.
                    if (shopCount == 0) {
                        T.showShort(mContext, "\u8bf7\u9009\u62e9\u5546\u54c1\u6570\u91cf");
                        tvBtn.setEnabled(true);
                        if (progressBar != null) progressBar.setVisibility(View.GONE);
                    } else {
                        btnAddCart(str, shopCount + "");
                    }
                    break;
            }
        }
    }

    /**
     * 修改购物车商品数量
     */
    private void btnAddCart(String goodItemID, String num) {
        // All values are sent as strings: the language, goods and cart ids, the spec item id and
        // the new quantity.
        HttpParams params = new HttpParams();
        params.put("lang", BaseApplication.getLang());
        params.put("goods_id", "" + cartListBean.getGoods_id());
        params.put("item_id", goodItemID);
        params.put("cart_id", "" + cartListBean.getCart_id());
        params.put("goods_num", num);
        presenter.updateCart(params);
    }

    /**
     * 获取最后规格ID
     */
    private String getCount() {
        // Uses the same key building as the spec listener but returns the matching spec_price
        // item_id instead of changing the stock. For example, "12_34" matching an entry with
        // item_id 78 returns "78".
        boolean isTag = false;
        int size = cartCountAdapter.getData().size();
        String tagString = "";
        for (int i = 0; i < size; i++) {
            try {
                tagString += cartCountAdapter.getData().get(i).getItem().get((Integer) cartCountAdapter.getSelectedMap().get(i).toArray()[0]).getId() + "_";
            } catch (Exception e) {
                isTag = true;
                break;
            }
        }
        boolean isCountTag = true;
        if (!isTag) {
            if (cartListBean != null) {
                String substring = tagString.substring(0, tagString.length() - 1);
                List<CartListBean.SpecPriceBean> mlist = cartListBean.getSpec_price();
                int mSize = mlist.size();
                for (int i = 0; i < mSize; i++) {
                    if (substring.equals(mlist.get(i).getKey())) {
                        tagString = mlist.get(i).getItem_id() + "";
                        isCountTag = false;
                        break;
                    }
                }
                //规格库存不存在
                if (isCountTag) {
                    tagString = "-2";
                }
            }
        }
        // An incomplete selection overrides any partly built key with "-1".
        if (isTag) {
            tagString = "-1";
        }
        return tagString;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text leaves shopCount unchanged, so clearing the field keeps the previous count.
        if (!TextUtils.isEmpty(s)) {
            int integer;
            try {
                integer = Integer.valueOf(s.toString().trim());
            } catch (NumberFormatException e) {
                // More digits than an int holds: above any stock, so it is clamped to allCount.
                integer = Integer.MAX_VALUE;
            }
            // For example, with allCount 3, typing 10 resets the field to 3. That setText
            // re-enters this method with 3, which takes the else branch.
            if (integer > allCount) {
                shopCount = allCount;
                tvCount.setText(shopCount + "");
                T.showShort(mContext, mContext.getResources()
                        .getString(R.string.the_stock_for_this_specification_is) + allCount);
            } else {
                shopCount = integer;
            }
        }
        // Keeps the cursor at the end after text is replaced from code.
        tvCount.setSelection(tvCount.getText().length());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onErrorData(String error) {
        tvBtn.setEnabled(true);
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        T.showShort(mContext, error);
    }

    @Override
    public void getCart(List<CartListBean> list) {

    }

    @Override
    public void updateCart() {
        tvBtn.setEnabled(true);
        EventBus.getDefault().post(new MessageEvent<>(20002));
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        dismiss();
    }

    @Override
    public void removeCart() {

    }
}
