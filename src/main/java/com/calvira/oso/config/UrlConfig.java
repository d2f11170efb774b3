/*
 * Holds the server base URL and the relative endpoint paths for every request. BaseApplication
 * passes IPCONFIG to EasyHttp as the base URL and to its hostname verifier, and the paths are
 * resolved against it when requests are built. All fields are public static and not final.
 * Reassigning IPCONFIG after BaseApplication.onCreate therefore does not change the client that
 * was already configured.
 */
package com.calvira.oso.config;

public class UrlConfig {

    /**
     * Read once from the "oso.server" system property when the class loads, with the default used
     * if the property is unset. Its host is also the only host the hostname verifier accepts.
     */
    public static String IPCONFIG = System.getProperty("oso.server", "https://shop.example/api/");
    public static String OAUTH_GETACCESSTOKEN = "Oauth/getAccessToken";
    public static String OAUTH_REGISTER = "Oauth/register";
    public static String OAUTH_LOGIN = "Oauth/login";
    public static String MALL_GETINFO = "Mall/getInfo";
    public static String GOODS_GETCATELIST = "Goods/getCateList";
    public static String GOODS_GETGOODSLIST = "Goods/getGoodsList";
    public static String GOODS_GETGOODSDETAIL = "Goods/getGoodsDetail";
    public static String COMMENT_GETLIST = "Comment/getList";
    public static String GOODS_GETGROUPBUYLIST = "Goods/getGroupBuyList";
    public static String CART_ADDCART = "Cart/addCart";
    public static String CART_GETCART = "Cart/getCart";
    public static String CART_UPDATECART = "Cart/updateCart";
    public static String CART_REMOVECART = "Cart/removeCart";
    public static String ORDER_CALCULATEPRICE = "Order/calculatePrice";
    public static String ADDRESS_REGION = "Address/region";
    public static String Address_addAddr = "Address/addAddr";
    /**
     * Used exactly as written, including the lower-case first segment.
     */
    public static String ADDRESS_GETADDRLIST = "address/getAddrList";
    public static String ADDRESS_UPDATEADDR = "Address/updateAddr";
    public static String ADDRESS_SETDEFAULT = "Address/setDefault";
    public static String ORDER_ADDORDER = "Order/addOrder";
    public static String UPLOADIFY_INDEX = "Uploadify/index";
    public static String ORDER_UPLOADVOUCHER = "Order/uploadVoucher";
    public static String COMM_GETBANKLIST = "Comm/getBankList";
    public static String ORDER_GETORDERLIST = "Order/getOrderList";
    public static String COLLECT_ADDCOLLECT = "Collect/addCollect";
    public static String COLLECT_GETCOLLECT = "Collect/getCollect";
    public static String ADDRESS_REMOVEADDR = "Address/removeAddr";
    public static String ARTICLE_GETARTICLELIST = "Article/getArticleList";
    public static String ARTICLE_GETARTICLEDETAIL = "Article/getArticleDetail";
    public static String USER_GETUSERINFO = "User/getUserInfo";
    public static String USER_GETACCOUNTLOG = "User/getAccountLog";
    public static String USER_UPDATEUSERINFO = "User/updateUserInfo";
    public static String USER_MODIFYPWD = "User/modifyPwd";
    public static String SMS_SEND = "Sms/send";
    public static String GOODS_GETGROUPBUYDETAIL = "Goods/getGroupBuyDetail";
    public static String ORDER_CALCULATESHIPPINGFEE = "Order/calculateShippingFee";
    public static String ORDER_ADDGROUPORDER = "Order/addGroupOrder";
    public static String GOODS_GETCHOULIST = "Goods/getChouList";
    public static String GOODS_GETCHOUDETAIL = "Goods/getChouDetail";
    public static String ORDER_ADDCHOUORDER = "Order/addChouOrder";
    public static String ORDER_GETORDERDETAIL = "Order/getOrderDetail";
    public static String ORDER_GETGROUPORDERLIST = "Order/getGroupOrderList";
    public static String ORDER_GETGROUPORDERDETAIL = "Order/getGroupOrderDetail";
    public static String ORDER_REFUND = "Order/refund";
    public static String ORDER_REMIND = "Order/remind";
    public static String ORDER_RECEIVE = "Order/receive";
    public static String ORDER_ADDCOMMENT = "Order/addComment";
    public static String ORDER_GETCHOUORDERLIST = "Order/getChouOrderList";
    public static String ORDER_GETCHOUORDERDETAIL = "Order/getChouOrderDetail";
    public static String CART_GETCARTCOUNT = "Cart/getCartCount";
    public static String USER_FORGETPWD = "User/forgetPwd";
    public static String ORDER_GETBANK = "Order/getBank";
    public static String OAUTH_BINDFACEBOOK = "Oauth/bindFacebook";
    public static String OAUTH_FACEBOOK = "Oauth/facebook";
}
