/*
 * Builds and launches intents for the app's screens and for the customer-service chat. The helpers
 * sit in a companion object, so callers use them without an instance. Each screen helper fills an
 * Intent with extras and starts it at once, except startSelectPicture, which waits for a result.
 * The chat path runs toIMActivity, which logs into ChatClient only when there is no earlier
 * session, then callIMActivity, which opens the chat screen and sends one card message chosen by
 * type. Visitor details are read from TokenManager's auth model at call time.
 */
package com.calvira.oso.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.text.TextUtils

import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.Message
import com.hyphenate.helpdesk.callback.Callback
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import com.hyphenate.helpdesk.model.Content
import com.hyphenate.helpdesk.model.ContentFactory
import com.calvira.oso.bean.CrowdOrderDetailsBean
import com.calvira.oso.bean.GoodsDetailsBean
import com.calvira.oso.bean.OrderBean
import com.calvira.oso.token.TokenManager
import com.calvira.oso.ui.classify.ClassListActivity
import com.calvira.oso.ui.details.CrowdGoodsDetailsActivity
import com.calvira.oso.ui.details.GoodsDetailsActivity
import com.calvira.oso.ui.details.GroupGoodsDetailsActivity
import com.calvira.oso.ui.home.CrowdActivity
import com.calvira.oso.ui.home.GroupActivity
import com.calvira.oso.ui.order.EvaluateOrderActivity

class IntentUtils {
    companion object {
        /**
         * Starts clazz with no extras and no intent flags.
         */
        fun toActivity(ctx: Context, clazz: Class<*>) {
            val intent = Intent()
            intent.setClass(ctx, clazz)
            ctx.startActivity(intent)
        }

        /**
         * Opens the gallery picker for any image type in external storage. The chosen image comes
         * back to the activity's onActivityResult under request code 10014, so that handler must
         * check for the same number.
         */
        fun startSelectPicture(context: Activity) {
            val intent =
                Intent(Intent.ACTION_PICK, null)
            intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*"
            )
            context.startActivityForResult(intent, 10014)
        }

        /**
         * The target screen reads the product id from the "goods_id" extra. The crowd, group and
         * evaluate helpers below use the same key.
         */
        fun startGoodsDetailsActivity(context: Context, goodsId: String) {
            val intent = Intent(context, GoodsDetailsActivity().javaClass)
            intent.putExtra("goods_id", goodsId)
            context.startActivity(intent)
        }

        /**
         * gid travels beside goods_id, so the crowd details screen gets both ids in one intent.
         */
        fun startCrowdGoodsDetailsActivity(context: Context, goodsId: String, gid: String) {
            val intent = Intent(context, CrowdGoodsDetailsActivity().javaClass)
            intent.putExtra("goods_id", goodsId)
            intent.putExtra("gid", gid)
            context.startActivity(intent)
        }

        fun startGroupGoodsDetailsActivity(context: Context, goodsId: String) {
            val intent = Intent(context, GroupGoodsDetailsActivity().javaClass)
            intent.putExtra("goods_id", goodsId)
            context.startActivity(intent)
        }

        /**
         * image and name are nullable and are passed through as they are, so the receiving screen
         * may read null for either key.
         */
        fun startEvaluateOrderActivity(
            context: Context, goodsId: String,
            order_id: String, image: String?, name: String?
        ) {
            val intent = Intent(context, EvaluateOrderActivity().javaClass)
            intent.putExtra("goods_id", goodsId)
            intent.putExtra("order_id", order_id)
            intent.putExtra("image", image)
            intent.putExtra("name", name)
            context.startActivity(intent)
        }

        /**
         * Routes an ad click by link_part: 1 opens product details for goodsId, 2 the group list,
         * 3 the crowd list and 4 a category list. Any other value starts nothing. For 1 and 4 an
         * empty goodsId also starts nothing, while 2 and 3 ignore goodsId.
         */
        fun toAdActivity(ctx: Context, link_part: Int, goodsId: String) {
            when (link_part) {
                1 -> {
                    if (!TextUtils.isEmpty(goodsId)) {
                        val intent = Intent(
                            ctx,
                            GoodsDetailsActivity().javaClass
                        )
                        intent.putExtra("goods_id", goodsId)
                        ctx.startActivity(intent)

                    }
                }
                2 -> {
                    val intent = Intent(
                        ctx,
                        GroupActivity().javaClass
                    )
                    ctx.startActivity(intent)
                }
                3 -> {
                    val intent = Intent(ctx, CrowdActivity().javaClass)
                    ctx.startActivity(intent)
                }
                4 -> {
                    if (!TextUtils.isEmpty(goodsId)) {
                        val intent = Intent(
                            ctx,
                            ClassListActivity().javaClass
                        )
                        // In this branch goodsId carries a category id. For example, link_part 4
                        // with goodsId "7" opens ClassListActivity with cid "7".
                        intent.putExtra("cid", goodsId)
                        ctx.startActivity(intent)
                    }
                }
            }
        }

        /**
         * Opens the service chat and logs in first only when ChatClient has no earlier session.
         * type and the three beans pass unchanged to callIMActivity, and type decides which bean
         * is used.
         */
        fun toIMActivity(
            mContext: Context, type: Int,
            goodsDetailsBean: GoodsDetailsBean?,
            orderBean: OrderBean?,
            crowdOrderBean: CrowdOrderDetailsBean?
        ) {
            if (ChatClient.getInstance().isLoggedInBefore) {
                callIMActivity(mContext, type, goodsDetailsBean, orderBean, crowdOrderBean)
            } else {
                // The chat account LoginActivity creates: "o_" + user_id, so user_id 42 logs in
                // as "o_42".
                ChatClient.getInstance().login(
                    "o_" + TokenManager.getInstance().getAuthModel().user_id,
                    "123456",
                    object : Callback {
                        // Login finishes asynchronously, so the chat opens from this callback and
                        // not right after login() returns.
                        override fun onSuccess() {
                            callIMActivity(
                                mContext,
                                type,
                                goodsDetailsBean,
                                orderBean,
                                crowdOrderBean
                            )
                        }

                        // When login fails, callIMActivity is never reached, so no chat screen
                        // opens.
                        override fun onError(code: Int, error: String) {
                        }

                        override fun onProgress(progress: Int, status: String) {

                        }
                    })
            }
        }

        /**
         * Builds the chat intent for the "customer" service number, using the visitor email and
         * nickname from the auth model, and starts it. For type 1, 2 or 3 it then sends one text
         * message with an attached card, and any other type only opens the chat. The nickname
         * fills both name and nickName.
         */
        fun callIMActivity(
            mContext: Context,
            type: Int,
            goodsDetailsBean: GoodsDetailsBean?,
            orderBean: OrderBean?,
            crowdOrderBean: CrowdOrderDetailsBean?
        ) {
            val intent = IntentBuilder(mContext)
                .setServiceIMNumber("customer")
                .setVisitorInfo(
                    ContentFactory.createVisitorInfo(null)
                        .email(TokenManager.getInstance().getAuthModel().email)
                        .name(TokenManager.getInstance().getAuthModel().nickname)
                        .nickName(TokenManager.getInstance().getAuthModel().nickname)
                ).build()
            mContext.startActivity(intent)
            // Each branch addresses its message to the same "customer" id the chat intent was
            // built with.
            when (type) {
                1 -> {
                    // If goodsDetailsBean is null, the track stays empty but is still attached and
                    // sent.
                    val visitorTrack = ContentFactory.createVisitorTrack(null)
                    if (goodsDetailsBean != null) {
                        visitorTrack.title(goodsDetailsBean.goods_name)
                            .price(goodsDetailsBean.shop_price)
                            .desc(goodsDetailsBean.goods_remark)
                            .imageUrl(goodsDetailsBean.original_img)
                    }
                    val message =
                        Message.createTxtSendMessage("Details of merchandise have been sent。。", "customer")

                    //这里要转成Content所以有强制转换
                    message.addContent(visitorTrack as Content)
                    // All three callbacks are empty, so the result of the send is not reported
                    // anywhere.
                    ChatClient.getInstance().chatManager().sendMessage(message, object : Callback {
                        override fun onSuccess() {

                        }

                        override fun onError(code: Int, error: String) {

                        }

                        override fun onProgress(progress: Int, status: String) {

                        }
                    })
                }
                2 -> {
                    // The order card uses order_sn both as its title and in the displayed order
                    // number. Description and image come from the first entry of goods, so goods
                    // needs at least one entry or indexing it throws. If orderBean is null, an
                    // empty card is sent.
                    val orderInfo = ContentFactory.createOrderInfo(null)
                    if (orderBean != null) {
                        orderInfo
                            .title(orderBean.order_sn) //订单id
                            .orderTitle("Order number：" + orderBean.order_sn)
                            .price(orderBean.total_amount)

                            .desc(orderBean.goods[0].goods_name)
                            .imageUrl(orderBean.goods[0].original_img)
                    }
                    val message =
                        Message.createTxtSendMessage("Order has been sent。。", "customer")

                    //这里要转成Content所以有强制转换
                    message.addContent(orderInfo as Content)
                    ChatClient.getInstance().chatManager().sendMessage(message, object : Callback {
                        override fun onSuccess() {

                        }

                        override fun onError(code: Int, error: String) {

                        }

                        override fun onProgress(progress: Int, status: String) {

                        }
                    })
                }
                3 -> {
                    // Builds the same card as type 2 but fills it from a crowd order. The same
                    // first-goods rule applies, and a null crowdOrderBean sends an empty card.
                    val orderInfo = ContentFactory.createOrderInfo(null)
                    if (crowdOrderBean != null) {
                        orderInfo
                            .title(crowdOrderBean.order_sn) //订单id
                            .orderTitle("Order number：" + crowdOrderBean.order_sn)
                            .price(crowdOrderBean.total_amount)

                            .desc(crowdOrderBean.goods[0].goods_name)
                            .imageUrl(crowdOrderBean.goods[0].original_img)
                    }
                    val message =
                        Message.createTxtSendMessage("Order has been sent。。", "customer")

                    //这里要转成Content所以有强制转换
                    message.addContent(orderInfo as Content)
                    ChatClient.getInstance().chatManager().sendMessage(message, object : Callback {
                        override fun onSuccess() {

                        }

                        override fun onError(code: Int, error: String) {

                        }

                        override fun onProgress(progress: Int, status: String) {

                        }
                    })
                }
            }
        }
    }
}
