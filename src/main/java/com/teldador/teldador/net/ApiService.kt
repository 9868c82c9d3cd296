/*
 * Declares the app's HTTP endpoints as a Retrofit interface; RetrofitManager builds its
 * implementation with the Gson converter and the RxJava2 call adapter. Each method returns a cold
 * Observable: subscribing performs the request and emits the parsed body once, or errors. Form
 * posts send their arguments as a url-encoded body. GET calls append theirs as query parameters
 * after any fixed query written in the path. The shop calls identify the user by an Int uid, the
 * index calls by a Long one. The bare @GET methods fetch a complete URL and add nothing to it.
 */
package com.teldador.teldador.net

import com.teldador.teldador.bean.BannerBean
import com.teldador.teldador.bean.LoginBean
import com.teldador.teldador.bean.ResBean
import com.teldador.teldador.bean.ResGoumaiJiluBean
import com.teldador.teldador.bean.ruzhu.RuzhuListBean
import com.teldador.teldador.bean.ruzhu.RuzhuViewBean
import com.teldador.teldador.bean.shop.JiaoyiList
import com.teldador.teldador.bean.shop.JiaoyiViewRes
import com.teldador.teldador.bean.shop.KehuDizhiRes
import com.teldador.teldador.bean.shop.ShangpinList
import com.teldador.teldador.bean.shop.ShangpinViewRes
import com.teldador.teldador.bean.shop.ShopCartiList
import com.teldador.teldador.bean.shop.ShoptypeBean
import com.teldador.teldador.bean.xiaoxi.MaijiaXiaoxiList
import com.teldador.teldador.bean.xiaoxi.XiaoxiData
import com.teldador.teldador.bean.zhibo.ZhiboListBean
import com.teldador.teldador.bean.zixun.XingwenBean
import com.teldador.teldador.bean.zixun.ZixunCatBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/** All paths are relative to R.string.server_url; the @Url methods take the presenters' next-page URLs. */
interface ApiService {

    /**
     * The mobile number and password travel in the form body, not the URL, and the reply parses
     * into LoginBean.
     */
    @FormUrlEncoded
    @POST("index/login/")
    fun login(@Field("mobile") mobile: String, @Field("password") password: String): Observable<LoginBean>

    /**
     * Same endpoint as getSplashBanner, without offset and limit; every Int argument is sent, so 0
     * still appears as type=0.
     */
    @GET("index/banner/")
    fun getBanner(@Query("type") type: Int, @Query("position") position: Int,
                  @Query("size") size: Int): Observable<ArrayList<BannerBean>>

    /**
     * Adds offset and limit to the same banner query to ask for a slice of the result.
     */
    @GET("index/banner/")
    fun getSplashBanner(@Query("type") type: Int, @Query("position") position: Int, @Query("size") size: Int,
                        @Query("offset") offset: Int, @Query("limit") limit: Int): Observable<ArrayList<BannerBean>>

    /**
     * Takes no arguments; the JSON array maps onto an ArrayList, so an empty array gives an empty
     * list.
     */
    @GET("shop/shoptype")
    fun getShoptype(): Observable<ArrayList<ShoptypeBean>>

    /**
     * The fixed state parameter in the path comes first and the four arguments are appended after
     * it; an empty keyword is still sent, as keyword=.
     */
    @GET("shop/shangpinlist?state=STATE_TOKEN_PLACEHOLDER")
    fun getShangpinList(@Query("keyword") keyword: String, @Query("type_id") type_id: Int,
                        @Query("page_count") page_count: Int, @Query("page") page: Int): Observable<ShangpinList>

    /**
     * Same endpoint as getShangpinList, with tuijian (a String here) in place of type_id; both
     * parse into ShangpinList, so getShangpinMore can page either one.
     */
    @GET("shop/shangpinlist?state=STATE_TOKEN_PLACEHOLDER")
    fun getTuijianShangpin(@Query("tuijian") tuijian: String, @Query("keyword") keyword: String,
                           @Query("page_count") page_count: Int, @Query("page") page: Int): Observable<ShangpinList>

    /**
     * The given URL replaces the relative path entirely and nothing is added to it, so it must
     * already carry the keyword, filter and page of the list being paged.
     */
    @GET
    fun getShangpinMore(@Url url: String): Observable<ShangpinList>

    @GET("shop/shangpinfind")
    fun getShangpinFind(@Query("id") id: Int): Observable<ShangpinViewRes>

    /**
     * Like the other user-specific shop calls, this identifies the user by an Int uid together
     * with the password.
     */
    @GET("shop/shopcart")
    fun getShopCart(@Query("uid") uid: Int, @Query("password") password: String): Observable<ShopCartiList>

    @FormUrlEncoded
    @POST("shop/addshopcart")
    fun addShopCart(@Field("uid") uid: Int, @Field("password") password: String,
                    @Field("shangpin_id") shangpin_id: Int): Observable<ResBean>

    /**
     * Deletion takes id, a value apart from the shangpin_id that addShopCart takes.
     */
    @FormUrlEncoded
    @POST("shop/delshopcart")
    fun delShopCart(@Field("uid") uid: Int, @Field("password") password: String,
                    @Field("id") id: Int): Observable<ResBean>

    /**
     * Ten form fields: shangpin_id and shuliang travel as Strings, while price and weight are
     * Floats converted with toString, so 12.5f is sent as 12.5.
     */
    @FormUrlEncoded
    @POST("shop/addgoumaijilu")
    fun addGoumaijilu(@Field("uid") uid: Int, @Field("password") password: String,
                      @Field("shangpin_id") shangpin_id: String, @Field("shuliang") shuliang: String,
                      @Field("price") price: Float, @Field("weight") weight: Float,
                      @Field("address_id") address_id: Int, @Field("lxdh") lxdh: String,
                      @Field("liuyan") liuyan: String, @Field("pay_type") pay_type: Int): Observable<ResGoumaiJiluBean>

    @GET("shop/kehudizhilist")
    fun getKehudizhiList(@Query("uid") uid: Int, @Query("password") password: String): Observable<KehuDizhiRes>

    /**
     * Replies with KehuDizhiRes, the same type getKehudizhiList returns, while delKehudizhi
     * replies with a plain ResBean.
     */
    @FormUrlEncoded
    @POST("shop/addkehudizhi")
    fun addKehudizhi(@Field("uid") uid: Int, @Field("password") password: String, @Field("id") id: Int,
                     @Field("kehuname") kehuname: String, @Field("kehudianhua") kehudianhua: String,
                     @Field("kehudizhi") kehudizhi: String): Observable<KehuDizhiRes>

    @FormUrlEncoded
    @POST("shop/delkehudizhi")
    fun delKehudizhi(@Field("uid") uid: Int, @Field("password") password: String,
                     @Field("id") id: Int): Observable<ResBean>

    @GET("shop/jiaoyiview")
    fun getJiaoyiView(@Query("uid") uid: Int, @Query("password") password: String,
                      @Query("id") id: Int): Observable<JiaoyiViewRes>

    /**
     * Three Int flags filter the list; getMaijiaJiaoyi takes the same arguments on another path,
     * and both parse into JiaoyiList, which getJiaoyiMore pages.
     */
    @GET("shop/wodejiaoyi?state=seifdsewn23kxliSEw3ksjdlsdfS235")
    fun getWodeJiaoyi(@Query("uid") uid: Int, @Query("password") password: String,
                      @Query("daizhifu") daizhifu: Int, @Query("daifahuo") daifahuo: Int,
                      @Query("daishouhuo") daishouhuo: Int, @Query("page_count") page_count: Int,
                      @Query("page") page: Int): Observable<JiaoyiList>

    @GET("shop/maijiajiaoyi?state=STATE_PLACEHOLDER")
    fun getMaijiaJiaoyi(@Query("uid") uid: Int, @Query("password") password: String,
                        @Query("daizhifu") daizhifu: Int, @Query("daifahuo") daifahuo: Int,
                        @Query("daishouhuo") daishouhuo: Int, @Query("page_count") page_count: Int,
                        @Query("page") page: Int): Observable<JiaoyiList>

    @GET
    fun getJiaoyiMore(@Url url: String): Observable<JiaoyiList>

    /**
     * The three text fields are sent as given, so an empty string goes out as an empty value.
     */
    @FormUrlEncoded
    @POST("shop/maijiafahuo")
    fun maijiaFahuo(@Field("uid") uid: Int, @Field("password") password: String, @Field("id") id: Int,
                    @Field("kuaidiname") kuaidiname: String, @Field("kuaididanhao") kuaididanhao: String,
                    @Field("fahuoshuoming") fahuoshuoming: String): Observable<ResBean>

    /**
     * xiugaiJine and xiugaiKuaidifei share one shape: a single Float amount for the trade with the
     * given id.
     */
    @FormUrlEncoded
    @POST("shop/xiugaijine")
    fun xiugaiJine(@Field("uid") uid: Int, @Field("password") password: String, @Field("id") id: Int,
                   @Field("jine") jine: Float): Observable<ResBean>

    @FormUrlEncoded
    @POST("shop/xiugaikuaidifei")
    fun xiugaiKuaidifei(@Field("uid") uid: Int, @Field("password") password: String, @Field("id") id: Int,
                        @Field("kuaidifei") kuaidifei: Float): Observable<ResBean>

    /**
     * Paged by page_count and page; getMaijiaXiaoxiMore fetches the later pages from a full URL.
     */
    @GET("shop/maijiaxiaoxi?state=STATE_PLACEHOLDER")
    fun getMaijiaXiaoxi(@Query("uid") uid: Int, @Query("password") password: String,
                        @Query("touid") touid: Int, @Query("page_count") page_count: Int,
                        @Query("page") page: Int): Observable<MaijiaXiaoxiList>

    @GET
    fun getMaijiaXiaoxiMore(@Url url: String): Observable<MaijiaXiaoxiList>

    /**
     * From here on the index endpoints take uid as a Long, whereas the shop calls above take an
     * Int; this one pages by page alone.
     */
    @GET("index/xiaoxilist/")
    fun getXiaoxiList(@Query("uid") uid: Long, @Query("password") password: String,
                      @Query("page") page: Int): Observable<XiaoxiData>

    @GET("index/wodefollowlist/?state=klsadflaasdfadsdesd121we")
    fun getWodefollowList(@Query("uid") uid: Long, @Query("password") password: String,
                          @Query("page") page: Int): Observable<RuzhuListBean>

    /**
     * Shares RuzhuListBean with getWodefollowList, so it receives that list's next-page URL.
     */
    @GET
    fun getRuzhuListMore(@Url url: String): Observable<RuzhuListBean>

    @GET("index/wodearticlelist/?state=klsadflaasdfadsdesd121we")
    fun getWodeArticleList(@Query("act") act: String, @Query("uid") uid: Long,
                           @Query("password") password: String, @Query("page") page: Int): Observable<XingwenBean>

    @GET("index/ruzhuzixunlist/?state=klsadflaasdfadsdesd121we")
    fun getRuzhuZixunList(@Query("ruzhu_id") ruzhu_id: Int, @Query("page") page: Int): Observable<XingwenBean>

    @GET("index/search/?state=klsadflaasdfadsdesd121we")
    fun search(@Query("keyword") keyword: String, @Query("page") page: Int): Observable<XingwenBean>

    /**
     * getWodeArticleList, getRuzhuZixunList and search all return XingwenBean, so this one call
     * pages all three, and the URL alone decides which list comes back.
     */
    @GET
    fun getXingwenMore(@Url url: String): Observable<XingwenBean>

    /**
     * Sends the uid without a password.
     */
    @GET("index/ruzhuview/")
    fun getRuzhuView(@Query("ruzhu_id") ruzhu_id: Int, @Query("uid") uid: Long): Observable<RuzhuViewBean>

    @GET("index/zixuncat/")
    fun getZixunCat(): Observable<ArrayList<ZixunCatBean>>

    /**
     * All six query values are always sent; an empty keyword or order goes out as an empty value
     * rather than being left out.
     */
    @GET("index/zhibolist/?state=klsadflaasdfadsdesd121we")
    fun getZhiboList(@Query("type_id") type_id: Int, @Query("tuijian") tuijian: Int,
                     @Query("keyword") keyword: String, @Query("order") order: String,
                     @Query("cat_id") cat_id: Int, @Query("page") page: Int): Observable<ZhiboListBean>

    @GET
    fun getZhiboMore(@Url url: String): Observable<ZhiboListBean>
}
